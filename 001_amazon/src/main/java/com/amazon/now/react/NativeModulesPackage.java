package com.amazon.now.react;

import com.amazon.now.react.modules.AuthModule;
import com.amazon.now.react.modules.BottomSheetModule;
import com.amazon.now.react.modules.CartModule;
import com.amazon.now.react.modules.LocalizationModule;
import com.amazon.now.react.modules.MetricLoggerModule;
import com.amazon.now.react.modules.NavigationModule;
import com.amazon.now.react.modules.ScrollModule;
import com.amazon.now.react.modules.WeblabModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A facade that holds Java <-> JavaScript native module bridges. This is the data source of native capabilities
 * for  JavaScript development. Once a new bridge is created and added to {@link #createNativeModules(ReactApplicationContext)},
 * it will be available from JavaScript
 */
public class NativeModulesPackage implements ReactPackage {

    /**
     * Each call builds new module instances bound to the given context.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The capacity of 8 matches the modules added below. It is only a sizing hint, so adding a
        // module needs no change here.
        List<NativeModule> modules = new ArrayList<>(8);
        // add native capabilities here
        modules.add(new NavigationModule(reactContext));
        modules.add(new WeblabModule(reactContext));
        modules.add(new CartModule(reactContext));
        modules.add(new MetricLoggerModule(reactContext));
        modules.add(new AuthModule(reactContext));
        modules.add(new ScrollModule(reactContext));
        modules.add(new LocalizationModule(reactContext));
        modules.add(new BottomSheetModule(reactContext));

        return modules;
    }

    /**
     * No custom native views are exported. The returned list is empty and immutable.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}

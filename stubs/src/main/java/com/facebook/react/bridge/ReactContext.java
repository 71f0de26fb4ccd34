package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for React Native's context: the application context plus the React instance's state,
 * the activity that hosts it and the native modules the instance manager built. No JavaScript
 * runs here, so calls to JavaScript modules are logged under the tag JavaScript logs to.
 */
public class ReactContext extends ContextWrapper {

    private static final String JS_TAG = "ReactNativeJS";

    private List<NativeModule> mNativeModules;

    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * Called by the instance manager once it has built the native modules.
     */
    public void initializeWithInstance(List<NativeModule> nativeModules) {
        mNativeModules = nativeModules;
    }

    public boolean hasActiveCatalystInstance() {
        return mNativeModules != null;
    }

    /**
     * The native module of that class that the instance manager built, or null.
     */
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mNativeModules) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void onHostResume(Activity activity) {
        // Held strongly here, unlike React Native, which keeps only a weak reference to the
        // current activity.
        mCurrentActivity = activity;
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
    }

    /**
     * A JavaScript module whose calls are logged, e.g. "RCTDeviceEventEmitter.emit [CartUpdate, null]".
     */
    public <T> T getJSModule(final Class<T> jsInterface) {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                Log.i(JS_TAG, jsInterface.getSimpleName() + "." + method.getName() + " " + Arrays.toString(args));
                return null;
            }
        };
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
                handler));
    }
}

package com.amazon.now.react.modules;

import android.support.annotation.NonNull;

import com.amazon.now.dagger.DaggerGraphController;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Convenience abstract class for JS <-> Java communication bridges used in this module.
 */
abstract class BaseModule extends ReactContextBaseJavaModule {

    /**
     * The name under which JavaScript reaches the module, fixed by each subclass.
     */
    private final String mModuleName;

    BaseModule(@NonNull ReactApplicationContext reactContext, @NonNull String moduleName) {
        super(reactContext);

        mModuleName = moduleName;
        // Inject the subclass's @Inject fields.
        DaggerGraphController.inject(this);
    }

    /**
     * Final, so the name always matches the one passed to the constructor.
     */
    @Override
    public final String getName() {
        return mModuleName;
    }
}

package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's instance manager. React Native's JavaScript engine is a native
 * library this JVM cannot load, and no JavaScript bundle is part of the project, so no JavaScript
 * runs: when the first root view starts, the React context is built with the native modules of
 * the packages; the host activity's lifecycle is forwarded to the context; a back press goes to
 * the activity's default handler, as it does when JavaScript leaves it unhandled.
 */
public class ReactInstanceManager {

    private final Application mApplication;

    private final List<ReactPackage> mPackages;

    /**
     * Developer support serves JavaScript (reload, debugging), so there is nothing to switch.
     */
    private final DevSupportManager mDevSupportManager = new DevSupportManager() {
        @Override
        public void setDevSupportEnabled(boolean isDevSupportEnabled) {
        }
    };

    private ReactContext mCurrentReactContext;

    private Activity mCurrentActivity;

    private DefaultHardwareBackBtnHandler mBackBtnHandler;

    public ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mApplication = application;
        mPackages = packages;
    }

    /**
     * Builds the React context on the first call.
     */
    void setupReactContext() {
        // Built at once on the calling thread, unlike React Native, which builds the context on a
        // background thread.
        if (mCurrentReactContext == null) {
            ReactApplicationContext reactContext = new ReactApplicationContext(mApplication);
            List<NativeModule> modules = new ArrayList<>();
            for (ReactPackage reactPackage : mPackages) {
                modules.addAll(reactPackage.createNativeModules(reactContext));
            }
            reactContext.initializeWithInstance(modules);
            if (mCurrentActivity != null) {
                reactContext.onHostResume(mCurrentActivity);
            }
            mCurrentReactContext = reactContext;
        }
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public DevSupportManager getDevSupportManager() {
        return mDevSupportManager;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mCurrentActivity = activity;
        mBackBtnHandler = defaultBackButtonImpl;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    /**
     * Nothing in the context listens for pauses.
     */
    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            mBackBtnHandler = null;
            if (mCurrentReactContext != null) {
                mCurrentReactContext.onHostDestroy();
            }
        }
    }

    public void onBackPressed() {
        if (mBackBtnHandler != null) {
            mBackBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    /**
     * The developer menu only holds JavaScript tools, so there is none to show.
     */
    public void showDevOptionsDialog() {
    }
}

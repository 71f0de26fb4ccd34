package com.amazon.now.react.modules;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.amazon.now.react.ReactActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

/**
 * ReactContext module exposing scroll-related callbacks to the native layer
 */
public class ScrollModule extends BaseModule {
    private static final String MODULE_NAME = "Scroll";

    public ScrollModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext, MODULE_NAME);
    }

    /**
     * Informs native code whether the scroll offset is past a threshold.
     *
     * @param hasExceededScrollThreshold indicates whether scroll offset is past a predetermined threshold
     */
    @ReactMethod
    public void scrollThresholdMet(final boolean hasExceededScrollThreshold) {
        final Activity activity = getCurrentActivity();
        // instanceof is false for null, so no separate null check is needed; a finishing activity
        // is skipped.
        if (activity instanceof ReactActivity && !activity.isFinishing()) {
            // React methods are called off the main thread, so the activity update is posted to
            // the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ReactActivity) activity).scrollThresholdMet(hasExceededScrollThreshold);
                }
            });
        }
    }

}

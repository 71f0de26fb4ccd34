/*
 * Exposes weblab treatment lookup and trigger recording to JavaScript, each through a promise.
 * Both methods fetch the weblab from WeblabManager by name with the same fixed second argument.
 * The lookup answers on the calling thread, while trigger recording moves to a background thread
 * because it waits on a future.
 */
package com.amazon.now.react.modules;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.amazon.now.weblab.WeblabManager;
import com.amazon.weblab.mobile.IMobileWeblab;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

/**
 * ReactContext module for supporting Weblab methods via JavaScript.
 */
public class WeblabModule extends BaseModule {
    private static final String MODULE_NAME = "Weblab";
    @Inject
    WeblabManager weblabManager;

    public WeblabModule(@NonNull final ReactApplicationContext reactContext) {
        super(reactContext, MODULE_NAME);
    }

    @ReactMethod
    public void getTreatmentAsync(@NonNull final String weblabName, @NonNull final Promise promise) {
        IMobileWeblab weblab = weblabManager.getWeblab(weblabName, "C");
        try {
            // Only IllegalArgumentException and IllegalStateException from the assignment call are
            // turned into rejections with this code.
            promise.resolve(weblab.getTreatmentAssignment());
        } catch (IllegalArgumentException | IllegalStateException e) {
            promise.reject("Error resolving weblab", e);
        }
    }

    @ReactMethod
    public void recordTriggerAsync(@NonNull final String weblabName, @NonNull final Promise promise) {
        // AsyncTask.execute runs the runnable on a background thread, so the blocking get below
        // does not hold the thread that invoked this method.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                IMobileWeblab weblab = weblabManager.getWeblab(weblabName, "C");
                try {
                    // get blocks until recording finishes; any result other than SUCCESSFUL
                    // rejects with the result's name as the message.
                    MobileWeblabTriggerResult result = weblab.recordTrigger().get();
                    if (result == MobileWeblabTriggerResult.SUCCESSFUL) {
                        promise.resolve(null);
                    } else {
                        promise.reject("Mobile weblab trigger not successful.", result.name());
                    }
                } catch (InterruptedException | ExecutionException e) {
                    promise.reject(e);
                }
            }
        });
    }
}

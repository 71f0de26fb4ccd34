/*
 * Runs maps initialization through an executor, with the application as context and any account
 * options set beforehand. The executor is the thread pool unless one is set.
 */
package com.amazon.geo.mapsv2.util;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.concurrent.Executor;

/**
 * Initializes the maps ahead of their first use, on a background thread unless told otherwise.
 */
public class MapsPreloader {
    private Executor mExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
    private MapsInitializationOptions mOptions;

    public void setPreloadExecutor(final Executor executor) {
        mExecutor = executor;
    }

    public void setInitializationParams(final MapsInitializationOptions options) {
        mOptions = options;
    }

    public void preload(final Application application) {
        // The options are copied into a new bundle here on the calling thread, so setter calls
        // made after preload do not reach the queued task.
        final Bundle engineOptions = mOptions == null ? null : mOptions.toBundle();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MapsInitializerInternal.initialize(application, engineOptions);
            }
        });
    }
}

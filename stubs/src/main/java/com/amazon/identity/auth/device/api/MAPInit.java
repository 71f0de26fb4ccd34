package com.amazon.identity.auth.device.api;

import android.content.Context;

/**
 * Stand-in for the sign-in SDK's start-up: one instance per process, which has nothing to set up.
 */
public final class MAPInit {
    private static MAPInit sInstance;

    private MAPInit() {
    }

    public static synchronized MAPInit getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new MAPInit();
        }
        return sInstance;
    }

    public void initialize() {
    }
}

package com.facebook.react.bridge;

import android.content.Context;

/**
 * Stand-in for React Native's context built over the application context.
 */
public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}

package com.amazon.nowlogger.search;

import android.util.Log;

/**
 * Writes one class's messages to the system log under the class's name.
 */
public class MessageLogger {

    private final String mTag;

    MessageLogger(String tag) {
        mTag = tag;
    }

    public void error(String message, Throwable throwable) {
        Log.e(mTag, message, throwable);
    }
}

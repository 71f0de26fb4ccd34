package com.amazon.now.react;

import com.facebook.react.bridge.Promise;

/**
 * A promise as JavaScript holds it: keeps what it was resolved with or why it was rejected.
 */
public class RecordingPromise implements Promise {

    /**
     * Only the last resolve is kept; a later call overwrites it.
     */
    public Object value;

    /**
     * Null until a reject; every reject form folds into one string, e.g. code "E" and message "m"
     * give "E: m".
     */
    public String rejection;

    @Override
    public void resolve(Object value) {
        this.value = value;
    }

    @Override
    public void reject(String code, String message) {
        rejection = code + ": " + message;
    }

    @Override
    public void reject(String code, Throwable throwable) {
        rejection = code + ": " + throwable;
    }

    @Override
    public void reject(Throwable throwable) {
        rejection = String.valueOf(throwable);
    }
}

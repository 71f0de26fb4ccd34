package com.amazon.identity.auth.device.api;

import android.os.Bundle;

import java.util.concurrent.ExecutionException;

/**
 * Stand-in for the sign-in SDK's pending result; here results are known when it is made.
 */
public final class MAPFuture<T> {
    private final T mResult;
    private final Bundle mError;

    private MAPFuture(final T result, final Bundle error) {
        mResult = result;
        mError = error;
    }

    static <T> MAPFuture<T> failed(final Bundle error) {
        return new MAPFuture<T>(null, error);
    }

    public T get() throws MAPCallbackErrorException, InterruptedException, ExecutionException {
        if (mError != null) {
            throw new MAPCallbackErrorException(mError);
        }
        return mResult;
    }
}

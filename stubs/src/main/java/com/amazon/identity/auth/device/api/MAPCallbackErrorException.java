package com.amazon.identity.auth.device.api;

import android.os.Bundle;

/**
 * Stand-in for the sign-in SDK's failure of an asynchronous request, with its error message.
 */
public class MAPCallbackErrorException extends Exception {

    private static final long serialVersionUID = 1L;

    public MAPCallbackErrorException(final Bundle errorBundle) {
        super(errorBundle.getString(MAPError.ERROR_MESSAGE));
    }
}

package com.amazon.identity.auth.device.api;

import android.os.Bundle;

/**
 * Stand-in for the sign-in SDK's error results: the bundle a failed request reports.
 */
final class MAPError {
    static final String ERROR_MESSAGE = "error_message";

    private MAPError() {
    }

    static Bundle noAccount(final String account) {
        final Bundle error = new Bundle();
        error.putString(ERROR_MESSAGE, "Account not signed in: " + account);
        return error;
    }
}

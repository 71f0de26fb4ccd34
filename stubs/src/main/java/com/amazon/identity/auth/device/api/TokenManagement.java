package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the sign-in SDK's token service. Tokens exist only for signed-in accounts, and none
 * is signed in, so every request ends in the callback's onError.
 */
public class TokenManagement {

    public TokenManagement(final Context context) {
    }

    public void getToken(final String account, final String tokenKey, final Bundle options,
            final Callback callback) {
        callback.onError(MAPError.noAccount(account));
    }
}

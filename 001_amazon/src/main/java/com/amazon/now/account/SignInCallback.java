package com.amazon.now.account;

import android.app.Activity;

/**
 * Told how a sign-in ended.
 */
public interface SignInCallback {
    /**
     * The activity is the one passed to authenticateUser.
     */
    void success(Activity activity);

    void failure();
}

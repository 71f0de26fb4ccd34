package com.amazon.now.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.amazon.identity.auth.device.api.MAPAccountManager;

/**
 * The device's sign-in: the account signed in, if any.
 */
public class SSO {

    private final MAPAccountManager mAccountManager;

    public SSO(Context context) {
        mAccountManager = new MAPAccountManager(context);
    }

    /**
     * @return the directed id of the account signed in, or null or empty when none is
     */
    public String getAccount() {
        return mAccountManager.getAccount();
    }

    /**
     * Succeeds when an account is signed in on the device; the sign-in service shows no prompt of
     * its own, so the callback is told at once.
     */
    public void authenticateUser(Activity activity, SignInCallback callback) {
        // TextUtils.isEmpty treats null and the empty string alike as no account.
        if (TextUtils.isEmpty(getAccount())) {
            callback.failure();
        } else {
            // Called synchronously on the caller's thread, before authenticateUser returns.
            callback.success(activity);
        }
    }
}

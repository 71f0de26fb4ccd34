package com.amazon.identity.auth.device.api;

import android.content.Context;

/**
 * Stand-in for the sign-in SDK's account manager: no account is signed in on this device.
 */
public class MAPAccountManager {

    public MAPAccountManager(final Context context) {
    }

    /**
     * @return the id of the signed-in account, or null when none is signed in (always, here)
     */
    public String getAccount() {
        return null;
    }
}

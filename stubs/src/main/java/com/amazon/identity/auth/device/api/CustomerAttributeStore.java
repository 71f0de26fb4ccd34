package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

import java.util.EnumSet;

/**
 * Stand-in for the sign-in SDK's store of account attributes (country, marketplace, ...).
 * Attributes belong to signed-in accounts, and none is signed in, so every request fails.
 */
public final class CustomerAttributeStore {
    private static final String VALUE_KEY = "value_key";
    private static CustomerAttributeStore sInstance;

    /**
     * How an attribute is fetched.
     */
    public enum GetAttributeOptions {
    }

    private CustomerAttributeStore() {
    }

    public static synchronized CustomerAttributeStore getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new CustomerAttributeStore();
        }
        return sInstance;
    }

    public MAPFuture<Bundle> getAttribute(final String account, final String key, final Callback callback,
            final EnumSet<GetAttributeOptions> options) {
        final Bundle error = MAPError.noAccount(account);
        if (callback != null) {
            callback.onError(error);
        }
        return MAPFuture.failed(error);
    }

    /**
     * @return the attribute's value in a successful result
     */
    public static String getValueOrAttributeDefault(final Bundle result) {
        return result.getString(VALUE_KEY);
    }
}

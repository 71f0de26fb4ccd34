package com.amazon.identity.auth.device.api;

/**
 * Stand-in for the sign-in SDK's token names.
 */
public final class TokenKeys {

    private TokenKeys() {
    }

    /**
     * @return the name of the access token issued to the given package
     */
    public static String getAccessTokenKeyForPackage(final String packageName) {
        return "access_token." + packageName;
    }
}

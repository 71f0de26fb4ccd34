package com.amazon.geo.mapsv2.util;

import android.os.Bundle;

/**
 * Account settings handed to the map engine when the maps are initialized, for apps that know
 * the user's account themselves (see the app meta-data
 * {@code com.amazon.geo.mapsv2.appProvidesAccountInfo}). Settings left unset are not handed on.
 */
public final class MapsInitializationOptions {
    // The keys the engine reads (MapEngineFactoryImpl.setEngineOptions).
    private static final String ACCOUNT_EXTRA = "com.amazon.geo.mapsv2.account";
    private static final String ACCOUNT_COR_EXTRA = "com.amazon.geo.mapsv2.account.cor";
    private static final String ACCOUNT_PFM_EXTRA = "com.amazon.geo.mapsv2.account.pfm";
    private static final String ACCOUNT_DOMAIN_EXTRA = "com.amazon.geo.mapsv2.account.domain";

    /**
     * Holds only keys whose setter was called, so the engine can tell unset from false.
     */
    private final Bundle mOptions = new Bundle();

    /**
     * @param registered whether the user has an account
     */
    public MapsInitializationOptions setAccountRegistered(final boolean registered) {
        mOptions.putBoolean(ACCOUNT_EXTRA, registered);
        return this;
    }

    /**
     * @param countryOfResidence the account's country of residence
     */
    public MapsInitializationOptions setCountryOfResidence(final String countryOfResidence) {
        // A null value still stores its key, so it counts as set and is handed on.
        mOptions.putString(ACCOUNT_COR_EXTRA, countryOfResidence);
        return this;
    }

    /**
     * @param preferredMarketplace the account's preferred marketplace
     */
    public MapsInitializationOptions setPreferredMarketplace(final String preferredMarketplace) {
        mOptions.putString(ACCOUNT_PFM_EXTRA, preferredMarketplace);
        return this;
    }

    /**
     * @param domain the service domain, one of the key management's {@code Domain} names
     */
    public MapsInitializationOptions setDomain(final String domain) {
        mOptions.putString(ACCOUNT_DOMAIN_EXTRA, domain);
        return this;
    }

    /**
     * @return the settings as the engine takes them
     */
    public Bundle toBundle() {
        // A copy, so later setter calls never change a bundle already handed out; MapsPreloader
        // takes its snapshot this way.
        return new Bundle(mOptions);
    }
}

/*
 * Answers JavaScript queries for the service URL and the current locale, resolving each promise
 * immediately from the injected AppUtils and LocaleManager.
 */
package com.amazon.now.react.modules;

import android.support.annotation.NonNull;

import com.amazon.now.location.LocaleManager;
import com.amazon.now.util.AppUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import javax.inject.Inject;

/**
 * ReactContext module for supporting localization-related methods via JavaScript.
 */
public class LocalizationModule extends BaseModule {
    private static final String MODULE_NAME = "Localization";

    @Inject
    LocaleManager localeManager;
    @Inject
    AppUtils appUtils;

    public LocalizationModule(@NonNull final ReactApplicationContext reactContext) {
        super(reactContext, MODULE_NAME);
    }

    @ReactMethod
    public void getSecureBaseUrlAsync(final Promise promise) {
        promise.resolve(appUtils.getServiceUrl());
    }

    @ReactMethod
    public void getLocaleAsync(final Promise promise) {
        // Resolves the full Locale string, for example "en_US" for English in the United States.
        promise.resolve(localeManager.getLocale().toString());
    }

    @ReactMethod
    public void getMarketplaceAsync(final Promise promise) {
        // Resolves only the country part, so the same locale gives "US"; a locale without a
        // country resolves an empty string.
        promise.resolve(localeManager.getLocale().getCountry());
    }
}

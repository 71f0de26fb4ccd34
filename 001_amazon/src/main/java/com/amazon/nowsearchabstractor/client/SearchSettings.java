package com.amazon.nowsearchabstractor.client;

import android.content.res.Resources;

import com.amazon.now.R;

/**
 * The search clients' settings, from the app's resources. The overridden service URL names the
 * service the clients call in place of their realm's; the app adds no cookies or debug options
 * and checks the service's certificates.
 */
public class SearchSettings {

    private final Resources mResources;

    SearchSettings(Resources resources) {
        mResources = resources;
    }

    public String getUserAgent() {
        return System.getProperty("http.agent");
    }

    public String getClientId() {
        return mResources.getString(R.string.search_client_id);
    }

    public String getAppVersion() {
        return mResources.getString(R.string.search_app_version);
    }

    public String getOverriddenServiceUrl() {
        return mResources.getString(R.string.search_service_url);
    }

    public String getOverriddenCookies() {
        return null;
    }

    public String getDebugOptions() {
        return null;
    }

    public boolean shouldUseInsecureSsl() {
        return false;
    }
}

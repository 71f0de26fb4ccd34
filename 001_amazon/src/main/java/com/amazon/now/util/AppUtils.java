package com.amazon.now.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.amazon.now.R;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The app's build flavour and the address of its service.
 */
public class AppUtils {

    private final Context mContext;

    public AppUtils(Context context) {
        mContext = context;
    }

    /**
     * Whether this is a debuggable build.
     */
    public boolean isDebug() {
        return (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getServiceUrl() {
        return mContext.getString(R.string.service_url);
    }

    /**
     * A URL relative to the service, e.g. "/aisles?merchantId=1", made absolute; absolute URLs
     * and URLs of an unknown scheme are returned as they are.
     */
    public String canonicalizeIfRelativeUrl(String url) {
        try {
            return new URL(new URL(getServiceUrl()), url).toString();
        } catch (MalformedURLException e) {
            return url;
        }
    }
}

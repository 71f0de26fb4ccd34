package com.amazon.now.cookie;

import com.amazon.now.util.AppUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;

/**
 * The customer's session with the service: the session cookie the service set in the app's
 * cookie manager.
 */
public class SessionHandler {

    private static final String COOKIE_SESSION_ID = "session-id";

    private final AppUtils mAppUtils;

    public SessionHandler(AppUtils appUtils) {
        mAppUtils = appUtils;
    }

    /**
     * @return the session id, or null before the service has set one
     */
    public String getSessionId() {
        // Expects the default handler to be a CookieManager, as MainApplication installs; any
        // other handler throws ClassCastException.
        CookieManager cookies = (CookieManager) CookieHandler.getDefault();
        // Reads the cookies stored for the service URL; the first one named session-id is
        // returned.
        for (HttpCookie cookie : cookies.getCookieStore().get(URI.create(mAppUtils.getServiceUrl()))) {
            if (COOKIE_SESSION_ID.equals(cookie.getName())) {
                return cookie.getValue();
            }
        }
        return null;
    }
}

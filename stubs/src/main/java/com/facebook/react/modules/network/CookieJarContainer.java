package com.facebook.react.modules.network;

import okhttp3.CookieJar;

/**
 * Stand-in for React Native's cookie jar that networking can swap the inner jar of.
 */
public interface CookieJarContainer extends CookieJar {

    void setCookieJar(CookieJar cookieJar);

    void removeCookieJar();
}

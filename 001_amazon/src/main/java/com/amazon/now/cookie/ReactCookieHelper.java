/*
 * Builds the cookie jar that OkHttp-based React Native networking uses, so that request and
 * response cookies go through the process-wide java.net CookieHandler. The returned object is a
 * CookieJarContainer whose delegate can later be replaced or removed without rebuilding the HTTP
 * client.
 */
package com.amazon.now.cookie;

import android.support.annotation.NonNull;

import com.facebook.react.modules.network.CookieJarContainer;

import java.net.CookieHandler;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.JavaNetCookieJar;

public class ReactCookieHelper {

    /**
     * CookieHandler -> JavaNetCookieJar -> CookieJarContainer
     */
    @NonNull
    public CookieJar getCookieJar() {
        // Each call makes a new container that holds one mutable delegate jar; all cookie traffic
        // goes through this field.
        CookieJarContainer container = new CookieJarContainer() {
            private CookieJar jar;
            @Override
            public void setCookieJar(CookieJar cookieJar) {
                jar = cookieJar;
            }
            @Override
            public void removeCookieJar() {
                jar = null;
            }
            @Override
            public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                // While no jar is attached, cookies from responses are dropped and not kept for
                // later.
                if (jar != null) {
                    jar.saveFromResponse(httpUrl, list);
                }
            }
            @Override
            public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                // With no jar attached there are no cookies to send.
                return jar != null ? jar.loadForRequest(httpUrl) : Collections.<Cookie>emptyList();
            }
        };
        // The default handler is read at this moment, so one installed after this call is not seen
        // by this container.
        container.setCookieJar(new JavaNetCookieJar(CookieHandler.getDefault()));

        return container;
    }

}

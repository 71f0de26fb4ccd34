/*
 * Checks that the cookie jar ReactCookieHelper hands to React's networking is backed by the app's
 * default CookieHandler. A cookie saved through the jar loads back and also shows up in the
 * CookieManager's store. Once the jar is removed, nothing is kept or sent.
 */
package com.amazon.now.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.modules.network.CookieJarContainer;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReactCookieHelperTest {

    /**
     * The cookie carries Path=/, which is why the store lookup at the host root below still finds
     * it.
     */
    private static final HttpUrl URL = HttpUrl.get("http://127.0.0.1:8080/cart");

    private final CookieJarContainer mJar = (CookieJarContainer) new ReactCookieHelper().getCookieJar();

    @Test
    public void reactSharesTheAppsCookies() {
        mJar.saveFromResponse(URL, Collections.singletonList(Cookie.parse(URL, "session-id=42; Path=/")));

        List<Cookie> cookies = mJar.loadForRequest(URL);
        assertEquals(1, cookies.size());
        assertEquals("42", cookies.get(0).value());
        CookieManager app = (CookieManager) CookieHandler.getDefault();
        assertEquals("42", app.getCookieStore().get(URI.create("http://127.0.0.1:8080/")).get(0).getValue());
    }

    @Test
    public void withoutAJarNoCookiesAreKeptOrSent() {
        mJar.removeCookieJar();
        mJar.saveFromResponse(URL, Collections.singletonList(Cookie.parse(URL, "session-id=42; Path=/")));

        assertTrue(mJar.loadForRequest(URL).isEmpty());
        // An empty app-wide store shows that the save did not reach CookieHandler by another route
        // either.
        assertTrue(((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies().isEmpty());
    }
}

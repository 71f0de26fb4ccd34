package com.amazon.geo.keymanagement.remote;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

/**
 * Builds the HTTP client of the key management service: plain HTTP, and HTTPS trusting the
 * platform's certificates.
 */
public final class HttpClientFactory {

    private HttpClientFactory() {
    }

    /**
     * @param userAgent the User-Agent header of every request
     * @return a client safe to share between threads
     */
    public static HttpClient getSecureHttpClient(final String userAgent) throws KeyManagementException,
            NoSuchAlgorithmException, CertificateException, IOException, UnrecoverableKeyException {
        // Maps each URL scheme to its socket factory and the default port used when a URL names
        // none.
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // The default SSL factory checks server certificates against the platform's trusted
        // certificates.
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        final HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setUserAgent(params, userAgent);
        // A thread-safe connection manager pools connections, so one client can serve concurrent
        // requests; the same params carry the User-Agent.
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
    }
}

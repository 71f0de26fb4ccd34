// Stand-in for the client-metrics library's upload token source (outside code, not served by any registry).
package com.amazon.client.metrics.transport;

/**
 * Gives the token metric uploads are authorized with.
 */
public interface OAuthHelper {
    String getAccessToken() throws Exception;
}

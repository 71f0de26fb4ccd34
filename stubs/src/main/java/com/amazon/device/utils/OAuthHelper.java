package com.amazon.device.utils;

/**
 * Stand-in for the device utilities' source of OAuth access tokens.
 */
public interface OAuthHelper {
    /**
     * @return the current access token, or null when there is none
     */
    String getAccessToken() throws Exception;
}

package com.amazon.geo.keymanagement.configuration;

import java.util.List;

/**
 * IConfiguration configuration information needed, usually during runtime, to run a service or
 * application. This configuration information is generally provided as read only.
 */
public interface IConfiguration {

    /**
     * Retrieve the current service URL.
     *
     * @return current service URL
     */
    String getServiceUrl();

    /**
     * Retrieve the current service timeout in milliseconds.
     *
     * @return current service timeout
     */
    int getServiceTimeoutInMs();

    /**
     * Retrieve the pfm list.
     *
     * @return pfm list
     */
    List<String> getPfmList();

    /**
     * Error TTL in milliseconds for the configuration.
     */
    int getDefaultErrorTTLInMs();

}

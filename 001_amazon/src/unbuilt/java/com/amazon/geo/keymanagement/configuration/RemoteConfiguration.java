/*
 * Holds one remote service configuration as immutable fields. The constructor fills the endpoint,
 * timeout, PFM list and error TTL from ConfigurationConstants defaults, and each IConfiguration
 * getter returns its stored field unchanged.
 */
package com.amazon.geo.keymanagement.configuration;

import com.amazon.geo.keymanagement.configuration.ConfigurationKeys.Realm;

import java.util.List;

public class RemoteConfiguration implements IConfiguration
{
    @SuppressWarnings("unused")
    private static final String TAG = "Maps-RemoteConfiguration";

    private final String mServiceUrl;

    /**
     * Timeout in milliseconds, taken from getDefaultTimeoutInMs.
     */
    private final int mServiceTimeoutInMs;

    /**
     * ConfigurationManager reads this list to map each PFM to the realm whose configuration owns
     * it.
     */
    private final List<String> mPfmList;

    private final int mDefaultErrorTTL;

    /**
     * Constructor for a remote configuration for the given realm
     *
     * @param realm the realm for this configuration
     */
    RemoteConfiguration(final Realm realm)
    {
        mServiceUrl = ConfigurationConstants.getDefaultEndpoint();
        mServiceTimeoutInMs = ConfigurationConstants.getDefaultTimeoutInMs();
        // The list reference from getDefaultPfmList is stored and later returned as is by
        // getPfmList.
        mPfmList = ConfigurationConstants.getDefaultPfmList();
        // Error TTL in milliseconds, taken from getDefaultErrorTTLInMs and returned by
        // getDefaultErrorTTLInMs.
        mDefaultErrorTTL = ConfigurationConstants.getDefaultErrorTTLInMs();
    }

    /* (non-Javadoc)
     * @see com.amazon.geo.keymanagement.configuration.IConfiguration#getServiceUrl()
     */
    @Override
    public String getServiceUrl()
    {
        return mServiceUrl;
    }

    /* (non-Javadoc)
     * @see com.amazon.geo.keymanagement.configuration.IConfiguration#getServiceTimeoutInMs()
     */
    @Override
    public int getServiceTimeoutInMs()
    {
        return mServiceTimeoutInMs;
    }

    /* (non-Javadoc)
     * @see com.amazon.geo.keymanagement.configuration.IConfiguration#getPfmList()
     */
    @Override
    public List<String> getPfmList()
    {
        return mPfmList;
    }

    @Override
    public int getDefaultErrorTTLInMs()
    {
        return mDefaultErrorTTL;
    }
}

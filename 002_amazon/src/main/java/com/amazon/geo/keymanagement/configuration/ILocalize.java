package com.amazon.geo.keymanagement.configuration;

/**
 * ILocalize configuration dimensions to localize service behavior.
 */
public interface ILocalize {

    /**
     * Name used with Context.getSystemService to look up a platform-supplied localizer.
     */
    public static final String SERVICE_NAME =
        "com.amazon.geo.keymanagement.Localize";

    /**
     * Get the current domain.
     *
     * @return the current domain
     */
    public ConfigurationKeys.Domain getCurrentDomain();

    /**
     * Get the current country of residence.
     *
     * @return the current country of residence
     */
    public String getCurrentCOR();

    /**
     * Get the current preferred marketplace.
     *
     * @return the current preferred marketplace
     */
    public String getCurrentPFM();

    /**
     * Returns whether or not the user has an Amazon account registered.
     *
     * @return true if an account has been registered and false otherwise
     */
    public boolean hasRegisteredAmazonAccount();

    /**
     * Releases the localizer's resources; implementations here tolerate repeated calls.
     */
    public void close();
}

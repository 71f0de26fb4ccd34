package com.amazon.geo.keymanagement.configuration;

/**
 * Enumerations used as configuration keys.
 */

public class ConfigurationKeys {

    /**
     * Enumeration of DataPlatform realms
     */
    public static enum Realm {
        /**
         * Names feed constructKey, so renaming a constant changes the setting keys read.
         */
        USAmazon, EUAmazon, FEAmazon, CNAmazon
    }

    /**
     * Enumeration of service domains; prod is the default.
     */
    public static enum Domain {
        /**
         * Lowercase names must match the domain setting strings exactly for Domain.valueOf.
         */
        test, master, prod
    }
}

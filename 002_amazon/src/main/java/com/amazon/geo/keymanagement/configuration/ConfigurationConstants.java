package com.amazon.geo.keymanagement.configuration;

import com.amazon.geo.keymanagement.configuration.ConfigurationKeys.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to generate keys for looking things up in RSM
 */

public class ConfigurationConstants {

    private static final String DEFAULT_PROD_ENDPOINT = "https://prod.keyservice.example";
    private static final String DEFAULT_TEST_ENDPOINT = "https://test.keyservice.example";
    private static final String DEFAULT_MASTER_ENDPOINT = "https://preprod.keyservice.example";
    private static final String ENDPOINT_KEY = "Endpoint";

    private static final String TIMEOUT_KEY = "TimeoutInMs";
    private static final int DEFAULT_TIMEOUT_IN_MS = 30000;

    private static final String DEFAULT_PFM = "*";
    private static final String PFM_MAPPING_KEY = "PFMList";
    /**
     * Anonymous subclass used as an initializer; the one wildcard entry is the default PFM list
     * for every realm. This list is shared and mutable, so callers of getDefaultPfmList must not
     * modify it.
     */
    private static final List<String> DEFAULT_PFM_LIST = new ArrayList<String>() {
      private static final long serialVersionUID = 123123L;
      {
          add(DEFAULT_PFM);
      }
    };

    public static final String COR_PFM_CHANGE_ACTION =
        "com.amazon.dcp.sso.broadcast.CORPFMHasChanged";

    private static final String DEFAULT_ERROR_TTL_KEY = "DefaultErrorTTLInMs";
    private static final int DEFAULT_ERROR_TTL_IN_MS = 30000;

    private static final String PFM_DISABLED_LIST_MAPPING_KEY = "PFMDisabledList";
    /**
     * Empty default means nothing is disabled when the setting cannot be read.
     */
    private static final List<String> DEFAULT_PFM_DISABLED_LIST = new ArrayList<String>();

    private static final String COR_DISABLED_LIST_MAPPING_KEY = "CORDisabledList";
    private static final List<String> DEFAULT_COR_DISABLED_LIST = new ArrayList<String>();

    /**
     * Test and preprod configurations are fixed locally and never read settings.
     */
    public static final LocalConfiguration TEST_CONFIGURATION = new LocalConfiguration(
            ConfigurationConstants.DEFAULT_TEST_ENDPOINT,
            ConfigurationConstants.DEFAULT_TIMEOUT_IN_MS,
            ConfigurationConstants.DEFAULT_PFM_LIST,
            ConfigurationConstants.DEFAULT_ERROR_TTL_IN_MS);

    public static final LocalConfiguration PREPROD_CONFIGURATION = new LocalConfiguration(
      ConfigurationConstants.DEFAULT_MASTER_ENDPOINT,
      ConfigurationConstants.DEFAULT_TIMEOUT_IN_MS,
      ConfigurationConstants.DEFAULT_PFM_LIST,
      ConfigurationConstants.DEFAULT_ERROR_TTL_IN_MS);

    public static final Realm DEFAULT_REALM = Realm.USAmazon;

    private ConfigurationConstants() {
    }

    private static String constructKey(final Realm realm, final String constant) {
        // Builds realm-scoped setting names, e.g. Realm.EUAmazon with "Endpoint" gives
        // "EUAmazon.Endpoint".
        return new StringBuilder(realm.toString()).
                append(".").
                append(constant).
                toString();
    }

    /**
     * Get the RSM endpoint key for the given realm
     *
     * @param realm realm
     * @return key
     */
    public static String getEndpointKey(final Realm realm) {
        return constructKey(realm, ENDPOINT_KEY);
    }

    /**
     * Get the RSM pfm mapping key for the given realm
     *
     * @param realm realm
     * @return key
     */
    public static String getPfmListKey(final Realm realm) {
        return constructKey(realm, PFM_MAPPING_KEY);
    }

    /**
     * Get the RSM timeout key for the given realm
     *
     * @param realm realm
     * @return key
     */
    public static String getTimeoutKey(final Realm realm) {
        return constructKey(realm, TIMEOUT_KEY);
    }

    /**
     * Get the RSM default error ttl key for the given realm
     *
     * @param realm realm
     * @return key
     */
    public static String getDefaultErrorTTLKey(final Realm realm) {
        return constructKey(realm, DEFAULT_ERROR_TTL_KEY );
    }

    /**
     * Get the default endpoint
     * @return default endpoint
     */
    public static final String getDefaultEndpoint() {
        // Every realm's endpoint defaults to the prod endpoint when its setting is missing.
        return ConfigurationConstants.DEFAULT_PROD_ENDPOINT;
    }

    /**
     * Disabled-list keys are global, not prefixed by realm.
     */
    public static String getPFMDisabledListKey() {
        return ConfigurationConstants.PFM_DISABLED_LIST_MAPPING_KEY;
    }

    public static String getCORDisabledListKey() {
        return ConfigurationConstants.COR_DISABLED_LIST_MAPPING_KEY;
    }

    /**
     * Get the default timeout in MS
     * @return default timeout in MS
     */
    public static final int getDefaultTimeoutInMs() {
        return ConfigurationConstants.DEFAULT_TIMEOUT_IN_MS;
    }

    public static final List<String> getDefaultPfmList() {
      return ConfigurationConstants.DEFAULT_PFM_LIST;
    }

    /**
     * Get the default PFM
     * @return default PFM
     */
    public static final String getDefaultPFM() {
      return ConfigurationConstants.DEFAULT_PFM;
    }

    public static final int getDefaultErrorTTLInMs() {
        return ConfigurationConstants.DEFAULT_ERROR_TTL_IN_MS;
    }

    public static final List<String> getDefaultPFMDisabledList() {
        return ConfigurationConstants.DEFAULT_PFM_DISABLED_LIST;
    }

    public static final List<String> getDefaultCORDisabledList() {
        return ConfigurationConstants.DEFAULT_COR_DISABLED_LIST;
    }
}

package com.amazon.geo.keymanagement.remote;

import android.net.Uri;

import com.amazon.geo.keymanagement.coral.InvalidArgumentException;

/**
 * Simple utility class for constructing the DP Key Management
 * Service URI.
 */
public class DPMapsKeyManagementServiceUriBuilder {

    public static final String GET_KEYS_V2_URI_BASE = "/getKeysV2";
    public static final String NOTIFY_KEYS_ERROR_V2_URI_BASE = "/notifyKeysErrorV2";
    public static final String APP_PACKAGE = "appPackage";
    public static final String APP_SIGNATURE = "appSignature";
    public static final String APP_VERSION = "appVersion";
    public static final String KEYSET_NAME = "keySetName";
    public static final String REQUESTED_KEYS = "requestedKeys";

    /**
     * Each mutator reassigns this field with the builder's return value, so all calls act on one
     * shared Uri.Builder.
     */
    private Uri.Builder builder = new Uri.Builder();

    /**
     * Initialize the URI builder with the base
     * path.
     *
     * @param basePath Base path to of the URI
     *                 to build.
     */
    public DPMapsKeyManagementServiceUriBuilder(String basePath) {
        this.builder = this.builder.path(basePath);
    }

    /**
     * Appends one path segment after the base path, for example "/getKeysV2" plus
     * "com.example.app" gives "/getKeysV2/com.example.app". A null or empty segment is rejected.
     */
    public DPMapsKeyManagementServiceUriBuilder addToPath(String newPathResource)
            throws InvalidArgumentException {
        if (isParamNullOrEmpty(newPathResource)) {
            throw new InvalidArgumentException("Trying to add empty resource!");
        }

        builder = builder.appendPath(newPathResource);

        return this;
    }

    /**
     * Add a generic parameter with key and value to the
     * URI.
     *
     * @param key The key to add to URI.
     * @param value Corresponding value of the key.
     * @param isRequired If the field is required,
     *                   and missing, will throw an exception.
     * @return Builder this
     * @throws InvalidArgumentException If NULL value provided
     *                                  for key or value of
     *                                  param, and is required.
     */
    public DPMapsKeyManagementServiceUriBuilder addParam(final String key, final String value,
            final boolean isRequired) throws InvalidArgumentException {
        // A missing key or value only fails when required. Otherwise the parameter is silently
        // skipped, and the builder is returned unchanged.
        if (isParamNullOrEmpty(key) || isParamNullOrEmpty(value)) {
            if (isRequired) {
                throw new InvalidArgumentException(
                                "InvalidArgumentException. Either key or value is missing.");
            }
            return this;
        }

        // Builds a throwaway Uri just to look up the key. A repeated key is rejected whether or
        // not it is required, so a second "appVersion" always throws.
        String existingValue = builder.build().getQueryParameter(key);
        if (existingValue != null) {
            String message = "Key " + key + " already exists in the URI.";
            throw new InvalidArgumentException(message);
        }

        builder = builder.appendQueryParameter(key, value);
        return this;
    }

    /**
     * Only null and "" count as empty. A value of " " is accepted as given.
     */
    private static boolean isParamNullOrEmpty(final String param) {
        return param == null || param.equals("");
    }

    public Uri build() {
        return builder.build();
    }
}

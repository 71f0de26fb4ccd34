package com.amazon.geo.client.maps.versions;

/**
 * Contains constants used by some of the versions classes.
 */
public class VersioningConstants {

    public static final String SHARED_PREF_DEFAULT_DEVICE_STAGE = "prod";

    /**
     * Key in the activity's private preferences remembering the last bypass value received by
     * intent.
     */
    public static final String SHARED_PREF_BYPASS_UPDATE_DIALOG = "versioning.bypassUpdateDialog";

    /**
     * Intent extra key; only a Boolean value is honoured.
     */
    public static final String INTENT_EXTRA_BYPASS_UPDATE_DIALOG =
            "MapsAppActivity_BypassUpdateDialog";
}

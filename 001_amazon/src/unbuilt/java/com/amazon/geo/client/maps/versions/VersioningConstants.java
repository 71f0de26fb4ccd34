package com.amazon.geo.client.maps.versions;

/**
 * Constants holder class to help keep together common themes.
 */
public class VersioningConstants {

    //==== Shared Preferences: ====
    /**
     * {@link android.content.SharedPreferences} key for bypass updates dialog.
     */
    public static final String SHARED_PREF_BYPASS_UPDATE_DIALOG = "versioning.bypassUpdateDialog";

    //==== Intent Options: ====
    /**
     * Intent extra key when starting MapsAppActivity to dismiss update dialogs.
     */
    public static final String INTENT_EXTRA_BYPASS_UPDATE_DIALOG = "MapsAppActivity_BypassUpdateDialog";

    //==== Default Stage: ====
    /**
     * Default device stage.  If no stage information is available, then this will be used as the
     * device's stage.
     */
    public static final String DEFAULT_DEVICE_STAGE = "prod";
}

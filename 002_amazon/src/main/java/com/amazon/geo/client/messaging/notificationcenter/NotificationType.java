/*
 * Holds the string constants used as notification types, in an APP_ set and a MAP_ set. These are
 * the strings passed as notificationType to the MutableNotification constructor and to
 * registerObserver and deregisterObserver. Several values differ from their constant names;
 * APP_ANDROID_CONFIG_CHANGED, for example, holds "APP_CONFIG_CHANGE". Code that builds or compares
 * a type string by hand must therefore use the value, not the name.
 */
package com.amazon.geo.client.messaging.notificationcenter;

/**
 * This is a list of the notification types used by the Maps APK.
 */
public class NotificationType {

    /* Begin Android/App Set */

    public static final String APP_ANDROID_CONFIG_CHANGED = "APP_CONFIG_CHANGE";
    /**
     * The MAP_ set repeats several of these under its own prefix (low memory, trim memory, config
     * change, EGL context lost and the three persist types), so the APP_ and MAP_ versions are
     * distinct type strings.
     */
    public static final String APP_LOW_MEMORY_WARNING = "APP_LOW_MEMORY_WARNING";
    public static final String APP_TRIM_MEMORY = "APP_TRIM_MEMORY";
    public static final String APP_SYSPROP_CHANGED = "APP_SYSPROP_CHANGED";
    /**
     * APP_SUSPEND and APP_RESTORE form a matching pair of type strings.
     */
    public static final String APP_SUSPEND = "APP_SUSPEND";
    public static final String APP_RESTORE = "APP_RESTORE";
    
    /** Used to switch in an "EGL context is lost" state.*/
    public static final String APP_SIMULATE_EGL_CONTEXT_LOST = "APP_EGL_CONTEXT_LOST";

    /** Used to disable calling downloads in the download queue. */
    public static final String APP_DISABLE_DOWNLOADS = "APP_DISABLE_DOWNLOADS";

    /** Used to enable downloads in the download queue. */
    public static final String APP_ENABLE_DOWNLOADS = "APP_ENABLE_DOWNLOADS";

    /**
     * The keys pair below is a request type, APP_REQUEST_NEW_KEYS, and its response type,
     * APP_KEYS_UPDATED.
     */
    public static final String APP_NETWORK_SWITCH = "APP_NETWORK_SWITCH";

    /** Used to signal response after a new API keys request. */
    public static final String APP_KEYS_UPDATED = "APP_KEYS_UPDATED";

    /** Request for Api Keys. */
    public static final String APP_REQUEST_NEW_KEYS = "APP_REQUEST_NEW_KEYS";

    /** Indicates that app state is being persisted. */
    public static final String APP_PERSIST_REGION = "APP_PERSIST_REGION";
    /**
     * With APP_PERSIST_REGION these make the three APP_PERSIST_ types; MAP_PERSIST_ has the same
     * three.
     */
    public static final String APP_PERSIST_BOUNDING_BOX = "APP_PERSIST_BOUNDING_BOX";
    public static final String APP_PERSIST_END = "APP_PERSIST_END";

    public static final String APP_LABEL_POI_FILTERING = "APP_LABEL_POI_FILTERING";

    /**
     * (Re)Install bundled offline maps.
     */
    public static final String APP_INSTALL_BUNDLES = "APP_INSTALL_BUNDLES";

    /**
     * The three metrics types share the APP_METRICS_ prefix.
     */
    public static final String APP_METRICS_TILE_DOWNLOAD = "APP_METRICS_TILE_DOWNLOAD";
    public static final String APP_METRICS_GET_APP_INFO = "APP_METRICS_GET_APP_INFO";
    public static final String APP_METRICS_CLIENT_APP = "APP_METRICS_CLIENT_APP";

    /* End Android/App Set */

    /* Begin Map Set */

    public static final String MAP_ANDROID_CONFIG_CHANGED = "MAP_CONFIG_CHANGE";
    public static final String MAP_LOW_MEMORY_WARNING = "MAP_LOW_MEMORY_WARNING";
    public static final String MAP_TRIM_MEMORY = "MAP_TRIM_MEMORY";

    /**
     * The app-side counterpart APP_SIMULATE_EGL_CONTEXT_LOST holds "APP_EGL_CONTEXT_LOST", which
     * matches the naming of this value, not of its constant.
     */
    public static final String MAP_EGL_CONTEXT_LOST = "MAP_EGL_CONTEXT_LOST";

    /**
     * The value "MAP_TOGGLE_PERF" is shorter than the constant name; senders and matchers must use
     * the value.
     */
    public static final String MAP_TOGGLE_PERF_LOGGING = "MAP_TOGGLE_PERF";

    /**
     * Each map style (satellite, hybrid, night mode, terrain, normal, none) is its own type
     * string, so adding a style means adding a constant.
     */
    public static final String MAP_SET_SATELLITE = "MAP_SET_SATELLITE";

    public static final String MAP_SET_HYBRID = "MAP_SET_HYBRID";
    
    public static final String MAP_SET_NIGHTMODE = "MAP_SET_NIGHTMODE";

    public static final String MAP_SET_TERRAIN = "MAP_SET_TERRAIN";

    public static final String MAP_SET_NORMAL = "MAP_SET_NORMAL";

    public static final String MAP_SET_NONE = "MAP_SET_NONE";
    
    public static final String MAP_SET_FPS = "MAP_SET_FPS";
    
    public static final String MAP_SET_TBT_LABEL_COLOR = "MAP_SET_TBT_LABEL_COLOR";

    /**
     * Four bitmap types: remove, put, shade and resend.
     */
    public static final String MAP_REMOVE_BITMAP = "MAP_REMOVE_BITMAP";

    public static final String MAP_PUT_BITMAP = "MAP_PUT_BITMAP";

    public static final String MAP_SHADE_BITMAP = "MAP_SHADE_BITMAP";

    public static final String MAP_RESEND_BITMAP = "MAP_RESEND_BITMAP";

    /**
     * The ten MAP_TRAFFIC_ types share one prefix; the incident types cover remove, add, clear and
     * verify.
     */
    public static final String MAP_TRAFFIC_SET = "MAP_TRAFFIC_SET";
    public static final String MAP_TRAFFIC_REMOVE_INCIDENTS = "MAP_TRAFFIC_REMOVE_INCIDENTS";
    public static final String MAP_TRAFFIC_ADD_INCIDENTS = "MAP_TRAFFIC_ADD_INCIDENTS";
    public static final String MAP_TRAFFIC_CLEAR_INCIDENTS = "MAP_TRAFFIC_CLEAR_INCIDENTS";
    public static final String MAP_TRAFFIC_SIMULATION_PARAMETERS = "MAP_TRAFFIC_SIMULATION_PARAMETERS";
    public static final String MAP_TRAFFIC_SIMULATION_MODE = "MAP_TRAFFIC_SIMULATION_MODE";
    public static final String MAP_TRAFFIC_FLOWDATA_TIMEOUT = "MAP_TRAFFIC_FLOWDATA_TIMEOUT";
    public static final String MAP_TRAFFIC_SELECTED_RCL = "MAP_TRAFFIC_SELECTED_RCL";
    public static final String MAP_TRAFFIC_FORCE_UPDATE = "MAP_TRAFFIC_FORCE_UPDATE";
    public static final String MAP_TRAFFIC_VERIFY_INCIDENTS = "MAP_TRAFFIC_VERIFY_INCIDENTS";

    /**
     * Three separate type strings for display adjustments: dim brightness, lower buildings and
     * desaturation.
     */
    public static final String MAP_SET_DIM_BRIGHTNESS = "MAP_SET_DIM_BRIGHTNESS";
    public static final String MAP_SET_LOWER_BUILDINGS = "MAP_SET_LOWER_BUILDINGS";
    public static final String MAP_SET_DESATURATION = "MAP_SET_DESATURATION";

    /**
     * Indicates whether or not buildings are enabled.
     */
    public static final String MAP_ENABLE_BUILDING = "MAP_ENABLE_BUILDING";

    /** Indicates that app state is being persisted. */
    public static final String MAP_PERSIST_REGION = "MAP_PERSIST_REGION";
    public static final String MAP_PERSIST_BOUNDING_BOX = "MAP_PERSIST_BOUNDING_BOX";
    public static final String MAP_PERSIST_END = "MAP_PERSIST_END";

    /**
     * Assign Tile-Overlay delegate.
     */
    public static final String MAP_SET_TILEOVERLAY_DELEGATE = "MAP_SET_TILEOVERLAY_DELEGATE";
    /**
     * The tile-overlay types cover enable, remove, add, update and clear, next to the delegate
     * type above.
     */
    public static final String MAP_ENABLE_TILEOVERLAY = "MAP_ENABLE_TILEOVERLAY";
    public static final String MAP_REMOVE_TILEOVERLAY = "MAP_REMOVE_TILEOVERLAY";
    public static final String MAP_ADD_TILEOVERLAY = "MAP_ADD_TILEOVERLAY";
    public static final String MAP_UPDATE_TILEOVERLAY = "MAP_UPDATE_TILEOVERLAY";
    public static final String MAP_CLEAR_TILEOVERLAY = "MAP_CLEAR_TILEOVERLAY";
    /**
     * The two prefetch area types are this bounding-box type and MAP_PREFETCH_RECT_AREA below.
     */
    public static final String MAP_PREFETCH_BOUNDING_BOX = "MAP_PREFETCH_BOUNDING_BOX";

    /**
     * Receive the full report of a file fence download.
     */
    public static final String MAP_PREFETCH_DOWNLOAD_REPORT_ACTIVE = "MAP_PREFETCH_DOWNLOAD_REPORT_ACTIVE";
    public static final String MAP_PREFETCH_RECT_AREA = "MAP_PREFETCH_RECT_AREA";

    /**
     * List of attributes needed for radial picking
     */

    public static final String MAP_PICK_RADIAL_PICKING_ENABLED = "MAP_PICK_RADIAL_PICKING_ENABLED";
    /**
     * The comment above MAP_PICK_RADIAL_PICKING_ENABLED also covers these two radial-picking
     * types.
     */
    public static final String MAP_PICK_RADIAL_PICKING_DETAIL = "MAP_PICK_RADIAL_PICKING_DETAIL";
    public static final String MAP_PICK_RADIAL_PICKING_RADIUS = "MAP_PICK_RADIAL_PICKING_RADIUS";

    /* End Map Set */
}

/*
 * Holds the fixed string names that code hands to KPILogger's string-based logEvent, timerStart
 * and timerEnd, which resolve each name to a trace id on the logger. The constants are grouped by
 * flow: app launch, map frame rendering, resource I/O, place search, place details, reverse
 * geocoding, a cache-miss event and routing. Each value is the constant name without its TIMER_ or
 * EVENT_ prefix. The string, not the Java name, is what reaches the logger, so changing a value
 * changes the timer it names while every caller still compiles.
 */
package com.amazon.geo.client.maps.log;

/**
 * Defined set of timer names for use with KPILogger.
 */
public interface KPITimers {
    // Launch timers
    public static final String TIMER_LAUNCH_ON_CREATE = "LAUNCH_ON_CREATE";
    public static final String TIMER_LAUNCH_ON_RESUMED = "LAUNCH_ON_RESUMED";
    public static final String TIMER_LAUNCH_ON_EGL_SURFACE_CREATED = "LAUNCH_ON_EGL_SURFACE_CREATED";
    public static final String TIMER_LAUNCH_ON_GL_SURFACE_CREATED = "LAUNCH_ON_GL_SURFACE_CREATED";
    public static final String TIMER_LAUNCH_ON_MAP_LOAD = "LAUNCH_ON_MAP_LOAD";
    public static final String TIMER_LAUNCH_ON_START = "LAUNCH_ON_START";
    public static final String TIMER_LAUNCH_ON_MAP_DISPLAYED = "LAUNCH_ON_MAP_DISPLAYED";
    public static final String TIMER_LAUNCH_ON_CHROME_DISPLAYED = "LAUNCH_ON_CHROME_DISPLAYED";
    public static final String TIMER_LAUNCH_APPLICATION_NOTIFIED = "LAUNCH_APPLICATION_NOTIFIED";

    /**
     * Frame-level timers for the map, kept under their own MAP_ prefix and apart from the launch
     * group.
     */
    public static final String TIMER_MAP_DISPLAY_FRAME = "MAP_DISPLAY_FRAME";
    public static final String TIMER_MAP_FRAME_FREQUENCY = "MAP_FRAME_FREQUENCY";
    public static final String TIMER_MAP_PROCESS_FRAME = "MAP_PROCESS_FRAME";

    /**
     * The only renderer timer; it has no MAP_ prefix, so it stays a separate name from the map
     * frame timers above.
     */
    public static final String TIMER_RENDERER_FRAME = "RENDERER_FRAME";

    // Disk I/O round trip time for resources from assets, files, and
    // resources.
    public static final String TIMER_IO_RESOURCE_LOAD = "IO_RESOURCE_LOAD";
    // Place search events
    public static final String TIMER_SEARCH_START = "SEARCH_START";
    /**
     * The search, place-details and reverse-geocode groups share one set of stage suffixes: START,
     * CONNECT, CONNECTED, REQUEST_COMPLETE, PARSED, TRANSFORMED and DISPLAYED. A stage in one flow
     * can therefore be lined up with the same stage in another. Only search adds a UI_FRAME timer.
     */
    public static final String TIMER_SEARCH_CONNECT = "SEARCH_CONNECT";
    public static final String TIMER_SEARCH_CONNECTED = "SEARCH_CONNECTED";
    public static final String TIMER_SEARCH_REQUEST_COMPLETE = "SEARCH_REQUEST_COMPLETE";
    public static final String TIMER_SEARCH_PARSED = "SEARCH_PARSED";
    public static final String TIMER_SEARCH_TRANSFORMED = "SEARCH_TRANSFORMED";
    public static final String TIMER_SEARCH_DISPLAYED = "SEARCH_DISPLAYED";
    public static final String TIMER_SEARCH_UI_FRAME = "SEARCH_UI_FRAME";

    // Place details events
    public static final String TIMER_PLACE_DETAILS_START = "PLACE_DETAILS_START";
    public static final String TIMER_PLACE_DETAILS_CONNECT = "PLACE_DETAILS_CONNECT";
    public static final String TIMER_PLACE_DETAILS_CONNECTED = "PLACE_DETAILS_CONNECTED";
    public static final String TIMER_PLACE_DETAILS_REQUEST_COMPLETE = "PLACE_DETAILS_REQUEST_COMPLETE";
    public static final String TIMER_PLACE_DETAILS_PARSED = "PLACE_DETAILS_PARSED";
    public static final String TIMER_PLACE_DETAILS_TRANSFORMED = "PLACE_DETAILS_TRANSFORMED";
    public static final String TIMER_PLACE_DETAILS_DISPLAYED = "PLACE_DETAILS_DISPLAYED";

    // Reverse Geocode Events
    public static final String TIMER_REVERSE_GEOCODE_START = "REVERSE_GEOCODE_START";
    public static final String TIMER_REVERSE_GEOCODE_CONNECT = "REVERSE_GEOCODE_CONNECT";
    public static final String TIMER_REVERSE_GEOCODE_CONNECTED = "REVERSE_GEOCODE_CONNECTED";
    public static final String TIMER_REVERSE_GEOCODE_REQUEST_COMPLETE = "REVERSE_GEOCODE_REQUEST_COMPLETE";
    public static final String TIMER_REVERSE_GEOCODE_PARSED = "REVERSE_GEOCODE_PARSED";
    public static final String TIMER_REVERSE_GEOCODE_TRANSFORMED = "REVERSE_GEOCODE_TRANSFORMED";
    public static final String TIMER_REVERSE_GEOCODE_DISPLAYED = "REVERSE_GEOCODE_DISPLAYED";

    // Number of times a read-through cache request resulted in a cache miss.
    public static final String EVENT_IO_READTHROUGH_CACHE_MISS = "IO_READTHROUGH_CACHE_MISS";

    // NAV STUFF
    public static final String TIMER_ROUTE_START = "ROUTE_START";
    /**
     * Route names use their own stage set: there is no CONNECT or TRANSFORMED step, and
     * ENDPOINTS_FOUND, CREATED_ROUTE and DISPLAYED_OVERLAYS are added.
     */
    public static final String TIMER_ROUTE_CONNECTED = "ROUTE_CONNECTED";
    public static final String TIMER_ROUTE_REQUESTED = "ROUTE_REQUESTED";
    public static final String TIMER_ROUTE_ENDPOINTS_FOUND = "ROUTE_ENDPOINTS_FOUND";
    public static final String TIMER_ROUTE_RECEIVED = "ROUTE_RECEIVED";
    public static final String TIMER_ROUTE_PARSED_RESPONSE = "ROUTE_PARSED_RESPONSE";
    public static final String TIMER_ROUTE_CREATED_ROUTE = "ROUTE_CREATED_ROUTE";
    public static final String TIMER_ROUTE_DISPLAYED_OVERLAYS = "ROUTE_DISPLAYED_OVERLAYS";
    public static final String TIMER_ROUTING_UI_FRAME = "ROUTING_UI_FRAME";
    /**
     * A separate string from ROUTE_RECEIVED, so the logger treats the two as distinct names.
     */
    public static final String TIMER_ROUTE_RECEIVED_CODE = "ROUTE_RECEIVED_CODE";
}

package com.amazon.geo.client.maps.realtime;

/**
 * This should be implemented and used when creating a {@link IncidentHandler}.
 */
public interface IncidentResources {

    /** Names of resources whose ids are retrieved via getResourceId */
    public static final String BUTTON_CLOSE = "button_close";
    /**
     * Each name is passed to getResourceId to obtain the app's resource id.
     */
    public static final String TRAFFIC_START_ENABLED = "traffic_start_enabled";
    public static final String TRAFFIC_MODE_AVAILABLE = "traffic_mode_available";
    /**
     * A MessageFormat pattern taking the description, start time and end time as {0}, {1} and {2}.
     */
    public static final String INCIDENT_DETAIL_PATTERN = "incident_detail_pattern";
    public static final String TRAFFIC_INCIDENT_DEBUG = "traffic_incident_debug";
    /**
     * Resolved as an integer giving the render order of incident icon labels.
     */
    public static final String TRAFFIC_INCIDENT_RENDER_ORDER = "traffic_incident_render_order";

    /**
     * @param id Name of the resource.
     * @return The resource Id for the given name.
     */
    public int getResourceId(String id);

    /**
     * @param type The {@link Incident.Type} of an Incident.
     * @return The resource Id used to retrieve an Alert Title based on the {@link Incident.Type} parameter.
     */
    public int getAlertTitleForType(Incident.Type type);

    /**
     * @param type The {@link Incident.Type} of an {@link Incident}.
     * @return The resource Id used to retrieve an icon based on the {@link Incident.Type} parameter.
     */
    public int getIconForType(com.amazon.geo.client.maps.realtime.Incident.Type type);
}

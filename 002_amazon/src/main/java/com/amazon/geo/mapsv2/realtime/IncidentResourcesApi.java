/*
 * Answers resource lookups for traffic incidents from three static tables filled once in the
 * static initializer. The first maps incident type to a drawable icon id, the second maps incident
 * type to an alert title string id, and the third maps a resource name to a resource id of mixed
 * kinds (bool, integer, string). The three getters are plain lookups with no fallback, so every
 * key a caller passes must appear in the matching table.
 */
package com.amazon.geo.mapsv2.realtime;

import com.amazon.geo.client.maps.realtime.Incident;
import com.amazon.geo.client.maps.realtime.IncidentResources;
import com.amazon.geo.mapsv2.services.R;

import java.util.EnumMap;
import java.util.HashMap;

public class IncidentResourcesApi implements IncidentResources {
    /**
     * Map of incident types to drawable resource ids.
     */
    private static final EnumMap<Incident.Type, Integer> sIconMap = new EnumMap<Incident.Type, Integer>(Incident.Type.class);
    /**
     * Each incident type has its own title resource, unlike the icons, where several types share
     * one.
     */
    private static final EnumMap<Incident.Type, Integer> sAlertTitles;
    /**
     * Keys are the names callers pass to getResourceId; a value may refer to a bool, integer or
     * string resource, so the caller must know which kind each name refers to.
     */
    private static final HashMap<String, Integer> sResourceMap;

    static {
        // Icons are shared: disabled vehicle and road hazard use one, both construction types use
        // one, and six event, news, transit, weather and miscellaneous types use the misc event
        // icon.
        sIconMap.put(Incident.Type.ACCIDENT, R.drawable.traffic_accident_icon);
        sIconMap.put(Incident.Type.DISABLED_VEHICLE, R.drawable.traffic_disabled_hazard_icon);
        sIconMap.put(Incident.Type.ROAD_HAZARD, R.drawable.traffic_disabled_hazard_icon);
        sIconMap.put(Incident.Type.SCHED_CONSTR, R.drawable.traffic_contruction_icon);
        sIconMap.put(Incident.Type.UNSCHED_CONSTR, R.drawable.traffic_contruction_icon);
        sIconMap.put(Incident.Type.PLANNED_EVENT, R.drawable.traffic_event_misc_icon);
        sIconMap.put(Incident.Type.ALERT_NEWS, R.drawable.traffic_event_misc_icon);
        sIconMap.put(Incident.Type.OTHER_NEWS, R.drawable.traffic_event_misc_icon);
        sIconMap.put(Incident.Type.MASS_TRANSIT, R.drawable.traffic_event_misc_icon);
        sIconMap.put(Incident.Type.WEATHER, R.drawable.traffic_event_misc_icon);
        sIconMap.put(Incident.Type.MISCELLANEOUS, R.drawable.traffic_event_misc_icon);

        // These three types each get an icon of their own.
        sIconMap.put(Incident.Type.CONGESTION, R.drawable.traffic_congestion_icon);
        sIconMap.put(Incident.Type.ROAD_CLOSURE, R.drawable.traffic_roadclosed_icon);
        sIconMap.put(Incident.Type.LANE_RESTRICTION, R.drawable.traffic_lanerestriction_icon);
        
        sAlertTitles = new EnumMap<Incident.Type, Integer>(Incident.Type.class);
        sAlertTitles.put(Incident.Type.ACCIDENT, R.string.incident_title_accident);
        sAlertTitles.put(Incident.Type.DISABLED_VEHICLE, R.string.incident_title_disabled_vehicle);
        sAlertTitles.put(Incident.Type.ROAD_HAZARD, R.string.incident_title_road_hazard);
        sAlertTitles.put(Incident.Type.UNSCHED_CONSTR, R.string.incident_title_unsched_constr);
        sAlertTitles.put(Incident.Type.SCHED_CONSTR, R.string.incident_title_sched_constr);
        sAlertTitles.put(Incident.Type.PLANNED_EVENT, R.string.incident_title_planned_event);
        sAlertTitles.put(Incident.Type.ALERT_NEWS, R.string.incident_title_alert_news);
        sAlertTitles.put(Incident.Type.OTHER_NEWS, R.string.incident_title_other_news);
        sAlertTitles.put(Incident.Type.MASS_TRANSIT, R.string.incident_title_mass_transit);
        sAlertTitles.put(Incident.Type.WEATHER, R.string.incident_title_weather);
        sAlertTitles.put(Incident.Type.MISCELLANEOUS, R.string.incident_title_misc);
        sAlertTitles.put(Incident.Type.CONGESTION, R.string.incident_title_congestion);
        sAlertTitles.put(Incident.Type.ROAD_CLOSURE, R.string.incident_title_road_closure);
        sAlertTitles.put(Incident.Type.LANE_RESTRICTION, R.string.incident_title_lane_restriction);

        sResourceMap = new HashMap<String, Integer>();
        sResourceMap.put("traffic_incident_debug", R.bool.traffic_incident_debug);
        sResourceMap.put("traffic_incident_render_order", R.integer.traffic_incident_render_order);
        sResourceMap.put("traffic_start_enabled", R.bool.traffic_start_enabled);
        sResourceMap.put("traffic_mode_available", R.bool.traffic_mode_available);
        sResourceMap.put("incident_detail_pattern", R.string.incident_detail_pattern);
        // The key differs from the resource name here: callers ask for button_close and receive
        // the close string.
        sResourceMap.put("button_close", R.string.close);
    }

    /**
     * EnumMap.get returns null for a null type or one that was never put, and unboxing that null
     * to int throws NullPointerException; all fourteen types listed in the initializer have
     * entries in both type tables.
     */
    @Override
    public int getIconForType(Incident.Type type) {
        return sIconMap.get(type);
    }

    @Override
    public int getAlertTitleForType(Incident.Type type) {
        return sAlertTitles.get(type);
    }

    @Override
    public int getResourceId(String name) {
        // HashMap.get returns null for a name not among the six keys, so such a name throws
        // NullPointerException when unboxed to int.
        return sResourceMap.get(name);
    }

}

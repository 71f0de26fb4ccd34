package com.amazon.geo.client.maps.realtime;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;

import java.util.Collection;

/**
 * Callbacks from an incident source; each call names its provider so incidents of several
 * providers are kept apart.
 */
public interface IncidentListener {
    @ThreadRestricted("background")
    void onAddIncidents(IncidentProvider provider, Collection<Incident> incidents);

    /**
     * Ids the provider never added, or already removed, still reach the label layer with a null
     * handle.
     */
    @ThreadRestricted("background")
    void onRemoveIncidents(IncidentProvider provider, long[] incidentIds);

    /**
     * Called when an IncidentProvider wishes to clear all incidents it has
     * added to the map.
     *
     * @param provider incident provider to clear all incidents of
     */
    @ThreadRestricted("background")
    void onClearIncidents(IncidentProvider provider);

    /**
     * Called for an IncidentProvider to validate the list of incidents the
     * IncidentHandler currently holds. Normally the list should match the list
     * passed into onAddIncidents.
     *
     * @param provider incident provider to verify against
     * @param incidentIds list of ids the incident provider believes the
     *            existing incidents
     */
    @ThreadRestricted("background")
    void onVerifyIncidents(IncidentProvider provider, long[] incidentIds);
}

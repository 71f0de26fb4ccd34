package com.amazon.geo.client.maps.realtime;

import com.amazon.geo.client.maps.IllegalConstructionAttemptException;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.client.renderer.math.Vector3d;

import java.util.Date;

/**
 * A traffic incident to be displayed on a map.
 */
public class Incident {
    
    //Severity of an Incident
    public static enum Severity {
        CRITICAL,
        MAJOR,
        MINOR,
        LOW_IMPACT
    }
    
    //Type of an Incident
    public static enum Type {
        ACCIDENT,
        DISABLED_VEHICLE,
        ROAD_CLOSURE,
        ROAD_HAZARD,
        UNSCHED_CONSTR,
        SCHED_CONSTR,
        PLANNED_EVENT,
        ALERT_NEWS,
        OTHER_NEWS,
        MASS_TRANSIT,
        WEATHER,
        MISCELLANEOUS,
        CONGESTION,
        LANE_RESTRICTION
    }
    
    public final long id;
    public final Type type;
    public final Severity severity;
    public final Vector3d location;
    public final int icon;
    public final String description;
    public final int minDepth;
    public final int priority;
    public final Date start;
    public final Date end;
    
    /**
     * @param id The id of this Incident object.
     * @param type The type of the incident.
     * @param severity The severity of the incident.
     * @param location The 3857 world vector of the incident location.
     * @param icon The icon for the incident type.
     * @param description The description of the incident.
     * @param minDepth The minimum depth of the incident.
     * @param start The time that the incident started.
     * @param end The time (if any) that the incident is expected to end.
     */
    private Incident(long id, Type type, Severity severity, Vector3d location, int icon,
                    String description, int minDepth, Date start, Date end) {
        this.id = id;
        this.type = type;
        this.severity = severity;
        this.location = location;
        this.icon = icon;
        this.description = description;
        this.minDepth = minDepth;
        // Priority is computed once from type and severity and is not set through the builder.
        this.priority = calculatePriority(type, severity);
        this.start = start;
        this.end = end;
    }
    
    /**
     * Calculates a priority for this incident when displaying a collection of incidents.
     * A higher priority number is better: more severe incidents rank first, then earlier types.
     */
    private static int calculatePriority(Type type, Severity sev) {
        // Reordering or adding enum constants changes every priority, since they are derived from
        // ordinals and counts.
        int maxPriority = Type.values().length * Severity.values().length;
        // Severity is the major key and type the minor key, so every pair gets a distinct value.
        // With 14 types and 4 severities the maximum is 56: CRITICAL ACCIDENT gives 56 - 0 = 56
        // and LOW_IMPACT LANE_RESTRICTION gives 56 - (3*14 + 13) = 1.
        int invertedPriority = sev.ordinal() * Type.values().length + type.ordinal();
        int priority = maxPriority - invertedPriority;
        return priority;
    }
    
    /**
     * During building, use setters to set values. build() throws if required data has not been provided:
     * <ul>
     * <li>id
     * <li>minDepth
     * <li>type
     * <li>severity
     * <li>location
     * <li>description
     * </ul>
     */
    public static class Builder {  
        private long mId;
        private Type mType;
        private Severity mSeverity;
        private Vector3d mLocation;
        private int mIcon;
        private String mDesc;
        private int mMinDepth;
        private final MapProjector mProjector;
        private final IncidentResources mIncidentResources;
        private Date mStart;
        private Date mEnd;
        
        /**
         * @param projector The projector used to convert the incident location
         * @param incidentResources The incident icon resources
         */
        public Builder(MapProjector projector, IncidentResources incidentResources) {
            // -1 marks the value as unset, so the checkNonNegative calls in build() reject a
            // builder whose setter was never called.
            mIcon = -1;
            mMinDepth = -1;
            mId = -1;
            
            mProjector = projector;
            mIncidentResources = incidentResources;
        }
        
        public Builder setId(long id) {
            if (id < 0) {
                throw new IllegalArgumentException("Id cannot be less than zero");
            }
            mId = id;
            return this;
        }
        
        public Builder setType(Type type) {
            mType = type;
            // The icon follows the type; build() rejects a negative icon, so a type with no
            // resource fails there.
            mIcon = mIncidentResources.getIconForType(type);
            return this;
        }
        
        public Builder setSeverity(Severity severity) {
            mSeverity = severity;
            return this;
        }
        
        public Builder setLocation(double lat, double lng) {
            // The location is stored already projected to 3857 world coordinates, not as latitude
            // and longitude.
            mLocation = new Vector3d(mProjector.latLonTo3857World(lat, lng));
            return this;
        }
        
        public Builder setDescription(String desc) {
            mDesc = desc;
            return this;
        }
        
        /** The start date of the incident */
        public Builder setStart(Date start) {
            mStart = start;
            return this;
        }
        
        /** The start date of the incident */
        public Builder setStart(int minutesSinceUnixEpoc) {
            Date t = new Date();
            // The long multiplier keeps the product from overflowing int: 30000000 minutes becomes
            // 1800000000000 ms.
            t.setTime(minutesSinceUnixEpoc * 60000L);
            return setStart(t);
        }
        
        /** Sets the end time of the incident */
        public Builder setEnd(Date end) {
            mEnd = end;
            return this;
        }
        
        /** Sets the end time of the incident */
        public Builder setEnd(int minutesSinceUnixEpoc) {
            Date t = new Date();
            // The long multiplier keeps the product from overflowing int.
            t.setTime(minutesSinceUnixEpoc * 60000L);
            return setEnd(t);
        }
        
        public Builder setMinDepth(int minDepth) {
            if (minDepth < 0) {
                throw new IllegalArgumentException("minDepth cannot be less than zero");
            }
            mMinDepth = minDepth;
            return this;
        }
        
        public Incident build() {
            IllegalConstructionAttemptException.checkNonNegative(mId, "mId", "Incident");
            IllegalConstructionAttemptException.checkNonNegative(mMinDepth, "mMinDepth", "Incident");
            IllegalConstructionAttemptException.checkNonNegative(mIcon, "mIcon", "Incident");
            IllegalConstructionAttemptException.checkNonNull(mType, "mType", "Incident");
            IllegalConstructionAttemptException.checkNonNull(mSeverity, "mSeverity", "Incident");
            IllegalConstructionAttemptException.checkNonNull(mLocation, "mLocation", "Incident");
            IllegalConstructionAttemptException.checkNonNull(mDesc, "mDesc", "Incident");
            // Start and end are not checked and may be null.
            return new Incident(mId, mType, mSeverity, mLocation, mIcon, mDesc, mMinDepth, mStart, mEnd);
        }
    }
}

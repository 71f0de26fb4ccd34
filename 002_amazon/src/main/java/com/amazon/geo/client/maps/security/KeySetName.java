/*
 * Lists the key sets a client can request, and each constant maps to the resource name used to
 * look it up. getResourceName returns the constant's own name unless the constructor was given a
 * separate string.
 */
package com.amazon.geo.client.maps.security;

/**
 * Identifies a KeySet.
 */
public enum KeySetName {
    
    AmazonTilesCloudfront,
    AmazonTilesContent,
    NokiaGeocoding,
    NokiaRouting,
    NokiaSatellite,
    Feedback,
    TcsRouting,
    TrafficCloudfront,
    TrafficContent,
    /**
     * The only constant whose resource name differs from its enum name; getResourceName returns
     * the given string.
     */
    OSMJapanTilesContent("OSMJapanTilesContent_4.0.0")
    ;
    
    private final String mName;
    
    private KeySetName() {
        mName = this.name();
    }
    
    private KeySetName(String name) {
        mName = name;
    }
    
    /**
     * @return the name of the keySet.
     */
    public String getResourceName() {
        return mName;
    }
}

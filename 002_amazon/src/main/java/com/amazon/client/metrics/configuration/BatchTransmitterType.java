/*
 * Lists the batch transmitter kinds, each carrying a display name that configuration text is
 * matched against.
 */
package com.amazon.client.metrics.configuration;

public enum BatchTransmitterType {
    
    PERIODIC("Periodic"),
    
    NOS("Nos"),

    URGENT("Urgent");
    
    private final String mName;
    
    private BatchTransmitterType(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
    
    /**
     * Compares against the display name ignoring case, so "urgent" or "URGENT" gives URGENT; a
     * null or unknown name matches no constant and raises MetricsConfigurationException.
     */
    public static BatchTransmitterType fromString(String name) throws MetricsConfigurationException {
        for (BatchTransmitterType type : BatchTransmitterType.values()) {
            if (type.getName().equalsIgnoreCase(name)) {
                return type;
            }
        }

        throw new MetricsConfigurationException(name + " is not a valid BatchTransmitterType");
    }
}

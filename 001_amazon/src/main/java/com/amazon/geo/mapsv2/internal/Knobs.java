package com.amazon.geo.mapsv2.internal;

public class Knobs {
    /**
     * Knob for mocking a route when navigation starts.
     */
    public static final String MOCK_ROUTE_WHEN_NAVIGATION_STARTS =
            "mock_route_when_navigation_starts";

    /**
     * Holds only name constants and is never instantiated.
     */
    private Knobs() {
    }
}

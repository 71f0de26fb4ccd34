package com.amazon.geo.client.renderer.math;

import com.amazon.geo.client.renderer.bootstrap.MapDescriptor;

/**
 * Holds the zone of the tileset that is loaded, which names are normalized against.
 */
public final class Normalizer {

    private static volatile String sZone;

    private Normalizer() {
    }

    /**
     * Takes the zone of a newly loaded tileset.
     */
    public static void setZone(MapDescriptor mapDescriptor) {
        // Replaces the previous zone; volatile, so other threads read the latest one.
        sZone = mapDescriptor.getZone();
    }
}

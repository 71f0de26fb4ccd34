package com.amazon.geo.mapsv2;

/**
 * Internal logging method to format tag.
 */
public final class MapsLog {

    private MapsLog() {

    }

    public static String getTag(final Class<?> clazz) {
        // For example, ProjectionDelegate.class gives "Mapsv2-ProjectionDelegate".
        return "Mapsv2-" + clazz.getSimpleName();
    }
}

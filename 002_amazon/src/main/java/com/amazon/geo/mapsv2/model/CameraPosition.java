/*
 * An immutable value holding a camera's target, zoom, tilt and bearing. Its equals and hashCode
 * are built from the same four fields, so equal positions hash alike.
 */
package com.amazon.geo.mapsv2.model;

/**
 * Where the camera looks: the target position, the zoom level, the tilt from straight down and
 * the bearing from north, both in degrees. Compared by value.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(final LatLng target, final float zoom, final float tilt, final float bearing) {
        // Rejecting null here lets equals and hashCode call methods on target without checking it
        // first.
        if (target == null) {
            throw new NullPointerException("null camera target");
        }
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CameraPosition)) {
            return false;
        }
        final CameraPosition other = (CameraPosition) o;
        // Floats are compared by bit pattern, not with ==: two NaN zooms count as equal, while
        // bearings of 0.0f and -0.0f differ because their sign bits differ.
        return target.equals(other.target)
                && Float.floatToIntBits(zoom) == Float.floatToIntBits(other.zoom)
                && Float.floatToIntBits(tilt) == Float.floatToIntBits(other.tilt)
                && Float.floatToIntBits(bearing) == Float.floatToIntBits(other.bearing);
    }

    @Override
    public int hashCode() {
        // Uses the same fields and the same bit patterns as equals, combined with the usual
        // multiplier 31.
        int result = target.hashCode();
        result = 31 * result + Float.floatToIntBits(zoom);
        result = 31 * result + Float.floatToIntBits(tilt);
        return 31 * result + Float.floatToIntBits(bearing);
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt
                + ", bearing=" + bearing + "}";
    }
}

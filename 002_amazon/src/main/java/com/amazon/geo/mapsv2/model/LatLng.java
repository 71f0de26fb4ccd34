package com.amazon.geo.mapsv2.model;

/**
 * A position on the earth in degrees, compared by value. The latitude is clamped to [-90, 90]
 * and the longitude wrapped into [-180, 180).
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Latitude is clamped, not wrapped: 95 becomes 90 and -100 becomes -90. Longitude wraps: 190
     * gives -170 and -190 gives 170. NaN passes through both unchanged.
     */
    public LatLng(final double latitude, final double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        // 180 wraps to -180, so the two spellings of the antimeridian are one value.
        this.longitude = (-180.0 <= longitude && longitude < 180.0)
                ? longitude : ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        final LatLng other = (LatLng) o;
        // Compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ. This matches
        // hashCode, which uses the same bits.
        return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude);
    }

    @Override
    public int hashCode() {
        return 31 * Double.valueOf(latitude).hashCode() + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}

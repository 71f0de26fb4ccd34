package com.amazon.geo.mapsv2.model;

/**
 * A box of positions from its south-west to its north-east corner, compared by value. When the
 * west longitude is greater than the east one the box crosses the antimeridian.
 */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * @throws IllegalArgumentException if the south-west corner lies north of the north-east one
     */
    public LatLngBounds(final LatLng southwest, final LatLng northeast) {
        // Only latitudes are checked, and equal latitudes pass. West greater than east is accepted
        // and means the box crosses the antimeridian. A null corner throws NullPointerException.
        if (southwest.latitude > northeast.latitude) {
            throw new IllegalArgumentException("southern latitude " + southwest.latitude
                    + " is above northern latitude " + northeast.latitude);
        }
        // LatLng has only final fields, so storing the caller's corners shares no mutable state.
        this.southwest = southwest;
        this.northeast = northeast;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLngBounds)) {
            return false;
        }
        final LatLngBounds other = (LatLngBounds) o;
        // Equal only when both corners are equal by LatLng's bitwise comparison.
        return southwest.equals(other.southwest) && northeast.equals(other.northeast);
    }

    @Override
    public int hashCode() {
        return 31 * southwest.hashCode() + northeast.hashCode();
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }
}

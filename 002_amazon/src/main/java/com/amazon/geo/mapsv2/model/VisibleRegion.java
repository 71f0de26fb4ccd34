/*
 * Holds four corner positions and the bounds around them in public final fields, with equals,
 * hashCode and toString each covering all five.
 */
package com.amazon.geo.mapsv2.model;

/**
 * The part of the map on screen: its four corners (near is the bottom of the screen) and the
 * bounds around them. Compared by value.
 */
public final class VisibleRegion {
    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(final LatLng nearLeft, final LatLng nearRight, final LatLng farLeft,
            final LatLng farRight, final LatLngBounds latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VisibleRegion)) {
            return false;
        }
        final VisibleRegion other = (VisibleRegion) o;
        // Every field is compared with equals, so none of the five may be null here; a null
        // argument never gets this far, because instanceof is false for null.
        return nearLeft.equals(other.nearLeft) && nearRight.equals(other.nearRight)
                && farLeft.equals(other.farLeft) && farRight.equals(other.farRight)
                && latLngBounds.equals(other.latLngBounds);
    }

    @Override
    public int hashCode() {
        // Folds the field hashes in the same order equals compares them, multiplying by 31 each
        // time. With field hashes a to e the result is (((a*31+b)*31+c)*31+d)*31+e, wrapping on
        // int overflow. Like equals, it needs every field to be non-null.
        int result = nearLeft.hashCode();
        result = 31 * result + nearRight.hashCode();
        result = 31 * result + farLeft.hashCode();
        result = 31 * result + farRight.hashCode();
        return 31 * result + latLngBounds.hashCode();
    }

    @Override
    public String toString() {
        return "VisibleRegion{nearLeft=" + nearLeft + ", nearRight=" + nearRight + ", farLeft="
                + farLeft + ", farRight=" + farRight + ", latLngBounds=" + latLngBounds + "}";
    }
}

package com.amazon.geo.client.renderer.landmarks;

import com.amazon.geo.client.renderer.math.Vector3d;

/**
 * Something on the map that can be tapped and resolves to a place id and a world-space anchor
 * point.
 */
public interface Tappable
{
    /**
     * @return The anchor point in world coordinates.
     */
    public abstract Vector3d getAndSaveAnchorPointInWorldCoordinates();

    /**
     * @return The Nokia place id for this entity.
     */
    public abstract String getNokiaPlaceId();

    /**
     * @return true if this tappable requires a pin.
     */
    public abstract boolean requiresPin();
}

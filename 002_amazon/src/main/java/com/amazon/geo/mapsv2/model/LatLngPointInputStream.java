package com.amazon.geo.mapsv2.model;

import com.amazon.geo.client.renderer.overlays.DoublePointInputStream;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * A point stream that contains the points of the geometry
 */
public class LatLngPointInputStream extends DoublePointInputStream {

    /**
     * Constructs a <code>LatLngPointInputStream</code> from the given points.
     * 
     * @param points the set of points for this geometry
     */
    public LatLngPointInputStream(List<ILatLngPrimitive> points) {
        setPoints(points);
    }

    /**
     * Replaces the points of this geometry.
     * 
     * @param points the new point set
     */
    public void setPoints(List<ILatLngPrimitive> points) {
        setCoordinates(latLngsToDoubles(points));
    }

    /**
     * Each point becomes a two-element array ordered latitude, then longitude. A null list throws
     * on size().
     */
    protected List<double[]> latLngsToDoubles(List<ILatLngPrimitive> points) {
        List<double[]> doubles = new ArrayList<double[]>(points.size());

        for (ILatLngPrimitive ll : points) {
            double[] dl = new double[] {
                    ll.getLatitude(),
                    ll.getLongitude()
            };
            doubles.add(dl);
        }

        return doubles;
    }
}

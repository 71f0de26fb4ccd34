package com.amazon.geo.client.renderer;

import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.location.GeoPoint;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.client.renderer.math.Vector3d;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This object is used to define the bounds of the camera view. All measurements
 * are in terms of camera coordinates. It defines a min/max northeast/southwest
 * and the maximum and minimum zoom levels. As a convenience, snapping
 * functionality is also provided.
 */
public class MapCameraBounds {
    private static final String TAG = MapsLog.getTag(MapCameraBounds.class);

    private final Vector3d maxVector;
    private final Vector3d minVector;

    private static final String NORTH = "north";
    private static final String EAST = "east";
    private static final String SOUTH = "south";
    private static final String WEST = "west";
    private static final String ZOOM_FLOOR = "zoomFloor";
    private static final String ZOOM_CAP = "zoomCap";

    /**
     * Constructor.
     * 
     * @param maxX the maximum x value
     * @param minX the minimum x value
     * @param maxY the maximum y value
     * @param minY the minimum y value
     * @param maxZ the maximum value, in camera coordinates units, of the top of
     *            the view
     * @param minZ the minimum value, in camera coordinates units, of the top of
     *            the view
     */
    public MapCameraBounds(double maxX, double minX, double maxY, double minY, double maxZ,
            double minZ) {
        maxVector = new Vector3d(maxX, maxY, maxZ);
        minVector = new Vector3d(minX, minY, minZ);
    }

    /**
     * Constructor.
     * 
     * @param geoProjection the projector to use for conversions.
     * @param northeast the northeast corner of the bounds
     * @param southwest the southwest corner of the bounds
     * @param zoomCap the zoom level converted to the maximum z
     * @param zoomFloor the zoom level converted to the minimum z
     */
    public MapCameraBounds(MapProjector geoProjection, GeoPoint northeast, GeoPoint southwest, int zoomCap,
            int zoomFloor) {
        // Northeast supplies the maximum x and y and southwest the minimum, after projection to
        // world coordinates.
        double[] max = geoProjection.latLonTo3857World(northeast);
        double[] min = geoProjection.latLonTo3857World(southwest);
        // zoomCap becomes the maximum z and zoomFloor the minimum z, each converted from zoom
        // level by MapCameraUtils.
        this.maxVector = new Vector3d(max[0], max[1],
                MapCameraUtils.convertZoomLevelToZ(zoomCap));
        this.minVector = new Vector3d(min[0], min[1], MapCameraUtils
                .convertZoomLevelToZ(zoomFloor));
    }

    /**
     * Checks to see whether the supplied min and max vectors contain a position
     * vector.
     * 
     * @param position A vector containing x, y, and z values.
     * @return {@code false} if any position values are not contained, otherwise
     *         {@code true}.
     */
    public boolean containsXYZ(Vector3d position) {
        // All three axes are evaluated; the position is inside only if every one is strictly
        // between its min and max.
        boolean containedX = contains(position.x, minVector.x, maxVector.x);
        boolean containedY = contains(position.y, minVector.y, maxVector.y);
        boolean containedZ = contains(position.z, minVector.z, maxVector.z);
        return containedX && containedY && containedZ;
    }

    /**
     * Checks to see whether the supplied min and max x values contain a
     * supplied x value.
     * 
     * @param x The x value that will be checked
     * @return {@code false} if the x value is not contained, otherwise
     *         {@code true}.
     */
    public boolean containsX(double x) {
        return this.contains(x, minVector.x, maxVector.x);
    }

    /**
     * Checks to see whether the supplied min and max y values contain a
     * supplied y value.
     * 
     * @param y The y value that will be checked
     * @return {@code false} if the y value is not contained, otherwise
     *         {@code true}.
     */
    public boolean containsY(double y) {
        return this.contains(y, minVector.y, maxVector.y);
    }

    /**
     * Checks to see whether the supplied min and max z values contain a
     * supplied z value.
     * 
     * @param z The z value that will be checked
     * @return {@code false} if the z value is not contained, otherwise
     *         {@code true}.
     */
    public boolean containsZ(double z) {
        return this.contains(z, minVector.z, maxVector.z);
    }

    /**
     * Both ends are excluded, so a value equal to min or max counts as outside, while snapTo can
     * return exactly min or max.
     */
    private boolean contains(double valueToCheck, double min, double max) {
        return valueToCheck < max && valueToCheck > min;
    }

    /**
     * Snaps a supplied x value into the configured camera bounds.
     * 
     * @param x The value of x that will be snapped to the bounds.
     * @return The new value of x.
     */
    public double snapToX(double x) {
        return this.snapTo(x, minVector.x, maxVector.x);
    }

    /**
     * Snaps a supplied y value into the configured camera bounds.
     * 
     * @param y The value of y that will be snapped to the bounds.
     * @return The new value of y.
     */
    public double snapToY(double y) {
        return this.snapTo(y, minVector.y, maxVector.y);
    }

    /**
     * Snaps a supplied z value into the configured camera bounds.
     * 
     * @param z The value of z that will be snapped to the bounds.
     * @return The new value of z.
     */
    public double snapToZ(double z) {
        return this.snapTo(z, minVector.z, maxVector.z);
    }

    /**
     * Clamps into [minLimit, maxLimit]; if min exceeds max the result is always minLimit, since
     * the max is applied last.
     */
    private double snapTo(double value, double minLimit, double maxLimit) {
        double toReturn = value;
        toReturn = Math.min(maxLimit, toReturn);
        toReturn = Math.max(minLimit, toReturn);
        return toReturn;
    }

    /**
     * Snaps a supplied vector to camera bounds.
     * 
     * @param position The position that will be snapped to the bounds of the
     *            view.
     * @return A new vector with the snapped results.
     */
    public Vector3d snapToBounds(Vector3d position) {
        // Returns a new vector; the argument is never modified.
        Vector3d toReturn = new Vector3d();
        toReturn.x = this.snapToX(position.x);
        toReturn.y = this.snapToY(position.y);
        toReturn.z = this.snapToZ(position.z);
        return toReturn;
    }

    /**
     * Snaps a supplied vector to camera bounds provided a default position used
     * as defaults for each component to snap if they're not within the bounds.
     * 
     * @param position The position that will be snapped to the bounds of the
     *            view.
     * @param defaultPosition The position used to replace the values of the
     *            position if they're not in the range of the bounds.
     * @return A new vector with the snapped results.
     */
    public Vector3d snapToBounds(Vector3d position, Vector3d defaultPosition) {
        Vector3d toReturn = new Vector3d();
        // Components inside the bounds are kept as given; only outside ones are replaced by the
        // clamped default component.
        toReturn.x = this.containsX(position.x) ? position.x : this.snapToX(defaultPosition.x);
        toReturn.y = this.containsY(position.y) ? position.y : this.snapToY(defaultPosition.y);
        toReturn.z = this.containsZ(position.z) ? position.z : this.snapToZ(defaultPosition.z);
        return toReturn;
    }

    /**
     * Builds a {@link MapCameraBounds} object from a JSON string.
     * 
     * @param rectangle JSON object.
     * @param geoProjection Project used for conversion between lat/long and map
     *            coordinates.
     * @return A new instance of a MapCameraBounds object based on the input JSON
     * @throws JSONException The JSON string is not in a proper format
     */
    public static MapCameraBounds boundsFromJson(String rectangle, MapProjector geoProjection)
            throws JSONException {
        try {
            JSONObject boundsObj = new JSONObject(rectangle);

            // All six keys are required; a missing key or wrong type throws JSONException, which
            // is logged and rethrown.
            double north = boundsObj.getDouble(MapCameraBounds.NORTH);
            double east = boundsObj.getDouble(MapCameraBounds.EAST);
            double south = boundsObj.getDouble(MapCameraBounds.SOUTH);
            double west = boundsObj.getDouble(MapCameraBounds.WEST);
            // zoom, not z
            int zoomFloor = boundsObj.getInt(MapCameraBounds.ZOOM_FLOOR);
            int zoomCap = boundsObj.getInt(MapCameraBounds.ZOOM_CAP);

            // The constructor takes zoomCap before zoomFloor, the reverse of the order they are
            // read here.
            return new MapCameraBounds(geoProjection, new GeoPoint(north, east), new GeoPoint(
                    south, west), zoomCap, zoomFloor);
        } catch (JSONException e) {
            MapsLog.warn(TAG, "Unable to parse JSONObject", e);
            throw e;
        }
    }
}

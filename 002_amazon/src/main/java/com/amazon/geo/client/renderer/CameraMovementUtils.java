/*
 * Fits camera inputs from the map API to the renderer's world coordinates and checks camera
 * updates before they are used. The bounds helper turns a lat/lng box into a camera position that
 * fits it on screen. Width, height and padding are used when given; otherwise it falls back to the
 * map's laid-out size and zero padding. It shrinks that viewport by the focal region offset and
 * padding and handles boxes that cross the antimeridian. The verifier throws on null updates, on
 * padding that leaves no room, and on updates with none of the listed fields set.
 */
package com.amazon.geo.client.renderer;

import com.amazon.client.framework.acf.util.Preconditions;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.mapsv2.internal.ICameraUpdateDelegate;
import com.amazon.geo.mapsv2.model.internal.ILatLngBoundsPrimitive;

public class CameraMovementUtils {

    /**
     * Only static helpers live here, so construction always throws.
     */
    private CameraMovementUtils() {
        throw new UnsupportedOperationException("Do not instantiate");
    }

    /**
     * Returns x as the box's horizontal center and y as its vertical center. z is a camera height
     * at which the larger of the two world-per-pixel ratios fits the box into the usable viewport.
     */
    public static Vector3d convertLatLngBoundsToVector3dWithPadding(ILatLngBoundsPrimitive bounds,
                                                                     MapControl mapControl, MapProjector projector, Integer widthInt,
                                                                     Integer heightInt, Integer paddingInt) {
        Preconditions.checkArgument(bounds != null, "bounds cannot be null");
        Preconditions.checkArgument(mapControl != null, "mapControl cannot be null");
        Preconditions.checkArgument(projector != null, "projector cannot be null");

        MapCameraInterface camera = mapControl.getCamera();
        Preconditions.checkArgument(camera != null, "camera cannot be null");

        // Explicit sizes override the map's own size; a null padding counts as zero.
        int width = widthInt == null ? mapControl.getWidth() : widthInt;
        int height = heightInt == null ? mapControl.getHeight() : heightInt;
        int padding = paddingInt == null ? 0 : paddingInt;

        // take into account the focal region offset and padding
        FocalRegionController.Offset focalRegionOffset =
                mapControl.getFocalRegionOffset("MapContext");
        // The "MapContext" offset and the focal padding are both subtracted from every side, so
        // the box is fitted only into the area left visible.
        if (focalRegionOffset != null) {
            width -= (focalRegionOffset.left);
            width -= (focalRegionOffset.right);
            height -= (focalRegionOffset.top);
            height -= (focalRegionOffset.bottom);
        }

        focalRegionOffset = mapControl.getFocalRegionPadding();
        if (focalRegionOffset != null) {
            width -= (focalRegionOffset.left);
            width -= (focalRegionOffset.right);
            height -= (focalRegionOffset.top);
            height -= (focalRegionOffset.bottom);
        }
        
        double[] neBound = projector.latLonTo3857World(bounds.getNortheast().getLatitude(),
                bounds.getNortheast().getLongitude());
        double[] swBound = projector.latLonTo3857World(bounds.getSouthwest().getLatitude(),
                bounds.getSouthwest().getLongitude());

        double left = swBound[0];
        double right = neBound[0];
        double bottom = swBound[1];
        double top = neBound[1];

        float expectedWidth = width - (padding * 2);
        float expectedHeight = height - (padding * 2);

        double worldWidth = camera.getWorldWidth();

        double widthWorld = 0;
        // left > right means the box crosses the antimeridian, so left is shifted back one world
        // width. Example: worldWidth 100, left 90, right 10 gives 10 - (90 - 100) = 20.
        if (left > right) {
            widthWorld = right - (left - worldWidth);
        } else {
            widthWorld = right - left;
        }
        double centerX = 0;
        if (left > right) {
            // The center is found with right shifted forward one world width and then wrapped.
            // Example: worldWidth 100, left 95, right 15 gives (115 + 95) / 2 = 105, wrapped to 5.
            centerX = ((right + worldWidth) + left) / 2;
            if (centerX > worldWidth) {
                centerX = centerX - worldWidth;
            }
        } else {
            centerX = (left + right) / 2;
        }
        
        // convert bounds to zoom level
        double worldPerScreenW = widthWorld / expectedWidth;
        double worldPerScreenH = (top - bottom) / expectedHeight;
        // The larger ratio wins, so the tighter axis decides the zoom and both axes fit.
        double worldPerScreen = Math.max(worldPerScreenW, worldPerScreenH);
        float ppiScale = camera.getPPI() / MapCameraConstants.PPI_BASE;
        // The field of view comes from the PPI-normalized screen height, while the z conversion
        // below uses the raw pixel height.
        float screenHeight = height / ppiScale;
        double fov = MapCameraConstants.getFOVForViewportHeight(screenHeight);
        double zoomZ = MapCameraConstants.getZFromWorldPerScreen(worldPerScreen, fov, height);
        
        return new Vector3d(centerX, (top + bottom) / 2, zoomZ);
    }
    
    /**
     * Verify well formedness of a camera update.
     */
    public static void verifyWellFormedCameraUpdate(MapControl mapControl, ICameraUpdateDelegate update) {
        if (update == null) {
            throw new NullPointerException("null update");
        }

        // bounds
        Integer width = update.getWidth();
        Integer height = update.getHeight();
        Integer padding = update.getPadding();
        // Sizes are checked only when padding is set. Missing width or height falls back to the
        // map's size, and a zero-size map throws.
        if (padding != null) {
            if (width == null || height == null) {
                if (mapControl != null && mapControl.getWidth() != 0 && mapControl.getHeight() != 0) {
                    width = mapControl.getWidth();
                    height = mapControl.getHeight();
                } else {
                    throw new IllegalStateException("Map size should not be 0. Most likely, layout has " +
                            "not yet occured for the map view. Either wait until layout has occurred or " +
                            "use newLatLngBounds(LatLngBounds, int, int, int) which allows you to specify" +
                            " the map's dimensions.");
                }
            }
            // Example: width 100 with padding 50 leaves 0 pixels, so this throws.
            if (width - padding * 2 <= 0 || height - padding * 2 <= 0) {
                throw new IllegalStateException("View size is too small after padding");
            }
        }
        
        // At least one of newLatLng, newPosition, newLatLngBounds, newZoom, zoomIn, zoomOut, zoomBy, scrollByX
        // should be given a value
        if (update.getNewPosition() == null && update.getNewLatLng() == null && update.getNewLatLngBounds() == null
                && update.getScrollByX() == null && update.getZoomIn() == null && update.getZoomOut() == null
                && update.getZoomBy() == null && update.getNewZoom() == null) {
            // Only the getters listed above are tested; if all are null, a NullPointerException
            // with no message is thrown.
            throw new NullPointerException();
        }    
    }
}

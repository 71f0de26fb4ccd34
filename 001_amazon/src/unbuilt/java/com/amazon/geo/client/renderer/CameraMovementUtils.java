package com.amazon.geo.client.renderer;

import com.amazon.client.framework.acf.util.Preconditions;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.mapsv2.internal.ICameraUpdateDelegate;
import com.amazon.geo.mapsv2.model.internal.ILatLngBoundsPrimitive;

public class CameraMovementUtils {

    /**
     * Static helpers only; the throwing constructor also blocks reflective instantiation.
     */
    private CameraMovementUtils() {
        throw new UnsupportedOperationException("Do not instantiate");
    }

    /**
     * Helper method used to fit an area on the screen
     *
     * @param latLngBoundsPrimitive Bounding box that defines the part of the world we want to display
     * @param mapControl The map control
     * @param mapProjector MapProjector used to map lat/long coordinates to world coordinates
     * @param width Width in pixels, or null to use the map control's width
     * @param height Height in pixels, or null to use the map control's height
     * @param padding Padding in pixels on each side, or null for none
     * @return Vector3d a camera position that will fit target area on screen
     */
    public static Vector3d convertLatLngBoundsToVector3dWithPadding(ILatLngBoundsPrimitive latLngBoundsPrimitive, MapControl mapControl,
            MapProjector mapProjector, Integer width, Integer height, Integer padding) {
        Preconditions.checkArgument(latLngBoundsPrimitive != null, "bounds cannot be null");
        Preconditions.checkArgument(mapControl != null, "mapControl cannot be null");
        Preconditions.checkArgument(mapProjector != null, "projector cannot be null");
        MapCameraInterface mapCamera = mapControl.getCamera();
        Preconditions.checkArgument(mapCamera != null, "camera cannot be null");

        // Null width or height falls back to the current view size, which is 0 before layout and
        // then yields a degenerate camera.
        if (width == null) {
            width = mapControl.getWidth();
        }
        if (height == null) {
            height = mapControl.getHeight();
        }
        if (padding == null) {
            padding = 0;
        }
        // Reduce width and height (in pixels) by the camera focal region offset and padding
        FocalRegionController focalRegionController = mapControl.getFocalRegionController();
        // Only the CAMERA offset stored under the "MapContext" key is subtracted here, not every
        // CAMERA offset, so other keys do not shrink the fit area.
        FocalRegionController.Offset offset = focalRegionController.getFocalRegionOffset(FocalRegionController.Type.CAMERA,
                "MapContext");
        if (offset != null) {
            width -= offset.left;
            width -= offset.right;
            height -= offset.top;
            height -= offset.bottom;
        }
        // The shared padding applies on top of the per-key offset. Both are subtracted from the
        // same width and height before the user padding below.
        offset = focalRegionController.getFocalRegionPadding();
        if (offset != null) {
            width -= offset.left;
            width -= offset.right;
            height -= offset.top;
            height -= offset.bottom;
        }

        double[] nePixelCoords = mapProjector.latLonTo3857World(latLngBoundsPrimitive
                .getNortheast().getLatitude(), latLngBoundsPrimitive.getNortheast().getLongitude());
        double[] swPixelCoords = mapProjector.latLonTo3857World(latLngBoundsPrimitive
                .getSouthwest().getLatitude(), latLngBoundsPrimitive.getSouthwest().getLongitude());

        double southwestXInPixelCoords = swPixelCoords[0];
        double northeastXInPixelCoords = nePixelCoords[0];
        double southwestYInPixelCoords = swPixelCoords[1];
        double northeastYInPixelCoords = nePixelCoords[1];
        // User padding counts on both sides, e.g. width 1080 and padding 40 leave 1000 pixels.
        // Zero or negative leftovers are not checked here.
        float canvasWidthMinusPadding = (float) (width - (padding * 2));
        float canvasHeightMinusPadding = (float) (height - (padding * 2));

        // compute the amount of widthOfScreenInWorldCoords we need, and convert the user's bounds from wgs84 to world so
        // we can position the camera and zoom correctly.
        double worldWidth = mapCamera.getWorldWidth();
        double widthOfScreenInWorldCoords = 0;
        // Southwest x greater than northeast x means the box crosses the world seam. Shifting
        // southwest back by one world width gives the true span.
        if (southwestXInPixelCoords > northeastXInPixelCoords) {
            // The bounds wrap around the edge of the world.
            widthOfScreenInWorldCoords = northeastXInPixelCoords - (southwestXInPixelCoords - worldWidth);
        } else {
            widthOfScreenInWorldCoords = northeastXInPixelCoords - southwestXInPixelCoords;
        }

        double middleOfXInWorldCoords = 0;
        if (southwestXInPixelCoords > northeastXInPixelCoords) {
            // Midpoint across the seam, e.g. world 100, sw 90, ne 10 gives (10+100+90)/2 = 100,
            // which then wraps into [0, worldWidth].
            middleOfXInWorldCoords = (northeastXInPixelCoords + worldWidth + southwestXInPixelCoords) / 2;
            if (middleOfXInWorldCoords > worldWidth) {
                middleOfXInWorldCoords -= worldWidth;
            }
        } else {
            middleOfXInWorldCoords = (southwestXInPixelCoords + northeastXInPixelCoords) / 2;
        }
        double widthPerPixel = widthOfScreenInWorldCoords / canvasWidthMinusPadding;
        // Y uses a plain difference. Its sign depends on the projector's y direction and is not
        // normalised.
        double heightPerPixel = (northeastYInPixelCoords - southwestYInPixelCoords)
                / canvasHeightMinusPadding;

        // The larger per-pixel ratio is used so both dimensions fit; the other axis then shows
        // extra area.
        double largestScreenPerPixel = Math.max(widthPerPixel, heightPerPixel);

        // at this point, we have the size of the screen in world coordinates we need to display, now we need to
        // compute a zoom level and position for the camera so we can display it.
        float pixelsPerInch = mapCamera.getPPI() / 108.0F;

        // Take the screen density into account when computing the field of view.
        double fov = MapCameraConstants.getFOVForViewportHeight(height / pixelsPerInch);
        // Height here has already had the focal offsets removed, but not the user padding.
        double z = MapCameraConstants.getZFromWorldPerScreen(largestScreenPerPixel, fov, height);

        Vector3d position = new Vector3d(middleOfXInWorldCoords,
                (northeastYInPixelCoords + southwestYInPixelCoords) / 2
                , z);
        return position;
    }

    /**
     * Helper method used to verify that the cameraUpdate is valid.
     *
     * @param mapControl The map control used for the map dimensions when the update has none
     * @param cameraUpdate camera update data
     */
    public static void verifyWellFormedCameraUpdate(MapControl mapControl, ICameraUpdateDelegate cameraUpdate) {
        // A null update is rejected before any getter is called.
        if (cameraUpdate == null) {
            throw new NullPointerException("null update");
        }
        Integer width = cameraUpdate.getWidth();
        Integer height = cameraUpdate.getHeight();
        Integer padding = cameraUpdate.getPadding();
        // Size checks only run when padding is set; without padding the view dimensions are never
        // validated.
        if ( padding != null ) {
            if ( width == null || height == null) {
                // A zero map size means layout has not happened yet, so fallback dimensions would
                // be meaningless.
                if (mapControl == null || mapControl.getWidth() == 0
                        || mapControl.getHeight() == 0) {
                    throw new IllegalStateException(
                            "Map size should not be 0. Most likely, layout has not yet occured for "
                                    + "the map view. Either wait until layout has occurred or use "
                                    + "newLatLngBounds(LatLngBounds, int, int, int) which allows "
                                    + "you to specify the map's dimensions.");
                }
                width = mapControl.getWidth();
                height = mapControl.getHeight();
            }

            // Padding on both sides must leave a positive extent, e.g. width 100 and padding 50 is
            // rejected.
            if ((width - (padding * 2)) <= 0 || (height - (padding * 2)) <= 0) {
                throw new IllegalStateException(
                        "View size is too small after padding");
            }
        }
        // An update must carry at least one kind of movement. An update that is only a scroll in y
        // passes no check here.
        if (cameraUpdate.getNewPosition() == null && cameraUpdate.getNewLatLng() == null
                && cameraUpdate.getNewLatLngBounds() == null
                && cameraUpdate.getScrollByX() == null
                && cameraUpdate.getZoomIn() == null
                && cameraUpdate.getZoomOut() == null
                && cameraUpdate.getZoomBy() == null
                && cameraUpdate.getNewZoom() == null) {
            throw new NullPointerException();
        }
    }

}

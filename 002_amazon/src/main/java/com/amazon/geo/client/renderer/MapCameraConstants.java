package com.amazon.geo.client.renderer;

import com.amazon.geo.client.maps.util.MapsLog;

public class MapCameraConstants {
    static final boolean DEBUG = false;
    static final boolean DEBUG_SHOW_WHICH_GLIDE = DEBUG;
    static final boolean DEBUG_CAMERA_MOVE_DELTA = false;
    static final float FOV_BASE = 31.6343f;
    static final float VIEWPORT_BASE = 256.0f;
    static final float PPI_BASE = 108.0f;
    /**
     * Vertical pitch: pointing straight down, -PI/2 radians.
     */
    public static final double DEFAULT_PITCH_ANGLE = -Math.PI / 2.0f;
    static final String TAG = MapsLog.getTag(MapCameraConstants.class);

    /**
     * Returns the pixel distance in world space for a pixel at a given
     * z-distance.
     * 
     * @param z
     *            The z-distance
     * @param fov
     *            The field of view angle of the associated camera
     * @param viewport_height
     *            The viewport height of the camera
     * @return The world distance covered by one screen pixel, or 0 if the
     *         viewport height is 0
     */
    public static double getWorldPerScreen(double z, double fov, float viewport_height) {
        // Half the FOV in radians, since tan of the half angle maps distance to half the view
        // plane.
        double fovRad = (fov / 2.0) * Math.PI / 180.0;
        double viewplaneHeight = z * (float) Math.tan(fovRad);
        // Divides by half the viewport because viewplaneHeight is also a half height. A zero
        // viewport returns 0 instead of dividing by zero.
        return (viewport_height == 0.0f) ? 0.0 : viewplaneHeight / (viewport_height / 2.0f);
    }

    /**
     * Inverse of getWorldPerScreen, with no guard for fov or a zero tangent.
     */
    public static double getZFromWorldPerScreen(double viewplaneHeight, double fov, float viewport_height) {
        double fovRad = (fov / 2.0) * Math.PI / 180.0;
        // Multiplies by half the viewport to turn world-per-pixel back into a half view plane,
        // then divides by tan of the half FOV.
        double z = (viewplaneHeight / Math.tan(fovRad)) * viewport_height / 2.0;
        return z;
    }

    /**
     * Returns the factor the FOV must be multiplied by so that tan(fov/2) grows by vpScale. With
     * vpScale 1 the result is exactly 1.
     */
    static double getRequiredFOVScale(float fov, float vpScale) {
        double fovRad = Math.toRadians(fov);
        double tanHalfFOV = Math.tan(fovRad * 0.5);
        tanHalfFOV *= vpScale;
        double newFOVRad = 2.0 * Math.atan(tanHalfFOV);
        return newFOVRad / fovRad;
    }

    public static double getFOVForViewportHeightWithScale(float viewportHeight, float ppi) {
        // Normalizes the height to PPI_BASE density. For example, 432 px at 216 ppi counts as 216
        // px.
        float vpHeightAtBasePpi = viewportHeight / (ppi / PPI_BASE);
        return getFOVForViewportHeight(vpHeightAtBasePpi);
    }

    static double getFOVForViewportHeight(float viewportHeight) {
        // A viewport of VIEWPORT_BASE pixels gets exactly FOV_BASE. Taller viewports widen the
        // angle so pixel scale stays constant.
        return FOV_BASE * getRequiredFOVScale(FOV_BASE, viewportHeight / VIEWPORT_BASE);
    }

}

/*
 * Holds debug flags and shared camera constants. Converts between camera height, world units per
 * screen pixel and field of view for a symmetric perspective view, using half the given vertical
 * FOV in degrees as the half-angle.
 */
package com.amazon.geo.client.renderer;

import com.amazon.geo.client.maps.util.MapsLog;

public class MapCameraConstants
{
    static final String TAG = MapsLog.getTag(MapCameraConstants.class);

    static final boolean DEBUG_CAMERA_MOVE_DELTA = false;
    static final boolean DEBUG = false;
    static final boolean DEBUG_SHOW_WHICH_GLIDE = false;

    public static final double DEFAULT_PITCH_ANGLE = -Math.PI / 2.0;

    static final float VIEWPORT_BASE = 256f;
    static final float FOV_BASE = 31.6343f;
    static final float PPI_BASE = 108.0f;

    /**
     * The half-height of the view at height z is z·tan(fov/2), with the tangent rounded to float,
     * and it is divided by half the viewport height. For example, z 100 and fov 90 give tan 1, and
     * a 200-pixel viewport gives 100/100 = 1 unit per pixel. A zero-height viewport returns 0
     * instead of dividing by zero.
     */
    public static double getWorldPerScreen(double z, double avg_fov_y, float viewportHeight) {
        double avgViewportFovRadiansY = (avg_fov_y / 2.0) * Math.PI / 180.0;
        double tan = (float) Math.tan(avgViewportFovRadiansY);
        double wps = z * tan;
        return (viewportHeight == 0 ? 0 : wps / (viewportHeight / 2f));
    }

    /**
     * Runs the same formula backwards without rounding to float: wps 1, fov 90 and height 200 give
     * 1/1·100 = 100.
     */
    public static double getZFromWorldPerScreen(double wps, double avg_fov_y, float viewportHeight) {
        double avgViewportFovRadiansY = (avg_fov_y / 2.0) * Math.PI / 180.0;
        double z = (wps / Math.tan(avgViewportFovRadiansY)) * viewportHeight / 2f;
        return z;
    }


    /**
     * For example, w 400 and h 100 in an 800x400 viewport give max(200, 100) = 200, and at fov 90
     * the result is 200·0.5/1 = 100.
     */
    public static double getZToRevealBounds(double w, double h, double avg_fov_y, float viewportWidth, float viewportHeight) {
        // compute z from the larger of the height and the aspect-scaled width
        double avgViewportFovRadiansY = (avg_fov_y / 2.0) * Math.PI / 180.0;
        double hw = viewportHeight / viewportWidth;
        double worldHeight = Math.max((w * hw), h);
        double requiredZ = worldHeight * 0.5 / Math.tan(avgViewportFovRadiansY);
        return requiredZ;
    }

    /**
     * Returns the factor that makes tan(half the new FOV) equal cameraHeightScale times tan(half
     * the old one). A scale of 1 gives exactly 1.
     */
    static double getRequiredFOVScale(float fov, float cameraHeightScale) {
        double rad = Math.toRadians(fov);

        double scale = Math.atan(cameraHeightScale * Math.tan(rad / 2f)) * 2f / rad;

        return scale;
    }

    static double getFOVForViewportHeight(float cameraHeightScale) {
        double fov = FOV_BASE * getRequiredFOVScale(FOV_BASE, cameraHeightScale / VIEWPORT_BASE);

        return fov;
    }

    /**
     * Normalizes the height to the 256-pixel, 108-ppi reference. For example, 512 pixels at 216
     * ppi gives 256 and returns FOV_BASE unchanged.
     */
    public static double getFOVForViewportHeightWithScale(float vph, float ppi) {
        float normalPPI = ppi / PPI_BASE;
        float scale = vph / normalPPI;
        double fov = getFOVForViewportHeight(scale);

        return fov;
    }
}

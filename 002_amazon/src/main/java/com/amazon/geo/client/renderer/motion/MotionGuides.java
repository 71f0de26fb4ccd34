package com.amazon.geo.client.renderer.motion;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.DetailLevel;
import com.amazon.geo.client.renderer.MapCameraInterface;
import com.amazon.geo.client.renderer.math.Matrix4d;
import com.amazon.geo.client.renderer.math.Vector3d;

/**
 * This class is meant to contain all sorts of common camera motion equations that can be used to
 * move the camera for our various motions.
 */
public class MotionGuides {

    /**
     * Static tuning values shared by all instances and set once through initializeConstants.
     */
    private static float m_touch_zoom_multiplier = 0.0f;

    private static double m_camera_max_pitch_allowed = 0.0;
    private static double m_camera_pitch_factor = 60.0;
    private static boolean m_use_pitch_zones = false;
    private static final String TAG = MapsLog.getTag(MotionGuides.class);

    public static void initializeConstants(final float touch_zoom_multiplier, final double camera_max_pitch_allowed,
                                           final double camera_pitch_factor, final boolean use_pitch_zones) {
        m_touch_zoom_multiplier = touch_zoom_multiplier;
        m_camera_max_pitch_allowed = camera_max_pitch_allowed;
        m_camera_pitch_factor = camera_pitch_factor;
        m_use_pitch_zones = use_pitch_zones;
    }

    // Local vars for getTiltPosition calculations.
    private final Vector3d focalPt = new Vector3d();
    private final Vector3d groundPt = new Vector3d();
    private final Vector3d tiltAxis = new Vector3d();
    /**
     * Scratch vectors and matrix are reused, so getTiltPosition is not reentrant.
     */
    private final Matrix4d tiltIdentity = Matrix4d.identity();

    /**
     * Use this to get the camera rotated around the ground-based pivot point, with a new
     * pitch angle. Results are outputted in the OUT Vector3d.
     *
     * @param oldCameraPos Existing position.
     * @param pitchRads    In Radians.
     * @param cameraDirAxis     The camera z-axis vector.
     * @param cameraUpAxis     The camera up vector.
     * @param output       OUT. A new location, rotating around the pivot point.
     */
    @ThreadRestricted("Renderer")
    public void getTiltPosition(final Vector3d oldCameraPos, final double pitchRads,
                                final Vector3d cameraDirAxis, final Vector3d cameraUpAxis,
                                final Vector3d output) {
        // Find the point of pitch, the place where the camera's current angle hits the map.
        groundPt.set(0, 0, 0);
        // The focal point is where the view ray meets the plane through the origin with normal +Z.
        cameraDirAxis.intersectPlane(oldCameraPos, groundPt, zAxis, focalPt);

        // Prepare the axis of rotation.
        // The "right" vector we pass in is actually an out-param.
        final Vector3d right = groundPt;
        cameraUpAxis.cross(cameraDirAxis, right);
        // Up cross dir gives the left axis, so it is negated to rotate about the right axis.
        right.scale(-1, right);

        // Now rotate the camera around the pivot point.
        tiltIdentity.toIdentity();
        final Vector3d rotatingPt = tiltAxis;
        rotatingPt.copy(oldCameraPos);
        rotatingPt.rotate(focalPt, right, pitchRads, tiltIdentity, output);
    }

    private final double[] extents = new double[2];  // look at 0

    /**
     * Returns the "zoom factored" output needed to move the camera closer or farther from the given position.
     *
     * @return The current 'zoomFactor', applied to touch input.
     */
    public double getZoomFactor(final MapCameraInterface mapCameraInterface, final double cameraZ) {
        mapCameraInterface.getRigidWorldExtentsWithZ(cameraZ, extents);
        // Only the first extent is used, scaled by the touch zoom multiplier, which stays 0 until
        // initializeConstants is called.
        return extents[0] * m_touch_zoom_multiplier;
    }

    // Pitch zone targets in radians: 20, 30, 45 and 60 degrees.
    private static final double pitch0 = 0.34906585;
    private static final double pitch1 = 0.523598776;
    private static final double pitch2 = 0.785398163;
    private static final double pitch3 = 1.04719755;

    // for touch_swipe tilt, we do not want the camera to pitch to fill up the max fov area on the initial
    // camera transfer.  This FOV_MAX_DIFF dictates an expectation of the max fov the camera should have
    // on it's initial flight after a touch tilt of PI / FOV_START_PITCH radians.
    public static final double FOV_MAX_DIFF = 23.0;
    /**
     * FOV_ZOOM_OUT_RATE and FOV_ZOOM_IN_RATE are float literals widened to double, so their values
     * are not exactly 0.8.
     */
    public static final double FOV_START_PITCH = 0.5;
    public static final double FOV_ZOOM_OUT_RATE = 0.8f; // fraction of the desired fov to use
    public static final double FOV_ZOOM_IN_RATE = 0.8f; // fraction of the desired fov to use

    // set constant vectors to avoid allocation
    final Vector3d vector = new Vector3d();
    final Vector3d zAxis = new Vector3d(0, 0, 1);
    final Vector3d zAxisNeg = new Vector3d(0, 0, -1);

    /**
     * Use the camera's Z-altitude to calculate the "ideal" pitch angle (in radians) that we should
     * target for a viewport position. When zoomed in more deeply, we want to pitch more. As we move
     * to outer levels, further away, we want to pitch closer to an overhead view. Returns the number of
     * radians for the smooth pitch transfer to target.
     *
     * @param mapCameraInterface The current map camera
     * @param goalPosition       The camera target or "seek" location. Could represent a position at the viewer's
     *                           gaze target or actual camera position.
     * @return The possible pitch in radians.
     */
    public static double getPitchTargetForPosition(final MapCameraInterface mapCameraInterface, final Vector3d goalPosition) {
        // No tilt allowed: use an overhead view and return "zero" radians.
        if (mapCameraInterface.isTiltCurrentlyAllowed() == false) {
            return 0;
        }

        // Inverse to altitude: with factor 60, z = 120 gives 0.5 rad before the cap. A z at or
        // near 0 gives a huge or infinite value, which the cap then limits.
        if (!m_use_pitch_zones) {
            // Pitch falls off with altitude, capped at the configured maximum.
            final double targetPitch = m_camera_pitch_factor / goalPosition.z;

            return Math.min(targetPitch, m_camera_max_pitch_allowed);
        }

        // Position zones: pitch is interpolated between the targets as the altitude crosses them.
        final float zoneAltitude0 = DetailLevel.getTopOfDepthLevel(5);
        final float zoneAltitude1 = DetailLevel.getTopOfDepthLevel(10);
        final float zoneAltitude2 = DetailLevel.getTopOfDepthLevel(15);
        final float zoneAltitude3 = DetailLevel.getTopOfDepthLevel(18);

        double targetPitch;

        // the difference between two specific depth levels of seek positions along z-axis
        // where passing levels will progress pitch positions
        final float zInterval05_10 = zoneAltitude0 - zoneAltitude1;
        final float zInterval10_15 = zoneAltitude1 - zoneAltitude2;
        final float zInterval15_18 = zoneAltitude2 - zoneAltitude3;
        // Above zone 0 the pitch stays at 20 degrees and below zone 3 at 60; in between it is
        // linear in z, continuous at each zone boundary.
        if (goalPosition.z >= zoneAltitude0) {
            targetPitch = pitch0;
        }
        else if (goalPosition.z >= zoneAltitude1) {
            // we are between zoneAltitude0 and 1
            // as the alt progresses to 1, fraction should move from 0 to 1.
            // we proportionally convert this to a number of radians to add to the target pitch.
            final double fraction = (zoneAltitude0 - goalPosition.z) * (pitch1 - pitch0) / zInterval05_10;
            targetPitch = pitch0 + fraction;
        }
        else if (goalPosition.z >= zoneAltitude2) {
            final double fraction = (zoneAltitude1 - goalPosition.z) * (pitch2 - pitch1) / zInterval10_15;
            targetPitch = pitch1 + fraction;
        }
        else if (goalPosition.z >= zoneAltitude3) {
            final double fraction = (zoneAltitude2 - goalPosition.z) * (pitch3 - pitch2) / zInterval15_18;
            targetPitch = pitch2 + fraction;
        }
        else {
            targetPitch = pitch3;
        }

        return targetPitch;
    }
}

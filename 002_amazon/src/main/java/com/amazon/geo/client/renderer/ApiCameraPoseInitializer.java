package com.amazon.geo.client.renderer;

import android.os.Bundle;

import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.bootstrap.MapDescriptor;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.mapsv2.model.internal.ICameraPositionPrimitive;

/**
 * Implementation of {@link CameraPoseInitializer} with API specific logic.
 */
public class ApiCameraPoseInitializer implements CameraPoseInitializer {
    private static final boolean DEBUG = false;
    private static final String TAG = MapsLog.getTag(ApiCameraPoseInitializer.class);

    /**
     * Key under which the camera pose sub-bundle is stored; saveCurrentCameraPose and
     * extractInitialCameraPose must use the same keys.
     */
    private static final String MAP_STATE_BUNDLE_KEY = "amzn:mapState";
    private static final String MAP_STATE_CAMERA_POSE_KEY = "cameraPose";

    private final MapContext mMapContext;
    private ICameraPositionPrimitive mOptionsCameraPosition;

    public ApiCameraPoseInitializer(MapContext mapContext) {
        mMapContext = mapContext;
    }

    /**
     * Sets the ICameraPositionPrimitive that will be used to initialize the MapContext
     * if there is no saved pose for this context.
     *
     * @param pose The intended initial pose.
     */
    public void setOptionsCameraPosition(ICameraPositionPrimitive pose) {
        mOptionsCameraPosition = pose;
    }

    /**
     * Gets the initial pose for the specified MapContext.
     *
     * @param mapControl The MapContext for which to compute the initial pose.
     * @param state The saved state bundle.
     * @return The initial MapCameraPose.
     */
    @Override
    public MapCameraPose extractInitialCameraPose(MapControl mapControl, Bundle state) {
        MapDescriptor map = mapControl.getMapDescriptor();
        MapCameraPose pose = null;

        // Check for static map state.
        if (state != null) {
            Bundle mapState = state.getBundle(MAP_STATE_BUNDLE_KEY);
            if (mapState != null) {
                // The class loader is set so the parcelable pose can be unmarshalled from the
                // restored bundle.
                mapState.setClassLoader(MapContext.class.getClassLoader());
                pose = mapState.getParcelable(MAP_STATE_CAMERA_POSE_KEY);
            }
        }

        double x, y, z;
        float roll, pitch;

        // Order: a valid saved pose wins; an invalid saved pose skips the options position and
        // falls back to the map's start pose.
        if (pose != null) {
            if (isPoseValid(pose, map)) {
                return pose;
            }
            MapsLog.wtf(TAG,
                    "Received invalid initial camera position, leaving default in place.");
            MapsLog.debug(TAG, "Received invalid initial camera position, "
                    + "leaving default in place. Invalid position is : "
                    + "[x,y,z,roll,pitch] [" + pose.getX() + "," + pose.getY() + ","
                    + pose.getZ() + "," + pose.getRoll() + "," +  pose.getPitchClassical() + "]");

            // No saved pose, use the options camera position if possible
        } else if (mOptionsCameraPosition != null) {
            MapsLog.debug("TAG", DEBUG, "Initial position from options: " + mOptionsCameraPosition);
            // The options position is clamped to the map's limits, unlike a saved pose, which is
            // used only when already valid.
            MapCameraPose cameraPose = mMapContext.convert(mOptionsCameraPosition);
            cameraPose = map.clampCameraPose(cameraPose);
            return cameraPose;
        }

        Vector3d cameraStart = map.getCameraStart();
        x = cameraStart.x;
        y = cameraStart.y;
        z = cameraStart.z;
        roll = 0;
        pitch = 0;
        // The fallback starts at the map's camera start with no roll or pitch.
        pose = new MapCameraPose(x, y, z, roll, pitch);
        return pose;
    }

    /**
     * Checks whether the given MapCameraPose is within constraints of a MapDescriptor.
     *
     * @param cameraPose The MapCameraPose to validate.
     * @param map        The MapDescriptor against which to validate.
     * @return Whether the MapCameraPose is within viable constraints.
     */
    private boolean isPoseValid(MapCameraPose cameraPose, MapDescriptor map) {
        return map.isCameraPositionValid(cameraPose.getX(), cameraPose.getY(), cameraPose.getZ(),
                cameraPose.getRoll(), cameraPose.getPitchClassical());
    }

    /**
     * Saves the MapCameraPose of the specified MapContext inside of the specified Bundle.
     *
     * @param mapControl The mapControl for which to save the MapCameraPose.
     * @param state        The Bundle for which to save the MapCameraPose.
     */
    @Override
    public void saveCurrentCameraPose(MapControl mapControl, Bundle state) {
        MapCameraInterface mapcam = mapControl.getCamera();

        // Nothing is written when there is no camera, so a later restore falls back to options or
        // the default start.
        if (mapcam != null) {
            Bundle mapState = new Bundle();
            MapCameraPose cameraPose = new MapCameraPose(mapcam.getPosition(),
                    (float) mapcam.getRoll(), (float) mapcam.getPitch());
            mapState.putParcelable(MAP_STATE_CAMERA_POSE_KEY, cameraPose);
            state.putBundle(MAP_STATE_BUNDLE_KEY, mapState);
        }
    }
}

package com.amazon.geo.client.renderer.motion;

import com.amazon.geo.client.renderer.MapCameraInterface;

/**
 * Describes a spatial path of motion for the camera to follow.
 */
public interface CameraArc {

    /**
     * Translates the arc by some amount.
     *
     * @param dx distance in x
     * @param dy distance in y
     */
    void translate(double dx, double dy);

    /**
     * Calculate the camera position and direction (pitch) at some percentage along the path.
     *
     * @param t        % progress along the path, where 0 is beginning and 1 is end inclusive
     * @param kCamera the current camera.
     * @return the position and pitch of the camera along the arc, such that [x, y, z, pitch].
     */
    double[] updateForT(double t, MapCameraInterface kCamera);
}

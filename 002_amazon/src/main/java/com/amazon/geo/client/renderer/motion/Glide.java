package com.amazon.geo.client.renderer.motion;

import com.amazon.geo.client.renderer.MapCameraInterface;
import com.amazon.geo.client.renderer.math.Vector3d;

public interface Glide {

    /**
     * Called once before updates; DefaultGlide uses it only to start prefetching the destination.
     */
    void start(MapCameraInterface camera);

    /**
     * Performs a time dependent update of this glide.
     *
     * @param camera the camera to modify
     * @return a boolean representing if the glide thinks it has completed
     */
    boolean update(MapCameraInterface camera);

    /**
     * Called on completion, for final glides with deceleration.
     *
     * @param camera the camera to finish
     */
    void finish(MapCameraInterface camera);

    /**
     * A glide set to be uninterruptible before the start of an animation may become interruptible when the animation has progressed a certain distance.
     *
     * @return true if the glide can be interrupted
     */
    boolean isInterruptible();

    /**
     * Interrupts the glide, and may snap to the end.
     *
     * @param currentCamera the camera to interrupt
     */
    void interrupt(MapCameraInterface currentCamera);


    /**
     * Indicates if this glide intends to prefetch data for the target destination once started.
     */
    void usePrefetching(boolean onOff);


    /**
     * Indicates if this glide will preload map data when started
     */
    boolean isPrefetching();

    /**
     * Translation in Visual Meters on X and Y
     */
    void translate(double vmdx, double vmdy);

    /**
     * Returns the target destination of the glide
     */
    Vector3d getGlideDestination();
}

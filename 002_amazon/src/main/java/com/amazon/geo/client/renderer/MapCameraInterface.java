package com.amazon.geo.client.renderer;

import android.graphics.Rect;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.renderer.bootstrap.MapDescriptor;
import com.amazon.geo.client.renderer.math.BoundingBox;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.motion.Glide;

import javax.microedition.khronos.opengles.GL11;

public interface MapCameraInterface {

    void onFocalRegionChanged(Rect focalRegion);

    Rect getFocalRegion();

    void setFocalRegionController(FocalRegionController focalRegionController);

    /**
     * Resume movement events and glide events. Must balance calls to
     * {@link #suspendMovementEvents()}.
     */
    void resumeMovementEvents();

    /**
     * Suspend movement and glide events. Must balance calls to
     * {@link #resumeMovementEvents()}.
     */
    void suspendMovementEvents();

    void addGlideListener(MapCameraGlideListener listener);

    void removeGlideListener(MapCameraGlideListener listener);

    void addMovementListener(MapCameraMovementListener listener);

    void removeMovementListener(MapCameraMovementListener listener);

    void addStopListener(MapCameraStopListener l);

    void removeStopListener(MapCameraStopListener l);

    /**
     * Maps a height to a detail level.
     */
    int getDetailForZ(float f);

    boolean is3DLookAround();

    /**
     * Updates the camera for the current frame.
     * 
     * @param aTime
     *            The time at which the frame is being rendered.
     */
    boolean onFrame(final long aTime);

    /**
     * Forces the camera to apply all camera state changes immediately.
     */
    void forcePushView();

    MapCameraGlide getGlider();

    boolean onSnoozeFrame(long currFramePresentationTime);

    boolean isTiltCurrentlyAllowed();

    @ThreadRestricted("Renderer")
    void initRenderer();

    /**
     * Unlike cancelGlide, this implies cancellation without waiting for the next frame.
     */
    boolean cancelGlideImmediate();

    void processGestureEnd();

    /**
     * Gets the field of view of the camera.
     * 
     * @return The field of view of the camera in degrees
     */
    double getFOV();

    /**
     * Gets the delta field of view of the camera.
     * 
     * @return The delta field of view
     */
    public double getFOVDelta();

    /**
     * Pushes the provided viewport to the GL pipeline, updating the
     * viewport.
     * 
     * @param aWidth
     *            The new width.
     * @param aHeight
     *            The new height.
     * @param gl
     *            The current gl context.
     */
    public void pushViewport(float aWidth, float aHeight, GL11 gl);

    /**
     * Returns the view frustum of the camera as a modelview matrix of size 4
     * by 4 in column major format.
     * 
     * @return The modelview matrix
     */
    double[] getModelview();

    /**
     * Returns the view frustum of the camera as a projection matrix of size 4
     * by 4 in column major format.
     * 
     * @return The projection matrix
     */
    float[] getProjection();

    /**
     * Writes the inverse of the current MVP into the given array.
     */
    void mvpInverse(double[] aOutput);

    /**
     * Returns the minimum altitude allowed for the camera.
     */
    double getFloor();

    /**
     * Set the floor to a given height above the world
     * 
     * @param aBaselineHeight
     */
    void setFloor(final float aBaselineHeight);

    /**
     * Reset the floor to the current default.
     */
    void resetFloor();

    /**
     * Returns the maximum altitude allowed for the camera.
     */
    double getCeiling();

    float getMapHeight();

    float getMapWidth();

    float getPPI();

    /**
     * Sets the display orientation.
     *
     * @param aOrientationDegrees
     *            in Display.Rotation
     */
    void setDisplayOrientation(final int aOrientationDegrees);

    void setMap(MapDescriptor map);

    /**
     * Computes the matrices for the current camera state.
     */
    void computeView();

    void sync();

    boolean isDirty();

    /**
     * The GL Viewport in which the camera is rendering
     * 
     * @return [x,y,width,height] viewport dimensions
     */
    int[] getViewport();

    /**
     * Determines the world distance covered by one screen pixel at the given z.
     */
    public double getWorldPerScreenAtZ(double zOrZDepth);

    /**
     * Inverse of getWorldPerScreenAtZ.
     */
    double getZFromWorldPerScreen(double worldPerScreen);

    double getWorldWidth();

    /**
     * Builds the rigid world extents at a specific height.
     * 
     * @param aZ
     *            The height to use for the bound calculation
     * @param anOut
     *            Receives the extents
     */
    void getRigidWorldExtentsWithZ(double aZ, double[] anOut);

    /**
     * Gets the viewport bounds with an x,y,width, height
     */
    BoundingBox getViewportBounds();

    /**
     * Transforms a window point to a model point.
     */
    void convertScreenToWorld(float winX, float winY, double winZ, Vector3d location);

    /**
     * Transforms a 3D point to a 2D window point.
     */
    void convertWorldToScreen(double objX, double objY, double objZ, float winXY[]);

    /**
     * Sets the pose, which is a group of parameters describing where the camera is.
     */
    void setPose(MapCameraPose pose);

    /**
     * Sets the camera to the given position.
     */
    void setPosition(Vector3d pos, boolean updateAltitude);

    /**
     * Sets the camera to the given position.
     */
    void setPosition(Vector3d pos);

    /**
     * Sets the camera to the given position.
     */
    void setPosition(double x, double y, double z, boolean updateAltitude);

    /**
     * Sets the camera to the given position.
     */
    void setPosition(double x, double y, double z);

    /**
     * Returns the position of the camera
     */
    Vector3d getPosition();

    void getCurrentPanDeltaWorld(Vector3d out);

    void setMapCameraFrameListener(MapCameraFrameListener frameListener);

    /**
     * Starts a deceleration glide for the given world velocity.
     */
    boolean startDecelerationGlide(Vector3d vWorld);

    /**
     * Snap to north if rolled to within some threshold of north.
     * 
     * @param snapThreshold
     *            The roll angle threshold for "north"
     */
    public void snapToNorth(double snapThreshold);

    /**
     * Orbits - changes the roll - around the world's up axis
     * 
     * @param dz
     */
    void orbitByRadians(double dz);

    /**
     * Tilts by dx
     */
    void tiltByRadians(double dx);

    /**
     * Translates the camera by a displacement given in screen pixels.
     * 
     * @param vPixel
     *            Delta pixels along x and y
     * @param animate
     *            If this displacement should be applied with easing
     */
    public void translateByScreenCoordinatesXY(Vector3d vPixel, boolean animate);

    public void translateByScreenCoordinatesXY(Vector3d vPixel);

    /**
     * @param vWorld
     *            - the vector to translate by
     * @param animate
     *            - whether to apply easing
     */
    public void translate(Vector3d vWorld, boolean animate);

    public void translate(Vector3d vWorld);

    void zoomOutTowardWorld(double dWorldZ, double dWorldH);

    void zoomOutTowardScreen(float dx, float dy);

    void zoomInTowardWorld(double dWorldZ, double dWorldH);

    void zoomInTowardScreen(float dx, float dy);

    void zoomWithMagnitude(double magnitude);

    void zoomWithMagnitude(double magnitude, boolean applyEase);

    /**
     * Sets the altitude offset for the map
     */
    void setAdjustmentAddon(double mapElevation, double altitudeSealevel, double altitudeBaseline);

    /**
     * Returns true if the map is within the glide state.
     */
    boolean isGliding();

    /**
     * Cancels any active Glide.
     * 
     * @return True if the Glide was cancelled or not active, false if it was not cancelled.
     */
    boolean cancelGlide();

    /**
     * Sets the given Glide on the camera.
     * 
     * @param aGlide
     *            The glide to set.
     */
    public long setCustomGlide(final Glide aGlide);

    public Glide getGlide();

    public long getGlideId();

    double getPitch();

    void setPitch(final double pitch);

    void setPitch(final double anAngle, final double aMin);

    double getRoll();

    void setRoll(final double aAngleInRadians);

    void setMapState(final boolean mapDefaulted);

    void setDirtyFrames(final int aDirtyFrames);

    int getDepthLevelForZ(final double zValue);

    void enableAndSetCameraRestrictions(MapCameraBounds cameraBounds);

    void bounceToTiltBoundary();

    void setManipulation(final MapManipulation manipulation);

    boolean hasFrameListener();

    long getNodeUnderCamera();

    /**
     * Raised when the camera state changes due to interaction or animation
     */
    public enum MapManipulation {
        /**
         * The manipulation currently driving the camera. Glides set it before they start.
         */
        None, Panning, Zooming, Tilting, Rolling,
    }

    /**
     * Returned where no glide could be started, although some glide methods return 0 instead.
     */
    public static final long NO_GLIDE_ID = -1;

}

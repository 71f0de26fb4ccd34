/*
 * Declares the map camera contract: position, pitch, roll and height limits; screen/world
 * conversion; projection and viewport helpers; the glide lifecycle; frame callbacks; listeners;
 * and focal-region updates. getGlider exposes the MapCameraGlide that starts animated moves. That
 * class builds a new glide only after cancelGlide returns true, and otherwise reports NO_GLIDE_ID
 * or false. Methods marked ThreadRestricted("Renderer") belong on the renderer thread.
 */
package com.amazon.geo.client.renderer;

import android.graphics.Rect;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.renderer.bootstrap.MapDescriptor;
import com.amazon.geo.client.renderer.math.BoundingBox;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.motion.Glide;

import javax.microedition.khronos.opengles.GL11;

public interface MapCameraInterface {
    /**
     * The kind of motion the camera is under. MapCameraGlide sets Rolling, Zooming or Panning when
     * it starts a rotation, zoom or velocity glide.
     */
    enum MapManipulation {
        None,
        Panning,
        Zooming,
        Tilting,
        Rolling
    }

    /**
     * Fills the caller's array rather than returning a new one.
     */
    void getRigidWorldExtentsWithZ(double z, double[] extents);
    /**
     * MapCameraGlide passes world units per pixel of a reveal rectangle here to choose a glide
     * height.
     */
    double getZFromWorldPerScreen(double wps);

    void setMap(MapDescriptor mapDescriptor);
    void translateByScreenCoordinatesXY(Vector3d deltaPixels);
    void translateByScreenCoordinatesXY(Vector3d deltaPixels, boolean byUser);
    void forcePushView();
    void computeView();

    @ThreadRestricted("Renderer")
    void initRenderer();

    // Adjustments & tilt bounds
    boolean isTiltCurrentlyAllowed();
    void processGestureEnd();

    int getDepthLevelForZ(double z);
    int getDetailForZ(float z);

    void sync();

    double getPitch();
    void setPitch(double angle);
    void setPitch(double angle, double distanceMetersFromCenterLat);
    boolean is3DLookAround();
    /**
     * MapCameraGlide clamps glide destinations with the ceiling first and the floor second, so the
     * floor wins if the two cross.
     */
    double getFloor();
    double getCeiling();
    void setFloor(float floor);
    void resetFloor();
    MapCameraGlide getGlider();

    double getRoll();
    void setRoll(double roll);

    int[] getViewport();
    Vector3d getPosition();
    void setPosition(Vector3d position);
    void setPosition(double x, double y, double z);
    void setPosition(double x, double y, double z, boolean disableGestures);
    void setPosition(Vector3d position, boolean disableGestures);
    void translate(Vector3d deltaPixels);
    void translate(Vector3d deltaPixels, boolean disableGestures);
    void orbitByRadians(double radians);
    void tiltByRadians(double radians);
    void bounceToTiltBoundary();
    void setManipulation(MapManipulation value);
    void zoomInTowardScreen(float centerX, float centerY);
    void zoomOutTowardScreen(float centerX, float centerY);
    void zoomInTowardWorld(double centerX, double centerY);
    void zoomOutTowardWorld(double centerX, double centerY);
    void snapToNorth(double snapHeadingThresholdRadians);
    double getWorldPerScreenAtZ(double z);
    /**
     * MapCameraGlide passes a bounding box's width and height and glides to the returned height.
     */
    double getZToRevealBounds(double w, double h);
    void enableAndSetCameraRestrictions(MapCameraBounds mapCameraBounds);
    void setPose(MapCameraPose pose);

    // Glide subsystem
    boolean startDecelerationGlide(Vector3d velocity);
    /**
     * Takes an externally built glide, while MapCameraGlide goes through its own setGlide path.
     */
    long setCustomGlide(Glide glide);
    void zoomWithMagnitude(double magnitude);
    void zoomWithMagnitude(double magnitude, boolean zoomIn);

    /**
     * The return value must be checked before calling setGlide(...).
     */
    boolean cancelGlide();
    boolean cancelGlideImmediate();
    long getGlideId();
    boolean isGliding();
    Glide getGlide();
    boolean onFrame(long tFrame);

    boolean onSnoozeFrame(long tSnoozeDuration);

    float getMapWidth();
    float getMapHeight();

    void setMapState(boolean down);
    void setDisplayOrientation(int orientation);

    void setAdjustmentAddon(double pitch, double roll, double headingRadians);

    double getWorldWidth();
    long getNodeUnderCamera();
    void convertScreenToWorld(final float screenX, final float screenY, final double z, final Vector3d result);
    void convertWorldToScreen(double worldX, double worldY, double worldZ, float[] screenCoords);

    double getFOV();

    // Projection matrix and matrix helpers
    float getPPI();
    void pushViewport(float width, float height, GL11 gl);
    float[] getProjection();
    void mvpInverse(double[] inverseMVP);
    double[] getModelview();
    void setDirtyFrames(int dirtyFrames);
    boolean isDirty();

    /**
     * The adjuster's per-frame methods are restricted to the renderer thread.
     */
    void setFrameAdjuster(MapCameraFrameAdjuster mapCameraFrameAdjuster);

    /**
     * Must be set on the renderer thread, the same thread its onCameraFrame is restricted to.
     */
    @ThreadRestricted("Renderer")
    void setFrameListener(MapCameraFrameListener mapCameraFrameListener);

    boolean hasFrameAdjuster();

    BoundingBox getViewportBounds();

    // Listeners
    void removeStopListener(MapCameraStopListener listener);
    void addStopListener(MapCameraStopListener listener);
    void addGlideListener(MapCameraGlideListener listener);
    void removeGlideListener(MapCameraGlideListener listener);
    void addMovementListener(MapCameraMovementListener listener);
    void removeMovementListener(MapCameraMovementListener listener);
    void suspendMovementEvents();
    void resumeMovementEvents();

    // Focal region
    void setFocalRegionController(FocalRegionController controller);
    void onFocalRegionChanged(FocalRegionController.Type type, Rect newRegion);

    Rect getFocalRegion();

    /**
     * MapCameraGlide returns this from glide methods when cancelGlide returns false. Callers
     * compare against it to detect that no glide started.
     */
    public static final long NO_GLIDE_ID = -1L;
}

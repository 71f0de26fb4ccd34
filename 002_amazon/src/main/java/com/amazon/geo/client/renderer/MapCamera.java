/*
 * Keeps the map camera's state (world position, roll, pitch, vertical field of view and pixel
 * viewport) and turns it into projection and modelview matrices for the renderer thread. Gesture
 * calls (translate, zoom, tilt, orbit) and glides change position and angles through setPosition,
 * setRoll and setPitch. These clamp height, wrap x across the world width, clamp y and raise a
 * dirty flag that fires movement listeners once per dirty cycle. Each frame, onFrame advances the
 * active glide and lets an optional frame listener adjust the camera, computeView rebuilds the
 * matrices and clears the flag, and sync pushes everything to the native peer through
 * NativeCamera. setMapViewportBounds or pushViewport must run before computeView, because the
 * aspect ratio and FOV come from the viewport.
 */
package com.amazon.geo.client.renderer;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Surface;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.maps.annotations.GuardedBy;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.bootstrap.MapDescriptor;
import com.amazon.geo.client.renderer.math.BoundingBox;
import com.amazon.geo.client.renderer.math.Maths;
import com.amazon.geo.client.renderer.math.Projector;
import com.amazon.geo.client.renderer.math.Quaternion;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.math.Vector3f;
import com.amazon.geo.client.renderer.motion.Glide;
import com.amazon.geo.client.renderer.motion.GlidePool;
import com.amazon.geo.client.renderer.motion.MotionGuides;
import com.amazon.geo.client.renderer.prefetch.MapPrefetcher;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL11;

public class MapCamera implements MapCameraInterface {
    /**
     * Number of idle frames after which stop listeners fire. checkCameraStopped compares with ==,
     * so a still period fires only once, on its second idle frame.
     */
    private static final int FIRE_STOPPED_THRESHOLD = 2;
    /**
     * Per-axis change below which setPosition and zoomWithMagnitude treat the camera as unmoved
     * and leave the dirty flag alone; a move of 1e-7 on every axis fires nothing.
     */
    private static final double FIRE_MOVEMENT_EPSILON = 0.000001;
    /**
     * Static, so setMap on any instance replaces the ceiling seen by every instance; clampZ caps
     * position.z to it.
     */
    private static double mCameraCeiling = 2000000;
    private static final float PPI_TILESET = 324f;

    @Override
    public double getZFromWorldPerScreen(double worldPerScreen) {
        // Converts the world span that should fill the view height into a camera height, using the
        // current vertical FOV and the viewport height in pixels.
        return MapCameraConstants.getZFromWorldPerScreen(worldPerScreen, fov, getViewport()[3]);
    }
    
    @Override
    public double getWorldPerScreenAtZ(double z)
    {
        return MapCameraConstants.getWorldPerScreen(z, fov, getViewport()[3]);
    }
       
    /**
     * Written from any thread; readers copy it into a local first so the null check and the calls
     * that follow use the same listener.
     */
    private volatile MapCameraFrameListener mFrameListener;
    /**
     * Vertical field of view in degrees (callers convert fov / 2 to radians). fovBase is the value
     * derived from the viewport, and getFOVDelta reports the difference.
     */
    private double fov;
    private double fovBase;

    /**
     * View size in pixels, raised to at least 1e-5 by setMapViewportBounds so later divisions by
     * these values never divide by zero.
     */
    protected float mapHeight;
    protected float mapWidth;
    private float xdpi;
    private float ydpi;
    /**
     * Fixed at construction from the larger of xdpi and ydpi; later orientation changes reload the
     * dpi fields but not this value.
     */
    private final float mPPI;

    private final MapCameraConfig mMCConfig;
    
    private final MapCameraGlide mMCGlide;
    private final GlidePool glidePool;
    
    private final MotionGuides motionGuides = new MotionGuides();
    private final MapRendererQueue mMapRendererQueue;
    private MapCameraBounds mCameraBounds;
    private boolean hyperCameraEnabled = true;
    private final Resources mResources;
    protected int mDisplayOrientation;

    /**
     * Scratch objects reused by translateByScreenCoordinatesXY so each pan step allocates nothing.
     */
    private final Vector3d worldMovement = new Vector3d();
    private final double[] worldExtent = new double[2];

    @ThreadRestricted("Renderer")
    private final double[] mCameraLocalModelview = new double[16];
    private final Quaternion rollQuat = new Quaternion();
    private final Quaternion pitchQuat = new Quaternion();
    private final Quaternion orientation = new Quaternion();

    /**
     * -PI/2 is the default pitch angle; is3DLookAround compares against it exactly, and the
     * one-argument setPitch always restores it.
     */
    private double pitchAngle = -Math.PI / 2.0;
    private final Vector3d pitchAxisVector = new Vector3d();
    private final Vector3f htPixelOffset = new Vector3f();

    private final Vector3d position = new Vector3d();

    /**
     * Pitch in radians, 0 looking straight down; tilt gestures keep it mostly between a negative
     * limit and the position's pitch target. newRoll is the roll in radians, normalised by
     * setRoll.
     */
    private double pitch;
    private double newRoll;
    /**
     * Set by setPositionDirtyWithAutomatedSetTo and cleared by computeView, so movement listeners
     * fire only on the false-to-true transition, at most once between two computeView calls.
     */
    private final AtomicBoolean positionDirty = new AtomicBoolean(false);

    /**
     * Active glide or null. glideId is pre-incremented by setGlide, so the first glide gets id 2;
     * getGlideId reports -1 while no glide runs.
     */
    private Glide glide;
    private long glideId = 1;

    private MapManipulation mManipulation;

    private final Object mutexMapState = new Object();
    /**
     * Left, top, right and bottom of the focal region in pixels, cast to short for the native
     * peer, so values above 32767 do not survive the cast.
     */
    private final short[] focalRegion = new short[4];
    private final double[] planes = new double[2];
    /**
     * One-shot values handed to the native peer by the next sync, then reset there; wrapNextSync
     * is raised when x wraps around the world.
     */
    private int forceDirtyFrames = 0;
    private boolean wrapNextSync;

    /**
     * Volatile and replaced by fresh arrays in computeView rather than filled in place, so other
     * threads read a finished matrix.
     */
    private volatile float[] projection = new float[16];
    private volatile double[] modelview = new double[16];
    private final float[] omodelview = new float[16];
    private final int[] viewport = new int[4];

    private final Vector3d lastPosition = new Vector3d();
    private long lastPositionUpdateTime;
    private volatile boolean cameraMoved = false;
    private int cameraSleepFrames = 0;

    /**
     * minX, maxX, minY, maxY of the world; setMap makes it the square 0..worldSize. getWorldBounds
     * hands out this live array.
     */
    private final double[] worldBounds = new double[4];

    private final Rect mFocalRegion = new Rect();
    private boolean mFocalRegionDirty = true;

    /**
     * Reused task queued by onFocalRegionChanged so NativeCamera.setToDirty runs on the renderer
     * thread.
     */
    private final Runnable mSetToDirtyTask = new Runnable() {
        @Override
        public void run() {
            setToDirty();
        }
    };

    /**
     * Offset added to the eye position in computeView and sent with the position in sync; set by
     * setAdjustmentAddon and cleared when the hyper camera is switched off.
     */
    private final Vector3d decoratorAdjustment = new Vector3d();

    /**
     * setDisplayOrientation must run before mPPI is computed because it loads xdpi and ydpi from
     * the display metrics; glidePool is built before MapCameraGlide, which receives it.
     */
    MapCamera(Resources resources,
            MapRendererQueue mapRendererQueue,
            MapPrefetcher mapPrefetcher,
            NativeSystemBridgeConfig systemBridgeConfig) {
        mMapRendererQueue = mapRendererQueue;
        mResources = resources;
        setDisplayOrientation(Surface.ROTATION_0);

        mPPI = Math.max(xdpi, ydpi);
        mMCConfig = new MapCameraConfig(systemBridgeConfig);
        MotionGuides.initializeConstants(mMCConfig.touch_zoom_multiplier,
                mMCConfig.camera_max_pitch_allowed, mMCConfig.camera_pitch_factor,
                mMCConfig.camera_use_pitch_zones);
        this.glidePool = new GlidePool(systemBridgeConfig);
        mMCGlide = new MapCameraGlide(this, mMCConfig, glidePool, mapPrefetcher);
        pitchAngle = -Math.PI / 2.0;
    }

    @Override
    @ThreadRestricted("Renderer")
    public void initRenderer() {
        // Copies the configured camera tuning values into the native camera; runs on the renderer
        // thread.
        NativeCamera.syncKnobs(mMCConfig.compatibilityMode, mMCConfig.fixedFov,
                mMCConfig.cameraSlightMovementEpsilon, mMCConfig.fcpInterpolateLowPitch,
                mMCConfig.fcpInterpolateHighPitch, mMCConfig.fcpInterpolateFactor,
                mMCConfig.camera_min_fcp, mMCConfig.camera_ncp_tilt_max_z, mMCConfig.camera_ncp_tilt,
                mMCConfig.camera_ncp_flex_min_z, mMCConfig.camera_ncp_flex_ratio,
                mMCConfig.camera_base_ncp);
    }

    @Override
    public void setMap(MapDescriptor map) {
        // Replaces the static ceiling and sizes the wrap and clamp bounds to the map; glides get
        // the same world size for their own wrapping.
        mCameraCeiling = map.getMaxCameraHeight();
        double worldSize = map.getWorldSize();
        worldBounds[0] = 0.0;
        worldBounds[1] = worldSize;
        worldBounds[2] = 0.0;
        worldBounds[3] = worldSize;
        glidePool.setMapSize(worldSize);
    }

    @Override
    public void setPose(MapCameraPose pose) {
        // Position first, then roll and pitch. setRoll and setPitch always raise the dirty flag,
        // but only the first raise before the next computeView fires listeners, and it is reported
        // as user-driven.
        setPosition(pose.getX(), pose.getY(), pose.getZ());
        setRoll(pose.getRoll());
        setPitch(pose.getPitchClassical());
    }

    public double[] getWorldBounds() {
        return worldBounds;
    }

    public Vector3d getLastPosition() {
        return lastPosition;
    }

    public long getLastPositionUpdateTime() {
        return lastPositionUpdateTime;
    }

    @Override
    public MapCameraGlide getGlider() {
        return mMCGlide;
    }

    @ThreadRestricted("Renderer")
    private void deriveClippingPlanes(double[] planes) {
        // Writes near and far plane distances into planes[0] and planes[1]; the first pitch
        // argument is forced to 0 unless the camera is in 3D look-around.
        MapCameraUtils.deriveClippingPlanes(pitchAxisVector, fov, position,
                is3DLookAround() ? getPitch() : 0, getPitch(), mMCConfig, planes);
    }

    @ThreadSafe
    public void setMapViewportBounds(float w, float h) {
        mapWidth = w;
        mapHeight = h;

        // Prevents divide by 0.
        final float MAPVIEW_DIMENSION_MIN = 1e-5f;
        // Floors both sizes before the viewport is rounded up, so a zero-sized view still yields a
        // 1x1 viewport.
        if (mapHeight <= MAPVIEW_DIMENSION_MIN) {
            mapHeight = MAPVIEW_DIMENSION_MIN;
        }
        if (mapWidth <= MAPVIEW_DIMENSION_MIN) {
            mapWidth = MAPVIEW_DIMENSION_MIN;
        }

        viewport[0] = 0;
        viewport[1] = 0;
        // Rounded up, so a 1079.5-pixel view gets a 1080-pixel viewport.
        viewport[2] = (int) Math.ceil(mapWidth);
        viewport[3] = (int) Math.ceil(mapHeight);

        // FOV follows the view height measured in base-PPI pixels: on a screen with twice
        // PPI_BASE, a 1920-pixel height is treated as 960. Any earlier fov change is dropped
        // because fov is reset to fovBase.
        float ppiScale = mPPI / MapCameraConstants.PPI_BASE;
        fovBase = MapCameraConstants.getFOVForViewportHeight(viewport[3] / ppiScale);
        fov = fovBase;
        MapsLog.info(MapCameraConstants.TAG, "Derived FOVY", fovBase, "for screen height", viewport[3], "modified",
                viewport[3] / ppiScale);
    }

    @Override
    public void pushViewport(float width, float height, GL11 gl) {
        // Bounds come first so the GL viewport and the dimensions sent to the native peer use the
        // fresh viewport and FOV; height is passed before width to match syncPeerDimensions.
        setMapViewportBounds(width, height);

        gl.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);

        syncPeerDimensions(height, width, xdpi, ydpi, getFOV(), viewport);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void computeView() {
        // compareAndSet clears the dirty flag and tells the native peer once; a setPosition after
        // this point can raise the flag again and fire listeners anew.
        if (positionDirty.compareAndSet(true, false)) {
            firePeerCameraMoved(position);
        }

        // Planes are re-derived only when clampZ, setPitch, a tilt or the frame listener asked for
        // it.
        if (refreshClippingPlanes) {
            refreshClippingPlanes = false;
            deriveClippingPlanes(planes);
        }
        // Fresh arrays are published whole, so readers on other threads never see a half-written
        // matrix.
        final float[] newProjection = new float[16];
        // Aspect is viewport width over height; a 1080x1920 view gives 0.5625.
        Projector.perspectiveFOV(fov, (double) viewport[2] / viewport[3], planes[0], planes[1],
                newProjection);
        // The frustum is shifted so the camera's axis, and with it the target, goes through the
        // focal region's centre (the padded area); the view's centre until a region is set.
        updateFocalRegion();
        // An empty or inverted region leaves the shift entries as perspectiveFOV wrote them.
        if (focalRegion[2] > focalRegion[0] && focalRegion[3] > focalRegion[1]) {
            // A 1000-pixel-wide view with a region from 0 to 600 centres at 300 and gets 1 -
            // 600/1000 = 0.4; a centred region gives 0 on both axes.
            newProjection[8] = (float) (1.0 - (focalRegion[0] + focalRegion[2]) / (double) viewport[2]);
            newProjection[9] = (float) ((focalRegion[1] + focalRegion[3]) / (double) viewport[3] - 1.0);
        }

        // World to camera: undo the roll about Z, then the pitch about X (the camera looks down
        // -Z with north up at pitch 0), after moving the eye to the origin.
        rollQuat.fromAngleAxis(Vector3d.Z_AXIS, -getRoll());
        pitchQuat.fromAngleAxis(Vector3d.X_AXIS, -getPitch());
        Quaternion.multiply(pitchQuat, rollQuat, orientation);
        orientation.toMatrix4(mCameraLocalModelview);
        // The clone keeps the rotation-only matrix intact for omodelview while the copy gains the
        // translation.
        final double[] newModelview = mCameraLocalModelview.clone();
        final double eyeX = position.x + decoratorAdjustment.x;
        final double eyeY = position.y + decoratorAdjustment.y;
        final double eyeZ = position.z + decoratorAdjustment.z;
        // Translation is minus the rotation times the eye, written into elements 12 to 14; with no
        // rotation, an eye at (10, 20, 500) gives (-10, -20, -500).
        for (int row = 0; row < 3; row++) {
            newModelview[12 + row] = -(newModelview[row] * eyeX + newModelview[4 + row] * eyeY
                    + newModelview[8 + row] * eyeZ);
        }
        // omodelview is the camera-local (rotation only) form, in floats for the native peer.
        for (int i = 0; i < 16; i++) {
            omodelview[i] = (float) mCameraLocalModelview[i];
        }
        // Both fields are assigned only after their arrays are fully written.
        projection = newProjection;
        modelview = newModelview;

        // Records when the matrices were built and a copy of the position they were built from,
        // exposed through getLastPosition and getLastPositionUpdateTime.
        lastPositionUpdateTime = SystemClock.elapsedRealtime();
        lastPosition.copy(position);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void forcePushView() {
        // Builds the matrices and pushes them at once, so the native peer gets a view that matches
        // the current position.
        computeView();
        sync();
    }

    @Override
    public void mvpInverse(final double[] out) {
        MapCameraUtils.mvpInverse(modelview, projection, out);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void sync() {
        // Refreshes the short copy so a region changed since computeView also reaches the native
        // peer.
        updateFocalRegion();

        float mapViewportDeltaX = 0.0f;
        float mapViewportDeltaY = 0.0f;

        // The pan offset in pixels comes from the frame listener; without one it stays 0.
        final MapCameraFrameListener mapCameraFrameListener = mFrameListener;
        if (mapCameraFrameListener != null) {
            mapCameraFrameListener.getCurrentPanDeltaPixels(htPixelOffset);
            mapViewportDeltaX = htPixelOffset.x;
            mapViewportDeltaY = htPixelOffset.y;
        }

        syncPeer(position.x, position.y, position.z, decoratorAdjustment.x,
                decoratorAdjustment.y, decoratorAdjustment.z, isGliding(), omodelview, modelview,
                projection, (float) getRoll(), (float) getPitch(), (float) pitchAngle,
                (float) planes[0], (float) planes[1], mapViewportDeltaX, mapViewportDeltaY,
                focalRegion, wrapNextSync, forceDirtyFrames);

        // Both are one-shot: a wrap or forced dirty count reaches the native peer once, and the
        // next sync sends the defaults.
        forceDirtyFrames = 0;
        wrapNextSync = false;
    }

    @Override
    public void suspendMovementEvents() {
        synchronized (motionListeners) {
            movementEventsSuspended = true;
        }
    }

    @GuardedBy("motionListeners")
    private boolean fireMovementEventOnResume;

    @GuardedBy("motionListeners")
    private boolean movementEventsSuspended;

    @Override
    public void resumeMovementEvents() {
        // Moves that happened while suspended are merged into a single event with the current
        // position. It is reported as automated unless cameraMoved is still set by a user-driven
        // move; checkCameraStopped clears that flag on the next frame.
        synchronized (motionListeners) {
            if (movementEventsSuspended) {
                movementEventsSuspended = false;

                if (fireMovementEventOnResume) {
                    for (int i = 0; i < motionListeners.size(); ++i) {
                        motionListeners.get(i).onCameraMoved(this, position, !cameraMoved);
                    }

                    fireMovementEventOnResume = false;
                }
            }
        }
    }

    @ThreadSafe
    private void fireCameraMoved(boolean isAutomated) {
        // User moves set cameraMoved and automated ones clear it, so glide frames count as idle
        // for stop detection.
        cameraMoved = !isAutomated;
        synchronized (motionListeners) {
            // While suspended, only the fact that something moved is remembered.
            if (movementEventsSuspended) {
                fireMovementEventOnResume = true;
            } else {
                for (int i = 0; i < motionListeners.size(); ++i) {
                    motionListeners.get(i).onCameraMoved(this, position, isAutomated);
                }
            }
        }
    }

    @ThreadRestricted("Renderer")
    private void fireGlideStarted() {
        // Runs right after setGlide stores and starts the glide, so listeners see it through the
        // glide argument.
        synchronized (motionListeners) {
            for (int i = 0; i < motionListeners.size(); ++i) {
                motionListeners.get(i).onCameraGlideStarted(this, glide);
            }
        }
    }

    @ThreadRestricted("Renderer")
    private void fireCameraStopped() {
        synchronized (mStopListeners) {
            for (int i = 0; i < mStopListeners.size(); ++i) {
                mStopListeners.get(i).onCameraStop(this);
            }
        }
    }

    @ThreadRestricted("Renderer")
    private void fireGlideCompleted(double glideProgress) {
        synchronized (glideListeners) {
            for (int i = 0; i < glideListeners.size(); ++i) {
                glideListeners.get(i).onCameraGlideFinished(this, glide, glideId);
            }
        }
        fireCameraStopped();
        firePeerCameraGlideCompletion(glideProgress);
    }

    @ThreadRestricted("Renderer")
    private void fireGlideCanceled(Glide g, long id) {
        synchronized (glideListeners) {
            for (int i = 0; i < glideListeners.size(); ++i) {
                glideListeners.get(i).onCameraGlideCanceled(this, g, id);
            }
        }
    }

    /**
     * Called from onFrame and onSnoozeFrame. After a user move, the next frame resets the counter
     * and clears the flag, and the two idle frames after that bring it to 1 and then 2, which
     * fires. Later idle frames count past 2 without firing again.
     */
    private void checkCameraStopped() {
        if (!cameraMoved) {
            cameraSleepFrames++;
            if (cameraSleepFrames == FIRE_STOPPED_THRESHOLD) {
                fireCameraStopped();
            }
        } else {
            cameraSleepFrames = 0;
            cameraMoved = false;
        }
    }

    /**
     * The floor applies only when no glide runs, so a glide may pass below it; the ceiling always
     * applies, and bounds snapping comes last. With floor 100 and z 50 and no glide, z becomes
     * 100.
     */
    private void clampZ() {
        if (glide == null && position.z < mMCConfig.camera_floor) {
            position.z = mMCConfig.camera_floor;
        }
        if (position.z > mCameraCeiling) {
            position.z = mCameraCeiling;
        }
        if (mCameraBounds != null) {
            position.z = mCameraBounds.snapToZ(position.z);
        }

        refreshClippingPlanes = true;
    }

    @Override
    @ThreadSafe
    public void enableAndSetCameraRestrictions(MapCameraBounds bounds) {
        // Snaps the current position at once, without raising the dirty flag or firing listeners;
        // bounds must not be null.
        this.mCameraBounds = bounds;
        position.copy(mCameraBounds.snapToBounds(position));
    }

    @Override
    @ThreadSafe
    public void setPosition(Vector3d newPos) {
        setPosition(newPos.x, newPos.y, newPos.z, false);
    }

    @Override
    @ThreadSafe
    public void setPosition(Vector3d newPos, boolean isAutomated) {
        setPosition(newPos.x, newPos.y, newPos.z, isAutomated);
    }

    @Override
    @ThreadSafe
    public void setPosition(double x, double y, double z) {
        setPosition(x, y, z, false);
    }

    @Override
    @ThreadSafe
    public void setPosition(double x, double y, double z, boolean isAutomated) {
        // Snapshot of the old position, used both for bounds snapping and for change detection.
        final Vector3d previousXYZ = new Vector3d(position.x, position.y, position.z);

        position.set(x, y, z);

        // clampZ runs only when z changed by more than 0.001, so a pure pan neither clamps height
        // nor refreshes clipping planes.
        if (Math.abs(z - previousXYZ.z) > 0.001) {
            clampZ();
        }

        wrapAndClampPosition();

        // When bounds are set, the bounds' result for the requested coordinates and the previous
        // position replaces the wrapped and clamped position.
        if (mCameraBounds != null) {
            position.copy(mCameraBounds.snapToBounds(new Vector3d(x, y, z), previousXYZ));
        }
        // Only a change above FIRE_MOVEMENT_EPSILON on some axis marks the camera dirty.
        if (Math.abs(previousXYZ.x - position.x) > FIRE_MOVEMENT_EPSILON
                || Math.abs(previousXYZ.y - position.y) > FIRE_MOVEMENT_EPSILON
                || Math.abs(previousXYZ.z - position.z) > FIRE_MOVEMENT_EPSILON) {
            setPositionDirtyWithAutomatedSetTo(isAutomated);
        }
    }

    /**
     * Only the first change between two computeView calls fires listeners, so its isAutomated
     * value is the one reported.
     */
    private void setPositionDirtyWithAutomatedSetTo(boolean isAutomated) {
        if (positionDirty.compareAndSet(false, true)) {
            fireCameraMoved(isAutomated);
        }
    }

    @Override
    public Vector3d getPosition() {
        return position;
    }

    @Override
    public void getCurrentPanDeltaWorld(Vector3d out) {
        // Without a frame listener the world pan offset is zero on every axis.
        final MapCameraFrameListener mapCameraFrameListener = mFrameListener;
        if (mapCameraFrameListener != null) {
            mapCameraFrameListener.getCurrentPanDeltaWorld(out);
        } else {
            out.x = 0;
            out.y = 0;
            out.z = 0;
        }
    }

    @Override
    public boolean hasFrameListener() {
        return mFrameListener != null;
    }

    /**
     * Wraps x by one world width. With bounds 0..1000, x = -10 becomes 990, and an active glide is
     * shifted by the same amount so its path stays continuous. wrapNextSync tells the native peer.
     */
    void wrapAndClampPosition() {
        boolean wrapped = false;
        double wrap = 0;
        if (position.x < worldBounds[0]) {
            wrap = worldBounds[1] - worldBounds[0];
            wrapped = true;
        } else if (position.x > worldBounds[1]) {
            wrap = worldBounds[0] - worldBounds[1];
            wrapped = true;
        }
        if (wrapped) {
            position.x += wrap;
            if (glide != null) {
                glide.translate(wrap, 0.0);
            }
            wrapNextSync = true;
        }
        // maxDeltaY is half the visible height at this z. With z 100 and fov 90, tan 45 is 1, so y
        // stays in 100..worldSize-100; if that range is empty, the Math.max side wins and y
        // becomes minY + maxDeltaY.
        double maxDeltaY = position.z * Math.tan(Math.toRadians(fov / 2));
        position.y = Math.max(worldBounds[2] + maxDeltaY,
                Math.min(position.y, worldBounds[3] - maxDeltaY));
    }

    @Override
    @ThreadRestricted("Renderer")
    public void bounceToTiltBoundary() {
        mManipulation = MapManipulation.Tilting;

        // Returns when pitch already lies between -0.01 and the target plus 0.01, or when 3D
        // look-around is active. Otherwise a negative pitch glides back to 0 and a pitch past the
        // target glides back to the target, for example 0.9 to 0.8.
        double targetPitch = MotionGuides.getPitchTargetForPosition(this, position);
        double currentPitch = getPitch();
        if (currentPitch < targetPitch + 0.01 && currentPitch > -0.01) {
            return;
        }
        if (pitchAngle != -Math.PI / 2.0) {
            return;
        }
        // The bounce starts only if the current glide can be interrupted at once.
        if (cancelGlideImmediate()) {
            if (currentPitch < targetPitch) {
                targetPitch = 0;
            }
            mMCGlide.glideFlatTo(position.x, position.y, position.z, getRoll(), true, targetPitch,
                    1000, false);
        }
    }

    @Override
    public void snapToNorth(double angularVelocity) {
        mManipulation = MapManipulation.Rolling;
        // Rolls back to north only when the roll is already close to 0 and the release was slow;
        // both limits come from config.
        if (Math.abs(getRoll()) < mMCConfig.snapToNorthThreshold
                && Math.abs(angularVelocity) < mMCConfig.snapToNorthVelocityThresh) {
            mMCGlide.glideToRoll(0, mMCConfig.snapToNorthDuration);
        }
    }

    @Override
    @ThreadRestricted("Renderer")
    public void orbitByRadians(double radians) {
        // Adds to the current roll; setRoll normalises the sum, so repeated orbiting never grows
        // without bound.
        setRoll(newRoll + radians);
    }

    @ThreadRestricted("Renderer")
    private void doTiltByRadians(double radians) {
        setPitch(getPitch() + radians);
        refreshClippingPlanes = true;
    }

    @Override
    @ThreadRestricted("Renderer")
    public void tiltByRadians(double radians) {
        // The frame listener learns of every tilt request, even one that is then refused here.
        final MapCameraFrameListener mapCameraFrameListener = mFrameListener;
        if (mapCameraFrameListener != null) {
            mapCameraFrameListener.tiltByRadians(radians, getPosition().z);
        }

        if (!isTiltCurrentlyAllowed()) {
            return;
        }

        double targetPitch = MotionGuides.getPitchTargetForPosition(this, position);
        // The lowest pitch allowed is the larger of -targetPitch and the configured negative
        // limit.
        double minPitch = Math.max(-targetPitch, mMCConfig.camera_max_pitch_negative);
        double breachMinZ = mMCConfig.camera_max_pitch_breach_min_z;
        double breachMaxZ = mMCConfig.camera_max_pitch_breach_max_z;
        double breachMinZPitch = mMCConfig.camera_max_pitch_breach_min_z_pitch;
        double breachMaxZPitch = mMCConfig.camera_max_pitch_breach_max_z_pitch;
        // How far pitch may overshoot either limit is interpolated from the camera height between
        // the two configured heights.
        double breachAllowed = Maths.interpolate(position.z, breachMinZ, breachMaxZ,
                breachMinZPitch, breachMaxZPitch);
        // Past the target, the step is scaled by Maths.interpolate of the would-be pitch, mapped
        // from 1 at the target to 0 at target plus breach, so the pitch resists further tilting.
        if (getPitch() + radians > targetPitch) {
            double lowerBound = targetPitch;
            double upperBound = targetPitch + breachAllowed;
            radians *= Maths
                    .interpolate(getPitch() + radians, lowerBound, upperBound, 1.0, 0.0);
        }
        // Below 0 the same rubber-band scaling applies, from 1 at 0 to 0 at minPitch minus breach.
        if (getPitch() + radians < 0) {
            double lowerBound = minPitch - breachAllowed;
            double upperBound = 0;
            radians *= Maths
                    .interpolate(getPitch() + radians, lowerBound, upperBound, 0.0, 1.0);
        }
        doTiltByRadians(radians);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void processGestureEnd() {
        final MapCameraFrameListener mapCameraFrameListener = mFrameListener;
        // Lets the frame listener finish any gesture-driven motion it tracks.
        if (mapCameraFrameListener != null) {
            mapCameraFrameListener.processEndOfGesture();
        }
    }

    @Override
    public boolean onSnoozeFrame(long presentationTimeNanos) {
        // Idle frames also count while rendering is snoozed, so stop listeners still fire.
        checkCameraStopped();
        final MapCameraFrameListener mapCameraFrameListener = mFrameListener;
        return mapCameraFrameListener != null ?
                mapCameraFrameListener.onSnoozeFrame(presentationTimeNanos, this) : false;
    }

    @Override
    @ThreadRestricted("Renderer")
    public synchronized boolean onFrame(long presentationTimeNanos) {
        boolean isAnimating = false;
        if (glide != null) {
            isAnimating = true;
            // update returning true means the glide has finished. Listeners hear of it before the
            // field is cleared, and finish runs with the field already null, so the camera reports
            // no glide during finish.
            if (glide.update(this)) {
                fireGlideCompleted(1.0);
                Glide g = glide;
                glide = null;
                g.finish(this);
            }
        }
        final boolean hyperCameraEnabledSnapshot;
        // The flag is read under mutexMapState once per frame so setMapState cannot change it
        // midway.
        synchronized (mutexMapState) {
            hyperCameraEnabledSnapshot = hyperCameraEnabled;
        }
        final MapCameraFrameListener mapCameraFrameListener = mFrameListener;
        if (mapCameraFrameListener != null) {
            // The OR keeps a clipping-plane refresh that was already requested before the
            // listener's answer.
            refreshClippingPlanes =
                    mapCameraFrameListener.updateMapCameraOnFrame(this, presentationTimeNanos,
                            hyperCameraEnabledSnapshot, mDisplayOrientation)
                            || refreshClippingPlanes;
        }

        // Without a frame listener or hyper camera, pitch is capped at the position's pitch target
        // each frame.
        if (mapCameraFrameListener == null || !hyperCameraEnabledSnapshot) {
            double validPitch = Math.min(pitch,
                    MotionGuides.getPitchTargetForPosition(this, position));
            final boolean currentRefreshClippingPlanes = validPitch != pitch;
            refreshClippingPlanes |= currentRefreshClippingPlanes;
            if (currentRefreshClippingPlanes) {
                setPitch(validPitch);
            }
        }
        // The manipulation kind lasts only until the end of this frame.
        mManipulation = MapManipulation.None;

        checkCameraStopped();
        // True when a glide was active at the start of this frame, even if it finished during it.
        return isAnimating;
    }

    @Override
    public boolean startDecelerationGlide(Vector3d finalVelocity) {
        // Starts only if the current glide could be cancelled. The caller's vector is capped in
        // place: with a cap of 5, (6, 8, 0), whose magnitude is 10, becomes (3, 4, 0).
        if (cancelGlide()) {
            if (finalVelocity.magnitude() > mMCConfig.camera_zoom_max_deceleration_velocity) {
                finalVelocity.normalize();
                finalVelocity.scale(mMCConfig.camera_zoom_max_deceleration_velocity, finalVelocity);
            }
            mMCGlide.glideWithVelocity(finalVelocity, false);
            return true;
        }
        return false;
    }

    @Override
    @ThreadSafe
    public synchronized boolean isGliding() {
        return glide != null;
    }

    @Override
    @ThreadRestricted("UI")
    public synchronized boolean cancelGlide() {
        // Clears the field at once but defers the interrupt and cancel notice to the renderer
        // queue, capturing glide and id first. Returns false only when a glide is running and
        // cannot be interrupted.
        if (glide != null) {
            if (glide.isInterruptible()) {
                final Glide fGlide = glide;
                final long fGlideId = glideId;
                mMapRendererQueue.queueTask(new Runnable() {
                    @Override
                    public void run() {
                        fGlide.interrupt(MapCamera.this);
                        fireGlideCanceled(fGlide, fGlideId);
                    }
                });
                glide = null;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    @ThreadRestricted("Renderer")
    public synchronized boolean cancelGlideImmediate() {
        // Same rules as cancelGlide, but interrupts and notifies right away on the renderer
        // thread.
        if (glide != null) {
            if (glide.isInterruptible()) {
                glide.interrupt(this);
                fireGlideCanceled(glide, glideId);
                glide = null;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Use setCustomGlide to take over glide contol over the map. This function will terminate any
     * existing glides and will return a glide id of -1 if that isn't possible.
     * 
     * @param g the newly requested glide.
     * @return glide id, -1 if the glide could not be set.
     */
    @Override
    public synchronized long setCustomGlide(Glide g) {
        if (!cancelGlide()) {
            return -1;
        }
        return setGlide(g);
    }

    MapCameraInterface.MapManipulation getManipulation() {
        return mManipulation;
    }

    @Override
    public void setManipulation(MapCameraInterface.MapManipulation m) {
        mManipulation = m;
    }

    /**
     * Does not cancel a running glide itself; callers such as setCustomGlide do that first. The
     * glide is started before listeners hear of it, and the returned id is the new glideId.
     */
    synchronized long setGlide(Glide g) {
        glide = g;
        g.start(this);
        fireGlideStarted();
        return ++glideId;
    }

    @Override
    @ThreadRestricted("Renderer")
    public void translate(Vector3d amt) {
        translate(amt, false);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void translate(final Vector3d amt, boolean isAutomated) {
        // Any z movement, or an ongoing zoom, counts as Zooming; once Zooming, the kind stays
        // until onFrame resets it.
        mManipulation =
                (amt.z == 0 && mManipulation != MapManipulation.Zooming) ? MapManipulation.Panning
                        : MapManipulation.Zooming;
        // The caller's vector is turned into the absolute target position in place.
        amt.addToThis(position);
        setPosition(amt, isAutomated);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void translateByScreenCoordinatesXY(Vector3d amt) {
        translateByScreenCoordinatesXY(amt, false);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void translateByScreenCoordinatesXY(Vector3d amt, boolean isAutomated) {
        mManipulation = ((amt.z == 0) && (mManipulation != MapManipulation.Zooming))
                ? MapManipulation.Panning : MapManipulation.Zooming;

        // Screen pixels become world units at the current height: with a 1000-pixel viewport
        // showing 2000 world units, 100 pixels move 200 units, then the step is rotated by the
        // roll to follow the rotated map.
        getRigidWorldExtentsWithZ(position.z, worldExtent);
        worldMovement.x = amt.x / viewport[2] * worldExtent[0];
        worldMovement.y = amt.y / viewport[3] * worldExtent[1];
        worldMovement.z = 0.0;
        worldMovement.rotateZ(getRoll(), worldMovement);
        translate(worldMovement, isAutomated);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void zoomWithMagnitude(double magnitudeScreenCoor) {
        zoomWithMagnitude(magnitudeScreenCoor, false);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void zoomWithMagnitude(double magnitudeScreenCoor, boolean isAutomated) {
        mManipulation = MapManipulation.Zooming;
        // A positive magnitude lowers z, zooming in; the step size comes from MotionGuides for the
        // current height.
        double incrZ = magnitudeScreenCoor * motionGuides.getZoomFactor(this, position.z);
        double prevZ = position.z;
        position.z -= incrZ;
        // x and y are untouched here, so no wrap or bounds snapping runs; the epsilon check comes
        // after clamping, so a zoom fully stopped at the floor fires nothing.
        if (position.z != prevZ) {
            clampZ();
            if (Math.abs(position.z - prevZ) > FIRE_MOVEMENT_EPSILON) {
                setPositionDirtyWithAutomatedSetTo(isAutomated);
            }
        }
    }

    @Override
    @ThreadRestricted("Renderer")
    public void zoomInTowardWorld(double x, double y) {
        // Glides to the point while scaling the height by the configured double-tap factor.
        mMCGlide.glideFlatTo(x, y, position.z * mMCConfig.touch_zoom_in_double_tap_factor, 1000,
                true, false);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void zoomInTowardScreen(float screenX, float screenY) {
        mManipulation = MapManipulation.Zooming;
        // Shared scratch vector, renderer thread only; the tap is projected onto the z = 0 plane.
        Vector3d out = mZoomScratchVector;
        convertScreenToWorld(screenX, screenY, 0.0, out);
        zoomInTowardWorld(out.x, out.y);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void zoomOutTowardWorld(double x, double y) {
        mManipulation = MapManipulation.Zooming;
        mMCGlide.glideFlatTo(x, y, position.z * mMCConfig.touch_zoom_out_double_tap_factor, 1000,
                true, false);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void zoomOutTowardScreen(float screenX, float screenY) {
        mManipulation = MapManipulation.Zooming;
        Vector3d zoomOutScreen = mZoomScratchVector;
        convertScreenToWorld(screenX, screenY, 0.0, zoomOutScreen);
        zoomOutTowardWorld(zoomOutScreen.x, zoomOutScreen.y);
    }
    
    @Override
    @ThreadRestricted("Renderer")
    public BoundingBox getViewportBounds() {
        // Uses freshly derived planes in a local array, so the planes field used by computeView
        // and sync stays unchanged.
        final double[] planes = new double[2];
        deriveClippingPlanes(planes);
        return MapCameraUtils
                .getViewportBounds(modelview, projection, viewport, mapHeight, mapWidth, planes);
    }

    private final Vector3d mZoomScratchVector = new Vector3d();

    /**
     * Assumes perfect rectangle.
     * 
     * @param z the z which to compute the viewport bounding-box for.
     * @param out viewport bounds width = out[0] height out[1]
     */
    @Override
    @ThreadRestricted("Renderer")
    public void getRigidWorldExtentsWithZ(double z, double[] out) {
        // Ignores pitch and roll. With fov 60 and z 1000, tan 30 is about 0.577, so the height is
        // about 1155 and a 1000x500 viewport is about 2309 wide.
        double fovRadY = fov / 2.0 * Math.PI / 180.0;
        double extentHeight = Math.tan(fovRadY) * z;
        double projWidth = viewport[2];
        double projHeight = viewport[3];
        out[1] = 2.0 * extentHeight;
        out[0] = out[1] * projWidth / projHeight;
    }

    @Override
    @ThreadRestricted("Renderer")
    public void convertScreenToWorld(float screenX, float screenY, double planeZ,
            Vector3d out) {
        // Uses the matrices from the last computeView, so results trail any later position change.
        MapCameraUtils.convertScreenToWorld(screenX, screenY, planeZ, modelview, projection,
                viewport, out);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void convertWorldToScreen(double worldX, double worldY, double worldZ,
            float[] out) {
        MapCameraUtils.convertWorldToScreen(worldX, worldY, worldZ, modelview, projection,
                viewport, out);
    }

    /**
     * Each list is guarded by its own monitor. ArrayList allows duplicates, so a listener added
     * twice is called twice, and remove drops one occurrence.
     */
    @GuardedBy("motionListeners")
    private final ArrayList<MapCameraMovementListener> motionListeners = new ArrayList<MapCameraMovementListener>();
    @GuardedBy("glideListeners")
    private final ArrayList<MapCameraGlideListener> glideListeners = new ArrayList<MapCameraGlideListener>();
    @GuardedBy("mStopListeners")
    private final ArrayList<MapCameraStopListener> mStopListeners = new ArrayList<MapCameraStopListener>();

    @Override
    @ThreadSafe
    public void removeMovementListener(MapCameraMovementListener listener) {
        synchronized (motionListeners) {
            motionListeners.remove(listener);
        }
    }

    @Override
    @ThreadSafe
    public void addMovementListener(MapCameraMovementListener listener) {
        synchronized (motionListeners) {
            motionListeners.add(listener);
        }
    }

    @Override
    @ThreadSafe
    public void addStopListener(MapCameraStopListener listener) {
        synchronized (mStopListeners) {
            mStopListeners.add(listener);
        }
    }

    @Override
    @ThreadSafe
    public void removeStopListener(MapCameraStopListener listener) {
        synchronized (mStopListeners) {
            mStopListeners.remove(listener);
        }
    }

    @Override
    @ThreadSafe
    public void removeGlideListener(MapCameraGlideListener listener) {
        synchronized (glideListeners) {
            glideListeners.remove(listener);
        }
    }

    @Override
    @ThreadSafe
    public void addGlideListener(MapCameraGlideListener listener) {
        synchronized (glideListeners) {
            glideListeners.add(listener);
        }
    }

    @Override
    @ThreadSafe
    public void setMapCameraFrameListener(MapCameraFrameListener listener) {
        mFrameListener = listener;
    }

    @Override
    public void setFocalRegionController(FocalRegionController frc) {
        // The controller is handed to the glide helper.
        mMCGlide.setFocalRegionController(frc);
    }

    @Override
    public Glide getGlide() {
        return glide;
    }

    @Override
    public long getGlideId() {
        return glide == null ? -1 : glideId;
    }

    @Override
    public double getFOV() {
        return fov;
    }

    @Override
    public double getFOVDelta() {
        // setMapViewportBounds sets fov and fovBase equal, which makes the difference 0.
        return fov - fovBase;
    }

    @Override
    public int[] getViewport() {
        // Live arrays shared with callers.
        return viewport;
    }

    @Override
    public double[] getModelview() {
        return modelview;
    }

    @Override
    public float[] getProjection() {
        return projection;
    }

    @Override
    public float getMapHeight() {
        return mapHeight;
    }

    @Override
    public float getMapWidth() {
        return mapWidth;
    }

    @Override
    public double getWorldWidth() {
        return worldBounds[1];
    }

    @Override
    public void setDisplayOrientation(int newOrientation) {
        // Reloads the dpi used by the next pushViewport; mPPI keeps its constructor value.
        mDisplayOrientation = newOrientation;
        final DisplayMetrics displayMetrics = mResources.getDisplayMetrics();
        xdpi = displayMetrics.xdpi;
        ydpi = displayMetrics.ydpi;
    }

    @Override
    @ThreadRestricted("UI")
    public Rect getFocalRegion() {
        return mFocalRegion;
    }

    @Override
    public synchronized void onFocalRegionChanged(Rect region) {
        // Copied under the monitor shared with updateFocalRegion, so the renderer never copies a
        // half-set rect; the native peer is marked dirty on the renderer thread.
        mFocalRegion.set(region);
        mFocalRegionDirty = true;
        mMapRendererQueue.queueTask(mSetToDirtyTask);
    }

    @ThreadRestricted("Renderer")
    private synchronized void updateFocalRegion() {
        // Copies the rect into the short array only after a change, clearing the flag.
        if (mFocalRegionDirty) {
            focalRegion[0] = (short) mFocalRegion.left;
            focalRegion[1] = (short) mFocalRegion.top;
            focalRegion[2] = (short) mFocalRegion.right;
            focalRegion[3] = (short) mFocalRegion.bottom;
            mFocalRegionDirty = false;
        }
    }

    @Override
    public double getRoll() {
        return newRoll;
    }

    @Override
    public void setRoll(double arg) {
        // The roll is always marked dirty as a user-driven change, even if the value did not
        // change.
        newRoll = Maths.normalizeAnglePI(arg);
        setPositionDirtyWithAutomatedSetTo(false);
    }

    @Override
    public double getPitch() {
        return pitch;
    }

    @Override
    public void setPitch(double value, double pitchAngle) {
        // No clamping here; tiltByRadians and onFrame keep the pitch inside its limits.
        pitch = value;
        this.pitchAngle = pitchAngle;
        refreshClippingPlanes = true;
        setPositionDirtyWithAutomatedSetTo(false);
    }

    @Override
    public void setPitch(double value) {
        setPitch(value, -Math.PI / 2.0);
    }

    @Override
    public boolean isTiltCurrentlyAllowed() {
        final MapCameraFrameListener mapCameraFrameListener = mFrameListener;
        // With a frame listener, the listener decides using the hyper camera flag and the current
        // manipulation; without one, tilting is always allowed.
        if (mapCameraFrameListener != null) {
            final boolean hyperCameraEnabledSnapshot;
            synchronized (mutexMapState) {
                hyperCameraEnabledSnapshot = hyperCameraEnabled;
            }
            return mapCameraFrameListener.isTiltCurrentlyAllowed(this,
                    hyperCameraEnabledSnapshot, mManipulation);
        }
        return true;
    }

    @Override
    public boolean is3DLookAround() {
        return pitchAngle != -Math.PI / 2.0;
    }

    @Override
    public double getFloor() {
        return mMCConfig.camera_floor;
    }

    @Override
    public void setFloor(float floor) {
        // Changes the config object that MapCameraGlide also holds; the current height is not
        // re-clamped until the next clampZ.
        mMCConfig.camera_floor = floor;
    }

    @Override
    public void resetFloor() {
        // Restores the floor from the native config values.
        mMCConfig.camera_floor = mMCConfig.nativeConfig.camera_floor;
    }

    @Override
    public double getCeiling() {
        return mCameraCeiling;
    }

    @Override
    public float getPPI() {
        return mPPI;
    }

    @Override
    public void setMapState(boolean hyperCameraEnabled) {
        synchronized (mutexMapState) {
            // Switching the hyper camera off clears its eye offset, which also marks the camera
            // dirty as an automated change.
            if (!hyperCameraEnabled && this.hyperCameraEnabled) {
                setAdjustmentAddon(0.0, 0.0, 0.0); // clear previous HC adjustments
            }
            this.hyperCameraEnabled = hyperCameraEnabled;
        }
    }

    @Override
    public void setDirtyFrames(int numFrames) {
        // Forwarded by the next sync and then reset to 0, so isDirty reports true only until then.
        forceDirtyFrames = numFrames;
    }

    @Override
    public boolean isDirty() {
        return forceDirtyFrames != 0;
    }

    /**
     * Starts true so the first computeView derives the near and far planes.
     */
    private boolean refreshClippingPlanes = true;
    @ThreadRestricted("Renderer")
    private void setToDirty() {
        NativeCamera.setToDirty();
    }

    @ThreadRestricted("Renderer")
    void syncPeer(double positionX, double positionY, double positionZ,
            double decAdjX, double decAdjY, double decAdjZ, boolean isGliding,
            float[] omodelview, double[] modelview, float[] projection,
            float roll, float pitch, float pitchAngle, float ncp, float fcp,
            float mapViewportDeltaX, float mapViewportDeltaY, final short[] focalRegion,
            boolean wrapNextSync, int forceDirtyFrames) {
        NativeCamera.syncPeer(positionX, positionY, positionZ, decAdjX, decAdjY, decAdjZ, omodelview, modelview,
                projection, roll, pitch, pitchAngle, ncp, fcp, mapViewportDeltaX,
                mapViewportDeltaY, focalRegion, wrapNextSync, forceDirtyFrames);
    }
    @ThreadRestricted("Renderer")
    void syncPeerDimensions(float mapHeight, float mapWidth, float xdpi,
            float ydpi, double fov, int[] viewport) {
        NativeCamera.syncPeerDimensions(mapHeight, mapWidth, xdpi, ydpi, fov, viewport);
    }
    @ThreadRestricted("Renderer")
    protected void firePeerCameraMoved(Vector3d pos) {
        NativeCamera.firePeerCameraMoved(pos);
    }
    @ThreadRestricted("Renderer")
    protected void firePeerCameraGlideCompletion(double progress) {
        NativeCamera.firePeerCameraGlideCompletion(progress);
    }
    @Override
    @ThreadSafe
    public int getDetailForZ(float z) {
        // Both level lookups are answered by the native camera.
        return NativeCamera.getDetailForZ(z);
    }
    @Override
    @ThreadSafe
    public int getDepthLevelForZ(double z) {
        return NativeCamera.getDepthLevelForZ(z);
    }
    @Override
    @ThreadRestricted("Renderer")
    public long getNodeUnderCamera() {
        return NativeCamera.getNodeUnderCamera();
    }
    @Override
    public void setAdjustmentAddon(double x, double y, double z) {
        // Marks the camera dirty as an automated change, and the new offset moves the eye at the
        // next computeView.
        setPositionDirtyWithAutomatedSetTo(true);
        decoratorAdjustment.set(x, y, z);
    }
}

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
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.math.Vector3f;
import com.amazon.geo.client.renderer.motion.Glide;
import com.amazon.geo.client.renderer.motion.GlidePool;
import com.amazon.geo.client.renderer.motion.MotionGuides;
import com.amazon.geo.client.renderer.prefetch.MapPrefetcher;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL11;

/**
 * MapCamera has a dual nature.
 * <p>
 * It orchestrates motion of the renderer's camera through the methods of MapCameraInterface.
 * </p><p>
 * It also maintains a parallel shadow representation in native, and forwards the changes to
 * that peer.
 * </p>
 */
public class MapCamera implements MapCameraInterface {
    private static final float PPI_TILESET = 324f;

    private static final double FIRE_MOVEMENT_EPSILON = 1e-6;

    private static final int FIRE_STOPPED_THRESHOLD = 2;

    private final MapRendererQueue mMapRendererQueue;
    private final Resources mResources;  // source of the display metrics
    protected float mapWidth;   // updated during layout, read during renderer thread.
    protected float mapHeight;  // updated during layout, read during renderer thread.
    protected int mDisplayOrientation;  // updated during layout (Activity thread)
    private final float mPPI;  // the higher of xdpi/ydpi.
    private float xdpi; // from display metrics, updated in setDisplayOrientation
    private float ydpi;

    private final MapCameraConfig mMCConfig;
    private final MapCameraGlide mMCGlide;      // handles creating/maintaining glide, emitting events
    private final GlidePool glidePool;
    private volatile MapCameraFrameAdjuster mFrameAdjuster;
    private MapCameraBounds mCameraBounds;
    private MapCameraInterface.MapManipulation mManipulation;

    /**
     * The ceiling is static, so setMap on any camera instance changes the ceiling for all of them.
     */
    private static double mCameraCeiling = 2000000;

    private boolean hyperCameraEnabled = true;
    private MapCameraFrameListener mFrameListener;

    private final Vector3d worldMovement = new Vector3d();  // used during translate frames
    private final double[] worldExtent = new double[2];     // used during
                                                            // translate/translateByScreenCoordinatesXY
    private boolean refreshClippingPlanes;
    @ThreadRestricted("Renderer")
    private final double[] mCameraLocalModelview = new double[16];

    private final AtomicBoolean positionDirty = new AtomicBoolean(false);  // position and modelview
                                                                           // updated or orientation

    private final AtomicBoolean positionDirtyRenderer = new AtomicBoolean(false);  // triggers
                                                                                   // onCameraFrame
                                                                                   // callback
                                                                                   // to clients

    private final Object mutexMapState = new Object();
    private final short[] focalRegion = new short[4];
    private final short[] labelRegion = new short[4];
    private final double[] planes = new double[2];
    private int forceDirtyFrames = 0;
    private volatile float[] projection = new float[16];
    private volatile double[] modelview = new double[16];
    private final float[] omodelview = new float[16];
    private final int viewport[] = new int[4];  // leftX,leftY,width,height.

    private final Vector3d mZoomScratchVector = new Vector3d();

    private long glideId = 1;  // used to determine when a glide with a given id is cancelled; the
                               // next call will update with the current Glide id

    ////////////////////////////////
    // MapCameraInterface
    ////////////////////////////////

    @Override
    public double getZFromWorldPerScreen(double wps) {
        return MapCameraConstants.getZFromWorldPerScreen(wps, fov, viewport[3]);
    }

    @Override
    public double getWorldPerScreenAtZ(double atZ) {
        return MapCameraConstants.getWorldPerScreen(atZ, fov, viewport[3]);
    }

    @Override
    public double getZToRevealBounds(double width, double height) {
        return MapCameraConstants.getZToRevealBounds(width, height, fov, viewport[2], viewport[3]);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void initRenderer() {
        NativeCamera.syncKnobs(mMCConfig.compatibilityMode,
                               mMCConfig.fixedFov,
                               mMCConfig.cameraSlightMovementEpsilon,
                               mMCConfig.fcpInterpolateLowPitch,
                               mMCConfig.fcpInterpolateHighPitch,
                               mMCConfig.fcpInterpolateFactor,
                               mMCConfig.camera_min_fcp,
                               mMCConfig.camera_ncp_tilt_max_z,
                               mMCConfig.camera_ncp_tilt,
                               mMCConfig.camera_ncp_flex_min_z,
                               mMCConfig.camera_ncp_flex_ratio,
                               mMCConfig.camera_base_ncp);
    }

    @Override
    public void setMap(MapDescriptor map) {
        mCameraCeiling = map.getMaxCameraHeight();
        final double worldSize = map.getWorldSize();
        // X bounds run [0, worldSize] for wrapping, and Y bounds run [0, worldSize] for clamping.
        // Both assume a square world.
        worldBounds[0] = 0.0;
        worldBounds[1] = worldSize;
        worldBounds[2] = 0.0;
        worldBounds[3] = worldSize;
        glidePool.setMapSize(worldSize);
    }

    @Override
    public void setPose(MapCameraPose pose) {
        // Position, roll and pitch are each set separately, so one pose may fire events in several
        // steps.
        setPosition(pose.getX(), pose.getY(), pose.getZ());
        setRoll(pose.getRoll());
        setPitch(pose.getPitchClassical());
    }

    ////////////////////////////////
    // RendererBase
    ////////////////////////////////

    private final Vector3d lastPosition = new Vector3d();
    private volatile boolean cameraMoved = false;
    private int cameraSleepFrames = 0;

    private final MotionGuides motionGuides = new MotionGuides();

    private final Rect mFocalRegion = new Rect();
    private final Rect mLabelRegion = new Rect();
    private boolean mFocalRegionDirty = true;

    private long lastPositionUpdateTime;

    private final Runnable mSetToDirtyTask = new Runnable() {
        @Override
        public void run() {
            MapCamera.this.setToDirty();
        }
    };

    @GuardedBy("motionListeners")
    private boolean movementEventsSuspended;
    @GuardedBy("motionListeners")
    private boolean fireMovementEventOnResume;
    @GuardedBy("motionListeners")
    private final ArrayList<MapCameraMovementListener> motionListeners;
    @GuardedBy("glideListeners")
    private final ArrayList<MapCameraGlideListener> glideListeners;
    @GuardedBy("mStopListeners")
    private final ArrayList<MapCameraStopListener> mStopListeners;

    ////////////////////////////////
    // MapCamera
    ////////////////////////////////

    private final Vector3d decoratorAdjustment = new Vector3d();

    private Glide glide;

    private final Vector3d pitchAxisVector;
    private double fov;

    private double pitch;               // absolute pitch angle
    private double pitchAngle;          ///< Yform angle for individual object pitch (look around)

    private final Vector3f htPixelOffset;
    private boolean wrapNextSync;
    private double newRoll; // This is the absolute orbit angle, in radians, relative to north

    private final Vector3d position;

    private final double[] worldBounds;

    /**
     * Create a MapCamera.
     * <p>
     * Updates to the renderer's camera state are passed along via JNI calls.
     * </p>
     * @param resources resources supply the display metrics (xdpi, ydpi)
     * @param mapRendererQueue used for methods that are safe to call from the UI thread
     * @param mapPrefetcher used to drive prefetching within the camera during motion.
     */
    MapCamera(Resources resources, MapRendererQueue mapRendererQueue, MapPrefetcher mapPrefetcher,
                                                   NativeSystemBridgeConfig nativeSystemBridgeConfig) {
        mMapRendererQueue = mapRendererQueue;
        mResources = resources;

        // This runs before mMCConfig and the other fields are assigned. setDisplayOrientation may
        // therefore touch only mResources and the dpi fields.
        setDisplayOrientation(Surface.ROTATION_0);

        // xdpi and ydpi are filled by the setDisplayOrientation call just above. This line must
        // come after that call, or mPPI would be 0.
        mPPI = Math.max(xdpi, ydpi);
        mMCConfig = new MapCameraConfig(nativeSystemBridgeConfig);

        MotionGuides.initializeConstants(mMCConfig.touch_zoom_multiplier,
                                          mMCConfig.camera_max_pitch_allowed,
                                          mMCConfig.camera_pitch_factor,
                                          mMCConfig.camera_use_pitch_zones);

        // Initialize glides
        glidePool = new GlidePool(nativeSystemBridgeConfig);
        mMCGlide = new MapCameraGlide(this, mMCConfig, glidePool, mapPrefetcher);

        // Initialize Move
        pitchAngle = -.5 * Math.PI;
        pitchAxisVector = new Vector3d();

        htPixelOffset = new Vector3f();

        position = new Vector3d();

        worldBounds = new double[4];

        refreshClippingPlanes = true;

        //Move Listener List constructor
        motionListeners = new ArrayList<MapCameraMovementListener>();
        glideListeners = new ArrayList<MapCameraGlideListener>();
        mStopListeners = new ArrayList<MapCameraStopListener>();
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

    /**
     * Derives the clipping planes from various other camera properties.
     *
     * @param planes_out
     *            [out] User-allocated array that will be modified with the derived clipping planes
     */
    @ThreadRestricted("Renderer")
    private void deriveClippingPlanes(double[] planes_out) {
        // Current pitch is passed for both pitch arguments.
        MapCameraUtils.deriveClippingPlanes(pitchAxisVector, fov, position, getPitch(), getPitch(),
                                            mMCConfig, planes_out);
    }

    /**
     * Fired when the map is laid out after a viewport resize
     * @param newMapWidth the new map width.
     * @param newMapHeight the new map height.
     */
    @ThreadSafe
    public void setMapViewportBounds(float newMapWidth, float newMapHeight) {
        mapWidth = newMapWidth;
        mapHeight = newMapHeight;

        // Width and height are floored at 1e-5 so later divisions by the map size never divide by
        // zero. This matters while the view has no layout and reports 0 or a negative size.
        if (mapHeight <= 1e-5f) {
            mapHeight = 1e-5f;    // avoid a divide by zero if we are removed from the view hierarchy
        }

        if (mapWidth <= 1e-5f) {
            mapWidth = 1e-5f;     // avoid a divide by zero if we are removed from the view hierarchy
        }

        viewport[0] = 0;
        viewport[1] = 0;
        // The viewport is rounded up with ceil, so a 0.4-pixel map still gets a 1-pixel viewport.
        // Code that divides by viewport[2] or viewport[3] relies on this to never divide by zero.
        viewport[2] = (int) Math.ceil(mapWidth);
        viewport[3] = (int) Math.ceil(mapHeight);

        // The PPI is scaled against 108, so the FOV is derived from a density-independent height
        // rather than raw pixels. For example, at 324 PPI the scale is 3, and a 1920-pixel
        // viewport is treated as 640.
        float ppiScale = mPPI / 108f;

        fov = MapCameraConstants.getFOVForViewportHeight(viewport[3] / ppiScale);

        MapsLog.info(MapCameraConstants.TAG,
                     "Derived FOVY",  fov,
                     "for screen height", viewport[3],
                     "modified", viewport[3] / ppiScale);
    }

    @Override
    public void pushViewport(float newMapWidth, float newMapHeight, GL11 gl) {
        setMapViewportBounds(newMapWidth, newMapHeight);
        gl.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        syncPeerDimensions(newMapHeight, newMapWidth, xdpi, ydpi, fov, viewport);
    }

    /**
     * Propagates a pending position change to the peer and records the last position and
     * its update time.
     */
    @Override
    @ThreadRestricted("Renderer")
    public void computeView() {
        // The dirty flag is cleared atomically, so the native peer sees a moved event at most once
        // per pending change. The next setPosition after this point can fire listeners again.
        if (positionDirty.compareAndSet(true, false)) {
            firePeerCameraMoved(position);
        }

        lastPositionUpdateTime = SystemClock.elapsedRealtime();
        lastPosition.copy(position);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void forcePushView() {
        computeView();
        sync();
    }

    /**
     * Outputs the camera's inverse model-view-projection matrix.
     *
     * @param mvpInverse
     *            An empty 4x4 matrix that will contain the result on exit
     */
    @Override
    public void mvpInverse(double[] mvpInverse) {
        MapCameraUtils.mvpInverse(modelview, projection, mvpInverse);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void sync() {
        // we keep this state on the Java side and copy it down.
        updateFocalRegion();

        if (refreshClippingPlanes) {
            deriveClippingPlanes(planes);
            refreshClippingPlanes = false;
        }

        float delta_x = 0;
        float delta_y = 0;
        // The adjuster is read once into a local, since it is volatile and may be swapped between
        // calls.
        final MapCameraFrameAdjuster frameAdjuster = mFrameAdjuster;
        if (frameAdjuster != null) {
            frameAdjuster.getCurrentPanDeltaPixels(htPixelOffset);
            delta_x = htPixelOffset.x;
            delta_y = htPixelOffset.y;
        }

        syncPeer(position.x, // Position
                 position.y,
                 position.z,
                 decoratorAdjustment.x, // Position Adjustments by Decorator
                 decoratorAdjustment.y,
                 decoratorAdjustment.z,
                 isGliding(),
                 omodelview, // Modelview Matrix
                 modelview, // Modelview Matrix
                 projection, // Projection Matrix
                 (float) getRoll(), // Roll
                 (float) getPitch(), // absolute pitch angle
                 (float) pitchAngle, // Yform angle
                 (float) planes[0], // NCP
                 (float) planes[1], // FCP
                 delta_x, // Pan delta pixels
                 delta_y,
                 focalRegion, // Focal Region
                 labelRegion, // Label Region
                 wrapNextSync, // occasionally, set true
                 forceDirtyFrames); // occasionally set to non-0 when something happens in java that
                                    // needs to be
        // reflected on the native renderer side.
        forceDirtyFrames = 0;
        wrapNextSync = false;
    }

    /**
     * Suspends firing all movement events to listeners. However, it will trigger an one event
     * fire operation upon removing from suspension state if any motion is triggered during
     * suspension. This is used for batching multiple operations into a single movement event to
     * listeners, such as firing center-camera events that perform an orbit and translation.
     */
    @Override
    public void suspendMovementEvents() {
        synchronized (motionListeners) {
            movementEventsSuspended = true;
        }
    }

    /**
     * Stops supression of movement event firing. If any event is triggered during supression, it
     * removes supression and fires one movement event to listeners.
     */
    @Override
    public void resumeMovementEvents() {
        synchronized (motionListeners) {
            if (movementEventsSuspended) {
                movementEventsSuspended = false;

                if (fireMovementEventOnResume) {
                    for (int i = 0; i < motionListeners.size(); i++) {
                        // The single deferred event reports automated as the inverse of
                        // cameraMoved, which reflects only the last move made during suspension.
                        motionListeners.get(i).onCameraMoved(this, position, !cameraMoved);
                    }
                    fireMovementEventOnResume = false;
                }
            }
        }
    }

    /**
     * Fire MapCameraMovementListener onCameraMoved interface to all listeners.
     * @param automated is true if this is a movement not directly initiated by a client gesture
     */
    @ThreadSafe
    private void fireCameraMoved(boolean automated) {
        // cameraMoved is true only for gesture-driven moves. checkCameraStopped counts idle frames
        // from it, so automated moves alone never reset the stopped countdown.
        cameraMoved = !automated;

        // Interface Call
        synchronized (motionListeners) {
            // If movement events are suspended, note that a movement event needs to be fired
            // upon resume, otherwise fire the movement event normally
            if (movementEventsSuspended) {
                // While suspended, any number of moves collapse into one pending event that
                // resumeMovementEvents delivers.
                fireMovementEventOnResume = true;
            } else {
                for (int i = 0; i < motionListeners.size(); i++) {
                    motionListeners.get(i).onCameraMoved(this, position, automated);
                }
            }
        }
    }

    @ThreadRestricted("Renderer")
    private void fireGlideStarted() {
        // Interface Call
        synchronized (motionListeners) {
            for (int i = 0; i < motionListeners.size(); i++) {
                motionListeners.get(i).onCameraGlideStarted(this, glide);
            }
        }
    }

    @ThreadRestricted("Renderer")
    private void fireCameraStopped() {
        // Interface Call
        synchronized (mStopListeners) {
            for (int i = 0; i < mStopListeners.size(); i++) {
                mStopListeners.get(i).onCameraStop(this);
            }
        }
    }

    @ThreadRestricted("Renderer")
    private void fireGlideCompleted(double completion) {
        // Interface Call
        synchronized (glideListeners) {
            for (int i = 0; i < glideListeners.size(); i++) {
                glideListeners.get(i).onCameraGlideFinished(this, glide, glideId);
            }
        }

        fireCameraStopped();  // fire a stopped event here.

        firePeerCameraGlideCompletion(completion);

    }

    @ThreadRestricted("Renderer")
    private void fireGlideCanceled(Glide glide_in, long glideId_in) {
        // Interface Call
        synchronized (glideListeners) {
            for (int i = 0; i < glideListeners.size(); i++) {
                glideListeners.get(i).onCameraGlideCanceled(this, glide_in, glideId_in);
            }
        }
    }

    private void checkCameraStopped() {
        if (!cameraMoved) {
            cameraSleepFrames++;
            // Equality rather than >= means the stop event fires exactly once, on the second idle
            // frame, until movement resets the counter.
            if (cameraSleepFrames == FIRE_STOPPED_THRESHOLD) {
                fireCameraStopped();
            }
        } else {
            cameraSleepFrames = 0;
            cameraMoved = false;
        }
    }

    private void clampZ() {
        // The floor is enforced only when no glide is active, so a glide may pass below it. The
        // ceiling and bounds snapping apply even during a glide.
        if (glide == null) { // Don't snap while gliding.. that's harsh
            final float floor = mMCConfig.camera_floor;
            if (position.z < floor) {
                position.z = floor;
            }
        }
        if (position.z > mCameraCeiling) {
            position.z = mCameraCeiling;
        }

        // Always clamp z to a discrete set of world per screen values if needed
        if (mCameraBounds != null) {
            position.z = mCameraBounds.snapToZ(position.z);
        }

        refreshClippingPlanes = true;
    }

    @Override
    @ThreadSafe
    public void enableAndSetCameraRestrictions(MapCameraBounds restrictions) {
        // The new bounds apply right away to the current position, without firing any movement
        // event. A null argument throws here.
        mCameraBounds = restrictions;

        // Push to new position immediately
        position.copy(mCameraBounds.snapToBounds(position));
    }

    @Override
    @ThreadSafe
    public void setPosition(Vector3d position) {
        setPosition(position.x, position.y, position.z, false);
    }

    @Override
    @ThreadSafe
    public void setPosition(Vector3d position, boolean automated) {
        setPosition(position.x, position.y, position.z, automated);
    }

    @Override
    @ThreadSafe
    public void setPosition(double x, double y, double z) {
        setPosition(x, y, z, false);
    }

    @Override
    @ThreadSafe
    public void setPosition(double x, double y, double z, boolean automated) {
        // The previous position is copied before overwriting, because both the bounds snapping and
        // the movement-epsilon test compare against it.
        final Vector3d previous_postion = new Vector3d(position.x, position.y, position.z);

        position.set(x, y, z);

        // Always clamp z to a max camera height
        if (Math.abs(z - previous_postion.z) > .001) {
            clampZ();
        }

        wrapAndClampPosition();

        // Bounds snapping starts from the raw requested x, y, z rather than the wrapped and
        // clamped position. Its result replaces what the two steps above produced.
        if (mCameraBounds != null) {
            // Always snap to bounds
            position.copy(mCameraBounds.snapToBounds(new Vector3d(x, y, z), previous_postion));
        }

        // Listeners and the native peer are notified only when some axis moved by more than 1e-6.
        // Smaller moves still change position but raise no event.
        if (Math.abs(previous_postion.x - position.x) > FIRE_MOVEMENT_EPSILON
                || Math.abs(previous_postion.y - position.y) > FIRE_MOVEMENT_EPSILON
                || Math.abs(previous_postion.z - position.z) > FIRE_MOVEMENT_EPSILON) {
            setPositionDirtyWithAutomatedSetTo(automated);
        }
    }

    /**
     * Sets the position-dirty flag.
     *
     * @param automated
     *            true if the move is automated, i.e., not a result of a user gesture.
     */
    private void setPositionDirtyWithAutomatedSetTo(boolean automated) {
        // Always set to dirty since ends of moves must be fired to renderer
        positionDirtyRenderer.set(true);

        // If no one has pulled dirty value through yet set to true, then fire the movement
        // event
        if (positionDirty.compareAndSet(false, true)) {
            // Send movement event
            fireCameraMoved(automated);
        }
    }

    /**
     * Returns the live position of the camera.
     * <p>
     * Do not mutate later on.
     * </p>
     *
     * @return Current position of camera.
     */
    @Override
    public Vector3d getPosition() {
        return position;
    }

    @Override
    public boolean hasFrameAdjuster() {
        return mFrameAdjuster != null;
    }

    void wrapAndClampPosition() {
        // Wrap position.x
        boolean needWrap = false;
        double wrappedX = position.x;
        double wrapDelta = 0.0;

        // X wraps by one world width, but only once. A position more than one world width outside
        // the bounds stays out of range after this step.
        if (position.x < worldBounds[0]) {
            needWrap = true;
            wrappedX += worldBounds[1] - worldBounds[0];
            wrapDelta = worldBounds[1] - worldBounds[0];
        } else if (position.x > worldBounds[1]) {
            needWrap = true;
            wrappedX += worldBounds[0] - worldBounds[1];
            wrapDelta = worldBounds[0] - worldBounds[1];
        }

        if (needWrap) {
            position.x = wrappedX;
            // An active glide is shifted by the same delta so its remaining path continues from
            // the wrapped position instead of jumping back.
            if (glide != null) {
                glide.translate(wrapDelta, 0);
            }
            // The wrap flag is sent to native on the next sync and then cleared. This lets the
            // peer tell a wrap apart from a real jump.
            wrapNextSync = true;
        }

        // Clamp camera at north and south limit
        final double min_y = position.z * Math.tan(Math.toRadians(fov / 2));
        position.y = Math.max(worldBounds[2] + min_y, Math.min(position.y, worldBounds[3] - min_y));
    }

    @Override
    @ThreadRestricted("Renderer")
    public void bounceToTiltBoundary() {
        mManipulation = MapManipulation.Tilting;
        final double pitchTarget = MotionGuides.getPitchTargetForPosition(this, position);
        final double currentPitch = getPitch();
        // This returns when pitch already lies within (−0.01, target + 0.01), so no glide is
        // started.
        if (currentPitch < pitchTarget + 0.01 && currentPitch > -0.01) return;

        // The bounce runs only in plain top-down mode (pitchAngle at −π/2) and only when any
        // current glide could be cancelled. A non-interruptible glide blocks it.
        if (pitchAngle == -.5 * Math.PI && cancelGlideImmediate()) {
            // Pitch below the target glides to 0, and pitch above it glides back to the target,
            // over 1000 ms.
            final double destinationPitch = (currentPitch < pitchTarget) ? 0.0 : pitchTarget;
            mMCGlide.glideFlatTo(position.x,
                                 position.y,
                                 position.z,
                                 getRoll(),
                                 true,
                                 destinationPitch,
                                 1000,
                                 false);
        }
    }

    @Override
    public void snapToNorth(double angularVelocity) {
        mManipulation = MapManipulation.Rolling;
        // The snap to north happens only when the roll is already near north and the spin is slow.
        // Both thresholds come from the config.
        if (Math.abs(getRoll()) < mMCConfig.snapToNorthThreshold &&
            Math.abs(angularVelocity) < mMCConfig.snapToNorthVelocityThresh) {
            mMCGlide.glideToRoll(0f, mMCConfig.snapToNorthDuration);
        }
    }

    @Override
    @ThreadRestricted("Renderer")
    public void orbitByRadians(double roll_delta) {
        // Yaw
        setRoll(newRoll + roll_delta);
    }

    /**
     * Add tilt delta.
     *
     * @param tilt_delta
     *            Pitch angle to add in radians.
     */
    @ThreadRestricted("Renderer")
    private void doTiltByRadians(double tilt_delta) {
        setPitch(getPitch() + tilt_delta);
        refreshClippingPlanes = true;
    }

    @Override
    @ThreadRestricted("Renderer")
    public void tiltByRadians(double tilt_delta) {
        final MapCameraFrameAdjuster frameAdjuster = mFrameAdjuster;
        // The frame adjuster sees every tilt request, including those rejected by
        // isTiltCurrentlyAllowed below.
        if (frameAdjuster != null) {
            frameAdjuster.tiltByRadians(tilt_delta, getPosition().z);
        }

        final boolean isTiltCurrentlyAllowed = isTiltCurrentlyAllowed();
        if (!isTiltCurrentlyAllowed)
            return;

        // Now we are free to tilt
        final double pitchTarget_positive = MotionGuides.getPitchTargetForPosition(this, position);
        // The negative limit is the mirrored positive target, but it is never lower than the
        // configured camera_max_pitch_negative.
        final double pitchTarget_negative = Math.max(-pitchTarget_positive,
                mMCConfig.camera_max_pitch_negative);

        // Add elasticity
        final double breachMinZ = mMCConfig.camera_max_pitch_breach_min_z;
        final double breachMaxZ = mMCConfig.camera_max_pitch_breach_max_z;
        final double breachMinPitch = mMCConfig.camera_max_pitch_breach_min_z_pitch;
        final double breachMaxPitch = mMCConfig.camera_max_pitch_breach_max_z_pitch;

        // Interpolate to the max breach for any breach
        final double pitchBreach = Maths.interpolate(position.z,
                                                    breachMinZ,
                                                    breachMaxZ,
                                                    breachMinPitch,
                                                    breachMaxPitch);

        // Past the positive pitch target, the tilt step is scaled from 1 down to 0 across the
        // breach band. Pitch therefore slows elastically and stops near target + pitchBreach.
        if (getPitch() + tilt_delta > pitchTarget_positive) {
            // Interpolate to zero for breach of positive pitch
            tilt_delta *= Maths.interpolate(getPitch() + tilt_delta,
                                            pitchTarget_positive,
                                            pitchTarget_positive + pitchBreach,
                                            1,
                                            0);
        }

        // Negative pitch uses the mirrored band, scaling from 1 at 0 down to 0 at
        // pitchTarget_negative − pitchBreach.
        if (getPitch() + tilt_delta < 0) {
            // Interpolate to zero for breach of negative pitch
            tilt_delta *= Maths.interpolate(getPitch() + tilt_delta,
                                            pitchTarget_negative - pitchBreach,
                                            0,
                                            0,
                                            1);
        }

        doTiltByRadians(tilt_delta);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void processGestureEnd() {
        final MapCameraFrameAdjuster frameAdjuster = mFrameAdjuster;
        if (frameAdjuster != null) {
            frameAdjuster.processEndOfGesture();
        }
    }

    // ////////////////////////////////////////////////////////////////
    //
    // RendererBase
    //
    // ////////////////////////////////////////////////////////////////

    @Override
    public boolean onSnoozeFrame(long dt) {
        checkCameraStopped();

        final MapCameraFrameAdjuster frameAdjuster = mFrameAdjuster;
        if (frameAdjuster != null) {
            return frameAdjuster.onSnoozeFrame(dt, this);
        }
        return false;
    }

    @Override
    @ThreadRestricted("Renderer")
    public synchronized boolean onFrame(long dt) {
        boolean onFrame = false;

        // The finished glide is cleared before finish() runs. Code inside finish that starts a new
        // glide through setGlide is then not overwritten.
        if (glide != null) {
            onFrame = true;
            boolean glideEnded = glide.update(this);

            if (glideEnded) {
                // Fire completed event
                fireGlideCompleted(1.0);

                final Glide finished = glide;
                glide = null;

                finished.finish(this);
            }
        }

        final boolean hyperCameraEnabled_snapshot;
        // hyperCameraEnabled is read once under the state mutex. The adjuster and the tilt clamp
        // below then agree on a single value for the whole frame.
        synchronized (mutexMapState) {
            hyperCameraEnabled_snapshot = hyperCameraEnabled;
        }

        final MapCameraFrameAdjuster frameAdjuster = mFrameAdjuster;
        if (frameAdjuster != null) {
            refreshClippingPlanes |= frameAdjuster.updateMapCameraOnFrame(this,
                                                                          dt,
                                                                          hyperCameraEnabled_snapshot,
                                                                          mDisplayOrientation);
        }

        // enforce tilt limit if hyperCamera is not enabled
        if (frameAdjuster == null || !hyperCameraEnabled_snapshot) {
            final double pitchTarget = MotionGuides.getPitchTargetForPosition(this, position);
            final double clampedPitch = Math.min(pitch, pitchTarget);

            // update refreshClippingPlanes if necessary
            refreshClippingPlanes |= clampedPitch != pitch;

            if (clampedPitch != pitch) {
                setPitch(clampedPitch);
            }

            // bounce to tilt boundary after zoom ends
            if (mManipulation == MapManipulation.Zooming && this.pitch < 0.01) {
                bounceToTiltBoundary();
            }
        }

        // The manipulation resets every frame, so each gesture method must set it again on each
        // call for the zoom checks above to see it.
        mManipulation = MapManipulation.None;

        checkCameraStopped();

        // getAndSet clears the flag even when no frame listener is set, so changes made without a
        // listener are not replayed later.
        if (positionDirtyRenderer.getAndSet(false) && mFrameListener != null) {
            mFrameListener.onCameraFrame(this);
        }

        return onFrame;
    }

    @Override
    public boolean startDecelerationGlide(Vector3d velocity) {
        boolean result = false;
        // A non-interruptible glide makes cancelGlide return false, and then no deceleration glide
        // starts.
        if (cancelGlide()) {
            double mag = velocity.magnitude();
            final float max_velocity = mMCConfig.camera_zoom_max_deceleration_velocity;
            // The deceleration speed is capped at camera_zoom_max_deceleration_velocity by
            // normalizing and rescaling. The caller's vector is modified in place.
            if (mag > max_velocity) {
                velocity.normalize();
                velocity.scale(max_velocity, velocity);
            }
            mMCGlide.glideWithVelocity(velocity, false);
            result = true;
        }
        return result;
    }

    @Override
    @ThreadSafe
    public synchronized boolean isGliding() {
        return glide != null;
    }

    @Override
    @ThreadRestricted("UI")
    public synchronized boolean cancelGlide() {
        boolean result = true;

        // No glide counts as a successful cancel. Only a non-interruptible glide returns false.
        if (glide != null) {
            if (glide.isInterruptible()) {
                // The glide and its id are captured before glide is nulled. The renderer task then
                // interrupts and reports the cancelled glide, not whatever replaces it.
                final Glide interruptedGlide = glide;
                final long interruptedGlideId = glideId;
                mMapRendererQueue.queueTask(new Runnable() {
                    @Override
                    public void run() {
                        interruptedGlide.interrupt(MapCamera.this);
                        fireGlideCanceled(interruptedGlide, interruptedGlideId);
                    }
                });
                glide = null;
            } else {
                result = false;
            }
        }

        return result;
    }

    @Override
    @ThreadRestricted("Renderer")
    public synchronized boolean cancelGlideImmediate() {
        boolean result = true;

        if (glide != null) {
            if (glide.isInterruptible()) {
                glide.interrupt(this);
                // The listeners are told before glide is nulled, and they receive the cancelled
                // glide and its id.
                fireGlideCanceled(glide, glideId);
                glide = null;
            } else {
                result = false;
            }
        }

        return result;
    }

    @Override
    public synchronized long setCustomGlide(Glide glide_in) {
        // -1 means the glide was refused because the current glide could not be interrupted.
        return cancelGlide() ? setGlide(glide_in) : -1;
    }

    MapCameraInterface.MapManipulation getManipulation() {
        return mManipulation;
    }

    @Override
    public void setManipulation(MapCameraInterface.MapManipulation manip) {
        mManipulation = manip;
    }

    /**
     * Private call that sets up glide and triggers glide started event.
     *
     * @param glide_in
     *            Glide that this sets up
     * @return the id associated with this Glide
     */
    synchronized long setGlide(Glide glide_in) {
        glide = glide_in;
        glide.start(this);
        fireGlideStarted();

        // The id is incremented after start() and the start event. getGlideId returns this value
        // while the glide lives and −1 otherwise.
        return ++glideId;
    }

    @Override
    @ThreadRestricted("Renderer")
    public void translate(Vector3d translation) {
        translate(translation, false);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void translate(Vector3d translation, boolean automated) {
        // Some of our zoom methods work through translation, avoid overriding zoom operation
        mManipulation = (translation.z != 0f || mManipulation == MapManipulation.Zooming)
                                        ? MapManipulation.Zooming
                                        : MapManipulation.Panning;

        // addToThis writes into the caller's translation vector, which then holds the absolute
        // target position.
        translation.addToThis(position);
        setPosition(translation, automated);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void translateByScreenCoordinatesXY(Vector3d screenCoordinatesDelta) {
        translateByScreenCoordinatesXY(screenCoordinatesDelta, false);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void translateByScreenCoordinatesXY(Vector3d screenCoordinatesDelta, boolean automated) {
        // Some of our zoom methods work through translation, avoid overriding zoom operation
        mManipulation = (screenCoordinatesDelta.z != 0f || mManipulation == MapManipulation.Zooming)
                                        ? MapManipulation.Zooming
                                        : MapManipulation.Panning;

        getRigidWorldExtentsWithZ(position.z, worldExtent);

        // Screen deltas become world units through the visible extent at the current z. For
        // example, 100 px on a 1000-px-wide view showing 5000 units moves 500 units.
        worldMovement.x = ((screenCoordinatesDelta.x / viewport[2]) * worldExtent[0]);
        worldMovement.y = ((screenCoordinatesDelta.y / viewport[3]) * worldExtent[1]);
        worldMovement.z = 0;

        // Respect rotation in panning gesture
        worldMovement.rotateZ(getRoll(), worldMovement);
        translate(worldMovement, automated);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void zoomWithMagnitude(double magnitudeScreenCoordinates) {
        zoomWithMagnitude(magnitudeScreenCoordinates, false);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void zoomWithMagnitude(double magnitudeScreenCoordinates, boolean automated) {
        mManipulation = MapManipulation.Zooming;
        final double worldUnitMagnifier = motionGuides.getZoomFactor(this, position.z);
        final double worldDelta = magnitudeScreenCoordinates * worldUnitMagnifier;
        final double originalZ = position.z;
        // The zoom factor scales screen magnitude into world units. A positive magnitude lowers z,
        // which zooms in.
        position.z -= worldDelta;

        if (position.z != originalZ) {
            clampZ();
        }

        // Fire a position-updated event, if the camera has moved
        if (Math.abs(originalZ - position.z) > FIRE_MOVEMENT_EPSILON) {
            // The move is reported with the automated value the caller passed.
            setPositionDirtyWithAutomatedSetTo(automated);
        }
    }

    @Override
    @ThreadRestricted("Renderer")
    public void zoomInTowardWorld(double x, double y) {
        final float zoomIn = mMCConfig.touch_zoom_in_double_tap_factor;
        // Double-tap zoom multiplies z by the configured factor and glides to the tapped point
        // over 1000 ms. Floor and ceiling are not applied here.
        final double destZ = position.z * zoomIn;
        mMCGlide.glideFlatTo(x, y, destZ, 1000, true, false);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void zoomInTowardScreen(float x, float y) {
        mManipulation = MapManipulation.Zooming;
        // Map the screen position to native world position
        final Vector3d worldVector = mZoomScratchVector;

        convertScreenToWorld(x, y, 0, worldVector);
        zoomInTowardWorld(worldVector.x, worldVector.y);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void zoomOutTowardWorld(double x, double y) {
        mManipulation = MapManipulation.Zooming;
        final float zoomOut = mMCConfig.touch_zoom_out_double_tap_factor;
        final double destZ = position.z * zoomOut;
        mMCGlide.glideFlatTo(x, y, destZ, 1000, true, false);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void zoomOutTowardScreen(float x, float y) {
        mManipulation = MapManipulation.Zooming;
        final Vector3d worldVector = mZoomScratchVector;

        // Map the screen position to native world position
        convertScreenToWorld(x, y, 0, worldVector);
        zoomOutTowardWorld(worldVector.x, worldVector.y);
    }

    @Override
    @ThreadRestricted("Renderer")
    public BoundingBox getViewportBounds() {
        final double[] frustumPlanes = new double[2];
        deriveClippingPlanes(frustumPlanes);

        return MapCameraUtils.getViewportBounds(modelview,
                                                projection,
                                                viewport,
                                                mapHeight,
                                                mapWidth,
                                                frustumPlanes);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void getRigidWorldExtentsWithZ(double zValue, double[] extents) {
        // fov is in degrees, and this converts half of it to radians. The visible height is
        // 2·z·tan(fov/2), and the width follows from the aspect ratio. For example, at z = 1000
        // and fov = 60°, the height is ≈ 1155.
        double fovInRadian = fov / 2d * Math.PI / 180f;
        double extent = Math.tan(fovInRadian) * zValue;

        double w = viewport[2], h = viewport[3];
        extents[1] = 2d * extent;
        extents[0] = extents[1] * w / h;
    }

    @Override
    @ThreadRestricted("Renderer")
    public void convertScreenToWorld(float x, float y, double worldZ, Vector3d result) {
        MapCameraUtils.convertScreenToWorld(x, y, worldZ, modelview, projection, viewport, result);
    }

    @Override
    @ThreadRestricted("Renderer")
    public void convertWorldToScreen(double worldX,double worldY, double worldZ, float[] projection) {
        // The fourth parameter is the output array. It shadows the field, so the camera's
        // projection must be read through this.projection.
        MapCameraUtils.convertWorldToScreen(worldX, worldY, worldZ, modelview, this.projection, viewport, projection);
    }

    /**
     * @see com.amazon.geo.client.renderer.MapCameraInterface#removeMovementListener(MapCameraMovementListener)
     */
    @Override
    @ThreadSafe
    public void removeMovementListener(MapCameraMovementListener listener) {
        synchronized (motionListeners) {
            motionListeners.remove(listener);
        }
    }

    /**
     * @see com.amazon.geo.client.renderer.MapCameraInterface#addMovementListener(MapCameraMovementListener)
     */
    @Override
    @ThreadSafe
    public void addMovementListener(MapCameraMovementListener listener) {
        synchronized (motionListeners) {
            motionListeners.add(listener);
        }
    }

    /**
     * @see com.amazon.geo.client.renderer.MapCameraInterface#addStopListener(MapCameraStopListener)
     */
    @Override
    @ThreadSafe
    public void addStopListener(MapCameraStopListener listener) {
        synchronized (mStopListeners) {
            mStopListeners.add(listener);
        }
    }

    /**
     * @see com.amazon.geo.client.renderer.MapCameraInterface#removeStopListener(MapCameraStopListener)
     */
    @Override
    @ThreadSafe
    public void removeStopListener(MapCameraStopListener listener) {
        synchronized (mStopListeners) {
            mStopListeners.remove(listener);
        }
    }

    /**
     * @see
     *      com.amazon.geo.client.renderer.MapCameraInterface#removeGlideListener(MapCameraGlideListener)
     */
    @Override
    @ThreadSafe
    public void removeGlideListener(MapCameraGlideListener listener) {
        synchronized (glideListeners) {
            glideListeners.remove(listener);
        }
    }

    /**
     * @see
     *      com.amazon.geo.client.renderer.MapCameraInterface#addGlideListener(MapCameraGlideListener)
     */
    @Override
    @ThreadSafe
    public void addGlideListener(MapCameraGlideListener listener) {
        synchronized (glideListeners) {
            glideListeners.add(listener);
        }
    }

    @Override
    @ThreadSafe
    public void setFrameAdjuster(MapCameraFrameAdjuster frameAdjuster) {
        mFrameAdjuster = frameAdjuster;
    }

    @Override
    public void setFrameListener(MapCameraFrameListener frameListener) {
        mFrameListener = frameListener;
    }

    /**
     * Sets an instance of FocalRegionController as the map camera's focal region controller.
     *
     * @param focalRegionController
     *            of type FocalRegionController
     */
    @Override
    public void setFocalRegionController(FocalRegionController focalRegionController) {
        mMCGlide.setFocalRegionController(focalRegionController);
    }

    @Override
    public Glide getGlide() {
        return glide;
    }

    @Override
    public long getGlideId() {
        // This returns the id only while a glide runs, so a stale id is never reported after
        // completion or cancel.
        return glide == null ? -1 : glideId;
    }

    @Override
    public double getFOV() {
        return fov;
    }

    @Override
    public int[] getViewport() {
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
    public void setDisplayOrientation(int rotation) {
        mDisplayOrientation = rotation;
        final DisplayMetrics mDisplayMetrics = mResources.getDisplayMetrics();
        xdpi = mDisplayMetrics.xdpi;
        ydpi = mDisplayMetrics.ydpi;
    }

    @Override
    @ThreadRestricted("UI")
    public Rect getFocalRegion() {
        return mFocalRegion;
    }

    /**
     * Saves focal region and a dirty flag for syncing to peers.
     *
     * @param type
     *            identify the type of focal region; it is possible for some displays to not support
     *            all of the types - they will default to some internal setting.
     * @param focalRegion
     *            Describes the rectangle of particular importance to the user.
     */
    @Override
    public synchronized void onFocalRegionChanged(FocalRegionController.Type type,
                                                  Rect focalRegion) {
        // Only the CAMERA and LABEL types are stored. Any other type returns without marking dirty
        // or waking the renderer.
        switch (type) {
            case CAMERA:
                mFocalRegion.set(focalRegion);
                break;
            case LABEL:
                mLabelRegion.set(focalRegion);
                break;
            default:
                return;
        }

        mFocalRegionDirty = true;

        // A native dirty flag is queued so the renderer redraws and picks up the new region on its
        // next sync.
        mMapRendererQueue.queueTask(mSetToDirtyTask);
    }

    @ThreadRestricted("Renderer")
    private synchronized void updateFocalRegion() {
        if (mFocalRegionDirty) {
            // Rect coordinates are narrowed to short for the native call. Values outside ±32767
            // wrap around.
            focalRegion[0] = (short) mFocalRegion.left;
            focalRegion[1] = (short) mFocalRegion.top;
            focalRegion[2] = (short) mFocalRegion.right;
            focalRegion[3] = (short) mFocalRegion.bottom;

            labelRegion[0] = (short) mLabelRegion.left;
            labelRegion[1] = (short) mLabelRegion.top;
            labelRegion[2] = (short) mLabelRegion.right;
            labelRegion[3] = (short) mLabelRegion.bottom;

            mFocalRegionDirty = false;
        }
    }

    @Override
    public double getRoll() {
        return newRoll;
    }

    @Override
    public void setRoll(double value) {
        // Roll is normalized by Maths.normalizeAnglePI, and any roll change counts as a
        // non-automated move.
        newRoll = Maths.normalizeAnglePI(value);
        setPositionDirtyWithAutomatedSetTo(false);
    }

    @Override
    public double getPitch() {
        return pitch;
    }

    /**
     * @param value
     *            - the pitch angle of the view matrix, in radians (0 is looking down)
     * @param angle
     *            is usually set to -.5*PI.
     */
    @Override
    public void setPitch(double value, double angle) {
        // Any pitch write marks the camera as moved by the user and forces a clipping-plane
        // refresh.
        pitch = value;
        pitchAngle = angle;
        refreshClippingPlanes = true;
        setPositionDirtyWithAutomatedSetTo(false);
    }

    @Override
    public void setPitch(double value) {
        setPitch(value, -.5 * Math.PI);
    }

    @Override
    public boolean isTiltCurrentlyAllowed() {
        boolean result = true;

        final MapCameraFrameAdjuster frameAdjuster = mFrameAdjuster;
        if (frameAdjuster != null) {
            final boolean hyperCameraEnabled_snapshot;

            synchronized (mutexMapState) {
                hyperCameraEnabled_snapshot = hyperCameraEnabled;
            }

            result = frameAdjuster.isTiltCurrentlyAllowed(this,
                                                          hyperCameraEnabled_snapshot,
                                                          mManipulation);
        }

        return result;
    }

    @Override
    public boolean is3DLookAround() {
        // Look-around mode is detected by exact inequality with −π/2. Only values set through the
        // default setPitch reliably count as top-down.
        return (pitchAngle != -.5 * Math.PI);
    }

    @Override
    public double getFloor() {
        return mMCConfig.camera_floor;
    }

    @Override
    public void setFloor(float floor) {
        mMCConfig.camera_floor = floor;
    }

    @Override
    public void resetFloor() {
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
    public void setMapState(boolean hyperCameraEnabled_in) {
        synchronized (mutexMapState) {
            // reset decorator adjustment addon when switching off hypercamera
            if (!hyperCameraEnabled_in && hyperCameraEnabled) {
                setAdjustmentAddon(0, 0, 0);
            }

            this.hyperCameraEnabled = hyperCameraEnabled_in;
        }
    }

    @Override
    public void setDirtyFrames(int forceDirtyFrames) {
        // The dirty-frame count is pushed to native on the next sync and then reset to 0.
        this.forceDirtyFrames = forceDirtyFrames;
    }

    @Override
    public boolean isDirty() {
        return forceDirtyFrames != 0;
    }

    @ThreadRestricted("Renderer")
    private void setToDirty() {
        NativeCamera.setToDirty();
    }

    @ThreadRestricted("Renderer")
    void syncPeer(double position_x, double position_y, double position_z, double dec_x,
                  double dec_y, double dec_z, boolean isGliding_in, float[] omodelview_out,
                  double[] modelview_out, float[] projection_in, float roll_in, float pitch,
                  float pitch_angle_in, float ncp, float fcp, float delta_x, float delta_y,
                  short[] focalRegion_in, short[] labelRegion, boolean wrap, int dirtyFrames) {
        NativeCamera.syncPeer(position_x,
                                position_y,
                                position_z,
                                dec_x,
                                dec_y,
                                dec_z,
                                omodelview_out,
                                modelview_out,
                                projection_in,
                                roll_in,
                                pitch,
                                pitch_angle_in,
                                ncp,
                                fcp,
                                delta_x,
                                delta_y,
                                focalRegion_in,
                                labelRegion,
                                wrap,
                                dirtyFrames);

    }

    @ThreadRestricted("Renderer")
    void syncPeerDimensions(float mapHeight, float mapWidth, float xdpi, float ydpi, double fov,
                            int[] viewport) {
        NativeCamera.syncPeerDimensions(mapHeight, mapWidth, xdpi, ydpi, fov, viewport);
    }

    @ThreadRestricted("Renderer")
    protected void firePeerCameraMoved(Vector3d position) {
        NativeCamera.firePeerCameraMoved(position);
    }

    @ThreadRestricted("Renderer")
    protected void firePeerCameraGlideCompletion(double completion) {
        NativeCamera.firePeerCameraGlideCompletion(completion);
    }

    @Override
    @ThreadSafe
    public int getDetailForZ(float zOverRadius) {
        return NativeCamera.getDetailForZ(zOverRadius);
    }

    @Override
    @ThreadSafe
    public int getDepthLevelForZ(double altitude) {
        return NativeCamera.getDepthLevelForZ(altitude);
    }

    @Override
    @ThreadRestricted("Renderer")
    public long getNodeUnderCamera() {
        return NativeCamera.getNodeUnderCamera();
    }

    @Override
    public void setAdjustmentAddon(double x, double y, double z) {
        // Setting the addon marks the position dirty as automated, so listeners and the peer learn
        // of the offset change.
        setPositionDirtyWithAutomatedSetTo(true);
        decoratorAdjustment.set(x, y, z);
    }
}

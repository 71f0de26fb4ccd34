package com.amazon.geo.client.renderer;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.motion.Glide;
import com.amazon.geo.mapsv2.MapEngine;
import com.amazon.geo.mapsv2.internal.ICameraUpdateDelegate;
import com.amazon.geo.mapsv2.internal.IMapDelegate.ICancelableCallbackDelegate;
import com.amazon.geo.mapsv2.internal.IMapDelegate.IOnMapLoadedCallbackDelegate;
import com.amazon.geo.mapsv2.model.internal.ICameraPositionPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngBoundsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;
import com.amazon.geo.mapsv2.model.internal.IPrimitivesFactory;

/**
 * Implements animations of the camera that must be run on the UI thread.
 */
public class ApiCameraAnimator {
    private static String TAG = MapsLog.getTag(ApiCameraAnimator.class);

    /**
     * The message id that represents that glide has finished.
     */
    private static final int FINISHED_MESSAGE_ID = 0;
    /**
     * The message id that represents that glide has been canceled.
     */
    private static final int CANCELED_MESSAGE_ID = 1;

    private final MapContext mMapContext;
    private final MapControl mMapControl;
    private final MapService mMapService;
    private final MapProjector mProjector;
    private final MapCameraGlideListener mListener;
    private final Handler mHandler;

    /**
     * Volatile because GlideListener reads it on the renderer thread while the UI thread writes
     * it; 0 means no glide is tracked.
     */
    private volatile long mGlideId;
    private ICancelableCallbackDelegate mCallback;

    private final IPrimitivesFactory mPrimitives;

    private IOnMapLoadedCallbackDelegate mLoadedCallback;

    /**
     * Reused scratch vectors avoid allocation per update; extractCameraPosition overwrites them,
     * so their contents are only valid within one call.
     */
    private final Vector3d scratch1 = new Vector3d();
    private final Vector3d scratch2 = new Vector3d();

    public ApiCameraAnimator(MapContext mapContext) {
        this.mMapContext = mapContext;

        Context context = mMapContext.getContext();
        this.mMapControl = Components.required(context, MapControl.class);
        this.mMapService = Components.required(context, MapService.class);
        this.mPrimitives = Components.required(context, MapEngine.class).getPrimitivesFactory();
        this.mProjector = mMapService.getProjector();

        this.mHandler = new GlideMessageHandler();
        this.mListener = new GlideListener();

        // One-shot listener: it removes itself on the first load end, and the idle listener below
        // covers later chances to deliver the loaded callback.
        mMapControl.addMapLoadListener(new MapControl.MapLoadListenerAdapter() {
            @Override
            public void onMapLoadEnd(MapControl mapControl, boolean firstLoad) {
                mMapControl.removeMapLoadListener(this);
                sendMapLoaded();
            }
        });
        mMapControl.addMapIdleListener(new MapControl.MapIdleListener() {
            @Override
            public void onMapIdleChange(MapControl mapControl, boolean isIdle) {
                if (isIdle) {
                    sendMapLoaded();
                }
            }
        });
    }

    /**
     * Moves the map according to the update.
     *
     * @param update         The change that should be applied to the map.
     */
    @ThreadRestricted("UI")
    public void moveCamera(ICameraUpdateDelegate update) {
        // Any running glide is cancelled first, so its pending callback gets onCancel before the
        // instant move is applied.
        stopAnimation();
        moveCamera_internal(update);
    }

    /**
     * Set the onMapLoadedCallback on the Map.
     * @param callback the callback that is called when the map is loaded
     */
    @ThreadRestricted("UI")
    public void setOnMapLoadedCallback(IOnMapLoadedCallbackDelegate callback) {
        this.mLoadedCallback = callback;
        // Setting the callback when the map is already loaded and idle fires it at once instead of
        // waiting for the next idle change.
        if (this.mLoadedCallback != null) {
            this.sendMapLoaded();
        }
    }

    @ThreadRestricted("UI")
    private void sendMapLoaded() {
        // The callback fires only once: it is cleared after onMapLoaded, so a later idle change
        // does not call it again.
        if (this.mLoadedCallback != null && this.mMapControl.isMapLoaded() && this.mMapControl.isMapIdle()) {
            this.mLoadedCallback.onMapLoaded();
            this.mLoadedCallback = null;
        }
    }

    /**
     * An explicit new position wins outright; otherwise zoom, scroll, focus point and new target
     * are combined on top of the current camera position.
     */
    public ICameraPositionPrimitive extractCameraPosition(ICameraUpdateDelegate update) {
        MapCameraInterface camera = mMapControl.getCamera();
        double cx, cy;

        ICameraPositionPrimitive targetPos = update.getNewPosition();
        if (targetPos != null) {
            return targetPos;
        }

        ICameraPositionPrimitive startPos = this.mMapContext.getCameraPosition();

        // Set zoom.
        Float zoom = update.getNewZoom();
        // Zoom steps apply in order: in adds 1, out subtracts 1 but never goes below 0, then
        // zoomBy is added, e.g. zoom 3 with zoomOut and zoomBy -5 gives -3.
        if (zoom == null) {
            zoom = startPos.getZoom();
            if (update.getZoomIn() != null && update.getZoomIn()) {
                zoom += 1;
            }
            if (update.getZoomOut() != null && update.getZoomOut()) {
                zoom = Math.max(zoom - 1, 0);
            }
            if (update.getZoomBy() != null) {
                zoom += update.getZoomBy();
            }
        }

        // Get the scroll.
        Float dx = update.getScrollByX();
        Float dy = update.getScrollByY();

        // Set position based on scrolling.
        ILatLngPrimitive scrolledLatLng = null;
        Vector3d camPos = camera.getPosition();
        // Either scroll value may be null while the other is set; a null one counts as no scroll
        // along that axis.
        if (dx != null || dy != null) {
            dx = dx != null ? dx : 0f;
            dy = dy != null ? dy : 0f;
            // Get screen step in world units.
            double worldPerScreen = camera.getWorldPerScreenAtZ(camPos.z);
            // Convert onto camera orientation.
            double roll = camera.getRoll();
            double sinr = Math.sin(roll);
            double cosr = Math.cos(roll);
            // Rotates the screen-space scroll by the camera roll so a drag moves along the visible
            // axes; world y grows upward, hence -cy below.
            cx = (dx * cosr - dy * -sinr) * worldPerScreen;
            cy = (dx * -sinr + dy * cosr) * worldPerScreen;

            Vector3d scrolledPos = scratch2;
            scrolledPos.copy(camPos);
            scrolledPos.addToThis(new Vector3d(cx, -cy, 0.0));
            double[] latLon = this.mMapService.getProjector().wrappedWorld3857ToLatLong(
                    scrolledPos.x, scrolledPos.y);
            scrolledLatLng = mPrimitives.createLatLng(latLon[0], latLon[1]);
        }

        // Determine new viewport focus
        ILatLngPrimitive focusLatLng = null;
        if (update.getFocusPoint() != null) {
            Point focusPoint = update.getFocusPoint();

            // The focus point keeps the same world spot under the given screen point: the offset
            // is measured at the current scale, then removed at the arrival zoom's scale.
            double worldPerScreen = camera.getWorldPerScreenAtZ(camPos.z);
            double nextVectZ = MapCameraUtils.convertZoomLevelToZ(zoom);
            double nextWorldPerScreen = camera.getWorldPerScreenAtZ(nextVectZ);

            // Get the center of the viewport.
            int[] viewport = camera.getViewport();
            // viewport[2] and viewport[3] are read as width and height; integer halving drops the
            // odd pixel.
            int centerX = viewport[2] / 2;
            int centerY = viewport[3] / 2;
            // Get touchpoint offset from viewport center.
            float ox = centerX - focusPoint.x;
            float oy = centerY - focusPoint.y;
            Vector3d currentFocusPointWorld = scratch1;
            currentFocusPointWorld.copy(camPos);
            currentFocusPointWorld.x -= ox * worldPerScreen;
            currentFocusPointWorld.y += oy * worldPerScreen;
            Vector3d arrivalFocusPointWorld = scratch2;
            arrivalFocusPointWorld.copy(currentFocusPointWorld);
            arrivalFocusPointWorld.x += ox * nextWorldPerScreen;
            arrivalFocusPointWorld.y -= oy * nextWorldPerScreen;

            double[] latLon = this.mMapService.getProjector().world3857ToLatLong(
                    arrivalFocusPointWorld.x, arrivalFocusPointWorld.y);
            focusLatLng = mPrimitives.createLatLng(latLon[0], latLon[1]);
        }

        // Target precedence: focus point, then scroll, then explicit new LatLng, then the current
        // target.
        ILatLngPrimitive target = null;
        target = focusLatLng;
        if (target == null) {
            target = scrolledLatLng;
        }
        if (target == null) {
            target = update.getNewLatLng();
        }
        if (target == null) {
            target = startPos.getTarget();
        }

        targetPos = mPrimitives.createCameraPosition(target, zoom, startPos.getTilt(), startPos.getBearing());
        return targetPos;
    }

    /**
     * Moves the map with the given camera update
     */
    @ThreadRestricted("UI")
    private void moveCamera_internal(ICameraUpdateDelegate update) {
        // Instantly move to the specified bounds.
        if (update.getNewLatLngBounds() != null) {
            // Bounds updates bypass extractCameraPosition and set the position straight from the
            // fitted bounds.
            moveCamera_internal(update.getNewLatLngBounds(), update.getWidth(), update.getHeight(),
                    update.getPadding());
            return;
        }

        ICameraPositionPrimitive targetPos = extractCameraPosition(update);
        if (targetPos != null) {
            moveCamera_internal(targetPos, mMapControl.getCamera(), mMapContext);
        }
    }

    /**
     * Moves the map to reflect the new camera position.
     *
     * @param newPosition The new camera position. Must not be null.
     */
    @ThreadRestricted("UI")
    protected static void moveCamera_internal(ICameraPositionPrimitive newPosition,
            MapCameraInterface camera, MapContext map) {
        ICameraPositionPrimitive startPosition = map.getCameraPosition();
        Vector3d position = map.convert(newPosition.getTarget(), newPosition.getZoom());
        camera.setPosition(position, false);
        camera.setRoll(MapCameraUtils.convertBearingInDegreesToRollInRadians(newPosition.getBearing()));
        // Tilt is applied as a delta from the start tilt, so it is skipped entirely when tilting
        // is not allowed and the camera keeps its tilt.
        if (camera.isTiltCurrentlyAllowed()) {
            float differenceInDegrees = newPosition.getTilt() - startPosition.getTilt();
            camera.tiltByRadians(Math.toRadians(differenceInDegrees));
        }
    }

    /**
     * Update the map view to reflect the new bounds.
     *
     * @param bounds Bounds that the map should zoom to.
     */
    @ThreadRestricted("UI")
    private void moveCamera_internal(ILatLngBoundsPrimitive bounds, Integer width, Integer height,
            Integer padding) {
        moveCamera_internal(bounds, width, height, padding, mMapControl, mProjector);
    }

    

    /**
     * Update the map view to reflect the new bounds.
     *
     * @param bounds     Bounds that the map should zoom to.
     * @param mapControl  The map control.
     * @param projector The map projector.
     */
    @ThreadRestricted("UI")
    protected static void moveCamera_internal(ILatLngBoundsPrimitive bounds, Integer width,
            Integer height, Integer padding, MapControl mapControl, MapProjector projector) {
        MapCameraInterface camera = mapControl.getCamera();

        Vector3d position = CameraMovementUtils.convertLatLngBoundsToVector3dWithPadding(bounds, mapControl, projector, width, height, padding);

        camera.setPosition(position);
    }

    /**
     * Stop any camera animations.
     */
    @ThreadRestricted("UI")
    public void stopAnimation() {

        MapCameraInterface camera = this.mMapControl.getCamera();

        // Stop any inertia animation
        if (this.mGlideId != 0 && camera != null) {
            // Cancelling only when a glide id is recorded avoids cancelling glides this animator
            // did not start.
            camera.cancelGlide();
        }
        this.mGlideId = 0;
        // Send callback if needed
        if (this.mCallback != null) {
            // The field is cleared before onCancel so a callback that starts a new animation is
            // not overwritten or cancelled again.
            ICancelableCallbackDelegate tmpCallback = this.mCallback;
            this.mCallback = null;
            tmpCallback.onCancel();

            if (camera != null) {
                camera.removeGlideListener(this.mListener);
            }
        }
    }

    /**
     * Animate/Glide to update the map with an optional callback.
     */
    @ThreadRestricted("UI")
    public void animateCamera(ICameraUpdateDelegate update, int animationTime,
            ICancelableCallbackDelegate callback) {
        // Zero or negative durations are rejected before any animation state is touched.
        if (animationTime <= 0) {
            throw new IllegalArgumentException("durationMs must be positive");
        }

        ICameraPositionPrimitive targetPos = extractCameraPosition(update);

        if (update.getNewLatLngBounds() != null) {
            // For bounds updates targetPos carries only the current zoom, passed as minHeight,
            // which the bounds glide does not use; roll and pitch go to 0.
            animateCamera(update.getNewLatLngBounds(), animationTime, targetPos.getZoom(), callback,
                    update.getWidth(), update.getHeight(), update.getPadding());
        } else if (targetPos != null) {
            animateCamera(targetPos, animationTime, callback);
        }
    }

    /**
     * Animate the map to display the bounds.
     *
     * @param bounds   New bounds that the map should display.
     * @param animateTimeMs Animation duration.
     * @param minHeight Minimum height.
     * @param callback  Callback to call when onFinish has ended.
     */
    @ThreadRestricted("UI")
    private void animateCamera(ILatLngBoundsPrimitive bounds, int animateTimeMs, float minHeight,
            ICancelableCallbackDelegate callback, Integer width, Integer height, Integer padding) {
        MapCameraInterface camera = this.mMapControl.getCamera();
        // Stop any existing animation
        stopAnimation();

        Vector3d pos = CameraMovementUtils.convertLatLngBoundsToVector3dWithPadding(bounds,
                mMapControl, mProjector, width, height, padding);

            this.mGlideId = camera.getGlider().glideFlatTo(pos.x, pos.y, pos.z,
                0, true, 0, animateTimeMs, false);

        // The listener is registered only with a callback; without one, glide events have nothing
        // to report.
        if (callback != null) {
            this.mCallback = callback;
            camera.addGlideListener(this.mListener);
        }
    }

    /**
     * Animates the map to reflect the new camera position.
     *
     * @param newPosition The new camera position. Must not be null.
     * @param animateTimeMs Animation duration.
     */
    @ThreadRestricted("UI")
    private void animateCamera(ICameraPositionPrimitive newPosition, int animateTimeMs,
            ICancelableCallbackDelegate callback) {
        MapCameraInterface camera = this.mMapControl.getCamera();

        // Stop any existing animation
        stopAnimation();
        // Start the new one

        Vector3d vect = mMapContext.convert(newPosition.getTarget(), newPosition.getZoom());

        double targetRollRadians = MapCameraUtils
                .convertBearingInDegreesToRollInRadians(newPosition.getBearing());
        double targetPitchRadians = Math.toRadians(newPosition.getTilt());

        this.mGlideId = camera.getGlider().glideFlatTo(vect.x, vect.y, vect.z,
            targetRollRadians, true, targetPitchRadians, animateTimeMs, false);

        if (callback != null) {
            this.mCallback = callback;
            camera.addGlideListener(this.mListener);
        }
    }

    /**
     * Listener for camera glide callbacks that runs on the renderer thread.
     */
    @ThreadRestricted("Renderer")
    private class GlideListener implements MapCameraGlideListener {

        @Override
        public void onCameraGlideFinished(MapCameraInterface camera, Glide glide, long glideId) {
            // Events from an older or foreign glide are dropped by comparing against the current
            // id.
            if (glideId == mGlideId) {
                // The id travels with the message because mGlideId may change before the UI thread
                // handles it.
                mHandler.obtainMessage(FINISHED_MESSAGE_ID, glideId).sendToTarget();
            }
        }

        @Override
        public void onCameraGlideCanceled(MapCameraInterface camera, Glide glide, long glideId) {
            if (glideId == mGlideId) {
                mHandler.obtainMessage(CANCELED_MESSAGE_ID, glideId).sendToTarget();
            }
        }
    }

    /**
     * Handler that runs on the UI thread to respond to animation events.
     */
    private class GlideMessageHandler extends Handler {

        /**
         * Bound to the main looper so callbacks run on the UI thread regardless of which thread
         * sent the message.
         */
        public GlideMessageHandler() {
            // Execute on UI thread
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            long glideId = (Long) msg.obj;

            // Check message is for current glide.
            if (glideId != mGlideId) {
                return;
            }

            // Check for any callbacks to use
            if (mCallback != null) {
                MapCameraInterface camera = mMapControl.getCamera();

                // Stop listening
                camera.removeGlideListener(mListener);

                // Take copy of callback and set to null
                ICancelableCallbackDelegate tmpCallback = mCallback;
                mCallback = null;

                // Notify callback
                switch (msg.what) {
                    case FINISHED_MESSAGE_ID:
                        tmpCallback.onFinish();
                        break;
                    case CANCELED_MESSAGE_ID:
                        tmpCallback.onCancel();
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid message id: " + msg.what);
                }
            }
        }
    }
}

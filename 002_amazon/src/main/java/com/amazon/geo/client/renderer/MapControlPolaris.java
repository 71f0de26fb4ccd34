/*
 * Connects an Android map view to a native map renderer. The constructor sets up the UI-side and
 * renderer-side notification post boxes, the native map context, the camera, the touch responder
 * and the overlay layers, then the activity lifecycle callbacks drive them. On activity create,
 * attachView finds the views and loadMap configures the EGL engine. When the surface is created,
 * initRenderer loads the tileset into the native peer and posts OnMapLoadedUIForwarder back to the
 * UI thread, which installs touch handling, attribution overlays and the initial view mode. Each
 * frame, display runs the touch responder and camera, draws through the native bridge and fills
 * any pending screenshot request; view-mode state is shared across threads under mViewModeLock.
 */
package com.amazon.geo.client.renderer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.HandlerComponent;
import com.amazon.client.framework.acf.UIRegistrar;
import com.amazon.client.framework.acf.activity.ActivityComponentBase;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycle;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycleAdapter;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.client.framework.mvcp.controller.RootController;
import com.amazon.client.framework.mvcp.controller.StatefulAttributeHelper;
import com.amazon.geo.client.dynobj.DynamicObjectContext;
import com.amazon.geo.client.maps.SessionMetricsManagerInterface;
import com.amazon.geo.client.maps.VersionInfo;
import com.amazon.geo.client.maps.annotations.GuardedBy;
import com.amazon.geo.client.maps.annotations.NativeAccess;
import com.amazon.geo.client.maps.log.KPILogger;
import com.amazon.geo.client.maps.network.NetworkInspector;
import com.amazon.geo.client.maps.realtime.TrafficListener;
import com.amazon.geo.client.maps.realtime.TrafficService;
import com.amazon.geo.client.maps.search.transformer.RFC5870;
import com.amazon.geo.client.maps.util.FileUtils;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.util.Systrace;
import com.amazon.geo.client.maps.util.TimingStatistics;
import com.amazon.geo.client.maps.util.ViewUtils;
import com.amazon.geo.client.maps.util.widget.AndroidCompassButton;
import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.NotificationCenter;
import com.amazon.geo.client.messaging.notificationcenter.NotificationCenterPolaris;
import com.amazon.geo.client.messaging.notificationcenter.NotificationFlushListener;
import com.amazon.geo.client.messaging.notificationcenter.NotificationReceiver;
import com.amazon.geo.client.messaging.notificationcenter.NotificationSender;
import com.amazon.geo.client.messaging.notificationcenter.PeriodicNotificationDistributor;
import com.amazon.geo.client.messaging.postoffice.PostOffice;
import com.amazon.geo.client.renderer.bootstrap.MapDescriptor;
import com.amazon.geo.client.renderer.bootstrap.MapDescriptorContainer;
import com.amazon.geo.client.renderer.bootstrap.MultisampleConfigChooser;
import com.amazon.geo.client.renderer.egl.EGLEngine;
import com.amazon.geo.client.renderer.egl.EGLEngineCallbacks;
import com.amazon.geo.client.renderer.egl.EGLView;
import com.amazon.geo.client.renderer.egl.GLSurfaceView;
import com.amazon.geo.client.renderer.egl.GLTextureView;
import com.amazon.geo.client.renderer.egl.GLThread;
import com.amazon.geo.client.renderer.interactivity.Pick;
import com.amazon.geo.client.renderer.interactivity.overlays.OverlayLayer;
import com.amazon.geo.client.renderer.labeling.DynamicLabelLayer;
import com.amazon.geo.client.renderer.labeling.LabelLayer;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.client.renderer.math.BoundingBox;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.model.Model;
import com.amazon.geo.client.renderer.motion.Glide;
import com.amazon.geo.client.renderer.prefetch.MapPrefetcher;
import com.amazon.geo.client.renderer.prefetch.MapPrefetcherFactory;
import com.amazon.geo.client.renderer.screenoverlay.DataAttributionOverlay;
import com.amazon.geo.client.renderer.screenoverlay.SatelliteAttributionOverlay;
import com.amazon.geo.client.renderer.screenoverlay.ScreenOverlay;
import com.amazon.geo.client.renderer.screenoverlay.ScreenOverlayLayer;
import com.amazon.geo.client.renderer.touch.TapDelegate;
import com.amazon.geo.client.renderer.touch.TapDelegateBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Map component. Manages the view the users sees and all their input. In general, a single map component will be
 * constructed in main thread of the application. Many API calls must occur in this thread. Some calls must occur in
 * renderer thread, this will be indicated on each individual method that calls can be made in. All callbacks will also
 * be provided in the appropriate thread, notated on the callback.
 */
public class MapControlPolaris extends ActivityComponentBase
        implements MapControl, MapControlInternal, MapRendererQueue, MapService.MapDescriptorListener {
    /**
     * Passed as the enable flag to the MapsLog.debug overloads that take one, such as the
     * surface-changed and receiver-unregister logs.
     */
    private static final boolean DEBUG = true;
    
    // Value associated with a {OnMapIdleListener#onMapIdle} or {OnMapIdleListener#onMapBusy} message.
    private final int MAP_IDLE_CHANGE_MESSAGEID;

    /**
     * Handler message id assigned per instance in the constructor; onSurfaceChanged sends it from
     * the renderer callback and the handler callback relays it to every MapSurfaceListener.
     */
    private final int MAP_SURFACE_CHANGED_MESSAGEID;

    /**
     * Handler message id sent whenever the applied view mode or satellite availability changes;
     * the handler callback relays it to every registered MapControlOptionsListener.
     */
    private final int MAP_OPTIONS_CHANGED_MESSAGEID;

    /**
     * Values accepted by the constructor's mapType argument. The constructor maps each one to a
     * ViewMode; TERRAIN and any unknown value log a warning and fall back to MAP_MODE_NORMAL, and
     * a null mapType also gives normal.
     */
    public static final int MAP_TYPE_NONE = 0;

    public static final int MAP_TYPE_NORMAL = 1;

    public static final int MAP_TYPE_SATELLITE = 2;

    public static final int MAP_TYPE_TERRAIN = 3;

    public static final int MAP_TYPE_HYBRID = 4;

    /**
     * Render mode handed to EGLEngine.setRenderMode each time loadMap configures the engine,
     * replacing whatever setRenderingEnabled set before.
     */
    public static final int RENDER_MODE = 0;

    /**
     * Width in pixels of the strip along the left edge where a map or model tap toggles
     * perf-budget logging: screenX from 0 up to and including 100 qualifies, whatever screenY is.
     */
    private static final int PERF_BUDGET_LOG_ACTIVATION_BOX_SIZE = 100;

    /** Duration of the glide that resets the camera roll to North-Up, in milliseconds. */
    private static final int ZERO_ROLL_GLIDE_ROTATION = 200;

    /** number of milliseconds to wait for a screen shot response */
    private final int WAIT_FOR_SCREENSHOT_MS = 1500;

    /** Holds the GL-Renderer, this sits on the View. */
    private final MapRenderer mRenderer;

    /**
     * Renderer callbacks given to MapRenderer in the constructor. Surface creation runs
     * initRenderer, a lost EGL context is forwarded to the native bridge, and renderer exit
     * releases the renderer-side post boxes and the pick system before the native map context is
     * destroyed.
     */
    @SuppressWarnings("deprecation")
    private final MapRendererCallbacks mMapRendererListener = new MapRendererCallbacks() {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            MapControlPolaris.this.initRenderer(gl);
        }

        @Override
        public void onEGLContextLost() {
            NativeBridge.eglContextLost();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            MapsLog.debug(TAG, DEBUG, "onSurfaceChanged", "width", width, "height", height);
            // The focal region is forced to reset for the new surface size before surface
            // listeners are told about the change.
            if (mFocalRegion != null) {
                mFocalRegion.forceResetFocalRegion();
            }
            // Surface listeners are not called from this renderer callback; a message is sent so
            // they run on the handler's thread.
            mHandler.sendEmptyMessage(MAP_SURFACE_CHANGED_MESSAGEID);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onRendererExit() {
            // The renderer-side receiver and sender were given to createNativeMapContext, so they
            // are released here, just before that context is destroyed.
            mNotificationReceiver_renderer.release();
            mNotificationSender_renderer.release();
            if (null != mPick) {
                mPick.detachFromNativeSystem();
            }
            NativeBridge.destroyNativeMapContext(mNativeMapContext);
        }
    };

    // Tileset currently loaded into the native map.
    private volatile MapDescriptor mLoadedMapDescriptor;

    // Gestures on the screen
    private final TouchResponder mTouchResponder;

    // Camera
    private final MapCamera mCamera;

    // Picking system, used for determining which pixels are touching which 3d objects.
    private Pick mPick;

    // Info for developers that controls how we process input & render the map.
    private final NativeSystemBridgeConfig mNativeConfig;

    /**
     * Copied from the native config at construction; when true, togglePerfBudgetLogging posts
     * nothing.
     */
    private final boolean mPerfBudgetLoggingDisabled;

    // Map tile prefetcher.
    private final MapPrefetcher mTilePrefetcher;

    /**
     * Posts network state changes to the notification center.
     */
    private final ConnectivityBroadcastReceiver mConnectivityReceiver;

    /*
    Resource ids and feature knobs for the map control.
     */
    private final MCPKnobConfig mKnobConfig;

    // Updates the camera when the map view's layout changes.
    private final View.OnLayoutChangeListener onLayoutChangeForCameraListener = new OnLayoutChangeForCameraListener();

    /**
     * Set on the EGL engine in attachView. When the engine is created, every MapLoadListener hears
     * onMapLoadStart, with true as the flag while the map has not yet finished its first load.
     */
    private final EGLEngineCallbacks mSurfaceObserver = new EGLEngineCallbacks() {
        @Override
        public void onEngineCreated() {
            MapsLog.debug(TAG, String.format("onMapLoadStart [%s]", getContext().toString()));
            for (MapLoadListener l : mMapLoadListeners) {
                l.onMapLoadStart(MapControlPolaris.this, !mMapIsLoaded);
            }
        }
    };

    /**
     * Triggers rendering when camera moves.
     */
    private final MapCameraMovementListener mDirtyFrameCameraListener = new MapCameraMovementListener() {
        // Each camera move asks for one redraw. The view can be detached at any time, so it is
        // checked for null first.
        @Override
        public void onCameraMoved(MapCameraInterface camera, Vector3d position, boolean isAutomated) {
            if (null != mMapView) {
                mMapView.getEGL().requestRender();
            }
        }

        @Override
        public void onCameraGlideStarted(MapCameraInterface camera, Glide glide) {
            if (null != mMapView) {
                // A glide start marks 10 dirty frames on the camera before requesting a render.
                camera.setDirtyFrames(10);
                mMapView.getEGL().requestRender();
            }
        }
    };

    // Parent activity info
    private boolean mActivityDestroyed = false;

    // Guards the view mode state.
    private final Object mViewModeLock = new Object();

    /**
     * Registered as a TrafficService listener in onActivityCreate, so the legend view follows
     * traffic display state; setAllowLegends also goes through it.
     */
    private final TrafficLegendController mTrafficLegendController = new TrafficLegendController();

    /**
     * Built in the constructor from the map service, this control and the main Choreographer. It
     * backs the dynamic label and screen overlay layers, and its native resources are released in
     * onActivityDestroy.
     */
    private DynamicObjectContext mDynamicObjectContext;

    // Private, never exposed in the interface
    private final FocalRegionControllerImpl mFocalRegion = new FocalRegionControllerImpl();

    // Timers for input methods. Allows developers to see how long UI and camera updates are taking.
    private final TimingStatistics mTimerUI = new TimingStatistics();

    /**
     * Times the camera step of display. Its maximum elapsed time, together with mTimerUI's, is
     * sent to NativeBridge.timerUICamPeer on each loaded frame.
     */
    private final TimingStatistics mTimerCamera = new TimingStatistics();

    // Queue of tasks run on the renderer thread.
    private final MapRendererQueueImpl mRendererQueue;

    /**
     * Mode last applied, or set directly while no real tileset is loaded. It differs from
     * mDesiredViewMode when satellite or hybrid was requested but normal was used because imagery
     * is unavailable.
     */
    @GuardedBy("mViewModeLock")
    private MapControl.ViewMode mCurrentViewMode;

    /**
     * Mode most recently requested through setViewMode. It is kept so that
     * setSatelliteHybridAvailable can reapply it when imagery becomes available again.
     */
    @GuardedBy("mViewModeLock")
    private MapControl.ViewMode mDesiredViewMode;

    // Overlay layers
    private OverlayLayer mOverlayLayer;

    private DynamicLabelLayer mDynamicLabelLayer;

    /**
     * Holds all screen overlays, including the two attribution overlays that
     * OnMapLoadedUIForwarder adds once the map has loaded.
     */
    private ScreenOverlayLayer mScreenOverlayLayer;

    /**
     * Attribution for non-satellite modes. It is hidden at construction and switched by
     * setDataAttributionVisibility and setViewModeInternal.
     */
    private final ScreenOverlay mDefaultAttributionOverlay;

    /**
     * Attribution for satellite and hybrid modes. It is sized from the screen density and hidden
     * until one of those modes is applied.
     */
    private final ScreenOverlay mSatelliteAttributionOverlay;

    /**
     * Replaced for each blocking screenshot request. The requesting thread waits on it for up to
     * WAIT_FOR_SCREENSHOT_MS. For a surface view, display counts it down; for a texture view, a
     * runnable posted to the main looper counts it down.
     */
    private CountDownLatch mScreenshotCountdownLatch;

    /**
     * Set by the surface-view screenshot methods before they request a render. display reads the
     * frame back only while it is true, then clears it.
     */
    private final AtomicBoolean mScreenshotRequested = new AtomicBoolean(false);

    /**
     * Direct RGBA buffer of width × height × 4 bytes, filled by glReadPixels in display. The
     * waiting screenshot method consumes it and then resets it to null.
     */
    private final AtomicReference<ByteBuffer> mPixelBuffer = new AtomicReference<ByteBuffer>();

    // Whether FPS is being throttled. When set, the target FPS is capped at 30.
    private volatile boolean mFPSIsThrottled = false;

    /**
     * Last fps passed to setTargetFPS, stored before any throttling cap, so setThrottledFPS can
     * post it again when the throttle state changes.
     */
    private volatile int mTargetFps = TARGET_FPS_DEFAULT;

    /**
     * Posted to the handler by getScreenshotAPI. It fills the prepared bitmap from a texture view
     * or a surface view and passes the result to the callback, or passes null when the view is of
     * neither type or capture throws IllegalStateException or InterruptedException.
     */
    private static class ScreenshotRunnable implements Runnable {

        private final EGLView mEglView;

        private final Bitmap mBitmap;

        private final MapControlPolaris mMapControl;

        private final ScreenshotReadyCallback mScreenshotReadyCallback;

        ScreenshotRunnable(final EGLView eglView, final Bitmap bitmap, final MapControlPolaris mapControl,
                final ScreenshotReadyCallback screenshotReadyCallback) {
            mEglView = eglView;
            mBitmap = bitmap;
            mMapControl = mapControl;
            mScreenshotReadyCallback = screenshotReadyCallback;
        }

        @Override
        public void run() {
            Bitmap retVal = null;
            try {
                if (mEglView instanceof GLTextureView) {
                    final GLTextureView textureView = (GLTextureView) mEglView;
                    // The texture view reads into the bitmap that getScreenshotAPI already sized
                    // to the map.
                    retVal = textureView.getBitmap(mBitmap);
                } else if (mEglView instanceof GLSurfaceView) {
                    // The surface-view path blocks this handler thread on the screenshot latch
                    // until display has read the frame, or until the wait times out.
                    retVal = mMapControl.getScreenshotSurfaceView(mBitmap);
                }
            } catch (IllegalStateException | InterruptedException e) {
                // No screenshot; the callback receives null.
            }
            mScreenshotReadyCallback.onScreenshotReady(retVal);
        }
    }

    /**
     * Installed as the map view's touch listener once the map has loaded. Each event goes first to
     * every secondary listener, whose return value is discarded, then to the map listener, whose
     * result alone decides whether the event is consumed.
     */
    private static final class OnTouchForwarder implements View.OnTouchListener {

        /**
         * Listeners notified before the map listener.
         */
        private final CopyOnWriteArrayList<View.OnTouchListener> mSecondaryListeners = new CopyOnWriteArrayList<View.OnTouchListener>();

        /**
         * Map touch listener that we keep around for detaching / re-attaching.
         */
        private View.OnTouchListener mMapListener;

        /*
         * (non-Javadoc)
         * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
         * Forwards the onTouch call to all the registered listeners
         */
        public boolean onTouch(View v, MotionEvent event) {
            for (int i = 0; i < mSecondaryListeners.size(); i++) {
                mSecondaryListeners.get(i).onTouch(v, event);
            }
            return mMapListener.onTouch(v, event);
        }

        /**
         * Sets the map gesture listener.
         * 
         * @param listener
         *            builtin map gesture listener
         */
        public void setMapListener(final View.OnTouchListener listener) {
            mMapListener = listener;
        }

        /**
         * Adds a touch listener. It forwards the event before the map handles it.
         * 
         * @param listener
         *            listener to be notified of touches
         */
        public void addSecondaryListener(final View.OnTouchListener listener) {
            // addIfAbsent keeps one listener from being registered twice, so no listener sees the
            // same event twice.
            mSecondaryListeners.addIfAbsent(listener);
        }

        /**
         * Removes a listener from the touch forwarder
         */
        public void removeSecondaryListener(final View.OnTouchListener listener) {
            mSecondaryListeners.remove(listener);
        }

    }

    /**
     * Fans taps out to delegates held in one list per TapDelegateLayer, visited in ordinal order.
     * The constructor registers the map's own CHROME and MAP delegates first, so within those
     * layers they come before any client delegate.
     */
    private static final class TapDelegateForwarder implements TapDelegate {

        // Tap delegates of various priority.
        // Outer general order is important here.
        private final List<List<TapDelegate>> mTapDelegateArray;

        public TapDelegateForwarder() {
            // The 2D array contains one entry per priority. Each entry contains the list of tapDelegate for that
            // priority.
            final int numLayers = TapDelegateLayer.values().length;
            // Both the outer and the inner lists are copy-on-write, so delegates can be added or
            // removed from other threads while the renderer iterates.
            mTapDelegateArray = new CopyOnWriteArrayList<List<TapDelegate>>();
            for (int i = 0; i < numLayers; i++) {
                mTapDelegateArray.add(i, new CopyOnWriteArrayList<TapDelegate>());
            }
        }

        /*
         * Adds a tap delegate at the indicated priority level
         */
        @ThreadSafe
        public void addTapDelegate(final TapDelegate tapDelegate, final MapControl.TapDelegateLayer tapDelegateLayer) {
            // The layer ordinal selects the list. Adding the same delegate twice stores it twice,
            // and it is then called twice per tap.
            mTapDelegateArray.get(tapDelegateLayer.ordinal()).add(tapDelegate);
        }

        @ThreadSafe
        public void removeTapDelegate(final TapDelegate tapDelegate) {
            // Stops at the first layer, in ordinal order, that held the delegate, and removes a
            // single occurrence there. A delegate registered in two layers keeps its later entry.
            for (List<TapDelegate> level : mTapDelegateArray) {
                if (level.remove(tapDelegate)) {
                    break;
                }
            }
        }

        @Override
        @ThreadRestricted("Renderer")
        public boolean shouldPickModel(Model model) {
            // Short-circuits: the first delegate, in layer order, that wants the model makes the
            // whole answer true.
            for (List<TapDelegate> level : mTapDelegateArray) {
                for (TapDelegate delegate : level) {
                    if (delegate.shouldPickModel(model)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        @ThreadRestricted("Renderer")
        public boolean onModelTapped(Model model, float screenX, float screenY, Vector3d worldPosition) {
            // Unlike shouldPickModel, every delegate in a layer is called even after one returns
            // true; the flag only stops the walk into later layers. Example: CHROME delegates
            // returning true and then false are both called, no MAP delegate runs, and true is
            // returned.
            for (List<TapDelegate> level : mTapDelegateArray) {
                boolean propagate = false;
                for (TapDelegate delegate : level) {
                    if (delegate.onModelTapped(model, screenX, screenY, worldPosition)) {
                        propagate = true;
                    }
                }
                if (propagate) {
                    return true;
                }
            }
            return false;
        }

        @Override
        @ThreadRestricted("Renderer")
        public boolean onMapTapped(float screenX, float screenY) {
            // Same layer rule as onModelTapped: all delegates of a layer see the tap, and any true
            // result in that layer ends the walk.
            for (List<TapDelegate> level : mTapDelegateArray) {
                boolean propagate = false;
                for (TapDelegate delegate : level) {
                    if (delegate.onMapTapped(screenX, screenY)) {
                        propagate = true;
                    }
                }
                if (propagate) {
                    return true;
                }
            }
            return false;
        }

        @Override
        @ThreadRestricted("UI")
        public boolean onMapLongPress(float screenX, float screenY) {
            // Same layer rule as onMapTapped, but this runs on the UI thread and leaves the loop
            // with break instead of returning.
            boolean returnValue = false;
            for (List<TapDelegate> level : mTapDelegateArray) {
                boolean propagate = false;
                for (TapDelegate delegate : level) {
                    if (delegate.onMapLongPress(screenX, screenY)) {
                        propagate = true;
                    }
                }
                if (propagate) {
                    returnValue = true;
                    break;
                }
            }
            return returnValue;
        }
    }

    /**
     * Constructor flag handed to EGLEngine.setUseViewLifecycleInThread every time loadMap
     * configures the engine.
     */
    private final boolean mUseViewLifecycleInThread;

    /** The view for our map. */
    private volatile EGLView mMapView;

    /**
     * Root searched for the map view, the focal region layout, the compass and the legend.
     * attachView replaces it and detachView clears it.
     */
    private View mParentView; // The parent view of our map.

    /**
     * Found by resource id on attach and given mFocalRegion as its controller. detachView removes
     * the controller and clears the field, so the next attach searches again.
     */
    private FocalRegionLayout mFocalRegionLayout;

    // The view for the traffic legend.
    private View mTrafficLegend;

    /**
     * Found inside the focal region layout. A click glides the camera roll back to zero. It is
     * attached to the map after load or reattach, and detached on view detach and on destroy.
     */
    private AndroidCompassButton mCompassButton;

    /**
     * GL thread saved by detachView. A later loadMap hands it to the engine and clears it;
     * onActivityDestroy asks it to exit if it is still set.
     */
    private GLThread mPreservedGLThread;

    /**
     * Projector used for mapping between ECEF, lat/lon, and pixel locations. Read from UI thread + renderer thread.
     */
    private MapProjector mProjector;

    /**
     * Each notification center install has a unique id.
     */
    private static final AtomicInteger sNotificationCenterIdGenerator = new AtomicInteger(0);

    /** Prefix used in the id for the notification center. */
    private static final String NOTIFICATION_PO_BOX_PREFIX = "po_box_notification_center_";

    /** Prefix used in the id for the notification center. */
    private static final String NOTIFICATION_SENDER_PREFIX = "notification_sender_";

    /**
     * Post office notifications used by map control will be stored in this post box.
     */
    private final NotificationSender mNotificationSender;

    /**
     * Handed to the native map context. It uses the same UI and renderer post box names as
     * mNotificationSender but its own sender id and no flush listener, and it is released on
     * renderer exit.
     */
    private final NotificationSender mNotificationSender_renderer;

    /**
     * Notifications for the UI thread will be stored in this post box.
     */
    private final NotificationReceiver mNotificationReceiver;

    /**
     * Reads the renderer post box for the native map context and is released on renderer exit.
     */
    private final NotificationReceiver mNotificationReceiver_renderer;

    /**
     * Notification Center for requesting notifications from Native Land.
     */
    private final NotificationCenter mNotificationCenter;

    /**
     * Required component that supplies the projector, the post office, the tileset container and
     * tileset transactions.
     */
    private final MapService mMapService;

    /**
     * Handle from NativeBridge.createNativeMapContext. getNativeMapContext throws while it is 0,
     * and onRendererExit destroys it.
     */
    private final long mNativeMapContext;

    /**
     * Copy-on-write lists let listeners register from any thread while the handler callback
     * iterates them.
     */
    private final List<MapSurfaceListener> mMapSurfaceListeners;

    private final List<MapLoadListener> mMapLoadListeners;

    private final List<MapIdleListener> mMapIdleListeners;

    /** Listener registrar allowing options mutations to be published. */
    private final UIRegistrar<MapControlOptionsListener> mMapOptionListeners;
    
    /**
     * Created each time the map finishes loading, from the UI sender and receiver, the handler and
     * MapServiceImpl.NOTIFICATION_DISTRIBUTION_PERIOD_MILLIS. It is stopped in onActivityDestroy.
     */
    private PeriodicNotificationDistributor mNotificationDistributor; // Runs on UI thread

    /**
     * Handler component that carries the idle, surface and options messages and the posted
     * screenshot and load-completion runnables.
     */
    private final HandlerComponent mHandler;

    private final TapDelegateForwarder mTapDelegateForwarder;

    /**
     * Set during the super constructor (through getActivityComponentLifecycle), so it has no
     * initializer: one would run afterwards and wipe it.
     */
    private ActivityComponentLifecycle mActivityComponentLifecycle;

    /**
     * Kept across view detach and reattach, so the secondary touch listeners registered on it
     * survive a view change.
     */
    private final OnTouchForwarder mTouchForwarder = new OnTouchForwarder();

    /**
     * Extracts and saves the camera pose.
     */
    private final CameraPoseInitializer mCameraPoseInitializer;

    /**
     * When false, the constructor never attaches the touch responder to the camera.
     */
    private final boolean mRespondToTouch;

    /**
     * Optional component; startTimer and stopTimer do nothing when it is absent.
     */
    private final SessionMetricsManagerInterface mMetricsManager;

    /**
     * Copied from knobConfig. When false, setSatelliteHybridAvailable ignores state rules, so
     * availability stays true.
     */
    private final boolean mSatelliteHybridCapable;

    /**
     * Starts true. It can be turned off only by the stateful satellite rule, and while it is off
     * setViewMode turns satellite and hybrid requests into normal.
     */
    @GuardedBy("mViewModeLock")
    private boolean mSatelliteHybridAvailable;

    /**
     * Set once the map has finished loading on the UI thread.
     */
    private volatile boolean mMapIsLoaded = false;

    /**
     * Written only by requestOnMapLoaded and requestOnMapLoading on the renderer thread. Each
     * transition sends one MAP_IDLE_CHANGE_MESSAGEID, with arg1 set to 1 for idle and 0 for busy.
     */
    private volatile boolean mMapIsIdle;

    /**
     * Started by initRenderer and on resume once the map has loaded; stopped on pause.
     */
    private final MapRendererKeyGuard mKeyGuard;

    /**
     * Session metric that runs while the current mode is satellite or hybrid. It is stopped and
     * started on pause, resume and every applied mode change.
     */
    private static final String SATELLITE_MODE_METRIC_NAME = "SatelliteHybridTime";

    /**
     * Finishes the map load on the UI thread once the renderer has loaded the map.
     */
    private final class OnMapLoadedUIForwarder implements Runnable {

        /**
         * True when mMapIsLoaded was still false as the renderer initialised. It is passed
         * unchanged to onMapLoadEnd.
         */
        private final boolean mIsFirstMapLoad;

        /**
         * The touch responder, taken on the renderer thread and installed here as the forwarder's
         * map listener.
         */
        private final View.OnTouchListener mNativeSystemTouchListener;

        OnMapLoadedUIForwarder(final boolean isFirstMapLoad, final View.OnTouchListener nativeSystemTouchListener) {
            mIsFirstMapLoad = isFirstMapLoad;
            mNativeSystemTouchListener = nativeSystemTouchListener;
        }

        @Override
        public void run() {
            // If the activity was destroyed before this posted runnable ran, none of the UI setup
            // happens and no load-end callbacks fire.
            if (mActivityDestroyed) {
                return;
            }
            // Built on every run, so each renderer initialisation replaces the previous
            // distributor reference.
            mNotificationDistributor = new PeriodicNotificationDistributor(mNotificationSender,
                    mNotificationReceiver, mHandler, MapServiceImpl.NOTIFICATION_DISTRIBUTION_PERIOD_MILLIS);

            // Starts the stateful-attribute observer only if onActivityCreate found a
            // RootController and built the helper.
            if (mStatefulAttributes != null) {
                mStatefulAttributes.startObserver();
            }

            // Set the listeners for touches/gestures.
            mTouchForwarder.setMapListener(mNativeSystemTouchListener);
            // The view may be gone after detachView, so it is checked before the forwarder is
            // installed.
            if (null != mMapView) {
                mMapView.getView().setOnTouchListener(mTouchForwarder);
            }

            // Add the "data from" screen overlays. This runs on the UI thread.
            mScreenOverlayLayer.addOverlay(mSatelliteAttributionOverlay);
            mScreenOverlayLayer.addOverlay(mDefaultAttributionOverlay);
            setDataAttributionVisibility(true);   // Visibility is controlled in setViewModeInternal.

            // Hook up the compass to this map.
            if (mCompassButton != null) {
                // The compass is hooked to the map only after load, so it never reads the camera
                // before the renderer exists.
                mCompassButton.attachMap(MapControlPolaris.this);
            }

            // Set the base map image.
            setInitialViewMode();
            mMapIsLoaded = true;

            MapsLog.debug(TAG, String.format("onMapLoadEnd [%s]", getContext().toString()));

            for (MapLoadListener l : mMapLoadListeners) {
                l.onMapLoadEnd(MapControlPolaris.this, mIsFirstMapLoad);
            }

            // Ends the launch timer that loadMap started.
            KPILogger.timerEnd("LAUNCH_ON_MAP_LOAD");
        }
    }

    /**
     * Builds all state but loads nothing; loading starts in onActivityCreate. Message ids are
     * taken from the handler before the callback that compares against them is added. The four
     * post boxes are named from one shared counter value and exist before the native map context
     * and the notification center that use them. Tap delegates and the starting view mode are also
     * fixed here.
     */
    public MapControlPolaris(Context context, View parentView, boolean enableReactToTouch, MCPKnobConfig knobConfig,
            MapRenderer.MapRendererConfig rendererConfig, NativeSystemBridgeConfig nativeConfig,
            CameraPoseInitializer cameraPoseInitializer, Integer mapType, boolean useViewLifecycleInThread,
            Choreographer mainChoreographer) {
        super(context);

        Resources resources = getResources();

        MapsLog.info(TAG, "Constructing map control, " + this);

        // The context must resolve an Activity; here it supplies the display rotation for the
        // camera.
        final Activity activity = Components.required(context, Activity.class);

        mKnobConfig = knobConfig;
        mNativeConfig = nativeConfig;

        mParentView = parentView;
        mUseViewLifecycleInThread = useViewLifecycleInThread;
        mHandler = HandlerComponent.from(this);
        mCameraPoseInitializer = cameraPoseInitializer;

        mRendererQueue = new MapRendererQueueImpl(this);
        mTouchResponder = new TouchResponder(this, nativeConfig, context);

        // Ids are allocated per instance from the handler component rather than being fixed
        // constants.
        MAP_IDLE_CHANGE_MESSAGEID = mHandler.getNextMessageId();
        MAP_SURFACE_CHANGED_MESSAGEID = mHandler.getNextMessageId();
        MAP_OPTIONS_CHANGED_MESSAGEID  = mHandler.getNextMessageId();

        // Bind messages to map behavior.
        mHandler.addMessageHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (MAP_IDLE_CHANGE_MESSAGEID == msg.what) {
                    // arg1 carries the state: requestOnMapLoaded sends 1 and requestOnMapLoading
                    // sends 0.
                    final boolean isIdle = msg.arg1 == 1;
                    MapsLog.debug(TAG, String.format("onMapIdleCHange [%s,%s]", getContext().toString(),
                            Boolean.toString(isIdle)));
                    for (int i = 0; i < mMapIdleListeners.size(); i++) {
                        final MapIdleListener l = mMapIdleListeners.get(i);
                        l.onMapIdleChange(MapControlPolaris.this, isIdle);
                    }
                    return true;
                } else if (MAP_SURFACE_CHANGED_MESSAGEID == msg.what) {
                    for (MapSurfaceListener l : mMapSurfaceListeners) {
                        l.onMapSurfaceChanged(MapControlPolaris.this);
                    }
                    return true;
                } else if (MAP_OPTIONS_CHANGED_MESSAGEID == msg.what) {
                    for (MapControlOptionsListener l : mMapOptionListeners) {
                        l.onOptionsChanged(MapControlPolaris.this);
                    }
                    return true;
                } else {
                    // Returns false for any message id this control did not allocate.
                    return false;
                }
            }
        });

        // These lists are assigned after the message callback is added; the callback reads them
        // only when a message arrives, after construction has finished.
        mMapSurfaceListeners = new CopyOnWriteArrayList<MapSurfaceListener>();

        mMapLoadListeners = new CopyOnWriteArrayList<MapLoadListener>();

        mMapIdleListeners = new CopyOnWriteArrayList<MapIdleListener>();

        mMapOptionListeners = new UIRegistrar<MapControlOptionsListener>();

        mRespondToTouch = enableReactToTouch;

        mMapIsLoaded = false;
        // Tune various debugging parameters.
        mPerfBudgetLoggingDisabled = nativeConfig.perfBudgetLoggingDisabled;

        mMapService = Components.required(this, MapService.class);
        mProjector = mMapService.getProjector();
        MapDescriptorContainer tileContainer = mMapService.getMapDescriptorContainer();
        // Only a dummy tileset makes this control subscribe to descriptor changes; with a real
        // one, onNewMapDescriptorAvailable is not registered here.
        if (tileContainer.getMapDescriptor().isDummyTileset()) {
            mMapService.addMapDescriptorListener(this);
        }
        updateTrafficTilesetSupport(tileContainer);

        // One counter value names all four post boxes and senders per instance. Example: value 3
        // gives po_box_notification_center_3_UI and _3_renderer, plus notification_sender_3_UI and
        // _3_renderer.
        final int notifcationCenterId = sNotificationCenterIdGenerator.getAndIncrement();
        final String notificationPoBoxNameUI = NOTIFICATION_PO_BOX_PREFIX + notifcationCenterId + "_UI";
        final String notificationPoBoxNameRenderer = NOTIFICATION_PO_BOX_PREFIX + notifcationCenterId + "_renderer";
        final String notificationSenderIdUI = NOTIFICATION_SENDER_PREFIX + notifcationCenterId + "_UI";
        final String notificationSenderIdRenderer = NOTIFICATION_SENDER_PREFIX + notifcationCenterId + "_renderer";

        PostOffice postOffice = mMapService.getPostOffice();
        // Send from UI to renderer thread
        // PeriodicNotificationDistributor reads from this
        mNotificationSender = new NotificationSender(postOffice, notificationSenderIdUI, "",
                notificationPoBoxNameUI, notificationPoBoxNameRenderer);
        // The flush listener requests a render each time the UI sender flushes.
        mNotificationSender.setFlushListener(new NotificationFlushListenerImp());

        // Send from renderer to UI
        mNotificationSender_renderer = new NotificationSender(postOffice, notificationSenderIdRenderer, "",
                notificationPoBoxNameUI, notificationPoBoxNameRenderer);
        // no flush listener
        
        // Receives on the UI
        mNotificationReceiver = new NotificationReceiver(postOffice, notificationPoBoxNameUI, "");
        // Receives on the GL thread
        mNotificationReceiver_renderer = new NotificationReceiver(postOffice, notificationPoBoxNameRenderer, "");

        // The public notification center posts through the UI sender and reads the UI post box.
        mNotificationCenter = new NotificationCenterPolaris(mNotificationSender, mNotificationReceiver);

        // The native context gets the renderer-side sender and receiver, which are released again
        // in onRendererExit.
        mNativeMapContext = NativeBridge.createNativeMapContext(mNotificationSender_renderer,
                mNotificationReceiver_renderer);

        mDynamicObjectContext = new DynamicObjectContext(mMapService, this, mainChoreographer);

        // Renderer
        mRenderer = new MapRenderer(this, mMapRendererListener, rendererConfig);

        // Reacts to any changes in connectivity.
        mConnectivityReceiver = new ConnectivityBroadcastReceiver(new NetworkInspector(getApplicationContext()));

        // core tap delegates, controls if we handle various interactions internally or pass through to apps
        mTapDelegateForwarder = new TapDelegateForwarder();
        // Registered before any client delegate, so within the CHROME and MAP layers these map
        // delegates are called first.
        addTapDelegate(new MapControlTapDelegate_Chrome(), TapDelegateLayer.CHROME);
        addTapDelegate(new MapControlTapDelegate_Map(), TapDelegateLayer.MAP);

        mMetricsManager = Components.optional(this, SessionMetricsManagerInterface.class);
        // Capability comes from config, and availability starts true. Only the stateful satellite
        // rule can later clear it, and only when capable.
        mSatelliteHybridCapable = knobConfig.satelliteHybridModeAvailable;
        mSatelliteHybridAvailable = true;

        if (mapType != null) {
            switch (mapType) {
                case MAP_TYPE_NONE:
                    mCurrentViewMode = ViewMode.MAP_MODE_NONE;
                    break;
                case MAP_TYPE_NORMAL:
                    mCurrentViewMode = ViewMode.MAP_MODE_NORMAL;
                    break;
                case MAP_TYPE_SATELLITE:
                    mCurrentViewMode = ViewMode.MAP_MODE_SATELLITE;
                    break;
                case MAP_TYPE_TERRAIN:
                    MapsLog.warn(TAG, "Terrain is not supported. Defaulting to base map");
                    mCurrentViewMode = ViewMode.MAP_MODE_NORMAL;
                    break;
                case MAP_TYPE_HYBRID:
                    mCurrentViewMode = ViewMode.MAP_MODE_HYBRID;
                    break;
                default:
                    MapsLog.warn(TAG, "Unsupported map type " + mapType);
                    mCurrentViewMode = ViewMode.MAP_MODE_NORMAL;
                    break;
            }
        } else {
            // Default to base map
            mCurrentViewMode = ViewMode.MAP_MODE_NORMAL;
        }
        // Desired and current modes start equal. They diverge only when setViewMode substitutes
        // normal for imagery that is unavailable.
        mDesiredViewMode = mCurrentViewMode;
        // The screen density sizes the satellite attribution; the data attribution takes its size
        // from the context instead.
        final int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // Create overlay layers
        mDynamicLabelLayer = new DynamicLabelLayer(mDynamicObjectContext);
        mScreenOverlayLayer = new ScreenOverlayLayer(mDynamicObjectContext);
        // Both attribution overlays share one gravity: bottom, combined with right or left as
        // nativeConfig.dataAttributionOnRight selects.
        final boolean attrOnRight = nativeConfig.dataAttributionOnRight;

        // this is the general gravity (relative to the focal region) for the mapAttr logo
        final int attributionGravity = ScreenOverlay.ALIGN_BOTTOM
                | (attrOnRight ? ScreenOverlay.ALIGN_RIGHT : ScreenOverlay.ALIGN_LEFT);

        final int dataAttributionOffsetX = nativeConfig.dataAttributionOffsetX;
        final int dataAttributionOffsetY = nativeConfig.dataAttributionOffsetY;

        mDefaultAttributionOverlay = new DataAttributionOverlay(mScreenOverlayLayer, dataAttributionOffsetX,
                dataAttributionOffsetY, DataAttributionOverlay.getSize(context), attributionGravity);
        // initially hidden - will be shown when the map is "loaded"
        mDefaultAttributionOverlay.setVisibility(false);
        mSatelliteAttributionOverlay = new SatelliteAttributionOverlay(mScreenOverlayLayer,
                SatelliteAttributionOverlay.getSize(densityDpi), attributionGravity);
        // initially hidden - will be shown when satellite or hybrid mode is set
        mSatelliteAttributionOverlay.setVisibility(false);

        // The prefetcher is created before the camera, which takes it as a constructor argument.
        mTilePrefetcher = MapPrefetcherFactory.createMapPrefetcher(mNativeConfig, this);

        // Camera
        mCamera = new MapCamera(resources, mRendererQueue, mTilePrefetcher, mNativeConfig);
        // Rotation is read once here; OnLayoutChangeForCameraListener updates it on every later
        // layout change.
        mCamera.setDisplayOrientation(activity.getWindowManager().getDefaultDisplay().getRotation());
        // The camera starts with whatever descriptor the service holds at construction, which may
        // be a dummy tileset.
        mCamera.setMap(getMapDescriptor());
        // This control serves as the camera's focal region controller and forwards those calls to
        // mFocalRegion.
        mCamera.setFocalRegionController(this);

        // Gestures reach the camera only when touch response was enabled at construction.
        if (mRespondToTouch) {
            mTouchResponder.attach(mCamera);
        }

        mKeyGuard = new MapRendererKeyGuard(this);
    }

    @Override
    public void addMapLoadListener(MapLoadListener l) {
        mMapLoadListeners.add(l);
    }

    @Override
    public void removeMapLoadListener(MapLoadListener l) {
        mMapLoadListeners.remove(l);
    }

    @Override
    public void addMapIdleListener(MapIdleListener l) {
        mMapIdleListeners.add(l);
    }

    @Override
    public void removeMapIdleListener(MapIdleListener l) {
        mMapIdleListeners.remove(l);
    }

    @Override
    public void addMapOptionsListener(MapControlOptionsListener l) {
        mMapOptionListeners.add(l);
    }

    @Override
    public void removeMapOptionsListener(MapControlOptionsListener l) {
        mMapOptionListeners.remove(l);
    }

    @Override
    public void forceVisibilityRefresh() {
        NativeBridge.forceVisibilityRefresh();
    }

    /**
     * Does nothing while no view is attached. The mode set here is overwritten by RENDER_MODE the
     * next time loadMap configures the engine.
     */
    @Override
    public void setRenderingEnabled(boolean enabled) {
        if (null != mMapView) {
            if (enabled) {
                // WHEN_DIRTY resumes drawing and one frame is forced. OFF stops drawing.
                mMapView.getEGL().setRenderMode(EGLEngine.RENDERMODE_WHEN_DIRTY);
                mMapView.getEGL().requestRender();
            } else {
                mMapView.getEGL().setRenderMode(EGLEngine.RENDERMODE_OFF);
            }
        }
    }

    @Override
    public void addTapDelegate(final TapDelegate tapDelegate, final MapControl.TapDelegateLayer tapDelegateLayer) {
        mTapDelegateForwarder.addTapDelegate(tapDelegate, tapDelegateLayer);
    }

    @Override
    public void removeTapDelegate(final TapDelegate tapDelegate) {
        mTapDelegateForwarder.removeTapDelegate(tapDelegate);
    }

    @Override
    public void addTouchListener(View.OnTouchListener listener) {
        mTouchForwarder.addSecondaryListener(listener);
    }

    @Override
    public void removeTouchListener(View.OnTouchListener listener) {
        mTouchForwarder.removeSecondaryListener(listener);
    }

    @Override
    public MapDescriptor getMapDescriptor() {
        return mMapService.getMapDescriptorContainer().getMapDescriptor();
    }

    @Override
    public OverlayLayer getOverlayLayer() {
        return mOverlayLayer;
    }

    @Override
    public DynamicLabelLayer getDynamicLabelLayer() {
        return mDynamicLabelLayer;
    }

    @Override
    public ScreenOverlayLayer getScreenOverlayLayer() {
        return mScreenOverlayLayer;
    }

    @Override
    public void addScreenOverlay(ScreenOverlay overlay) {
        mScreenOverlayLayer.addOverlay(overlay);
    }

    @Override
    public void removeScreenOverlay(ScreenOverlay overlay) {
        mScreenOverlayLayer.removeOverlay(overlay);
    }

    @Override
    public void setCompassVisibility(boolean visible) {
        if (null != mCompassButton) {
            mCompassButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setAllowLegends(boolean allow) {
        mTrafficLegendController.setCanShowView(allow);
    }

    /**
     * Both dimensions are 0 without an attached view; the screenshot paths size their bitmaps and
     * buffers from them.
     */
    @Override
    public int getWidth() {
        return mMapView != null ? mMapView.getView().getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return mMapView != null ? mMapView.getView().getHeight() : 0;
    }

    @Override
    public MapRendererStatistics getMapRendererStatistics() {
        return mRenderer;
    }

    @Override
    public boolean isMapLoaded() {
        return mMapIsLoaded;
    }

    @Override
    public boolean isMapIdle() {
        return mMapIsIdle;
    }

    /**
     * Posts MAP_TOGGLE_PERF with log_to_file set to 1 or 0 from the native config, then releases
     * the notification. The map tap delegate calls it for taps in the left-edge strip.
     */
    @Override
    public void togglePerfBudgetLogging() {
        if (!mPerfBudgetLoggingDisabled) {
            final MutableNotification perfToggle = new MutableNotification("MAP_TOGGLE_PERF");
            perfToggle.setDictionaryValue("log_to_file", mNativeConfig.log_perf_summary_to_file ? "1" : "0");
            mNotificationCenter.postNotification(perfToggle);
            perfToggle.release();
        }
    }

    /**
     * Returns null only when getCamera returns null. Otherwise the camera's viewport bounds are
     * turned into a URI string by RFC5870.asUri, using the service's current projector.
     */
    @Override
    public String getViewportString() {
        final MapCameraInterface camera = getCamera();
        final String viewportUri;
        if (camera != null) {
            final BoundingBox bBox = camera.getViewportBounds();
            viewportUri = RFC5870.asUri(mMapService.getProjector(), bBox);
        } else {
            viewportUri = null;
        }

        return viewportUri;
    }

    @Override
    public String getDataPath() {
        return mMapService.getMapDescriptorContainer().getDataPath();
    }

    @Override
    public String getCachePath() {
        return mMapService.getMapDescriptorContainer().getCachePath();
    }

    /**
     * Applies the two stateful enable rules built in checkRootController. Rule 0 gates satellite
     * and hybrid modes, and rule 1 tells the optional traffic service whether this app may display
     * traffic; both default to enabled.
     */
    private class UpdateMapTypeOnStateChangeObserver extends StatefulAttributeHelper.StatefulAttributeListener {
        static final int SATELLITE_MODE_ENABLED_RULE_ID = 0;
        static final int TRAFFIC_MODE_ENABLED_RULE_ID = 1;

        private final TrafficService mTrafficService;

        UpdateMapTypeOnStateChangeObserver(Context context) {
            mTrafficService = Components.optional(context, TrafficService.class);
        }

        /**
         * checkRootController calls this directly, right after the helper is built, so both
         * settings hold before the observer starts.
         */
        protected void onApplyStateRules(StatefulAttributeHelper helper) {
            setSatelliteHybridAvailable(helper.isEnabled(SATELLITE_MODE_ENABLED_RULE_ID, true));
            if (mTrafficService != null) {
                mTrafficService.setIsAppCompatibleWithTrafficDisplay(
                        helper.isEnabled(TRAFFIC_MODE_ENABLED_RULE_ID, true));
            }
        }

        /**
         * Acts only when the control is capable and the value actually changes. Losing
         * availability reapplies the current mode, which setViewMode turns into normal. Regaining
         * it reapplies the desired mode if that differs. Example: with HYBRID desired and current,
         * turning it off makes current NORMAL while desired stays HYBRID; turning it on again
         * reapplies HYBRID.
         */
        private void setSatelliteHybridAvailable(boolean available) {
            if (mSatelliteHybridCapable) {
                synchronized (mViewModeLock) {
                    if (available != mSatelliteHybridAvailable) {
                        mSatelliteHybridAvailable = available;
                        if (!available) {
                            setViewMode(mCurrentViewMode);
                        } else if ((mDesiredViewMode != mCurrentViewMode)) {
                            setViewMode(mDesiredViewMode);
                        }
                        // Options listeners are told on every real change, even when no mode had
                        // to be reapplied.
                        mHandler.sendEmptyMessage(MAP_OPTIONS_CHANGED_MESSAGEID);
                    }
                }
            }
        }
    }

    ///////////////////////////// ALL ACTIVITY COMPONENT BASE METHODS RUN ON MAIN THREAD ////////////////////

    // Activity Component work.
    /**
     * Lifecycle callbacks for the map component.
     */
    @Override
    protected ActivityComponentLifecycle getActivityComponentLifecycle() {
        // The null check builds the adapter on the first call and returns the same instance on
        // every later call.
        if (mActivityComponentLifecycle == null) {
            mActivityComponentLifecycle = new ActivityComponentLifecycleAdapter() {
                @Override
                public void onActivityCreate(final Bundle icicle) {
                    MapsLog.info(TAG, "Map control onActivityCreate ");

                    // Attach to the parent view.
                    attachView(mParentView);
                    // The traffic service is optional; when present, the legend follows its state
                    // from here on, starting from the current display state.
                    final TrafficService trafficService = Components.optional(getContext(), TrafficService.class);
                    if (trafficService != null) {
                        trafficService.addTrafficListener(mTrafficLegendController);
                        mTrafficLegendController.setLegendVisibility(trafficService.isTrafficDisplayed());
                    }

                    // The RootController is looked up as a system service by name; without one,
                    // the stateful map-type rules are never built.
                    final Object obj = getContext().getSystemService("amazon.activity.mvcp.RootController");
                    if (obj != null) {
                        checkRootController(obj);
                    }

                    // Restore the initial camera pose
                    mCamera.setPose(mCameraPoseInitializer.extractInitialCameraPose(MapControlPolaris.this, icicle));

                    // Tell the renderer to load the map.
                    loadMap();
                    // The focal region gets the handler only after loadMap, and each later focal
                    // region change is passed to the camera.
                    mFocalRegion.setHandler(mHandler);
                    mFocalRegion.addFocalRegionChangeListener(new FocalRegionChangeListener() {
                        @Override
                        public void onFocalRegionChanged(Rect newFocalRegion) {
                            mCamera.onFocalRegionChanged(newFocalRegion);
                        }
                    });
                }

                // Builds the stateful helper only when a controller exists and the config supplies
                // the attribute array. Both rules use that array, each with its own exclude
                // attribute, and the observer gets them applied at once.
                private void checkRootController(final Object obj) {
                    final RootController controller = RootController.class.cast(obj);
                    if (controller != null && mKnobConfig.StatefulAttributes_MapControl != null) {
                        final UpdateMapTypeOnStateChangeObserver observer = new UpdateMapTypeOnStateChangeObserver(getContext());
                        // Default to enabled, and apply rules to disable if necessary
                        mStatefulAttributes = new StatefulAttributeHelper.StatefulAttributeHelperBuilder(controller)
                                .addEnableRule(UpdateMapTypeOnStateChangeObserver.SATELLITE_MODE_ENABLED_RULE_ID,
                                        mKnobConfig.StatefulAttributes_MapControl, null,
                                        mKnobConfig.StatefulAttributes_MapControl_excludeMapTypeForState_satellite)
                                .addEnableRule(UpdateMapTypeOnStateChangeObserver.TRAFFIC_MODE_ENABLED_RULE_ID,
                                        mKnobConfig.StatefulAttributes_MapControl, null,
                                        mKnobConfig.StatefulAttributes_MapControl_excludeMapTypeForState_traffic)
                                .setObserver(observer)
                                .build();
                        observer.onApplyStateRules(mStatefulAttributes);
                    } else {
                        MapsLog.debug(TAG, "No RootController. Stateful map type feature is disabled.");
                    }
                }

                @Override
                public void onActivityStart() {
                }

                @SuppressWarnings("deprecation")
                @Override
                public void onActivityResume() {
                    MapsLog.info(TAG, "Map control resume ");

                    // Deletes the tile data and cache directories if the descriptor asks for it.
                    // Here the result is ignored; onActivityPause uses it to finish the activity.
                    clearTileCacheIfDescriptorHasFlagToClear();
                    // Touch events received while paused are outdated. Clear them.
                    clearTouchEventQueue();

                    // Requires the view that attachView found in onActivityCreate; mMapView is
                    // dereferenced here without a null check.
                    mMapView.getEGL().onResume();
                    // Registered on resume and unregistered on pause, so network-switch
                    // notifications are posted only while resumed.
                    getApplicationContext().registerReceiver(mConnectivityReceiver,
                            new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

                    // Resumes the satellite-time metric when the current mode is satellite or
                    // hybrid, matching the stop in onActivityPause.
                    synchronized (mViewModeLock) {
                        if (mCurrentViewMode == ViewMode.MAP_MODE_HYBRID || mCurrentViewMode == ViewMode.MAP_MODE_SATELLITE) {
                            startTimer(SATELLITE_MODE_METRIC_NAME);
                        }
                    }

                    if (mStatefulAttributes != null) {
                        mStatefulAttributes.startObserver();
                    }

                    // Before the first load, initRenderer starts the key guard instead.
                    if (mMapIsLoaded) {
                        mKeyGuard.start();
                    }
                }

                @Override
                public void onActivityRestart() {
                }

                @Override
                public void onActivityPause() {
                    MapsLog.info(TAG, "Map control pause requested...");

                    // The engine is paused and the key guard stopped before the connectivity
                    // receiver is removed.
                    mMapView.getEGL().onPause();
                    mKeyGuard.stop();
                    MapsLog.debug(TAG, DEBUG, "Unregistered Connectivity receiver");
                    getApplicationContext().unregisterReceiver(mConnectivityReceiver);

                    // When the descriptor asks for tiles to be cleared, the directories are
                    // deleted and the whole activity is finished.
                    if (clearTileCacheIfDescriptorHasFlagToClear()) {
                        Components.required(getContext(), Activity.class).finish();
                    }

                    if (mStatefulAttributes != null) {
                        mStatefulAttributes.stopObserver();
                    }

                    synchronized (mViewModeLock) {
                        if (mCurrentViewMode == ViewMode.MAP_MODE_HYBRID || mCurrentViewMode == ViewMode.MAP_MODE_SATELLITE) {
                            stopTimer(SATELLITE_MODE_METRIC_NAME);
                        }
                    }
                }

                @Override
                public void onActivityStop() {
                }

                @Override
                public void onActivityDestroy() {
                    MapsLog.info(TAG, "Map control onActivityDestroy ");

                    // Pending map load callbacks check this and skip their work.
                    mActivityDestroyed = true;

                    // Map teardown
                    if (null != mPreservedGLThread) {
                        MapsLog.info(TAG, "Requesting renderer exit [preserved GL thread: true]");
                        // A preserved thread means the view was detached, so that thread is asked
                        // to exit, and the call waits for it.
                        mPreservedGLThread.requestExitAndWait();
                    } else if (null != mMapView) {
                        // Removes the layout listener, then blocks until the view's GL thread has
                        // exited.
                        mMapView.getView().removeOnLayoutChangeListener(onLayoutChangeForCameraListener);

                        // Wait for renderer to exit.
                        mMapView.getEGL().getGLThread().requestExitAndWait();
                        MapsLog.info(TAG, "Requesting renderer exit [preserved GL thread: false]");

                    } else {
                        MapsLog.info(TAG, "Not requesting GL thread exit [no map view available]");
                    }

                    // Release the compass
                    if (null != mCompassButton) {
                        mCompassButton.detachMap();
                    }
                    // Dropping the helper makes later code that checks it for null skip the
                    // observer.
                    mStatefulAttributes = null;

                    // Stop listening for tileset updates.
                    mMapService.removeMapDescriptorListener(MapControlPolaris.this);

                    // UI-side post boxes are released only after the renderer thread has been
                    // asked to exit; the renderer-side ones are released in onRendererExit.
                    mNotificationReceiver.release();
                    mNotificationSender.release();
                    if (mNotificationDistributor != null) {
                        mNotificationDistributor.stop();
                    }
                    mDynamicObjectContext.releaseNativeResources();
                }

                @Override
                public void onActivitySaveInstanceState(final Bundle instance) {
                    // The pose saved here is what extractInitialCameraPose reads back from the
                    // bundle in onActivityCreate.
                    mCameraPoseInitializer.saveCurrentCameraPose(MapControlPolaris.this, instance);
                }
            };
        }
        return mActivityComponentLifecycle;
    }

    ///////////////////////////// END ACTIVITY COMPONENT BASE METHODS ////////////////////

    @Override
    public void attachView(final View view) {

        // mParentView must be set first, because getMapEGLView searches under it.
        mParentView = view;

        final EGLView mapView = getMapEGLView();
        mapView.getEGL().setListener(mSurfaceObserver);

        // Grab the focal region layout, which is assumed to be a parent/ancestor of the mMapView.
        if (null == mFocalRegionLayout) {
            // Searched only when not already known; detachView clears it, so each reattach
            // searches again.
            mFocalRegionLayout = (FocalRegionLayout) ViewUtils.findPolarisView(mParentView,
                    mKnobConfig.focalRegionLayout);
        }

        if (null != mFocalRegionLayout) {
            // Create Compass
            mCompassButton = (AndroidCompassButton) ViewUtils.findPolarisView(mFocalRegionLayout,
                    mKnobConfig.compassOverlay);
            if (null != mCompassButton) {
                mCompassButton.setKnobConfig(mKnobConfig);
                // A click glides the roll to 0 over ZERO_ROLL_GLIDE_ROTATION milliseconds, then
                // clears the button's focus.
                mCompassButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // glide to reset the camera to North-Up
                        getCamera().getGlider().glideToRoll(0, ZERO_ROLL_GLIDE_ROTATION);
                        // remove highlight on compass button after making selection and starting glide otherwise the
                        // highlighted button
                        // will still be displayed at the end of the roll glide
                        mCompassButton.clearFocus();
                    }
                });
            }

            // The legend is found only inside the focal region layout; without that layout it
            // stays unset, and legend visibility calls do nothing.
            mTrafficLegend = mFocalRegionLayout.findViewById(mKnobConfig.trafficLegendOverlay);
        }

        // With a GL thread kept from detachView, the map is reloaded onto that thread and the
        // touch forwarder and compass are reinstalled here.
        if (null != mPreservedGLThread) {
            loadMap();
            mMapView.getView().setOnTouchListener(mTouchForwarder);
            if (mCompassButton != null) {
                mCompassButton.attachMap(MapControlPolaris.this);
            }
        }

        if (null != mFocalRegionLayout) {
            mFocalRegionLayout.setController(mFocalRegion);
        }

        // Added on every attach; detachView and onActivityDestroy remove it again.
        mMapView.getView().addOnLayoutChangeListener(onLayoutChangeForCameraListener);
    }

    @Override
    public void detachView() {
        // Keeps the view's GL thread in mPreservedGLThread and drops every view reference, so a
        // later attachView can reuse the thread. Expects both the map view and the focal region
        // layout to be set.
        mMapView.getView().removeOnLayoutChangeListener(onLayoutChangeForCameraListener);

        mPreservedGLThread = mMapView.getEGL().getGLThread();
        mFocalRegionLayout.setController(null);

        mParentView = null;
        mMapView = null;
        mFocalRegionLayout = null;
        if (mCompassButton != null) {
            mCompassButton.detachMap();
            mCompassButton = null;
        }
        if (mTrafficLegend != null) {
            mTrafficLegend = null;
        }
    }

    /**
     * Returns true whenever the descriptor allows clearing, even if a delete fails; failures are
     * only logged. The data path and the cache path are each deleted recursively.
     */
    private boolean clearTileCacheIfDescriptorHasFlagToClear() {
        boolean returnVal = false;

        final MapDescriptorContainer tileContainer = mMapService.getMapDescriptorContainer();
        final MapDescriptor tileDescriptor = tileContainer.getMapDescriptor();

        if (tileDescriptor.canClearTileCacheOnStart()) {
            boolean ranCleanly = FileUtils.recursiveDelete(new File(tileContainer.getDataPath()), null);
            if (!ranCleanly) {
                MapsLog.error(TAG, "Failure to Delete " + tileContainer.getDataPath(), "Failed");
            }
            ranCleanly = FileUtils.recursiveDelete(new File(tileContainer.getCachePath()), null);
            if (!ranCleanly) {
                MapsLog.error(TAG, "Failure to Delete " + tileContainer.getCachePath(), "Failed");
            }
            returnVal = true;
        }
        return returnVal;
    }

    @Override
    public void queueTask(final Runnable runnable) {
        // Queued tasks run on the renderer thread when processEvents finds the renderer ready.
        mRendererQueue.queueTask(runnable);
    }

    ///////////////////////////// UI DATA ACCESS METHODS ////////////////////

    @Override
    public View getMapView() {
        return getMapEGLView().getView();
    }

    /**
     * Finds the view by resource id under mParentView on first use and caches it in mMapView until
     * detachView clears it.
     */
    private EGLView getMapEGLView() {
        if (null == mMapView) {
            mMapView = ViewUtils.findPolarisViewOrThrow(mParentView, mKnobConfig.map3dView, EGLView.class);
        }
        return mMapView;
    }

    /**
     * Reads the volatile field once, so a concurrent detach cannot null it between the check and
     * the call; returns null without a view.
     */
    EGLEngine getEGL() {
        EGLView mapView = mMapView;
        return mapView != null ? mapView.getEGL() : null;
    }

    private void startTimer(String metricName) {
        if (null != mMetricsManager) {
            mMetricsManager.startTimer(metricName);
        }
    }

    private void stopTimer(String metricName) {
        if (null != mMetricsManager) {
            mMetricsManager.stopTimer(metricName);
        }
    }

    /**
     * Tells the optional traffic service whether the given tileset has live traffic. Called at
     * construction and for each new descriptor.
     */
    private void updateTrafficTilesetSupport(final MapDescriptorContainer tileContainer) {
        final TrafficService trafficService = Components.optional(getContext(), TrafficService.class);

        // Enable traffic if the dataset supports traffic
        if (trafficService != null) {
            trafficService.setDoesTilesetSupportTrafficDisplay(tileContainer.getMapDescriptor().isLiveTrafficEnabled());
        }
    }

    /**
     * Traffic support is updated on the calling thread, while the native reload is deferred to the
     * renderer queue.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onNewMapDescriptorAvailable(final MapDescriptorContainer tileContainer) {
        MapsLog.info(TAG, "New tileset available for " + this);

        updateTrafficTilesetSupport(tileContainer);

        // Tell the renderer thread to load it.
        queueTask(new Runnable() {
            @Override
            public void run() {
                MapControlPolaris.this.updateTileset_renderer();
            }
        });
    }

    /**
     * Runs inside a tileset transaction that is ended in finally, even if loading throws. Tileset
     * ids are compared so a descriptor with the same id is not reloaded into the native peer; a
     * null loaded descriptor always leads to a load.
     */
    @ThreadRestricted("Renderer")
    private void updateTileset_renderer() {

        final MapService.TilesetTransaction trans = mMapService.startTilesetTransaction();
        try {
            final MapDescriptorContainer tileContainer = trans.loadTileset();
            // Load the tileset into the map peer unless it is already loaded

            if (mLoadedMapDescriptor != null
                    && mLoadedMapDescriptor.getTileSetId().equals(tileContainer.getMapDescriptor().getTileSetId())) {
                MapsLog.info(TAG, "New tileset already matches native tileset, not updating for " + this);
            } else {
                MapsLog.info(TAG, "Updating native tileset for " + this);
                mLoadedMapDescriptor = tileContainer.getMapDescriptor();
                // Load the tileset into the renderer.
                NativeBridge.loadMapPeer(tileContainer.getDataPath(), mLoadedMapDescriptor.getLanguage());
            }
        } finally {
            trans.end();
        }
    }
    
    // ====================================================================================================
    //
    // RENDERER THREAD
    //
    // ====================================================================================================

    /*
     * (non-Javadoc)
     * @see com.amazon.geo.client.renderer.MapControl#getTapDelegate()
     */
    @Override
    public TapDelegate getTapDelegate() {
        return mTapDelegateForwarder;
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.geo.client.renderer.MapControl#addMapSurfaceListener()
     */
    @Override
    public void addMapSurfaceListener(final MapSurfaceListener mapSurfaceListener) {
        // Surface listeners are called on the handler's thread after each renderer surface change.
        mMapSurfaceListeners.add(mapSurfaceListener);
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.geo.client.renderer.MapControl#removeMapSurfaceListener()
     */
    @Override
    public void removeMapSurfaceListener(final MapSurfaceListener mapSurfaceListener) {
        mMapSurfaceListeners.remove(mapSurfaceListener);
    }

    @Override
    public void getFocalRegion(Rect inoutRect) {
        // Focal region calls are forwarded to mFocalRegion, whose changes also reach the camera
        // through the listener added in onActivityCreate.
        mFocalRegion.getFocalRegion(inoutRect);
    }

    @Override
    public void getLatestFocalRegion(Rect inoutRect) {
        mFocalRegion.getLatestFocalRegion(inoutRect);
    }

    @Override
    public double getFocalRegionRatio() {
        return mFocalRegion.getFocalRegionRatio();
    }

    @Override
    public void addFocalRegionOffset(String id, int deltaLeft, int deltaTop, int deltaRight, int deltaBottom) {
        mFocalRegion.addFocalRegionOffset(id, deltaLeft, deltaTop, deltaRight, deltaBottom);
    }

    @Override
    public void removeFocalRegionOffset(String id) {
        mFocalRegion.removeFocalRegionOffset(id);
    }

    @Override
    public Offset getFocalRegionOffset(String id) {
        return mFocalRegion.getFocalRegionOffset(id);
    }

    @Override
    public void setFocalRegionPadding(int newLeft, int newTop, int newRight, int newBottom) {
        mFocalRegion.setFocalRegionPadding(newLeft, newTop, newRight, newBottom);
    }

    @Override
    public Offset getFocalRegionPadding() {
        return mFocalRegion.getFocalRegionPadding();
    }

    @Override
    public void addFocalRegionChangeListener(FocalRegionChangeListener listener) {
        mFocalRegion.addFocalRegionChangeListener(listener);
    }

    @Override
    public void removeFocalRegionChangeListener(FocalRegionChangeListener listener) {
        mFocalRegion.removeFocalRegionChangeListener(listener);
    }

    // JPEG quality used for screenshots.
    private final int JPEG_COMPRESSION = 60;

    /**
     * Encodes the blocking screenshot as JPEG at quality 60. Returns null if capture or
     * compression fails; the output stream starts sized to the bitmap's byte count.
     */
    @Override
    public final byte[] getScreenshot() {
        byte[] screenShot = null;
        Bitmap bitmap = this.getScreenshotBitmap();
        if (bitmap == null) {
            MapsLog.error(TAG, "Unable to get bitmap of rendering view");
        } else {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(bitmap.getByteCount());
            final boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_COMPRESSION,
                    byteArrayOutputStream);
            if (!success) {
                MapsLog.wtf(TAG, "Screenshot compression failed");
            } else if (byteArrayOutputStream != null) {
                screenShot = byteArrayOutputStream.toByteArray();
            }
        }
        return screenShot;
    }

    /**
     * Chooses the capture path by view type and blocks for up to WAIT_FOR_SCREENSHOT_MS. Returns
     * null when no supported view is attached, on timeout, or when interrupted, which is logged.
     */
    @Override
    public final Bitmap getScreenshotBitmap() {
        Bitmap retVal = null;
        try {
            if (mMapView instanceof GLSurfaceView) {
                retVal = getScreenshotSurfaceView();
            } else if (mMapView instanceof GLTextureView) {
                retVal = getScreenshotTextureView(mMapView);
            }
        } catch (InterruptedException e) {
            MapsLog.error(TAG, "Screenshot request interrupted", e);
        }
        return retVal;
    }

    /**
     * Asynchronous variant. For a supported view, a bitmap is prepared and a ScreenshotRunnable is
     * posted; otherwise the callback still runs on the handler, with null.
     */
    @Override
    public final void getScreenshotBitmap(final Bitmap bitmap, final ScreenshotReadyCallback screenshotRC) {
        if (mMapView instanceof GLSurfaceView || mMapView instanceof GLTextureView) {
            getScreenshotAPI(mMapView, bitmap, screenshotRC);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    screenshotRC.onScreenshotReady(null);
                }
            });
        }
    }

    /**
     * Takes a screenshot of the given view on the handler thread and passes it to the callback. The given bitmap is
     * reused when its size matches the map, otherwise a new one is created.
     * 
     * @param view
     *            view to take the screenshot of
     * @param bitmap
     *            bitmap to reuse, may be null
     * @param screenshotRC
     *            callback that receives the screenshot
     */
    @ThreadSafe
    private final void getScreenshotAPI(final EGLView view, final Bitmap bitmap, final ScreenshotReadyCallback screenshotRC) {

        // The caller's bitmap is reused only when its width and height equal the map's. Example: a
        // 100×200 bitmap for a 100×200 map is reused; a 100×199 one is replaced by a new ARGB_8888
        // bitmap of the map size.
        Bitmap bitmap_local = bitmap;

        // Determine if we can reuse the bitmap.
        boolean bitmapSame = false;
        if (bitmap_local != null) {
            bitmapSame = (getHeight() == bitmap_local.getHeight() && getWidth() == bitmap_local.getWidth());
        }

        if (!bitmapSame) {
            bitmap_local = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }

        // Generate the bitmap to be sent back to the handler thread
        mHandler.post(new ScreenshotRunnable(view, bitmap_local, this, screenshotRC));
    }

    /**
     * Posts getBitmap to the main looper and waits on the latch; the AtomicReference carries the
     * result back to this thread. Must not run on the main thread: the posted runnable could not
     * run during the wait, so the call would time out and return null.
     */
    private final Bitmap getScreenshotTextureView(final EGLView eglView) throws InterruptedException {

        // Holds the bitmap captured on the UI thread.
        final AtomicReference<Bitmap> holder = new AtomicReference<Bitmap>(null);

        final GLTextureView textureView = (GLTextureView) eglView;

        // A fresh latch per request, so a late countdown from an earlier request cannot release
        // this wait.
        mScreenshotCountdownLatch = new CountDownLatch(1);

        // On handler thread to force screen shot capture on the UI thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                holder.set(textureView.getBitmap());
                mScreenshotCountdownLatch.countDown();
            }
        });

        // Await for result
        boolean await = mScreenshotCountdownLatch.await(WAIT_FOR_SCREENSHOT_MS, TimeUnit.MILLISECONDS);

        Bitmap bitmap = null;
        if (!await) {
            MapsLog.wtf(TAG, "Screenshot request timed out.");
        } else {
            // Grab the bitmap
            bitmap = holder.get();
        }
        return bitmap;
    }

    /**
     * Sets the request flag, forces a render, and waits for display to read the frame back. A null
     * bitmap is rejected before anything is requested. After the copy, the pixel buffer is cleared
     * and the channel swap matching the bitmap's config is applied.
     */
    private Bitmap getScreenshotSurfaceView(final Bitmap bitmap_local) throws InterruptedException {

        if (bitmap_local == null) {
            throw new IllegalStateException("Cannot request a screenshot for a null bitmap");
        }

        mScreenshotCountdownLatch = new CountDownLatch(1);
        mScreenshotRequested.set(true);
        requestRender();
        // Wait for a screenshot
        boolean await = mScreenshotCountdownLatch.await(WAIT_FOR_SCREENSHOT_MS, TimeUnit.MILLISECONDS);

        Bitmap bitmap = null;
        if (!await) {
            bitmap = null;
            MapsLog.error(TAG, "Screenshot request timed out.");
        } else {
            if (mScreenshotRequested.get()) {
                MapsLog.error(TAG, "screenshotRequested did not get reset after screenshot taken");
            }
            final int screenShotWidth = getWidth();
            final int screenShotHeight = getHeight();
            int screenshotBitmapSize = 0;

            screenshotBitmapSize = screenShotWidth * screenShotHeight;

            // Reads width × height ints from the direct buffer, one packed RGBA pixel per int.
            final int bitmapBuffer[] = new int[screenshotBitmapSize];
            mPixelBuffer.get().asIntBuffer().get(bitmapBuffer);

            bitmap = bitmap_local;
            // Rows are copied bottom row first: offset size − width with stride −width flips the
            // bottom-up rows from glReadPixels. Example: for width 4 and height 3, the first
            // bitmap row comes from index 8 and each next row from 4 earlier.
            bitmap.setPixels(bitmapBuffer, screenshotBitmapSize - screenShotWidth, -screenShotWidth, 0, 0,
                    screenShotWidth, screenShotHeight);
            mPixelBuffer.set(null);

            // Modify the pixel data so its 4444,565 or 8888
            switch (bitmap.getConfig()) {
            // ALPHA_8 has no colour fields to swap, so it is left as read.
            case ARGB_4444:
                setPixelData4444(bitmap, screenshotBitmapSize);
                break;
            case RGB_565:
                setPixelData565(bitmap, screenshotBitmapSize);
                break;
            case ARGB_8888:
                setPixelData8888(bitmap, screenshotBitmapSize);
                break;
            case ALPHA_8:
                break;
            }
        }

        return bitmap;
    }

    /**
     * Modify pixel data for 4444 bitmap config
     * 
     * @param bitmap
     *            Bitmap to be modified
     * @param i
     *            byte buffer size
     */
    private void setPixelData4444(final Bitmap bitmap, int i) {
        // Copies the pixels out, swaps the lowest and the third 4-bit fields of each 16-bit pixel
        // while keeping the top and second fields, and copies them back. Example: 0x1234 becomes
        // 0x1432. The parameter arrives as the pixel count and is then reused as the loop index.
        short pixel = 0;
        final short[] pixelData = new short[i];
        final ShortBuffer bitmapBuffer = ShortBuffer.wrap(pixelData);
        short tempShort = 0;
        bitmap.copyPixelsToBuffer(bitmapBuffer);
        for (i = 0; i < pixelData.length; i++) {
            pixel = pixelData[i];
            tempShort = (short) ((pixel & 0x000F) << 8);
            tempShort |= (short) (pixel & 0x00F0);
            tempShort |= (short) ((pixel >>> 8) & 0x000F);
            pixelData[i] = (short) (((pixel & 0xF000) | tempShort));
        }
        bitmapBuffer.rewind();
        bitmap.copyPixelsFromBuffer(bitmapBuffer);
    }

    /**
     * Modify pixel data for 565 bitmap config
     * 
     * @param bitmap
     *            Bitmap to be modified
     * @param i
     *            byte buffer size
     */
    private void setPixelData565(final Bitmap bitmap, int i) {
        // Swaps the 5-bit fields at the bottom and top of each 16-bit pixel and keeps the 6-bit
        // middle field. Example: 0x001F becomes 0xF800 and 0xF800 becomes 0x001F. The masked
        // unsigned shift keeps sign extension from leaking into the result.
        short pixel = 0;
        short tempShort = 0;
        final short[] pixelData = new short[i];
        final ShortBuffer bitmapBuffer = ShortBuffer.wrap(pixelData);
        bitmap.copyPixelsToBuffer(bitmapBuffer);
        for (i = 0; i < pixelData.length; i++) {
            pixel = pixelData[i];
            tempShort = (short) ((pixel & 0x001F) << 11);
            tempShort |= (short) ((pixel & 0x07E0));
            tempShort |= (short) ((pixel & 0xF800) >>> 11);
            pixelData[i] = tempShort;
        }
        bitmapBuffer.rewind();
        bitmap.copyPixelsFromBuffer(bitmapBuffer);
    }

    /**
     * Modify pixel data for 8888 bitmap config
     * 
     * @param bitmap
     *            Bitmap to be modified
     * @param i
     *            byte buffer size
     */
    private void setPixelData8888(final Bitmap bitmap, int i) {
        // Swaps the lowest and the third bytes of each 32-bit pixel, keeping the top and second
        // bytes. Example: 0x11223344 becomes 0x11443322.
        int pixel = 0;
        int swapped = 0;
        final int[] pixelData = new int[i];
        final IntBuffer bitmapBuffer = IntBuffer.wrap(pixelData);
        bitmap.copyPixelsToBuffer(bitmapBuffer);
        for (i = 0; i < pixelData.length; i++) {
            pixel = pixelData[i];
            swapped = ((pixel & 0x000000FF) << 16);
            swapped |= (pixel & 0x0000FF00);
            swapped |= ((pixel >>> 16) & 0x000000FF);
            pixelData[i] = (((pixel & 0xFF000000) | swapped));
        }
        bitmapBuffer.rewind();
        bitmap.copyPixelsFromBuffer(bitmapBuffer);
    }

    /**
     * Takes a screenshot of the surface view into a new RGB 565 bitmap.
     */
    private final Bitmap getScreenshotSurfaceView() throws InterruptedException {

        // Same capture as the overload that takes a bitmap, but it always fills a fresh RGB_565
        // bitmap, so only the 565 swap is applied afterwards.
        mScreenshotCountdownLatch = new CountDownLatch(1);
        mScreenshotRequested.set(true);
        requestRender();
        // Wait for a screenshot
        boolean await = mScreenshotCountdownLatch.await(WAIT_FOR_SCREENSHOT_MS, TimeUnit.MILLISECONDS);

        Bitmap bitmap;
        if (!await) {
            MapsLog.wtf(TAG, "Screenshot request timed out.");
            bitmap = null;
        } else {
            if (mScreenshotRequested.get()) {
                MapsLog.wtf(TAG, "screenshotRequested did not get reset after screenshot taken");
            }
            final int screenShotWidth = getWidth();
            final int screenShotHeight = getHeight();
            final int screenshotBitmapSize = screenShotWidth * screenShotHeight;

            final int bitmapBuffer[] = new int[screenshotBitmapSize];
            mPixelBuffer.get().asIntBuffer().get(bitmapBuffer);

            // setPixels converts each packed int into this bitmap's 565 format as the rows are
            // flipped.
            bitmap = Bitmap.createBitmap(screenShotWidth, screenShotHeight, Bitmap.Config.RGB_565);
            bitmap.setPixels(bitmapBuffer, screenshotBitmapSize - screenShotWidth, -screenShotWidth, 0, 0,
                    screenShotWidth, screenShotHeight);
            mPixelBuffer.set(null);

            // Swap the red and blue channels
            setPixelData565(bitmap, screenshotBitmapSize);
        }

        return bitmap;
    }

    @Override
    @ThreadRestricted("UI")
    public void setDataAttributionVisibility(final boolean visible) {
        // Showing picks one overlay from the current mode: satellite attribution for satellite or
        // hybrid, default attribution otherwise. Hiding turns both off. Unlike
        // setViewModeInternal, terrain and replaced modes get the default attribution here.
        if (visible) {
            final boolean satViewMode = (mCurrentViewMode == ViewMode.MAP_MODE_HYBRID || mCurrentViewMode == ViewMode.MAP_MODE_SATELLITE);
            mDefaultAttributionOverlay.setVisibility(!satViewMode);
            mSatelliteAttributionOverlay.setVisibility(satViewMode);
        } else {
            mDefaultAttributionOverlay.setVisibility(false);
            mSatelliteAttributionOverlay.setVisibility(false);
        }
    }


    /**
     * Extract the raw native context pointer.
     * 
     * @return non-null native context pointer value
     * @throws IllegalStateException
     */
    @Override
    public long getNativeMapContext() {
        // 0 means no native context. The constructor assigns the handle from
        // createNativeMapContext, so if that returned 0, every call here throws.
        if (mNativeMapContext == 0) {
            throw new IllegalStateException("Attempted to access native context before it was attached!");
        }
        return mNativeMapContext;
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.geo.client.renderer.MapControl#processEvents()
     */
    @Override
    @ThreadRestricted("Renderer")
    public final void processEvents() {
        // Queued renderer tasks stay queued until the renderer reports the map ready.
        if (mRenderer.isMapReady()) {
            mRendererQueue.processTasks();
        }
    }

    // Frame counter.
    private long mFrame;

    /*
     * (non-Javadoc)
     * @see com.amazon.geo.client.renderer.MapControl#process(boolean, boolean)
     */
    @ThreadRestricted("Renderer")
    @Override
    public final void process(final boolean processFrameOnly, final boolean sleep) {
        // The native peer is processed only after the UI thread has set mMapIsLoaded.
        if (mMapIsLoaded) {
            NativeBridge.processPeer(processFrameOnly, sleep);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.geo.client.renderer.MapControl#requestRender()
     */
    @Override
    @NativeAccess
    public final void requestRender() {
        // Also called from native code; it does nothing while no view is attached.
        if (null != mMapView) {
            mMapView.getEGL().requestRender();
        }
    }

    @NativeAccess
    public final void requestProcess() {
        if (null != mMapView) {
            mMapView.getEGL().requestProcess();
        }
    }

    @Override
    @NativeAccess
    public final void requestEvents() {
        if (null != mMapView) {
            mMapView.getEGL().requestEvents();
        }
    }

    /**
     * Only the busy-to-idle transition sends a message, so repeated calls post once; arg1 is 1 for
     * idle.
     */
    @ThreadRestricted("renderer")
    @NativeAccess
    public final void requestOnMapLoaded() {
        if (!mMapIsIdle) {
            mMapIsIdle = true;
            mHandler.sendMessage(mHandler.obtainMessage(MAP_IDLE_CHANGE_MESSAGEID, 1, 0));
        }
    }
    
    /**
     * Only the idle-to-busy transition sends a message; arg1 is 0 for busy.
     */
    @ThreadRestricted("renderer")
    @NativeAccess
    public final void requestOnMapLoading() {
        if (mMapIsIdle) { 
            mMapIsIdle = false;
            mHandler.sendMessage(mHandler.obtainMessage(MAP_IDLE_CHANGE_MESSAGEID, 0, 0));
        }
    }


    /*
     * (non-Javadoc)
     * @see com.amazon.geo.client.renderer.MapControl#display(javax.microedition.khronos .opengles.GL11)
     */
    @Override
    @ThreadRestricted("Renderer")
    public final boolean display(final GL11 gl) {
        // Runs only after load. It times the touch responder and camera steps, reports both maxima
        // to native code, draws through displayPeer, serves a pending screenshot, and advances the
        // frame counter. Returns displayPeer's result, or false before load.
        boolean updateGraphics = false;
        if (mMapIsLoaded) {
            mTimerUI.reset();
            mTimerUI.start();
            Systrace.beginSection("touchResponder");
            mTouchResponder.onFrame(mFrame);
            Systrace.endSection();
            mTimerUI.stop();

            mTimerCamera.reset();
            mTimerCamera.start();
            Systrace.beginSection("cameraJava");
            mCamera.onFrame(mFrame);
            mCamera.computeView();
            mCamera.sync();
            Systrace.endSection();
            mTimerCamera.stop();

            NativeBridge.timerUICamPeer(mTimerUI.getMaximumElapsedTimeMs(), mTimerCamera.getMaximumElapsedTimeMs());

            // Update native state and draw the frame.
            updateGraphics = NativeBridge.displayPeer(mFrame);

            // Read back the frame if a screenshot was requested.
            if (this.mScreenshotRequested.get()) {
                // The read size comes from the camera's map dimensions, while the waiting method
                // reads width × height ints using the view size, so the two must agree.
                final int mapWidth = (int) mCamera.getMapWidth();
                final int mapHeight = (int) mCamera.getMapHeight();
                final int size = mapWidth * mapHeight;
                // 4 bytes per pixel for RGBA unsigned bytes, in a direct buffer with native byte
                // order. Example: 1080 × 1920 needs 8,294,400 bytes.
                final ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(4 * size).order(ByteOrder.nativeOrder());
                gl.glReadPixels(0, 0, mapWidth, mapHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);

                // The buffer is published and the request cleared before the countdown, so the
                // waiting thread sees both once the latch opens.
                this.mPixelBuffer.set(pixelBuffer);
                this.mScreenshotRequested.set(false);
                this.mScreenshotCountdownLatch.countDown();
            }
            mFrame++;
        }
        return updateGraphics;
    }

    @Override
    public final void onSnoozeFrame() {
        // On frames that are not drawn, the camera still advances, and a true result requests
        // another render. The frame counter advances either way, even before the map has loaded.
        if (mCamera.onSnoozeFrame(mFrame)) {
            requestRender(); // necessary to keep the glider going
        }
        mFrame++;
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.geo.client.renderer.MapControl#getOnTouchListener()
     */
    @ThreadRestricted("Renderer")
    @Override
    public View.OnTouchListener getOnTouchListener() {
        return mTouchResponder;
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.geo.client.renderer.MapControl#getCamera()
     */
    @Override
    public final MapCameraInterface getCamera() {
        return mCamera;
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.geo.client.renderer.MapControl#getPick()
     */
    @Override
    public final Pick getPick() {
        return mPick;
    }

    /**
     * Registered for connectivity changes while resumed. It posts APP_NETWORK_SWITCH through the
     * map service's notification center, not this control's, with status on for CONNECTED and off
     * for every other state.
     */
    public class ConnectivityBroadcastReceiver extends BroadcastReceiver {
        private final NetworkInspector inspector;

        public ConnectivityBroadcastReceiver(NetworkInspector inspector) {
            this.inspector = inspector;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            MutableNotification mapNetworkSwitch = new MutableNotification("APP_NETWORK_SWITCH");
            if (inspector.getNetworkState().equals(NetworkInspector.NetworkState.CONNECTED)) {
                mapNetworkSwitch.setDictionaryValue("status", "on");
            } else {
                mapNetworkSwitch.setDictionaryValue("status", "off");
            }
            mMapService.getNotificationCenter().postNotification(mapNetworkSwitch);
            mapNetworkSwitch.release();
        }
    }

    public void clearTouchEventQueue() {
        mTouchResponder.clearQueue();
    }

    @Override
    public int getDisplayOrientation() {

        // Reads the default display's rotation through the activity's window manager on every
        // call; the layout listener uses it.
        final Activity activity = Components.required(getContext(), Activity.class);

        int orientation = 0;

        // get the current orientation of the display
        orientation = activity.getWindowManager().getDefaultDisplay().getRotation();


        return orientation;
    }

    /**
     * Plain holder filled by the caller before construction. The resource ids are looked up under
     * the parent view or the focal region layout, and touchPickRadius sets the radial pick radius
     * in initRenderer.
     */
    public static class MCPKnobConfig {
        /**
         * Copied into mSatelliteHybridCapable; when false, state rules can never switch satellite
         * availability off.
         */
        public boolean satelliteHybridModeAvailable;

        /** The layout that is controlled by a focal region controller. */
        public int focalRegionLayout;

        /** Resource ID of the view that will be the OpenGL view for the map. */
        public int map3dView;

        /** Resource ID of the compass overlay */
        public int compassOverlay;

        public int compassAccessibilityAnnouncement;

        public int compassAccessibilityAnnouncementNorthUp;

        /** Resource ID of the traffic legend overlay */
        public int trafficLegendOverlay;

        /**
         * Radius used for radial picking on touch.
         */
        public int touchPickRadius;

        /**
         * When null, no stateful helper is built; otherwise it feeds both enable rules.
         */
        public int[] StatefulAttributes_MapControl;

        /**
         * Exclude attributes for the satellite rule and the traffic rule, in that order.
         */
        public int StatefulAttributes_MapControl_excludeMapTypeForState_satellite;
        public int StatefulAttributes_MapControl_excludeMapTypeForState_traffic;
    }

    /**
     * Posts the last requested fps again, so the new throttle state takes effect at once.
     */
    @ThreadSafe
    @Override
    public void setThrottledFPS(boolean isThrottled) {
        mFPSIsThrottled = isThrottled;
        setTargetFPS(mTargetFps);
    }

    /**
     * Stores the requested value uncapped, then posts the effective one. With throttling on, it is
     * capped at TARGET_FPS_THROTTLED: a request above the cap posts the cap, while mTargetFps
     * keeps the request for when throttling ends.
     */
    @ThreadSafe
    @Override
    public void setTargetFPS(int fps) {
        mTargetFps = fps;
        if (mFPSIsThrottled) {
            fps = Math.min(TARGET_FPS_THROTTLED, mTargetFps);
        }
        final MutableNotification fpsN = new MutableNotification("MAP_SET_FPS");
        fpsN.setDictionaryValue("fps", String.valueOf(fps));
        mNotificationCenter.postNotification(fpsN);
        fpsN.release();
    }

    @Override
    public MapProjector getProjector() {
        return mProjector;
    }

    /**
     * The legend is visible only when traffic is displayed and showing is allowed. A change to the
     * allow flag re-evaluates against the optional traffic service; setting the same value again
     * does nothing.
     */
    private class TrafficLegendController implements TrafficListener {
        private boolean mCanShowView = true;

        @Override
        public void onStateChange(final TrafficService service) {
            setLegendVisibility(service.isTrafficDisplayed());
        }

        private void setCanShowView(final boolean show) {
            if (show != mCanShowView) {
                mCanShowView = show;
                final TrafficService service = Components.optional(getContext(), TrafficService.class);
                if (service != null) {
                    setLegendVisibility(service.isTrafficDisplayed());
                }
            }
        }

        private void setLegendVisibility(final boolean visible) {
            // Without a legend view, found in attachView, nothing happens.
            if (null != mTrafficLegend) {
                final int vis = visible && mCanShowView ? View.VISIBLE : View.GONE;
                mTrafficLegend.setVisibility(vis);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.geo.client.renderer.MapControl#getNotificationCenter()
     */
    @Override
    public NotificationCenter getNotificationCenter() {
        return mNotificationCenter;
    }

    @Override
    public DynamicObjectContext getDynamicObjectContext() {
        return mDynamicObjectContext;
    }

    @Override
    public ViewMode getViewMode() {
        synchronized (mViewModeLock) {
            return mCurrentViewMode;
        }
    }

    @Override
    public ViewMode getDesiredViewMode() {
        synchronized (mViewModeLock) {
            return mDesiredViewMode;
        }
    }

    @Override
    public void setViewMode(final ViewMode viewMode) {
        setViewMode(viewMode, false);
    }

    /**
     * Always records the request as the desired mode. Satellite or hybrid becomes normal when
     * imagery is unavailable. With a real tileset loaded, the mode is applied only when forced or
     * different from the current one; before that only the field changes, and setInitialViewMode
     * later forces it through.
     */
    private void setViewMode(final ViewMode viewMode, final boolean forced) {
        synchronized (mViewModeLock) {
            mDesiredViewMode = viewMode;

            // if hybrid/satellite imagery is not available always set the map mode to normal (base)
            ViewMode viewModeActual = viewMode;
            // Without satellite imagery, satellite and hybrid fall back to normal. Other modes
            // are kept.
            if (!mSatelliteHybridAvailable && (viewModeActual == ViewMode.MAP_MODE_SATELLITE
                    || viewModeActual == ViewMode.MAP_MODE_HYBRID)) {
                viewModeActual = ViewMode.MAP_MODE_NORMAL;
            }

            // mLoadedMapDescriptor is set on the renderer thread, and a dummy tileset counts as
            // not loaded.
            if (mLoadedMapDescriptor != null && !mLoadedMapDescriptor.isDummyTileset()) {
                final boolean needsToUpdateViewMode = forced || (viewModeActual != mCurrentViewMode);
                if (needsToUpdateViewMode) {
                    // The timer stops for the old mode and restarts for the new one, so switching
                    // from satellite to hybrid restarts the metric.
                    if (mCurrentViewMode == ViewMode.MAP_MODE_SATELLITE || mCurrentViewMode == ViewMode.MAP_MODE_HYBRID) {
                        stopTimer(SATELLITE_MODE_METRIC_NAME);
                    }
                    setViewModeInternal(viewModeActual);
                    if (mCurrentViewMode == ViewMode.MAP_MODE_SATELLITE || mCurrentViewMode == ViewMode.MAP_MODE_HYBRID) {
                        startTimer(SATELLITE_MODE_METRIC_NAME);
                    }
                }
            } else {
                mCurrentViewMode = viewModeActual;
            }
        }
    }

    @Override
    public boolean isSatelliteHybridAvailable() {
        synchronized (mViewModeLock) {
            return mSatelliteHybridAvailable;
        }
    }

    /**
     * Set the base map image displayed on the screen. Can only be called after the tileset has been loaded.
     * 
     * @param viewMode
     *            the view mode to set
     */
    private void setViewModeInternal(final ViewMode viewMode) {
        // Updates the attribution, posts the matching MAP_SET_ notification with enabled set to 1,
        // then records the mode and notifies options listeners. Terrain shows satellite
        // attribution. A mode with no notification is logged, and the current mode stays
        // unchanged.
        String notificationString = "";

        if (viewMode == ViewMode.MAP_MODE_HYBRID || viewMode == ViewMode.MAP_MODE_SATELLITE
                || viewMode == ViewMode.MAP_MODE_TERRAIN) {
            mDefaultAttributionOverlay.setVisibility(false);
            mSatelliteAttributionOverlay.setVisibility(true);
        } else {
            // NONE and REPLACED both post MAP_SET_NONE, but only REPLACED hides both attributions.
            if (viewMode == ViewMode.MAP_MODE_REPLACED) {
                mDefaultAttributionOverlay.setVisibility(false);
                mSatelliteAttributionOverlay.setVisibility(false);
            } else {
                mDefaultAttributionOverlay.setVisibility(true);
                mSatelliteAttributionOverlay.setVisibility(false);
            }
        }

        switch (viewMode) {
        case MAP_MODE_NONE:
        case MAP_MODE_REPLACED:
            notificationString = "MAP_SET_NONE";
            break;
        case MAP_MODE_NORMAL:
            notificationString = "MAP_SET_NORMAL";
            break;
        case MAP_MODE_SATELLITE:
            notificationString = "MAP_SET_SATELLITE";
            break;
        case MAP_MODE_TERRAIN:
            notificationString = "MAP_SET_TERRAIN";
            break;
        case MAP_MODE_HYBRID:
            notificationString = "MAP_SET_HYBRID";
            break;
        default:
            break;
        }

        if (!notificationString.isEmpty()) {
            final MutableNotification notification = new MutableNotification(notificationString);
            notification.setDictionaryValue("enabled", "1");
            mNotificationCenter.postNotification(notification);
            notification.release();

        } else {
            MapsLog.error(TAG, "Unsupport MAP Mode:" + viewMode.name());
            return;
        }
        mCurrentViewMode = viewMode;
        mHandler.sendEmptyMessage(MAP_OPTIONS_CHANGED_MESSAGEID);
    }

    @Override
    public void enableZoomGestures(final boolean enableZoom) {
        // Gesture switches go straight to the touch responder.
        mTouchResponder.enableZoom(enableZoom);
    }

    @Override
    public void enableTiltGestures(final boolean enableTilt) {
        mTouchResponder.enableTilt(enableTilt);
    }

    @Override
    public void enableRotateGestures(final boolean enableRotate) {
        mTouchResponder.enableRotate(enableRotate);
    }

    @Override
    public void enableScrollGestures(final boolean enableScroll) {
        mTouchResponder.enableScroll(enableScroll);
    }

    /**
     * The map's touch delegate for things it cares about in the MAP layer.
     */
    private class MapControlTapDelegate_Map extends TapDelegateBase {

        @Override
        @ThreadRestricted("Renderer")
        public boolean shouldPickModel(final Model m) {
            return false;
        }

        @Override
        public boolean onModelTapped(Model model, float screenX, float screenY, Vector3d worldPosition) {
            // Never consumes a tap: a tap within the left strip toggles perf logging, and
            // returning false lets later layers receive the tap.
            isTapOnPerfBudget(screenX, screenY);

            return false;
        }

        @Override
        @ThreadRestricted("Renderer")
        public boolean onMapTapped(float screenX, float screenY) {
            isTapOnPerfBudget(screenX, screenY);

            return false;
        }

        /**
         * Toggles perf budget logging when the tap is within the box at the left edge of the screen.
         */
        @ThreadRestricted("Renderer")
        private void isTapOnPerfBudget(final float screenX, final float screenY) {
            // Only x is tested, so the box is a full-height strip. Example: x = 100 toggles, x =
            // 100.5 does not.
            if (screenX <= PERF_BUDGET_LOG_ACTIVATION_BOX_SIZE) {
                togglePerfBudgetLogging();
            }
        }
    }

    /**
     * The map's touch delegate for things it cares about in the CHROME layer.
     */
    private class MapControlTapDelegate_Chrome extends TapDelegateBase {

        /**
         * Declines every pick and tap, so CHROME-layer taps reach the MAP layer unless a client
         * CHROME delegate returns true.
         */
        @Override
        @ThreadRestricted("Renderer")
        public boolean shouldPickModel(final Model m) {
            return false;
        }

        @Override
        @ThreadRestricted("Renderer")
        public boolean onModelTapped(Model model, float screenX, float screenY, Vector3d worldPosition) {
            return false;
        }

        @Override
        @ThreadRestricted("Renderer")
        public boolean onMapTapped(float screenX, float screenY) {
            return false;
        }
    }

    /**
     * <p>
     * This method is the callback that owns the threading of the map. Any work associated with the initialize of the
     * map control should be housed here.
     * </p>
     * 
     */
    @ThreadRestricted("Renderer")
    private void initRenderer(final GL10 gl) {
        // In one tileset transaction, ended even on failure, it initialises the native renderer,
        // records the loaded descriptor, binds the map context and loads the tileset. Afterwards
        // it refreshes the projector, starts the key guard, sets satellite-only labels, posts the
        // UI half of the load, configures radial picking and makes camera movement request
        // redraws.
        final MapService.TilesetTransaction trans = mMapService.startTilesetTransaction();
        try {
            // Create the map context for the renderer
            NativeBridge.initNativeMapApplicationRenderer();

            final MapDescriptorContainer tileContainer = trans.loadTileset();
            // Must be set before the UI forwarder runs, because setViewMode treats a null
            // descriptor as not loaded and would not apply the mode.
            mLoadedMapDescriptor = tileContainer.getMapDescriptor();

            // Init the renderer
            initRendererForMapContext();
            
            // Load the tileset into the map peer
            NativeBridge.loadMapPeer(tileContainer.getDataPath(), mLoadedMapDescriptor.getLanguage());
        } finally {
            trans.end();
        }

        mProjector = mMapService.getProjector();
        MapsLog.info(TAG, "Map is loaded! " + this);

        mKeyGuard.start();

        // Only show satellite labels in satellite or hybrid mode.
        final boolean onlySatelliteLabels = mCurrentViewMode == ViewMode.MAP_MODE_HYBRID || mCurrentViewMode == ViewMode.MAP_MODE_SATELLITE;
        LabelLayer.setOnlyShowSatelliteLabels(onlySatelliteLabels, mNativeMapContext);

        // Finish the map load on the UI thread.
        mHandler.post(new OnMapLoadedUIForwarder(!mMapIsLoaded, getOnTouchListener()));

        // Configure radial picking as controlled by some internal parameters.
        final Pick pick = getPick();
        // getPick relies on initRendererForMapContext having created mPick earlier in this method.
        pick.setRadialPickingEnabled(true);
        pick.setRadialPickingDetail(DetailLevel.DetailAll);
        pick.setRadialPickingRadius(mKnobConfig.touchPickRadius);

        // Invoke a draw request when camera moves.
        getCamera().addMovementListener(mDirtyFrameCameraListener);
    }

    @ThreadRestricted("Renderer")
    private void initRendererForMapContext() {

        // Time spent in Java since application start.
        final long javaTm = SystemClock.elapsedRealtime() - KPILogger.getApplicationStartTime();
        // Binds the native map context to this control, reports the Java startup time measured
        // from application start, then creates a fresh Pick and resets the frame counter to 0
        // before the camera initialises its renderer state.
        NativeBridge.initNativeMapContext(mNativeMapContext, this);
        NativeBridge.timerJavaStartup(javaTm, mNativeConfig.logStartupTimes);

        // OverlayLayer is a required component, looked up here on the renderer thread rather than
        // in the constructor.
        mOverlayLayer = Components.required(this, OverlayLayer.class);
        mPick = new Pick(this);
        mMapView = getMapEGLView();
        mFrame = 0;

        // Initialize the camera's renderer state
        mCamera.initRenderer();
        MapsLog.info(TAG, "New map context has been created");
    }

    @Override
    public View getCompass() {
        return mCompassButton;
    }

    /**
     * Configures the EGL engine before handing it the renderer: a MultisampleConfigChooser built
     * with 2, the client version, the context kept on pause, and the thread lifecycle flag. A GL
     * thread saved by detachView is passed to setRenderer and then cleared, so it is reused only
     * once. It also starts the launch timer and makes the view visible.
     */
    @ThreadRestricted("UI")
    private void loadMap() {
        KPILogger.timerStart("LAUNCH_ON_MAP_LOAD");

        if (null == mMapView) {
            mMapView = getMapEGLView();
        }
        EGLEngine engine = mMapView.getEGL();
        engine.setEGLConfigChooser(new MultisampleConfigChooser(2));
        engine.setEGLContextClientVersion(MapService.EGL_CONTEXT_CLIENT_VERSION);
        engine.setPreserveEGLContextOnPause(true);
        engine.setUseViewLifecycleInThread(mUseViewLifecycleInThread);
        VersionInfo versionInfo = Components.required(this, VersionInfo.class);

        engine.setRenderer(mRenderer, null, versionInfo.isDebug(), mPreservedGLThread);
        engine.setRenderMode(RENDER_MODE);

        mMapView.getView().setVisibility(View.VISIBLE);

        engine.requestRender(); // Give our renderer something to do.
        // Cleared only after setRenderer has received it, so a second loadMap starts without a
        // preserved thread.
        mPreservedGLThread = null;
    }

    /**
     * Forces the current mode through setViewMode even though it is unchanged, so the native side
     * and the attribution match it after load.
     */
    private void setInitialViewMode() {
        synchronized (mViewModeLock) {
            setViewMode(mCurrentViewMode, true);
        }
    }

    /**
     * Package private access to MapService
     */
    MapService getMapService() {
        return mMapService;
    }

    /**
     * Built in checkRootController only when a RootController and configured attributes exist. Its
     * observer runs after load and between resume and pause, and the reference is dropped on
     * destroy.
     */
    private StatefulAttributeHelper mStatefulAttributes;

    private class OnLayoutChangeForCameraListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom,
                final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {

            // On every layout change, the display rotation is read again and the new size goes to
            // the camera viewport. Example: left 0, right 1080, top 0, bottom 1920 gives 1080 ×
            // 1920.
            final int newWidth = right - left;
            final int newHeight = bottom - top;

            final int displayRotation = getDisplayOrientation();

            mCamera.setDisplayOrientation(displayRotation);
            mCamera.setMapViewportBounds(newWidth, newHeight);
        }
    }
    
    private class NotificationFlushListenerImp implements NotificationFlushListener {
        @Override
        public void onNotificationsFlushed() {
            // Each flush of the UI sender requests a render.
            requestRender();
        }
    }

}

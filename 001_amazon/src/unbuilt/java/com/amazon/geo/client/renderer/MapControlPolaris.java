/*
 * Binds the native map renderer to an Android view and activity lifecycle. It finds an EGL-backed
 * map view inside a parent view, configures its GL renderer, and relays lifecycle, touch, tap,
 * camera and view-mode changes between the UI thread and the renderer thread. The constructor
 * wires one UI-side and one renderer-side notification sender and receiver per instance, plus the
 * camera, overlays and built-in tap delegates; onActivityCreate then attaches the view and calls
 * loadMap. When the GL surface is created, initRenderer loads the tileset into the native peer on
 * the renderer thread and posts OnMapLoadedUIForwarder to the UI thread, which installs touch
 * handling, applies the view mode and sets the loaded flag that gates display and process.
 * View-mode state is guarded by mViewModeLock, frame-rate state by mFrameRateLock, and screenshots
 * cross threads through an atomic flag, an atomic buffer and a countdown latch.
 */
package com.amazon.geo.client.renderer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.HandlerComponent;
import com.amazon.client.framework.acf.UIRegistrar;
import com.amazon.client.framework.acf.activity.ActivityComponentBase;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycle;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycleAdapter;
import com.amazon.client.framework.acf.activity.ActivityLifecycleManager;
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
import com.amazon.geo.client.maps.realtime.TrafficListener;
import com.amazon.geo.client.maps.realtime.TrafficService;
import com.amazon.geo.client.maps.search.transformer.RFC5870;
import com.amazon.geo.client.maps.util.FileUtils;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.util.Systrace;
import com.amazon.geo.client.maps.util.TimingStatistics;
import com.amazon.geo.client.maps.util.ViewUtils;
import com.amazon.geo.client.maps.util.Viewport;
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
import com.amazon.geo.client.renderer.egl.EGLThread;
import com.amazon.geo.client.renderer.egl.EGLView;
import com.amazon.geo.client.renderer.egl.GLSurfaceView;
import com.amazon.geo.client.renderer.egl.GLTextureView;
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
 * An MVCP interface controller for the native map view.
 */
public class MapControlPolaris
        extends ActivityComponentBase
        implements MapControl, MapControlInternal, MapRendererQueue, MapService.MapDescriptorListener {

    private static final boolean DEBUG = true;
    /**
     * Metric timer name started while the current view mode is satellite or hybrid, and stopped on
     * pause or when setViewMode leaves those modes.
     */
    private static final String SATELLITE_MODE_METRIC_NAME = "SatelliteHybridTime";
    /**
     * Notification center prefix to be used to create notification center Po Box name between UI and
     * renderer threads
     */
    private static final String NOTIFICATION_PO_BOX_PREFIX = "po_box_notification_center_";
    /**
     * Notification Sender id prefix
     */
    private static final String NOTIFICATION_SENDER_PREFIX = "notification_sender_";
    /**
     * Render mode used when loading the map.
     */
    public static final int RENDER_MODE = 0;

    /**
     * No map
     */
    public static final int MAP_TYPE_NONE = 0;

    /**
     * Basic map
     */
    public static final int MAP_TYPE_NORMAL = 1;

    /**
     * Satellite map with no labels.
     */
    public static final int MAP_TYPE_SATELLITE = 2;

    /**
     * Not supported
     * <p>
     * Terrain map without roads.
     */
    public static final int MAP_TYPE_TERRAIN = 3;

    /**
     * Satellite map with labels.
     */
    public static final int MAP_TYPE_HYBRID = 4;

    /**
     * Passed as the second argument to glideToRoll, with a target roll of 0, when the compass
     * button is clicked.
     */
    private static final int ZERO_ROLL_GLIDE_ROTATION = 200;

    /**
     * Registered as a traffic listener in onActivityCreate; it shows mTrafficLegend only while
     * traffic is displayed and setAllowLegends has not turned legends off.
     */
    private final TrafficLegendController mTrafficLegendController;
    /**
     * In milliseconds. Time period to wait for screenshot callback.
     */
    private final int WAIT_FOR_SCREENSHOT_MS = 1500;

    /**
     * Quality argument given to Bitmap.compress when getScreenshot encodes JPEG; the platform
     * accepts values from 0 to 100.
     */
    private final int JPEG_COMPRESSION = 60;

    /**
     * Width in pixels of the area along the left edge of the map where a tap toggles performance
     * budget logging.
     */
    private static final int PERF_BUDGET_LOG_ACTIVATION_BOX_SIZE = 100;

    /**
     * Native system's config data.
     */
    private final NativeSystemBridgeConfig mNativeConfig;

    /**
     * Provides access to the map renderers config data.
     */
    private final MCPKnobConfig mKnobConfig;

    /**
     * Owns the focal regions; the camera listens to it for all region types, and the focal region
     * layout found in attachView is bound to it as its controller.
     */
    private final FocalRegionControllerImpl mFocalRegion;

    /**
     * The container for map renderer specific UI elements.
     */
    private View mParentView;

    /**
     * Found lazily in attachView through the focalRegionLayout id and cleared in detachView; the
     * compass and the traffic legend are looked up inside it, so both stay null when it is
     * missing.
     */
    private FocalRegionLayout mFocalRegionLayout;

    /**
     * Reference to the map specific view extracted from the parent view.
     */
    private volatile EGLView mMapView;

    /**
     * The proxy will ensure the map and map listeners consume touch events bubbled by the parent view.
     */
    private final OnTouchForwarder mTouchForwarder;

    /**
     * Reference to the compass overlay view extracted from the parent view.
     */
    private AndroidCompassButton mCompassButton;

    /**
     * Found inside the focal region layout; while it is null, legend visibility changes do
     * nothing.
     */
    private View mTrafficLegend;

    /**
     * Frame counter passed to the touch responder, the camera and the native display call. It is
     * reset to 0 whenever a new map context is initialized and advances by one for each display
     * call made after loading and for each snoozed frame.
     */
    private long mFrame;

    /**
     * Forwarded to the EGL engine in loadMap before the renderer is set.
     */
    private final boolean mUseViewLifecycleInThread;

    /**
     * Carries messages and posted runnables to the UI thread; renderer-thread code uses it to
     * reach UI listeners.
     */
    private final HandlerComponent mHandler;

    /**
     * Restores the camera pose in onActivityCreate and saves it in onActivitySaveInstanceState.
     */
    private final CameraPoseInitializer mCameraPoseInitializer;

    /**
     * The three message ids are allocated one after another from the handler in the constructor,
     * and MapControlMessageHandler compares them against msg.what.
     */
    private final int MAP_IDLE_CHANGE_MESSAGEID;

    private final int MAP_SURFACE_CHANGED_MESSAGEID;

    private final int MAP_OPTIONS_CHANGED_MESSAGEID;

    /**
     * Copy-on-write lists let listeners be added or removed from any thread while the UI thread
     * iterates over a snapshot.
     */
    private final List<MapControl.MapSurfaceListener> mMapSurfaceListeners;

    /**
     * List of listeners for map load events
     */
    private final List<MapControl.MapLoadListener> mMapLoadListeners;

    /**
     * List of listeners for map idle events
     */
    private final List<MapControl.MapIdleListener> mMapIdleListeners;

    /**
     * List of listeners for map options changes
     */
    private final UIRegistrar<MapControl.MapControlOptionsListener> mMapOptionListeners;

    /**
     * Change respond to touch option
     */
    private final boolean mRespondToTouch;

    /**
     * Set on the renderer thread by requestOnMapLoaded and cleared by requestOnMapLoading;
     * volatile so that UI callers of isMapIdle see the latest value.
     */
    private volatile boolean mMapIsIdle;

    /**
     * Set on the UI thread by OnMapLoadedUIForwarder and read on the renderer thread in display
     * and process, which do no native work until it is true.
     */
    private volatile boolean mMapIsLoaded;

    /**
     * Copied from the native config; when true, togglePerfBudgetLogging posts nothing.
     */
    private final boolean mPerfBudgetLoggingDisabled;

    /**
     * Required component that supplies the projector, tileset transactions, post office, data and
     * cache paths and the default frame time.
     */
    private final MapService mMapService;

    /**
     * Taken from the map service at construction and refreshed in initRenderer after the tileset
     * loads.
     */
    private MapProjector mProjector;

    /**
     * Descriptor last handed to the native peer, written on the renderer thread.
     * updateTileset_renderer compares its tileset id to skip reloads, and setViewMode checks it to
     * tell whether a real tileset has been loaded.
     */
    private volatile MapDescriptor mLoadedMapDescriptor;

    /**
     * UI-side sender; its flush listener requests a render, and it is released in
     * onActivityDestroy.
     */
    private final NotificationSender mNotificationSender;

    /**
     * Renderer-side sender; with mNotificationReceiver_renderer it is handed to the native map
     * context and released in onRendererExit.
     */
    private final NotificationSender mNotificationSender_renderer;

    private final NotificationCenter mNotificationCenter;

    /**
     * UI-side receiver shared by the notification center and the periodic distributor; released in
     * onActivityDestroy.
     */
    private final NotificationReceiver mNotificationReceiver;

    private final NotificationReceiver mNotificationReceiver_renderer;

    /**
     * Created in OnMapLoadedUIForwarder once the map loads; onActivityDestroy stops it only if it
     * was created.
     */
    private PeriodicNotificationDistributor mNotificationDistributor;

    /**
     * Handle returned by the native bridge at construction; getNativeMapContext rejects 0, and
     * onRendererExit destroys it.
     */
    private final long mNativeMapContext;

    /**
     * Shared with the label and screen overlay layers; its native resources are released in
     * onActivityDestroy.
     */
    private DynamicObjectContext mDynamicObjectContext;

    /**
     * Renderer passed to the EGL engine in loadMap; it reports surface events through
     * MapControlRendererCallbacks and is also returned as the statistics object.
     */
    private final MapRenderer mRenderer;

    /**
     * Receives map touch events through OnTouchForwarder and is advanced once per displayed frame;
     * it is attached to the camera only when respondToTouch is true.
     */
    private final TouchResponder mTouchResponder;

    /**
     * Returned by getTapDelegate; it fans taps out across the layered delegates.
     */
    private final TapDelegateForwarder mTapDelegateForwarder;

    /**
     * Created lazily by getActivityComponentLifecycle and reused on later calls.
     */
    private ActivityComponentLifecycle mActivityComponentLifecycle;

    /**
     * Optional component; when absent, startTimer and stopTimer do nothing.
     */
    private final SessionMetricsManagerInterface mMetricsManager;
    /**
     * Started by initRenderer and on resume once the map is loaded; stopped on pause.
     */
    private final MapRendererKeyGuard mKeyGuard;

    /**
     * Shared by all instances so that each control gets distinct post office box names and sender
     * ids.
     */
    private static final AtomicInteger sNotificationCenterIdGenerator = new AtomicInteger(0);

    /**
     * Mode last requested by a caller. It is kept even when satellite and hybrid are unavailable,
     * so the state observer can restore it later.
     */
    @GuardedBy("mViewModeLock")
    private MapControl.ViewMode mDesiredViewMode;

    /** True if the device supports switching to hybrid/satellite maps. */
    private final boolean mSatelliteHybridCapable;

    /**
     * Starts true and is changed only by the state observer, and only when mSatelliteHybridCapable
     * is true.
     */
    @GuardedBy("mViewModeLock")
    private boolean mSatelliteHybridAvailable;

    /**
     * Protects isSatelliteHybridAvailable() and setViewMode lock.
     */
    private final Object mViewModeLock = new Object();

    /**
     * Mode actually applied, or, before a real tileset is loaded, the mode to apply once it is.
     */
    @GuardedBy("mViewModeLock")
    private MapControl.ViewMode mCurrentViewMode;

    /**
     * Built in checkRootController when a root controller and a stateful attribute array exist.
     * Its observer is started on resume and on map load, stopped on pause, and the helper is
     * dropped on destroy.
     */
    private StatefulAttributeHelper mStatefulAttributes;

    /**
     * Layer for owning the DynamicLabels.
     */
    private DynamicLabelLayer mDynamicLabelLayer;

    /**
     * Layer for owning all screen overlays
     */
    private ScreenOverlayLayer mScreenOverlayLayer;

    /**
     * Fetched as a required component in initRendererForMapContext, so it is null until the
     * renderer initializes.
     */
    private OverlayLayer mOverlayLayer;

    /**
     * Shown for modes other than satellite, hybrid, terrain and replaced. Both attribution
     * overlays start hidden and are added to the overlay layer only when the map loads.
     */
    private final ScreenOverlay mDefaultAttributionOverlay;

    private final ScreenOverlay mSatelliteAttributionOverlay;

    /**
     * Built from the native config and handed to the camera.
     */
    private final MapPrefetcher mTilePrefetcher;

    private final MapCamera mCamera;

    /**
     * Created per native map context in initRendererForMapContext; getPick returns null before
     * that.
     */
    private Pick mPick;

    /**
     * Delegate that classifies if the call is on the mapview or chrome.
     */
    private class MapControlTapDelegate_Chrome extends TapDelegateBase {
        /**
         * Returns false from every callback, so the chrome layer never consumes an event by
         * itself.
         */
        @ThreadRestricted("Renderer")
        @Override
        public boolean shouldPickModel(Model model) {
            return false;
        }

        @ThreadRestricted("Renderer")
        @Override
        public boolean onModelTapped(Model model, float windowX, float windowY, Vector3d position) {
            return false;
        }

        @ThreadRestricted("Renderer")
        @Override
        public boolean onMapTapped(float windowX, float windowY) {
            return false;
        }
    }

    /**
     * Delegate that classifies if the call is on the mapview or chrome.
     */
    private class MapControlTapDelegate_Map extends TapDelegateBase {
        @ThreadRestricted("Renderer")
        @Override
        public boolean shouldPickModel(Model model) {
            return false;
        }

        /**
         * Both tap callbacks only test for the perf-budget strip and then return false, so the tap
         * still reaches later delegates and layers.
         */
        @Override
        public boolean onModelTapped(Model model, float windowX, float windowY, Vector3d position) {
            isTapOnPerfBudget(windowX, windowY);
            return false;
        }

        @ThreadRestricted("Renderer")
        @Override
        public boolean onMapTapped(float windowX, float windowY) {
            isTapOnPerfBudget(windowX, windowY);
            return false;
        }

        /**
         * Detect if the tap should toggle perf budget logging.
         */
        @ThreadRestricted("Renderer")
        private void isTapOnPerfBudget(float windowX, float windowY) {
            // Toggle perf budget logs if the tap occurred along the left edge of the map.
            if (windowX <= PERF_BUDGET_LOG_ACTIVATION_BOX_SIZE) {
                // Example: a tap at windowX 80 toggles logging and one at 120 does not; the test
                // is inclusive, so 100 toggles.
                MapControlPolaris.this.togglePerfBudgetLogging();
            }
        }
    }

    /**
     * Configuration data needed to initialize the map control.
     */
    public static class MCPKnobConfig {
        /**
         * Passed to Pick as its radial picking radius in initRenderer.
         */
        public int touchPickRadius;
        /**
         * These ids are looked up with ViewUtils: focalRegionLayout and map3dView under the parent
         * view, compassOverlay inside the focal region layout, and trafficLegendOverlay through
         * findViewById inside the same layout.
         */
        public int focalRegionLayout;
        public int map3dView;
        /**
         * When null, checkRootController skips building stateful attributes, and the satellite and
         * traffic rules are never applied.
         */
        public int[] StatefulAttributes_MapControl;
        public int StatefulAttributes_MapControl_excludeMapTypeForState_satellite;
        public int StatefulAttributes_MapControl_excludeMapTypeForState_traffic;
        public int compassOverlay;
        public int compassAccessibilityAnnouncement;
        public int compassAccessibilityAnnouncementNorthUp;
        /**
         * Copied to mSatelliteHybridCapable; when false, the state rules never change satellite
         * availability.
         */
        public boolean satelliteHybridModeAvailable;
        public int trafficLegendOverlay;
    }

    /**
     * The order of steps matters. Message ids and the message handler are set up before anything
     * can post, both box names share one instance number, and the native map context is created
     * from the renderer-side pair before the renderer and overlays. The camera receives the map
     * descriptor and the focal region controller before touch is attached to it. The display
     * rotation is read once here and again on each layout change.
     */
    public MapControlPolaris(final Context context, View parent, boolean respondToTouch,
            MCPKnobConfig knobConfig, MapRenderer.MapRendererConfig rendererConfig,
            NativeSystemBridgeConfig nativeConfig, CameraPoseInitializer cameraPoseInitializer,
            Integer initialMapType, boolean useViewLifecycleInThread, Choreographer
            mainThreadChoreographer) {
        super(context);
        mTrafficLegendController = new TrafficLegendController();
        mFocalRegion = new FocalRegionControllerImpl();
        mTouchForwarder = new OnTouchForwarder();
        Resources resources = getResources();

        MapsLog.info(TAG, "Constructing map control, " + this);

        // Looked up as a required component because the camera needs the display rotation from its
        // window manager.
        final Activity activity = Components.required(context, Activity.class);

        mKnobConfig = knobConfig;
        mNativeConfig = nativeConfig;
        mParentView = parent;
        mUseViewLifecycleInThread = useViewLifecycleInThread;

        mHandler = HandlerComponent.from(this);
        mCameraPoseInitializer = cameraPoseInitializer;

        // mRendererQueue is declared further down; it backs queueTask and processEvents.
        mRendererQueue = new MapRendererQueueImpl(this);

        mTouchResponder = new TouchResponder(this, nativeConfig, context);

        MAP_IDLE_CHANGE_MESSAGEID = mHandler.getNextMessageId();
        MAP_SURFACE_CHANGED_MESSAGEID = mHandler.getNextMessageId();
        MAP_OPTIONS_CHANGED_MESSAGEID = mHandler.getNextMessageId();

        mHandler.addMessageHandler(new MapControlMessageHandler());

        mMapSurfaceListeners = new CopyOnWriteArrayList<>();
        mMapLoadListeners = new CopyOnWriteArrayList<>();
        mMapIdleListeners = new CopyOnWriteArrayList<>();
        mMapOptionListeners = new UIRegistrar<>();
        mRespondToTouch = respondToTouch;

        mMapIsIdle = false;
        mMapIsLoaded = false;

        mPerfBudgetLoggingDisabled = nativeConfig.perfBudgetLoggingDisabled;

        mMapService = Components.required(this, MapService.class);
        mProjector = mMapService.getProjector();

        MapDescriptorContainer mapDescriptorData = mMapService.getMapDescriptorContainer();
        // Registers for descriptor updates only when the current descriptor reports a dummy
        // tileset; onNewMapDescriptorAvailable then reloads the native tileset, and the listener
        // is removed in onActivityDestroy.
        if (mapDescriptorData.getMapDescriptor().isDummyTileset()) {
            mMapService.addMapDescriptorListener(this);
        }

        updateTrafficTilesetSupport(mapDescriptorData);
        // Example: the first control built in the process gets 0, giving boxes
        // po_box_notification_center_0_UI and po_box_notification_center_0_renderer and sender ids
        // notification_sender_0_UI and notification_sender_0_renderer.
        int notificationCenterNumber = sNotificationCenterIdGenerator.getAndIncrement();

        String poBoxNameUI = NOTIFICATION_PO_BOX_PREFIX + notificationCenterNumber + "_UI";
        String poBoxNameRenderer = NOTIFICATION_PO_BOX_PREFIX + notificationCenterNumber
                + "_renderer";

        String notificationSenderIdUI = NOTIFICATION_SENDER_PREFIX + notificationCenterNumber + "_UI";
        String notificationSenderIdRenderer = NOTIFICATION_SENDER_PREFIX + notificationCenterNumber
                + "_renderer";

        PostOffice postOffice = mMapService.getPostOffice();

        // Both senders get the same pair of box names and differ only in their ids; each receiver
        // listens on one box.
        mNotificationSender = new NotificationSender(postOffice, notificationSenderIdUI, "",
                poBoxNameUI, poBoxNameRenderer);
        // Each flush of UI-side notifications requests a render, so the renderer thread wakes up
        // to handle them.
        mNotificationSender.setFlushListener(new NotificationFlushListenerImp());
        mNotificationSender_renderer = new NotificationSender(postOffice, notificationSenderIdRenderer,
                "", poBoxNameUI, poBoxNameRenderer);
        mNotificationReceiver = new NotificationReceiver(postOffice, poBoxNameUI, "");
        mNotificationReceiver_renderer = new NotificationReceiver(postOffice, poBoxNameRenderer, "");
        mNotificationCenter = new NotificationCenterPolaris(mNotificationSender, mNotificationReceiver);

        // The native context receives the renderer-side pair, while the UI notification center
        // uses the UI-side pair.
        mNativeMapContext = NativeBridge.createNativeMapContext(mNotificationSender_renderer,
                mNotificationReceiver_renderer);

        mDynamicObjectContext = new DynamicObjectContext(mMapService, this, mainThreadChoreographer);

        mRenderer = new MapRenderer(this, new MapControlRendererCallbacks(), rendererConfig);

        mTapDelegateForwarder = new TapDelegateForwarder();

        // Add the built-in tap delegates
        addTapDelegate(new MapControlTapDelegate_Chrome(), TapDelegateLayer.CHROME);
        // Both built-in delegates return false from every callback, so delegates added later to
        // the same layers still receive taps.
        addTapDelegate(new MapControlTapDelegate_Map(), TapDelegateLayer.MAP);

        ///////////////////////////////////////////////////////////////////
        // VIEW MODES
        ///////////////////////////////////////////////////////////////////
        mMetricsManager = Components.optional(this, SessionMetricsManagerInterface.class);
        // Capability is fixed by the knob config; availability starts true and may be turned off
        // later by the state rules.
        mSatelliteHybridCapable = knobConfig.satelliteHybridModeAvailable;
        mSatelliteHybridAvailable = true;

        // Maps the integer map type to a view mode. Terrain and unknown values fall back to normal
        // with a warning, and null means normal. Example: 4 gives hybrid, while 3 or 7 give
        // normal.
        if (initialMapType != null) {
            switch (initialMapType) {
                case MAP_TYPE_NONE:
                    mCurrentViewMode = MapControl.ViewMode.MAP_MODE_NONE;
                    break;
                case MAP_TYPE_NORMAL:
                    mCurrentViewMode = MapControl.ViewMode.MAP_MODE_NORMAL;
                    break;
                case MAP_TYPE_SATELLITE:
                    mCurrentViewMode = MapControl.ViewMode.MAP_MODE_SATELLITE;
                    break;
                case MAP_TYPE_TERRAIN:
                    MapsLog.warn(TAG, "Terrain is not supported. Defaulting to base map");
                    mCurrentViewMode = MapControl.ViewMode.MAP_MODE_NORMAL;
                    break;
                case MAP_TYPE_HYBRID:
                    mCurrentViewMode = MapControl.ViewMode.MAP_MODE_HYBRID;
                    break;
                default:
                    MapsLog.warn(TAG, "Unsupported map type " + initialMapType);
                    mCurrentViewMode = MapControl.ViewMode.MAP_MODE_NORMAL;
            }
        } else {
            mCurrentViewMode = MapControl.ViewMode.MAP_MODE_NORMAL;
        }

        // Desired starts equal to current, so the state observer has nothing to restore until a
        // caller asks for another mode.
        mDesiredViewMode = mCurrentViewMode;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;

        ///////////////////////////////////////////////////////////////////
        // OVERLAYS
        ///////////////////////////////////////////////////////////////////
        mDynamicLabelLayer = new DynamicLabelLayer(mDynamicObjectContext);
        mScreenOverlayLayer = new ScreenOverlayLayer(mDynamicObjectContext);

        // Create the information attribution for the default mode
        int relativeX = nativeConfig.dataAttributionOffsetX;
        int relativeY = nativeConfig.dataAttributionOffsetY;
        boolean relativeToRight = nativeConfig.dataAttributionOnRight;

        // The anchor combines 0x20000 with 2 when the attribution sits on the right and with 1
        // otherwise; the satellite attribution reuses the same anchor.
        int anchor = 0x20000;
        anchor |= relativeToRight ? 2 : 1;

        mDefaultAttributionOverlay = new DataAttributionOverlay(mScreenOverlayLayer, relativeX,
                relativeY, DataAttributionOverlay.getSize(context), anchor);
        // Hidden and not yet added to the overlay layer; OnMapLoadedUIForwarder adds both
        // attribution overlays and sets their visibility once the map loads.
        mDefaultAttributionOverlay.setVisibility(false);

        // Create the satellite attribution shown for satellite maps.
        mSatelliteAttributionOverlay = new SatelliteAttributionOverlay(mScreenOverlayLayer,
                SatelliteAttributionOverlay.getSize(densityDpi), anchor);
        mSatelliteAttributionOverlay.setVisibility(false);


        mTilePrefetcher = MapPrefetcherFactory.createMapPrefetcher(mNativeConfig, this);

        mCamera = new MapCamera(resources, mRendererQueue, mTilePrefetcher, mNativeConfig);
        // Initial rotation only; OnLayoutChangeForCameraListener refreshes it on every layout
        // change.
        mCamera.setDisplayOrientation(activity.getWindowManager().getDefaultDisplay().getRotation());

        mCamera.setMap(getMapDescriptor());

        mCamera.setFocalRegionController(mFocalRegion);

        // Without touch response the responder is never attached to the camera, though it is still
        // installed behind the touch forwarder once the map loads.
        if (mRespondToTouch) {
            mTouchResponder.attach(mCamera);
        }

        mKeyGuard = new MapRendererKeyGuard(this);
    }

    @Override
    public void addMapLoadListener(MapLoadListener listener) {
        mMapLoadListeners.add(listener);
    }

    @Override
    public void removeMapLoadListener(MapLoadListener listener) {
        mMapLoadListeners.remove(listener);
    }

    @Override
    public void addMapIdleListener(MapIdleListener listener) {
        mMapIdleListeners.add(listener);
    }

    @Override
    public void removeMapIdleListener(MapIdleListener listener) {
        mMapIdleListeners.remove(listener);
    }

    @Override
    public void addMapOptionsListener(MapControlOptionsListener listener) {
        mMapOptionListeners.add(listener);
    }

    @Override
    public void removeMapOptionsListener(MapControlOptionsListener listener) {
        mMapOptionListeners.remove(listener);
    }

    @Override
    public void forceVisibilityRefresh() {
        NativeBridge.forceVisibilityRefresh();
    }

    /**
     * Enabling uses mode 0, the same value loadMap applies through RENDER_MODE, and requests a
     * frame so drawing resumes at once; disabling sets mode 2. Nothing happens while no map view
     * is bound.
     */
    @Override
    public void setRenderingEnabled(boolean enabled) {
        final EGLEngine eglEngine = getEGL();
        if (eglEngine != null) {
            if (enabled) {
                eglEngine.setRenderMode(0);
                eglEngine.requestRender();
            } else {
                eglEngine.setRenderMode(2);
            }
        }
    }

    @Override
    public void addTapDelegate(TapDelegate tapDelegate, TapDelegateLayer layer) {
        mTapDelegateForwarder.addTapDelegate(tapDelegate, layer);
    }

    @Override
    public void removeTapDelegate(TapDelegate tapDelegate) {
        mTapDelegateForwarder.removeTapDelegate(tapDelegate);
    }

    /**
     * Add a secondary onTouch listener that is called right before the map control responds to the event.
     *
     * @param listener The listener
     */
    @Override
    public void addTouchListener(View.OnTouchListener listener) {
        mTouchForwarder.addSecondaryListener(listener);
    }

    /**
     * Removes a secondary onTouch listener.
     *
     * @param listener The listener
     */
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
        // No-op until attachView has found the compass; hiding uses GONE, so the button takes no
        // layout space.
        if (mCompassButton != null) {
            mCompassButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setAllowLegends(boolean allowShow) {
        mTrafficLegendController.setCanShowView(allowShow);
    }

    @Override
    public int getWidth() {
        // Both sizes report 0 while no map view is bound, for example after detachView.
        return (mMapView != null) ? mMapView.getView().getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return (mMapView != null) ? mMapView.getView().getHeight() : 0;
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

    @Override
    public void togglePerfBudgetLogging() {
        // Posts MAP_TOGGLE_PERF with log_to_file set to 1 or 0 from the native config, then
        // releases the notification right after posting it.
        if (!mPerfBudgetLoggingDisabled) {
            MutableNotification notification = new MutableNotification("MAP_TOGGLE_PERF");
            notification.setDictionaryValue("log_to_file", mNativeConfig.log_perf_summary_to_file ? "1"
                    : "0");
            mNotificationCenter.postNotification(notification);
            notification.release();
        }
    }

    @Override
    public String getViewportString() {
        // Returns null when there is no camera or when any edge of the viewport converts to NaN;
        // otherwise it returns the viewport as an RFC 5870 geo URI.
        String viewportString = null;
        MapCameraInterface cam = getCamera();

        if (cam != null) {
            BoundingBox bb = cam.getViewportBounds();
            Viewport viewport = Viewport.fromBoundingBox(mMapService.getProjector(), bb);

            if (!Double.isNaN(viewport.getNorth()) &&
                    !Double.isNaN(viewport.getEast()) &&
                    !Double.isNaN(viewport.getSouth()) &&
                    !Double.isNaN(viewport.getWest())) {

                viewportString = RFC5870.asUri(viewport);
            }
        }

        return viewportString;
    }

    @Override
    public String getDataPath() {
        return mMapService.getMapDescriptorContainer().getDataPath();
    }

    @Override
    public String getCachePath() {
        return mMapService.getMapDescriptorContainer().getCachePath();
    }

    @Override
    protected ActivityComponentLifecycle getActivityComponentLifecycle() {
        // Creates one adapter on the first call and returns the same one later; its callbacks
        // carry the control through attach, load, resume, pause and teardown.
        if (mActivityComponentLifecycle == null) {
            mActivityComponentLifecycle = new ActivityComponentLifecycleAdapter() {
                @Override
                public void onActivityCreate(Bundle savedInstanceState) {
                    MapsLog.info(TAG, "Map control onActivityCreate ");
                    // Attaching comes first because loadMap below needs the map view found under
                    // mParentView.
                    attachView(mParentView);

                    // Traffic is optional; when present, the legend controller listens for state
                    // changes and also gets the current state right away.
                    TrafficService trafficService = Components.optional(getContext(), TrafficService.class);
                    if (trafficService != null) {
                        trafficService.addTrafficListener(mTrafficLegendController);
                        mTrafficLegendController.setLegendVisibility(trafficService.isTrafficDisplayed());
                    }

                    // The root controller is looked up as a system service by name; when present,
                    // it drives the stateful satellite and traffic rules.
                    Object state = getContext().getSystemService("amazon.activity.mvcp.RootController");
                    if (state != null) {
                        checkRootController(state);
                    }

                    // Extract the camera pose that was saved during a previous creation.
                    final CameraPose cameraPose = mCameraPoseInitializer
                            .extractInitialCameraPose(MapControlPolaris.this, savedInstanceState);
                    // The restored pose is set before loadMap starts the renderer.
                    mCamera.setPose(cameraPose);

                    loadMap();
                    mFocalRegion.setHandler(mHandler);

                    // Register the camera for focal region changes
                    mFocalRegion.addFocalRegionChangeListener(FocalRegionController.Type.ALL,
                            new FocalRegionController.FocalRegionChangeListener() {
                                @Override
                                public void onFocalRegionChanged(FocalRegionController.Type type, Rect focalRegion) {
                                    mCamera.onFocalRegionChanged(type, focalRegion);
                                }
                            });

                    // Initialize the current focal regions
                    final Rect focalRegion = new Rect();
                    // Pushes the current camera and label regions into the camera, reusing one
                    // Rect for both reads.
                    mFocalRegion.getFocalRegion(FocalRegionController.Type.CAMERA, focalRegion);
                    mCamera.onFocalRegionChanged(FocalRegionController.Type.CAMERA, focalRegion);
                    mFocalRegion.getFocalRegion(FocalRegionController.Type.LABEL, focalRegion);
                    mCamera.onFocalRegionChanged(FocalRegionController.Type.LABEL, focalRegion);
                }

                private void checkRootController(Object stateObj) {
                    // Class.cast throws ClassCastException if the service object is not a
                    // RootController.
                    RootController state = RootController.class.cast(stateObj);
                    // Needs both a root controller and a stateful attribute array; otherwise the
                    // feature stays off and mStatefulAttributes stays null.
                    if (state != null && mKnobConfig.StatefulAttributes_MapControl != null) {
                        UpdateMapTypeOnStateChangeObserver observer
                                = new UpdateMapTypeOnStateChangeObserver(getContext());
                        // The two enable rules share one attribute array and differ only in rule
                        // id and in the attribute that excludes the map type.
                        mStatefulAttributes = new StatefulAttributeHelper.StatefulAttributeHelperBuilder(state)
                                .addEnableRule(UpdateMapTypeOnStateChangeObserver.SATELLITE_MODE_ENABLED_RULE_ID,
                                        mKnobConfig.StatefulAttributes_MapControl, null,
                                        mKnobConfig.StatefulAttributes_MapControl_excludeMapTypeForState_satellite)
                                .addEnableRule(UpdateMapTypeOnStateChangeObserver.TRAFFIC_MODE_ENABLED_RULE_ID,
                                        mKnobConfig.StatefulAttributes_MapControl, null,
                                        mKnobConfig.StatefulAttributes_MapControl_excludeMapTypeForState_traffic)
                                .setObserver(observer)
                                .build();

                        // Applies the rules once right away so satellite availability and traffic
                        // compatibility match the current state before the observer is started.
                        observer.onApplyStateRules(mStatefulAttributes);
                    } else {
                        MapsLog.debug(TAG, "No RootController. Stateful map type feature is disabled.");
                    }
                }

                @Override
                public void onActivityStart() {
                }

                @Override
                public void onActivityResume() {
                    MapsLog.info(TAG, "Map control resume ");

                    // On resume the descriptor flag can wipe the data and cache directories; the
                    // result is ignored here, unlike on pause.
                    clearTileCacheIfDescriptorHasFlagToClear();
                    // Drops gestures queued before the pause so they are not replayed on the next
                    // frame.
                    clearTouchEventQueue();

                    mMapView.getEGL().onResume();
                    // The satellite timer restarts only when the current mode is satellite or
                    // hybrid, matching the stop in onActivityPause.
                    synchronized (mViewModeLock) {
                        if (mCurrentViewMode == MapControl.ViewMode.MAP_MODE_HYBRID
                                || mCurrentViewMode == MapControl.ViewMode.MAP_MODE_SATELLITE) {
                            startTimer(SATELLITE_MODE_METRIC_NAME);
                        }
                    }
                    if (mStatefulAttributes != null) {
                        mStatefulAttributes.startObserver();
                    }
                    // Before the map loads, initRenderer starts the key guard instead.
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
                    mMapView.getEGL().onPause();
                    mKeyGuard.stop();

                    // When the descriptor flag wipes the tile data, the activity is finished.
                    boolean isCacheCleared = clearTileCacheIfDescriptorHasFlagToClear();

                    if (isCacheCleared) {
                        Activity activity = Components.required(getContext(), Activity.class);
                        activity.finish();
                    }
                    if (mStatefulAttributes != null) {
                        mStatefulAttributes.stopObserver();
                    }
                    synchronized (mViewModeLock) {
                        if (mCurrentViewMode == MapControl.ViewMode.MAP_MODE_HYBRID
                                || mCurrentViewMode == MapControl.ViewMode.MAP_MODE_SATELLITE) {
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

                    // Lets pending UI callbacks ignore the destroyed map view
                    mActivityDestroyed = true;

                    // Only one GL thread is asked to exit: the one preserved by detachView if
                    // there is one, otherwise the bound view's own thread; with neither, no thread
                    // is stopped.
                    if (mPreservedGLThread != null) {
                        // A GL thread preserved from a detached view is shut down directly
                        MapsLog.info(TAG, "Requesting renderer exit [preserved GL thread: true]");
                        mPreservedGLThread.requestExitAndWait();
                    } else if (mMapView != null) {
                        // No preserved GL thread, so shut down the view's own GL thread
                        mMapView.getView().removeOnLayoutChangeListener(onLayoutChangeForCameraListener);
                        MapsLog.info(TAG, "Requesting renderer exit [preserved GL thread: false]");
                        mMapView.getEGL().getGLThread().requestExitAndWait();
                    } else {
                        MapsLog.info(TAG, "Not requesting GL thread exit [no map view available]");
                    }

                    if (mCompassButton != null) {
                        mCompassButton.detachMap();
                    }

                    // Teardown releases only the UI-side messaging; the renderer-side pair and the
                    // native context are released in onRendererExit on the renderer thread.
                    mStatefulAttributes = null;
                    mMapService.removeMapDescriptorListener(MapControlPolaris.this);
                    mNotificationReceiver.release();
                    mNotificationSender.release();
                    if (mNotificationDistributor != null) {
                        mNotificationDistributor.stop();
                    }
                    mDynamicObjectContext.releaseNativeResources();
                }

                @Override
                public void onActivitySaveInstanceState(Bundle outState) {
                    // Save the current camera pose, that will be restored on a follow-up creation.
                    mCameraPoseInitializer.saveCurrentCameraPose(MapControlPolaris.this, outState);
                }
            };
        }

        return mActivityComponentLifecycle;
    }

    @Override
    public void attachView(final View parent) {
        // Can run again after detachView with a new parent. The surface observer is replaced on
        // each call, and views are looked up again only where detachView cleared them.
        mParentView = parent;

        final EGLView eglView = getMapEGLView();
        // Computed before the renderer loads a tileset, so load listeners see true on the very
        // first load.
        final boolean isFirstLoad = !mMapService.isTilesetLoaded();
        eglView.getEGL().setListener(new SurfaceObserver(isFirstLoad));

        // Looked up only when it is not already known; detachView clears it, so a new parent gets
        // searched.
        if (mFocalRegionLayout == null) {
            mFocalRegionLayout = (FocalRegionLayout) ViewUtils
                    .findPolarisView(parent, mKnobConfig.focalRegionLayout);
        }

        if (mFocalRegionLayout != null) {
            // A click on the compass glides the roll back to 0 and then drops focus from the
            // button.
            mCompassButton =
                    (AndroidCompassButton) ViewUtils.
                            findPolarisView(mFocalRegionLayout, mKnobConfig.compassOverlay);
            if (mCompassButton != null) {
                mCompassButton.setKnobConfig(mKnobConfig);
                mCompassButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Animate back to heading of 0
                        getCamera().getGlider().glideToRoll(0, ZERO_ROLL_GLIDE_ROTATION);
                        mCompassButton.clearFocus();
                    }
                });
            }

            mTrafficLegend = mFocalRegionLayout.findViewById(mKnobConfig.trafficLegendOverlay);
        }

        // With a preserved GL thread the map is reloaded here, and touch forwarding and the
        // compass are bound again to the new view.
        if (mPreservedGLThread != null) {
            // Render thread was preserved from previous lifecycles, so we need to bind all the
            // data we probably lost
            loadMap();
            eglView.getView().setOnTouchListener(mTouchForwarder);
            if (mCompassButton != null) {
                mCompassButton.attachMap(this);
            }
        }

        if (mFocalRegionLayout != null) {
            mFocalRegionLayout.setController(mFocalRegion);
        }

        // Everything must update when the view changes size, so go ahead and always notify
        // the camera
        eglView.getView().addOnLayoutChangeListener(onLayoutChangeForCameraListener);
    }

    @Override
    public void detachView() {
        // Keeps the GL thread in mPreservedGLThread so loadMap can hand it to the next renderer
        // setup, then drops view references so a later attachView looks them up again. A bound map
        // view and focal region layout must exist, since both are dereferenced.
        mMapView.getView().removeOnLayoutChangeListener(onLayoutChangeForCameraListener);
        mPreservedGLThread = mMapView.getEGL().getGLThread();
        mFocalRegionLayout.setController(null);

        // Null all parent views for GC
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
     * Check the MapDescriptor definitions if the offline tile cache should be cleared out
     * when the activity is paused or resumed. Clear out the data and cache directories if the
     * value of MapDescriptor variable canClearTileCacheOnStart is true
     *
     * @return a boolean value on whether the cache has been cleared
     */
    private boolean clearTileCacheIfDescriptorHasFlagToClear() {
        // Returns true whenever the descriptor's flag is set, whether or not the deletions
        // succeed; failures are only logged. The data path is removed before the cache path.
        boolean isCacheCleared = true;
        MapDescriptorContainer mapData = mMapService.getMapDescriptorContainer();
        if (mapData.getMapDescriptor().canClearTileCacheOnStart()) {
            boolean deleted;
            File dataPathFile = new File(mapData.getDataPath());
            deleted = FileUtils.recursiveDelete(dataPathFile, null);
            if (!deleted) {
                MapsLog.error(TAG, "Failure to Delete " + mapData.getDataPath(), "Failed");
            }
            File cachePathFile = new File(mapData.getCachePath());
            deleted = FileUtils.recursiveDelete(cachePathFile, null);
            if (!deleted) {
                MapsLog.error(TAG, "Failure to Delete " + mapData.getCachePath(), "Failed");
            }

        } else {
            isCacheCleared = false;
        }

        return isCacheCleared;
    }

    /**
     * The latest gl thread used by the view to display.
     */
    private EGLThread mPreservedGLThread;

    @Override
    public void queueTask(Runnable task) {
        // Tasks run on the renderer thread when processEvents drains the queue, which it does only
        // after the renderer reports the map ready.
        mRendererQueue.queueTask(task);
    }

    @Override
    public View getMapView() {
        return getMapEGLView().getView();
    }

    private EGLView getMapEGLView() {
        // Found lazily under mParentView by the map3dView id and cached until detachView clears
        // it.
        if (mMapView == null) {
            mMapView = ViewUtils
                    .findPolarisViewOrThrow(mParentView, mKnobConfig.map3dView, EGLView.class);
        }

        return mMapView;
    }

    EGLEngine getEGL() {
        // Reads the volatile field once, so a concurrent detachView cannot null it between the
        // check and the call.
        final EGLView egl = mMapView;
        return egl != null ? egl.getEGL() : null;
    }

    private void startTimer(String timerName) {
        if (mMetricsManager != null) {
            mMetricsManager.startTimer(timerName);
        }
    }

    private void stopTimer(String timerName) {
        if (mMetricsManager != null) {
            mMetricsManager.stopTimer(timerName);
        }
    }

    private void updateTrafficTilesetSupport(MapDescriptorContainer mapDescriptorData) {
        // Tells the traffic service whether the descriptor's tileset supports live traffic;
        // skipped when there is no traffic service.
        TrafficService trafficService = Components.optional(getContext(), TrafficService.class);
        if (trafficService != null) {
            boolean trafficSupport = mapDescriptorData.getMapDescriptor().isLiveTrafficEnabled();
            trafficService.setDoesTilesetSupportTrafficDisplay(trafficSupport);
        }
    }

    @Override // callback from MapDescriptorListener
    public void onNewMapDescriptorAvailable(MapDescriptorContainer mapDescriptorData) {
        // The traffic flag updates on the calling thread, while the native tileset reload is
        // queued to the renderer thread.
        MapsLog.info(TAG, "New tileset available for " + this);
        updateTrafficTilesetSupport(mapDescriptorData);
        queueTask(new Runnable() {
            @Override
            public void run() {
                updateTileset_renderer();
            }
        });
    }

    /**
     * Update the native tileset only if the new tileset is not the same as the previously loaded
     * tileset.
     */
    @ThreadRestricted("Renderer")
    private void updateTileset_renderer() {
        // The transaction is ended in finally even if loading throws. Example: loaded id A with
        // new id A leaves the peer alone; new id B, or no earlier load, reloads it with the new
        // data path and language.
        MapService.TilesetTransaction tilesetTransaction = mMapService.startTilesetTransaction();
        try {
            MapDescriptorContainer mapDescriptorData = tilesetTransaction.loadTileset();

            if (mLoadedMapDescriptor == null
                    || !mLoadedMapDescriptor.getTileSetId().equals(mapDescriptorData.getMapDescriptor()
                    .getTileSetId())) {
                MapsLog.info(TAG, "Updating native tileset for " + this);

                mLoadedMapDescriptor = mapDescriptorData.getMapDescriptor();
                NativeBridge.loadMapPeer(mapDescriptorData.getDataPath(), mLoadedMapDescriptor.getLanguage());
            } else {
                // The tileset is identical to the previous one and doesn't need to be updated
                MapsLog.info(TAG, "New tileset already matches native tileset, not updating for " + this);
            }

        } finally {
            tilesetTransaction.end();
        }
    }

    /**
     * Prearrange the MCP to start rendering the map.
     *
     * @param gl
     */
    @ThreadRestricted("Renderer")
    private void initRenderer(GL10 gl) {
        // Runs from onSurfaceCreated. Inside the tileset transaction it initializes the native
        // renderer, records the earlier load state, loads the tileset, builds the map context and
        // loads the native peer. After the transaction it refreshes the projector, applies the
        // default frame rate unless overridden, starts the key guard, sets satellite-only labels
        // and posts the UI half of loading.
        MapService.TilesetTransaction tilesetTransaction = mMapService.startTilesetTransaction();
        boolean isFirstTilesetLoad;

        try {
            NativeBridge.initNativeMapApplicationRenderer();

            // Read before loadTileset, so it reflects the state from before this load.
            isFirstTilesetLoad = !mMapService.isTilesetLoaded();

            final MapDescriptorContainer mapDescriptorData = tilesetTransaction.loadTileset();

            // Maintain the mapDescriptor that was loaded here so that we can skip future loads if
            // it doesn't change
            mLoadedMapDescriptor = mapDescriptorData.getMapDescriptor();

            initRendererForMapContext();

            // The parameter is the native path to the tile data.
            NativeBridge.loadMapPeer(mapDescriptorData.getDataPath(), mLoadedMapDescriptor.getLanguage());
        } finally {
            tilesetTransaction.end();
        }

        mProjector = mMapService.getProjector();

        // A rate set through setTargetFrameRate survives renderer setup; otherwise the map
        // service's default frame time applies.
        synchronized (mFrameRateLock) {
            if (!mHasTargetFrameRateOverride) {
                resetTargetFrameRate();
            }
        }

        MapsLog.info(TAG, "Map is loaded! " + this);

        mKeyGuard.start();

        // Satellite and hybrid modes show only satellite labels in the native label layer.
        boolean renderOnlyLabels = mCurrentViewMode == ViewMode.MAP_MODE_HYBRID
                || mCurrentViewMode == ViewMode.MAP_MODE_SATELLITE;
        LabelLayer.setOnlyShowSatelliteLabels(renderOnlyLabels, mNativeMapContext);

        // Switch to the UI thread to bind some data and notify others the map is ready
        mHandler.post(new OnMapLoadedUIForwarder(isFirstTilesetLoad, getOnTouchListener()));

        final Pick pick = getPick();

        // Radial picking uses the knob's touch radius; the detail mask is passed through as given.
        pick.setRadialPickingEnabled(true);
        pick.setRadialPickingDetail(0x0003FFFF);
        pick.setRadialPickingRadius(mKnobConfig.touchPickRadius);

        // From here every camera move or glide requests a render.
        getCamera().addMovementListener(new DirtyFrameCameraListener());
    }

    /**
     * Performs additional internal renderer initialization, which depends on
     * valid native map context.
     */
    @ThreadRestricted("Renderer")
    private void initRendererForMapContext() {
        // Startup time is measured here, from application start to map context setup, and reported
        // to native once the context is initialized.
        final long appStartupTime = SystemClock.elapsedRealtime() - KPILogger.getApplicationStartTime();

        // Must be done before anything else that requires the native context
        NativeBridge.initNativeMapContext(mNativeMapContext, this);

        // Must be done after native init
        NativeBridge.timerJavaStartup(appStartupTime, mNativeConfig.logStartupTimes);

        mOverlayLayer = Components.required(this, OverlayLayer.class);
        mPick = new Pick(this);
        mFrame = 0L;
        mCamera.initRenderer();

        MapsLog.info(TAG, "New map context has been created");
    }

    @Override
    public View getCompass() {
        return mCompassButton;
    }

    /**
     * (Re)load the map renderer according to the renderer configuration. This
     * will call the needed android calls to start rendering the map view.
     */
    @ThreadRestricted("UI")
    private void loadMap() {
        // Configures the engine before it starts: multisample config chooser, client version 2,
        // context kept on pause, thread lifecycle mode, then the renderer with the preserved GL
        // thread, if any. Consuming the preserved thread here means onActivityDestroy stops the
        // view's own thread instead.
        KPILogger.timerStart("LAUNCH_ON_MAP_LOAD");
        final EGLView view = getMapEGLView();
        final EGLEngine egl = view.getEGL();

        egl.setEGLConfigChooser(new MultisampleConfigChooser(2));
        egl.setEGLContextClientVersion(2);
        egl.setPreserveEGLContextOnPause(true);
        egl.setUseViewLifecycleInThread(mUseViewLifecycleInThread);
        egl.setRenderer(mRenderer, null, Components.required(this, VersionInfo.class).isDebug(),
                mPreservedGLThread);
        egl.setRenderMode(RENDER_MODE);

        view.getView().setVisibility(View.VISIBLE);
        egl.requestRender();

        // Map is rebound, we no longer want to cache it
        mPreservedGLThread = null;
    }

    private void setInitialViewMode() {
        // Forced, so the native side receives the mode notification even when the stored mode
        // equals the requested one.
        synchronized (mViewModeLock) {
            // This MapControl may be recreated with an existing GL thread, so reapply the view mode
            // that is already set.
            setViewMode(mCurrentViewMode, true);
        }
    }

    MapService getMapService() {
        return mMapService;
    }

    @Override
    public TapDelegate getTapDelegate() {
        return mTapDelegateForwarder;
    }

    @Override
    public void addMapSurfaceListener(MapSurfaceListener listener) {
        mMapSurfaceListeners.add(listener);
    }

    @Override
    public void removeMapSurfaceListener(MapSurfaceListener listener) {
        mMapSurfaceListeners.remove(listener);
    }

    @Override
    public FocalRegionController getFocalRegionController() {
        return mFocalRegion;
    }


    @Override
    public final byte[] getScreenshot() {
        // Encodes the synchronous screenshot as JPEG; returns null if no bitmap was obtained or
        // compression failed. The stream's initial capacity is the bitmap's raw byte count.
        byte[] result = null;

        Bitmap b = getScreenshotBitmap();
        if (b == null) {
            MapsLog.error(TAG, "Unable to get bitmap of rendering view");
        } else {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(b.getByteCount());

            boolean success = b.compress(Bitmap.CompressFormat.JPEG, JPEG_COMPRESSION, bos);
            if (!success) {
                MapsLog.wtf(TAG, "Screenshot compression failed");
            } else if (bos != null) {
                result = bos.toByteArray();
            }
        }

        return result;
    }

    @Override
    public final Bitmap getScreenshotBitmap() {
        Bitmap bitmap = null;

        // Dispatches on the view type: surface views read pixels through the render thread, and
        // texture views copy on the main thread. Any other view, no view, or an interrupted wait
        // yields null.
        try {
            if (mMapView instanceof GLSurfaceView) {
                bitmap = getScreenshotSurfaceView();
            } else if (mMapView instanceof GLTextureView) {
                bitmap = getScreenshotTextureView(mMapView);
            }
        } catch (InterruptedException e) {
            MapsLog.error(TAG, "Screenshot request interrupted", e);
        }

        return bitmap;
    }

    @Override
    public final void getScreenshotBitmap(final Bitmap bitmap,
            final ScreenshotReadyCallback screenshotReadyCallback) {
        // Asynchronous variant. The callback receives the bitmap later from the UI handler, and
        // unsupported views also get a posted null callback rather than a direct call.
        if (mMapView instanceof GLSurfaceView || mMapView instanceof GLTextureView) {
            getScreenshotAPI(mMapView, bitmap, screenshotReadyCallback);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    screenshotReadyCallback.onScreenshotReady(null);
                }
            });
        }
    }

    @ThreadSafe
    private final void getScreenshotAPI(final EGLView eglView, Bitmap bitmap,
            final ScreenshotReadyCallback screenshotReadyCallback) {
        boolean sizeMaintained = false;

        // A caller's bitmap is reused only when it matches the view size exactly. Example: a
        // 1080x1920 view with a 540x960 bitmap gets a new 1080x1920 ARGB_8888 bitmap.
        if (bitmap != null) {
            sizeMaintained = getHeight() == bitmap.getHeight() && getWidth() == bitmap.getWidth();
        }

        if (!sizeMaintained) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }

        // always run this on the MapView UI thread
        mHandler.post(new ScreenshotRunnable(eglView, bitmap, this, screenshotReadyCallback));
    }

    private final Bitmap getScreenshotTextureView(final EGLView eglView) throws InterruptedException {
        Bitmap bitmap = null;
        final AtomicReference<Bitmap> bitmapRef = new AtomicReference<>(bitmap);
        final GLTextureView textureView = (GLTextureView) eglView;
        // always run this on the main thread
        mScreenshotCountdownLatch = new CountDownLatch(1);
        // The main looper copies the texture into a bitmap while this thread waits on the latch
        // for up to WAIT_FOR_SCREENSHOT_MS; on timeout null is returned even if the copy finishes
        // later.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                bitmapRef.set(textureView.getBitmap());
                mScreenshotCountdownLatch.countDown();
            }
        });

        boolean finished = mScreenshotCountdownLatch.await(WAIT_FOR_SCREENSHOT_MS,
                TimeUnit.MILLISECONDS);

        if (!finished) {
            MapsLog.wtf(TAG, "Screenshot request timed out.");
            bitmap = null;
        } else {
            bitmap = bitmapRef.get();
        }

        return bitmap;
    }

    /**
     * An thread safe way to get a bitmap from the rendering surface. This method may block up to 1.5
     * seconds for the MapControl to finish processing the current tasks and event queue.
     *
     * @return The bitmap which may be null
     * @throws InterruptedException
     */
    private Bitmap getScreenshotSurfaceView(Bitmap bitmap) throws InterruptedException {
        // Called from ScreenshotRunnable, which catches this exception and reports null to its
        // callback.
        if (bitmap == null) {
            throw new IllegalStateException("Cannot request a screenshot for a null bitmap");
        }

        // The latch is replaced before the flag is raised, so display counts down the latch that
        // this call waits on.
        mScreenshotCountdownLatch = new CountDownLatch(1);
        mScreenshotRequested.set(true);

        // Inform and/or wake up the render thread to start processing the screenshot request.
        requestRender();

        boolean finished = mScreenshotCountdownLatch.await(WAIT_FOR_SCREENSHOT_MS,
                TimeUnit.MILLISECONDS);

        if (!finished) {
            MapsLog.error(TAG, "Screenshot request timed out.");
            bitmap = null;

        } else {
            if (mScreenshotRequested.get()) {
                MapsLog.error(TAG, "screenshotRequested did not get reset after screenshot taken");
            }

            int w = getWidth();
            int h = getHeight();
            int total = w * h;

            int[] pixels = new int[total];

            // Read the pixels into the int buffer
            IntBuffer pix = mPixelBuffer.get().asIntBuffer();
            pix.get(pixels);

            // glReadPixels returns rows bottom-up, so starting at the last row with a negative
            // stride flips them. Example: with w=3 and h=2 the offset is 3, bitmap row 0 takes
            // pixels 3 to 5 and row 1 takes pixels 0 to 2.
            bitmap.setPixels(pixels, total - w, -w, 0, 0, w, h);

            // Release the pixel buffer read by the render thread.
            mPixelBuffer.set(null);

            // The render thread stored RGBA bytes in native order; read as ints on a little-endian
            // device, red and blue sit swapped relative to ARGB. Each supported config gets its
            // channels exchanged, and other configs are left as read.
            switch (bitmap.getConfig()) {
                case ARGB_8888:
                    // Swap the red and blue channels of the pixels read from GL
                    setPixelData8888(bitmap, total);
                    break;

                case ARGB_4444:
                    // Swap the red and blue channels of the pixels read from GL
                    setPixelData4444(bitmap, total);
                    break;

                case RGB_565:
                    // Swap the red and blue channels of the pixels read from GL
                    setPixelData565(bitmap, total);
                    break;

                default:
                    // Unsupported bitmap config type
                    break;
            }
        }

        return bitmap;
    }

    private void setPixelData4444(Bitmap bitmap, int total) {
        final short[] imageData = new short[total];
        // Switch from ABGR 4444 to ARGB 4444

        ShortBuffer data = ShortBuffer.wrap(imageData);
        bitmap.copyPixelsToBuffer(data);

        // Swaps the lowest nibble with the third nibble and keeps the other two. Example: 0x1234
        // becomes 0x1432. The masks also strip the sign extension of negative shorts.
        for (int i = 0; i < total; i++) {
            int colorData = imageData[i];
            imageData[i] = (short) (colorData & 0x0000f000
                    | (colorData & 0x0000000f) << 8
                    | colorData & 0x000000f0
                    | (colorData >>> 8) & 0x0000000f);
        }

        data.rewind();
        bitmap.copyPixelsFromBuffer(data);
    }

    private void setPixelData8888(Bitmap bitmap, int total) {
        // Switch from RGBA 8888 to ARGB 8888
        final int[] imageData = new int[total];

        IntBuffer data = IntBuffer.wrap(imageData);
        bitmap.copyPixelsToBuffer(data);

        // Keeps the top and second-lowest bytes and trades the other two. Example: 0x11223344
        // becomes 0x11443322; the unsigned shift plus the mask keeps the sign bit from leaking
        // into the low byte.
        for (int i = 0; i < total; i++) {
            int colorData = imageData[i];
            imageData[i] = colorData & 0xff000000
                    | (colorData & 0x000000ff) << 16
                    | colorData & 0x0000ff00
                    | (colorData >>> 16) & 0x000000ff;
        }

        data.rewind();
        bitmap.copyPixelsFromBuffer(data);
    }

    private void setPixelData565(Bitmap bitmap, int total) {
        // Swap red and blue in RGB 565
        final short[] imageData = new short[total];

        ShortBuffer data = ShortBuffer.wrap(imageData);
        bitmap.copyPixelsToBuffer(data);

        // Example: pure red 0xF800 becomes 0x001F. The left shift moves the low five bits to the
        // top, the right shift moves the top five bits down, the middle six bits stay, and the
        // short cast drops bits pushed past bit 15.
        for (int i = 0; i < total; i++) {
            int colorData = imageData[i];

            // convert to bottom 16 bits of int format by padding
            // the top 16 bits with zeros
            colorData = colorData & 0xffff;

            // swap the red 5 bits and blue 5 bits
            int swapRG = (colorData << 11) | (colorData & 0x07e0) | (colorData >>> 11);

            imageData[i] = (short) swapRG;
        }

        data.rewind();
        bitmap.copyPixelsFromBuffer(data);
    }

    /**
     * An thread safe way to get a bitmap from the rendering surface. This method may block up to 1.5
     * seconds for the MapControl to finish processing the current tasks and event queue.
     *
     * @return The bitmap which may be null
     * @throws InterruptedException
     */
    private final Bitmap getScreenshotSurfaceView() throws InterruptedException {
        Bitmap bitmap;

        // Same handshake as the overload that takes a bitmap, but it builds its own RGB_565 bitmap
        // of the view size. setPixels converts the ints to 16-bit pixels, and the loop then
        // exchanges the red and blue fields.
        mScreenshotCountdownLatch = new CountDownLatch(1);
        mScreenshotRequested.set(true);

        // Inform and/or wake up the render thread to start processing the screenshot request.
        requestRender();

        boolean finished = mScreenshotCountdownLatch.await(WAIT_FOR_SCREENSHOT_MS,
                TimeUnit.MILLISECONDS);

        if (!finished) {
            MapsLog.wtf(TAG, "Screenshot request timed out.");
            bitmap = null;

        } else {
            if (mScreenshotRequested.get()) {
                MapsLog.wtf(TAG, "screenshotRequested did not get reset after screenshot taken");
            }

            int w = getWidth();
            int h = getHeight();
            int total = w * h;

            int[] pixels = new int[total];

            // Read the pixels into the int buffer
            IntBuffer pix = mPixelBuffer.get().asIntBuffer();
            pix.get(pixels);

            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, total - w, -w, 0, 0, w, h);

            // Release the pixel buffer read by the render thread.
            mPixelBuffer.set(null);

            // Swap the red and blue channels of the pixels read from GL
            final short[] imageData = new short[total];

            ShortBuffer data = ShortBuffer.wrap(imageData);
            bitmap.copyPixelsToBuffer(data);

            for (int i = 0; i < total; i++) {
                int colorData = imageData[i];

                // convert to bottom 16 bits of int format by padding
                // the top 16 bits with zeros
                colorData = colorData & 0x0000FFFF;

                // swap the red 5 bits and blue 5 bits
                int swapRG = ((colorData << 11) | (colorData & 0x07e0) | (colorData >>> 11));

                imageData[i] = (short) swapRG;
            }

            data.rewind();
            bitmap.copyPixelsFromBuffer(data);
        }
        return bitmap;
    }

    @Override
    @ThreadRestricted("UI")
    public void setDataAttributionVisibility(boolean visible) {
        // When visible, exactly one attribution shows, chosen by whether the current mode is
        // satellite or hybrid; when hidden, both are off. Here terrain and replaced count as
        // default, unlike in setViewModeInternal.
        boolean showSatelliteAttribution = false;
        if (visible) {
            showSatelliteAttribution = mCurrentViewMode == MapControl.ViewMode.MAP_MODE_HYBRID
                    || mCurrentViewMode == MapControl.ViewMode.MAP_MODE_SATELLITE;

            boolean showDefaultAttribution = !showSatelliteAttribution;
            mDefaultAttributionOverlay.setVisibility(showDefaultAttribution);
            mSatelliteAttributionOverlay.setVisibility(showSatelliteAttribution);
        } else {
            mDefaultAttributionOverlay.setVisibility(false);
            mSatelliteAttributionOverlay.setVisibility(false);
        }
    }

    @Override
    public long getNativeMapContext() {
        // A zero handle is rejected with IllegalStateException instead of being passed on.
        if (mNativeMapContext == 0) {
            throw new IllegalStateException("Attempted to access native context before it was attached!");
        }

        return mNativeMapContext;
    }


    @Override
    @ThreadRestricted("Renderer")
    public final void processEvents() {
        // Queued tasks wait until the renderer reports the map ready.
        if (mRenderer.isMapReady()) {
            mRendererQueue.processTasks();
        }
    }


    @Override
    @ThreadRestricted("Renderer")
    public final void process(int flags, long budgetNanos) {
        // Native processing starts only after the UI side has marked the map loaded.
        if (mMapIsLoaded) {
            NativeBridge.processPeer(flags, budgetNanos);
        }
    }


    @Override
    @NativeAccess
    public final void requestRender() {
        // Copies the volatile view reference once; this and the other request methods are no-ops
        // while no view is bound.
        final EGLView mapView = mMapView;
        if (mapView != null) {
            mapView.getEGL().requestRender();
        }
    }

    @NativeAccess
    public final void requestProcess() {
        final EGLView mapView = mMapView;
        if (mapView != null) {
            mapView.getEGL().requestProcess();
        }
    }


    @Override
    @NativeAccess
    public final void requestEvents() {
        final EGLView mapView = mMapView;
        if (mapView != null) {
            mapView.getEGL().requestEvents();
        }
    }


    @ThreadRestricted("renderer")
    @NativeAccess
    public final void requestOnMapLoaded() {
        // Only changes of state send a message, so repeated calls while idle post nothing. The
        // message's arg1 is 1 for idle and 0 for loading.
        if (!mMapIsIdle) {
            mMapIsIdle = true;
            mHandler.sendMessage(mHandler.obtainMessage(MAP_IDLE_CHANGE_MESSAGEID, 1, 0));
        }
    }


    @ThreadRestricted("renderer")
    @NativeAccess
    public final void requestOnMapLoading() {
        if (mMapIsIdle) {
            mMapIsIdle = false;
            mHandler.sendMessage(mHandler.obtainMessage(MAP_IDLE_CHANGE_MESSAGEID, 0, 0));
        }
    }


    /** Used in perf budget logging to cache time spent in tap processing */
    private final TimingStatistics mTimerUI = new TimingStatistics();

    /** Used in perf budget logging to cache time spent in simulation */
    private final TimingStatistics mTimerCamera = new TimingStatistics();


    @Override
    @ThreadRestricted("Renderer")
    public final boolean display(GL11 gl) {
        // Runs once per frame on the renderer thread after loading. The touch responder runs first
        // so the camera update, view computation and sync see this frame's gestures. The longest
        // UI and camera times go to native, the native display reports whether the frame is
        // renderable, a pending screenshot is read from the frame just drawn, and the counter
        // advances. Before loading it returns false and leaves the counter unchanged.
        boolean renderable = false;

        if (mMapIsLoaded) {
            mTimerUI.reset();
            mTimerUI.start();

            Systrace.beginSection("touchResponder");

            // Set all the necessary data in the touch responder first
            mTouchResponder.onFrame(mFrame);

            Systrace.endSection();

            mTimerUI.stop();

            mTimerCamera.reset();
            mTimerCamera.start();

            Systrace.beginSection("cameraJava");

            // Update the camera and sync it with the renderer.
            mCamera.onFrame(mFrame);
            mCamera.computeView();
            mCamera.sync();

            Systrace.endSection();

            mTimerCamera.stop();
            NativeBridge.timerUICamPeer(mTimerUI.getMaximumElapsedTimeMs(),
                    mTimerCamera.getMaximumElapsedTimeMs());

            renderable = NativeBridge.displayPeer(mFrame);
            // Order matters: the buffer is published, then the flag is cleared, then the latch is
            // released, so the waiting thread finds both the buffer and a cleared flag. Example: a
            // 1080x1920 map needs 2,073,600 pixels, or 8,294,400 bytes.
            if (mScreenshotRequested.get()) {
                // Create a buffer then read the pixels
                int w = (int) mCamera.getMapWidth();
                int h = (int) mCamera.getMapHeight();
                int total = w * h;

                // One pixel is 4 bytes to fit the rgba format
                ByteBuffer pix = ByteBuffer.allocateDirect(total * 4)
                        .order(ByteOrder.nativeOrder());

                gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pix);

                // Expose the buffer to UI thread in a thread safe way.
                mPixelBuffer.set(pix);

                mScreenshotRequested.set(false);

                mScreenshotCountdownLatch.countDown();

            }

            mFrame += 1L;
        }

        return renderable;
    }


    @Override
    public final void onSnoozeFrame() {
        // The frame counter advances here too, and the camera decides from it whether a render
        // must be requested.
        if (mCamera.onSnoozeFrame(mFrame)) {
            requestRender();
        }
        mFrame += 1L;
    }


    @Override
    @ThreadRestricted("Renderer")
    public View.OnTouchListener getOnTouchListener() {
        return mTouchResponder;
    }


    @Override
    public final MapCameraInterface getCamera() {
        return mCamera;
    }


    @Override
    public final Pick getPick() {
        return mPick;
    }

    private final AtomicBoolean mScreenshotRequested = new AtomicBoolean(false);
    private CountDownLatch mScreenshotCountdownLatch;
    private final AtomicReference<ByteBuffer> mPixelBuffer =
            new AtomicReference<>();
    private final OnLayoutChangeForCameraListener onLayoutChangeForCameraListener =
            new OnLayoutChangeForCameraListener();
    /**
     * Guards the target frame time, the throttling flag and the override marker.
     */
    private Object mFrameRateLock = new Object();
    @GuardedBy("mFrameRateLock")
    private boolean mHasTargetFrameRateOverride;
    private float mTargetFrameMs = 16.666666f;  // 60 FPS == 16.6 MS per frame
    private boolean mThrottlingEnabled = false;
    /**
     * Renderer task queue declared here and created in the constructor.
     */
    private final MapRendererQueueImpl mRendererQueue;
    /**
     * Set in onActivityDestroy; OnMapLoadedUIForwarder skips all its work when it is true.
     */
    private boolean mActivityDestroyed = false;

    /**
     * Remove all pending gesture events from the queue.
     */
    public void clearTouchEventQueue() {
        mTouchResponder.clearQueue();
    }

    @Override
    public int getDisplayOrientation() {
        // Needs an Activity in the context and reads the rotation fresh on each call.
        Activity activity = Components.required(getContext(), Activity.class);
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    @Override
    public void enableFrameRateThrottling(boolean enabled) {
        // Re-derives the target with fps 0, so the rate comes from the stored frame time.
        synchronized (mFrameRateLock) {
            mThrottlingEnabled = enabled;
            updateTargetFrameTimeLocked(0);
        }
    }

    @Override
    public void setTargetFrameRate(int fps) {
        synchronized (mFrameRateLock) {
            // Example: 45 fps stores about 22.22 ms and marks an override that initRenderer will
            // not reset; with throttling enabled the applied rate becomes 30.
            mTargetFrameMs = 1000.0f / fps;
            mHasTargetFrameRateOverride = true;
            updateTargetFrameTimeLocked(fps);
        }
    }

    @Override
    public void resetTargetFrameRate() {
        synchronized (mFrameRateLock) {
            // Clears any override and takes the map service's frame time.
            mTargetFrameMs = mMapService.getTargetFrameMs();
            mHasTargetFrameRateOverride = false;
            updateTargetFrameTimeLocked(0);
        }
    }

    /**
     * Applies the target frame time to the GL thread and notifies the native side of the frame rate.
     *
     * @param fps The requested frame rate, or 0 to derive it from the target frame time
     */
    @GuardedBy("mFrameRateLock")
    private void updateTargetFrameTimeLocked(int fps) {
        int targetFps;
        float targetFrameMs;
        // Throttling only caps rates above 30 FPS. A 60 FPS target (16.67 ms) is capped to 30,
        // while a 20 FPS target (50 ms) is left as is.
        if (mThrottlingEnabled && mTargetFrameMs < 33.333332f) {
            // Throttled to 30 FPS
            targetFps = 30;
            targetFrameMs = 33.333332f;
        } else {
            // With fps 0 the rate is rounded from the frame time: 16.666666 ms gives 60.
            targetFps = fps == 0 ? Math.round(1000.0f / mTargetFrameMs) : fps;
            targetFrameMs = mTargetFrameMs;
        }

        MapsLog.info(TAG, "Target frame time (ms): " + targetFrameMs);

        // The GL thread gets the frame time directly, and native code gets the rate through
        // MAP_SET_FPS, which is posted even when no view is bound.
        final EGLView mapView = mMapView;
        if (mapView != null) {
            EGLThread thread = mapView.getEGL().getGLThread();
            if (thread != null) {
                thread.setTargetFrameMs(targetFrameMs);
            }
        }

        MutableNotification notification = new MutableNotification("MAP_SET_FPS");
        notification.setDictionaryValue("fps", String.valueOf(targetFps));
        mNotificationCenter.postNotification(notification);
        notification.release();
    }

    @Override
    public MapProjector getProjector() {
        return mProjector;
    }

    @Override
    public NotificationCenter getNotificationCenter() {
        return mNotificationCenter;
    }

    @Override
    public DynamicObjectContext getDynamicObjectContext() {
        return mDynamicObjectContext;
    }

    @Override
    public void enableZoomGestures(boolean enable) {
        mTouchResponder.enableZoom(enable);
    }

    @Override
    public void enableTiltGestures(boolean enable) {
        mTouchResponder.enableTilt(enable);
    }

    @Override
    public void enableRotateGestures(boolean enable) {
        mTouchResponder.enableRotate(enable);
    }

    @Override
    public void enableScrollGestures(boolean enable) {
        mTouchResponder.enableScroll(enable);
    }

    /**
     * A listener to have the camera update viewport whenever the layout is changed.
     */
    private class OnLayoutChangeForCameraListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                int oldTop, int oldRight, int oldBottom) {
            // Runs on every layout change, so rotation is refreshed too. Example: left 0, right
            // 1080, top 0 and bottom 1920 set a 1080 by 1920 viewport.
            int displayOrientation = getDisplayOrientation();
            mCamera.setDisplayOrientation(displayOrientation);

            // Update the map bounds when the view changes size
            mCamera.setMapViewportBounds(right - left, bottom - top);
        }
    }

    /**
     * A class that handles all call backs from renderer. All callback from this class is running in
     * renderer thread.
     */
    private final class MapControlRendererCallbacks implements MapRendererCallbacks {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Surface creation is the point where the native map is loaded.
            MapControlPolaris.this.initRenderer(gl);
        }


        @ThreadRestricted("Renderer")
        @Override
        public void onEGLContextLost() {
            NativeBridge.eglContextLost();
        }


        @Override
        public void onSurfaceChanged(GL10 gl, int w, int h) {
            MapsLog.debug(TAG, true, "onSurfaceChanged", "width", w, "height", h);

            // Reset the focal region in case the aspect ratio changed.
            if (mFocalRegion != null) {
                mFocalRegion.forceResetFocalRegion();
            }

            // Listeners are notified on the UI thread through the handler, not here on the
            // renderer thread.
            mHandler.sendEmptyMessage(MAP_SURFACE_CHANGED_MESSAGEID);
        }


        @ThreadRestricted("renderer")
        @Override
        public void onRendererExit() {
            // Releases the renderer-side messaging and the native context on the renderer thread;
            // the UI-side pair is released in onActivityDestroy.
            mNotificationReceiver_renderer.release();
            mNotificationSender_renderer.release();

            if (mPick != null) {
                mPick.detachFromNativeSystem();
            }

            NativeBridge.destroyNativeMapContext(mNativeMapContext);
        }


        @Override
        public boolean onSurfaceChangedWhilePaused() {
            // True only when the activity is currently in the paused state.
            ActivityLifecycleManager.ActivityComponentLifecycleState alifecycle =
                    Components.required(getContext(), ActivityLifecycleManager.class)
                            .getCurrentActivityLifecycleState();

            return alifecycle == ActivityLifecycleManager.ActivityComponentLifecycleState.ACLS_PAUSED;
        }
    }

    /**
     * A class that receives and handles call back from MCP.
     */
    private final class MapControlMessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Returns false for message ids this control did not allocate.
            boolean handled = true;
            if (MAP_IDLE_CHANGE_MESSAGEID == msg.what) {
                boolean isIdle = msg.arg1 == 1;
                MapsLog.verbose(TAG, String.format("onMapIdleChange [%s,%s]",
                        getContext().toString(), Boolean.toString(isIdle)));
                // mMapIdleListeners is a copy-on-write list, so this loop iterates over a snapshot
                // and listeners may remove themselves during the callback.
                for (MapControl.MapIdleListener listener : mMapIdleListeners) {
                    listener.onMapIdleChange(MapControlPolaris.this, isIdle);
                }
            } else if (MAP_SURFACE_CHANGED_MESSAGEID == msg.what) {
                for (MapSurfaceListener listener : mMapSurfaceListeners) {
                    listener.onMapSurfaceChanged(MapControlPolaris.this);
                }
            } else if (MAP_OPTIONS_CHANGED_MESSAGEID == msg.what) {
                for (MapControlOptionsListener listener : mMapOptionListeners) {
                    listener.onOptionsChanged(MapControlPolaris.this);
                }
            } else {
                handled = false;
            }

            return handled;
        }
    }

    /**
     * Every secondary listener sees the event first and its return value is ignored; the map
     * listener's result decides whether the view consumes the event. The map listener is set when
     * the map loads, before the forwarder is installed on the view.
     */
    private static class OnTouchForwarder implements View.OnTouchListener {
        private View.OnTouchListener mMapListener;
        private final CopyOnWriteArrayList<View.OnTouchListener> mSecondaryListeners;

        public OnTouchForwarder() {
            mSecondaryListeners = new CopyOnWriteArrayList<>();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            for (int i = 0; i < mSecondaryListeners.size(); i++) {
                mSecondaryListeners.get(i).onTouch(v, event);
            }

            return mMapListener.onTouch(v, event);
        }

        public void setMapListener(View.OnTouchListener mapListener) {
            mMapListener = mapListener;
        }

        public void addSecondaryListener(View.OnTouchListener secondaryListener) {
            // addIfAbsent keeps one listener from being called twice for the same event.
            mSecondaryListeners.addIfAbsent(secondaryListener);
        }

        public void removeSecondaryListener(View.OnTouchListener secondaryListener) {
            mSecondaryListeners.remove(secondaryListener);
        }
    }

    private class NotificationFlushListenerImp implements NotificationFlushListener {
        @Override
        public void onNotificationsFlushed() {
            requestRender();
        }
    }

    /**
     * Runs on the UI thread after initRenderer and does nothing if the activity was destroyed in
     * the meantime. The steps run in order: distributor, state observer, touch forwarding,
     * attribution overlays, compass, view mode, loaded flag, forced render, then load-end
     * listeners.
     */
    private final class OnMapLoadedUIForwarder implements Runnable {
        private final boolean mIsFirstMapLoad;
        private final View.OnTouchListener mNativeSystemTouchListener;

        OnMapLoadedUIForwarder(boolean isFirstMapLoad, View.OnTouchListener nativeSystemTouchListener) {
            mIsFirstMapLoad = isFirstMapLoad;
            mNativeSystemTouchListener = nativeSystemTouchListener;
        }

        @Override
        public void run() {
            if (!mActivityDestroyed) {
                // Built with the UI-side sender, receiver and handler and a period argument of 16.
                mNotificationDistributor = new PeriodicNotificationDistributor(mNotificationSender,
                        mNotificationReceiver,
                        mHandler,
                        16L);

                if (mStatefulAttributes != null) {
                    mStatefulAttributes.startObserver();
                }

                // The map view's touch listener is set to the forwarder, which passes events on
                // to the native system's touch listener.
                mTouchForwarder.setMapListener(mNativeSystemTouchListener);
                if (mMapView != null) {
                    mMapView.getView().setOnTouchListener(mTouchForwarder);
                }

                mScreenOverlayLayer.addOverlay(mSatelliteAttributionOverlay);
                mScreenOverlayLayer.addOverlay(mDefaultAttributionOverlay);
                setDataAttributionVisibility(true);


                if (mCompassButton != null) {
                    mCompassButton.attachMap(MapControlPolaris.this);
                }
                setInitialViewMode();

                // Set after the view mode is applied; from here on, display and process do native
                // work.
                mMapIsLoaded = true;
                if (mMapView != null) {
                    mMapView.getEGL().forceRender();
                }

                MapsLog.debug(TAG, String.format("onMapLoadEnd [%s]", getContext().toString()));
                for (MapControl.MapLoadListener listener : mMapLoadListeners) {
                    listener.onMapLoadEnd(MapControlPolaris.this, mIsFirstMapLoad);
                }
                KPILogger.timerEnd("LAUNCH_ON_MAP_LOAD");
            }
        }
    }

    /**
     * Installed on the engine in each attachView; when the engine is created, it reports load
     * start to every map load listener with the first-load flag captured at attach time.
     */
    private final class SurfaceObserver implements EGLEngineCallbacks {
        private final boolean mIsFirstLoad;

        /**
         * Create a surface observer that will route updates to the given control.
         *
         * @param isFirstLoad Flag denoting whether this is the initial map load, using to denote status
         *                    to listeners
         */
        public SurfaceObserver(boolean isFirstLoad) {
            mIsFirstLoad = isFirstLoad;
        }

        @Override
        public void onEngineCreated() {
            MapsLog.debug(TAG, String.format("onMapLoadStart [%s]", getContext().toString()));
            for (MapControl.MapLoadListener listener : mMapLoadListeners) {
                listener.onMapLoadStart(MapControlPolaris.this, mIsFirstLoad);
            }

        }
    }

    /**
     * Sets the map views mode to the one specified.
     * This is no-op if the view is already in the specified mode.
     *
     * @param viewMode The mode that the map view should be set to.
     */
    @Override
    public void setViewMode(MapControl.ViewMode viewMode) {
        setViewMode(viewMode, false);
    }

    /**
     * Runs under mViewModeLock, a reentrant monitor, so nested calls from setInitialViewMode and
     * the state observer do not deadlock. Example: with satellite unavailable, a HYBRID request
     * stores HYBRID as desired and applies NORMAL. Before a real tileset loads, only the field
     * changes; afterwards, a forced or different mode is applied, with the satellite timer stopped
     * for the old mode and started for the new one.
     */
    private void setViewMode(MapControl.ViewMode viewMode, boolean forceChange) {
        synchronized (mViewModeLock) {
            mDesiredViewMode = viewMode;
            MapControl.ViewMode newViewMode = viewMode;
            // When satellite and hybrid are disabled, they fall back to NORMAL; other modes are
            // kept. The requested mode stays in mDesiredViewMode so it can be restored later.
            if (!mSatelliteHybridAvailable && (viewMode == MapControl.ViewMode.MAP_MODE_SATELLITE
                    || viewMode == MapControl.ViewMode.MAP_MODE_HYBRID)) {
                newViewMode = MapControl.ViewMode.MAP_MODE_NORMAL;
            }

            if (mLoadedMapDescriptor == null || mLoadedMapDescriptor.isDummyTileset()) {
                // Map descriptor wasn't loaded yet
                mCurrentViewMode = newViewMode;
            } else if (forceChange || newViewMode != mCurrentViewMode) {
                // If already in satellite or hybrid mode; stop satellite metrics
                if (mCurrentViewMode == MapControl.ViewMode.MAP_MODE_SATELLITE
                        || mCurrentViewMode == MapControl.ViewMode.MAP_MODE_HYBRID) {
                    stopTimer(SATELLITE_MODE_METRIC_NAME);
                }

                setViewModeInternal(newViewMode);

                // If in satellite or hybrid mode; start satellite metrics
                if (mCurrentViewMode == MapControl.ViewMode.MAP_MODE_SATELLITE
                        || mCurrentViewMode == MapControl.ViewMode.MAP_MODE_HYBRID) {
                    startTimer(SATELLITE_MODE_METRIC_NAME);
                }
            }
        }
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
    public boolean isSatelliteHybridAvailable() {
        synchronized (mViewModeLock) {
            return mSatelliteHybridAvailable;
        }
    }

    /**
     * Updates attribution, posts the MAP_SET notification with enabled set to 1, records the mode
     * and tells option listeners on the UI thread. NONE and REPLACED both post MAP_SET_NONE. An
     * unrecognized mode logs and returns after the attribution change, leaving mCurrentViewMode as
     * it was.
     */
    private void setViewModeInternal(MapControl.ViewMode viewMode) {
        // Show the attribution matching the new mode
        if (viewMode == MapControl.ViewMode.MAP_MODE_HYBRID
                || viewMode == MapControl.ViewMode.MAP_MODE_SATELLITE
                || viewMode == MapControl.ViewMode.MAP_MODE_TERRAIN) {
            mDefaultAttributionOverlay.setVisibility(false);
            mSatelliteAttributionOverlay.setVisibility(true);

        } else if (viewMode == MapControl.ViewMode.MAP_MODE_REPLACED) {
            mDefaultAttributionOverlay.setVisibility(false);
            mSatelliteAttributionOverlay.setVisibility(false);

        } else {
            mDefaultAttributionOverlay.setVisibility(true);
            mSatelliteAttributionOverlay.setVisibility(false);
        }

        // Create the notification type
        String notificationType;

        switch (viewMode) {
            case MAP_MODE_NONE:
            case MAP_MODE_REPLACED:
                notificationType = "MAP_SET_NONE";
                break;
            case MAP_MODE_NORMAL:
                notificationType = "MAP_SET_NORMAL";
                break;
            case MAP_MODE_HYBRID:
                notificationType = "MAP_SET_HYBRID";
                break;
            case MAP_MODE_SATELLITE:
                notificationType = "MAP_SET_SATELLITE";
                break;
            case MAP_MODE_TERRAIN:
                notificationType = "MAP_SET_TERRAIN";
                break;
            default:
                MapsLog.error(TAG, "Unsupport MAP Mode:" + viewMode.name());
                return;
        }

        // Create the map notification
        MutableNotification notification = new MutableNotification(notificationType);
        notification.setDictionaryValue("enabled", "1");
        mNotificationCenter.postNotification(notification);

        notification.release();
        mCurrentViewMode = viewMode;

        mHandler.sendEmptyMessage(MAP_OPTIONS_CHANGED_MESSAGEID);
    }

    /**
     * Connects stateful attribute rules to satellite availability and to traffic compatibility;
     * both rules default to enabled.
     */
    private class UpdateMapTypeOnStateChangeObserver extends
            StatefulAttributeHelper.StatefulAttributeListener {
        static final int SATELLITE_MODE_ENABLED_RULE_ID = 0;
        static final int TRAFFIC_MODE_ENABLED_RULE_ID = 1;
        private final TrafficService mTrafficService;

        UpdateMapTypeOnStateChangeObserver(Context context) {
            mTrafficService = Components.optional(context, TrafficService.class);
        }

        @Override
        protected void onApplyStateRules(StatefulAttributeHelper helper) {
            setSatelliteHybridAvailable(
                    helper.isEnabled(SATELLITE_MODE_ENABLED_RULE_ID,
                            true));
            if (mTrafficService != null) {
                mTrafficService.setIsAppCompatibleWithTrafficDisplay(
                        helper.isEnabled(TRAFFIC_MODE_ENABLED_RULE_ID,
                                true));
            }
        }

        /**
         * Enables or disables satellite and hybrid modes.
         *
         * @param isEnabled whether the current state is enabled based on the rule definition above
         */
        private void setSatelliteHybridAvailable(boolean isEnabled) {
            // Acts only on a real change. Disabling reruns the current mode, which falls back to
            // NORMAL when it was satellite or hybrid; enabling restores the desired mode when it
            // differs. Example: desired HYBRID and current NORMAL, then enabled, calls
            // setViewMode(HYBRID) and applies HYBRID.
            if (mSatelliteHybridCapable) {
                synchronized (mViewModeLock) {
                    if (isEnabled != mSatelliteHybridAvailable) {
                        mSatelliteHybridAvailable = isEnabled;
                        if (!isEnabled) {
                            setViewMode(mCurrentViewMode);
                        } else if (mDesiredViewMode != mCurrentViewMode) {
                            setViewMode(mDesiredViewMode);
                        }
                        mHandler.sendEmptyMessage(MAP_OPTIONS_CHANGED_MESSAGEID);
                    }
                }
            }
        }
    }

    /**
     * Listener for camera movements to flush dirty frames
     */
    private final class DirtyFrameCameraListener implements MapCameraMovementListener {
        @Override
        public void onCameraMoved(MapCameraInterface mapCamera, Vector3d newCenterPoint,
                boolean glideEvent) {

            // NOTE: Camera movements can occur before the map is "loaded", so need to guard against
            // that here
            final EGLView mapView = mMapView;
            if (mapView != null) {
                mapView.getEGL().requestRender();
            }
        }

        @Override
        public void onCameraGlideStarted(MapCameraInterface mapCamera, Glide glide) {

            final EGLView mapView = mMapView;
            if (mapView != null) {
                // Dirty frames needed to simulate a moving camera
                mapCamera.setDirtyFrames(10);
                mapView.getEGL().requestRender();
            }
        }
    }

    /**
     * Runs on the UI handler. Texture views copy into the given bitmap, and surface views run the
     * latch handshake with the renderer. A null bitmap or an interruption yields null, and the
     * callback is invoked in every case.
     */
    private static final class ScreenshotRunnable implements Runnable {
        private final EGLView mEglView;
        private final Bitmap mBitmap;
        private final MapControlPolaris mMapControl;
        private final ScreenshotReadyCallback mScreenshotReadyCallback;

        ScreenshotRunnable(EGLView eglView, Bitmap b, MapControlPolaris mapControl,
                ScreenshotReadyCallback screenshotReadyCallback) {
            mEglView = eglView;
            mBitmap = b;
            mMapControl = mapControl;
            mScreenshotReadyCallback = screenshotReadyCallback;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            try {
                if (mEglView instanceof GLTextureView) {
                    GLTextureView textureView = (GLTextureView) mEglView;
                    bitmap = textureView.getBitmap(mBitmap);
                } else if (mEglView instanceof GLSurfaceView) {
                    bitmap = mMapControl.getScreenshotSurfaceView(mBitmap);
                }
            } catch (IllegalStateException | InterruptedException e) {
                // Bitmap is null, there is nothing to do.
            }

            mScreenshotReadyCallback.onScreenshotReady(bitmap);
        }
    }

    /**
     * Forwards tap events to the registered delegates, layer by layer.
     */
    private static class TapDelegateForwarder implements TapDelegate {

        /**
         * Each element contains a list of TapDelegates configured for a particular UI level.
         */
        private final List<List<TapDelegate>> mTapDelegateArray;

        /**
         * Constructor
         */
        public TapDelegateForwarder() {
            // One copy-on-write list per TapDelegateLayer value, indexed by ordinal; iteration
            // starts at ordinal 0, so earlier enum constants are asked first.
            int numLayers = TapDelegateLayer.values().length;
            mTapDelegateArray = new CopyOnWriteArrayList<>();

            for (int i = 0; i < numLayers; i++) {
                mTapDelegateArray.add(i, new CopyOnWriteArrayList<TapDelegate>());
            }
        }

        /**
         * Add a TapDelegate to the given layer.
         */
        @ThreadSafe
        public void addTapDelegate(TapDelegate tapDelegate, TapDelegateLayer layer) {
            mTapDelegateArray.get(layer.ordinal()).add(tapDelegate);
        }

        /**
         * Remove a TapDelegate from the first layer that contains it.
         */
        @ThreadSafe
        public void removeTapDelegate(TapDelegate tapDelegate) {
            // Stops at the first layer that held the delegate, so a delegate added to two layers
            // stays in the later one.
            for (List<TapDelegate> layer : mTapDelegateArray) {
                if (layer.remove(tapDelegate)) {
                    break;
                }
            }
        }

        @ThreadRestricted("Renderer")
        @Override
        public boolean shouldPickModel(Model model) {
            // Stops at the first delegate that wants the model, even within the same layer.
            boolean shouldPick = false;

            // Move from top to bottom until event is consumed
            for (List<TapDelegate> layer : mTapDelegateArray) {
                for (TapDelegate delegate : layer) {
                    if (delegate.shouldPickModel(model)) {
                        shouldPick = true;
                        break;
                    }
                }

                if (shouldPick) {
                    break;
                }
            }

            return shouldPick;
        }

        /**
         * NOTE: This method runs within the Renderer thread
         */
        @ThreadRestricted("Renderer")
        @Override
        public boolean onModelTapped(Model model, float windowX, float windowY, Vector3d position) {
            // Unlike shouldPickModel, every delegate in a layer is called even after one consumes
            // the tap; only later layers are skipped. Example: if the first of two delegates in
            // the first layer returns true, the second still runs and later layers do not.
            boolean consumed = false;

            // Move from top to bottom until a layer consumes the event
            for (List<TapDelegate> layer : mTapDelegateArray) {
                for (TapDelegate delegate : layer) {
                    if (delegate.onModelTapped(model, windowX, windowY, position)) {
                        consumed = true;
                    }
                }

                if (consumed) {
                    break;
                }
            }

            return consumed;
        }

        /**
         * NOTE: This method runs within the Renderer thread
         */
        @ThreadRestricted("Renderer")
        @Override
        public boolean onMapTapped(float windowX, float windowY) {
            // Same layer rule as onModelTapped: all delegates in the consuming layer run.
            boolean consumed = false;

            // Move from top to bottom until a layer consumes the event
            for (List<TapDelegate> layer : mTapDelegateArray) {
                for (TapDelegate delegate : layer) {
                    if (delegate.onMapTapped(windowX, windowY)) {
                        consumed = true;
                    }
                }

                if (consumed) {
                    break;
                }
            }

            return consumed;
        }


        /**
         * NOTE: This method runs within the UI thread
         */
        @ThreadRestricted("UI")
        @Override
        public boolean onMapLongPress(float windowX, float windowY) {
            // Same layer rule on the UI thread: all delegates in the consuming layer run.
            boolean consumed = false;

            // Move from top to bottom until a layer consumes the event
            for (List<TapDelegate> layer : mTapDelegateArray) {
                for (TapDelegate delegate : layer) {
                    if (delegate.onMapLongPress(windowX, windowY)) {
                        consumed = true;
                    }
                }

                if (consumed) {
                    break;
                }
            }

            return consumed;
        }
    }

    /**
     * The legend is visible only when traffic is displayed and legends are allowed. Example:
     * traffic shown with setAllowLegends(false) gives GONE.
     */
    private class TrafficLegendController implements TrafficListener {
        private boolean mCanShowView = true;

        @Override
        public void onStateChange(TrafficService traffic) {
            setLegendVisibility(traffic.isTrafficDisplayed());
        }

        private void setCanShowView(boolean allowShow) {
            // On a real change it reads the traffic state again; without a traffic service the
            // legend keeps its current visibility.
            if (allowShow != mCanShowView) {
                mCanShowView = allowShow;
                TrafficService traffic = Components.optional(getContext(), TrafficService.class);
                if (traffic != null) {
                    setLegendVisibility(traffic.isTrafficDisplayed());
                }
            }
        }

        private void setLegendVisibility(boolean visible) {
            if (mTrafficLegend != null) {
                int visibility = visible && mCanShowView ? View.VISIBLE : View.GONE;
                mTrafficLegend.setVisibility(visibility);
            }
        }
    }
}

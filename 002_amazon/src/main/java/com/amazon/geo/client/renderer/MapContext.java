/*
 * Implements the map delegate API on top of a native map control: it builds and registers the
 * map's components, turns API camera, marker, shape, tile, location, traffic and buildings calls
 * into calls on those components, and reports camera changes and map readiness back to clients.
 * Setup runs in a fixed order: the constructor pulls required components, createComponents builds
 * the layers and services that need the map control, setUiListeners attaches camera stop
 * listeners, and createView applies any compass and locator layout options. Camera stops and map
 * readiness are both posted to the shared handler, so listeners and ready callbacks run on its
 * thread. Most public methods first check that they are called on the main thread.
 */
package com.amazon.geo.client.renderer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.ComponentFactory;
import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.HandlerComponent;
import com.amazon.client.framework.acf.activity.ActivityComponentManager;
import com.amazon.client.framework.acf.util.LazyInitializer;
import com.amazon.client.framework.acf.util.Preconditions;
import com.amazon.geo.client.maps.BackgroundExecutor;
import com.amazon.geo.client.maps.buildings.BuildingsService;
import com.amazon.geo.client.maps.buildings.BuildingsServiceApiImpl;
import com.amazon.geo.client.maps.debug.DebugHud;
import com.amazon.geo.client.maps.debug.DebugLibrary;
import com.amazon.geo.client.maps.realtime.IncidentHandler;
import com.amazon.geo.client.maps.realtime.TrafficService;
import com.amazon.geo.client.maps.realtime.TrafficServiceImpl;
import com.amazon.geo.client.maps.util.LocaleOverride;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.util.ViewUtils;
import com.amazon.geo.client.maps.util.widget.AndroidCompassButton;
import com.amazon.geo.client.maps.util.widget.AndroidLocatorButton;
import com.amazon.geo.client.renderer.bitmaps.NativeBitmapCache;
import com.amazon.geo.client.renderer.interactivity.overlays.OverlayLayer;
import com.amazon.geo.client.renderer.location.GeoLocation;
import com.amazon.geo.client.renderer.location.GeoLocationConfigFactory;
import com.amazon.geo.client.renderer.location.GeoLocationImpl;
import com.amazon.geo.client.renderer.location.GeoLocationUpdateFuserConfigFactory;
import com.amazon.geo.client.renderer.location.Locator;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.client.renderer.location.NativeLocatorApiManager;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.screenoverlay.DataAttributionOverlay;
import com.amazon.geo.mapsv2.MapEngine;
import com.amazon.geo.mapsv2.ObjectDelegate;
import com.amazon.geo.mapsv2.ProjectionDelegate;
import com.amazon.geo.mapsv2.ToolbarManager;
import com.amazon.geo.mapsv2.UiSettingsDelegate;
import com.amazon.geo.mapsv2.UiSettingsUpdateListener;
import com.amazon.geo.mapsv2.internal.ICameraUpdateDelegate;
import com.amazon.geo.mapsv2.internal.ICoverageGapConfigCallback;
import com.amazon.geo.mapsv2.internal.ILocationSourcePrimitive;
import com.amazon.geo.mapsv2.internal.IMapDelegate;
import com.amazon.geo.mapsv2.internal.IMapOptionsPrimitive;
import com.amazon.geo.mapsv2.internal.IOnMapReadyCallbackPrimitive;
import com.amazon.geo.mapsv2.internal.IProjectionDelegate;
import com.amazon.geo.mapsv2.internal.IUiSettingsDelegate;
import com.amazon.geo.mapsv2.internal.annotations.MapsAPITarget;
import com.amazon.geo.mapsv2.model.MarkerLayer;
import com.amazon.geo.mapsv2.model.ShapeLayer;
import com.amazon.geo.mapsv2.model.TileOverlayManager;
import com.amazon.geo.mapsv2.model.internal.ICameraPositionPrimitive;
import com.amazon.geo.mapsv2.model.internal.ICircleDelegate;
import com.amazon.geo.mapsv2.model.internal.ICircleOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.IGroundOverlayDelegate;
import com.amazon.geo.mapsv2.model.internal.IGroundOverlayOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.IIndoorBuildingDelegate;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;
import com.amazon.geo.mapsv2.model.internal.IMarkerDelegate;
import com.amazon.geo.mapsv2.model.internal.IMarkerOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.IPolygonDelegate;
import com.amazon.geo.mapsv2.model.internal.IPolygonOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.IPolylineDelegate;
import com.amazon.geo.mapsv2.model.internal.IPolylineOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.IPrimitivesFactory;
import com.amazon.geo.mapsv2.model.internal.ITileOverlayDelegate;
import com.amazon.geo.mapsv2.model.internal.ITileOverlayOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.IWindsockLabelDelegate;
import com.amazon.geo.mapsv2.model.internal.IWindsockLabelOptionsPrimitive;
import com.amazon.geo.mapsv2.realtime.IncidentResourcesApi;
import com.amazon.geo.mapsv2.services.R;
import com.amazon.geo.mapsv2.util.MatchingLocaleOverride;
import com.amazon.geo.mapsv2.util.OSMManifestDownloader;
import com.amazon.geo.mapsv2.util.QuirksManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Most public methods hand the work to a component that createComponents caches in a field, so
 * those fields are null until that step has run.
 */
public class MapContext
        extends MapContextLifecycle
        implements IMapDelegate {
    /**
     * Log tag derived from this class for MapsLog output.
     */
    private static final String TAG = MapsLog.getTag(MapContext.class);

    /**
     * Duration used by the animateCamera overloads that take no explicit duration.
     */
    private static final int DEFAULT_ANIMATION_TIME_MS = 1000;
    /**
     * Key under which setPadding registers its focal region offsets with the map control.
     */
    public static final String FOCAL_REGION_KEY = "MapContext";

    // UI widgets objects
    private final IPrimitivesFactory mPrimitives;
    /**
     * Created in the constructor from the quirks manager and returned as-is by getUiSettings;
     * setMapOptions writes its values into it.
     */
    private final IUiSettingsDelegate mUiSettings;
    /**
     * Created in setUiListeners and kept so that onViewRecreated can register the same listener
     * again on a new view.
     */
    private UiSettingsUpdateListener mUiSettingsUpdateListener;

    // Animator
    private ApiCameraAnimator mAnimator;
    /**
     * Single listener that is registered on the camera and also called directly after moveCamera;
     * it holds the user's camera change listener and the enabled state of the zoom buttons.
     */
    private final CameraStopListener mCameraStopListener;

    // Map Components
    private MapControl mMapControl;
    /**
     * May be null when a subclass's createBuildingsService returns null, so the buildings methods
     * check it before use.
     */
    private BuildingsService mBuildingsService;
    private ToolbarManager mToolbarManager;
    private GeoLocation mGeoLocation;
    private NativeLocatorApiManager mLocator;
    private TrafficService mTrafficService;
    /**
     * Stays null unless the optional DebugLibrary component exists and the map view's parent is a
     * ViewGroup.
     */
    private DebugHud mDebugHud;

    // Layer Managers
    private MarkerLayer mMarkerLayer;
    private ShapeLayer mShapeLayer;
    private TileOverlayManager mTileOverlayManager;

    // Map Service
    private final MapService mMapService;
    private MapControlTapDelegate mMapControlTapDelegate;
    private final ApiCameraPoseInitializer mCameraPoseInitializer;

    /**
     * Holds whatever object getWrapper and setWrapper pass through; this class never looks inside
     * it.
     */
    private final ObjectDelegate mWrapper = new ObjectDelegate();

    // Extra UI settings
    private Boolean mAlignCompassTop;
    private Boolean mAlignCompassBottom;
    private Boolean mAlignCompassLeft;
    private Boolean mAlignCompassRight;
    private Integer mCompassDrawable;
    private Boolean mAlignLocatorTop;
    private Boolean mAlignLocatorBottom;
    private Boolean mAlignLocatorLeft;
    private Boolean mAlignLocatorRight;
    private Integer mLocatorDrawable;

    /**
     * Handler that camera stop work and map-ready messages are posted to; the same instance
     * delivers messages to mMessageHandler.
     */
    private final HandlerComponent mHandler;

    /**
     * Message id reserved from the handler in the constructor; MessageHandler only acts on
     * messages carrying this id.
     */
    private final int mMapReadyMessageId;

    private final Handler.Callback mMessageHandler = new MessageHandler();
    /**
     * Callbacks from getMapAsync calls made before the map was ready; MessageHandler drains the
     * list when the ready message arrives.
     */
    private final List<IOnMapReadyCallbackPrimitive> mPendingMapReadyCallbacks
            = new ArrayList<IOnMapReadyCallbackPrimitive>();

    /**
     * Runs after each camera stop, which it re-posts to the handler, and reports the new camera
     * position and updates the zoom buttons and toolbar.
     */
    private class CameraStopListener implements MapCameraStopListener, Runnable {

        /**
         * Last position reported to the listener, so a stop at an unchanged position does not fire
         * onCameraChange again.
         */
        private ICameraPositionPrimitive mLastPosition;

        private IOnCameraChangeListenerDelegate mListener;

        /**
         * Zoom bounds are read once, on the first run, and cached for every later run; null means
         * they have not been read yet.
         */
        private Float minZoom = null;
        private Float maxZoom = null;
        /**
         * Current enabled state of the + and - buttons; setZoomButtonStates reapplies it to
         * whatever buttons the view has now.
         */
        private boolean zoomInEnabled = true;
        private boolean zoomOutEnabled = true;

        private void setListener(IOnCameraChangeListenerDelegate listener) {
            mListener = listener;
        }

        /**
         * Posting itself instead of working inline means the position is read and listeners are
         * called later on the handler's thread, not inside the camera's stop notification.
         */
        @Override
        public void onCameraStop(MapCameraInterface camera) {
            mHandler.post(this);
        }

        /**
         * Either button may be missing from the view, so each is null-checked; onViewRecreated
         * calls this to restore the state on a new view.
         */
        private void setZoomButtonStates() {
            ImageView zoomInButton = getZoomInButton();
            ImageView zoomOutButton = getZoomOutButton();
            if (zoomInButton != null) {
                zoomInButton.setEnabled(zoomInEnabled);
            }
            if (zoomOutButton != null) {
                zoomOutButton.setEnabled(zoomOutEnabled);
            }
        }

        /**
         * Order matters: bounds are cached before the comparison, the listener is told about a new
         * position first, then the zoom buttons and the toolbar are updated.
         */
        @Override
        public void run() {
            ICameraPositionPrimitive newPosition = getCameraPosition();
            float currentZoom = newPosition.getZoom();
            if (minZoom == null) {
                minZoom = getMinZoomLevel();
            }
            if (maxZoom == null) {
                maxZoom = getMaxZoomLevel();
            }
            // Only a position that differs from the last reported one reaches the listener; the
            // first run always reports, since mLastPosition starts as null.
            if (!newPosition.equals(mLastPosition)) {
                mLastPosition = newPosition;
                if (mListener != null) {
                    mListener.onCameraChange(newPosition);
                }
            }

            // See if we need to toggle either of our +/- zoom buttons if we transition in or out of bounds.
            // (using 0.1 tolerance to deal with fuzzy floating point comparisons)
            if (maxZoom - currentZoom < 0.1) {
                zoomInEnabled = false;
                zoomOutEnabled = true;
            } else if (currentZoom - minZoom < 0.1) {
                zoomInEnabled = true;
                zoomOutEnabled = false;
            } else {
                zoomInEnabled = true;
                zoomOutEnabled = true;
            }
            setZoomButtonStates();

            // Update the toolbar if necessary.
            MapCameraInterface camera = mMapControl.getCamera();
            MapProjector projector = mMapService.getProjector();
            mToolbarManager.onCameraMoved(camera, projector);
        }
    }

    /**
     * Package-private access to the initializer that setMapOptions fills with the options'
     * starting camera.
     */
    CameraPoseInitializer getCameraPoseInitializer() {
        return mCameraPoseInitializer;
    }

    /**
     * Compares thread ids of the main looper's thread and the caller; any other thread gets an
     * IllegalStateException.
     */
    public static void ensureMainThread() {
        if (Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }

    /**
     * Only components the constructor itself needs are fetched here; the map control and the
     * layers wait until createComponents.
     */
    public MapContext(final Context applicationContext, final ActivityComponentManager manager) {
        super(applicationContext, manager);

        // The quirks manager is created first because the UI settings delegate is built from it
        // and createComponents later registers the same instance.
        final QuirksManager quirksManager = new QuirksManager(applicationContext);
        mQuirksManager = quirksManager;
        mUiSettings = new UiSettingsDelegate(quirksManager);

        mPrimitives = Components.required(this, MapEngine.class).getPrimitivesFactory();
        mHandler = Components.required(this, HandlerComponent.class);
        mCameraPoseInitializer = new ApiCameraPoseInitializer(this);

        mMapService = Components.required(this, MapService.class);
        mCameraStopListener = new CameraStopListener();

        // The message id must be reserved before messages can be sent with it; registering
        // mMessageHandler right after lets it receive the ready message that onMapReady sends.
        mMapReadyMessageId = mHandler.getNextMessageId();

        mHandler.addMessageHandler(mMessageHandler);
    }

    /**
     * Builds each map component and registers it in the component registry so other code can look
     * it up by type. The map control is fetched first because almost every component below is
     * built from it.
     */
    @Override
    protected void createComponents(final Bundle savedInstanceState) {
        ComponentRegistry registry = Components.required(this, ComponentRegistry.class);

        Components.register(registry, QuirksManager.class, mQuirksManager);

        // Cache "required" components.
        mMapControl = Components.required(this, MapControl.class);

        // The animator is created here, not in the constructor, so the camera methods that use it
        // need this step to have run first.
        mAnimator = new ApiCameraAnimator(this);
        mGeoLocation = createGeoLocation();
        Components.register(registry, GeoLocation.class, mGeoLocation);
        BackgroundExecutor executor = Components.required(this, BackgroundExecutor.class);
        // The bitmap cache is built from the map control's dynamic object context and must exist
        // before the marker layer, which takes it as an argument.
        NativeBitmapCache bitmapCache = new NativeBitmapCache(this, mMapControl.getDynamicObjectContext());
        Components.register(registry, NativeBitmapCache.class, bitmapCache);

        // The toolbar view is found by tag in the map view, and the toolbar manager has to exist
        // before the marker layer and before any camera stop.
        View toolbar = ViewUtils.findViewByTag(getView(), R.string.toolbar_tag);
        mToolbarManager = new ToolbarManager(toolbar, this);

        mMarkerLayer = new MarkerLayer(this, mMapControl, bitmapCache, mToolbarManager);

        Components.register(registry, MarkerLayer.class, mMarkerLayer);

        mShapeLayer = new ShapeLayer(this, mMapControl);
        Components.register(registry, ShapeLayer.class, mShapeLayer);

        mTileOverlayManager = new TileOverlayManager(this, mMapControl);
        Components.register(registry, TileOverlayManager.class, mTileOverlayManager);

        mBuildingsService = createBuildingsService(mMapControl);
        Components.register(registry, BuildingsService.class, mBuildingsService);

        // The locator is bound to the current map view; onDestroyView detaches it and
        // onViewRecreated attaches it to the new view.
        mLocator = createComponentLocator(mMapControl, getView());
        Components.register(registry, Locator.class, mLocator);

        // The locale override is registered as a component factory, so the object itself is
        // created later through onCreate.
        Components.register(registry, LocaleOverride.class, createLocaleOverride());

        mTrafficService = createTrafficService(mMapControl);
        Components.register(registry, TrafficService.class, mTrafficService);

        // The incident handler is both registered and added as a map load listener, so it hears
        // about each map load.
        IncidentHandler incidentHandler = new IncidentHandler(this, executor, new IncidentResourcesApi());
        Components.register(registry, IncidentHandler.class, incidentHandler);
        mMapControl.addMapLoadListener(incidentHandler);

        Components.register(registry, OverlayLayer.class, new OverlayLayer(mMapControl));

        // The debug HUD is optional: it needs the DebugLibrary component and a ViewGroup parent to
        // attach to, and otherwise mDebugHud stays null.
        @SuppressWarnings("deprecation")
        DebugLibrary debugLib = Components.optional(this, DebugLibrary.class);
        ViewParent parent = getView().getParent();
        if (parent instanceof ViewGroup && debugLib != null) {
            mDebugHud = debugLib.createDebugHud(this, (ViewGroup)parent);
        }
    }

    /**
     * Runs after the components exist, since both listeners need mMapControl and the tile overlay
     * manager.
     */
    @Override
    protected void setUiListeners() {
        mUiSettingsUpdateListener = new UiSettingsUpdateListener(mMapControl, this);
        setOnUiSettingsUpdateListener(mUiSettingsUpdateListener);

        // The CameraStopListener doesn't really have UI logic bound to it, but it's a good candidate
        // for another non-interactive event listener placed in this method.
        mMapControl.getCamera().addStopListener(mCameraStopListener);
        mMapControl.getCamera().addStopListener(mTileOverlayManager);
    }

    /**
     * The message carries no callback object, so doMapReadyCallback ignores it and MessageHandler
     * only drains the pending getMapAsync callbacks.
     */
    @Override
    protected void onMapReady() {
        Message msg = Message.obtain(mHandler, mMapReadyMessageId);
        mHandler.sendMessage(msg);
    }

    /**
     * After the parent tears down the view, the map control and locator let go of it;
     * onViewRecreated reattaches them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapControl.detachView();
        mLocator.detachView();
    }

    /**
     * The compass and locator options need the view that super.createView builds, because both are
     * found by tag inside getView().
     */
    @Override
    public View createView(boolean zOrderOnTop) {
        View view = super.createView(zOrderOnTop);
        applyCompassOptions();
        applyLocatorOptions();
        return view;
    }

    /**
     * Reattaches the map control and locator to the new view, registers the UI settings listener
     * again and restores the zoom button states, since a recreated view has fresh widgets.
     */
    @Override
    public void onViewRecreated() {
        View mapView = getView();
        mMapControl.attachView(mapView);
        mLocator.attachView(mapView);
        setOnUiSettingsUpdateListener(mUiSettingsUpdateListener);
        mCameraStopListener.setZoomButtonStates();

        ViewParent parent = getView().getParent();
        if (mDebugHud != null && parent instanceof ViewGroup) {
            mDebugHud.recreateView((ViewGroup)parent);
        }
    }

    /**
     * Get the camera position for this map instance.
     */
    public ICameraPositionPrimitive getCameraPosition() {
        ensureMainThread();

        MapCameraInterface camera = mMapControl.getCamera();
        MapProjector projector = mMapService.getProjector();

        Vector3d pos;
        float camTiltDegrees;
        float camBearingDegrees;
        float camZoom;

        // Without a camera the position falls back to the world origin with zero tilt, bearing and
        // zoom; in Web Mercator the origin projects to latitude 0, longitude 0.
        if (camera != null) {
            pos = new Vector3d(camera.getPosition());
            camTiltDegrees = (float)Math.toDegrees(camera.getPitch());
            camBearingDegrees = (float)MapCameraUtils.convertRollInRadiansToBearingInDegrees(camera.getRoll());
            camZoom = MapCameraUtils.convertZToZoomLevel(pos.z);
        }
        else {
            pos = Vector3d.ORIGIN;
            camTiltDegrees = 0;
            camBearingDegrees = 0;
            camZoom = 0;
        }

        // The projector works in EPSG:3857 world coordinates, and index 0 of its result is passed
        // as latitude and index 1 as longitude.
        double[] camLatLong = projector.world3857ToLatLong(pos.x, pos.y);

        return mPrimitives.createCameraPosition(mPrimitives.createLatLng(camLatLong[0], camLatLong[1]),
                camZoom,
                camTiltDegrees,
                camBearingDegrees);
    }

    /**
     * Checks the update is well formed before the animator applies it at once, without animation.
     */
    public void moveCamera(ICameraUpdateDelegate update) {
        ensureMainThread();
        CameraMovementUtils.verifyWellFormedCameraUpdate(mMapControl, update);
        mAnimator.moveCamera(update);

        // Calling the stop listener by hand makes sure camera change listeners and zoom buttons
        // update after an instant move; it posts the work to the handler like a real stop.
        mCameraStopListener.onCameraStop(mMapControl.getCamera());
    }

    public void setOnMapLoadedCallback(IOnMapLoadedCallbackDelegate callback) {
        ensureMainThread();
        mAnimator.setOnMapLoadedCallback(callback);
    }

    /**
     * Marker creation is handed to the marker layer, which returns the delegate the client keeps.
     */
    public IMarkerDelegate addMarker(IMarkerOptionsPrimitive options) {
        ensureMainThread();
        IMarkerDelegate markerDelegate = mMarkerLayer.addMarker(options);

        return markerDelegate;
    }

    public void setOnMarkerClickListener(IMapDelegate.IOnMarkerClickListenerDelegate listener) {
        ensureMainThread();
        this.mMarkerLayer.setOnMarkerClickListener(listener);
    }

    @Override
    public IWindsockLabelDelegate addWindsockLabel(IWindsockLabelOptionsPrimitive options) {
        ensureMainThread();

        IWindsockLabelDelegate windsockDelegate = mMarkerLayer.addWindsockLabel(options);

        return windsockDelegate;
    }

    /**
     * The tap delegate is created and registered on first use, so the click and long-click setters
     * share one delegate.
     */
    public void setOnMapClickListener(IOnMapClickListenerDelegate listener) {
        ensureMainThread();

        ensureMapControlTapDelegateExists();

        mMapControlTapDelegate.setOnMapClickListener(listener);
    }

    public void setOnMapLongClickListener(IOnMapLongClickListenerDelegate listener) {
        ensureMainThread();

        ensureMapControlTapDelegateExists();

        mMapControlTapDelegate.setOnMapLongClickListener(listener);
    }

    /**
     * Each call builds a new projection from the current projector and camera.
     */
    public IProjectionDelegate getProjection() {
        ensureMainThread();
        return new ProjectionDelegate(mMapService.getProjector(), mMapControl.getCamera(), mPrimitives);
    }

    /**
     * The no-callback overload passes null, and the next overload adds DEFAULT_ANIMATION_TIME_MS,
     * so all three calls end in the checked version below.
     */
    @Override
    public void animateCamera(ICameraUpdateDelegate update) {
        animateCamera(update, null);
    }

    public void animateCamera(ICameraUpdateDelegate update, ICancelableCallbackDelegate callback) {
        animateCamera(update, DEFAULT_ANIMATION_TIME_MS, callback);
    }

    public void animateCamera(ICameraUpdateDelegate update, int durationMs, ICancelableCallbackDelegate callback) {
        ensureMainThread();

        CameraMovementUtils.verifyWellFormedCameraUpdate(mMapControl, update);
        mAnimator.animateCamera(update, durationMs, callback);
    }

    /**
     * Maps API type codes to view modes: 0 none, 1 normal, 2 satellite, 3 terrain, 4 hybrid; any
     * other value only logs a warning and leaves the mode unchanged.
     */
    public void setMapType(int type) {
        ensureMainThread();
        Preconditions.checkState(mMapControl != null, "Cannot set map type without creating a map first");

        switch (type) {
            case 0: {
                mMapControl.setViewMode(MapControl.ViewMode.MAP_MODE_NONE);
                break;
            }

            case 2: {
                mMapControl.setViewMode(MapControl.ViewMode.MAP_MODE_SATELLITE);
                break;
            }

            case 3: {
                mMapControl.setViewMode(MapControl.ViewMode.MAP_MODE_TERRAIN);
                break;
            }

            case 4: {
                mMapControl.setViewMode(MapControl.ViewMode.MAP_MODE_HYBRID);
                break;
            }

            // Type 1 becomes the replaced mode when the tile overlay manager has a tile replacer
            // enabled, and the OSM attribution is shown or hidden to match its OSM state.
            case 1: {
                // TileManager tells the map view mode to be different
                if (mTileOverlayManager.isTileReplacerEnabled()) {
                    mMapControl.setViewMode(MapControl.ViewMode.MAP_MODE_REPLACED);
                } else {
                    mMapControl.setViewMode(MapControl.ViewMode.MAP_MODE_NORMAL);
                }

                if (mTileOverlayManager.isOSMEnabled()) {
                    setOSMAttributionVisibility(View.VISIBLE);
                } else {
                    setOSMAttributionVisibility(View.GONE);
                }
                break;
            }

            default: {
                MapsLog.warn(TAG, "Unsupported map type " + type);
            }
        }
    }

    /**
     * Reverses setMapType; both the normal and the replaced modes report 1, and MAP_MODE_NONE or
     * any mode not listed falls back to 0.
     */
    public int getMapType() {
        ensureMainThread();
        Preconditions.checkState(mMapControl != null, "Cannot get map type without creating a map first");

        int type = 0;
        switch (mMapControl.getViewMode()) {
            case MAP_MODE_HYBRID:
                type = 4;
                break;

            case MAP_MODE_NORMAL:
            case MAP_MODE_REPLACED:
                type = 1;
                break;

            case MAP_MODE_SATELLITE:
                type = 2;
                break;

            case MAP_MODE_TERRAIN:
                type = 3;
                break;

            default:
                break;
        }
        return type;
    }

    /**
     * Projects the latitude and longitude to 3857 world x and y and puts the zoom level into z as
     * a camera height, the inverse of the conversion getCameraPosition uses.
     */
    Vector3d convert(ILatLngPrimitive latLng, float zoom) {
        MapProjector projector = mMapService.getProjector();
        double[] world = projector.latLonTo3857World(latLng.getLatitude(), latLng.getLongitude());

        Vector3d vect = new Vector3d(world);
        vect.z = MapCameraUtils.convertZoomLevelToZ(zoom);

        return vect;
    }

    /**
     * Turns an API camera position into a native pose: target and zoom give the position, bearing
     * gives the roll in radians and tilt gives the pitch in radians.
     */
    MapCameraPose convert(ICameraPositionPrimitive cameraPosition) {
        Vector3d position = convert(cameraPosition.getTarget(), cameraPosition.getZoom());
        double roll = MapCameraUtils.convertBearingInDegreesToRollInRadians(cameraPosition.getBearing());
        double pitch = Math.toRadians(cameraPosition.getTilt());
        return new MapCameraPose(position, (float)roll, (float)pitch);
    }

    /**
     * Registers the delegate on the MAP tap layer once; later calls reuse the existing one.
     */
    private void ensureMapControlTapDelegateExists() {
        if (mMapControlTapDelegate == null) {
            mMapControlTapDelegate = new MapControlTapDelegate(this);
            mMapControl.addTapDelegate(mMapControlTapDelegate, MapControl.TapDelegateLayer.MAP);
        }
    }

    public void setInfoWindowAdapter(IInfoWindowAdapterDelegate infoWindowAdapter) {
        ensureMainThread();
        mMarkerLayer.setInfoWindowAdapter(infoWindowAdapter);
    }

    public void setOnInfoWindowClickListener(IOnInfoWindowClickListenerDelegate infoWindowClickListener) {
        ensureMainThread();
        mMarkerLayer.setOnInfoWindowClickListener(infoWindowClickListener);
    }

    public ITileOverlayDelegate addTileOverlay(ITileOverlayOptionsPrimitive options) {
        ensureMainThread();
        return mTileOverlayManager.addTileOverlay(options);
    }

    /**
     * Stores and returns an arbitrary object through mWrapper; this class does not use it.
     */
    public Object getWrapper() {
        return mWrapper.getWrapper();
    }

    public void setWrapper(Object wrapper) {
        mWrapper.setWrapper(wrapper);
    }

    @Override
    public IMapDelegate getMap() {
        return this;
    }

    /**
     * If the map is already ready the callback travels as the message object and runs when the
     * handler delivers it, never inline; otherwise it waits in the pending list until onMapReady's
     * message arrives.
     */
    @Override
    public void getMapAsync(IOnMapReadyCallbackPrimitive callback) {
        if (isMapReady()) {
            Message msg = Message.obtain(mHandler, mMapReadyMessageId, 0, 0, callback);
            mHandler.sendMessage(msg);
        } else {
            mPendingMapReadyCallbacks.add(callback);
        }
    }

    /**
     * Circles, polygons and polylines all go through the shape layer, which clear() empties again.
     */
    public ICircleDelegate addCircle(ICircleOptionsPrimitive options) {
        ensureMainThread();
        return mShapeLayer.addCircle(options);
    }

    public IPolygonDelegate addPolygon(IPolygonOptionsPrimitive options) {
        ensureMainThread();
        return mShapeLayer.addPolygon(options);
    }

    public IPolylineDelegate addPolyline(IPolylineOptionsPrimitive options) {
        ensureMainThread();
        return mShapeLayer.addPolyline(options);
    }

    public IUiSettingsDelegate getUiSettings() {
        ensureMainThread();
        return mUiSettings;
    }

    /**
     * A null options object is ignored. Each Boolean setting is applied only when non-null, so
     * options the client left unset keep their current value.
     */
    public void setMapOptions(IMapOptionsPrimitive options) {
        if (options == null) {
            return;
        }

        if (options.getCompassEnabled() != null) {
            mUiSettings.setCompassEnabled(options.getCompassEnabled());
        }

        if (options.getRotateGesturesEnabled() != null) {
            mUiSettings.setRotateGesturesEnabled(options.getRotateGesturesEnabled());
        }

        if (options.getScrollGesturesEnabled() != null) {
            mUiSettings.setScrollGesturesEnabled(options.getScrollGesturesEnabled());
        }

        if (options.getTiltGesturesEnabled() != null) {
            mUiSettings.setTiltGesturesEnabled(options.getTiltGesturesEnabled());
        }

        if (options.getZoomControlsEnabled() != null) {
            mUiSettings.setZoomControlsEnabled(options.getZoomControlsEnabled());
        }

        if (options.getZoomGesturesEnabled() != null) {
            mUiSettings.setZoomGesturesEnabled(options.getZoomGesturesEnabled());
        }

        // The starting camera from the options is handed to the pose initializer.
        mCameraPoseInitializer.setOptionsCameraPosition(options.getCamera());

        setMapOptions2(options);
    }

    /**
     * The 2.2-only options are read only when the quirks manager reports at least 2.2; a
     * LinkageError from a client missing those methods is caught and logged, and whatever the
     * earlier calls applied stays in place.
     */
    @MapsAPITarget(value = "2.2")
    private void setMapOptions2(IMapOptionsPrimitive options) {
        if (mQuirksManager.isAtLeastV2_2()) {
            try {
                setMapToolbarEnabled(options);
                // Lite mode is not supported, so asking for it triggers the unimplemented strict
                // mode policy instead of changing the map.
                if (getLiteMode(options)) {
                    MapEngine.Util.applyUnimplementedStrictModePolicy(this, getString(R.string.lite_mode_not_supported));
                }
                setCompassOptions(options);
                setLocatorOptions(options);
            } catch (LinkageError e) {
                MapsLog.warn(TAG, "Client does not have complete 2.2 specification.  Update Map Engine.");
            }
        }
    }

    /**
     * The toolbar setting is applied only when the quirks manager reports the toolbar is available
     * and the option is non-null.
     */
    @MapsAPITarget(value = "2.2")
    private void setMapToolbarEnabled(IMapOptionsPrimitive options) {
        if (mQuirksManager.isToolbarAvailable()) {
            if (options.getMapToolbarEnabled() != null) {
                mUiSettings.setMapToolbarEnabled(options.getMapToolbarEnabled());
            }
        }
    }

    /**
     * A null lite mode option counts as false.
     */
    @MapsAPITarget(value = "2.2")
    private boolean getLiteMode(IMapOptionsPrimitive options) {
        boolean liteModeEnabled = false;
        if (options.getLiteMode() != null) {
            liteModeEnabled = options.getLiteMode();
        }
        return liteModeEnabled;
    }

    /**
     * Only stores the compass options; applyCompassOptions applies them when the view is created.
     */
    @MapsAPITarget(value = "2.2")
    private void setCompassOptions(IMapOptionsPrimitive options) {
        mAlignCompassTop = options.getAlignCompassTop();
        mAlignCompassBottom = options.getAlignCompassBottom();
        mAlignCompassLeft = options.getAlignCompassLeft();
        mAlignCompassRight = options.getAlignCompassRight();
        mCompassDrawable = options.getCompassDrawable();
    }

    /**
     * Changes the compass layout rules in a fixed order: bottom, top, right, left. A later rule
     * clears its opposite, so with both top and bottom set the compass ends up top-aligned (the
     * bottom margin added earlier stays), and with both left and right set it ends up
     * left-aligned.
     */
    private void applyCompassOptions() {
        // Height of the data attribution overlay, added to the bottom margin when the compass
        // aligns to the bottom so it sits above the attribution.
        int attributionMargin = DataAttributionOverlay.getContentHeight(this);

        AndroidCompassButton compass = (AndroidCompassButton)ViewUtils.findViewByTag(getView(), R.string.compassOverlay_tag);
        boolean setSomething = false;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)compass.getLayoutParams();
        if (mAlignCompassBottom != null && mAlignCompassBottom) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.bottomMargin += attributionMargin;
            setSomething = true;
        }
        if (mAlignCompassTop != null && mAlignCompassTop) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            setSomething = true;
        }
        if (mAlignCompassRight != null && mAlignCompassRight) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            setSomething = true;
        }
        if (mAlignCompassLeft != null && mAlignCompassLeft) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            setSomething = true;
        }

        // A custom drawable is loaded from the application's resources by its id.
        if (mCompassDrawable != null) {
            Resources res = getApplicationContext().getResources();
            Drawable drawable = res.getDrawable(mCompassDrawable);
            compass.setImageDrawable(drawable);
            setSomething = true;
        }

        // Layout params are set back on the view only when something changed, so a view with no
        // options keeps its layout untouched.
        if (setSomething) {
            compass.setLayoutParams(lp);
        }
    }

    @MapsAPITarget(value = "2.2")
    private void setLocatorOptions(IMapOptionsPrimitive options) {
        mAlignLocatorTop = options.getAlignLocatorTop();
        mAlignLocatorBottom = options.getAlignLocatorBottom();
        mAlignLocatorLeft = options.getAlignLocatorLeft();
        mAlignLocatorRight = options.getAlignLocatorRight();
        mLocatorDrawable = options.getLocatorDrawable();
    }

    /**
     * Same steps as applyCompassOptions, but left is applied before right here, so with both set
     * the locator ends up right-aligned; with both top and bottom set it ends up top-aligned.
     */
    private void applyLocatorOptions() {
        int attributionMargin = DataAttributionOverlay.getContentHeight(this);

        AndroidLocatorButton locator = (AndroidLocatorButton)ViewUtils.findViewByTag(getView(), R.string.locatorOverlay_tag);
        boolean setSomething = false;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)locator.getLayoutParams();
        if (mAlignLocatorBottom != null && mAlignLocatorBottom) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // bump up the margin to make up for the height of the data attribution overlay
            lp.bottomMargin += attributionMargin;
            setSomething = true;
        }
        if (mAlignLocatorTop != null && mAlignLocatorTop) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            setSomething = true;
        }
        if (mAlignLocatorLeft != null && mAlignLocatorLeft) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            setSomething = true;
        }
        if (mAlignLocatorRight != null && mAlignLocatorRight) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            setSomething = true;
        }

        if (mLocatorDrawable != null) {
            Resources res = getApplicationContext().getResources();
            Drawable drawable = res.getDrawable(mLocatorDrawable);
            locator.setImageDrawable(drawable);
            setSomething = true;
        }

        if (setSomething) {
            locator.setLayoutParams(lp);
        }
    }

    /**
     * Indoor maps are not supported; the strict mode policy is applied and false is returned.
     */
    public boolean isIndoorEnabled() {
        // Unsupported Operation
        MapEngine.Util.applyUnimplementedStrictModePolicy(this, getString(R.string.indoor_buildings_not_supported));
        return false;
    }

    public boolean isMyLocationEnabled() {
        ensureMainThread();
        return mGeoLocation.isEnabled();
    }

    public boolean isTrafficEnabled() {
        ensureMainThread();
        return mTrafficService.isTrafficDisplayed();
    }

    /**
     * Only true when a buildings service exists, is accessible and is activated.
     */
    public boolean isBuildingsEnabled() {
        ensureMainThread();
        return (mBuildingsService != null && mBuildingsService.isAccessible() && mBuildingsService.isActivated());
    }

    /**
     * The service only has toggle, so it is called only when the current state differs from the
     * requested one; a call asking for the state it already has does nothing, and nothing happens
     * if the service is missing or not accessible.
     */
    public void setBuildingsEnabled(boolean enable) {
        ensureMainThread();
        if (mBuildingsService != null && mBuildingsService.isAccessible()) {
            if (enable) {
                if (!mBuildingsService.isActivated()) {
                    mBuildingsService.toggle();
                }
            } else {
                if (mBuildingsService.isActivated()) {
                    mBuildingsService.toggle();
                }
            }
        }
    }

    public boolean setIndoorEnabled(boolean enabled) {
        // Unsupported Operation
        MapEngine.Util.applyUnimplementedStrictModePolicy(this, getString(R.string.indoor_buildings_not_supported));
        return false;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mToolbarManager.setToolbarEnabled(enabled);
    }

    /**
     * The GeoLocation layer and the locator are both switched, so getMyLocation's enabled check
     * and the locator agree.
     */
    public void setMyLocationEnabled(boolean enabled) {
        ensureMainThread();
        if (enabled) {
            mGeoLocation.enableMyLocation();
        } else {
            mGeoLocation.disableMyLocation();
        }
        mLocator.setLocatorEnabled(enabled);
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        ensureMainThread();
        mLocator.setButtonVisible(enabled);
    }

    public void setTrafficEnabled(boolean enabled) {
        ensureMainThread();
        mTrafficService.setTrafficDisplayed(enabled);
    }

    public void setOnMarkerDragListener(IOnMarkerDragListenerDelegate listener) {
        // Unsupported Operation
        MapEngine.Util.applyUnimplementedStrictModePolicy(this, getString(R.string.draggable_markers_not_supported));
    }

    /**
     * Ground overlays are not supported: after the strict mode policy this always throws
     * UnsupportedOperationException.
     */
    public IGroundOverlayDelegate addGroundOverlay(IGroundOverlayOptionsPrimitive groundOverlayOptions) {
        // Unsupported Operation
        MapEngine.Util.applyUnimplementedStrictModePolicy(this, getString(R.string.ground_overlays_not_supported));
        throw new UnsupportedOperationException(getString(R.string.ground_overlays_not_supported));
    }

    /**
     * Removes markers, windsock labels, non-OSM tile overlays and shapes; OSM tile overlays stay.
     */
    public void clear() {
        ensureMainThread();
        mMarkerLayer.removeAllMarkers();
        mMarkerLayer.removeAllWindsockLabels();
        mTileOverlayManager.removeNonOSMOverlays();
        mShapeLayer.removeAllShapes();
    }

    public IIndoorBuildingDelegate getFocusedBuilding() {
        // Unsupported Operation
        MapEngine.Util.applyUnimplementedStrictModePolicy(this, getString(R.string.indoor_buildings_not_supported));
        return null;
    }

    /**
     * Zoom bounds come from converting the camera's Z limits: the floor gives the maximum zoom
     * level and the ceiling gives the minimum.
     */
    public float getMaxZoomLevel() {
        ensureMainThread();
        return MapCameraUtils.convertZToZoomLevel(mMapControl.getCamera().getFloor());
    }

    public float getMinZoomLevel() {
        ensureMainThread();
        return MapCameraUtils.convertZToZoomLevel(mMapControl.getCamera().getCeiling());
    }

    // A location from a custom location source takes precedence; otherwise fall back to GeoLocation.
    public Location getMyLocation() {
        ensureMainThread();
        Location myLocation;
        if (!mGeoLocation.isEnabled()) {
            throw new IllegalStateException("MyLocation layer not enabled");
        } else {
            if (mLocator.isLocationSourceSet()) {
                myLocation = mLocator.getMyLocation();
                if (myLocation != null) {
                    return myLocation;
                }
            }
            myLocation = mGeoLocation.getMyLocation();
        }
        return myLocation;
    }

    public void setLocationSource(ILocationSourcePrimitive source) {
        ensureMainThread();
        mLocator.setLocationSource(source);
    }

    /**
     * Replaces the single listener held by the stop listener; it fires on the next stop whose
     * position differs from the last one reported.
     */
    public void setOnCameraChangeListener(IOnCameraChangeListenerDelegate listener) {
        ensureMainThread();
        mCameraStopListener.setListener(listener);
    }

    public void setOnIndoorStateChangeListener(IOnIndoorStateChangeListenerDelegate listener) {
        // Unsupported Operation
        MapEngine.Util.applyUnimplementedStrictModePolicy(this, getString(R.string.indoor_buildings_not_supported));
    }

    public void setOnMyLocationButtonClickListener(IOnMyLocationButtonClickListenerDelegate listener) {
        ensureMainThread();
        mLocator.setOnMyLocationButtonClickListener(listener);
    }

    public void setOnMyLocationChangeListener(IOnMyLocationChangeListenerDelegate listener) {
        ensureMainThread();
        mLocator.setOnMyLocationChangeListener(listener);
    }

    /**
     * No main thread check here, so the lifecycle code can call it while setting up and after view
     * recreation.
     */
    public void setOnUiSettingsUpdateListener(OnUiSettingsUpdateListener listener) {
        mUiSettings.setOnUiUpdateListener(listener);
    }

    /**
     * The offsets are stored under FOCAL_REGION_KEY, so this map's padding is kept separate from
     * offsets added under other keys.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        ensureMainThread();
        mMapControl.addFocalRegionOffset(FOCAL_REGION_KEY, left, top, right, bottom);
    }

    public void snapshot(ISnapshotReadyCallbackDelegate callback) {
        snapshot(callback, null);
    }

    /**
     * The map control fills a bitmap, reusing the one passed in when given, and the anonymous
     * adapter hands the result to the client callback.
     */
    public void snapshot(final ISnapshotReadyCallbackDelegate callback, Bitmap reuse) {
        ScreenshotReadyCallback r = new ScreenshotReadyCallback() {
            @Override
            public void onScreenshotReady(Bitmap bitmap) {
                callback.onSnapshotReady(bitmap);
            }
        };

        mMapControl.getScreenshotBitmap(reuse, r);
    }

    public void stopAnimation() {
        ensureMainThread();
        mAnimator.stopAnimation();
    }

    // Used verbatim or extended in subclasses
    protected Component createLocaleOverride() {
        return new ComponentFactory(this) {
            @Override
            public Component onCreate(Context context) {
                String localeRegex = mMapService.getContext().getString(R.string.locale_regex);
                return new MatchingLocaleOverride(context, localeRegex, Locale.US);
            }
        };
    }

    /**
     *  Creates the traffic service, with traffic incidents disabled; subclasses may override.
     */
    protected TrafficService createTrafficService(MapControl mapControl) {
        TrafficService trafficService = new TrafficServiceImpl(mapControl, this, new IncidentResourcesApi());
        trafficService.setEnableTrafficIncident(false);
        return trafficService;
    }

    protected BuildingsService createBuildingsService(MapControl mapControl) {
        return new BuildingsServiceApiImpl(mapControl, getApplicationContext());
    }


    protected NativeLocatorApiManager createComponentLocator(MapControl mapControl, View mapView) {
        return new NativeLocatorApiManager(mapControl, mapView);
    }


    /**
     * The GeoLocation is built from its two config factories, with false as its last constructor
     * argument.
     */
    protected GeoLocation createGeoLocation() {
        return new GeoLocationImpl(
                this,
                GeoLocationConfigFactory.getConfig(this),
                GeoLocationUpdateFuserConfigFactory.getConfig(this),
                false);
    }

    /**
     * Handles only messages with mMapReadyMessageId and returns false for all others. A ready
     * message first runs the callback it carries, then runs every callback queued before
     * readiness.
     */
    private class MessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {

            boolean handled = false;

            if (msg.what == mMapReadyMessageId) {
                doMapReadyCallback(msg.obj);
                // The pending list is copied and cleared before the loop, so the loop works on a
                // snapshot and any callback queued while it runs is left for a later message.
                List<IOnMapReadyCallbackPrimitive> callbacks = new ArrayList<IOnMapReadyCallbackPrimitive>();
                callbacks.addAll(mPendingMapReadyCallbacks);
                mPendingMapReadyCallbacks.clear();

                if (!callbacks.isEmpty()) {
                    for (Object objCallback : callbacks) {
                        doMapReadyCallback(objCallback);
                    }
                }

                handled = true;

            }

            return handled;
        }
    }

    /**
     * Skips objects that are not map ready callbacks, such as the null object sent by onMapReady.
     * It only runs on 2.2 or later, and a LinkageError is caught and logged like in
     * setMapOptions2.
     */
    @MapsAPITarget(value = "2.2")
    private void doMapReadyCallback(Object objCallback) {

        if (mQuirksManager.isAtLeastV2_2()) {
            try {
                if (objCallback instanceof IOnMapReadyCallbackPrimitive) {
                    IOnMapReadyCallbackPrimitive callback = (IOnMapReadyCallbackPrimitive)objCallback;
                    callback.onMapReady(MapContext.this);
                }
            } catch (LinkageError e) {
                MapsLog.warn(TAG, "Client does not have complete 2.2 specification.  Update Map Engine.");
            }
        }
    }

    /**
     * Assigned in the constructor before anything else reads it; createComponents registers this
     * instance and the 2.2 checks query it.
     */
    private final QuirksManager mQuirksManager;

    /**
     * The downloader is built on the first get call, which must pass a Context and a package name
     * in that order because the factory casts params[0] and params[1].
     */
    private final LazyInitializer<OSMManifestDownloader> osmManifestDownloader =
            new LazyInitializer<OSMManifestDownloader>(new OSMManifestDownloaderFactory());

    private static class OSMManifestDownloaderFactory implements LazyInitializer.LazyFactory<OSMManifestDownloader> {

        @Override
        public OSMManifestDownloader createInstance(Object... params) {
            Context context = (Context) params[0];
            String packageName = (String) params[1];

            return new OSMManifestDownloader(context, packageName);
        }
    }

    /**
     * On the first call the downloader is created from the application context and package name
     * and reused after that; each call sets the callback, requests the manifest with false, and
     * asks the map service for OSM keys.
     */
    @Override
    public void setCoverageGapConfigCallback(ICoverageGapConfigCallback callback) {
        OSMManifestDownloader downloader = osmManifestDownloader.get(this, getApplicationContext().getPackageName());
        downloader.setCallback(callback);
        downloader.getManifest(false);

        mMapService.requestOSMKeys();

    }
}

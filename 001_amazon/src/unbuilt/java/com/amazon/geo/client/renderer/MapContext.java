/*
 * Implements the map API delegate on top of the renderer's MapControl, and hosts the map view.
 * During the lifecycle, createComponents builds the marker, shape, tile-overlay, buildings,
 * locator, traffic, incident and overlay components and registers them in the shared
 * ComponentRegistry. Each public API call checks that it is on the main thread and then forwards
 * to one of those components. Map-ready notice travels through the shared HandlerComponent:
 * onMapReady and getMapAsync post a message under a reserved id, and MessageHandler calls the
 * callback it carries plus any callbacks queued before the map was ready. Camera stops are posted
 * to CameraStopListener, which reports changed positions, updates the zoom buttons and informs the
 * toolbar, while the convert methods map API camera positions to renderer poses and back.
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
 * Implements the IMapDelegate interface for cardboard.
 * Also hosts the view in the activity context.
 * Listens for activity life cycle methods to be called.
 */
public class MapContext extends MapContextLifecycle implements IMapDelegate {
    /**
     * Log tag for the warnings written by setMapType and by the version-mismatch handlers below.
     */
    private static final String TAG = MapsLog.getTag(MapContext.class);

    /**
     * Duration passed by the one- and two-argument animateCamera overloads when they chain down to
     * the three-argument form.
     */
    private static final int DEFAULT_ANIMATION_TIME_MS = 1000;

    /**
     * Key under which setPadding registers its offset with the focal region controller, for every
     * focal region type.
     */
    public static final String FOCAL_REGION_KEY = "MapContext";

    private final MapService mMapService;

    private final CameraStopListener mCameraStopListener;
    /**
     * Message id reserved from mHandler in the constructor; MessageHandler acts only on messages
     * whose what equals it.
     */
    private final int mMapReadyMessageId;
    /**
     * Shared handler that carries both the map-ready messages and the posted CameraStopListener
     * runs.
     */
    private final HandlerComponent mHandler;
    private final IPrimitivesFactory mPrimitives;
    private final IUiSettingsDelegate mUiSettings;
    private final QuirksManager mQuirksManager;

    /**
     * These fields stay null until createComponents runs, so the API methods that use them assume
     * the lifecycle has already created components.
     */
    private ShapeLayer mShapeLayer;
    private MapControl mMapControl;
    private ApiCameraAnimator mAnimator;
    private MarkerLayer mMarkerLayer;
    /**
     * Created lazily by ensureMapControlTapDelegateExists the first time a click or long-click
     * listener is set.
     */
    private MapControlTapDelegate mMapControlTapDelegate;
    private UiSettingsUpdateListener mUiSettingsUpdateListener;
    private TileOverlayManager mTileOverlayManager;
    private ToolbarManager mToolbarManager;

    //Location is disabled by default and is enabled and disabled dynamically from the API
    private GeoLocation mGeoLocation;
    /**
     * Built in createComponents from the first view; onDestroyView detaches it and onViewRecreated
     * attaches it to the new view.
     */
    private NativeLocatorApiManager mLocator;

    /**
     * Registered with mHandler in the constructor, so map-ready messages reach it for as long as
     * this context lives.
     */
    private final Handler.Callback mMessageHandler = new MessageHandler();
    /**
     * Callbacks passed to getMapAsync before the map was ready; MessageHandler drains and clears
     * this list when the map-ready message arrives.
     */
    private final List<IOnMapReadyCallbackPrimitive> mPendingMapReadyCallbacks =
            new ArrayList<IOnMapReadyCallbackPrimitive>();
    /**
     * Set only when a DebugLibrary component exists and the map view's parent is a ViewGroup;
     * otherwise stays null and onViewRecreated skips it.
     */
    private DebugHud mDebugHud;
    private final ApiCameraPoseInitializer mCameraPoseInitializer;

    /**
     * The compass and locator fields below hold raw values copied from the map options; null means
     * the option was not given and the default layout is kept. createView applies them.
     */
    private Integer mLocatorDrawable;
    private Integer mCompassDrawable;
    private Boolean mAlignCompassRight;
    private Boolean mAlignCompassLeft;
    private Boolean mAlignCompassBottom;
    private Boolean mAlignCompassTop;
    private Boolean mAlignLocatorRight;
    private Boolean mAlignLocatorLeft;
    private Boolean mAlignLocatorBottom;
    private Boolean mAlignLocatorTop;
    private BuildingsService mBuildingsService;
    private TrafficService mTrafficService;

    /**
     * Stores the client object returned by getWrapper and replaced by setWrapper.
     */
    private final ObjectDelegate mWrapper = new ObjectDelegate();
    /**
     * setCoverageGapConfigCallback asks this factory for a downloader, passing the context and
     * package name it should be built from.
     */
    private final OSMManifestDownloaderFactory osmManifestDownloader = new OSMManifestDownloaderFactory();

    /**
     * Create this map context using the base Context
     * @param context Base Context
     * @param componentManager Injecter
     */
    public MapContext(final Context context, final ActivityComponentManager componentManager) {
        super(context, componentManager);
        // The QuirksManager comes first because UiSettingsDelegate takes it, and createComponents
        // later registers this same instance.
        mQuirksManager = new QuirksManager(context);
        mUiSettings = new UiSettingsDelegate(mQuirksManager);
        mPrimitives = Components.required(this, MapEngine.class).getPrimitivesFactory();
        mHandler = Components.required(this, HandlerComponent.class);
        mCameraPoseInitializer = new ApiCameraPoseInitializer(this);
        mMapService = Components.required(this, MapService.class);
        mCameraStopListener = new CameraStopListener();
        // The message id is reserved before the callback is registered, so MessageHandler can
        // match map-ready messages from the first one posted.
        mMapReadyMessageId = mHandler.getNextMessageId();
        mHandler.addMessageHandler(mMessageHandler);
    }

    /**
     * Exposes the initializer that setMapOptions feeds with the options' camera position.
     */
    CameraPoseInitializer getCameraPoseInitializer() {
        return mCameraPoseInitializer;
    }

    /**
     * Ensures that a thread is the main thread, throwing an exception if it is not.
     */
    public static void ensureMainThread() {
        // Compares the id of the main looper's thread with the current thread's id; nearly every
        // API method below calls this first.
        if (Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }

// MapContextLifecycle methods

    @Override
    protected void createComponents(final Bundle bundle) {
        // Every component registered below becomes available to others through Components lookups
        // on this context.
        ComponentRegistry reg = Components.required(this, ComponentRegistry.class);
        // Registering the constructor's instance means the components created below share the same
        // QuirksManager that mUiSettings uses.
        Components.register(reg, QuirksManager.class, mQuirksManager);
        mMapControl = Components.required(this, MapControl.class);
        mAnimator = new ApiCameraAnimator(this);

        mGeoLocation = createGeoLocation();
        Components.register(reg, GeoLocation.class, mGeoLocation);

        BackgroundExecutor executor = Components.required(this, BackgroundExecutor.class);
        // The bitmap cache is bound to the map control's dynamic object context and is handed to
        // the marker layer below.
        NativeBitmapCache bitmapCache = new NativeBitmapCache(this,
                mMapControl.getDynamicObjectContext());
        Components.register(reg, NativeBitmapCache.class, bitmapCache);

        // The toolbar is located by its tag inside the map view, so the view must already exist
        // when components are created.
        final View toolbar = ViewUtils.findViewByTag(getView(), R.string.toolbar_tag);

        // Toolbar initialization *must* be before markerLayer is created
        // The Android marker layer subsequently refers to toolbar from the manager.
        mToolbarManager = new ToolbarManager(toolbar, this);
        mMarkerLayer = new MarkerLayer(this, mMapControl, bitmapCache, mToolbarManager);
        Components.register(reg, MarkerLayer.class, mMarkerLayer);

        mShapeLayer = new ShapeLayer(this, mMapControl);
        Components.register(reg, ShapeLayer.class, mShapeLayer);

        mTileOverlayManager = new TileOverlayManager(this, mMapControl);
        Components.register(reg, TileOverlayManager.class, mTileOverlayManager);

        // The buildings, locator, traffic and GeoLocation instances come from protected factory
        // methods, so subclasses can substitute their own.
        mBuildingsService = createBuildingsService(mMapControl);
        Components.register(reg, BuildingsService.class, mBuildingsService);

        mLocator = createComponentLocator(mMapControl, getView());
        Components.register(reg, Locator.class, mLocator);
        // Registered as a ComponentFactory rather than as a finished component; see
        // createLocaleOverride.
        Components.register(reg, LocaleOverride.class, createLocaleOverride());

        mTrafficService = createTrafficService(mMapControl);
        Components.register(reg, TrafficService.class, mTrafficService);

        // The incident handler runs on the background executor and is also added as a map-load
        // listener on the map control.
        IncidentHandler incidentHandler = new IncidentHandler(this, executor, new IncidentResourcesApi());
        Components.register(reg, IncidentHandler.class, incidentHandler);
        mMapControl.addMapLoadListener(incidentHandler);

        OverlayLayer overlayLayer = new OverlayLayer(mMapControl);
        Components.register(reg, OverlayLayer.class, overlayLayer);

        // The debug HUD is optional: it is created only when both a DebugLibrary is registered and
        // the view's parent is a ViewGroup.
        DebugLibrary debugLib = Components.optional(this, DebugLibrary.class);
        ViewParent parent = getView().getParent();
        if (parent instanceof ViewGroup && debugLib != null) {
            mDebugHud = debugLib.createDebugHud(this, (ViewGroup) parent);
        }
    }

    @Override
    protected void setUiListeners() {
        // The listener that carries UI settings changes to the map control is kept in a field so
        // onViewRecreated can register it again.
        mUiSettingsUpdateListener = new UiSettingsUpdateListener(mMapControl, this);
        setOnUiSettingsUpdateListener(mUiSettingsUpdateListener);
        // Both the context's CameraStopListener and the tile overlay manager are told about each
        // camera stop.
        mMapControl.getCamera().addStopListener(mCameraStopListener);
        mMapControl.getCamera().addStopListener(mTileOverlayManager);
    }

    @Override
    protected void onMapReady() {
        // This message carries no object, so MessageHandler's first doMapReadyCallback(null) fails
        // the instanceof check and does nothing, and only the queued getMapAsync callbacks are
        // called.
        final Message msg = Message.obtain(mHandler, mMapReadyMessageId);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onDestroyView() {
        // The map control and locator are detached from the view, not destroyed, so they keep
        // their state for onViewRecreated.
        super.onDestroyView();
        mMapControl.detachView();
        mLocator.detachView();
    }

    @Override
    public View createView(final boolean transparent) {
        // Stored compass and locator options are applied only here, after the superclass builds
        // the view, so setMapOptions must run before createView for them to take effect.
        View view = super.createView(transparent);
        applyCompassOptions();
        applyLocatorOptions();
        return view;
    }

    @Override
    public void onViewRecreated() {
        // do not lose state
        View mapView = getView();
        mMapControl.attachView(mapView);
        mLocator.attachView(mapView);
        this.setOnUiSettingsUpdateListener(mUiSettingsUpdateListener);
        // Re-applies the zoom button states last computed by CameraStopListener to the buttons of
        // the new view.
        mCameraStopListener.setZoomButtonStates();
        ViewParent parent = getView().getParent();
        if (mDebugHud != null && parent instanceof ViewGroup) {
            mDebugHud.recreateView((ViewGroup) parent);
        }
    }

    /**
     * Create a new location layer providing user location.
     * @return A new GeoLocation Implementation
     */
    protected GeoLocation createGeoLocation() {
        // Builds the location layer from the two config factories; the last argument is passed as
        // false.
        return new GeoLocationImpl(this,
                GeoLocationConfigFactory.getConfig(this),
                GeoLocationUpdateFuserConfigFactory.getConfig(this),
                false /* is the Amazon platform */
        );
    }

    protected TrafficService createTrafficService(MapControl mapControl) {
        TrafficService trafficService = new TrafficServiceImpl(mapControl, this, new IncidentResourcesApi());
        // Traffic incidents are switched off at creation; whether traffic is drawn is controlled
        // separately by setTrafficEnabled.
        trafficService.setEnableTrafficIncident(false);
        return trafficService;
    }

    protected BuildingsService createBuildingsService(MapControl mapControl) {
        return new BuildingsServiceApiImpl(mapControl, getApplicationContext());
    }

    protected NativeLocatorApiManager createComponentLocator(MapControl mapControl,
            View mapView) {
        return new NativeLocatorApiManager(mapControl, mapView);
    }

    @Override
    public ICameraPositionPrimitive getCameraPosition() {
        ensureMainThread();
        final MapCameraInterface camera = mMapControl.getCamera();
        MapProjector projector = mMapService.getProjector();
        final float zoom;
        final float tilt;
        final float bearing;
        final Vector3d position;
        if (camera != null) {
            position = new Vector3d(camera.getPosition());
            tilt = (float) Math.toDegrees(camera.getPitch());
            bearing = (float) MapCameraUtils.convertRollInRadiansToBearingInDegrees(camera
                    .getRoll());
            zoom = MapCameraUtils.convertZToZoomLevel(position.z);
        } else {
            position = Vector3d.ORIGIN;
            tilt = 0.0F;
            bearing = 0.0F;
            zoom = 0.0F;
        }
        // The world x and y of the camera are projected back to a latitude and longitude pair,
        // used as index 0 and 1.
        double[] latLong = projector.world3857ToLatLong(position.x, position.y);
        return mPrimitives.createCameraPosition(
                mPrimitives.createLatLng(latLong[0], latLong[1]), zoom, tilt, bearing);
    }

    @Override
    public void moveCamera(final ICameraUpdateDelegate update) {
        ensureMainThread();
        // The update is checked before it is applied, so a malformed update never reaches the
        // animator.
        CameraMovementUtils.verifyWellFormedCameraUpdate(mMapControl, update);
        mAnimator.moveCamera(update);
        // Force a camera moved event even though the camera hasn't moved
        mCameraStopListener.onCameraStop(mMapControl.getCamera());
    }

    @Override
    public void setOnMapLoadedCallback(final IOnMapLoadedCallbackDelegate callback) {
        ensureMainThread();
        // The map-loaded callback is held by the camera animator rather than by this class.
        mAnimator.setOnMapLoadedCallback(callback);
    }

    @Override
    public IMarkerDelegate addMarker(IMarkerOptionsPrimitive options) {
        ensureMainThread();
        IMarkerDelegate marker = mMarkerLayer.addMarker(options);

        return marker;
    }

    @Override
    public void setOnMarkerClickListener(IOnMarkerClickListenerDelegate listener) {
        ensureMainThread();
        mMarkerLayer.setOnMarkerClickListener(listener);
    }

    @Override
    public IWindsockLabelDelegate addWindsockLabel(IWindsockLabelOptionsPrimitive options) {
        ensureMainThread();

        IWindsockLabelDelegate windsockDelegate = mMarkerLayer.addWindsockLabel(options);

        return windsockDelegate;
    }

    @Override
    public void setOnMapClickListener(IOnMapClickListenerDelegate listener) {
        ensureMainThread();
        // Creates the tap delegate and adds it to the MAP tap layer only once, whichever click
        // listener is set first.
        ensureMapControlTapDelegateExists();
        mMapControlTapDelegate.setOnMapClickListener(listener);
    }

    @Override
    public void setOnMapLongClickListener(IOnMapLongClickListenerDelegate listener) {
        ensureMainThread();
        ensureMapControlTapDelegateExists();
        mMapControlTapDelegate.setOnMapLongClickListener(listener);
    }

    @Override
    public IProjectionDelegate getProjection() {
        ensureMainThread();
        // Builds a new projection on each call from the current projector and camera, so a
        // projection reflects the camera at the time it was requested.
        return new ProjectionDelegate(mMapService.getProjector(), mMapControl.getCamera(),
                mPrimitives);
    }

    @Override
    public void animateCamera(final ICameraUpdateDelegate update) {
        animateCamera(update, null);
    }

    @Override
    public void animateCamera(final ICameraUpdateDelegate update,
            final ICancelableCallbackDelegate callback) {
        // Chains to the full overload with DEFAULT_ANIMATION_TIME_MS, so animateCamera(update)
        // animates for 1000 ms with no callback.
        animateCamera(update, DEFAULT_ANIMATION_TIME_MS, callback);
    }

    @Override
    public void animateCamera(final ICameraUpdateDelegate update, final int durationMs,
            final ICancelableCallbackDelegate callback) {
        ensureMainThread();
        // Same check as moveCamera; durationMs and the callback are passed to the animator
        // unchanged.
        CameraMovementUtils.verifyWellFormedCameraUpdate(mMapControl, update);
        mAnimator.animateCamera(update, durationMs, callback);
    }

    @Override
    public void setMapType(final int type) {
        ensureMainThread();
        Preconditions.checkState(mMapControl != null,
                "Cannot set map type without creating a map first");
        // API map type codes map to view modes as 0 none, 1 normal, 2 satellite, 3 terrain and 4
        // hybrid; any other value only logs a warning and leaves the mode unchanged.
        switch (type) {
            case 0:
                mMapControl.setViewMode(MapControl.ViewMode.MAP_MODE_NONE);
                break;
            case 4:
                mMapControl.setViewMode(MapControl.ViewMode.MAP_MODE_HYBRID);
                break;
            case 1:
                // Type 1 uses the replaced mode when the tile overlay manager has a tile replacer
                // enabled, and is the only type that updates the OSM attribution.
                if (mTileOverlayManager.isTileReplacerEnabled()) {
                    mMapControl.setViewMode(MapControl.ViewMode.MAP_MODE_REPLACED);
                } else {
                    mMapControl.setViewMode(MapControl.ViewMode.MAP_MODE_NORMAL);
                }
                // Show OSM attributions if OSM is enabled.
                if (mTileOverlayManager.isOSMEnabled()) {
                    setOSMAttributionVisibility(View.VISIBLE);
                } else {
                    setOSMAttributionVisibility(View.GONE);
                }
                break;
            case 2:
                mMapControl.setViewMode(MapControl.ViewMode.MAP_MODE_SATELLITE);
                break;
            case 3:
                mMapControl.setViewMode(MapControl.ViewMode.MAP_MODE_TERRAIN);
                break;
            default:
                MapsLog.warn(TAG, "Unsupported map type " + type);
                break;
        }
    }

    @Override
    public int getMapType() {
        ensureMainThread();
        Preconditions.checkState(mMapControl != null,
                "Cannot get map type without creating a map first");
        int result = 0;
        // Inverse of setMapType: both NORMAL and REPLACED report 1, so setMapType(1) reads back as
        // 1 either way, while NONE or any unlisted mode leaves the result at 0.
        switch (mMapControl.getViewMode()) {
            case MAP_MODE_HYBRID:
                result = 4;
                break;
            case MAP_MODE_NORMAL:
            case MAP_MODE_REPLACED:
                result = 1;
                break;
            case MAP_MODE_SATELLITE:
                result = 2;
                break;
            case MAP_MODE_TERRAIN:
                result = 3;
                break;
            default:
                break;
        }
        return result;
    }

    Vector3d convert(final ILatLngPrimitive latLng, final float zoom) {
        // Projects latitude and longitude into world 3857 coordinates, then replaces z with the
        // camera Z derived from the zoom level.
        MapProjector projector = mMapService.getProjector();
        double[] world = projector.latLonTo3857World(latLng.getLatitude(), latLng.getLongitude());
        Vector3d vect = new Vector3d(world);
        vect.z = MapCameraUtils.convertZoomLevelToZ(zoom);
        return vect;
    }

    MapCameraPose convert(final ICameraPositionPrimitive cameraPosition) {
        // Turns an API camera position into a renderer pose: bearing degrees become roll radians
        // and tilt degrees become pitch radians (tilt 45 gives about 0.785), both narrowed to
        // float.
        final Vector3d position = convert(cameraPosition.getTarget(), cameraPosition.getZoom());
        final double roll =
                MapCameraUtils.convertBearingInDegreesToRollInRadians(cameraPosition.getBearing());
        final double pitch = Math.toRadians(cameraPosition.getTilt());
        return new MapCameraPose(position, (float) roll, (float) pitch);
    }

    private void ensureMapControlTapDelegateExists() {
        // The null check keeps a single tap delegate, so setting a second listener type reuses the
        // delegate already added to the map control.
        if (mMapControlTapDelegate == null) {
            mMapControlTapDelegate = new MapControlTapDelegate(this);
            mMapControl.addTapDelegate(mMapControlTapDelegate, MapControl.TapDelegateLayer.MAP);
        }
    }

// Unsupported API methods

    @Override
    public IIndoorBuildingDelegate getFocusedBuilding() {
        // Indoor buildings are reported through the unimplemented strict-mode policy, then null is
        // returned.
        MapEngine.Util.applyUnimplementedStrictModePolicy(this,
                getString(R.string.indoor_buildings_not_supported));
        return null;
    }

    @Override
    public void setOnIndoorStateChangeListener(final IOnIndoorStateChangeListenerDelegate listener) {
        MapEngine.Util.applyUnimplementedStrictModePolicy(this,
                getString(R.string.indoor_buildings_not_supported));
    }

// location layer API methods

    @Override
    public boolean isIndoorEnabled() {
        MapEngine.Util.applyUnimplementedStrictModePolicy(this,
                getString(R.string.indoor_buildings_not_supported));
        return false; // unsupported
    }

    @Override
    public boolean isMyLocationEnabled() {
        ensureMainThread();
        // Reports the location layer's own enabled state, which setMyLocationEnabled switches.
        return mGeoLocation.isEnabled();
    }

    @Override
    public boolean isTrafficEnabled() {
        ensureMainThread();
        return mTrafficService.isTrafficDisplayed();
    }

    @Override
    public boolean isBuildingsEnabled() {
        ensureMainThread();
        // Reports true only when a buildings service exists, is accessible and is activated; any
        // of those missing gives false.
        boolean buildingsEnabled = false;
        if (mBuildingsService != null) {
            buildingsEnabled = mBuildingsService.isAccessible()
                    && mBuildingsService.isActivated();
        }
        return buildingsEnabled;
    }

    @Override
    public void setBuildingsEnabled(boolean enable) {
        ensureMainThread();
        // The service exposes only toggle, so its current state is checked first; asking for the
        // state it already has does nothing, and an inaccessible or absent service ignores the
        // call.
        if (mBuildingsService != null) {
            if (mBuildingsService.isAccessible()) {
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
    }
    
    @Override
    public boolean setIndoorEnabled(final boolean indoorEnabled) {
        MapEngine.Util.applyUnimplementedStrictModePolicy(this,
                getString(R.string.indoor_buildings_not_supported));
        return false; // unsupported
    }

    /**
     * Set the availability of the MapToolbar to the manager controll class for
     * responses p user input.  Does *NOT* change display or its contents.
     *
     * @param state True enables user interaction with the toolbar contents.
     */
    public void setMapToolbarEnabled(boolean state) {
        // Only the toolbar manager's enabled flag changes; the toolbar's display is left alone.
        mToolbarManager.setToolbarEnabled(state);
    }

    @Override
    public void setMyLocationEnabled(final boolean locationEnabled) {
        ensureMainThread();
        // The location layer and the locator are both switched with the same flag, keeping the two
        // in step.
        if (locationEnabled) {
            mGeoLocation.enableMyLocation();
        } else {
            mGeoLocation.disableMyLocation();
        }
        mLocator.setLocatorEnabled(locationEnabled);
    }

    @Override
    public void setMyLocationButtonEnabled(final boolean myLocationButtonEnabled) {
        ensureMainThread();
        // Only the button's visibility changes; location tracking is left as it is.
        mLocator.setButtonVisible(myLocationButtonEnabled);
    }

    @Override
    public void setTrafficEnabled(final boolean trafficEnabled) {
        ensureMainThread();
        mTrafficService.setTrafficDisplayed(trafficEnabled);
    }

    @Override
    public Location getMyLocation() {
        ensureMainThread();
        // Asking for a location while the location layer is disabled is an error, even when a
        // client location source has been set.
        if (!mGeoLocation.isEnabled()) {
            throw new IllegalStateException("MyLocation layer not enabled");
        }
        // Prefer the client-supplied location source, falling back to the location layer
        Location myLocation;
        // A client location source takes priority, but if it has no location yet the location
        // layer's own fix is returned instead.
        if (mLocator.isLocationSourceSet()) {
            myLocation = mLocator.getMyLocation();
            if (myLocation != null) {
                return myLocation;
            }
        }
        myLocation = mGeoLocation.getMyLocation();
        return myLocation;
    }

    @Override
    public void setLocationSource(final ILocationSourcePrimitive source) {
        ensureMainThread();
        mLocator.setLocationSource(source);
    }

    @Override
    public void setOnMyLocationButtonClickListener(
            final IOnMyLocationButtonClickListenerDelegate listener) {
        ensureMainThread();
        mLocator.setOnMyLocationButtonClickListener(listener);
    }

    @Override
    public void setOnMyLocationChangeListener(final IOnMyLocationChangeListenerDelegate listener) {
        ensureMainThread();
        mLocator.setOnMyLocationChangeListener(listener);
    }

    @Override
    public ITileOverlayDelegate addTileOverlay(
            final ITileOverlayOptionsPrimitive tileOverlayOptions) {
        ensureMainThread();
        return mTileOverlayManager.addTileOverlay(tileOverlayOptions);
    }

    @Override
    public ICircleDelegate addCircle(final ICircleOptionsPrimitive options) {
        ensureMainThread();
        return mShapeLayer.addCircle(options);
    }

    @Override
    public IPolygonDelegate addPolygon(final IPolygonOptionsPrimitive options) {
        ensureMainThread();
        return mShapeLayer.addPolygon(options);
    }

    @Override
    public IPolylineDelegate addPolyline(final IPolylineOptionsPrimitive options) {
        ensureMainThread();
        return mShapeLayer.addPolyline(options);
    }

    @Override
    public IUiSettingsDelegate getUiSettings() {
        ensureMainThread();
        return mUiSettings;
    }

    @Override
    public void setOnUiSettingsUpdateListener(final OnUiSettingsUpdateListener listener) {
        // Called from setUiListeners and onViewRecreated as well as by clients, and has no
        // main-thread check.
        mUiSettings.setOnUiUpdateListener(listener);
    }

    @Override
    public void clear() {
        ensureMainThread();
        // Removes markers, windsock labels, shapes and every tile overlay except the OSM ones;
        // listeners and the map type are not reset.
        mMarkerLayer.removeAllMarkers();
        mMarkerLayer.removeAllWindsockLabels();
        mTileOverlayManager.removeNonOSMOverlays();
        mShapeLayer.removeAllShapes();
    }

    @Override
    public float getMaxZoomLevel() {
        ensureMainThread();
        // The camera floor is the lowest Z the camera may reach, which converts to the highest
        // zoom level; getMinZoomLevel uses the ceiling in the same way.
        return MapCameraUtils.convertZToZoomLevel(mMapControl.getCamera().getFloor());
    }

    @Override
    public float getMinZoomLevel() {
        ensureMainThread();
        return MapCameraUtils.convertZToZoomLevel(mMapControl.getCamera().getCeiling());
    }

    @Override
    public void setOnCameraChangeListener(final IOnCameraChangeListenerDelegate listener) {
        ensureMainThread();
        // The listener lives on CameraStopListener, which calls it only when a camera stop yields
        // a position different from the last one it reported.
        mCameraStopListener.setListener(listener);
    }

    @Override
    public void snapshot(final ISnapshotReadyCallbackDelegate callback) {
        snapshot(callback, null);
    }

    @Override
    public void snapshot(final ISnapshotReadyCallbackDelegate callback, final Bitmap bitmap) {
        // Adapts the API snapshot callback to the renderer's screenshot callback; the one-argument
        // overload passes a null bitmap through to the map control.
        ScreenshotReadyCallback screenshotReadyCallback = new ScreenshotReadyCallback() {
            @Override
            public void onScreenshotReady(Bitmap screenshot) {
                callback.onSnapshotReady(screenshot);
            }
        };
        mMapControl.getScreenshotBitmap(bitmap, screenshotReadyCallback);
    }

    @Override
    public Object getWrapper() {
        return mWrapper.getWrapper();
    }

    @Override
    public void setWrapper(Object wrapper) {
        mWrapper.setWrapper(wrapper);
    }

    @Override
    public void setInfoWindowAdapter(final IInfoWindowAdapterDelegate infoWindowAdapter) {
        ensureMainThread();
        mMarkerLayer.setInfoWindowAdapter(infoWindowAdapter);
    }

    @Override
    public void setOnInfoWindowClickListener(IOnInfoWindowClickListenerDelegate listener) {
        ensureMainThread();
        mMarkerLayer.setOnInfoWindowClickListener(listener);
    }

    @Override
    public IGroundOverlayDelegate addGroundOverlay(
            final IGroundOverlayOptionsPrimitive groundOverlayOptions) {
        // Ground overlays are reported through the strict-mode policy and the call then always
        // throws UnsupportedOperationException.
        MapEngine.Util.applyUnimplementedStrictModePolicy(this,
                getString(R.string.ground_overlays_not_supported));
        throw new UnsupportedOperationException(getString(R.string.ground_overlays_not_supported));
    }

    @Override
    public void setOnMarkerDragListener(final IOnMarkerDragListenerDelegate listener) {
        // Draggable markers are reported through the strict-mode policy, and the listener is not
        // stored anywhere.
        MapEngine.Util.applyUnimplementedStrictModePolicy(this,
                getString(R.string.draggable_markers_not_supported));
    }

    @Override
    public IMapDelegate getMap() {
        return this;
    }

    @Override
    public void getMapAsync(final IOnMapReadyCallbackPrimitive callback) {
        // When the map is ready, the callback rides in the message's obj and the two int arguments
        // are unused; otherwise it is queued. For example, a callback queued before the map is
        // ready is called when onMapReady's message is handled.
        if (isMapReady()) {
            final Message msg = Message.obtain(mHandler, mMapReadyMessageId,
                    0,  // Not used
                    0,  // Not used
                    callback);
            mHandler.sendMessage(msg);
        } else {
            mPendingMapReadyCallbacks.add(callback);
        }
    }

    @Override
    public void stopAnimation() {
        ensureMainThread();
        // Stops any running animation in the camera animator.
        mAnimator.stopAnimation();
    }

    /**
     * Supplies code to determine the locale.
     * @return A factory creating the locale override component
     */
    protected Component createLocaleOverride() {
        // Returns a factory whose onCreate builds a MatchingLocaleOverride from the locale regex
        // in the map service context's resources, with Locale.US as its last argument.
        return new ComponentFactory(this) {
            @Override
            public Component onCreate(final Context context) {
                String localeRegex =
                        mMapService.getContext().getString(R.string.locale_regex);
                return new MatchingLocaleOverride(context, localeRegex, Locale.US);
            }
        };
    }

    @MapsAPITarget("2.2")
    private void doMapReadyCallback(final Object objCallback) {
        // Clients below the 2.2 API never receive onMapReady callbacks; the call returns before
        // touching the object.
        if (!mQuirksManager.isAtLeastV2_2()) {
            return;
        }
        try {
            // Check the type before casting, so that a client in an inconsistent state
            // between V2_1 and V2_2 does not raise an uncaught LinkageError.
            if (objCallback instanceof IOnMapReadyCallbackPrimitive) {
                IOnMapReadyCallbackPrimitive callback =
                        (IOnMapReadyCallbackPrimitive) objCallback;
                callback.onMapReady(this);
            }
        } catch (LinkageError mismatch) {
            MapsLog.warn(TAG,
                    "Client does not have complete 2.2 specification.  Update Map Engine.");
        }
    }

    /**
     * A null options object changes nothing, and each nullable option is applied only when
     * present, so unset gestures and controls keep their current values.
     */
    @Override
    public void setMapOptions(final IMapOptionsPrimitive options) {
        if (options != null) {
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
            // The options' camera goes to the pose initializer before the 2.2-only options are
            // read.
            mCameraPoseInitializer.setOptionsCameraPosition(options.getCamera());
            setMapOptions2(options);
        }
    }

    @MapsAPITarget("2.2")
    private void setMapOptions2(final IMapOptionsPrimitive options) {
        // Options introduced in 2.2 are read only for clients at that level, and a LinkageError
        // raised while reading them is logged instead of propagating.
        if (!mQuirksManager.isAtLeastV2_2()) {
            return;
        }
        try {
            setMapToolbarEnabled(options);
            boolean liteMode = getLiteMode(options);
            // Lite mode is only reported through the strict-mode policy; nothing else changes when
            // it is requested.
            if (liteMode) {
                MapEngine.Util.applyUnimplementedStrictModePolicy(this,
                        getString(R.string.lite_mode_not_supported));
            }
            setCompassOptions(options);
            setLocatorOptions(options);
        } catch (LinkageError mismatch) {
            MapsLog.warn(TAG,
                    "Client does not have complete 2.2 specification.  Update Map Engine.");
        }
    }

    @MapsAPITarget("2.2")
    private void setMapToolbarEnabled(final IMapOptionsPrimitive options) {
        // The toolbar option is applied only when the quirks manager reports a toolbar and the
        // option is set.
        if (mQuirksManager.isToolbarAvailable()
                && options.getMapToolbarEnabled() != null) {
            mUiSettings.setMapToolbarEnabled(options.getMapToolbarEnabled());
        }
    }

    @MapsAPITarget("2.2")
    private boolean getLiteMode(final IMapOptionsPrimitive options) {
        final boolean liteMode;
        // A missing lite-mode option counts as false.
        if (options.getLiteMode() != null) {
            liteMode = options.getLiteMode().booleanValue();
        } else {
            liteMode = false;
        }
        return liteMode;
    }

    @MapsAPITarget("2.2")
    private void setCompassOptions(final IMapOptionsPrimitive options) {
        mAlignCompassTop = options.getAlignCompassTop();
        mAlignCompassBottom = options.getAlignCompassBottom();
        mAlignCompassLeft = options.getAlignCompassLeft();
        mAlignCompassRight = options.getAlignCompassRight();
        mCompassDrawable = options.getCompassDrawable();
    }

    private void applyCompassOptions() {
        // Each true flag adds one parent alignment and clears its opposite, in the order bottom,
        // top, right, left, so when both top and bottom are true the top rule is applied last.
        final int attributionMargin = DataAttributionOverlay.getContentHeight(this);
        final AndroidCompassButton compass = (AndroidCompassButton) ViewUtils.findViewByTag(
                getView(), R.string.compassOverlay_tag);
        boolean setSomething = false;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) compass
                .getLayoutParams();
        if (mAlignCompassBottom != null && mAlignCompassBottom) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Bottom alignment adds the attribution overlay's content height to the existing
            // margin, for example 8 plus 20 gives 28, so the compass sits above the attribution.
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
        if (mCompassDrawable != null) {
            final Resources res = getApplicationContext().getResources();
            // The drawable option is a resource id resolved through the application context's
            // resources.
            final Drawable drawable = res.getDrawable(mCompassDrawable);
            compass.setImageDrawable(drawable);
            setSomething = true;
        }
        // Layout params are set back on the view only when at least one option changed them.
        if (setSomething) {
            compass.setLayoutParams(lp);
        }
    }

    @MapsAPITarget("2.2")
    private void setLocatorOptions(final IMapOptionsPrimitive options) {
        mAlignLocatorTop = options.getAlignLocatorTop();
        mAlignLocatorBottom = options.getAlignLocatorBottom();
        mAlignLocatorLeft = options.getAlignLocatorLeft();
        mAlignLocatorRight = options.getAlignLocatorRight();
        mLocatorDrawable = options.getLocatorDrawable();
    }

    private void applyLocatorOptions() {
        // Same scheme as applyCompassOptions, but here left is applied before right, so when both
        // are true the locator ends aligned right.
        final int attributionMargin = DataAttributionOverlay.getContentHeight(this);
        final AndroidLocatorButton locator = (AndroidLocatorButton)
                ViewUtils.findViewByTag(getView(), R.string.locatorOverlay_tag);
        boolean setSomething = false;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) locator.getLayoutParams();
        if (mAlignLocatorBottom != null && mAlignLocatorBottom) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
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
            final Resources res = getApplicationContext().getResources();
            final Drawable drawable = res.getDrawable(mLocatorDrawable);
            locator.setImageDrawable(drawable);
            setSomething = true;
        }
        if (setSomething) {
            locator.setLayoutParams(lp);
        }
    }

    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom) {
        ensureMainThread();
        // Padding is stored as a focal region offset under FOCAL_REGION_KEY for all region types,
        // rather than as view padding.
        mMapControl.getFocalRegionController().addFocalRegionOffset(FocalRegionController.Type.ALL,
                MapContext.FOCAL_REGION_KEY, left, top, right, bottom);
    }

    /**
     * Handles only messages with the reserved map-ready id and returns false for all others so
     * they reach other handlers.
     */
    private class MessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(final Message msg) {
            final boolean handled;
            if (msg.what == mMapReadyMessageId) {
                // Calls the callback carried in the message obj first; a message from onMapReady
                // has a null obj, which doMapReadyCallback skips.
                doMapReadyCallback(msg.obj);

                List<IOnMapReadyCallbackPrimitive> callbacks =
                        new ArrayList<IOnMapReadyCallbackPrimitive>();
                // The queue is copied and cleared before any callback runs, so each queued
                // callback is called once and the loop walks a list the callbacks cannot change.
                callbacks.addAll(mPendingMapReadyCallbacks);

                // clear the pending callback list to make sure no more executions.
                mPendingMapReadyCallbacks.clear();

                if (!callbacks.isEmpty()) {
                    // Fire the callback
                    for (Object objCallback : callbacks) {
                        doMapReadyCallback(objCallback);
                    }
                }
                handled = true;
            } else {
                handled = false;
            }
            return handled;
        }
    }

    /**
     * Receives camera stops from the renderer and from moveCamera, and defers the work by posting
     * itself to mHandler.
     */
    private class CameraStopListener implements MapCameraStopListener, Runnable {
        /**
         * Zoom limits are read on the first run and then kept, and never refreshed afterwards.
         */
        private Float minZoom = null;
        private Float maxZoom = null;

        private ICameraPositionPrimitive mLastPosition;
        private IOnCameraChangeListenerDelegate mListener;

        /**
         * Both zoom buttons start enabled, and these flags are retained so setZoomButtonStates can
         * re-apply them after the view is recreated.
         */
        private boolean zoomInEnabled = true;
        private boolean zoomOutEnabled = true;

        private void setListener(final IOnCameraChangeListenerDelegate listener) {
            mListener = listener;
        }

        @Override
        public void onCameraStop(final MapCameraInterface camera) {
            mHandler.post(this);
        }

        private void setZoomButtonStates() {
            // Either button may be absent from the view, so each one is updated only when found.
            ImageView zoomInButton = getZoomInButton();
            ImageView zoomOutButton = getZoomOutButton();

            if (zoomInButton != null) {
                zoomInButton.setEnabled(zoomInEnabled);
            }

            if (zoomOutButton != null) {
                zoomOutButton.setEnabled(zoomOutEnabled);
            }
        }

        @Override
        public void run() {
            final ICameraPositionPrimitive newPosition = getCameraPosition();
            float currentZoom = newPosition.getZoom();
            if (minZoom == null) {
                minZoom = getMinZoomLevel();
            }

            if (maxZoom == null) {
                maxZoom = getMaxZoomLevel();
            }

            // camera changed
            if (!newPosition.equals(mLastPosition)) {
                mLastPosition = newPosition;
                if (mListener != null) {
                    mListener.onCameraChange(newPosition);
                }
            }

            // update zoom buttons
            if (maxZoom - currentZoom < .1) {
                zoomInEnabled = false;
                zoomOutEnabled = true;
            } else if (currentZoom - minZoom < .1) {
                zoomInEnabled = true;
                zoomOutEnabled = false;
            } else {
                zoomInEnabled = true;
                zoomOutEnabled = true;
            }
            setZoomButtonStates();

            // The toolbar is told about every camera stop, with the current camera and projector,
            // whether or not the position changed.
            final MapCameraInterface camera = mMapControl.getCamera();
            final MapProjector projector = mMapService.getProjector();
            mToolbarManager.onCameraMoved(camera, projector);
        }
    }

    private static class OSMManifestDownloaderFactory
            extends LazyInitializer<OSMManifestDownloader, OSMParams> {
        @Override
        public OSMManifestDownloader createInstance(final OSMParams params) {
            // Builds the downloader from the context and package name carried in the parameters
            // object.
            return new OSMManifestDownloader(params.context, params.packageName);
        }
    }

    /**
     * Immutable holder for the two values needed to create the downloader.
     */
    private static class OSMParams {
        private final Context context;
        private final String packageName;

        private OSMParams(final Context context, final String packageName) {
            this.context = context;
            this.packageName = packageName;
        }
    }

    @Override
    public void setCoverageGapConfigCallback(ICoverageGapConfigCallback callback) {
        // Each call builds fresh parameters from this context and the application package name
        // before asking the factory for the downloader.
        final OSMParams params =
                new OSMParams(this, getApplicationContext().getPackageName());
        final OSMManifestDownloader downloader = osmManifestDownloader.get(params);
        downloader.setCallback(callback);
        // The callback is set before getManifest(false) is called, then the map service is asked
        // to request OSM keys.
        downloader.getManifest(false);
        mMapService.requestOSMKeys();
    }

}

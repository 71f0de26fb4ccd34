package com.amazon.geo.client.renderer.location;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.HandlerComponent;
import com.amazon.client.framework.acf.activity.ActivityComponentBase;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycle;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycleAdapter;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.maps.ParsingResourcesDecorator;
import com.amazon.geo.client.maps.accessibility.Accessibility;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.util.ViewUtils;
import com.amazon.geo.client.maps.util.widget.AndroidLocatorButton;
import com.amazon.geo.client.renderer.MapCameraInterface;
import com.amazon.geo.client.renderer.MapCameraMovementListener;
import com.amazon.geo.client.renderer.MapControl;
import com.amazon.geo.client.renderer.MapService;
import com.amazon.geo.client.renderer.bootstrap.MapDescriptor;
import com.amazon.geo.client.renderer.interactivity.overlays.ModelOverlay;
import com.amazon.geo.client.renderer.interactivity.overlays.Overlay;
import com.amazon.geo.client.renderer.math.Maths;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.motion.BasicArcGlideTuner;
import com.amazon.geo.client.renderer.motion.Glide;
import com.amazon.geo.client.renderer.motion.TunedCubicBezierAccelerationFunction;
import com.amazon.geo.client.renderer.util.GlideMonitor;
import com.amazon.geo.mapsv2.internal.ILocationSourcePrimitive;
import com.amazon.geo.mapsv2.internal.IMapDelegate;
import com.amazon.geo.mapsv2.services.R;

import java.lang.ref.WeakReference;

/**
 * Wrapper around the NativeLocator, which displays the user's current location on the map and
 * handles initiating a glide to/following the user.
 */
public class NativeLocatorApiManager extends ActivityComponentBase implements Locator {

    private static final String TAG = MapsLog.getTag(NativeLocatorApiManager.class);

    /**
     * Multiple of a reported accuracy radius (in meters) to use to determine the appropriate
     * viewing altitude.
     */
    private static final float RADIUS_MULTIPLE_FOR_Z = 6;
    /** Minimum altitude value to use when framing a reported location. */
    private static final float Z_LOCATOR_GLIDE_MIN = 30;

    /** Amount of time to wait for locator to become active in normal mode. */
    private static final int WAITING_TIMEOUT_MILLIS = 30000; // 30 seconds

    /** Distance limit (in meters) below which a location update animates the locator. */
    private static final int MAX_GLIDE_METERS = 300;

    /**
     * Listener for the locator button being clicked.
     */
    private IMapDelegate.IOnMyLocationButtonClickListenerDelegate mButtonClickListener;

    /**
     * Listener for the current location changing.
     */
    private IMapDelegate.IOnMyLocationChangeListenerDelegate mLocationChangeListener;

    /** Map control used to access the camera and queue render tasks. */
    protected final MapControl mMapControl;
    /** Handler for doing things on the UI thread. */
    private final Handler mHandler;
    /** Listener for camera movement events. */
    private final MapCameraMovementListener mCameraListener;
    /** Shared projector instance. */
    private final MapProjector mProjector;
    /** Interface to the device's location information. */
    private final GeoLocation mGeoLocation;
    /** Listener for location change events. */
    private final GeoLocation.GeoLocationListener mLocationListener;

    /** Locator button view. */
    private AndroidLocatorButton mButtonView;
    /** Monitor tracking camera movements that are part of a locator "glide". */
    @ThreadRestricted("UI")
    private GlideMonitor mMotionListener;

    /** Thread lock to protect class state defined below. */
    private final Object mStateLock = new Object();
    /** Flag indicating if the locator is "turned on" in the app. */
    private boolean mEnabled = false;
    /** Current state of the locator; can be accessed by various threads. */
    private LocatorState mState = LocatorState.OFF;
    /** Controls visibility of locator button (enabled itself). */
    private boolean mButtonVisible = true;
    /** Whether a camera listener is registered or not. */
    private boolean mCameraListenerRegistered = false;
    /** Whether the next valid location update should be announced. */
    private boolean mAnnounceOnLocationUpdate = false;

    /** Configurable minimum glide distance. */
    private final float mLocatorMinGlideDistance;
    /** Configurable maximum glide distance. */
    private final float mLocatorMaxGlideDistance;
    /** Configurable minimum glide time. */
    private final float mLocatorMinGlideTime;
    /** Configurable maximum glide time. */
    private final float mLocatorMaxGlideTime;

    /** Configurable X1 bezier control point for easing. */
    private final float mLocatorBezierEasingX1;
    /** Configurable Y1 bezier control point for easing. */
    private final float mLocatorBezierEasingY1;
    /** Configurable X2 bezier control point for easing. */
    private final float mLocatorBezierEasingX2;
    /** Configurable Y2 bezier control point for easing. */
    private final float mLocatorBezierEasingY2;

    /** Threshold for being an "Inaccurate" location in meters. */
    private final int mInaccurateThresholdMeters;
    /** Threshold for being an "Inaccurate" location in millis. */
    private final int mInaccurateThresholdMillis;

    /** Polaris wrapper around the native location data. */
    private LocationWrapper mCurrentLocation;
    /** Native widget. */
    private NativeLocator mNativeLocator;
    /** Model overlay for the locator pin. */
    private ModelOverlay mLocationPin;
    /** Model overlay for the grey locator pin. */
    private ModelOverlay mInaccurateLocationPin;
    /** Model overlay for locator disc. */
    private ModelOverlay mDiscOverlay;

    /** Location source to use (if any) instead of the standard {@link GeoLocation}. */
    private ILocationSourcePrimitive mLocationSource;


    /**
     * Creates the native locator widget.
     */
    public NativeLocatorApiManager(MapControl mapControl, View androidView) {
        super(mapControl.getContext());
        final Context context = mapControl.getContext();

        final Resources resources = getResources();
        mMapControl = mapControl;
        mHandler = HandlerComponent.from(context);
        mCameraListener = new MyMapCameraListener();

        final MapService bridge = Components.required(context, MapService.class);
        mProjector = bridge.getProjector();

        mCurrentLocation = null;
        mNativeLocator = null;

        final ParsingResourcesDecorator res = new ParsingResourcesDecorator(resources);
        mLocatorMinGlideDistance = res.getFloat(R.dimen.locator_min_glide_distance);
        mLocatorMaxGlideDistance = res.getFloat(R.dimen.locator_max_glide_distance);
        mLocatorMinGlideTime = res.getFloat(R.dimen.locator_min_glide_time);
        mLocatorMaxGlideTime = res.getFloat(R.dimen.locator_max_glide_time);

        mLocatorBezierEasingX1 = res.getFloat(R.dimen.locator_bezier_easing_x1);
        mLocatorBezierEasingY1 = res.getFloat(R.dimen.locator_bezier_easing_y1);
        mLocatorBezierEasingX2 = res.getFloat(R.dimen.locator_bezier_easing_x2);
        mLocatorBezierEasingY2 = res.getFloat(R.dimen.locator_bezier_easing_y2);

        mInaccurateThresholdMeters = resources.getInteger(R.integer.locator_inaccurate_threshold_meters);
        // The resource is given in minutes and is stored in milliseconds. Example: a resource
        // value of 5 gives 300000 ms.
        mInaccurateThresholdMillis = 60 * 1000 * resources.getInteger(R.integer.locator_inaccurate_threshold_minutes);

        mLocationListener = new MyGeoLocationListener();
        mGeoLocation = Components.required(context, GeoLocation.class);
        mGeoLocation.addLocationListener(mLocationListener);

        attachView(androidView);
    }

    public void attachView(View androidView) {
        mButtonView = ViewUtils.findPolarisViewOrThrow(androidView,
                R.string.locatorOverlay_tag, AndroidLocatorButton.class);
        mButtonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                handleTapOnLocatorButton();
            }
        });

        // initial visibility
        mButtonView.setState(getState());
        updateButtonVisibility();
    }

    public void detachView() {
        if (mButtonView != null) {
            mButtonView = null;
        }
    }

    @Override
    @ThreadRestricted("UI")
    public void refreshLocator() {
        // Push the last known location through the regular update path.
        final Location lastLocation = mGeoLocation.getMyLocation();
        if (lastLocation != null) {
            mLocationListener.onLocationChanged(lastLocation);
        }
    }

    @Override
    public boolean isLocatorEnabled() {
        return mEnabled;
    }

    @Override
    public void setLocatorEnabled(final boolean enable) {
        MapsLog.debug(TAG, "Set Locator Enabled: " + enable);
        if (mEnabled != enable) {
            mEnabled = enable;

            updateButtonVisibility();

            if (mLocationSource != null) {
                if (mEnabled) {
                    mLocationSource.activate(new LocationSourceChangedListener(mLocationListener));
                } else {
                    mLocationSource.deactivate();
                }
            }

            // Read on the calling thread and captured for the render task, so the task does not
            // read GeoLocation itself.
            final boolean locationEnabled = mGeoLocation.isCurrentLocationEnabled();
            mMapControl.queueTask(new Runnable() {
                @Override
                public void run() {
                    final NativeLocator nativeLocator = getNativeLocator();
                    if (nativeLocator != null) {
                        // On enable the stored fix is pushed without animation, so the pin does
                        // not glide in from a stale position.
                        if (enable && mCurrentLocation != null) {
                            nativeLocator.setLocation(
                                    mCurrentLocation.mX, mCurrentLocation.mY, mCurrentLocation.mRadius,
                                    /*animate*/false, mCurrentLocation.isInaccurate());
                        }

                        // Show the locator only if the locator button was enabled and we have a
                        // valid location on the device.
                        nativeLocator.setVisible(enable && locationEnabled);
                    }
                }
            });
        }
    }

    @Override
    @ThreadRestricted("UI")
    public void glideToLocation(boolean isA11Y) {
        // Even if location services are not available, glideToLocation must make it seem
        // like it is responding.

        if (mCurrentLocation != null && mGeoLocation.isCurrentLocationEnabled()) {
            doGlideToCurrentLocation();
            if (isA11Y && mButtonView != null) {
                Accessibility.announceForAccessibility(mButtonView, mButtonView.getResources().getString(R.string.locator_announcement));
            }
        } else {

            setState(LocatorState.WAITING);
            if (isA11Y && mButtonView != null) {
                Accessibility.announceForAccessibility(mButtonView, mButtonView.getResources().getString(R.string.locator_waiting_announcement));
                // The success announcement is deferred until the first location update completes
                // the glide.
                mAnnounceOnLocationUpdate  = true;
            }
        }
    }

    @Override
    public void setButtonVisible(boolean visible) {
        mButtonVisible = visible;
        updateButtonVisibility();
    }

    public void setLocationSource(ILocationSourcePrimitive locationSource) {
        // Any previous external source is stopped before it is replaced or cleared.
        if (mLocationSource != null) {
            mLocationSource.deactivate();
        }

        if (locationSource == null) {
            mLocationSource = null;
            // Clearing the external source resumes updates from the device location.
            mGeoLocation.addLocationListener(mLocationListener);
        } else {
            mLocationSource = new LocationSourceWrapper(locationSource);
            // An external source replaces the device updates entirely.
            mGeoLocation.removeLocationListener(mLocationListener);

            // While the default location source is always active, updates from external sources must
            // be explicitly turned on/off by the locator to avoid changing app state when the user
            // does not currently have the locator enabled.
            if (mEnabled) {
                mLocationSource.activate(new LocationSourceChangedListener(mLocationListener));
            }
        }
    }

    public boolean isLocationSourceSet() {
        return mLocationSource != null;
    }

    public Location getMyLocation() {
        return mCurrentLocation == null ? null : mCurrentLocation.mLocation;
    }

    public void setOnMyLocationButtonClickListener(final IMapDelegate.IOnMyLocationButtonClickListenerDelegate listener) {
        mButtonClickListener = listener;
    }

    public void setOnMyLocationChangeListener(final IMapDelegate.IOnMyLocationChangeListenerDelegate listener) {
        mLocationChangeListener = listener;
    }

    /**
     * Controls visibility of the button view.
     *
     * The native "pin" representation of an active locator is controlled by
     * {@link NativeLocator#setVisible} in the 3D engine.
     */
    private void updateButtonVisibility() {
        if (mButtonView != null){
            // The button is shown only when both the locator and the button visibility are turned
            // on.
            mButtonView.setVisibility(mButtonVisible && mEnabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Gets the z-value needed to see a region defined by the given radius. The return value
     * is bounded by acceptable minimum values.
     *
     * @returns Z-value.
     */
    private float getZForRadius(float radius) {
        // TODO: Handle, and scale, maximum z values.
        return Math.max(RADIUS_MULTIPLE_FOR_Z * radius, Z_LOCATOR_GLIDE_MIN);
    }

    /**
     * Gets the native widget, creating as necessary.
     *
     * @return The native locator widget, or null if locator operations are not yet available.
     */
    private NativeLocator getNativeLocator() {
        if (mNativeLocator != null) {
            return mNativeLocator;
        } else if (mLocationPin == null || mInaccurateLocationPin == null || mDiscOverlay == null) {
            return null;
        }

        // Apply the configured render order to the locator overlays.
        final int locatorRenderOrder = getResources().getInteger(R.integer.locator_button_render_order);
        mLocationPin.setRenderOrder(locatorRenderOrder);
        mInaccurateLocationPin.setRenderOrder(locatorRenderOrder);
        mDiscOverlay.setRenderOrder(getResources().getInteger(R.integer.locator_disc_render_order));

        mNativeLocator = new NativeLocator(mMapControl, mLocationPin, mInaccurateLocationPin, mDiscOverlay);
        return mNativeLocator;
    }

    /**
     * Begins a glide to the current location, if it is known. Starting a glide involves
     * transitioning the locator button's state from {@link LocatorState#WAITING} to
     * {@link LocatorState#ACTIVE}.
     *
     * The desired viewing altitude for the location is calculated based on the location's
     * reported accuracy range.
     *
     * A user gesture for camera movement will automatically cancel the glide to
     * the desired location.
     */
    @ThreadRestricted("UI")
    private void doGlideToCurrentLocation() {
        // Without a loaded map or an enabled locator nothing happens, not even a state change.
        // While WAITING, the map-load listener and the location updates retry later.
        if (!mMapControl.isMapLoaded() || !mEnabled) {
            return;
        }
        // Invariant: a live glide monitor exists only while the state is ACTIVE.
        assert (mMotionListener == null || getState() == LocatorState.ACTIVE);

        // A glide or follow is already in progress, so the request is ignored rather than starting
        // a second glide.
        if (mMotionListener != null) {
            return;
        }

        final MapCameraInterface camera = mMapControl.getCamera();
        // mCurrentLocation must be non-null here. Every caller checks this first.
        final float radius = mCurrentLocation.mRadius; // world scale
        float z = getZForRadius(radius);

        // Compute the altitude we need to set the camera to in order to be able to see
        // a region defined by the given ground radius.
        z = Math.max(z, getResources().getInteger(R.integer.locator_min_z));
        final double distance = camera.getPosition().distance(new Vector3d(mCurrentLocation.mX, mCurrentLocation.mY, z));
        final long glideId = camera.getGlider().arcGlideTo(mCurrentLocation.mX, mCurrentLocation.mY, z, 0,
                /*linear on z*/true, createGlideTuner(distance));

        // NO_GLIDE_ID is the glider's failure result.
        if (glideId == MapCameraInterface.NO_GLIDE_ID) {
            // A failed glide moves back to the inactive state.
            setState(LocatorState.INACTIVE);
        } else {
            setState(LocatorState.ACTIVE);
            mMotionListener = createGlideMonitor(glideId);
            // If the monitor cannot attach, state and monitor are both reset, so the
            // ACTIVE/monitor invariant still holds.
            if (!mMotionListener.activate()) {
                setState(LocatorState.INACTIVE);
                mMotionListener = null;
            }
        }
    }

    /** @return the time in milliseconds to glide a specific distance. */
    private int calculateDuration(double distance) {
        // Maps the distance linearly from the configured distance range onto the configured time
        // range. How values outside the range are treated depends on Maths.interpolate.
        return (int) Maths.interpolate(distance, mLocatorMinGlideDistance, mLocatorMaxGlideDistance, mLocatorMinGlideTime, mLocatorMaxGlideTime);
    }

    /** @return A glide tuner configured with the proper bezier values. */
    private BasicArcGlideTuner createGlideTuner(double distance) {
        int bounce = getResources().getInteger(R.integer.locator_camera_bounce);
        int duration = calculateDuration(distance);
        TunedCubicBezierAccelerationFunction easingFunction = new TunedCubicBezierAccelerationFunction(
                mLocatorBezierEasingX1,
                mLocatorBezierEasingY1,
                mLocatorBezierEasingX2,
                mLocatorBezierEasingY2);

        return new BasicArcGlideTuner(bounce, duration, easingFunction, false);
    }

    /**
     * Returns the current locator state.
     *
     * Note: This check involves a lock and can be called from any client thread.
     */
    @ThreadSafe
    private LocatorState getState() {
        synchronized (mStateLock) {
            return mState;
        }
    }

    /**
     * Change the locator button state.
     */
    @ThreadRestricted("UI")
    private void setState(final LocatorState state) {
        synchronized (mStateLock) {
            // Handles camera listener registration as well as a timeout on locator waiting.
            if (state == LocatorState.WAITING) {
                // Each entry into WAITING arms a 30 s timeout that returns the locator to
                // INACTIVE. The runnable removes its own pending copies when it runs, so repeated
                // posts collapse into one.
                mHandler.postDelayed(mSetInactiveRunnable, WAITING_TIMEOUT_MILLIS);
                registerCameraListener();
            } else if (state == LocatorState.INACTIVE || state == LocatorState.ACTIVE) {
                unregisterCameraListener();
                mHandler.removeCallbacks(mSetInactiveRunnable);
            }

            // OFF neither adds nor removes the camera listener or the timeout. Those are
            // handled only on the WAITING, ACTIVE and INACTIVE transitions.
            mState = state;

            // Update button view.
            if (mButtonView != null) {
                mButtonView.setState(state);
            }
        }
    }

    /**
     * Handles a tap on the locator button.
     *
     * If the button is in the {@link LocatorState#WAITING} state, tapping it moves it back to the
     * {@link LocatorState#INACTIVE} state. If not, it is assumed that the button is in an active or
     * inactive state, and a glide to the user's current location is begun.
     */
    @ThreadRestricted("UI")
    private void handleTapOnLocatorButton() {
        // An external click listener may consume the event.
        if (mButtonClickListener != null && mButtonClickListener.onMyLocationButtonClick()) {
            return;
        }

        // A tap while waiting cancels the pending request instead of starting another one.
        if (getState() == LocatorState.WAITING) {
            setState(LocatorState.INACTIVE);
        } else {
            // The locator could be disabled and still have a valid location, so glide to the current
            // location regardless.
            glideToLocation(true);
        }
    }

    /**
     * Moves the locator (native) to the given location.
     *
     * @param x        World coordinate x value for the location.
     * @param y        World coordinate y value for the location.
     * @param animate  Whether to animate to the new location or not.
     */
    private void moveLocator(final double x, final double y, final boolean animate) {
        // Updates are still recorded while disabled, but the native pin is moved only when the
        // locator is enabled.
        if (mEnabled) {
            mMapControl.queueTask(new Runnable() {
                @Override
                public void run() {
                    final NativeLocator nativeLocator = getNativeLocator();
                    if (nativeLocator != null) {
                        nativeLocator.setLocation(x, y, mCurrentLocation.mRadius, animate, mCurrentLocation.isInaccurate());
                    }
                }
            });
        }
    }

    /**
     * Explicitly show or hide the native locator.
     *
     * This does not effect logical states regarding whether location info has
     * been received or not.
     */
    private void setLocatorNativeVisibility(final boolean visible) {
        mMapControl.queueTask(new Runnable() {
            @Override
            public void run() {
                final NativeLocator nativeLocator = getNativeLocator();
                if (nativeLocator != null) {
                    nativeLocator.setVisible(visible);
                }
            }
        });
    }

    @Override
    protected ActivityComponentLifecycle getActivityComponentLifecycle() {
        return new ActivityComponentLifecycleAdapter() {
            @Override
            public void onActivityPostCreate(final Bundle savedInstanceState) {
                Context context = getContext();

                updateButtonVisibility();

                mLocationPin = new ModelOverlay(
                        "pin_my_location",
                        Overlay.OverlayProjection.ORTHOGRAPHIC,
                        context);
                mInaccurateLocationPin = new ModelOverlay(
                        "pin_my_location_grey",
                        Overlay.OverlayProjection.ORTHOGRAPHIC,
                        context);

                mDiscOverlay = new ModelOverlay(
                        "circle_of_uncertainty",
                        Overlay.OverlayProjection.PERSPECTIVE,
                        context);

                mMapControl.addMapLoadListener(new LocatorMapLoadListener());
            }

            @Override
            public void onActivityResume() {
                if (mMotionListener != null) {
                    assert getState() == LocatorState.ACTIVE;
                    if (!mMotionListener.activate()) {
                        setState(LocatorState.INACTIVE);
                        mMotionListener = null;
                    }
                }

                // The default source is reattached on resume and replays the last known fix. An
                // external source is left as it is, since setLocationSource and setLocatorEnabled
                // manage it.
                if (mLocationSource == null) {
                    refreshLocator();
                    mGeoLocation.addLocationListener(mLocationListener);
                }
            }

            @Override
            public void onActivityPause() {
                // Removed on every pause, so onActivityResume must add it back. setLocationSource
                // also adds or removes it, depending on whether an external source is set.
                mGeoLocation.removeLocationListener(mLocationListener);
                mHandler.removeCallbacks(mSetInactiveRunnable);

                if (mMotionListener != null) {
                    // mMotionListener is kept through the pause, so onActivityResume can try to
                    // reactivate it.
                    mMotionListener.cancel();
                }
            }

            @Override
            public void onActivityDestroy() {
                detachView();
                unregisterCameraListener();

                if (mNativeLocator != null) {
                    // Releases the native widget. A later getNativeLocator call would create it
                    // again if the overlays still exist.
                    mNativeLocator.removeLocator();
                    mNativeLocator = null;
                }
            }
        };
    }

    /**
     * Create a monitor to watch the progress of a glide.
     */
    private GlideMonitor createGlideMonitor(long glideId) {
        return new GlideMonitor(glideId, mMapControl, false, new GlideMonitor.GlideListener() {
            @Override
            public void onGlideChanged(GlideMonitor monitor) {
                // Non completed glide is a sign that the map is moving for some other reason, such as
                // a user gesture or an animator (some other uninvolved code has chosen to take over
                // the Glider). Bail out, keeping mMotionListener and state in sync.
                if (mMotionListener == monitor) {
                    setState(LocatorState.INACTIVE);
                    mMotionListener = null;
                }
            }

            @Override
            public void onGlideCompleted(GlideMonitor monitor) {
                // Register a listener to follow the user's location.
                if (mMotionListener == monitor && getState() == LocatorState.ACTIVE) {
                    registerCameraListener();
                }
            }
        });
    }

    /**
     * Listener for camera movement (other than locator glides and changes to the map that
     * result from location updates).
     *
     * After the completion of a glide to fit a location pin, future location updates will
     * automatically keep the locator in view. We move the locator button to the "inactive"
     * state if the user performs some camera action to explicitly move (or start a glide)
     * away from the current view.
     */
    private class MyMapCameraListener implements MapCameraMovementListener {
        @Override
        public void onCameraMoved(MapCameraInterface camera, Vector3d cameraPosition, boolean isAutomated) {
            // Automated moves and moves during a glide in progress are ignored. Only a free user
            // move while waiting or following drops the locator to INACTIVE.
            if (!isAutomated && !camera.isGliding()) {
                mHandler.post(mSetInactiveRunnable);
            }
        }

        @Override
        public void onCameraGlideStarted(MapCameraInterface camera, Glide glide) {
            // Any new glide, including one not started by the locator, ends waiting or following.
            // The change is posted to the UI thread because setState is restricted to it.
            mHandler.post(mSetInactiveRunnable);
        }
    }

    /**
     * Timeout that resets the locator button state from "waiting" to "inactive" if no location
     * is received within a certain time frame.
     */
    private final Runnable mSetInactiveRunnable = new Runnable() {
        @Override
        public void run() {
            // Neutralize re-post attempts in the queue
            mHandler.removeCallbacks(this);

            // Check if the wait has timed out.  Or, if we're glide following, stop that.
            setState(LocatorState.INACTIVE);
            // Also drops the glide monitor, keeping the ACTIVE/monitor invariant when the timeout
            // or a camera move ends following.
            mMotionListener = null;
        }
    };

    /**
     * Wrapper around geolocation objects. We use this opportunity to perform certain calculations
     * for rendering the locator (such as world projection).
     */
    private class LocationWrapper {
        final double mX;
        final double mY;
        final float mRadius;
        final Location mLocation;

        LocationWrapper(Location location) {
            final MapDescriptor map = mMapControl.getMapDescriptor();
            final double[] xy = mProjector.latLonTo3857World(location.getLatitude(), location.getLongitude());
            // Converts the accuracy radius from meters to world units using the map's scale
            // factor. mRadius is in world units, not meters.
            final float radius = location.getAccuracy() / map.getScaleFactor();

            // Final member variables must be assigned directly in the constructor.
            mX = xy[0];
            mY = xy[1];
            mRadius = radius;
            mLocation = location;
        }

        boolean sameLocation(LocationWrapper other) {
            return mX == other.mX && mY == other.mY;
        }

        long getAge() {
            return System.currentTimeMillis() - mLocation.getTime();
        }

        float distanceTo(LocationWrapper other) {
            return mLocation.distanceTo(other.mLocation);
        }

        boolean isInaccurate() {
            // A fix counts as inaccurate if it is too old or its accuracy radius is too large.
            // Because age is measured against the wall clock, the same fix can become inaccurate
            // later.
            return getAge() > mInaccurateThresholdMillis || mLocation.getAccuracy() > mInaccurateThresholdMeters;
        }
    }

    /**
     * Listener for the completion of map load initialization.
     */
    private class LocatorMapLoadListener extends MapControl.MapLoadListenerAdapter {
        @Override
        public void onMapLoadEnd(MapControl mapControl, boolean firstLoad) {
            // Check to see if we should automatically glide to a stored location.
            // Either wait for location services or move now depending on device's
            // existing information.
            if (getState() == LocatorState.WAITING) {
                // A request made before the map loaded is carried out now if a fix already exists.
                // Otherwise camera moves are watched while waiting.
                if (mCurrentLocation != null) {
                    doGlideToCurrentLocation();
                } else {
                    // Waiting on location services.
                    registerCameraListener();
                }
            }
        }
    }

    private static class LocationSourceChangedListener implements ILocationSourcePrimitive.OnLocationChangedListener {
        private final WeakReference<GeoLocation.GeoLocationListener> mListener;

        LocationSourceChangedListener(GeoLocation.GeoLocationListener listener) {
            // Held weakly, so an external source that keeps this listener does not keep the
            // manager alive.
            mListener = new WeakReference<GeoLocation.GeoLocationListener>(listener);
        }

        @Override
        public void onLocationChanged(Location location) {
            GeoLocation.GeoLocationListener listener = mListener.get();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    }

    private static class LocationSourceWrapper implements ILocationSourcePrimitive {
        private final ILocationSourcePrimitive mWrappedLocationSource;
        private boolean mActivated = false;

        LocationSourceWrapper(ILocationSourcePrimitive wrappedLocationSource) {
            mWrappedLocationSource = wrappedLocationSource;
        }

        @Override
        public void activate(ILocationSourcePrimitive.OnLocationChangedListener listener) {
            // Guards against double activate and deactivate calls. This matters because
            // setLocatorEnabled and setLocationSource can both call them.
            if (!mActivated) {
                mActivated = true;
                mWrappedLocationSource.activate(listener);
            }
        }

        @Override
        public void deactivate() {
            if (mActivated) {
                mWrappedLocationSource.deactivate();
                mActivated = false;
            }
        }
    }

    /**
     * Listener for updates to the device's location sensor.
     */
    private class MyGeoLocationListener implements GeoLocation.GeoLocationListener {

        @ThreadRestricted("UI")
        @Override
        public void onLocationChanged(Location location) {
            // The external change listener hears only about updates that arrive while the locator
            // is enabled. The internal state below is updated either way.
            if (mLocationChangeListener != null && mEnabled) {
                 mLocationChangeListener.onMyLocationChange(location);
            }
            // Cancel an active glide if the location has changed.
            LocationWrapper latestLocation = new LocationWrapper(location);
            // Any new position, even a small one, ends an in-progress glide or follow. The camera
            // was aimed at the old coordinates and is not retargeted here. The comparison uses
            // exact equality of the projected world x/y values.
            if (getState() == LocatorState.ACTIVE &&
                    (mCurrentLocation == null || !mCurrentLocation.sameLocation(latestLocation))) {
                setState(LocatorState.INACTIVE);
                // mMotionListener is not null-checked: the state is ACTIVE, and
                // doGlideToCurrentLocation only sets ACTIVE together with a non-null monitor, so
                // the two travel together. Setting ACTIVE any other way would make this throw.
                mMotionListener.cancel();
                mMotionListener = null;
            }
            boolean firstTime = mCurrentLocation == null;
            // Measured in meters on the raw Location objects, not in projected world units. The
            // first fix counts as distance 0 but is still treated as a jump (not animated) because
            // firstTime is true.
            float distance = mCurrentLocation == null ? 0 : mCurrentLocation.distanceTo(latestLocation);
            // Replaced before the first-fix handling below, so doGlideToCurrentLocation and
            // moveLocator see the new location.
            mCurrentLocation = latestLocation;

            if (firstTime) {
                // The first fix is the earliest point at which the native pin can be shown. It is
                // shown only when the locator is enabled.
                setLocatorNativeVisibility(mEnabled); // mEnabled will appropriately filter visibility.
                if (getState() == LocatorState.WAITING) {
                    doGlideToCurrentLocation();
                    if (mAnnounceOnLocationUpdate) {
                        mAnnounceOnLocationUpdate = false;
                        if (mButtonView != null) {
                            Accessibility.announceForAccessibility(mButtonView, mButtonView.getResources().getString(R.string.locator_announcement));
                        }
                    }
                }
            }
            // Animate the locator only for short moves from a previously known location.
            boolean animate = !firstTime && distance < MAX_GLIDE_METERS;
            moveLocator(mCurrentLocation.mX, mCurrentLocation.mY, animate);
        }

        @Override
        public void onProviderStateChanged(boolean networkEnabled, boolean gpsEnabled) {
            MapsLog.debug(TAG, "Location provider state changed to network:" + networkEnabled + ", gps:" + gpsEnabled);
            // With both providers off the locator goes to OFF and hides the pin. The stored
            // mCurrentLocation is kept, so re-enabling a provider can show it again at once.
            if (!networkEnabled && !gpsEnabled) {
                setLocatorNativeVisibility(false);
                setState(LocatorState.OFF);
            } else {
                // Previous location should still be valid.
                if (mCurrentLocation != null) {
                    setLocatorNativeVisibility(mEnabled); // mEnabled will filter visibility accordingly.
                    // A pending request made while no location was usable is completed now, using
                    // the retained location.
                    if (getState() == LocatorState.WAITING) {
                        doGlideToCurrentLocation();
                    }
                }
                // Re-enabling any provider moves OFF to INACTIVE. Other states, such as WAITING or
                // ACTIVE, are left untouched.
                if (getState() == LocatorState.OFF) {
                    setState(LocatorState.INACTIVE);
                }
            }
        }
    }

    /**
     * Change the camera listener registration state.
     *
     * Important: the locator module only listens for camera changes when it is
     * waiting for a location update or already listening for location updates
     * after completing a glide. When a glide is completed, a camera listener is
     * added as an indication that the locator is waiting on further location updates.
     */
    private void registerCameraListener() {
        if (!mCameraListenerRegistered) {
            MapCameraInterface camera = mMapControl.getCamera();
            if (camera != null) {
                camera.addMovementListener(mCameraListener);
                mCameraListenerRegistered = true;
            }
        }
    }

    /**
     * Change the camera listener registration state.  See the notes on registerCameraListener().
     */
    private void unregisterCameraListener() {
        if (mCameraListenerRegistered) {
            MapCameraInterface camera = mMapControl.getCamera();
            if (camera != null) {
                camera.removeMovementListener(mCameraListener);
                mCameraListenerRegistered = false;
            }
        }
    }
}

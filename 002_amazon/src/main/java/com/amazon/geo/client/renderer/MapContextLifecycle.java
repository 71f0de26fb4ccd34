package com.amazon.geo.client.renderer;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.amazon.client.framework.acf.ComponentizedContext;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.activity.ActivityComponentManager;
import com.amazon.client.framework.acf.activity.ActivityLifecycleManager;
import com.amazon.client.framework.acf.util.Preconditions;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.util.ViewUtils;
import com.amazon.geo.client.renderer.egl.GLSurfaceView;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetricsUtils;
import com.amazon.geo.mapsv2.MapEngine;
import com.amazon.geo.mapsv2.internal.ICameraUpdateFactoryDelegate;
import com.amazon.geo.mapsv2.internal.IMapViewDelegate;
import com.amazon.geo.mapsv2.metrics.LifecycleMetrics;
import com.amazon.geo.mapsv2.metrics.MapsApiMetricEvent;
import com.amazon.geo.mapsv2.metrics.MapsApiMetricTimer;
import com.amazon.geo.mapsv2.metrics.MapsApiMetricsFactory;
import com.amazon.geo.mapsv2.services.R;

/**
 * Abstract class which contains the bulk of the lifecycle and view creation code
 * for a map view. Extending ComponentizedContext gives access to the MapEngine
 * instance to retrieve the ICameraUpdateFactoryDelegate.
 */
public abstract class MapContextLifecycle extends ComponentizedContext
    implements IMapViewDelegate
{
    private static final String TAG = MapsLog.getTag(MapContextLifecycle.class);
    private final ActivityComponentManager mManager;

    private LifecycleState mLifecycleState = LifecycleState.UNINITIALIZED;
    private boolean mZOrderOnTop = false;


    private View mMapView;
    private View mZoomBar;
    private ImageView mZoomInButton;
    private ImageView mZoomOutButton;
    private View mOSMAttribution;

    private final MapsApiMetricsFactory mMetricsFactory;
    private final MapsApiMetricEvent mMetricEvent;
    private final MapsApiMetricTimer mTotalTimer;
    private final MapsApiMetricTimer mBackgroundTimer;
    private final MapsApiMetricTimer mForegroundTimer;

    public MapContextLifecycle(final Context context, final ActivityComponentManager manager) {
        super(context, manager);
        mManager = manager;

        // Metrics
        mMetricsFactory =
            Components.required(context, MapsApiMetricsFactory.class);
        mMetricEvent = mMetricsFactory.create();

        // Get the timers and make sure they are stopped
        mTotalTimer = MapsApiMetricTimer.createPaused();
        mBackgroundTimer = MapsApiMetricTimer.createPaused();
        mForegroundTimer = MapsApiMetricTimer.createPaused();
    }

    /**
     * Create and return the map view.
     *
     * @param zOrderOnTop
     *            Set to {@code true} to place the map's GL surface view on top of its window.
     * @return the map view to be added to the view hierarchy
     */
    public View createView(final boolean zOrderOnTop)
    {
        // Creating twice is rejected here, so the null check below always passes when
        // preconditions are enforced; recreateView only works after onDestroyView has cleared
        // mMapView.
        Preconditions.checkState(mMapView == null, "Should not try to create the view twice.");
        // Kept so recreateView can rebuild the view with the same z-order as the first request.
        mZOrderOnTop = zOrderOnTop;

        // Inflate the map view
        if (mMapView == null) {
            final LayoutInflater factory = LayoutInflater.from(this);
            mMapView = factory.inflate(R.layout.content_map, null);

            // Inflate the underlying surface view
            ViewStub stub =
                    (ViewStub) ((ViewGroup) mMapView).getChildAt(0);

            boolean hasHardwareAcceleration = hasHardwareAcceleration();

            // If running on API 16 or greater with hardware acceleration...
            if ((Build.VERSION.SDK_INT >= 16) && (hasHardwareAcceleration)) {
                stub.setLayoutResource(R.layout.mapview_texture);
            }
            else {
                // otherwise, fall back to SurfaceView
                stub.setLayoutResource(R.layout.mapview_surface);

                // Log fallback to surface view as info
                MapsLog.info(
                        TAG,
                        "Maps view falling back to surface view [platform: " + Build.VERSION.SDK_INT
                                + ", hardware accelerated: " + hasHardwareAcceleration + "]");
            }

            final View glSurfaceView = stub.inflate();

            // Z-order is applied only when the inflated view is a GLSurfaceView, so with the
            // texture layout the flag is kept but has no effect.
            if (mZOrderOnTop && (glSurfaceView instanceof GLSurfaceView)) {
                ((GLSurfaceView) glSurfaceView).setZOrderOnTop(true);
            }

            // Setup listeners on zoom bar
            mZoomBar = ViewUtils.findViewByTag(mMapView, R.string.zoom_bar_tag);
            // Looked up once and captured by both zoom listeners, so the buttons keep using the
            // factory from the time of creation.
            final ICameraUpdateFactoryDelegate cameraUpdateFactory =
                Components.required(this, MapEngine.class).getCameraUpdateFactory();

            mZoomInButton =
                (ImageView) ViewUtils.findViewByTag(mMapView,
                                                    R.string.zoomin_tag);
            mZoomInButton
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        getMap().animateCamera(
                            cameraUpdateFactory.zoomIn());
                    }
                });

            mZoomOutButton =
                (ImageView) ViewUtils.findViewByTag(mMapView,
                                                    R.string.zoomout_tag);
            mZoomOutButton
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        getMap().animateCamera(
                            cameraUpdateFactory.zoomOut());
                    }
                });

            mOSMAttribution = ViewUtils.findViewByTag(mMapView, R.string.osm_copyright_tag);
            mOSMAttribution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // NEW_TASK is set because startActivity is called on this context, which may
                    // not be an Activity.
                    final Intent openWithClientIntent =
                            new Intent(Intent.ACTION_VIEW);
                    openWithClientIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openWithClientIntent.setData(Uri
                        .parse(getString(R.string.osm_copyright_url)));
                    startActivity(openWithClientIntent);
                }
            });

            // The watermark is optional in the layout, so a missing view is tolerated here, unlike
            // the zoom and attribution views.
            boolean debugMode = KeyManagerMetricsUtils.isDebug(mMapView.getContext());
            if (debugMode) {
                final View debugWatermark = ViewUtils.findViewByTag(mMapView, R.string.debug_watermark_tag);
                if (debugWatermark != null) {
                    debugWatermark.setVisibility(View.VISIBLE);
                }

            }
        }

        return mMapView;
    }

    /**
     * Check whether the activity has hardware acceleration enabled.
     *
     * @return true if the activity has hardware acceleration enabled
     */
    private boolean hasHardwareAcceleration()
    {
        boolean hasHardwareAcceleration = false;
        // The window flag is checked first; the manifest flag for the activity is consulted only
        // when the window does not report acceleration.
        final Activity activity = Components.required(this, Activity.class);

        if (activity == null) {
            MapsLog.info(TAG, "Failed to retrieve Activity, assuming no hardware acceleration");
            return false;
        }

        // check window flags
        final Window window = activity.getWindow();
        if (window != null) {
            final int windowFlags = window.getAttributes().flags;
            hasHardwareAcceleration = (windowFlags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
        }

        // check activity flags if no hardware acceleration is indicated
        if (!hasHardwareAcceleration) {
            // A lookup failure leaves the result false, so the map falls back to the surface view
            // instead of failing.
            try {
                final ActivityInfo commonActivityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
                hasHardwareAcceleration = ((commonActivityInfo.flags & ActivityInfo.FLAG_HARDWARE_ACCELERATED) != 0);
            }
            catch (final PackageManager.NameNotFoundException e) {
                MapsLog.info(TAG, "Failed to retrieve ActivityInfo, assuming no hardware acceleration");
            }
        }

        return hasHardwareAcceleration;
    }

    /**
     * @return reference to the map view, or null if it has not been created or was destroyed
     * @see #createView(boolean)
     */
    @Override
    public View getView()
    {
        return mMapView;
    }

    /**
     * @return Returns {@code View} reference to the ZoomBar, or {@code null} if
     *         the map view has not been created.
     */
    public View getZoomBar()
    {
        return mZoomBar;
    }

    /**
     * @return Return a reference to the zoom-in ImageView, or {@code null} if the map view has not been created.
     */
    public ImageView getZoomInButton()
    {
        return mZoomInButton;
    }

    /**
     * @return Return a reference to the zoom-out ImageView, or {@code null} if the map view has not been created.
     */
    public ImageView getZoomOutButton()
    {
        return mZoomOutButton;
    }

    /**
     * Set the visibility of the OSM data attribution link that opens the copyright page.
     *
     * @param visibility one of View.VISIBLE, View.INVISIBLE, View.GONE
     */
    public void setOSMAttributionVisibility(final int visibility)
    {
        // Throws if called before createView, since mOSMAttribution is set only there;
        // onDestroyView leaves it set.
        mOSMAttribution.setVisibility(visibility);
    }

    @Override
    public void onCreate(final Bundle icicle) {
        // onCreate runs once per lifecycle; a second call is logged and ignored until onDestroy
        // resets the state to UNINITIALIZED.
        if (mLifecycleState != LifecycleState.UNINITIALIZED) {
            MapsLog.warn(TAG, "onCreate() already called for this lifecycle");
            return;
        }

        // Start the instrumentation timers
        mTotalTimer.resume();
        // Starts in background timing; onResume swaps to foreground so only one of the two runs at
        // a time.
        mBackgroundTimer.runExclusive(mForegroundTimer);
        mMetricEvent.incrementCounter(LifecycleMetrics.Counter.CREATE);

        // State is set before the component callbacks so isMapReady already returns true inside
        // createComponents, setUiListeners and onMapReady.
        mLifecycleState = LifecycleState.CREATED;

        // Switch to onCreate
        mManager.moveToActivityState(ActivityLifecycleManager.ActivityComponentLifecycleState.ACLS_CREATED);

        // Order matters: managers see the create, subclasses build components and listeners,
        // onMapReady fires, and only then post-create is delivered.
        mManager.onActivityCreate(icicle);

        createComponents(icicle);

        setUiListeners();

        // Notify that the map is valid
        onMapReady();

        mManager.onActivityPostCreate(icicle);

    }

    @Override
    public void onDestroy()
    {
        // Also catches a repeated onDestroy, since destroy resets the state to UNINITIALIZED.
        if (mLifecycleState == LifecycleState.UNINITIALIZED) {
            MapsLog.warn(TAG, "onDestroy() already called or lifecycle was never initialized");
            return;
        }

        // Timers are flushed before the managers are torn down so the final session time is
        // recorded.
        recordMetricsAndResetTimers();

        mLifecycleState = LifecycleState.UNINITIALIZED;

        mManager.onActivityDestroy();
        mManager.onDestroy();
    }

    /**
     * Drops the references to the views created by {@link #createView(boolean)}.
     */
    @Override
    public void onDestroyView()
    {
        /* Remove references to all views */
        mMapView = null;
        // mOSMAttribution is not cleared here and keeps pointing at the old view until createView
        // replaces it.
        mZoomBar = null;
        mZoomInButton = null;
        mZoomOutButton = null;
    }

    @Override
    public void resetActivity(Context activity) {
        mManager.resetActivity(activity);
    }

    /**
     * Recreates the map view with the previously requested z-order setting.
     *
     * @param context is ignored in this implementation
     * @return the {@code View} that the map renders on
     */
    @Override
    public View recreateView(Context context)
    {
        // The context argument is unused; createView inflates from this context.
        return createView(mZOrderOnTop);
    }

    @Override
    public void onLowMemory()
    {
        mManager.onActivityTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
    }

    @Override
    public void onPause() {
        // Only a resumed lifecycle can be paused; pausing from CREATED is logged and ignored.
        if (mLifecycleState != LifecycleState.RESUMED) {
            MapsLog.warn(TAG, "onPause() already called for this lifecycle");
            return;
        }

        recordMetricsAndResetTimers();
        // After flushing, total and background timing restart so the paused period is counted.
        MapsApiMetricTimer.restart(mTotalTimer, mBackgroundTimer);

        // Returns to CREATED rather than a separate paused state, which lets onResume run again.
        mLifecycleState = LifecycleState.CREATED;

        // Switch to onPause
        mManager.moveToActivityState(ActivityLifecycleManager.ActivityComponentLifecycleState.ACLS_PAUSED);
        mManager.onActivityPause();
    }

    @Override
    public void onResume() {
        // Allowed from CREATED and also from UNINITIALIZED, since only RESUMED is rejected.
        if (mLifecycleState == LifecycleState.RESUMED) {
            MapsLog.warn(TAG, "onResume() already called for this lifecycle");
            return;
        }

        // Foreground timing runs exclusively, stopping the background timer.
        mForegroundTimer.runExclusive(mBackgroundTimer);
        mMetricEvent.incrementCounter(LifecycleMetrics.Counter.RESUME);
        // Counts resumes per hour bucket in addition to the plain resume count.
        mMetricEvent.incrementCounter(LifecycleMetrics.HourCounter.getCurrent());

        mLifecycleState = LifecycleState.RESUMED;

        // Switch to onResume
        mManager.moveToActivityState(ActivityLifecycleManager.ActivityComponentLifecycleState.ACLS_RESTARTING);
        mManager.moveToActivityState(ActivityLifecycleManager.ActivityComponentLifecycleState.ACLS_RESTARTED);
        mManager.onActivityResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        mManager.onActivitySaveInstanceState(outState);
    }

    /**
     * @return True if onMapReady() has been called and false otherwise.
     */
    protected final boolean isMapReady()
    {
        // Relies on enum declaration order: every state declared at or after CREATED counts as
        // ready.
        return mLifecycleState.ordinal() >= LifecycleState.CREATED.ordinal();
    }

    /**
     * Record accumulated metrics values and reset the timers. This
     * method expects the metrics object and timers to be valid.
     */
    private void recordMetricsAndResetTimers()
    {
        // All three timers are paused first so the values read below do not change during
        // recording.
        MapsApiMetricTimer.pause(mTotalTimer, mForegroundTimer, mBackgroundTimer);
        mMetricEvent.accumulateTimer(LifecycleMetrics.Timer.TOTAL, mTotalTimer.getElapsedMillis());

        if (mForegroundTimer.hasElapsed()) {
            mMetricEvent.accumulateTimer(LifecycleMetrics.Timer.FOREGROUND, mForegroundTimer.getElapsedMillis());
        }

        if (mBackgroundTimer.hasElapsed()) {
            mMetricEvent.accumulateTimer(LifecycleMetrics.Timer.BACKGROUND, mBackgroundTimer.getElapsedMillis());
        }

        mMetricsFactory.record(mMetricEvent);

        // Resetting after record means each record call reports only the time since the previous
        // one.
        mTotalTimer.reset();
        mForegroundTimer.reset();
        mBackgroundTimer.reset();
    }

    protected abstract void createComponents(Bundle savedInstanceState);

    protected abstract void setUiListeners();

    /**
     * Called from onCreate() once the components have been created and the UI listeners set.
     */
    protected abstract void onMapReady();
}

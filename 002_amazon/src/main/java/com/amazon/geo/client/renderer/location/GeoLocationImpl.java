/*
 * Tracks the device's current location for registered listeners and switches which system location
 * providers feed it according to a requested accuracy. Callers add weakly held listeners. The
 * first listener registers GPS and/or network listeners plus a passive listener with the
 * LocationManager, and the last one removed unregisters them all. Each fix is judged by a
 * swappable fuser that keeps the current best location, and getMyLocation falls back to polling
 * every provider's last known location. Provider on/off state is cached in two flags. Those flags
 * are refreshed from the secure location-mode setting, the LocationManager, the app-ops location
 * permission and GPS status events, and each change is pushed to listeners through
 * PassiveListener.
 */
package com.amazon.geo.client.renderer.location;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.amazon.client.framework.acf.ActivityLifecycleCallbacksAdapter;
import com.amazon.client.framework.acf.ComponentBase;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.ListenerRegistrationComponent;
import com.amazon.client.framework.acf.Registrar;
import com.amazon.client.framework.acf.WeakRegistrar;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycle;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycleAdapter;
import com.amazon.client.framework.acf.activity.ActivityResultListener;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.util.LazyInitializer;
import com.amazon.geo.client.maps.MapsAppActivityInterface;
import com.amazon.geo.client.maps.SessionMetricsManagerInterface;
import com.amazon.geo.client.maps.util.MapsLog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Exposes the user's current location. Keep in mind that users can disable GPS on their device.
 */
@RegisteredComponent("amazon.geo.location")
public class GeoLocationImpl extends ComponentBase implements GeoLocation, GpsStatus.Listener {

    /** The name of the time to first fix timer. */
    public static final String TIME_TO_FIRST_FIX = "TimeToFirstFix";

    /**
     * Log tag used by every log call here; it is derived from the GeoLocation interface, not from
     * this class.
     */
    private static final String TAG = MapsLog.getTag(GeoLocation.class);

    /** Contains logic for filtering out location updates that aren't ready for the client. */
    private GeoLocationUpdateFuser mLocationFuser;

    /** Used to decide whether or not to activate location updates. */
    private volatile boolean mIsLocationEnabled = true;
    /**
     * Cached provider state, written only through PassiveListener's
     * onProviderEnabled/onProviderDisabled, which notifyProviderUpdate calls when a freshly
     * computed value differs from these.
     */
    private boolean mIsGpsEnabled;
    /**
     * Stays false, like the GPS flag, until the first findEnabledProviders call observes the
     * network provider as enabled.
     */
    private boolean mIsNetworkEnabled;

    /** Whether or not we've already registered with the system location manager. */
    private boolean mRegistered = false;

    /** A set of listeners to notify when a location update is received. */
    private final WeakRegistrar<GeoLocation.GeoLocationListener> mLocationListeners
            = new WeakRegistrar<GeoLocationListener>();

    /** Reused GpsStatus instance. */
    private GpsStatus status;

    /** Current num of satellites which have a lock. */
    private int mNumFixedSatellites = -1;

    /**
     * Holds the lifecycle callbacks chosen by the constructor and is told when this component is
     * registered or unregistered, which is when it attaches or detaches them.
     */
    private final ListenerRegistrationComponent mRegistrationHelper;

    /** Never retain a strong reference to an Activity or dialog*/
    private final Context mAppContext;
    /**
     * Optional component, so it may be null; time-to-first-fix is recorded only when it is
     * present.
     */
    private final SessionMetricsManagerInterface mMetricsManager;
    /**
     * Gates the verbose debug logging; the config flag it comes from is read once in the
     * constructor.
     */
    private final boolean mLoggingEnabled;

    /**
     * Minimum interval between updates for the high accuracy listener, in milliseconds; the
     * constructor multiplies the configured seconds by 1000, so a config of 2 becomes 2000.
     */
    private final int mUpdateMinTimeMSecsHigh;
    /**
     * Minimum update interval for the medium accuracy listener, in milliseconds.
     */
    private final int mUpdateMinTimeMSecsMedium;
    /**
     * Minimum update interval for the low accuracy (network) listener, in milliseconds.
     */
    private final int mUpdateMinTimeMSecsLow;
    /**
     * One distance threshold, in meters, shared by all three accuracy listeners.
     */
    private final int mUpdateMinDistMeters;

    /** Used for the default filter and desired accuracy settings. */
    private final GeoLocation.FilterMethod mFilterMethod;
    /** Used for the tbt filter settings. */
    private final GeoLocation.FilterMethod mTbtFilterMethod;

    /** Determines whether GPS or network is used, GPS has higher precision. */
    private final GeoLocation.Accuracy mDefaultAccuracy;
    /**
     * The accuracy currently requested; setAccuracy changes it and register() switches on it,
     * while mDefaultAccuracy keeps the configured value for setDefaultAccuracy.
     */
    private GeoLocation.Accuracy mDesiredAccuracy;

    /**
     * Resolves the LocationManager component on first use rather than in the constructor.
     */
    private final LazyInitializer<LocationManager> mLocationManager;


    // Listeners
    private final GenericLocationListener mHighListener;
    /**
     * Like the high listener it uses the GPS provider, but with the medium update interval.
     */
    private final GenericLocationListener mMediumListener;
    /**
     * The only accuracy listener on the network provider.
     */
    private final GenericLocationListener mLowListener;
    /**
     * Subscribed to the passive provider whenever register() runs; it carries the provider
     * enable/disable callbacks that keep the cached flags current.
     */
    private final GeoLocationImpl.PassiveListener mPassiveListener;
    /**
     * Null below API 19, where app ops are not consulted, so isBlacklisted then always returns
     * false.
     */
    private final AppOpsManager mAppOpsManager;
    /**
     * Null exactly when mAppOpsManager is null; it is passed to startWatchingMode in register()
     * and to stopWatchingMode in unregister().
     */
    private final AppOpsManager.OnOpChangedListener mAppOpsListener;
    /**
     * Registered with the LocationManager for GPS status events while registered; it holds this
     * object only weakly.
     */
    private final WeakGpsStatusListener mWeakStatusListener;



    /**
     * Field assignments here are order dependent: the update intervals and distance must be set
     * before the create*Listener calls read them, and setFilter runs while mLocationFuser is still
     * null, so it does not poll for a previous location.
     */
    @SuppressWarnings("Duplicates")
    @SuppressLint("InlinedApi")
    public GeoLocationImpl(Context context, GeoLocation.GeoLocationConfig glConfig,
                           GeoLocationUpdateFuser.GeoLocationUpdateFuserConfig glufConfig,
                           boolean applicationScoped) {
        // The super call must come first in Java, so the null check on the following line runs
        // after it.
        super(context);

        if (context == null) {
            throw new IllegalArgumentException("context cannot be null.");
        }
        mRegistrationHelper = new ListenerRegistrationComponent(this, context);
        // Application scope hooks into Application activity callbacks and component callbacks,
        // while activity scope uses the per-activity lifecycle and the activity result listener.
        if (applicationScoped) {
            mRegistrationHelper.add(getActivityLifecycleCallbacks());
            mRegistrationHelper.add(getComponentCallbacks());
        } else {
            mRegistrationHelper.add(getActivityComponentLifecycle());
            mRegistrationHelper.add(getActivityResultListener());
        }
        mAppContext = context.getApplicationContext();
        // Later lookups use the application context so this long-lived component does not pin an
        // activity.
        mMetricsManager = Components.optional(mAppContext, SessionMetricsManagerInterface.class);

        mIsLocationEnabled = glConfig.location_enabled;
        mLoggingEnabled = glConfig.location_enable_logging;

        // Convert seconds to milliseconds
        mUpdateMinTimeMSecsHigh = glConfig.location_update_min_time_sec_high * 1000;
        mUpdateMinTimeMSecsMedium = glConfig.location_update_min_time_sec_medium * 1000;
        mUpdateMinTimeMSecsLow = glConfig.location_update_min_time_sec_low * 1000;
        mUpdateMinDistMeters = glConfig.location_update_min_dist_meters;

        // Fuser
        mFilterMethod = Enum.valueOf(GeoLocation.FilterMethod.class, glConfig.location_filter_method);
        // Enum.valueOf throws IllegalArgumentException when the configured string does not exactly
        // match a constant name, and that exception propagates out of the constructor.
        mTbtFilterMethod = Enum.valueOf(GeoLocation.FilterMethod.class,
                glConfig.location_tbt_filter_method);

        // Desired accuracy
        mDefaultAccuracy = Enum.valueOf(
                GeoLocation.Accuracy.class, glConfig.location_desired_accuracy);
        // Requested accuracy starts at the configured default until setAccuracy changes it.
        mDesiredAccuracy = mDefaultAccuracy;

        // The factory captures mAppContext, which has already been assigned, so the first get()
        // can resolve the LocationManager.
        mLocationManager = new LazyInitializer<LocationManager>(
                new LazyInitializer.LazyFactory<LocationManager>() {
                    // Called lazily by the initializer; the params argument is ignored.
                    @Override
                    public LocationManager createInstance(Object... params) {
                        // Components.required is used here, in contrast to the optional lookups
                        // elsewhere in this class.
                        return Components.required(mAppContext, LocationManager.class);
                    }
                });

        // Builds the initial fuser from the configured default method before any listener exists.
        setFilter(mFilterMethod, glufConfig);
        mHighListener = createHighAccuracyListener();
        mMediumListener = createMediumAccuracyListener();
        mLowListener = createLowAccuracyListener();
        mPassiveListener = createPassiveListener();

        // App ops (OPSTR_FINE_LOCATION, checkOpNoThrow, the OnOpChangedListener) are used only on
        // API 19 and later.
        if (Build.VERSION.SDK_INT >= 19) {
            mAppOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            mAppOpsListener = new AppOpsListener(this);
        } else {
            mAppOpsListener = null;
            mAppOpsManager = null;
        }
        // Created last, and it holds this instance weakly.
        mWeakStatusListener = new WeakGpsStatusListener(this);
    }

    /**
     * Convenience constructor that always builds an application-scoped instance.
     */
    @SuppressWarnings("unused")
    public GeoLocationImpl(
            Context context,
            GeoLocationConfig glConfig,
            GeoLocationUpdateFuser.GeoLocationUpdateFuserConfig glufConfig) {
        this(context, glConfig, glufConfig, true);
    }

    /**
     * Forwards registration so the helper can attach the callbacks chosen in the constructor.
     */
    @Override
    protected void onComponentRegistered(String componentName) {
        mRegistrationHelper.onComponentRegistered(componentName);
    }

    /**
     * Forwards unregistration so the helper can detach those callbacks.
     */
    @Override
    protected void onComponentUnregistered(String componentName) {
        mRegistrationHelper.onComponentUnregistered(componentName);
    }

    // Meant to be Overridden
    protected ComponentCallbacks2 getComponentCallbacks() {
        // Returns null here; subclasses may return real callbacks for application scope.
        return null;
    }

    /**
     * Used for application scope: it refreshes the fuser on every activity resume and reports
     * listeners that outlive a maps activity.
     */
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return new ActivityLifecycleCallbacksAdapter() {

            @Override
            public void onActivityResumed(Activity activity) {
                // Offers every provider's last known location to the fuser so a stale or empty
                // current location is refreshed; the returned value is ignored.
                findBestLastKnownLocation();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Only activities implementing MapsAppActivityInterface are checked, and a
                // listener still registered when one stops is treated as a leak.
                if (activity instanceof MapsAppActivityInterface) {
                    if (mLocationListeners.size() != 0) {
                        MapsLog.errorFile(TAG, true,
                                "Number of listeners on stop: " + mLocationListeners.size(), null);
                        // Logs each remaining listener's class name to identify which one was not
                        // removed.
                        for (GeoLocation.GeoLocationListener offender: mLocationListeners) {
                            MapsLog.errorFile(TAG, true, "Offender: "
                                    + offender.getClass().getCanonicalName(), null);
                        }
                    }
                }
            }
        };
    }

    /**
     * Used for activity scope, tying registration to a single activity's resume and destroy
     * events.
     */
    protected ActivityComponentLifecycle getActivityComponentLifecycle() {
        return new ActivityComponentLifecycleAdapter() {
            @Override
            public void onActivityResume() {
                //Note: Enabledness isn't handled on resume, but on add/remove listeners
                if (isEnabled()) {
                    // The poll is skipped while location is disabled so no provider is queried.
                    findBestLastKnownLocation();
                }
            }

            @Override
            public void onActivityDestroy() {
                // If any listeners remain when the activity is destroyed, warn about it
                // and still try to clean up.
                if (mLocationListeners.size() != 0) {
                    MapsLog.warn(
                            TAG,
                            "Number of location listeners on destroy: "
                                    + mLocationListeners.size());
                    // Clearing first leaves zero listeners, so unregister() drops every system
                    // subscription and the app-ops watch.
                    mLocationListeners.clear();
                    unregister();
                }
            }
        };
    }

    /**
     * Returns null here; subclasses may supply an activity result listener.
     */
    protected ActivityResultListener getActivityResultListener() {
        return null;
    }

    /**
     * Sets the filter used to fuse location updates.
     *
     * @param filterMethod The filter method to apply.
     * @param config The config to use when creating the method.
     */
    @Override
    @SuppressWarnings("Duplicates")
    public void setFilter(GeoLocation.FilterMethod filterMethod,
                          GeoLocationUpdateFuser.GeoLocationUpdateFuserConfig config){
        // Swapping fusers would otherwise lose the current fix; it is captured and offered to the
        // replacement below.
        Location lastLocation = null;

        // The fuser is null only during construction, when there is no previous location to carry
        // over.
        if (mLocationFuser != null) {
            // getMyLocation may itself poll all providers if the old fuser holds no location.
            lastLocation = getMyLocation();
        }

        // Each method gets its own fuser class; only SMOOTH uses the distance tolerance, and any
        // constant not listed falls to the simple fuser.
        switch (filterMethod) {
            case NONE:
                mLocationFuser = new GeoLocationUpdateFuserNone(config.loggingEnabled);
                break;
            case GPS_ONLY:
                mLocationFuser = new GeoLocationUpdateFuserGPSOnly(config.loggingEnabled);
                break;
            case NETWORK_ONLY:
                mLocationFuser = new GeoLocationUpdateFuserNetworkOnly(config.loggingEnabled);
                break;
            case AOSP_SAMPLE:
                mLocationFuser = new GeoLocationUpdateFuserAOSP(config.loggingEnabled);
                break;
            case SMOOTH:
                mLocationFuser = new GeoLocationUpdateFuserSmooth(config.loggingEnabled,
                        config.smooth_dist_tolerance_meters,
                        config.smooth_acc_tolerance_meters,
                        config.smooth_stale_secs,
                        config.smooth_valid_acc_meters);
                break;
            default:
                mLocationFuser = new GeoLocationUpdateFuserSimple(config.loggingEnabled,
                        config.smooth_acc_tolerance_meters,
                        config.smooth_stale_secs,
                        config.smooth_valid_acc_meters);
                break;
        }

        // Seeds the new fuser with the carried-over location, which is null on the first call from
        // the constructor.
        mLocationFuser.offerNewCurrentLocation(lastLocation);

        MapsLog.debugFile(TAG, mLoggingEnabled,
                "setFilter called, new Fuser: " +
                        mLocationFuser.getClass().getCanonicalName());
    }

    /**
     * Rebuilds the fuser with the configured default method and the given config.
     */
    @Override
    public final void setDefaultFilter(GeoLocationUpdateFuser.GeoLocationUpdateFuserConfig config) {
        setFilter(mFilterMethod, config);
    }

    /**
     * Rebuilds the fuser with the separately configured tbt method.
     */
    @Override
    public final void setTbtFilter(GeoLocationUpdateFuser.GeoLocationUpdateFuserConfig config) {
        setFilter(mTbtFilterMethod, config);
    }

    @Override
    public GeoLocationUpdateFuser getFuser() {
        return mLocationFuser;
    }

    @Override
    public boolean isLoggingEnabled() {
        return mLoggingEnabled;
    }

    /** Register or unregister when switching between accuracy modes */
    @Override
    @SuppressWarnings("Duplicates")
    public void setAccuracy(GeoLocation.Accuracy accuracy) {
        // A repeated accuracy is logged but causes no re-registration.
        MapsLog.debugFile(TAG, mLoggingEnabled, "setAccuracy: " + accuracy);

        // Comparing first means a repeated call neither drops nor re-creates the system
        // subscriptions.
        if (mDesiredAccuracy != accuracy) {
            mDesiredAccuracy = accuracy;
            // This will force an update to the gps system update frequency
            mRegistered = false;
            // Re-registration only happens when updates are wanted; otherwise the new accuracy
            // takes effect on the next register().
            if (mIsLocationEnabled && mLocationListeners.size() > 0) {
                register();
            }
        }
    }

    /**
     * Restores the accuracy read from config at construction.
     */
    @Override
    public final void setDefaultAccuracy() {
        setAccuracy(mDefaultAccuracy);
    }

    /**
     * Returns the requested accuracy, which is not a guarantee that the matching provider is
     * registered or enabled.
     */
    @Override
    public GeoLocation.Accuracy getAccuracy() {
        return mDesiredAccuracy;
    }

    /**
     * Adds a listener for location updates. If the listener is the first to be added, will
     * register with the location manager. Listeners have Weak references to avoid causing
     * leaks if a listener doesn't unregister properly.
     *
     * @param listener The listener to add.
     */
    @Override
    @ThreadRestricted("UI")
    public void addLocationListener(GeoLocation.GeoLocationListener listener) {
        // While location is disabled the listener is only stored; it learns provider state when
        // enableMyLocation runs.
        if (mIsLocationEnabled) {
            if (!mRegistered) {
                register();
            }
            // The new listener receives the current provider state and location directly, since it
            // is added to the registrar only after these calls.
            listener.onProviderStateChanged(mIsNetworkEnabled, mIsGpsEnabled);
            Location currentLocation = getMyLocation();
            if (currentLocation != null) {
                listener.onLocationChanged(currentLocation);
            }
        }
        mLocationListeners.add(listener);
    }

    /**
     * Removing a listener that was never added still calls unregister() when the registrar is
     * empty.
     */
    @Override
    public void removeLocationListener(GeoLocation.GeoLocationListener listener) {
        mLocationListeners.remove(listener);
        if (mLocationListeners.size() == 0) {
            unregister();
        }
    }

    /**
     * Provider state is refreshed only while location is enabled; when disabled the result is
     * false whatever the cached flags say.
     */
    @Override
    public boolean isCurrentLocationEnabled() {
        if (mIsLocationEnabled) {
            findEnabledProviders();
        }
        return mIsLocationEnabled && (mIsGpsEnabled || mIsNetworkEnabled);
    }

    /**
     * Re-evaluates the providers before answering, which may also push a state change to
     * listeners.
     */
    @Override
    public boolean isGPSEnabled() {
        findEnabledProviders();
        return mIsGpsEnabled;
    }

    /**
     * Like isGPSEnabled, this refreshes the cached flags first.
     */
    @Override
    public boolean isNetworkEnabled() {
        findEnabledProviders();
        return mIsNetworkEnabled;
    }

    /**
     * Returns false when no WifiManager component is available.
     */
    @Override
    @SuppressWarnings("unused")
    public boolean isWifiEnabled() {
        WifiManager wifiManager = Components.optional(mAppContext, WifiManager.class);
        return wifiManager == null ? false : wifiManager.isWifiEnabled();
    }

    /**
     * Reports whether fine location access has been denied through app ops, which settings alone
     * would not show.
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    protected boolean isBlacklisted() {
        if (mAppOpsManager != null) {
            String pkg = getApplicationContext().getPackageName();
            try {
                ApplicationInfo ai = getContext().getPackageManager()
                        .getApplicationInfo(pkg, 0);
                // The op is checked for the application's own uid and package, and checkOpNoThrow
                // returns a mode instead of throwing.
                int mode = mAppOpsManager.checkOpNoThrow
                        (AppOpsManager.OPSTR_FINE_LOCATION, ai.uid, pkg);

                // MODE_IGNORED and MODE_ERRORED count as denied; any other mode counts as allowed.
                return mode == AppOpsManager.MODE_IGNORED
                        || mode == AppOpsManager.MODE_ERRORED;
            } catch (PackageManager.NameNotFoundException e) {
                MapsLog.error(TAG, "Failed to retrieve application info", e);
            } catch (SecurityException e) {
                MapsLog.warn(TAG, "No permission to check operation for LBS blacklisting");
            }

        }

        // Reached below API 19 and after either caught exception, so those cases are treated as
        // not blacklisted.
        return false;
    }

    /**
     * Same lookup as getMyLocation, wrapped in a GeoPoint, or null when no location is known.
     */
    @Override
    public GeoPoint getMyLocationGeoPoint() {
        Location loc = getMyLocation();
        return loc == null ? null : new GeoPoint(loc);
    }

    /**
     * Prefers the fuser's current location and falls back to polling all providers; this relies on
     * the fuser set in the constructor.
     */
    @Override
    public Location getMyLocation() {
        Location location = mLocationFuser.getCurrentLocation();
        if (location == null) {
            location = findBestLastKnownLocation();
        }
        return location;
    }

    /** Enables location and registers for updates if any listeners are present. */
    @Override
    public final boolean enableMyLocation() {
        // Enabling always succeeds without listeners; with listeners the result is whether
        // register() ends up registered.
        mIsLocationEnabled = true;
        boolean result;
        if (mLocationListeners.size() > 0) {
            result = register();
            // Every existing listener is told the freshly computed provider state, since listeners
            // added while disabled did not receive it.
            for (GeoLocation.GeoLocationListener listener : mLocationListeners) {
                listener.onProviderStateChanged(mIsNetworkEnabled, mIsGpsEnabled);
            }
        } else {
            result = mIsLocationEnabled;
        }
        return result;
    }

    /** Disables location and unregisters from updates. */
    @Override
    public final void disableMyLocation() {
        // Listeners stay in the registrar and are told both providers are off, so a later
        // enableMyLocation resumes them.
        mIsLocationEnabled = false;
        unregister();
        for (GeoLocation.GeoLocationListener listener : mLocationListeners) {
            listener.onProviderStateChanged(false, false);
        }
    }

    @Override
    public boolean isEnabled() {
        return mIsLocationEnabled;
    }

    /**
     * Handles GPS status events delivered through mWeakStatusListener while registered.
     */
    @Override
    public void onGpsStatusChanged(int event) {
        switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
                MapsLog.infoFile(TAG, true, "GPS system has started");
                /* If the user has turned off network location, but just turned GPS on,
                go ahead and poll for it since the event notification will not be sent from
                the location manager */
                findEnabledProviders();
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                MapsLog.warnFile(TAG, true, "GPS system has stopped");
                /* If the user has turned off GPS, but just turned network location on,
                go ahead and poll for it since the event notification will not be sent from
                the location manager */
                findEnabledProviders();
                break;
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                // Passing the previous status lets the LocationManager refill that object instead
                // of allocating a new one.
                status = getLocationManager().getGpsStatus(status);
                if (mMetricsManager != null) {
                    // Time to first fix is recorded as a timer only when the metrics manager is
                    // present.
                    mMetricsManager.addTimer(
                            TIME_TO_FIRST_FIX, status.getTimeToFirstFix());
                }

                MapsLog.infoFile(TAG, true, "GPS fixed, time to start: " +
                        status
                                .getTimeToFirstFix());
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                // Satellites are counted only when logging is enabled, though the status is
                // fetched on every event.
                status = getLocationManager().getGpsStatus(status);
                if (mLoggingEnabled) {
                    int fixedSatellites = 0;
                    Iterable<GpsSatellite> sats = status.getSatellites();
                    for (GpsSatellite sat : sats) {
                        if (sat.usedInFix()) {
                            fixedSatellites++;
                        }
                    }
                    // mNumFixedSatellites starts at -1, so the first sample is only recorded; the
                    // message is logged only on a change from exactly 0 to more than 0, for
                    // example 0 then 4.
                    if (fixedSatellites != mNumFixedSatellites) {
                        if (fixedSatellites > 0 && mNumFixedSatellites == 0) {
                            MapsLog.debugFile(TAG, mLoggingEnabled,
                                    "Number of fixed satellites now greater than zero [" +
                                    fixedSatellites +
                            " total]");
                        }
                        mNumFixedSatellites = fixedSatellites;
                    }
                }
                break;
            default:
                // no impl
                break;
        }
    }

    /**
     * Register all our listeners with the location manager based on the provided priority.
     *
     * @return true if the location manager is registered for the given accuracy.
     */
    @SuppressWarnings("Duplicates")
    @SuppressLint({"InlinedApi", "NewApi"})
    protected boolean register() {
        // The app-ops watch is started on every call, including when already registered, so
        // permission changes trigger findEnabledProviders.
        if (mAppOpsManager != null) {
            mAppOpsManager.startWatchingMode(AppOpsManager.OPSTR_FINE_LOCATION,
                    getContext().getPackageName(), mAppOpsListener);
        }
        // Refreshing provider flags first means listeners hear the current state even if
        // registration then fails.
        findEnabledProviders();

        if (mRegistered) {
            MapsLog.debugFile(TAG, mLoggingEnabled, "Already registered for location updates.");
        } else {
            MapsLog.debugFile(TAG, mLoggingEnabled,
                    "Registering for location updates, desired accuracy: " + mDesiredAccuracy);
            LocationManager locationManager = getLocationManager();
            // Captured before the accuracy listeners register so the last fix can be replayed to
            // them straight away.
            Location loc = getMyLocation();
            mPassiveListener.register();

            // HIGH uses only the GPS listener; MEDIUM uses GPS and network together so either
            // provider can deliver; LOW uses only network; listeners for other levels are removed.
            switch (mDesiredAccuracy) {
                case HIGH:
                    mRegistered = mHighListener.register(locationManager);
                    mMediumListener.unregister();
                    mLowListener.unregister();
                    if (loc != null) {
                        mHighListener.onLocationChanged(loc);
                    }

                    break;
                case MEDIUM:
                    // Here we anticipate network location might not be available
                    mRegistered = mMediumListener.register(locationManager);
                    // The OR makes MEDIUM count as registered when either the GPS or the network
                    // listener succeeds.
                    mRegistered |= mLowListener.register(locationManager);
                    mHighListener.unregister();
                    if (loc != null) {
                        mMediumListener.onLocationChanged(loc);
                        mLowListener.onLocationChanged(loc);
                    }

                    break;
                case LOW:
                    // No need to anticipate high or medium gps isn't available
                    mRegistered = mLowListener.register(locationManager);
                    mHighListener.unregister();
                    mMediumListener.unregister();
                    if (loc != null) {
                        mLowListener.onLocationChanged(loc);
                    }

                    break;
                default:
                    break;
            }

            // The GPS status listener is added only after a successful registration, and
            // unregister() removes it.
            if (mRegistered) {
                getLocationManager().addGpsStatusListener(mWeakStatusListener);
            }
        }

        // Reached both after a failed attempt and when a previous registration had failed; returns
        // the flag so callers see the outcome.
        if (!mRegistered) {
            MapsLog.debugFile(TAG, mLoggingEnabled, "Failed to register for location updates.");
        }

        return mRegistered;
    }

    @SuppressLint("NewApi")
    protected void unregister() {
        MapsLog.debugFile(TAG, mLoggingEnabled, "GeoLocation is unregistering");
        mHighListener.unregister();
        mMediumListener.unregister();
        mLowListener.unregister();
        mPassiveListener.unregister();
        getLocationManager().removeGpsStatusListener(mWeakStatusListener);

        mRegistered = false;
        if (mAppOpsManager != null) {
            mAppOpsManager.stopWatchingMode(mAppOpsListener);
        }
    }

    /**
     * Returns the lazily resolved LocationManager; the first call triggers the component lookup.
     */
    protected LocationManager getLocationManager() {
        return mLocationManager.get();
    }

    /**
     * Find and return the all providers last known location, which can be retrieved from cache.
     * Return null if the location isn't meeting set criteria.
     *
     * @return  The last know location if it fits given criteria, otherwise null.
     */
    private Location findBestLastKnownLocation() {
        // Stays null only when the fuser has not been created yet.
        Location location = null;

        if (mLocationFuser != null){
            LocationManager locationManager = mLocationManager.get();
            // Every provider is queried, including ones that are disabled, and the fuser decides
            // which last known location becomes current.
            List<String> providers = locationManager.getAllProviders();

            for (String provider : providers) {
                try {
                    Location lastKnown = locationManager.getLastKnownLocation(provider);
                    // The fuser is offered each provider's location in turn, including ones that
                    // may be null.
                    mLocationFuser.offerNewCurrentLocation(lastKnown);
                } catch (SecurityException e) {
                    // A provider refused by permission is skipped and the loop continues with the
                    // rest.
                    MapsLog.errorFile(TAG, true,
                            "Failed to retrieve last known location from provider "
                                    + provider + " due to security restriction.", e);
                }
            }

            // Returns whatever the fuser now holds, which may be a location it already had before
            // this poll.
            location = mLocationFuser.getCurrentLocation();
        }

        return location;
    }

    /** Using a blacklist, find out whether the location providers are enabled */
    @SuppressWarnings("Duplicates")
    @SuppressLint("InlinedApi")
    protected void findEnabledProviders() {
        // A blacklisted app reports both providers as off without reading any setting.
        boolean isBlacklisted = isBlacklisted();

        boolean gps = false;
        boolean network = false;

        if (!isBlacklisted) {
            // On API 19+ read the secure location mode setting, otherwise ask the location manager
            boolean checkLocationManager = true;
            if (Build.VERSION.SDK_INT >= 19) {
                // KK or later
                try {
                    int mode = Settings.Secure.getInt(
                            getContext().getContentResolver(),
                            Settings.Secure.LOCATION_MODE);

                    MapsLog.debugFile(TAG, isLoggingEnabled(), "Secure settings location mode: " + mode);

                    checkLocationManager = false;
                    // Battery saving means network only, high accuracy means both, sensors only
                    // means GPS only, and off means neither.
                    switch (mode) {
                        case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                            network = true;
                            break;
                        case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                            gps = true;
                            network = true;
                            break;
                        case Settings.Secure.LOCATION_MODE_OFF:
                            break;
                        case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                            gps = true;
                            break;
                        default:
                            MapsLog.warnFile(TAG, "Unknown mode for Settings.Secure.LOCATION_MODE: " +
                                    mode);
                            // An unrecognised mode falls back to asking the LocationManager for
                            // each provider.
                            checkLocationManager = true;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    // checkLocationManager is still true here, so a missing setting also falls
                    // back to the LocationManager.
                    MapsLog.warnFile(TAG, "Setting not found for Settings.Secure.LOCATION_MODE");
                }
            }

            if (checkLocationManager) {
                LocationManager lm = getLocationManager();
                gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
        } else {
            MapsLog.warn(TAG, "Blacklisted from location access");
        }

        // Always called, even when blacklisted, so listeners learn when access is lost.
        notifyProviderUpdate(network, gps);
    }

    /**
     * Each flag is compared with the cached one and only a real change is routed through
     * PassiveListener, which updates the flag and notifies listeners; unchanged state sends
     * nothing.
     */
    protected void notifyProviderUpdate(boolean networkEnabled, boolean gpsEnabled) {
        if (mIsNetworkEnabled != networkEnabled) {
            if (networkEnabled) {
                mPassiveListener.onProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } else {
                mPassiveListener.onProviderDisabled(LocationManager.NETWORK_PROVIDER);
            }
        }

        if (mIsGpsEnabled != gpsEnabled) {
            if (gpsEnabled) {
                mPassiveListener.onProviderEnabled(LocationManager.GPS_PROVIDER);
            } else {
                mPassiveListener.onProviderDisabled(LocationManager.GPS_PROVIDER);
            }
        }

        // Logged after the callbacks above, so it shows the updated values.
        MapsLog.debug(TAG, mLoggingEnabled, "gps enabled:" + mIsGpsEnabled +
                ", network enabled:" + mIsNetworkEnabled);
    }

    /**
     * Exposes the listener set with the Registrar type.
     */
    protected Registrar< GeoLocation.GeoLocationListener> getLocationListeners() {
        return mLocationListeners;
    }

    /**
     * Creates the GPS listener for HIGH, using the high interval and the shared distance
     * threshold.
     */
    protected GenericLocationListener createHighAccuracyListener() {
        return new GenericLocationListener(
                this,
                mLocationListeners,
                GeoLocation.Accuracy.HIGH,
                LocationManager.GPS_PROVIDER,
                mUpdateMinTimeMSecsHigh,
                mUpdateMinDistMeters);
    }

    /**
     * Creates the second GPS listener, used for MEDIUM with the medium interval.
     */
    protected GenericLocationListener createMediumAccuracyListener() {
        return new GenericLocationListener(
                this,
                mLocationListeners,
                GeoLocation.Accuracy.MEDIUM,
                LocationManager.GPS_PROVIDER,
                mUpdateMinTimeMSecsMedium,
                mUpdateMinDistMeters);
    }

    /**
     * Creates the network listener used for LOW and, together with the medium one, for MEDIUM.
     */
    protected GenericLocationListener createLowAccuracyListener() {
        return new GenericLocationListener(
                this,
                mLocationListeners,
                GeoLocation.Accuracy.LOW,
                LocationManager.NETWORK_PROVIDER,
                mUpdateMinTimeMSecsLow,
                mUpdateMinDistMeters);
    }

    protected GeoLocationImpl.PassiveListener createPassiveListener() {
        return new GeoLocationImpl.PassiveListener();
    }

    /**
     * Lets the LocationManager hold only a weak reference to this object; once the target is
     * collected, events are silently dropped.
     */
    private static class WeakGpsStatusListener implements GpsStatus.Listener {
        private WeakReference<GpsStatus.Listener> mWrapped;

        public WeakGpsStatusListener(GpsStatus.Listener wrapped){
            mWrapped = new WeakReference<GpsStatus.Listener>(wrapped);
        }

        @Override
        public void onGpsStatusChanged(int event) {
            GpsStatus.Listener listener = mWrapped.get();
            if (listener != null) {
                listener.onGpsStatusChanged(event);
            }
        }
    }

    /**
     * Re-evaluates providers when any watched app op changes, holding this object weakly so the
     * AppOpsManager registration does not keep it alive.
     */
    @TargetApi(19)
    private static class AppOpsListener implements AppOpsManager.OnOpChangedListener {
        private final WeakReference<GeoLocationImpl> mOuter;

        public AppOpsListener(GeoLocationImpl outer){
            mOuter = new WeakReference<GeoLocationImpl>(outer);
        }

        @Override
        public void onOpChanged(String op, String packageName) {
            GeoLocationImpl outer = mOuter.get();
            if (outer != null){
                // The changed op and package are not inspected; any change triggers a full
                // re-check.
                outer.findEnabledProviders();
            }
        }
    }

    /**
     * Listens on the passive provider so provider enable, disable and status callbacks arrive; it
     * also updates the cached flags and re-registers accuracy listeners when a provider comes
     * back.
     */
    protected class PassiveListener implements LocationListener {

        private final WeakLocationListener mWeakWrapper;

        public PassiveListener(){
            mWeakWrapper = new WeakLocationListener(this);
        }

        /**
         * Zero time and zero distance ask for every passive update; a missing permission is logged
         * instead of thrown.
         */
        public final void register(){
            try {
                getLocationManager().requestLocationUpdates(
                        LocationManager.PASSIVE_PROVIDER,
                        0,
                        0,
                        mWeakWrapper);
            } catch (SecurityException se) {
                MapsLog.errorFile(TAG, true,
                        "No permissions for location manger updates.", se);
            }
        }

        /**
         * Removes the passive subscription; a SecurityException is logged rather than propagated.
         */
        public final void unregister(){
            try {
                getLocationManager().removeUpdates(mWeakWrapper);
            } catch (SecurityException se) {
                MapsLog.errorFile(TAG, true,
                        "No permissions for location manger updates.", se);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            // no impl
        }

        @Override
        public void onProviderDisabled(String provider) {
            MapsLog.debugFile(TAG, mLoggingEnabled, "onProviderDisabled: " + provider);
            if (LocationManager.GPS_PROVIDER.equals(provider)) {
                mIsGpsEnabled = false;
            } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
                mIsNetworkEnabled = false;
            }

            // Every listener is notified with both flags, even if the disabled provider was
            // neither GPS nor network.
            for (GeoLocation.GeoLocationListener listener : mLocationListeners) {
                listener.onProviderStateChanged(mIsNetworkEnabled, mIsGpsEnabled);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            MapsLog.debugFile(TAG, mLoggingEnabled, "onProviderEnabled: " + provider);
            // Accuracy listeners are re-registered only while location is enabled and someone is
            // listening.
            boolean active = mIsLocationEnabled && mLocationListeners.size() > 0;
            if (LocationManager.GPS_PROVIDER.equals(provider)) {
                mIsGpsEnabled = true;
                // A returning GPS provider re-registers the high listener for HIGH or the medium
                // listener for MEDIUM, and nothing for LOW.
                if (active && mDesiredAccuracy == GeoLocation.Accuracy.HIGH) {
                    mHighListener.register(getLocationManager());
                } else if (active && mDesiredAccuracy == GeoLocation.Accuracy.MEDIUM) {
                    mMediumListener.register(getLocationManager());
                }
            } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
                mIsNetworkEnabled = true;
                if (active && mDesiredAccuracy != GeoLocation.Accuracy.HIGH) {
                    // High accuracy and medium accuracy are both gps, but
                    // low accuracy is the network provider
                    mLowListener.register(getLocationManager());
                }
            }

            for (GeoLocation.GeoLocationListener listener : mLocationListeners) {
                listener.onProviderStateChanged(mIsNetworkEnabled, mIsGpsEnabled);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            MapsLog.debugFile(TAG, mLoggingEnabled, "onStatusChanged: " + provider + " " + status);
            findEnabledProviders();
        }
    }
}

/*
 * Decides whether live traffic is shown on a map and relays traffic incidents between the map's
 * notification center and Java listeners. A nested control panel combines the user's request, two
 * resource flags, tileset support and app-mode compatibility into one on/off state. It saves the
 * user's request in SharedPreferences, and on a change it posts MAP_TRAFFIC_SET and starts or
 * stops a metrics session. Incident notifications arrive through one observer that decodes their
 * blobs, updates an id-keyed map by adding, removing, clearing or verifying entries, and forwards
 * the same change to incident listeners. The constructor must set the static incident resources
 * before building the control panel, since the panel reads resource ids through them. The
 * simulation, forced-update, flow-timeout and setSelectedRcl methods each post one notification
 * and release it.
 */
package com.amazon.geo.client.maps.realtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.Registrar;
import com.amazon.client.framework.acf.ThreadSafeRegistrar;
import com.amazon.client.framework.acf.activity.ActivityComponentBase;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.maps.BackgroundExecutor;
import com.amazon.geo.client.maps.SessionMetricsManagerInterface;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.messaging.notificationcenter.ImmutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.NotificationCenter;
import com.amazon.geo.client.messaging.notificationcenter.NotificationObserver;
import com.amazon.geo.client.renderer.MapControl;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.server.maps.layers.traffic.TrafficUpdates;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class TrafficServiceImpl extends ActivityComponentBase implements
        TrafficService {
    /**
     * Name of the private SharedPreferences file that holds both the saved traffic request and the
     * simulation flag.
     */
    public static final String PREFERENCES = "TrafficServiceImpl_preferences";
    private static final String TAG = MapsLog.getTag(TrafficServiceImpl.class);

    private static final String TRAFFIC_SESSIONS_COUNTER_NAME = "NumberOfTrafficSessions";

    /**
     * Package-visible counter name, registered at zero each time a metrics session starts.
     */
    static final String TRAFFIC_INCIDENT_TAPPED_COUNTER_NAME = "IncidentsTapped";
    private static final String TRAFFIC_SESSION_TIMER_NAME = "TrafficSessionTime";

    /**
     * Read once in the constructor to set simulation mode, defaulting to false when absent;
     * nothing in this class writes it.
     */
    private static final String PREF_TRAFFIC_SIMULATION_ENABLED = "trafficSimulationEnabled";

    /**
     * Static, so every instance shares it. The last constructor to run decides the resources used
     * by IncidentTransformer and by any control panel built afterwards.
     */
    private static IncidentResources sResourcesMap;

    /**
     * Gates every incident notification in IncidentObserver. It stays false until near the end of
     * the constructor, so notifications handled before then are dropped, and
     * setEnableTrafficIncident can turn handling off later.
     */
    private boolean enableTrafficIncident;

    /**
     * The single observer registered for the four incident notification types; it decodes each
     * notification's blob and routes it to the matching add, remove, clear or verify method on the
     * outer service.
     */
    private class IncidentObserver implements NotificationObserver {
        public IncidentObserver() {
        }

        @Override
        public void onNotification(final ImmutableNotification notification) {
            if (enableTrafficIncident) {
                String notficationType = notification.getNotificationType();
                if (notficationType
                        .equals("MAP_TRAFFIC_ADD_INCIDENTS")) {
                    // Add notifications carry the length-prefixed protobuf records as their blob,
                    // passed on undecoded.
                    addIncidents(getBlobBytes(notification));
                } else if (notficationType
                        .equals("MAP_TRAFFIC_REMOVE_INCIDENTS")) {
                    removeIncidents(getIncidentIds(notification));
                } else if (notficationType
                        .equals("MAP_TRAFFIC_CLEAR_INCIDENTS")) {
                    clearIncidents();
                } else if (notficationType
                        .equals("MAP_TRAFFIC_VERIFY_INCIDENTS")) {
                    verifyIncidents(getIncidentIds(notification));
                } else {
                    // Reached only for a type other than the four handled ones; it is logged and
                    // otherwise ignored.
                    MapsLog.warn(TAG,
                            "IncidentObserver cannot handle notification of type "
                                    + notification.getNotificationType());
                }
            }
        }

        /**
         * Decodes a blob of little-endian 64-bit ids whose count and byte length arrive as decimal
         * strings in the dictionary. If the blob's real length differs from blobSize, an empty
         * array is returned, so remove and verify then act on no ids. For example, incidentSize 2
         * with a 16-byte blob yields two ids, read from bytes 0–7 and 8–15. The length check
         * covers only blobSize, so incidentSize times 8 must not exceed it.
         */
        private long[] getIncidentIds(
                final ImmutableNotification notification) {
            int incidentSize = Integer.valueOf(notification
                    .getDictionaryValue("incidentSize"));
            int blobSize = Integer.valueOf(notification
                    .getDictionaryValue("blobSize"));
            byte[] blob = getBlobBytes(notification);
            long[] ids;
            if (blobSize != blob.length) {
                MapsLog.error(TAG, "Blob size of notification of type "
                        + notification.getNotificationType()
                        + " doesn't match. The blob size should be " + blobSize
                        + ". However, we read " + blob.length + " bytes.");
                ids = new long[0];
            } else {
                ids = new long[incidentSize];
                ByteBuffer byteBuffer = ByteBuffer.wrap(blob);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < incidentSize; i++) {
                    ids[i] = byteBuffer.getLong();
                }
            }
            return ids;
        }

        /**
         * Drains the notification's blob stream into one byte array. On an IOException the error
         * is logged and an empty array is returned, which callers then treat as carrying no data.
         */
        private byte[] getBlobBytes(final ImmutableNotification notification) {
            InputStream input = notification.getBlobInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int nRead;
            byte[] data = new byte[2 * 1024];
            byte[] bs;
            try {
                // Reads in chunks of up to 2 KB until end of stream; a 5000-byte blob arrives as
                // 2048, 2048 and 904 bytes.
                while ((nRead = input.read(data, 0, data.length)) != -1) {
                    buffer.write(data, 0, nRead);
                }
                buffer.flush();
                bs = buffer.toByteArray();
            } catch (IOException e) {
                MapsLog.error(TAG,
                        "Error on get blob of notification of type "
                                + notification.getNotificationType(), e);
                bs = new byte[0];
            }
            return bs;
        }
    }

    /**
     * Converts decoded IncidentStatus protobufs into Incident objects, using two fixed enum tables
     * to map protobuf types and criticalities onto the Incident enums.
     */
    private static class IncidentTransformer {
        /**
         * Any protobuf type not listed in the static block maps to null, which makes
         * createIncident drop that incident.
         */
        private static final EnumMap<TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType, Incident.Type> sTypeMap;
        private static final EnumMap<TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentCriticality, Incident.Severity> sSevMap;
        static {
            Map<TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType, Incident.Type> map = new EnumMap<TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType, Incident.Type>(
                    TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType.class);
            map.put(TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType.ACCIDENT,
                    Incident.Type.ACCIDENT);
            map.put(TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType.DISABLED_VEHICLE,
                    Incident.Type.DISABLED_VEHICLE);
            map.put(TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType.ROAD_HAZARD,
                    Incident.Type.ROAD_HAZARD);
            map.put(TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType.SCHED_CONSTR,
                    Incident.Type.SCHED_CONSTR);
            map.put(TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType.UNSCHED_CONSTR,
                    Incident.Type.UNSCHED_CONSTR);
            map.put(TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType.PLANNED_EVENT,
                    Incident.Type.PLANNED_EVENT);
            map.put(TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType.ALERT_NEWS,
                    Incident.Type.ALERT_NEWS);
            map.put(TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType.OTHER_NEWS,
                    Incident.Type.OTHER_NEWS);
            map.put(TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType.MASS_TRANSIT,
                    Incident.Type.MASS_TRANSIT);
            map.put(TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType.WEATHER,
                    Incident.Type.WEATHER);
            map.put(TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType.MISCELLANEOUS,
                    Incident.Type.MISCELLANEOUS);
            map.put(TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType.CONGESTION,
                    Incident.Type.CONGESTION);
            map.put(TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType.ROAD_CLOSURE,
                    Incident.Type.ROAD_CLOSURE);
            map.put(TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType.LANE_RESTRICTION,
                    Incident.Type.LANE_RESTRICTION);
            sTypeMap = new EnumMap<TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentType, Incident.Type>(
                    map);

            Map<TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentCriticality, Incident.Severity> severityMap = new EnumMap<TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentCriticality, Incident.Severity>(
                    TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentCriticality.class);
            severityMap.put(
                    TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentCriticality.CRITICAL,
                    Incident.Severity.CRITICAL);
            severityMap.put(TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentCriticality.MAJOR,
                    Incident.Severity.MAJOR);
            severityMap.put(TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentCriticality.MINOR,
                    Incident.Severity.MINOR);
            severityMap.put(
                    TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentCriticality.LOW_IMPACT,
                    Incident.Severity.LOW_IMPACT);
            sSevMap = new EnumMap<TrafficUpdates.TrafficUpdate.IncidentStatus.IncidentCriticality, Incident.Severity>(
                    severityMap);
        }

        /**
         * Fills a builder with id, location, description and minimum depth, then returns null if
         * the type or the criticality has no mapping, so such statuses never become incidents. The
         * long description is preferred, and the short one is used only when no long one is set.
         * Start and end minutes are set only when present. Reads the static sResourcesMap, so it
         * must not run before the constructor has assigned it.
         */
        public static Incident createIncident(
                final MapProjector projector,
                final TrafficUpdates.TrafficUpdate.IncidentStatus status) {
            Incident.Builder builder = new Incident.Builder(projector,
                    sResourcesMap);

            builder.setId(status.getItemId())
                    .setLocation(status.getLat(), status.getLng())
                    .setDescription(
                            status.hasLongDesc() ? status.getLongDesc()
                                    : status.getShortDesc())
                    .setMinDepth(status.getMinDepthLevel());

            Incident.Type type = sTypeMap.get(status.getType());
            Incident incident;
            if (type == null) {
                incident = null;
            } else {
                builder.setType(type);
                Incident.Severity sev = sSevMap.get(status.getCriticality());
                if (sev == null) {
                    incident = null;
                } else {
                    builder.setSeverity(sev);

                    if (status.hasStartMinutesEpoch()) {
                        builder.setStart(status.getStartMinutesEpoch());
                    }
                    if (status.hasEndMinutesEpoch()) {
                        builder.setEnd(status.getEndMinutesEpoch());
                    }
                    incident = builder.build();
                }
            }
            return incident;
        }
    }

    /**
     * Holds every input to the traffic-display decision and recomputes the result whenever one of
     * them changes. All its methods synchronize on the panel, so the engine and the service calls
     * it makes run under that lock.
     */
    private static class TrafficServiceControlPanel {
        /**
         * TODO : Refactor PREF_TRAFFIC_SERVICE_ENABLED to something like
         * PREF_TRAFFIC_MODE. TrafficService uses this SharedPreferences entry
         * to store the value of the last mode. If the user request to toggle
         * this mode, user's request takes priority. If the user doesn't request
         * to change this mode, then the default mode will be followed.
         */
        private static final String PREF_TRAFFIC_SERVICE_ENABLED = "trafficServiceEnabled";

        /**
         * Whether the user wants traffic shown. On the first run of the
         * decision engine it is taken from the saved preference or the knob.
         */
        private boolean mIsUserRequestingTrafficDisplay;

        /**
         * mIsTrafficDisplayOn is a derived variable from all the relevant
         * traffic-related information: the user request, the knob, the
         * tileset and the app mode.
         */
        private boolean mIsTrafficDisplayOn;

        /**
         * Need to check the tileset to see if it will do traffic. If this flag
         * is set, we will render traffic. If not, we will not.
         */
        private boolean mIsTrafficDisplayAllowedByTileset;
        
        /**
         * Starts true and changes only through setIsAppCompatibleWithTrafficDisplay; a false value
         * turns display off without touching the saved user request.
         */
        private boolean mIsTrafficDisplayCompatibleWithAppMode;

        /**
         * The following booleans are irrespective of user action and
         * representative of possible traffic-relevant states.
         */
        private final boolean mIsTrafficDisplayAllowedByKnob;
        private final boolean mIsTrafficDisplayAutoStartRequestedByKnob;
        /**
         * Snapshot of the saved request taken at construction; only the first engine run uses it.
         */
        private final boolean mIsTrafficDisplayAutoStartRequestedByPrefs;

        private final SharedPreferences mPreferences;
        /**
         * Back reference the engine uses to switch the service and notify its traffic listeners.
         */
        private final TrafficServiceImpl mTrafficServiceImpl;
        /**
         * Makes the first engine run, which the constructor triggers, seed the user request from
         * the prefs and knob values.
         */
        private boolean decisionEngineFirstRun = true;

        /**
         * Reads both resource flags through the static sResourcesMap, so the outer constructor
         * must assign that first. Tileset support is still false when the engine runs at the end,
         * so the result is off, matching the default. That run therefore saves the request and
         * notifies listeners but never calls enableTrafficService.
         */
        public TrafficServiceControlPanel(final Resources resources,
                final SharedPreferences preferences,
                final TrafficServiceImpl trafficServiceImpl) {
            mPreferences = preferences;
            mTrafficServiceImpl = trafficServiceImpl;

            mIsTrafficDisplayCompatibleWithAppMode = true;
            /**
             * Initially set to false, until the tileset tells us it has traffic
             * in it.
             */
            mIsTrafficDisplayAllowedByTileset = false;

            mIsTrafficDisplayAllowedByKnob = resources
                    .getBoolean(sResourcesMap
                            .getResourceId("traffic_mode_available"));

            /**
             * If set, the program will try to turn on traffic display directly.
             */
            mIsTrafficDisplayAutoStartRequestedByKnob = resources
                    .getBoolean(sResourcesMap
                            .getResourceId("traffic_start_enabled"));

            // Defaults to false when nothing has been saved yet.
            mIsTrafficDisplayAutoStartRequestedByPrefs = mPreferences
                    .getBoolean(PREF_TRAFFIC_SERVICE_ENABLED, false);

            runDecisionEngine();
        }

        @ThreadSafe
        private synchronized boolean isTrafficDisplayed() {
            return mIsTrafficDisplayOn;
        }

        @ThreadSafe
        private synchronized boolean isUserRequestingTrafficDisplayed() {
            return mIsUserRequestingTrafficDisplay;
        }
        
        @ThreadSafe
        private synchronized boolean isUserAllowedToRequestTrafficDisplayed() {
            // Ignores the user request and the app mode. It is true only when both the resource
            // flag and the tileset allow traffic.
            return mIsTrafficDisplayAllowedByKnob && mIsTrafficDisplayAllowedByTileset;
        }

        @ThreadSafe
        private synchronized void setDoesTilesetSupportTrafficDisplay(boolean doesTilesetSupportTrafficDisplay)
        {
            MapsLog.info(TAG, "Setting mIsTrafficDisplayAllowedByTileset to: "
                    + doesTilesetSupportTrafficDisplay);

            mIsTrafficDisplayAllowedByTileset = doesTilesetSupportTrafficDisplay;
            // Each setter reruns the engine so the new input takes effect at once. For example, a
            // true request with the knob allowing it turns display on as soon as the tileset
            // reports support.
            runDecisionEngine();
        }
        
        @ThreadSafe
        private synchronized void setIsAppCompatibleWithTrafficDisplay(boolean isAppCompatibleWithTrafficDisplay)
        {
            MapsLog.info(TAG, "Setting app compatibility to: "
                    + isAppCompatibleWithTrafficDisplay);

            mIsTrafficDisplayCompatibleWithAppMode = isAppCompatibleWithTrafficDisplay;
            runDecisionEngine();
        }

        // TODO: rename to something like setTrafficModeDisplayed()
        @ThreadSafe
        private synchronized void setTrafficDisplayed(boolean displayed) {
            // Overrides the user request directly; the engine then persists it.
            mIsUserRequestingTrafficDisplay = displayed;

            MapsLog.info(TAG, "Setting traffic displayed to: "
                    + mIsUserRequestingTrafficDisplay);

            runDecisionEngine();
        }

        @ThreadSafe
        private synchronized boolean toggleUserRequestsTrafficDisplayed() {
            MapsLog.info(TAG, "Toggling UserRequestsTrafficDisplay from "
                    + mIsUserRequestingTrafficDisplay + " to "
                    + !mIsUserRequestingTrafficDisplay);

            mIsUserRequestingTrafficDisplay = !mIsUserRequestingTrafficDisplay;

            runDecisionEngine();

            // Returns the new user request, not the display state. If the tileset lacks traffic,
            // toggling to true returns true while isTrafficDisplayed stays false.
            return mIsUserRequestingTrafficDisplay;
        }

        /**
         * Decision engine aggregates the user request, the knob, the tileset
         * and the app mode into a final yes/no to enable traffic, and notifies
         * the traffic listeners.
         *
         * enableTrafficService() is called only if there is a change in
         * traffic state.
         */
        @ThreadSafe
        private synchronized void runDecisionEngine() {
            if (decisionEngineFirstRun) {
                decisionEngineFirstRun = false;
                /**
                 * Traffic auto-starts if either the saved preference or the
                 * knob asks for it.
                 */
                mIsUserRequestingTrafficDisplay = mIsTrafficDisplayAutoStartRequestedByPrefs
                        || mIsTrafficDisplayAutoStartRequestedByKnob;

                MapsLog.info(TAG,
                        "runDecisionEngine firstRun, setting mIsUserRequestTrafficDisplay to "
                                + mIsUserRequestingTrafficDisplay
                                + " because mIsTrafficDisplayAutoStartRequestedByPrefs "
                                + mIsTrafficDisplayAutoStartRequestedByPrefs
                                + " and mIsTrafficDisplayAutoStartRequestedByKnob "
                                + mIsTrafficDisplayAutoStartRequestedByKnob);
            }

            /**
             * Persist the user's request so it survives restarts.
             */
            if (mIsUserRequestingTrafficDisplay != mPreferences
                    .getBoolean(PREF_TRAFFIC_SERVICE_ENABLED,
                            !mIsUserRequestingTrafficDisplay)) {
                MapsLog.info(
                        TAG,
                        "runDecisionEngine saving mIsUserRequestingTrafficDisplay "
                                + mIsUserRequestingTrafficDisplay
                                + " to shared preferences");

                // Reached when the stored value differs or is missing. The condition reads it with
                // the negated request as its default, so an absent key never matches and always
                // gets written. apply() writes asynchronously.
                SharedPreferences.Editor editor = mPreferences.edit();
                editor.putBoolean(PREF_TRAFFIC_SERVICE_ENABLED,
                        mIsUserRequestingTrafficDisplay);
                editor.apply();
            }
            // Display is on only when all four inputs are true. For example, request, knob and
            // tileset all true but app mode false gives off.
            boolean newIsTrafficDisplayOn = (mIsUserRequestingTrafficDisplay
                    && mIsTrafficDisplayAllowedByKnob
                    && mIsTrafficDisplayAllowedByTileset
                    && mIsTrafficDisplayCompatibleWithAppMode);
            MapsLog.info(
                    TAG,
                    "runDecisionEngine newIsTrafficDisplayOn set to "
                            + newIsTrafficDisplayOn
                            + " because mIsUserRequestingTrafficDisplay "
                            + mIsUserRequestingTrafficDisplay
                            + " and mIsTrafficDisplayAllowedByKnob "
                            + mIsTrafficDisplayAllowedByKnob
                            + " and mIsTrafficDisplayAllowedByTileset "
                            + mIsTrafficDisplayAllowedByTileset
                            + " and mIsTrafficDisplayCompatibleWithAppMode "
                            + mIsTrafficDisplayCompatibleWithAppMode);

            if (newIsTrafficDisplayOn != mIsTrafficDisplayOn) {
                MapsLog.info(TAG,
                        "runDecisionEngine newIsTrafficDisplayOn "
                                + newIsTrafficDisplayOn
                                + " different than mIsTrafficDisplayOn "
                                + mIsTrafficDisplayOn
                                + (newIsTrafficDisplayOn ? " enabling "
                                        : " disabling ") + " traffic");
                
                mIsTrafficDisplayOn = newIsTrafficDisplayOn;
                // Only a real change switches the service, so repeated setter calls with the same
                // outcome post no MAP_TRAFFIC_SET and leave the metrics session alone.
                mTrafficServiceImpl.enableTrafficService(mIsTrafficDisplayOn);
            }
            // Listeners are notified on every run, even when the outcome did not change.
            mTrafficServiceImpl.notifyTrafficListeners();
        }
    }

    /**
     * Whether a traffic metrics session is currently running.
     */
    private boolean mInSession;
    /**
     * One observer instance serves all four incident notification types.
     */
    private final IncidentObserver mNotificationObserver;
    /**
     * Java copy of the incidents, keyed by id; a later add with the same id replaces the earlier
     * entry.
     */
    @ThreadRestricted("background")
    private final Map<Long, Incident> mIncidents;
    /**
     * Used only by verifyIncidents, to run its comparison off the caller's thread.
     */
    private final BackgroundExecutor mExecutor;

    /**
     * Incident listeners are called on the thread that runs add, remove or clear, or on the
     * executor thread for verify. Traffic listeners are always called on the main looper.
     */
    private final Registrar<IncidentListener> mIncidentListeners;
    private final Registrar<TrafficListener> mTrafficListeners;
    private final MapControl mMapControl;
    private final NotificationCenter mNotificationCenter;
    /**
     * May be null. Each session method is reached only after a non-null check, or through the
     * reporter, which is registered only when the manager exists.
     */
    private final SessionMetricsManagerInterface mSessionMetricsManager;

    private final TrafficServiceControlPanel mTrafficServiceControlPanel;

    /**
     * Order matters here. Observers are registered before the incident flag is set. sResourcesMap
     * must be set before the control panel reads resource ids. Tileset support is applied last,
     * which is the first point at which the engine can turn traffic on.
     */
    public TrafficServiceImpl(final MapControl mapControl, Context context,
            final IncidentResources incidentRes) {
        super(context);
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES,
                Context.MODE_PRIVATE);
        mMapControl = mapControl;
        mNotificationCenter = mapControl.getNotificationCenter();
        mNotificationObserver = new IncidentObserver();
        mIncidentListeners = new ThreadSafeRegistrar<IncidentListener>();
        mTrafficListeners = new ThreadSafeRegistrar<TrafficListener>();
        mIncidents = new HashMap<Long, Incident>();
        mExecutor = Components.required(context, BackgroundExecutor.class);

        mSessionMetricsManager = Components.optional(this,
                SessionMetricsManagerInterface.class);

        if (mSessionMetricsManager != null) {
            mSessionMetricsManager.addSessionListener(new SessionMetricReporter());
        }

        mNotificationCenter.registerObserver(
                "MAP_TRAFFIC_ADD_INCIDENTS",
                mNotificationObserver);
        mNotificationCenter.registerObserver(
                "MAP_TRAFFIC_REMOVE_INCIDENTS",
                mNotificationObserver);
        mNotificationCenter.registerObserver(
                "MAP_TRAFFIC_CLEAR_INCIDENTS",
                mNotificationObserver);
        mNotificationCenter.registerObserver(
                "MAP_TRAFFIC_VERIFY_INCIDENTS",
                mNotificationObserver);

        // The saved simulation flag is sent at every construction, including when it is false.
        boolean isSimulationEnabled = preferences
                .getBoolean(PREF_TRAFFIC_SIMULATION_ENABLED, false);
        enableTrafficSimulationMode(isSimulationEnabled);
        sResourcesMap = incidentRes;

        enableTrafficIncident = true;
        mTrafficServiceControlPanel = new TrafficServiceControlPanel(context.getResources(), preferences, this);
        // The map descriptor's live-traffic flag supplies the initial tileset support and reruns
        // the engine; this is where a saved or auto-started request first takes effect.
        setDoesTilesetSupportTrafficDisplay(mapControl.getMapDescriptor().isLiveTrafficEnabled());
    }

    // below code is thread-safe.

    @Override
    public boolean isTrafficDisplayed() {
        // These query and setter methods all delegate to the synchronized control panel, which
        // serializes them.
        return mTrafficServiceControlPanel.isTrafficDisplayed();
    }

    @Override
    public boolean isUserRequestingTrafficDisplayed() {
        return mTrafficServiceControlPanel.isUserRequestingTrafficDisplayed();
    }
    
    @Override
    public boolean isUserAllowedToRequestTrafficDisplayed() {
        return mTrafficServiceControlPanel.isUserAllowedToRequestTrafficDisplayed();
    }

    @Override
    public void setTrafficDisplayed(boolean displayed) {
        mTrafficServiceControlPanel.setTrafficDisplayed(displayed);
    }

    @Override
    public boolean toggleUserRequestsTrafficDisplayed() {
        return mTrafficServiceControlPanel.toggleUserRequestsTrafficDisplayed();
    }

    @Override
    public void setDoesTilesetSupportTrafficDisplay(boolean doesTilesetSupportTrafficDisplay) {
        mTrafficServiceControlPanel
                .setDoesTilesetSupportTrafficDisplay(doesTilesetSupportTrafficDisplay);
    }

    @Override
    public void setIsAppCompatibleWithTrafficDisplay(boolean isAppCompatibleWithTrafficDisplay) {
        mTrafficServiceControlPanel
                .setIsAppCompatibleWithTrafficDisplay(isAppCompatibleWithTrafficDisplay);
    }

    @Override
    public void addTrafficListener(final TrafficListener trafficListener) {
        mTrafficListeners.add(trafficListener);
    }

    @Override
    public void removeTrafficListener(final TrafficListener trafficListener) {
        mTrafficListeners.remove(trafficListener);
    }

    @Override
    public void setEnableTrafficIncident(boolean enabled) {
        // Only gates future incident notifications; stored incidents and registered listeners are
        // left as they are.
        enableTrafficIncident = enabled;
    }

    /**
     * Called by the engine only on a state change. With a metrics manager, enabling starts a
     * session and disabling stops one. The MAP_TRAFFIC_SET notification carries enabled as the
     * string 1 or 0 and is released after posting.
     */
    private void enableTrafficService(final boolean enabled) {
        if (enabled && mSessionMetricsManager != null) {
            startSession();
        } else if (mSessionMetricsManager != null) {
            stopSession();
        }

        MutableNotification msg = new MutableNotification(
                "MAP_TRAFFIC_SET");
        msg.setDictionaryValue(
                "enabled",
                enabled ? "1"
                        : "0");

        mNotificationCenter.postNotification(msg);
        msg.release();
    }

    /**
     * Marks the session open so stopSession knows a timer is running, then starts the session
     * timer and counts one more traffic session.
     */
    private void startSession() {
        mInSession = true;
        mSessionMetricsManager.startTimer(TRAFFIC_SESSION_TIMER_NAME);
        mSessionMetricsManager.incrementCounter(TRAFFIC_SESSIONS_COUNTER_NAME,
                1.0);
    }

    private void stopSession() {
        // Stopping without an open session does nothing, so the timer is stopped once even if
        // onSessionStop and a disable both call this.
        if (mInSession) {
            mInSession = false;
            mSessionMetricsManager.stopTimer(TRAFFIC_SESSION_TIMER_NAME);
        }
    }

    /**
     * Posts to the main looper, so listeners run later on the main thread. Each listener receives
     * the service itself and reads whatever state holds when the runnable runs, not the state at
     * posting time.
     */
    private void notifyTrafficListeners() {
        final TrafficServiceImpl impl = this;

        Handler testHandler = new Handler(Looper.getMainLooper());
        testHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TrafficListener tl : mTrafficListeners) {
                    tl.onStateChange(impl);
                }
            }
        });
    }

    /**
     * Sends the simulation flag as the string 1 or 0.
     */
    private void enableTrafficSimulationMode(final boolean enabled) {
        MutableNotification msg = new MutableNotification(
                "MAP_TRAFFIC_SIMULATION_MODE");
        msg.setDictionaryValue(
                "enabled",
                enabled ? "1"
                        : "0");
        mNotificationCenter.postNotification(msg);

        msg.release();
    }

    @Override
    public void setTrafficSimulationParameters(int currentSimulationMode,
            int currentTimeInSecs) {
        // Both integers are sent as decimal strings; for example, 90 seconds goes out as "90".
        MutableNotification msg = new MutableNotification(
                "MAP_TRAFFIC_SIMULATION_PARAMETERS");
        msg.setDictionaryValue(
                "simulationMode",
                Integer.toString(currentSimulationMode));
        msg.setDictionaryValue(
                "timeInSecs",
                Integer.toString(currentTimeInSecs));
        mNotificationCenter.postNotification(msg);

        msg.release();
    }

    @Override
    public void forceTrafficUpdate() {
        // Carries no dictionary values; the notification type alone requests the update.
        MutableNotification msg = new MutableNotification(
                "MAP_TRAFFIC_FORCE_UPDATE");
        mNotificationCenter.postNotification(msg);
        msg.release();
    }

    @Override
    public void setTrafficFlowDataTimeout(int secs) {
        // The timeout goes out as a decimal string of seconds.
        MutableNotification msg = new MutableNotification(
                "MAP_TRAFFIC_FLOWDATA_TIMEOUT");
        msg.setDictionaryValue(
                "timeoutSecs",
                Integer.toString(secs));
        mNotificationCenter.postNotification(msg);
        msg.release();
    }

    @Override
    public void setSelectedRcl(String currentRcl) {
        // The value is sent exactly as given, with no checks.
        MutableNotification msg = new MutableNotification(
                "MAP_TRAFFIC_SELECTED_RCL");
        msg.setDictionaryValue(
                "rcl",
                currentRcl);
        mNotificationCenter.postNotification(msg);
        msg.release();
    }

    /**
     * Runs for add notifications. Parsed incidents are stored by id before listeners hear of them,
     * and listeners receive only this batch. An unparseable blob yields an empty batch, which is
     * still passed to listeners.
     */
    public void addIncidents(final byte[] incidentsProtobuf) {
        Collection<Incident> newIncidents = parseIncidentsProtobuf(incidentsProtobuf);
        for (Incident i : newIncidents) {
            mIncidents.put(Long.valueOf(i.id), i);
        }
        for (IncidentListener l : mIncidentListeners) {
            l.onAddIncidents(this, newIncidents);
        }
    }

    /**
     * The blob is a run of records, each a 4-byte little-endian length followed by that many bytes
     * of a serialized IncidentStatus. For example, 50 bytes split as 4+30+4+12 give two records:
     * the first is parsed from offset 4 for 30 bytes and the second from offset 38 for 12.
     * Statuses whose type or criticality has no mapping are skipped, and one invalid record
     * discards the whole batch.
     */
    private Collection<Incident> parseIncidentsProtobuf(
            final byte[] incidentsProtobuf) {
        Collection<Incident> incidents = new ArrayList<Incident>();
        ByteBuffer buf = ByteBuffer.wrap(incidentsProtobuf);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        try {
            while (buf.hasRemaining()) {
                // getInt moves the position past the length, so the position now points at the
                // record's first byte.
                int len = buf.getInt();
                // mergeFrom reads from the backing array by offset and length, so the buffer's
                // position does not move here; the code below advances it past the record.
                TrafficUpdates.TrafficUpdate.IncidentStatus status = TrafficUpdates.TrafficUpdate.IncidentStatus
                        .newBuilder()
                        .mergeFrom(incidentsProtobuf, buf.position(), len)
                        .build();
                Incident incident = IncidentTransformer.createIncident(
                        mMapControl.getProjector(), status);
                if (incident != null) {
                    incidents.add(incident);
                }
                ((Buffer) buf).position(buf.position() + len);
            }
        } catch (InvalidProtocolBufferException e) {
            MapsLog.error(TAG, "Error adding incidents", e);
            // Records already parsed are dropped too, so a bad batch adds nothing.
            incidents.clear();
        }
        // Read-only, because the same collection is handed to every listener.
        return Collections.unmodifiableCollection(incidents);
    }

    /**
     * Ids not in the map are ignored by the removal, but listeners still receive the full array as
     * sent.
     */
    public void removeIncidents(final long[] incidentIds) {
        for (long id : incidentIds) {
            mIncidents.remove(Long.valueOf(id));
        }
        for (IncidentListener l : mIncidentListeners) {
            l.onRemoveIncidents(this, incidentIds);
        }
    }

    /**
     * Empties the map and tells every listener to drop its own copy.
     */
    public void clearIncidents() {
        mIncidents.clear();
        for (IncidentListener l : mIncidentListeners) {
            l.onClearIncidents(this);
        }
    }

    /**
     * Compares the native id list with the Java map in both directions on the background executor,
     * then passes the ids to listeners from that executor thread. The assert statements take
     * effect only when Java assertions are enabled; otherwise the loops only log each id.
     */
    public void verifyIncidents(final long[] incidentIds) {
        // This checks the native incidents against our Java incidents
        // to make sure the lists are equal
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Make sure every native incident is present in Java
                for (long id : incidentIds) {
                    MapsLog.debugf(TAG, "native has incident id %d", id);
                    assert mIncidents.containsKey(Long.valueOf(id)) : String
                            .format("Java is missing incident %d", id);
                }

                // Make sure every Java incident is present in native
                for (Long id : mIncidents.keySet()) {
                    MapsLog.debugf(TAG, "java has incident id %d", id);

                    boolean found = false;
                    // Scans the native ids linearly for each Java id, so the cost grows with the
                    // product of the two counts.
                    for (long nativeId : incidentIds) {
                        if (id.longValue() == nativeId) {
                            found = true;
                            break;
                        }
                    }
                    assert found : String.format("Java has extra incident %d",
                            id);
                }

                for (IncidentListener l : mIncidentListeners) {
                    l.onVerifyIncidents(TrafficServiceImpl.this, incidentIds);
                }
            }
        });
    }

    @Override
    public void addIncidentListener(final IncidentListener incidentListener) {
        // A new listener is sent the current incidents at once so it starts in step with the map.
        // The collection is a read-only view of the map's values, not a copy.
        mIncidentListeners.add(incidentListener);
        incidentListener
                .onAddIncidents(this, Collections.unmodifiableCollection(mIncidents.values()));
    }

    @Override
    public void removeIncidentListener(final IncidentListener incidentListener) {
        // Only a listener that was actually registered is told to clear, so removing an unknown
        // one does nothing.
        if (mIncidentListeners.remove(incidentListener)) {
            incidentListener.onClearIncidents(this);
        }
    }

    /**
     * Registered only when a metrics manager exists; it ties traffic metrics to the manager's own
     * sessions.
     */
    private class SessionMetricReporter implements
            SessionMetricsManagerInterface.SessionListener {
        @Override
        public void onSessionStart(
                final SessionMetricsManagerInterface sessionMetricsManager) {
            // Both counters are registered at zero at each session start, so they exist even if no
            // traffic session or incident tap happens.
            sessionMetricsManager.addCounter(TRAFFIC_SESSIONS_COUNTER_NAME, 0.0);
            sessionMetricsManager
                    .addCounter(TRAFFIC_INCIDENT_TAPPED_COUNTER_NAME, 0.0);
            // If traffic is already on when a metrics session begins, a traffic session starts
            // with it. Otherwise the engine would start one only on the next state change.
            if (isTrafficDisplayed()) {
                startSession();
            }
        }

        @Override
        public void onSessionStop(
                SessionMetricsManagerInterface sessionMetricsManager) {
            // Closes any open traffic session along with the metrics session.
            stopSession();
        }
    }

}

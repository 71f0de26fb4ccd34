/*
 * Keeps each provider's traffic incidents in maps and mirrors them as icon labels on the map's
 * dynamic label layer, then shows a detail dialog when a label is tapped. onMapLoadEnd registers
 * this object as a tap delegate, takes the label layer and native map context, preloads the date
 * and message formats in the background, and subscribes to TrafficService. Until then, add, remove
 * and clear throw. Each label is tagged with the provider's hash code and the incident id, and the
 * tap path parses the tag back and looks the incident up through mProviderTags and
 * mProviderIncidents. The subscription is dropped on activity stop and renewed on start once a map
 * has loaded.
 */
package com.amazon.geo.client.maps.realtime;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.activity.ActivityComponentBase;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycle;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycleAdapter;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.AlertBuilder;
import com.amazon.geo.client.maps.BackgroundExecutor;
import com.amazon.geo.client.maps.SessionMetricsManagerInterface;
import com.amazon.geo.client.maps.debug.DebugUtils;
import com.amazon.geo.client.maps.util.LocaleOverride;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.DetailLevel;
import com.amazon.geo.client.renderer.MapControl;
import com.amazon.geo.client.renderer.labeling.DynamicLabelLayer;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.model.Model;
import com.amazon.geo.client.renderer.touch.TapDelegate;
import com.ibm.icu.text.DateTimePatternGenerator;
import com.ibm.icu.text.MessageFormat;
import com.ibm.icu.util.ULocale;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered as IncidentListener with TrafficService, and adds Incidents to
 * DynamicLabelLayer. Also handles tap logic.
 */
@RegisteredComponent("amazon.activity.geo.IncidentHandler")
public class IncidentHandler extends ActivityComponentBase implements IncidentListener,
        TapDelegate, MapControl.MapLoadListener {
    private static final String TAG = MapsLog.getTag(IncidentHandler.class);
    /**
     * Group 1 is the provider's hash code and group 2 the incident id, as written by TAG_FORMAT.
     */
    private static final Pattern TAG_PATTERN = Pattern.compile("^INCDT\\.(\\d+)\\.(\\d+)$");
    private static final String TAG_FORMAT = "INCDT.%d.%d";
    /**
     * One shared listener; it just closes the dialog when its button is pressed.
     */
    private static final DialogInterface.OnClickListener DISMISS_ON_CLICK = 
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
    /**
     * Skeleton with which to generate SimpleDateFormat using ICU: month name,
     * day, year, hour, minutes and time zone.
     */
    private static final String DATE_TIME_SKELETON = "MMMMdyjmmz";
    /**
     * Per provider, incident id to the latest Incident received for it.
     */
    private final Map<IncidentProvider, Map<Long, Incident>> mProviderIncidents;
    /**
     * Per provider, incident id to the label uid returned by addIconLabel, which removeLabel needs
     * later.
     */
    private final Map<IncidentProvider, Map<Long, Long>> mProviderIcons;
    /**
     * Provider keyed by its hashCode, the number embedded in each label tag, so a tap can find the
     * provider from the tag alone.
     */
    private final SparseArray<IncidentProvider> mProviderTags;
    private final IncidentResources mIncidentRes;
    private final BackgroundExecutor mExecutor;
    private final SessionMetricsManagerInterface mSessionMetricsManager;
    /**
     * Static, so it is shared by every instance; it is keyed by drawable resource id and entries
     * are never evicted.
     */
    private static final SparseArray<Bitmap> sIconCache = new SparseArray<Bitmap>(4);
    /**
     * Stays 0 until onMapLoadEnd; the add, remove and clear callbacks use it as a readiness check.
     */
    private long mNativeMapContext;
    /**
     * Built lazily, together with mDateFormat, by ensureI18NInit.
     */
    private MessageFormat mIncidentDetailFormat;
    private SimpleDateFormat mDateFormat;
    private DynamicLabelLayer mDynamicLabelLayer;

    /**
     * Creates a new IncidentHandler which uses {@code executor} to spawn
     * background tasks, as necessary, and resources stored in {@code
     * incidentRes} for icons.
     * 
     * @param context
     *            Context for this Handler
     * @param executor
     *            Background executor to handle localization updates
     * @param incidentRes
     *            Client-supplied resources for traffic icons
     */
    public IncidentHandler(Context context, BackgroundExecutor executor,
            IncidentResources incidentRes) {
        super(context);
        mExecutor = executor;
        mProviderIncidents = new HashMap<IncidentProvider, Map<Long, Incident>>();
        mProviderIcons = new HashMap<IncidentProvider, Map<Long, Long>>();
        mProviderTags = new SparseArray<IncidentProvider>();
        mIncidentRes = incidentRes;
        // Optional, so this may be null; tap counting is then skipped.
        mSessionMetricsManager = Components.optional(this,
                SessionMetricsManagerInterface.class);
    }

    @Override
    public void onAddIncidents(IncidentProvider source, Collection<Incident> incidents) {
        // Since native map context is set up in onMapLoadEnd, we make sure
        // to not have any extra drains on resources before we're ready.
        if (mNativeMapContext == 0) {
            throw new IllegalStateException(
                    "Attempted to add incidents before native map context initialized!");
        }
        // A provider's first batch creates its incident map and registers it in mProviderTags
        // under its hash code.
        Map<Long, Incident> providerIncidents = mProviderIncidents.get(source);
        if (providerIncidents == null) {
            providerIncidents = new HashMap<Long, Incident>();
            mProviderIncidents.put(source, providerIncidents);
            mProviderTags.put(source.hashCode(), source);
        }
        int tag = source.hashCode();
        Map<Long, Long> providerIcons = mProviderIcons.get(source);
        if (providerIcons == null) {
            providerIcons = new HashMap<Long, Long>();
            mProviderIcons.put(source, providerIcons);
        }
        for (Incident i : incidents) {
            Long id = i.id;
            boolean wasInDataset = false;
            // Starts true so an incident not seen before is always added as a label.
            boolean changed = true;
            // put stores the new incident even when nothing relevant changed, so the map always
            // holds the latest copy.
            Incident original = providerIncidents.put(id, i);
            if (original != null) {
                wasInDataset = true;
                // location is an object (it has x and y fields), so != compares references, and a
                // new location object counts as a change even with equal coordinates.
                changed = i.minDepth != original.minDepth || i.priority != original.priority
                        || i.icon != original.icon || i.location != original.location
                        || i.type != original.type;
                if (changed) {
                    // remove the old icon so the changed incident can be re-added
                    mDynamicLabelLayer.removeLabel(providerIcons.remove(id),
                            false);
                }
            }
            // The bitmap is cached before the unchanged-skip check, so even skipped incidents fill
            // the cache.
            Bitmap bm = sIconCache.get(i.icon);
            if (bm == null) {
                bm = BitmapFactory.decodeResource(getResources(), i.icon);
                sIconCache.put(i.icon, bm);
            }
            // skip this incident if it hasn't changed
            if (!changed && wasInDataset) {
                continue;
            }
            // Represent detail level as a bitmask
            int detailLevel = DetailLevel.getDetailMask(i.minDepth);
            // base labeling priority plus the incident's own priority
            int priority = 20001 + i.priority;
            // Use a tag so we know what we're tapping
            String tagString = String.format(Locale.US, TAG_FORMAT, tag, id);
            // Render order comes from an integer resource; the returned uid identifies this label
            // for later removal.
            long uid = mDynamicLabelLayer.addIconLabel(i.location, bm,
                    0, 0, priority, 0, 0, detailLevel,
                    getResources().getInteger(
                            mIncidentRes.getResourceId("traffic_incident_render_order")),
                    tagString);
            // Replaces any uid for this id, so remove and clear always delete the label currently
            // shown.
            providerIcons.put(id, uid);
        }
    }

    @Override
    public void onRemoveIncidents(IncidentProvider incProv, long[] incidentIds) {
        // Since native map context is set up in onMapLoadEnd, we make sure
        // to not have any extra drains on resources before we're ready.
        if (mNativeMapContext == 0) {
            throw new IllegalStateException(
                    "Attempted to remove incidents before native map context initialized!");
        }
        // Both maps exist only once this provider has had a call to onAddIncidents.
        Map<Long, Incident> providerIncidents = mProviderIncidents.get(incProv);
        Map<Long, Long> providerIcons = mProviderIcons.get(incProv);
        for (long i : incidentIds) {
            Long id = i;
            providerIncidents.remove(id);
            mDynamicLabelLayer.removeLabel(providerIcons.remove(id), false);
        }
    }

    @Override
    public void onClearIncidents(IncidentProvider incProv) {
        // Since native map context is set up in onMapLoadEnd, we make sure
        // to not have any extra drains on resources before we're ready.
        if (mNativeMapContext == 0) {
            throw new IllegalStateException(
                    "Attempted to clear incidents before native map context initialized!");
        }
        // Removing the outer entry first makes a clear for an unknown or already-cleared provider
        // a no-op.
        Map<Long, Incident> providerIncidents = mProviderIncidents.remove(incProv);
        if (providerIncidents != null) {
            Map<Long, Long> providerIcons = mProviderIcons.get(incProv);
            for (Long id : providerIncidents.keySet()) {
                mDynamicLabelLayer.removeLabel(providerIcons.remove(id), false);
            }
            // Drops the provider from all three structures, keeping them the same size as
            // checkIntegrity expects.
            mProviderIcons.remove(incProv);
            mProviderTags.remove(incProv.hashCode());
        }
    }

    @Override
    public void onVerifyIncidents(IncidentProvider incProv, long[] incidentIds) {
        // Runs only in debug builds, and the asserts themselves take effect only when Java
        // assertions are enabled.
        if (DebugUtils.isDebug()) {
            checkIntegrity();

            Map<Long, Incident> ds = mProviderIncidents.get(incProv);
            // handle case where a provider may have been cleared
            if (ds == null) {
                assert (incidentIds.length == 0) : "provider cannot be null if it should have incidents";
            } else {
                // verify what's in ds is the same as in incidentIds
                for (long i : incidentIds) {
                    assert ds.containsKey(i) : String.format("IncidentHandler is missing incident %d", i);
                }
                // Checks the reverse direction, that nothing is stored beyond incidentIds; the
                // nested scan costs stored count times id count.
                for (Long i : ds.keySet()) {
                    boolean everythingsGood = false;
                    for (long j : incidentIds) {
                        // The Long key is unboxed here, so ids are compared by value.
                        if (i == j) {
                            everythingsGood = true;
                            break;
                        }
                    }
                    assert everythingsGood : String.format("IncidentHandler has extra incident %d", i);
                }
            }

            MapsLog.debug(TAG, "Verified incidents");
        }
    }

    /**
     * Asserts the three structures stay in step: same provider count, each provider present in
     * mProviderTags both as a value and under its hash code, and every stored incident id has a
     * label uid.
     */
    private void checkIntegrity() {
        assert mProviderTags.size() == mProviderIcons.size();
        assert mProviderIncidents.size() == mProviderIcons.size();
        for (IncidentProvider provider : mProviderIncidents.keySet()) {
            assert mProviderTags.indexOfValue(provider) >= 0;
            assert mProviderTags.indexOfKey(provider.hashCode()) >= 0;
            assert mProviderIcons.containsKey(provider);

            Map<Long, Long> pimap = mProviderIcons.get(provider);
            for (Long id : mProviderIncidents.get(provider).keySet()) {
                assert pimap.containsKey(id);
            }
        }

        MapsLog.debug(TAG, "Passed integrity check");
    }

    // layer type 2 holds the dynamic labels
    @ThreadRestricted("Renderer")
    @Override
    public boolean shouldPickModel(Model model) {
        // && binds tighter than ?:, so the regex runs only on visible, tagged models in layer 2.
        return model.getLayerType() == 2 && model.getTag() != null
                && model.isVisible() ? TAG_PATTERN.matcher(model.getTag()).matches() : false;
    }

    @ThreadRestricted("Renderer")
    @Override
    public boolean onModelTapped(Model model, final float screenX, final float screenY,
            Vector3d point) {
        boolean rval = false;
        if (model.getLayerType() == 2 && model.getTag() != null
                && model.isVisible()) {
            // Not final-safe to share across threads in general, but here m is only read by the
            // posted runnable after matches() succeeds.
            final Matcher m = TAG_PATTERN.matcher(model.getTag());
            if (m.matches()) {
                if (mSessionMetricsManager != null) {
                    mSessionMetricsManager.incrementCounter("IncidentsTapped", 1.0);
                }
                // The lookup is posted to the main looper instead of running on the renderer
                // thread; the tap is reported as handled at once.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The provider may have been cleared between tap and lookup; then no
                        // dialog is shown.
                        IncidentProvider provider = mProviderTags.get(Integer.parseInt(m.group(1)));
                        Map<Long, Incident> providerIncidents = provider == null ? null
                                : mProviderIncidents.get(provider);
                        // Group 2 is parsed as a long so it boxes to match the Long keys.
                        final Incident i = providerIncidents == null ? null
                                : providerIncidents.get(Long.parseLong(m.group(2)));
                        if (i != null) {
                            // The dialog is built on a second, later pass of the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // The returned drawable is not used.
                                    getResources().getDrawable(i.icon);
                                    String title = getString(mIncidentRes
                                            .getAlertTitleForType(i.type));
                                    int okBtn = mIncidentRes.getResourceId("button_close");
                                    // The dialog needs the Activity, which is obtained from the
                                    // context.
                                    Activity activity = Components.required(getContext(), Activity.class);
                                    new AlertBuilder.Builder(activity).setTitle(title)
                                            .setMessage(getMessage(i)).setPositiveButton(okBtn, DISMISS_ON_CLICK)
                                            .setIconAttribute(i.icon)
                                            .show();
                                }
                            });
                        }
                    }
                });
                rval = true;
            }
        }
        return rval;
    }

    // background: uses DateFormat
    @ThreadRestricted("background")
    private String getMessage(Incident i) {
        // Debugging uses more fields
        if (getResources().getBoolean(mIncidentRes.getResourceId("traffic_incident_debug"))) {
            // The debug path dumps raw fields and prints "null" for a missing start or end.
            return String
                    .format(Locale.US,
                            "id:%d\ntype:%s\nseverity:%s\npriority:%d\nx:%f\ny:%f\nminDepth:%s\ndesc:%s\nbegin:%s\nend:%s",
                            i.id, i.type.toString(), i.severity.toString(), i.priority,
                            i.location.x, i.location.y, i.minDepth, i.description, i.start == null ? "null" : i.start
                                    .toString(), i.end == null ? "null" : i.end.toString());
        } else if (i.start != null && i.end != null) {
            // Builds the formats here if the background preload has not finished yet.
            ensureI18NInit();
            // Need to make sure we use the correct time zone, since user might have changed it
            mDateFormat.setTimeZone(TimeZone.getDefault());
            Object[] argArray = { i.description, mDateFormat.format(i.start),
                    mDateFormat.format(i.end) };
            // The pattern receives the description as argument 0 and the formatted start and end
            // as arguments 1 and 2.
            StringBuffer result = mIncidentDetailFormat.format(argArray, new StringBuffer(), null);
            return result.toString();
        } else {
            // Without both times there is nothing to format, so only the description is shown.
            return i.description;
        }
    }

    @ThreadRestricted("Renderer")
    @Override
    public boolean onMapTapped(float screenX, float screenY) {
        // Returning false lets plain map taps pass on to other delegates.
        return false;
    }

    /**
     * @param screenX x position of long press
     * @param screenY y position of long press
     * @return false
     */
    @Override
    @ThreadRestricted("UI")
    public boolean onMapLongPress(float screenX, float screenY) {
        return false;
    }

    /**
     * @param mapControl map control
     * @param firstLoad flag for new map
     */
    @Override
    public void onMapLoadStart(MapControl mapControl, boolean firstLoad) {
    }

    /**
     * @param mapControl map control
     * @param firstLoad flag for new map
     */
    @Override
    public void onMapLoadEnd(MapControl mapControl, boolean firstLoad) {
        // Tap handling is wired only once a map has finished loading.
        mapControl.addTapDelegate(this, MapControl.TapDelegateLayer.CHROME);
        // pre-load localization
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ensureI18NInit();
            }
        });
        mDynamicLabelLayer = mapControl.getDynamicLabelLayer();
        // Set after the label layer and before subscribing, so incidents delivered right away pass
        // the readiness check and find the layer.
        mNativeMapContext = mapControl.getNativeMapContext();

        // Subscribing here makes sure incidents flow only after the map state above is in place.
        TrafficService trafficService = Components.required(getContext(), TrafficService.class);
        trafficService.addIncidentListener(this);
    }

    /**
     * @param mapControl map control
     */
    @Override
    public void onMapUnload(MapControl mapControl) {
    }

    @Override
    protected ActivityComponentLifecycle getActivityComponentLifecycle() {
        return new ActivityComponentLifecycleAdapter() {
            @Override
            public void onActivityStart() {
                // Subscribes only if a map has loaded before; otherwise onMapLoadEnd will
                // subscribe.
                if (mNativeMapContext != 0) {
                    TrafficService trafficService = Components.required(getContext(),
                            TrafficService.class);
                    trafficService.addIncidentListener(IncidentHandler.this);
                }
            }

            @Override
            public void onActivityStop() {
                // No callbacks arrive while stopped; stored incidents and their labels stay in
                // place.
                TrafficService trafficService = Components.required(getContext(),
                        TrafficService.class);
                trafficService.removeIncidentListener(IncidentHandler.this);
            }
        };
    }

    @ThreadRestricted("background")
    private final synchronized void ensureI18NInit() {
        // Built only once; a later locale change is not picked up. The check is synchronized,
        // so callers see both formats set.
        if (mIncidentDetailFormat == null) {
            // i18n
            LocaleOverride localeOverride = Components.required(this, LocaleOverride.class);
            // LocaleOverride may return a locale other than the device default.
            Locale l = localeOverride.getLocale(Locale.getDefault());
            mIncidentDetailFormat = new MessageFormat(getString(mIncidentRes
                    .getResourceId("incident_detail_pattern")), l);
            DateTimePatternGenerator gen = DateTimePatternGenerator
                    .getInstance(ULocale.forLocale(l));
            // ICU picks this locale's best ordering and punctuation for month name, day, year,
            // hour, minutes and zone.
            mDateFormat = new SimpleDateFormat(gen.getBestPattern(DATE_TIME_SKELETON), l);
        }
    }
}

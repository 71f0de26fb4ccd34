/*
 * Shows traffic incidents from each provider as icon labels on the map and opens a dialog when one
 * is tapped. onMapLoadEnd stores the label layer and native map context, adds this as a tap
 * delegate on the first load, and registers it with TrafficService. After that, provider add,
 * remove and clear calls keep per-provider maps of incidents and label ids in step with the layer.
 * Each label carries a tag holding the provider's hash code and the incident id, so a tapped model
 * can be traced back to its Incident. Add, remove and clear throw while the stored native context
 * is still 0.
 */
package com.amazon.geo.client.maps.realtime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.activity.ActivityComponentBase;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycle;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycleAdapter;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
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

@RegisteredComponent("amazon.activity.geo.IncidentHandler")
public class IncidentHandler extends ActivityComponentBase implements IncidentListener, TapDelegate,
        MapControl.MapLoadListener {
    private static final String TAG = MapsLog.getTag(IncidentHandler.class);
    /**
     * Parses tags built from TAG_FORMAT. Group 1 is the provider hash code and group 2 is the
     * incident id, so "INCDT.123.45" gives 123 and 45.
     */
    private static final Pattern TAG_PATTERN = Pattern.compile("^INCDT\\.(\\d+)\\.(\\d+)$");
    private static final String TAG_FORMAT = "INCDT.%d.%d";
    /**
     * Decoded icons keyed by drawable resource id. The cache is static, so each resource is
     * decoded once and shared by every handler.
     */
    private static final SparseArray<Bitmap> sIconCache = new SparseArray<Bitmap>(4);
    /**
     * One shared listener whose only job is to close the dialog.
     */
    private static final DialogInterface.OnClickListener DISMISS_ON_CLICK = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };
    /**
     * ICU skeleton: full month name, day, year, hour in the locale's preferred cycle, minutes and
     * time zone. DateTimePatternGenerator reorders these fields into the best pattern for the
     * locale.
     */
    private static final String DATE_TIME_SKELETON = "MMMMdyjmmz";

    private final SessionMetricsManagerInterface mSessionMetricsManager;

    /**
     * For each provider, maps incident id to the latest Incident received.
     */
    private final Map<IncidentProvider, Map<Long, Incident>> mProviderIncidents;
    /**
     * For each provider, maps incident id to the label id returned by addIconLabel; removeLabel
     * needs this id.
     */
    private final Map<IncidentProvider, Map<Long, Long>> mProviderIcons;
    /**
     * Maps a provider's hash code back to the provider, so the number in a tapped tag can be
     * resolved.
     */
    private final SparseArray<IncidentProvider> mProviderTags;
    private final BackgroundExecutor mExecutor;
    /**
     * Stays 0 until onMapLoadEnd stores the context; the incident callbacks check it.
     */
    private long mNativeMapContext;
    private DynamicLabelLayer mDynamicLabelLayer;
    private final IncidentResources mIncidentRes;

    /**
     * Set lazily, together with mDateFormat, in ensureI18NInit.
     */
    private MessageFormat mIncidentDetailFormat;
    private SimpleDateFormat mDateFormat;

    public IncidentHandler(Context context, BackgroundExecutor executor, IncidentResources incidentRes) {
        super(context);
        mExecutor = executor;
        mProviderIncidents = new HashMap<IncidentProvider, Map<Long, Incident>>();
        mProviderIcons = new HashMap<IncidentProvider, Map<Long, Long>>();
        mProviderTags = new SparseArray<IncidentProvider>();
        mIncidentRes = incidentRes;
        // This component is optional and may be null, so the tap path checks it before counting.
        mSessionMetricsManager = Components.optional(this, SessionMetricsManagerInterface.class);
    }

    @Override
    public void onAddIncidents(IncidentProvider provider, Collection<Incident> incidents) {
        // The label layer is set in the same onMapLoadEnd call as the context, so this check also
        // guards mDynamicLabelLayer.
        if (mNativeMapContext == 0) {
            throw new IllegalStateException("Attempted to add incidents"
                    + " before native map context initialized!");
        }

        // When a provider is seen for the first time, its incident map is created and its hash
        // code is registered for tag lookup.
        Map<Long, Incident> existingIncidents = mProviderIncidents.get(provider);
        if (existingIncidents == null) {
            existingIncidents = new HashMap<Long, Incident>();
            mProviderIncidents.put(provider, existingIncidents);
            mProviderTags.put(provider.hashCode(), provider);
        }
        final int providerTag = provider.hashCode();
        // The icon map is checked on its own, because it is created apart from the incident map.
        Map<Long, Long> icons = mProviderIcons.get(provider);
        if (icons == null) {
            icons = new HashMap<Long, Long>();
            mProviderIcons.put(provider, icons);
        }
        for (Incident i : incidents) {
            Long id = i.id;
            // put replaces any earlier incident with the same id and returns it, so the old and
            // new versions can be compared.
            Incident previous = existingIncidents.put(id, i);
            // Only depth, priority, icon, location and type affect the label. A change to only the
            // description, severity or times keeps the current label; the tap dialog reads the
            // stored Incident, so it still shows the new text.
            final boolean markerChanged = previous == null || i.minDepth != previous.minDepth
                    || i.priority != previous.priority || i.icon != previous.icon
                    || i.location != previous.location || i.type != previous.type;
            // Removes the old label before the new one is added, so an updated incident never has
            // two labels.
            if (markerChanged && previous != null) {
                mDynamicLabelLayer.removeLabel(icons.remove(id), false);
            }
            // Looks up the bitmap on every pass, but decodes it only when the cache has none for
            // this resource id.
            Bitmap icon = sIconCache.get(i.icon);
            if (icon == null) {
                icon = BitmapFactory.decodeResource(getResources(), i.icon);
                sIconCache.put(i.icon, icon);
            }
            if (markerChanged) {
                int detailMask = DetailLevel.getDetailMask(i.minDepth);
                // Shifts the incident priority into the layer's range; priority 5 becomes 20006.
                int priority = i.priority + 20001;
                // Locale.US keeps the digits ASCII so TAG_PATTERN can match them; provider hash
                // 123 with id 45 gives "INCDT.123.45".
                String tag = String.format(Locale.US, TAG_FORMAT, providerTag, id);
                // Stores the new label id so a later update, remove or clear can take the label
                // off the layer.
                icons.put(
                        id,
                        mDynamicLabelLayer.addIconLabel(i.location, icon, 0, 0, priority,
                                0,
                                0,
                                detailMask, getResources().getInteger(
                                        mIncidentRes.getResourceId(IncidentResources.TRAFFIC_INCIDENT_RENDER_ORDER)), tag));
            }
        }
    }

    @Override
    public void onRemoveIncidents(IncidentProvider provider, long[] ids) {
        if (mNativeMapContext == 0) {
            throw new IllegalStateException("Attempted to remove incidents"
                    + " before native map context initialized!");
        }
        Map<Long, Incident> existingIncidents = mProviderIncidents.get(provider);
        Map<Long, Long> icons = mProviderIcons.get(provider);
        // Each id is dropped from both maps, and the label id removed from the icon map is passed
        // to removeLabel.
        for (long id : ids) {
            Long ID = Long.valueOf(id);
            existingIncidents.remove(ID);
            mDynamicLabelLayer.removeLabel(icons.remove(ID), false);
        }
    }

    @Override
    public void onClearIncidents(IncidentProvider provider) {
        if (mNativeMapContext == 0) {
            throw new IllegalStateException("Attempted to clear incidents"
                    + " before native map context initialized!");
        }
        // Removing the provider's incident map first tells us whether the provider was known; an
        // unknown provider changes nothing.
        Map<Long, Incident> existingIncidents = mProviderIncidents.remove(provider);
        if (existingIncidents != null) {
            Map<Long, Long> icons = mProviderIcons.get(provider);
            // Walks the incident ids rather than the icon map, taking each matching label off the
            // layer.
            for (Long id : existingIncidents.keySet()) {
                mDynamicLabelLayer.removeLabel(icons.remove(id), false);
            }
            // Drops the provider's icon map and tag as well, so checkIntegrity finds all three
            // collections the same size.
            mProviderIcons.remove(provider);
            mProviderTags.remove(provider.hashCode());
        }
    }

    @Override
    public void onVerifyIncidents(IncidentProvider provider, long[] incidentIds) {
        // Runs only in debug builds, and the assert statements only fire when Java assertions are
        // enabled.
        if (DebugUtils.isDebug()) {
            checkIntegrity();
            Map<Long, Incident> incidents = mProviderIncidents.get(provider);
            if (incidents == null) {
                // A provider with no stored incidents must report an empty id list.
                assert incidentIds.length == 0 : "provider cannot be null if it should "
                        + "have incidents";
            } else {
                // The two loops check both directions: every reported id is held here, and every
                // held id was reported.
                for (long id : incidentIds) {
                    assert incidents.containsKey(id) : String.format(
                            "IncidentHandler is missing incident %d", id);
                }
                for (Long j : incidents.keySet()) {
                    boolean found = false;
                    for (long nativeId : incidentIds) {
                        if (j.longValue() == nativeId) {
                            found = true;
                            break;
                        }
                    }
                    assert found : String.format(
                            "IncidentHandler has extra incident %d", j);
                }
            }
            MapsLog.debug(TAG, "Verified incidents");
        }
    }

    /**
     * Checks that the three provider collections match in size, that each provider is registered
     * under its hash code, and that every stored incident has a label id.
     */
    private void checkIntegrity() {
        assert mProviderTags.size() == mProviderIcons.size();
        assert mProviderIncidents.size() == mProviderIcons.size();
        for (IncidentProvider p : mProviderIncidents.keySet()) {
            assert mProviderTags.indexOfValue(p) >= 0;
            assert mProviderTags.indexOfKey(p.hashCode()) >= 0;
            assert mProviderIcons.containsKey(p);
            Map<Long, Long> icons = mProviderIcons.get(p);
            for (Long id : mProviderIncidents.get(p).keySet()) {
                assert icons.containsKey(id);
            }
        }
        MapsLog.debug(TAG, "Passed integrity check");
    }

    @Override
    @ThreadRestricted("Renderer")
    public boolean shouldPickModel(final Model model) {
        // Picks only visible models on layer type 2 whose tag has the incident tag form.
        return model.getLayerType() == 2
                && model.getTag() != null && model.isVisible()
                && TAG_PATTERN.matcher(model.getTag()).matches();
    }

    @Override
    @ThreadRestricted("Renderer")
    public boolean onModelTapped(final Model model,
            float screenX, float screenY, Vector3d mapPosition) {
        // Checks the same conditions as shouldPickModel before handling the tap.
        if (model.getLayerType() != 2
                || model.getTag() == null || !model.isVisible()) {
            return false;
        }
        // The matcher is kept, and the inner runnable reads the provider hash and incident id from
        // its groups.
        final Matcher m = TAG_PATTERN.matcher(model.getTag());
        if (!m.matches()) {
            return false;
        }
        if (mSessionMetricsManager != null) {
            mSessionMetricsManager.incrementCounter("IncidentsTapped", 1.0);
        }
        // The background executor posts the lookup to the main looper, off the renderer thread,
        // because the incident maps are written there and views must be built on the UI thread.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Handler uiHandler = new Handler(Looper.getMainLooper());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the provider was cleared after the tap, there is nothing to show.
                        IncidentProvider provider = mProviderTags.get(Integer.parseInt(m.group(1)));
                        Map<Long, Incident> incidents = mProviderIncidents.get(provider);
                        final Incident i = incidents == null ? null
                                : incidents.get(Long.parseLong(m.group(2)));
                        if (i != null) {
                            String positiveStr = getString(mIncidentRes
                                    .getResourceId(IncidentResources.BUTTON_CLOSE));
                            // Loads the dialog icon as a drawable from the same resource id used
                            // for the map label.
                            Drawable icon = getResources().getDrawable(i.icon);
                            String title = getString(mIncidentRes.getAlertTitleForType(i.type));
                            // The dialog is built on the Activity resolved from the context, not
                            // directly on the component's context.
                            Activity activity = Components.required(getContext(), Activity.class);
                            new AlertDialog.Builder(activity)
                                    .setPositiveButton(positiveStr, DISMISS_ON_CLICK).setIcon(icon)
                                    .setTitle(title).setMessage(getMessage(i)).create().show();
                        }
                    }
                });
            }
        });

        // The tap is consumed once the tag matches, even if the incident has gone by the time the
        // lookup runs.
        return true;
    }

    @ThreadRestricted("background")
    private String getMessage(Incident i) {
        // When the debug resource flag is set, the message lists every field of the incident
        // instead of the localized text.
        if (getResources().getBoolean(
                mIncidentRes.getResourceId(IncidentResources.TRAFFIC_INCIDENT_DEBUG))) {
            return String.format(Locale.US,
                    "id:%d\ntype:%s\nseverity:%s\npriority:%d\nx:%f\ny:%f\nminDepth:%s\ndesc:%s"
                            + "\nbegin:%s\nend:%s", i.id, i.type.toString(), i.severity.toString(),
                    i.priority, i.location.x, i.location.y, i.minDepth, i.description,
                    i.start == null ? "null" : i.start.toString(), i.end == null ? "null"
                            : i.end.toString());
        }
        // Without both a start and an end time, only the description is shown.
        if (i.start == null || i.end == null) {
            return i.description;
        }
        ensureI18NInit();
        // The time zone is reset to the device default on every call, so a zone change made after
        // the format was created still shows up.
        mDateFormat.setTimeZone(TimeZone.getDefault());
        // Positions 0, 1 and 2 hold the description, the formatted start and the formatted end,
        // which fill the detail pattern's placeholders.
        Object[] args = new Object[] { i.description, mDateFormat.format(i.start),
                mDateFormat.format(i.end) };
        return mIncidentDetailFormat.format(args, new StringBuffer(), null).toString();
    }

    @Override
    @ThreadRestricted("Renderer")
    public boolean onMapTapped(float screenX, float screenY) {
        return false;
    }

    @Override
    @ThreadRestricted("UI")
    public boolean onMapLongPress(float screenX, float screenY) {
        return false;
    }

    @Override
    public void onMapLoadStart(MapControl mapControl, boolean firstLoad) {
    }

    @Override
    public void onMapLoadEnd(MapControl mapControl, boolean firstLoad) {
        // Only the first load adds the tap delegate and warms the formats in the background.
        if (firstLoad) {
            mapControl.addTapDelegate(this, MapControl.TapDelegateLayer.CHROME);
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Prepare the detail message and date formats before the first tap.
                    ensureI18NInit();
                }
            });
        }
        // On every load, these lines refresh the label layer and context and register with
        // TrafficService again.
        mDynamicLabelLayer = mapControl.getDynamicLabelLayer();
        mNativeMapContext = mapControl.getNativeMapContext();
        Components.required(getContext(), TrafficService.class).addIncidentListener(this);
    }

    @Override
    public void onMapUnload(MapControl mapControl) {
    }

    @Override
    protected ActivityComponentLifecycle getActivityComponentLifecycle() {
        return new ActivityComponentLifecycleAdapter() {
            @Override
            public void onActivityStart() {
                // Registers again on start only if a map has loaded; the stop handler always
                // unregisters.
                if (mNativeMapContext != 0) {
                    Components.required(getContext(), TrafficService.class)
                            .addIncidentListener(IncidentHandler.this);
                }
            }

            @Override
            public void onActivityStop() {
                Components.required(getContext(), TrafficService.class)
                        .removeIncidentListener(IncidentHandler.this);
            }
        };
    }

    @ThreadRestricted("background")
    private final synchronized void ensureI18NInit() {
        // Formats are created once, using the locale given by LocaleOverride; the lock lets
        // callers see both formats set.
        if (mIncidentDetailFormat == null) {
            LocaleOverride localeOverride = Components.required(this, LocaleOverride.class);
            Locale locale = localeOverride.getLocale(Locale.getDefault());
            mIncidentDetailFormat = new MessageFormat(getString(mIncidentRes
                    .getResourceId(IncidentResources.INCIDENT_DETAIL_PATTERN)), locale);
            // Turns the skeleton into the locale's best pattern, which then backs a
            // SimpleDateFormat in the same locale.
            DateTimePatternGenerator g = DateTimePatternGenerator.getInstance(ULocale
                    .forLocale(locale));
            mDateFormat = new SimpleDateFormat(g.getBestPattern(DATE_TIME_SKELETON), locale);
        }
    }
}

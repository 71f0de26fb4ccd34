/*
 * Turns a React Native ReadableMap that describes a click-stream event into a
 * ClickStreamMetricsEvent. toMetricEvent first requires the usage-info, event-data and data-point
 * keys. It lets the general MetricEventParser supply program, source and base data points, then
 * layers on usage info, the listed data points, customer anonymity and optional event-based
 * attribution, in that order. Dependencies come from DaggerGraphController in the constructor, and
 * setAnonymous depends on the SSO account and session id they supply.
 */
package com.amazon.now.metrics;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.ClickStreamMetricsEvent;
import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.DataPointType;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsException;
import com.amazon.client.metrics.thirdparty.clickstream.EventBasedUsageInfo;
import com.amazon.client.metrics.thirdparty.clickstream.UsageInfo;
import com.amazon.client.metrics.thirdparty.internal.BasicClickStreamMetricEvent;
import com.amazon.now.account.SSO;
import com.amazon.now.cookie.SessionHandler;
import com.amazon.now.dagger.DaggerGraphController;
import com.amazon.now.util.ReadableConverters;
import com.amazon.nowlogger.DCMManager;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Parser for ClickStream metrics
 */
public class ClickStreamMetricEventParser {

    private static final String TAG = ClickStreamMetricEventParser.class.getSimpleName();

    /**
     * Key names read from the incoming maps; they are package-private so tests can build matching
     * input.
     */
    @VisibleForTesting
    static final String KEY_USAGE_INFO = "usageInfo";

    @VisibleForTesting
    static final String KEY_EVENT_DATA = "eventData";

    @VisibleForTesting
    static final String KEY_DATAPOINTS = "dataPoints";

    @VisibleForTesting
    static final String KEY_DATAPOINT_NAME = "name";

    @VisibleForTesting
    static final String KEY_DATAPOINT_SAMPLE = "sample";

    @VisibleForTesting
    static final String KEY_DATAPOINT_TYPE = "type";

    @VisibleForTesting
    static final String KEY_DATAPOINT_VALUE = "value";

    /**
     * Unlike the three keys checked at the start of toMetricEvent, this one is read without a
     * presence check.
     */
    @VisibleForTesting
    static final String KEY_IS_ANONYMOUS = "isAnonymous";

    // usage Info
    @VisibleForTesting
    static final String KEY_TEAM_NAME = "teamName";

    @VisibleForTesting
    static final String KEY_PAGE_TYPE = "pageType";

    @VisibleForTesting
    static final String KEY_HIT_TYPE = "hitType";

    @VisibleForTesting
    static final String KEY_SUB_PAGE_TYPE = "subPageType";

    @VisibleForTesting
    static final String KEY_SITE_VARIANT = "siteVariant";

    @VisibleForTesting
    static final String KEY_PAGE_ACTION = "pageAction";

    @VisibleForTesting
    static final String KEY_EVENTBASED_PREFIX = "prefix";

    @VisibleForTesting
    static final String KEY_EVENTBASED_SUFFIX = "suffix";

    @VisibleForTesting
    static final String KEY_EVENTBASED_ACTION = "action";

    /**
     * Shares the text "type" with KEY_DATAPOINT_TYPE without clashing, since one is read from
     * eventData and the other from each data-point map.
     */
    @VisibleForTesting
    static final String KEY_EVENTBASED_TYPE = "type";

    @VisibleForTesting
    static final String KEY_EVENTBASED_KEYS = "keys";

    @Inject
    DCMManager dcmManager;

    @Inject
    MetricEventParser metricEventParser;

    @Inject
    SSO sso;

    @Inject
    SessionHandler sessionHandler;

    @Inject
    ReadableConverters readableConverters;

    public ClickStreamMetricEventParser() {
        // Fills the injected fields; before this call they are all null.
        DaggerGraphController.inject(this);
    }

    /**
     * toMetricEvent
     *
     * @param metricEventMap representing a ClickStream event
     */
    public ClickStreamMetricsEvent toMetricEvent(ReadableMap metricEventMap) {
        // A missing key throws IllegalArgumentException before any event is created.
        Preconditions.checkArgument(metricEventMap.hasKey(KEY_USAGE_INFO));
        Preconditions.checkArgument(metricEventMap.hasKey(KEY_EVENT_DATA));
        Preconditions.checkArgument(metricEventMap.hasKey(KEY_DATAPOINTS));

        MetricEvent metricEvent = metricEventParser.toMetricEvent(metricEventMap);
        ClickStreamMetricsEvent clickStreamMetricsEvent = dcmManager.createClickStreamMetricEvent(metricEvent.getProgram(), metricEvent.getSource());

        // A failure to add the base data points is only logged; the event is still built and
        // returned.
        try {
            clickStreamMetricsEvent.addDataPoints(metricEvent.getAsDataPoints());
        } catch (MetricsException ex) {
            Log.w(TAG, "An error occurred while adding dataPoints to ClickStreamMetricEvent", ex);
        }

        // The later steps read their parts from the same input map, and each sets its own fields
        // on the event.
        setUsageInfo(clickStreamMetricsEvent, metricEventMap.getMap(KEY_USAGE_INFO));
        setDataPoints(clickStreamMetricsEvent, metricEventMap.getArray(KEY_DATAPOINTS));
        setAnonymous(clickStreamMetricsEvent, metricEventMap.getBoolean(KEY_IS_ANONYMOUS));
        setEventBasedAttribution(clickStreamMetricsEvent, metricEventMap.getMap(KEY_EVENT_DATA));
        return clickStreamMetricsEvent;
    }

    @VisibleForTesting
    protected void setUsageInfo(ClickStreamMetricsEvent metricEvent, ReadableMap usageinfo) {
        // These three are read without a hasKey check, unlike the optional keys below.
        final String pageType = usageinfo.getString(KEY_PAGE_TYPE);
        final String teamName = usageinfo.getString(KEY_TEAM_NAME);
        final String hitType = usageinfo.getString(KEY_HIT_TYPE);

        // Example: a missing or "" siteVariant stays "MOBILE_APP", while a non-empty value such as
        // "X" replaces it.
        String siteVariant = "MOBILE_APP";
        if (usageinfo.hasKey(KEY_SITE_VARIANT) && !TextUtils.isEmpty(usageinfo.getString(KEY_SITE_VARIANT))) {
            siteVariant = usageinfo.getString(KEY_SITE_VARIANT);
        }

        // The constructor takes pageType, hitType, teamName, siteVariant, which is not the order
        // they were read above.
        UsageInfo usage = new UsageInfo(pageType, hitType, teamName, siteVariant);
        if (usageinfo.hasKey(KEY_PAGE_ACTION)) {
            usage.setPageAction(usageinfo.getString(KEY_PAGE_ACTION));
        }
        if (usageinfo.hasKey(KEY_SUB_PAGE_TYPE)) {
            usage.setSubPageType(usageinfo.getString(KEY_SUB_PAGE_TYPE));
        }
        metricEvent.setUsageInfo(usage);
    }

    @VisibleForTesting
    protected void setDataPoints(ClickStreamMetricsEvent metricEvent, ReadableArray dataPointArray) {
        // A null or empty array adds nothing; otherwise each entry is added on its own, and a
        // failure is logged so the remaining points are still added.
        if (dataPointArray != null && dataPointArray.size() > 0) {
            for (int i = 0; i < dataPointArray.size(); ++i) {
                ReadableMap dataPoint = dataPointArray.getMap(i);
                final String name = dataPoint.getString(KEY_DATAPOINT_NAME);
                final int sample = dataPoint.getInt(KEY_DATAPOINT_SAMPLE);
                // The integer type is mapped to an enum through DataPointType.fromInt.
                final int dataPointType = dataPoint.getInt(KEY_DATAPOINT_TYPE);
                final String value = dataPoint.getString(KEY_DATAPOINT_VALUE);

                DataPoint datapoint = new DataPoint(name, value, sample, DataPointType.fromInt(dataPointType));
                try {
                    metricEvent.addDataPoint(datapoint);
                } catch (MetricsException ex) {
                    Log.w(TAG, "An error occurred while adding dataPoints to ClickStreamMetricEvent", ex);
                }
            }
        }
    }

    @VisibleForTesting
    protected void setAnonymous(ClickStreamMetricsEvent metricEvent, boolean isAnonymous) {
        // Three outcomes: isAnonymous true gives an anonymous event; false with a non-empty
        // account id attaches that id and the current session id; false with an empty id falls
        // back to anonymous with a warning.
        String directedId = sso.getAccount();
        if (isAnonymous) {
            metricEvent.setAnonymous(true);
        } else if (!TextUtils.isEmpty(directedId)) {
            metricEvent.setAnonymous(false);
            metricEvent.setNonAnonymousCustomerId(directedId);
            metricEvent.setNonAnonymousSessionId(sessionHandler.getSessionId());
        } else {
            Log.w(TAG, "Can't use nonAnonymous because directedId is empty.");
            metricEvent.setAnonymous(true);
        }
    }

    @VisibleForTesting
    protected void setEventBasedAttribution(ClickStreamMetricsEvent metricEvent, ReadableMap eventData) {
        // The presence of suffix alone turns attribution on; prefix, type, action and keys are
        // then read without checks.
        if (eventData.hasKey(KEY_EVENTBASED_SUFFIX)) {
            // setEventBasedUsageInfo exists only on BasicClickStreamMetricEvent, so other event
            // types skip attribution and keep everything set so far.
            if (!(metricEvent instanceof BasicClickStreamMetricEvent)) {
                Log.w(TAG, "Cannot cast to BasicClickStreamMetricEvent");
                return;
            }
            BasicClickStreamMetricEvent basicCsmEvent = (BasicClickStreamMetricEvent) metricEvent;
            EventBasedUsageInfo eventBasedUsageInfo = new EventBasedUsageInfo.EventBasedUsageInfoBuilder()
                    .withPrefix(eventData.getString(KEY_EVENTBASED_PREFIX))
                    .withSuffix(eventData.getString(KEY_EVENTBASED_SUFFIX))
                    .withType(eventData.getString(KEY_EVENTBASED_TYPE))
                    .withAction(EventBasedUsageInfo.ACTION.values()[eventData.getInt(KEY_EVENTBASED_ACTION)])
                    .withKeys(convertToStringMap(eventData))
                    .build();

            basicCsmEvent.setEventBasedUsageInfo(eventBasedUsageInfo);
        }
    }

    /**
     * Returns null when the keys map is absent; otherwise each value is turned into text with
     * String.valueOf, so a Double 2.0 becomes "2.0" and a null value becomes "null".
     */
    private Map<String, String> convertToStringMap(@NonNull ReadableMap eventData) {
        Map<String, String> result = null;
        ReadableMap keyReadableMap = eventData.getMap(KEY_EVENTBASED_KEYS);
        if (keyReadableMap != null) {
            result = new HashMap<>();
            for (Map.Entry<String, Object> entry: readableConverters.toMap(keyReadableMap).entrySet()) {
                result.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return result;
    }
}

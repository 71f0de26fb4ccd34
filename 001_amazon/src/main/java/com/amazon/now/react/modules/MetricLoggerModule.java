/*
 * Lets JavaScript submit metric events. Each call hands the raw map to a parser that turns it into
 * a metric event, and DCMManager records the result. getConstants publishes enum ordinals so
 * JavaScript can put numeric type and action values into those maps. Neither record method returns
 * a result to JavaScript.
 */
package com.amazon.now.react.modules;

import android.support.annotation.NonNull;

import com.amazon.client.metrics.thirdparty.DataPointType;
import com.amazon.client.metrics.thirdparty.clickstream.EventBasedUsageInfo;
import com.amazon.now.metrics.ClickStreamMetricEventParser;
import com.amazon.now.metrics.MetricEventParser;
import com.amazon.nowlogger.DCMManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

/**
 * ReactContext module for supporting metric submission via JavaScript.
 */
public class MetricLoggerModule extends BaseModule {
    private static final String MODULE_NAME = "MetricLogger";

    @Inject
    DCMManager dcmManager;

    @Inject
    MetricEventParser metricEventParser;

    @Inject
    ClickStreamMetricEventParser clickStreamMetricEventParser;

    public MetricLoggerModule(@NonNull final ReactApplicationContext reactContext) {
        super(reactContext, MODULE_NAME);
    }

    @Override
    public Map<String, Object> getConstants() {
        // Values are enum ordinals, so they depend on the declaration order of DataPointType and
        // EventBasedUsageInfo.ACTION; reordering either enum changes the numbers JavaScript sees.
        ImmutableMap dataPointTypes = ImmutableMap.of(
            "CK", DataPointType.CK.ordinal(),
            "CT", DataPointType.CT.ordinal(),
            "DV", DataPointType.DV.ordinal(),
            "TI", DataPointType.TI.ordinal()
        );

        ImmutableMap eventBasedActionTypes = ImmutableMap.of(
            "INTENTION", EventBasedUsageInfo.ACTION.INTENTION.ordinal(),
            "DISCOVERY", EventBasedUsageInfo.ACTION.DISCOVERY.ordinal(),
            "TRANSACTION", EventBasedUsageInfo.ACTION.TRANSACTION.ordinal(),
            "CONSUMPTION", EventBasedUsageInfo.ACTION.CONSUMPTION.ordinal()
        );

        // The Object casts make ImmutableMap.of infer Map<String, Object>, so the nested maps fit
        // the return type.
        return ImmutableMap.of(
            "DataPointType", (Object) dataPointTypes,
            "ClickstreamEventAction", (Object) eventBasedActionTypes
        );
    }

    @ReactMethod
    public void recordMetricEvent(@NonNull final ReadableMap logEventMap) {
        dcmManager.record(metricEventParser.toMetricEvent(logEventMap));
    }

    @ReactMethod
    public void recordClickstreamMetricEvent(@NonNull final ReadableMap logEventMap) {
        // Clickstream events use their own parser and DCMManager's clickstream path instead of the
        // plain record call.
        dcmManager.recordClickstreamEvent(clickStreamMetricEventParser.toMetricEvent(logEventMap));
    }
}

// Stand-in for the client-metrics library's device factory, third-party edition (outside code, not served by any registry).
package com.amazon.client.metrics.thirdparty;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.clickstream.GenericClickStreamMetricEvent;
import com.amazon.client.metrics.thirdparty.internal.BasicClickStreamMetricEvent;
import com.amazon.client.metrics.thirdparty.internal.BasicMetricEvent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.UUID;

/**
 * The application's metrics factory. Instead of uploading, it keeps each recorded event as one line
 * of the app's file {@code files/metrics.log}: priority, channel, session id, then the event
 * (program, source, data points name=value;type;samples, and for a clickstream event its usage
 * info, event-based attribution and customer), separated by tabs.
 */
public class AndroidMetricsFactoryImpl implements MetricsFactory {
    private static AndroidMetricsFactoryImpl sInstance;

    private final Context mApplication;
    private final File mLog;
    private final String mSessionId = UUID.randomUUID().toString();

    private AndroidMetricsFactoryImpl(Context context) {
        mApplication = context.getApplicationContext();
        mLog = new File(mApplication.getFilesDir(), "metrics.log");
    }

    public static synchronized MetricsFactory getInstance(Context context) {
        if (sInstance == null || sInstance.mApplication != context.getApplicationContext()) {
            sInstance = new AndroidMetricsFactoryImpl(context);
        }
        return sInstance;
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source) {
        return new BasicMetricEvent(program, source);
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source, MetricEventType eventType) {
        return new BasicMetricEvent(program, source);
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source, MetricEventType eventType,
            boolean allowRunningTimers) {
        return new BasicMetricEvent(program, source);
    }

    @Override
    public MetricEvent createConcurrentMetricEvent(String program, String source) {
        return new BasicMetricEvent(program, source);
    }

    @Override
    public MetricEvent createConcurrentMetricEvent(String program, String source,
            MetricEventType eventType) {
        return new BasicMetricEvent(program, source);
    }

    @Override
    public MetricEvent createConcurrentMetricEvent(String program, String source,
            MetricEventType eventType, boolean allowRunningTimers) {
        return new BasicMetricEvent(program, source);
    }

    @Override
    public ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source) {
        return new BasicClickStreamMetricEvent(program, source);
    }

    @Override
    public ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source,
            MetricEventType eventType) {
        return new BasicClickStreamMetricEvent(program, source);
    }

    @Override
    public ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source,
            MetricEventType eventType, boolean allowRunningTimers) {
        return new BasicClickStreamMetricEvent(program, source);
    }

    @Override
    public GenericClickStreamMetricEvent createClickStreamWeblabTrigger(String program, String source,
            String weblab, String weblabClientId) {
        return new GenericClickStreamMetricEvent(program, source, weblab, weblabClientId);
    }

    @Override
    public String getSessionID() {
        return mSessionId;
    }

    @Override
    public void record(MetricEvent event) {
        record(event, Priority.NORMAL, null);
    }

    @Override
    public void record(MetricEvent event, Priority priority) {
        record(event, priority, null);
    }

    @Override
    public synchronized void record(MetricEvent event, Priority priority, Channel channel) {
        try (Writer writer = new FileWriter(mLog, true)) {
            writer.write(priority + "\t" + channel + "\t" + mSessionId + "\t" + event + "\n");
        } catch (IOException e) {
            throw new IllegalStateException("Cannot keep metric event", e);
        }
    }
}

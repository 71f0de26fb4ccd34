/*
 * Wraps another MetricsFactory and passes calls on to it unchanged. Every create, session and
 * record method forwards to the wrapped factory, except the three-argument record, which only logs
 * a warning. The wrapped factory stays reachable through getWrapped().
 */
package com.amazon.geo.client.maps;

import android.util.Log;

import com.amazon.client.metrics.thirdparty.Channel;
import com.amazon.client.metrics.thirdparty.ClickStreamMetricsEvent;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricEventType;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.client.metrics.thirdparty.clickstream.GenericClickStreamMetricEvent;

public class MetricsFactoryWrapper implements MetricsFactory {
    /**
     * Set once in the constructor and never checked for null; a null delegate makes the first
     * forwarded call throw NullPointerException.
     */
    private final MetricsFactory mWrapped;

    public MetricsFactoryWrapper(MetricsFactory wrapped) {
        mWrapped = wrapped;
    }

    /**
     * Exposes the delegate so callers can reach the factory underneath this wrapper.
     */
    public MetricsFactory getWrapped() {
        return mWrapped;
    }

    @Override
    public ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source) {
        // Each shorter overload forwards to the matching overload of the wrapped factory, not to
        // this class's longer overloads, so the wrapped factory chooses the default event type and
        // timer behaviour.
        return mWrapped.createClickStreamMetricEvent(program, source);
    }

    @Override
    public ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source,
            MetricEventType eventType) {
        return mWrapped.createClickStreamMetricEvent(program, source, eventType);
    }

    @Override
    public ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source,
            MetricEventType eventType, boolean allowRunningTimers) {
        return mWrapped.createClickStreamMetricEvent(program, source, eventType, allowRunningTimers);
    }

    @Override
    public GenericClickStreamMetricEvent createClickStreamWeblabTrigger(String program,
            String source, String weblab, String weblabClientId) {
        return mWrapped.createClickStreamWeblabTrigger(program, source, weblab, weblabClientId);
    }

    @Override
    public MetricEvent createConcurrentMetricEvent(String program, String source) {
        return mWrapped.createConcurrentMetricEvent(program, source);
    }

    @Override
    public MetricEvent createConcurrentMetricEvent(String program, String source,
            MetricEventType eventType) {
        return mWrapped.createConcurrentMetricEvent(program, source, eventType);
    }

    @Override
    public MetricEvent createConcurrentMetricEvent(String program, String source,
            MetricEventType eventType, boolean allowRunningTimers) {
        return mWrapped.createConcurrentMetricEvent(program, source, eventType, allowRunningTimers);
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source) {
        return mWrapped.createMetricEvent(program, source);
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source, MetricEventType eventType) {
        return mWrapped.createMetricEvent(program, source, eventType);
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source, MetricEventType eventType,
            boolean allowRunningTimers) {
        return mWrapped.createMetricEvent(program, source, eventType, allowRunningTimers);
    }

    @Override
    public String getSessionID() {
        return mWrapped.getSessionID();
    }

    @Override
    public void record(MetricEvent event) {
        // Recording is forwarded as is, so the wrapped factory decides when and how the event is
        // stored.
        mWrapped.record(event);
    }

    @Override
    public void record(MetricEvent event, Priority priority) {
        mWrapped.record(event, priority);
    }

    @Override
    public void record(MetricEvent event, Priority priority, Channel channel) {
        // The event, priority and channel are not passed on; the call only writes a warning to the
        // log.
        Log.w("Unimplemented!!", "This is a stub function, and should not be called");
    }
}

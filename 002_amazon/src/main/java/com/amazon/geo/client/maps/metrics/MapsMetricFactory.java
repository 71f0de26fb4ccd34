/*
 * Turns a platform MetricsFactory into an application component that creates metric events tagged
 * with a fixed program name and a caller-given module, and records them. Each create method asks
 * the platform factory for an event and wraps it as an ApplicationMetricEvent. Both record methods
 * unwrap the event back to a MetricEvent and pass it to the same factory. They skip events that do
 * not unwrap, and they drop the event when recording throws SecurityException. The shorter
 * constructors fill in the program name from the package name and the factory from
 * AndroidMetricsFactoryImpl, then end in the three-argument constructor.
 */
package com.amazon.geo.client.maps.metrics;

import android.content.ComponentCallbacks2;
import android.content.Context;

import com.amazon.client.framework.acf.ApplicationComponentBase;
import com.amazon.client.framework.acf.ApplicationMetricEvent;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricEventType;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.NullMetricsFactory;
import com.amazon.client.metrics.Priority;
import com.amazon.geo.client.maps.util.MapsLog;

/**
 * Class to handle platform metrics. Provides a platform agnostic way to create
 * and record metrics using the platform metric factory.
 */
@RegisteredComponent("amazon.geo.metricsFactory")
public class MapsMetricFactory extends ApplicationComponentBase implements MetricsRecorder {

    /**
     * Compile-time true, so the null-factory message is always handed to MapsLog.debug.
     */
    private static final boolean DEBUG = true;
    private static final String TAG = MapsLog.getTag(MapsMetricFactory.class);
    private final String mProgramName;
    /**
     * Never null after construction, because a null argument is replaced by a NullMetricsFactory;
     * every method can call it without a check.
     */
    protected final MetricsFactory mMetricsFactory;

    public MapsMetricFactory(Context context, MetricsFactory metricsFactory, String programName) {
        super(context);
        mProgramName = programName;
        if (metricsFactory == null) {
            if (DEBUG) {
                MapsLog.debug(TAG, DEBUG, "System does not support metrics logging");
            }
            mMetricsFactory = new NullMetricsFactory();
        } else {
            mMetricsFactory = metricsFactory;
        }
    }

    /**
     * Don't register the metric factory with
     * {@link android.app.Application#registerComponentCallbacks(android.content.ComponentCallbacks)}
     * . None of the ComponentCallbacks are being used.
     */
    @Override
    protected ComponentCallbacks2 getComponentCallbacks() {
        return null; // not interested in callbacks
    }

    /**
     * Chains to the two-argument constructor, so the program name becomes the context's package
     * name.
     */
    public MapsMetricFactory(Context context) {
        // get package name from context
        this(context, context.getPackageName());
    }

    public MapsMetricFactory(Context context, String programName) {
        // If AndroidMetricsFactoryImpl.getInstance yields null, the main constructor falls back to
        // NullMetricsFactory.
        this(context,
                AndroidMetricsFactoryImpl.getInstance(context),
                programName);
    }

    public String getProgram() {
        return mProgramName;
    }

    public MetricsFactory getFactory() {
        return mMetricsFactory;
    }

    public ApplicationMetricEvent createMetricEvent(String module) {
        MetricEvent platformMetricEvent = mMetricsFactory.createMetricEvent(mProgramName, module);
        return ApplicationMetricEvent.wrap(platformMetricEvent);
    }

    public ApplicationMetricEvent createMetricEvent(
                                                    String moduleName,
                                                    MetricEventType eventType,
                                                    boolean allowMetricRecordedWithRunningTimers) {
        return ApplicationMetricEvent.wrap(mMetricsFactory.createMetricEvent(mProgramName,
                moduleName, eventType, allowMetricRecordedWithRunningTimers));
    }

    public ApplicationMetricEvent createConcurrentMetricEvent(
                                                              String moduleName,
                                                              MetricEventType eventType,
                                                              boolean allowMetricRecordedWithRunningTimers) {
        return ApplicationMetricEvent.wrap(mMetricsFactory.createConcurrentMetricEvent(mProgramName,
                moduleName, eventType, allowMetricRecordedWithRunningTimers));
    }

    /**
     * Builds a one-off event for the module, adds the single counter to the unwrapped platform
     * event, then records it through the overload that takes no priority.
     */
    public void recordCounter(String module, String counterName, double counterValue) {
        ApplicationMetricEvent metricEvent = createMetricEvent(module);
        MetricEvent unwrappedMetricEvent = metricEvent.unwrapAs(MetricEvent.class);
        unwrappedMetricEvent.addCounter(counterName, counterValue);
        record(metricEvent);
    }

    @Override
    public void record(ApplicationMetricEvent me) {
        try {
            MetricEvent platformMetricEvent = me.unwrapAs(MetricEvent.class);
            // An event that does not unwrap to a MetricEvent is skipped rather than passed to the
            // factory.
            if (platformMetricEvent != null) {
                mMetricsFactory.record(platformMetricEvent);
            }
        } catch (SecurityException e) {
            // Recording is not permitted; the event is dropped.
        }
    }

    @Override
    public void record(ApplicationMetricEvent me, Priority priority) {
        // Same unwrap and SecurityException handling as the one-argument record, with the caller's
        // priority passed through.
        try {
            MetricEvent platformMetricEvent = me.unwrapAs(MetricEvent.class);
            if (platformMetricEvent != null) {
                mMetricsFactory.record(platformMetricEvent, priority);
            }
        } catch (SecurityException e) {
            // Recording is not permitted; the event is dropped.
        }

    }

}

package com.amazon.geo.client.maps.metrics;

import android.content.ComponentCallbacks2;
import android.content.Context;

import com.amazon.client.framework.acf.ApplicationComponentBase;
import com.amazon.client.framework.acf.ApplicationMetricEvent;
import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricEventType;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.NullMetricsFactory;
import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.geo.client.maps.util.MapsLog;

/**
 * This class can be used to attempt metrics generation in a way that
 * will never crash an app when running on an unintended platform.
 */
@RegisteredComponent("amazon.geo.metricsFactory")
public class MapsMetricFactory extends ApplicationComponentBase
        implements MetricsRecorder {
    /**
     * Passed to MapsLog.debug so the fallback message below is logged.
     */
    private static final boolean DEBUG = true;
    private static final String TAG = MapsLog.getTag(MapsMetricFactory.class);
    protected MetricsFactory mMetricsFactory;
    private final String mProgramName;

    /**
     * Constructor for MapMetricFactory class.
     * @param context {@link Context} object required by the super class.
     * @param mf The underlying metrics factory to use
     * @param programName The name of the program for event metrics
     */
    public MapsMetricFactory(Context context, MetricsFactory mf, String programName) {
        super(context);
        mProgramName = programName;
        if (mf == null) {
            //We may not be able to record metrics on this device. That's okay, but we don't
            //want to crash, so fall back to a factory that records nothing.
            MapsLog.debug(TAG, DEBUG, "System does not support metrics logging");
            // Substitutes a factory that records nothing, so callers never need a null check on
            // mMetricsFactory.
            mf = new NullMetricsFactory();
        }
        mMetricsFactory = mf;

    }

    /**
     * Constructor for MapMetricFactory class.
     * @param context {@link Context} object required by the super class.
     */
    public MapsMetricFactory(Context context) {
        // The package name serves as the program name for every event created here.
        this(context, context.getPackageName());
    }

    /**
     * Constructor for MapMetricFactory class.
     * @param context {@link Context} object required by the super class.
     * @param programName The name of the program for event metrics
     */
    public MapsMetricFactory(Context context, String programName) {
        // Register happens after the null fallback in the delegated constructor, so the registry
        // never receives null.
        this(context, AndroidMetricsFactoryImpl.getInstance(context), programName);

        // Register the metrics factory with the component registry
        Components.register(Components.required(context, ComponentRegistry.class),
                MetricsFactory.class, mMetricsFactory);

    }

    /**
     * Re-load the metrics factory from the component registry
     */
    public void reloadMetricsFactory() {
        // Reload the metrics factory
        this.mMetricsFactory = Components.required(MapsMetricFactory.this, MetricsFactory.class);
    }

    /**
     * Returns no callbacks, so this component does not respond to memory-trim or configuration
     * callbacks.
     */
    @Override
    protected ComponentCallbacks2 getComponentCallbacks() {
        return null;
    }

    /**
     * @return The name of the program for event metrics generation
     */
    public String getProgram() {
        return mProgramName;
    }

    /**
     * @return The metrics factory in use by the Maps factory.
     */
    public MetricsFactory getFactory() {
        return mMetricsFactory;
    }

    /**
     * Returns a new MetricEvent for this program and the given source,
     * wrapped as an {@link ApplicationMetricEvent}.
     *
     * @param sourceName the name of the source issuing this metric.
     *
     * @return A new wrapped MetricEvent created by the underlying metrics factory.
     */
    public ApplicationMetricEvent createMetricEvent(String sourceName) {
        // The program name is fixed per instance; only the source changes from call to call.
        MetricEvent mf = mMetricsFactory.createMetricEvent(mProgramName, sourceName);
        return ApplicationMetricEvent.wrap(mf);
    }

    /**
     *<p>Creates a MetricEvent with the given event type and timer setting.</p>
     *
     * @param sourceName The name of the logging Source
     * @param metricEventType The MetricEventType, returned metrics will match this type
     * @param allowRunningTimers Indicates whether timers can be running during the event
     * @return <strong><code>ApplicationMetricEvent me</code></strong> wrapping the newly created MetricEvent
     */
    public ApplicationMetricEvent createMetricEvent(String sourceName, MetricEventType metricEventType,
                                        boolean allowRunningTimers) {
        return ApplicationMetricEvent.wrap(mMetricsFactory.createMetricEvent(mProgramName,
                                               sourceName,
                                               metricEventType,
                                               allowRunningTimers));
    }


    /**
     * <p>Creates a concurrent {@link MetricEvent} with the given event type and timer setting.</p>
     *
     * @param sourceName The name of the logging Source
     * @param metricEventType The MetricEventType, returned metrics will match this type
     * @param allowRunningTimers Indicates whether timers can be running during the event
     * @return <strong><code>ApplicationMetricEvent me</code></strong> wrapping the newly created
     *         concurrent MetricEvent
     */
    public ApplicationMetricEvent createConcurrentMetricEvent(String sourceName, MetricEventType metricEventType,
                                                 boolean allowRunningTimers) {
        return ApplicationMetricEvent.wrap(mMetricsFactory.createConcurrentMetricEvent(mProgramName,
                                                           sourceName,
                                                           metricEventType,
                                                           allowRunningTimers));
    }

    /**
     * Convenience method for recording a single counter as its own metrics call.
     * @param sourceName Name of the component performing the recording
     * @param counterName Name of the data being recorded
     * @param counterValue Value of the data being recorded
     */
    public void recordCounter(String sourceName, String counterName, double counterValue) {
        ApplicationMetricEvent m = createMetricEvent(sourceName);
        // Unlike record, this does not check the unwrapped event for null before adding the
        // counter.
        MetricEvent me = m.unwrapAs(MetricEvent.class);
        me.addCounter(counterName, counterValue);
        record(m);
    }

    /**
     * Attempt to record a metrics event, but if we cannot,
     * catch the SecurityException and log a warning.
     * @param m The metrics event to record
     */
    @Override
    public void record(ApplicationMetricEvent m) {
        try {
            // A null unwrap is skipped silently, so nothing is recorded for it.
            MetricEvent me = m.unwrapAs(MetricEvent.class);
            if (me != null) {
                mMetricsFactory.record(me);
            }
        } catch (SecurityException se) {
            // Only SecurityException is caught; any other exception from the factory still reaches
            // the caller.
            MapsLog.warn(TAG, "Security Exception when trying to record metrics",
                    se);
        }
    }

    /**
     * Attempt to record a metrics event, but if we cannot,
     * catch the SecurityException and log a warning.
     * @param m The metrics event to record
     * @param p The metrics priority to record with.
     */
    @Override
    public void record(ApplicationMetricEvent m, Priority p) {
        try {
            MetricEvent me = m.unwrapAs(MetricEvent.class);
            if (me != null) {
                mMetricsFactory.record(me, p);
            }
        } catch (SecurityException se) {
            MapsLog.warn(TAG, "Security Exception when trying to record metrics",
                    se);
        }
    }

} // end MapsMetricFactory class

package com.amazon.geo.client.maps.metrics;

import com.amazon.client.framework.acf.ApplicationMetricEvent;
import com.amazon.client.metrics.MetricEventType;
import com.amazon.client.metrics.Priority;

/**
 * Class to wrap {@link MapsMetricFactory} for a particular module. Provides an
 * easy interface to create and record metrics for a specific module using the
 * underlying {@link MapsMetricFactory}.
 */
public class MapsModuleMetricFactory implements MetricsRecorder {

    /**
     * Every creation and record call is forwarded here; this class adds only the stored module
     * settings.
     */
    private final MapsMetricFactory mMapsMetricHelper;

    private final MetricEventType mMetricEventType;

    private final boolean mAllowRunningTimers;

    private final String mModuleName;

    private final Priority mPriority;

    /**
     * @param mapsMetricHelper
     *            to be used to initialize {@link MapsModuleMetricFactory}
     * @param module
     *            name of the module for which the metrics will be created by
     *            {@link MapsModuleMetricFactory}
     * @param eventType
     *            that will be used to create mertricEvents
     * @param allowRunningTimers
     *            for metric events created by {@link MapsModuleMetricFactory}
     * @param recordPriority
     *            of a metricEvent created by {@link MapsModuleMetricFactory}
     *            that are recorded using {@link MapsModuleMetricFactory#record}
     */
    public MapsModuleMetricFactory(MapsMetricFactory mapsMetricHelper, String module,
            MetricEventType eventType, boolean allowRunningTimers, Priority recordPriority) {
        // No argument is checked; a null helper fails only on the first create or record call.
        this.mMapsMetricHelper = mapsMetricHelper;
        this.mMetricEventType = eventType;
        this.mAllowRunningTimers = allowRunningTimers;
        this.mModuleName = module;
        this.mPriority = recordPriority;
    }

    /**
     * @param mapsMetricHelper
     *            to be used to initialize {@link MapsModuleMetricFactory}
     * @param module
     *            name of the module for which the metrics will be created by
     *            {@link MapsModuleMetricFactory} with eventType set to
     *            {@link MetricEventType#AGGREGATING}, allowRunningTimers to
     *            true and recordPriority to {@link Priority#NORMAL}.
     */
    public MapsModuleMetricFactory(MapsMetricFactory mapsMetricHelper, String module) {
        // defaulting event type to aggregating and record priority to normal
        this(mapsMetricHelper, module, MetricEventType.AGGREGATING, true, Priority.NORMAL);
    }

    /**
     * Create a new metric event with properties set from initialization. Type
     * {@link MetricEventType#AGGREGATING} should not be used for metrics that
     * will be created concurrently. To create a metric event for concurrent
     * metric recording see {@link #createConcurrentMetricEvent()}
     * 
     * @return newly created metric event.
     */
    public ApplicationMetricEvent createMetricEvent() {
        // Each call makes a new event with the type, timer setting and module fixed at
        // construction.
        return mMapsMetricHelper.createMetricEvent(mModuleName, mMetricEventType,
                mAllowRunningTimers);
    }

    /**
     * Create a new metric event with properties set from initialization.
     * Supports type {@link MetricEventType#AGGREGATING} for metric events that
     * will be created and recorded concurrently.
     * 
     * @return newly created metric event.
     */
    public ApplicationMetricEvent createConcurrentMetricEvent() {
        // Uses the same stored type and timer setting as createMetricEvent, but goes to the
        // concurrent path of the platform factory.
        return mMapsMetricHelper.createConcurrentMetricEvent(mModuleName, mMetricEventType,
                mAllowRunningTimers);
    }

    /**
     * Record the metric event using {@link #mPriority} set at initialization
     * 
     * @param me
     *            metric event to be recorded
     */
    @Override
    public void record(ApplicationMetricEvent me) {
        // Uses the priority given at construction; the two-argument overload overrides it per
        // call.
        record(me, mPriority);
    }

    /**
     * Record the metric event with the priority specified
     * 
     * @param me
     *            metric event to be recorded
     * @param priority
     *            the priority of the metric event specified
     */
    @Override
    public void record(ApplicationMetricEvent me, Priority priority) {
        // Dropping on SecurityException and skipping null wrappers happen in
        // MapsMetricFactory.record.
        mMapsMetricHelper.record(me, priority);
    }

}

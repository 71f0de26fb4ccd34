package com.amazon.geo.client.maps.metrics;

import com.amazon.client.framework.acf.ApplicationMetricEvent;
import com.amazon.client.metrics.thirdparty.MetricEventType;
import com.amazon.client.metrics.thirdparty.Priority;

/**
 * This class can be used to attempt metrics generation using a provided metric event type
 * in a way that will never crash an app when running on an unintended platform.
 */
public class MapsModuleMetricFactory implements MetricsRecorder {


    /**
     * Every create and record call is passed on to this shared factory, which carries the program
     * name and the error handling.
     */
    private final MapsMetricFactory mMapsMetricHelper;
    private final String mModuleName;
    private final MetricEventType mMetricEventType;
    private final boolean mAllowRunningTimers;
    private final Priority mPriority;

    /**
     * Constructor for MapsModuleMetricFactory class.
     * @param mapsMetricHelper The Maps metrics factory object to use with this helper
     * @param sourceName The name of the metrics source
     * @param metricEventType The metrics event type to use for this metrics helper
     * @param allowRunningTimers Whether created events allow running timers.
     * @param metricRecordPriority Priority in which to record the metrics.
     */
    public MapsModuleMetricFactory(MapsMetricFactory mapsMetricHelper,
                   String sourceName,
                   MetricEventType metricEventType,
                   boolean allowRunningTimers,
                   Priority metricRecordPriority) {
        this.mMapsMetricHelper = mapsMetricHelper;
        this.mMetricEventType = metricEventType;
        this.mAllowRunningTimers = allowRunningTimers;
        this.mModuleName = sourceName;
        this.mPriority = metricRecordPriority;
    }

    /**
     * Constructor for MapsModuleMetricFactory class but using the aggregating metric event type
     * and the default priority metrics.
     *
     * @param mapsMetricHelper The Maps metrics factory object to use with this helper
     * @param sourceName The name of the metrics source
     */
    public MapsModuleMetricFactory(MapsMetricFactory mapsMetricHelper,
                                   String sourceName) {
        // Defaults: aggregating events, running timers allowed, and normal priority.
        this(mapsMetricHelper, sourceName, MetricEventType.AGGREGATING, true, Priority.NORMAL);
    }

    /**
     * Returns a new MetricEvent using the allow running timers configuration and metric event type
     * specified for the application component metrics object.
     * @return An ApplicationMetricEvent that has the configured allowRunning timers and metric event type
     * settings set.
     */
    public ApplicationMetricEvent createMetricEvent() {
        return this.mMapsMetricHelper.createMetricEvent(this.mModuleName,
                                                        this.mMetricEventType,
                                                        this.mAllowRunningTimers);
    }

    /**
     * Returns a new Concurrent ApplicationMetricEvent using the allow running timers configuration and metric event type
     * specified for the application component metrics object.
     * @return A concurrent ApplicationMetricEvent that has the configured allowRunning timers and metric event type
     * settings set.
     */
    public ApplicationMetricEvent createConcurrentMetricEvent() {
        return this.mMapsMetricHelper.createConcurrentMetricEvent(this.mModuleName,
                                                                  this.mMetricEventType,
                                                                  this.mAllowRunningTimers);
    }

    /**
     * Records a metric using the priority specified for the application component metrics object.
     * @param me The ACF application metric event to record.
     */
    @Override
    public void record(ApplicationMetricEvent me) {
        // The priority set at construction is used for every record call made without one.
        this.record(me, this.mPriority);
    }


    /**
     * Attempt to record a metrics event, but if we can not,
     * catch the SecurityException and log a warning.
     * @param m The metrics event to record
     * @param p The metrics priority to record with.
     */
    @Override
    public void record(ApplicationMetricEvent m, Priority p) {
        // SecurityException handling happens inside the shared factory's record.
        this.mMapsMetricHelper.record(m, p);
    }
}

package com.amazon.client.framework.acf.activity;

import com.amazon.client.framework.acf.ApplicationMetricEvent;

/**
 * Receives lifecycle state change metrics; the returned event may take the place of the passed
 * one.
 */
public interface MetricEventRecorder
{
    /**
     * Called when the activity lifecycle state changes.
     *
     * @param   metric      The metric for Activity Lifecycle.
     * @param   oldState    The old state that the activity is changing out of.
     * @param   newState    The new state that the activity is changing into.
     */
    ApplicationMetricEvent onRecordLifecycleStateChangeMetricEvent(
            ApplicationMetricEvent metric,
            ActivityLifecycleManager.ActivityComponentLifecycleState oldState,
            ActivityLifecycleManager.ActivityComponentLifecycleState newState);

    /**
     * Called when a lifecycle state change fails.
     * @param metricEvent the metric for the lifecycle state change.
     * @param errorState the state the life-cycle tried to transition to but failed.
     */
    void onLifecycleStateChangeFailure(
            ApplicationMetricEvent metricEvent,
            ActivityLifecycleManager.ActivityComponentLifecycleState errorState);

}

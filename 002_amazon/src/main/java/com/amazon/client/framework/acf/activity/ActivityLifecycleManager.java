/*
 * Defines the component contract that reports an activity's current lifecycle state and keeps its
 * state listeners, component lifecycles and result listeners. ActivityResponder uses it to draw
 * request ids for startActivityForResult and to register for results while requests are pending.
 */
package com.amazon.client.framework.acf.activity;

import com.amazon.client.framework.acf.ApplicationMetricEvent;
import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadSafe;

@RegisteredComponent("amazon.activity.acf.ActivityLifecycleManager")
public interface ActivityLifecycleManager extends Component
{
    /**
     * ComponentizedActivity records INITIALIZED and CREATED in onCreate, STARTED in onStart,
     * RUNNING in onResume, RESTARTING in onRestart, and PAUSED and STOPPED at the end of onPause
     * and onStop.
     */
    enum ActivityComponentLifecycleState
    {
        ACLS_DETACHED,
        ACLS_UNINITIALIZED,
        ACLS_INITIALIZED,
        ACLS_CREATED,
        ACLS_STARTED,
        ACLS_RESTARTED,
        ACLS_RUNNING,
        ACLS_PAUSED,
        ACLS_STOPPED,
        ACLS_RESTARTING,
        ACLS_DESTROYED,
    }

    int MINIMUM_CUSTOM_ACTIVITY_REQUEST_ID = 0xFF;

    @ThreadSafe
    ActivityComponentLifecycleState getCurrentActivityLifecycleState();

    void addActivityLifecycleStateListener(ActivityLifecycleStateListener listener);

    void removeActivityLifecycleStateListener(ActivityLifecycleStateListener listener);

    void addActivityComponentLifecycle(ActivityComponentLifecycle listener);

    void removeActivityComponentLifecycle(ActivityComponentLifecycle listener);

    @ThreadSafe
    void addActivityResultListener(ActivityResultListener listener);

    @ThreadSafe
    void removeActivityResultListener(ActivityResultListener listener);

    /**
     * ActivityResponder keys its pending requests by this id, so a repeated id while a request is
     * pending would merge two requests into one entry.
     */
    @ThreadSafe
    int getNextActivityRequestId();

    ApplicationMetricEvent getCurrentActivityLifecycleMetric();

}

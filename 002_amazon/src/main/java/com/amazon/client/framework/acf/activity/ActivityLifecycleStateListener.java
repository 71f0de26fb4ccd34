package com.amazon.client.framework.acf.activity;

import android.content.Context;

/**
 * Implementations receive both states, so a listener can react to particular transitions and not
 * only to the state entered.
 */
public interface ActivityLifecycleStateListener
{
    /**
     * This event notifies you that the ActivityComponentLifecycleState of the activity has changed.
     * @param   context A reference to the activity that is changing states.
     * @param   oldState The state from which the activity is leaving.
     * @param   newState The state that the activity is transitioning to.
     */
    void onActivityLifecycleStateChange(
            Context context,
            ActivityLifecycleManager.ActivityComponentLifecycleState oldState,
            ActivityLifecycleManager.ActivityComponentLifecycleState newState);
}

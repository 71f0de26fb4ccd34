package com.amazon.client.framework.acf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.amazon.client.framework.acf.activity.ActivityLifecycleManager;

/**
 * Exception thrown when no Activity can be retrieved.
 */
public class MissingActivityException extends RuntimeException {
    /**
     * The version is fixed at 1 so that serialized instances stay compatible while the fields are
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gets the Activity associated with a Fragment.
     *
     * @param fragment
     *            the Fragment which may have an Activity instance
     * @return an activity associated with the fragment
     *
     * @throws IllegalArgumentException
     *             {@code fragment == null}
     * @throws MissingActivityException
     *             if the fragment has no attached Activity
     */
    public static Activity getActivityOrThrow(Fragment fragment) {
        if (fragment == null) {
            throw new IllegalArgumentException("fragment cannot be null");
        }
        Activity activity = fragment.getActivity();
        // A fragment that is not attached to an activity returns null here.
        if (activity == null) {
            StringBuilder builder = new StringBuilder("No activity available for ");
            builder.append(fragment.getClass().getName());
            // Lifecycle state is added to the message only for fragments that are Components with a
            // context. Other fragments get only the class name.
            final Context context = fragment instanceof Component
                    ? ((Component) fragment).getContext() : null;
            if (context != null) {
                ActivityLifecycleManager alc = Components.required(context,
                        ActivityLifecycleManager.class);
                builder.append(" (lifecycle state: ")
                        .append(alc.getCurrentActivityLifecycleState().name())
                        .append(")");
            }
            throw new MissingActivityException(builder.toString());
        }
        return activity;
    }

    /**
     * Constructs an exception with the specified message.
     *
     * @param message
     *            the reason for the exception
     */
    private MissingActivityException(String message) {
        super(message);
    }

}

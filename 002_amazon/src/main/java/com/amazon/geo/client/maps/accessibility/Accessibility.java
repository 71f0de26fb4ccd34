package com.amazon.geo.client.maps.accessibility;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.maps.util.MapsLog;

/**
 * Helper for accessibility features in the view system.
 */
public class Accessibility {
    /**
     * String to get a TTS engine to pause for the duration of a period.
     */
    public static final String TTS_PAUSE = " . ";

    /**
     * Whether the view is important for accessibility is determined automatically.
     */
    public static final int IMPORTANT_FOR_ACCESSIBILITY_AUTO = 0;
    /**
     * The view is important for accessibility.
     */
    public static final int IMPORTANT_FOR_ACCESSIBILITY_YES = 1;
    /**
     * The view is not important for accessibility.
     */
    public static final int IMPORTANT_FOR_ACCESSIBILITY_NO = 2;

    /**
     * Tag for logging.
     */
    private static final String TAG = MapsLog.getTag(Accessibility.class);

    /**
     * @see #setImportantForAccessibility(View, int)
     * @param view
     *            the view to make accessible
     */
    public static void makeAccessible(final View view) {
        setImportantForAccessibility(view, IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * @see #setImportantForAccessibility(View, int)
     * @param view
     *            the view to make inaccessible
     */
    public static void makeInaccessible(final View view) {
        setImportantForAccessibility(view, IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Sets the view's accessibility importance. The version-specific behavior
     * is described below:
     * <ul>
     * <li>16+: uses the underlying
     * <code>View.setImportantForAccessibility(int)</code> method
     * <li>15-: makes the view focusable in touch mode (or not) depending on
     * whether it is important for accessibility
     * </ul>
     * 
     * @param view
     *            the view of the accessibility importance to be set
     * @param importantForAccessibility
     *            one of {@link #IMPORTANT_FOR_ACCESSIBILITY_AUTO},
     *            {@link #IMPORTANT_FOR_ACCESSIBILITY_YES},
     *            {@link #IMPORTANT_FOR_ACCESSIBILITY_NO}
     */
    public static void setImportantForAccessibility(final View view,
            final int importantForAccessibility) {
        // A null view is ignored on every API level rather than throwing.
        if (view != null) {
            // The check runs at runtime so that the API 16 call is only reached on devices that
            // have it; older devices would fail to link the method.
            if (atLeastJellyBean()) {
                setImportantForAccessibility16(view,
                        importantForAccessibility);
            } else {
                setImportantForAccessibility15(view,
                        importantForAccessibility);
            }
        }
    }

    /**
     * The version-specific API implementation for
     * {@link #setImportantForAccessibility(View, int)}
     * 
     * @param view
     *            the view on which to set the importance
     * @param importantForAccessibility
     *            the rule specifying whether the view is important for
     *            accessibility
     */
    @TargetApi(16)
    private static void setImportantForAccessibility16(final View view,
            final int importantForAccessibility) {
        view.setImportantForAccessibility(importantForAccessibility);
    }

    /**
     * The version-specific API implementation for
     * {@link #setImportantForAccessibility(View, int)}
     * 
     * @param view
     *            the view on which to set focusability
     * @param importantForAccessibility
     *            the rule specifying whether the view is important for
     *            accessibility
     */
    private static void setImportantForAccessibility15(final View view,
            final int importantForAccessibility) {
        // Below API 16 there is no importance flag, so focusability in touch mode stands in for
        // it. AUTO (0) and YES (1) are both below NO (2) and make the view focusable; NO makes it
        // unfocusable.
        view.setFocusableInTouchMode(importantForAccessibility < IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Emits an accessibility event on a window, starting from the given view,
     * to notify the user of the label or announcement. The version-specific
     * behavior is described below:
     * <ul>
     * <li>16+: uses the underlying <code>View#announceForAccessibility()</code>
     * method
     * <li>15-: does nothing
     * </ul>
     * 
     * @param view
     *            the view on which to attach the announcement event
     * @param announcement
     *            the message (text label or announcement) to be spoken by the
     *            accessibility service
     */
    public static void announceForAccessibility(final View view,
            final String announcement) {
        // Unlike setImportantForAccessibility, the view is not checked here, so a null view on API
        // 16 or later throws when the announcement is made.
        if (atLeastJellyBean()) {
            announceForAccessibility16(view, announcement);
        } else {
            announceForAccessibility15(view, announcement);
        }
    }

    /**
     * Queries whether accessibility is enabled
     *
     * @param context
     *            Context to use
     * @return True if accessibility is enabled
     */
    public static boolean isEnabled(final Context context) {
        // Stays false when the context is null or no manager is available, so callers treat both
        // cases as accessibility being off.
        boolean enabled = false;
        if (context == null) {
            MapsLog.error(TAG,
                    "Null context passed into Accessibility Utility");
        } else {
            final AccessibilityManager manager = getAccessibilityManager(context);
            // The manager is looked up optionally and may be absent; that case is not logged here,
            // unlike in isTouchExplorationEnabled.
            if (manager != null) {
                enabled = manager.isEnabled();
            }
        }
        return enabled;
    }

    /**
     * Queries whether touch exploration is enabled
     * 
     * @param context
     *            Context to use
     * @return True if touch exploration is enabled
     */
    public static boolean isTouchExplorationEnabled(final Context context) {
        boolean explorationEnabled = false;
        if (context == null) {
            MapsLog.error(TAG,
                    "Null context passed into Accessibility Utility");
        } else {
            final AccessibilityManager manager = getAccessibilityManager(context);
            // A missing manager is logged and reported as exploration being off.
            if (manager == null) {
                MapsLog.error(TAG, "AccessibilityManager not found");
            } else {
                explorationEnabled = manager.isTouchExplorationEnabled();
            }
        }
        return explorationEnabled;
    }

    /**
     * @return <code>true</code> if using Android 4.1 or newer, otherwise
     *         <code>false</code>
     */
    private static boolean atLeastJellyBean() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN);
    }

    /**
     * Convenience accessor.
     * 
     * @param context
     *            the context
     * 
     * @return the {@link AccessibilityManager} associated with the context
     */
    private static AccessibilityManager getAccessibilityManager(Context context) {
        // Returns null when no AccessibilityManager component can be resolved for the context, so
        // every caller must check for null.
        return Components.optional(context, AccessibilityManager.class);
    }

    /**
     * The version-specific API implementation for
     * {@link #announceForAccessibility(View, String)}
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void announceForAccessibility16(final View view,
            final String announcement) {
        view.announceForAccessibility(announcement);
    }

    /**
     * The version-specific API implementation for
     * {@link #announceForAccessibility(View, String)}. That is, no change.
     * 
     * @param view
     *            unused
     * @param announcement
     *            unused
     */
    private static void announceForAccessibility15(final View view,
            final String announcement) {
    }

    /**
     * Attempts to give accessibility focus to the given view. Requires API 16
     * or above.
     * 
     * @param view
     *            the view that will receive focus
     */
    public static void requestAccessibilityFocus(final View view) {
        // On API 15 and below this does nothing and no fallback focus is requested.
        if (atLeastJellyBean()) {
            requestAccessibilityFocus16(view);
        }
    }

    /**
     * Attempts to give accessibility focus to the given view. Requires API 16
     * or above.
     * 
     * @param view
     *            the view that will receive focus
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void requestAccessibilityFocus16(final View view) {
        // The null argument means the action takes no extra parameters.
        view.performAccessibilityAction(
                AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
    }
}

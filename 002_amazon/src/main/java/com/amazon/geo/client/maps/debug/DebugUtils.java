package com.amazon.geo.client.maps.debug;

import android.content.Context;
import android.util.Log;

import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.maps.DebugUtilsPSL;
import com.amazon.geo.client.maps.util.MapsLog;

/**
 * Collection of flags and helpers for debug mode.
 */
public final class DebugUtils {

    /**
     * The tag for the StrictMode output.
     */
    public static final String STRICTMODE_TAG = "StrictMode";

    /**
     * Log tag for this file.
     * <p/>
     * <i>Note: Debug log for this file must be off by default.</i>
     */
    public static final String TAG = MapsLog.getTag(DebugUtils.class);

    /**
     * A Java DEBUG flag read from the first app package BuildConfig class that
     * has one.
     */
    private static final boolean DEBUG;

    /**
     * True if Amazon routing support library is loaded.
     */
    private static Boolean ROUTING_SUPPORT_LIBRARY_LOADED;

    /**
     * Routing support library class name
     */
    public static final String ROUTING_API_CLASS = "com.amazon.geo.routing.AmazonRouting";

    static {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            MapsLog.verbose(TAG, String.format(
                    "Verbose %1$s logging is enabled. Use 'setprop log.tag.%1$s DEBUG' to disable it.", TAG));
        }

        boolean debug;
        try {
            // Candidates are tried in order and the first readable DEBUG flag wins, so the order
            // decides which package's flag is used when several are present.
            debug = isAnyDebug("com.amazon.geo.client.maps.BuildConfig",
                               "com.amazon.geo.mapsv2.services.BuildConfig",
                               "com.amazon.geo.client.maps.beta.BuildConfig",
                               "com.amazon.geo.client.maps.rabbit.BuildConfig");
        } catch (IllegalStateException e) {
            MapsLog.error(TAG, "Failed to get BuildConfig.DEBUG from app package", e);
            // When no BuildConfig flag can be read, the build is treated as release.
            debug = false;
        }
        DEBUG = debug;

        try {
            // This only logs a warning. Native code that is not loaded yet throws
            // UnsatisfiedLinkError, and that is caught so class initialisation does not fail.
            if (isNativeDebug() != debug) {
                MapsLog.warn(TAG, "Debug/release mismatch between native library and APK");
            }
        } catch (UnsatisfiedLinkError e) {
            MapsLog.warn(TAG, "DebugUtils.<clinit> invoked before native rendering engine loaded");
        }

        // Null means the check has not run yet; the first call to isRoutingSupportLibraryLoaded
        // fills it in.
        ROUTING_SUPPORT_LIBRARY_LOADED = null;
    }

    /**
     * Determines whether this is a debug build or release build.
     *
     * @return <code>true</code> if this is a debug build, otherwise
     *         <code>false</code>
     */
    @ThreadSafe
    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * Determines whether this is a debug build or release build, but does so by
     * referencing the native library rather than the application package.
     * <p>
     * Delegates to {@link DebugUtilsPSL}. It helps verify that debug and
     * release library files are not mixed. Call {@link #isDebug()} instead.
     *
     * @return <code>true</code> if this is a debug build, otherwise
     *         <code>false</code>
     */
    @ThreadSafe
    public static boolean isNativeDebug() {
        return DebugUtilsPSL.isNativeDebug();
    }

    /**
     * Appends "-debug" if {@link #isDebug()} returns true.
     *
     * @param metricName
     *            the original metric name
     * @return metric name with "-debug" appended if in debug mode
     */
    public static String appendIfDebug(final String metricName) {
        return metricName + (isDebug() ? "-debug" : "");
    }

    /** Private constructor to ensure non-instantiability. */
    private DebugUtils() {
        throw new UnsupportedOperationException("do not instantiate");
    }

    /**
     * Returns the debug flag of the first provided class that has a readable
     * one.
     *
     * @param fullyQualifiedClassNames
     *            Fully qualified class names of BuildConfig classes for an app
     *            module.
     * @return the DEBUG flag of the first class whose flag can be read
     * @throws IllegalStateException
     *             Thrown if there is no readable {@code public static final
     *             boolean DEBUG} defined within any of the given
     *             fullyQualifiedClassNames.
     */
    private static boolean isAnyDebug(String... fullyQualifiedClassNames)
            throws IllegalStateException {
        IllegalStateException lastException = null;
        for (String fullyQualifiedClassName : fullyQualifiedClassNames) {
            try {
                // Any failure, such as a missing class or field, moves on to the next candidate;
                // only the last failure is kept as the cause.
                return isClassDebug(fullyQualifiedClassName);
            } catch (IllegalStateException e) {
                lastException = e;
            }
        }

        StringBuilder msg = new StringBuilder("Can't find DEBUG field in any of these classes:");
        for (String fullyQualifiedClassName : fullyQualifiedClassNames) {
            msg.append(" ");
            msg.append(fullyQualifiedClassName);
        }
        throw new IllegalStateException(msg.toString(), lastException);
    }

    private static boolean isClassDebug(final String fullyQualifiedClassName)
            throws IllegalStateException {
        try {
            ClassLoader l = DebugUtils.class.getClassLoader();
            Class clazz = l.loadClass(fullyQualifiedClassName);
            java.lang.reflect.Field f = clazz.getField("DEBUG");
            // The null receiver works because DEBUG is read as a static field.
            return f.getBoolean(null);
        } catch (Exception e) {
            throw new IllegalStateException("Can't get static boolean DEBUG field from "
                    + fullyQualifiedClassName);
        }
    }

    /**
     * Check if Amazon Routing support library is loaded
     * 
     * @param context
     *            context whose application class loader is searched
     * @return true if Amazon Routing support library is loaded
     */
    public static boolean isRoutingSupportLibraryLoaded(final Context context) {
        // The lookup runs once and the result is cached for the life of the process. The cache is
        // not synchronised, so concurrent first calls may each perform the lookup; they store the
        // same result.
        if (ROUTING_SUPPORT_LIBRARY_LOADED == null) {
            // The application class loader is used so the result does not depend on which context
            // is passed in.
            final Context applicationContext = context.getApplicationContext();
            final ClassLoader classLoader = applicationContext.getClassLoader();

            try {
                classLoader.loadClass(ROUTING_API_CLASS);
                ROUTING_SUPPORT_LIBRARY_LOADED = Boolean.TRUE;

            } catch (ClassNotFoundException e) {
                ROUTING_SUPPORT_LIBRARY_LOADED = Boolean.FALSE;
            }
        }
        return ROUTING_SUPPORT_LIBRARY_LOADED;
    }
}

package com.amazon.geo.client.maps.debug;

import android.content.Context;
import android.util.Log;

import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.maps.DebugUtilsPSL;
import com.amazon.geo.client.maps.util.MapsLog;

import java.lang.reflect.Field;

/**
 * Exposes the BuildConfig.DEBUG flag of the application package and the native library.
 */
public final class DebugUtils {
    /** Tag for logging. */
    public final static String TAG = MapsLog.getTag(DebugUtils.class);

    /**
     * Tag name reserved for StrictMode log output, kept separate from this class's own TAG.
     */
    public static final String STRICTMODE_TAG = "StrictMode";

    //Should not be instantiated
    private DebugUtils() {
        // Throwing here also blocks creation through reflection, not just from outside the class.
        throw new UnsupportedOperationException("do not instantiate");
    }

    /**
     * Fixed once during class initialization; every later isDebug call returns this same value.
     */
    private static final boolean DEBUG;

    static {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            MapsLog.verbose(TAG, String.format("Verbose %1$s logging is enabled. "
                    + "Use 'setprop log.tag.%1$s DEBUG' to disable it.", TAG));
        }

        // Check BuildConfig as compiled into the application (JAR or APK) package
        boolean debug;
        // Each name is tried in order and the first class with a readable DEBUG field decides the
        // result, so order sets precedence when several of them are present.
        try {
            debug = isAnyDebug(
                    "com.amazon.geo.client.maps.BuildConfig",
                    "com.amazon.geo.mapsv2.services.BuildConfig",
                    "com.amazon.geo.client.maps.beta.BuildConfig",
                    "com.amazon.geo.client.maps.rabbit.BuildConfig",
                    "com.amazon.rabbit.BuildConfig");
        } catch (IllegalStateException ise) {
            MapsLog.error(TAG, "Failed to get BuildConfig.DEBUG from app package", ise);
            // Treat the build as release when no BuildConfig can be read, so debug behavior stays
            // off by default.
            debug = false;
        }
        DEBUG = debug;

        // Also check BuildConfig as compiled into the native (.so) library
        // Can fail with UnsatisfiedLinkError because the rendering engine isn't loaded yet when this is loaded
        try {
            // Only a warning is logged; the Java-side flag stays authoritative even when the
            // native library disagrees.
            if (isNativeDebug() != debug) {
                MapsLog.warn(TAG, "Debug/release mismatch between native library and APK");
            }
        } catch (UnsatisfiedLinkError ule) {
            // Ignored so class loading still succeeds when the native library is not loaded yet;
            // the mismatch check is then skipped for this process.
            MapsLog.warn(TAG, "DebugUtils.<clinit> invoked before native rendering engine loaded");
        }
    }

    public static final String ROUTING_API_CLASS = "com.amazon.geo.routing.AmazonRouting";
    /**
     * Null means not checked yet. The check-then-set is not synchronized, so two threads may both
     * probe the class loader, but both store the same answer.
     */
    private static Boolean sRoutingSupportLibraryLoaded = null;

    /**
     * Returns true if the debug flag is set.
     * @return value of the BuildConfig.DEBUG flag for the application package
     */
    @ThreadSafe
    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * Exists here to avoid having to import DebugUtilsPSL wherever needed
     * @return value of the BuildConfig.DEBUG flag for native library
     */
    @ThreadSafe
    public static boolean isNativeDebug() {
        return DebugUtilsPSL.isNativeDebug();
    }

    /**
     * Appends -debug onto strings used by metrics
     * @param baseString Base string to append onto
     * @return Returns parameter appended with -debug if current build is debug otherwise returns
     * parameter unchanged
     */
    public static String appendIfDebug(String baseString) {
        // For example "tiles" becomes "tiles-debug" in a debug build and stays "tiles" otherwise.
        return baseString + (isDebug() ? "-debug" : "");
    }

    /**
     * Return true iff the routing API class can be loaded from the context's ClassLoader.
     * The result is cached after the first call.
     * @param context from which to get the ClassLoader
     * @return true iff the Routing library is on the class path
     */
    public static boolean isRoutingSupportLibraryLoaded(Context context) {
        if (sRoutingSupportLibraryLoaded == null) {
            // Uses the application context's loader so the check does not depend on which context
            // is passed in; only the first call's context counts, because the result is cached.
            final ClassLoader loader = context.getApplicationContext().getClassLoader();
            try {
                loader.loadClass(ROUTING_API_CLASS);
                sRoutingSupportLibraryLoaded = true;
            } catch (ClassNotFoundException e) {
                sRoutingSupportLibraryLoaded = false;
            }
        }
        return sRoutingSupportLibraryLoaded;
    }

    /**
     * Return the DEBUG field of the first of the given BuildConfig classes that has one.
     * @param buildConfigClassNames any of the BuildConfig class names
     * @return value of the first DEBUG field found
     * @throws IllegalStateException if none of the classes has a readable DEBUG field
     */
    private static boolean isAnyDebug(String... buildConfigClassNames) throws IllegalStateException {
        IllegalStateException last = null;
        for (String className : buildConfigClassNames) {
            try {
                // Returns on the first class that resolves; later names are not examined.
                return isClassDebug(className);
            } catch (IllegalStateException ise) {
                last = ise;
            }
        }
        StringBuilder msg = new StringBuilder("Can't find DEBUG field in any of these classes:");
        for (String className : buildConfigClassNames) {
            msg.append(" ").append(className);
        }
        // Chains the last failure as the cause, so only the final class's error is kept.
        throw new IllegalStateException(msg.toString(), last);
    }

    /**
     * Return true iff the DEBUG field of the given BuildConfig is explicitly true.
     * <p/>
     * @param buildConfigClassName fully qualified name of the BuildConfig class with a DEBUG field
     * @return true iff the DEBUG field of the given BuildConfig exists and is explicitly true
     * @throws IllegalStateException if anything is wrong trying to get the DEBUG field
     */
    private static boolean isClassDebug(String buildConfigClassName) throws IllegalStateException {
        try {
            Class<?> buildConfigClass = DebugUtils.class.getClassLoader().loadClass(buildConfigClassName);
            Field debugField = buildConfigClass.getField("DEBUG");
            // The null receiver works only because DEBUG is static; an instance field would throw,
            // and that is reported as an IllegalStateException.
            return debugField.getBoolean(null);
        } catch (Exception e) {
            // Any failure, whether the class is missing, the field is missing or the type is
            // wrong, is reduced to this single exception type, which isAnyDebug depends on.
            throw new IllegalStateException("Can't get static boolean DEBUG field from " + buildConfigClassName);
        }
    }

}

package com.amazon.geo.client.maps.log;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Hooks for logging application KPI events and systrace sections.
 * Logging is currently disabled, so these methods do nothing.
 */
public class KPILogger {
    /** Whether or not to enable verbose logging. */
    private static final boolean DEBUG = false;

    /** Tag for logging. */
    private static final String TAG = "Maps-KPILogger";

    /**
     * Calls the begin/end trace methods of {@code android.os.Trace} through reflection.
     */
    private static final class ViewTrace {
        /**
         * Null when android.os.Trace or the method could not be resolved; the trace calls then do
         * nothing.
         */
        private final Method mTraceBegin;
        private final Method mTraceEnd;
        /**
         * These flags are per instance, and each thread has its own instance, so the failure is
         * logged at most once per thread.
         */
        private boolean mTraceBeginFailOnce;
        private boolean mTraceEndFailOnce;

        private ViewTrace() {
            Method begin = null;
            Method end = null;

            try {
                // The context class loader is per thread and must not be null here, or the catch
                // below disables tracing for that thread.
                Class<?> trace = Thread.currentThread().getContextClassLoader().loadClass("android.os.Trace");
                begin = trace.getMethod("traceBegin", Long.TYPE, String.class);
                end = trace.getMethod("traceEnd", Long.TYPE);
            } catch (Exception error) {
                Log.w(TAG, "Failed to enable legacy systrace logging.", error);
            }

            mTraceBegin = begin;
            mTraceEnd = end;
        }

        public void traceBegin(String methodName) {
            if (mTraceBegin != null) {
                try {
                    // Static method, so the receiver is null; the arguments must match the (long,
                    // String) signature found above.
                    mTraceBegin.invoke(null, TRACE_TAG_VIEW, methodName);
                } catch (Exception e) {
                    if (!mTraceBeginFailOnce) {
                        mTraceBeginFailOnce = true;
                        Log.w(TAG, "Failed to begin legacy systrace. This failure will only be logged once per"
                                        + " thread.", e);
                    }
                }
            }
        }

        public void traceEnd() {
            if (mTraceEnd != null) {
                try {
                    mTraceEnd.invoke(null, TRACE_TAG_VIEW);
                } catch (Exception e) {
                    if (!mTraceEndFailOnce) {
                        mTraceEndFailOnce = true;
                        Log.w(TAG, "Failed to end legacy systrace. This failure will only be logged once per"
                                + " thread.", e);
                    }
                }
            }
        }
    }

    /**
     * One ViewTrace per thread, so the unsynchronized fail-once flags are never shared between
     * threads.
     */
    private static final ThreadLocal<ViewTrace> sTraceClassLocal = new ThreadLocal<ViewTrace>() {
        @Override
        protected ViewTrace initialValue() {
            return new ViewTrace();
        }
    };

    private static final String CATEGORY = "MapApp";
    /**
     * Value codes passed as the event value: tick, timer end and timer start.
     */
    private static final int STRACE_TICK = 0x6f;
    private static final int STRACE_END = 0x7e;
    private static final int STRACE_START = 0x7f;
    /**
     * Bit 3 of the trace tag mask, passed as the trace category on every begin and end call.
     */
    private static final long TRACE_TAG_VIEW = 1L << 3;

    /**
     * Nothing shown assigns this field, so it keeps its default value of 0.
     */
    private static long mInitTime;

    /**
     * Initialize the KPI logger.
     * @param context Context used to access application resources
     */
    public static void initialize(Context context) {
    }

    public static long getApplicationStartTime() {
        return mInitTime;
    }

    /**
     * Get the trace for a specified KPI.
     * @param name Name of KPI to retrieve
     * @return trace ID or -1 if trace ID cannot be retrieved
     */
    public static int getTraceId(String name) {
        // Always -1 because logging is disabled, which is the documented "cannot be retrieved"
        // value.
        return -1;
    }

    /**
     * Log an event for a specified KPI.
     * @param name Name of KPI to log data
     */
    public static void logEvent(String name) {
        // A plain event is recorded with the value 0, distinct from the timer codes.
        logEvent(name, 0);
    }

    public static void logEvent(String name, int value) {
    }

    /**
     * Log an event for a specified KPI with a specified value.
     * @param name Name of KPI to log data
     * @param value Value to log to the KPI
     */
    public static void logEvent(int name, int value) {
    }

    public static void logEventSilent(int name, int value) {
    }

    /**
     * @copydoc logEvent(int name, int value)
     * Logs the KPI with the timer start value.
     */
    public static void timerStart(String name) {
        logEvent(name, STRACE_START);
    }

    /**
     * @copydoc logEvent(int name, int value)
     * Logs the KPI with the timer start value.
     */
    public static void timerStart(int name) {
        logEvent(name, STRACE_START);
    }

    /**
     * Log a silent start event which won't be recorded on the server for debugging purpose.
     * @param name Name of KPI to log data
     */
    public static void startSilent(int name) {
        logEventSilent(name, STRACE_START);
    }

    /**
     * @copydoc logEvent(int name, int value)
     * Logs the KPI with the timer end value.
     */
    public static void timerEnd(String name) {
        logEvent(name, STRACE_END);
    }

    /**
     * @copydoc logEvent(int name, int value)
     * Logs the KPI with the timer end value.
     */
    public static void timerEnd(int name) {
        logEvent(name, STRACE_END);
    }

    /**
     * Log a silent end event which won't be recorded on the server for debugging purpose.
     * @param name Name of KPI to log data
     */
    public static void endSilent(int name) {
        logEventSilent(name, STRACE_END);
    }

    /**
     * Log a silent tick event which won't be recorded on the server for debugging purpose.
     * @param name Name of KPI to log data
     */
    public static void tick(int name) {
        logEventSilent(name, STRACE_TICK);
    }

    /**
     * Starts a systrace section. Currently a no-op.
     * @param methodName The tag name to display in the systrace.
     */
    public static void beginSection(String methodName) {
    }

    /**
     * Ends a systrace section. Currently a no-op.
     */
    public static void endSection() {
    }
}

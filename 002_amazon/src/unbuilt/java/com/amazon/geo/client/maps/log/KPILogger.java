/*
 * Static facade over a TRAPZ TLogger for KPI events and timers, plus a per-thread helper that
 * reaches the hidden android.os.Trace API by reflection. initialize must run first: it stores the
 * start time and creates the logger. Until that succeeds, every logging call returns without doing
 * anything and getTraceId returns -1. String-based calls resolve the name to a trace id on every
 * call, while int-based calls take an id the caller already holds. Timers are ordinary events
 * whose value is the start, end or tick code.
 */
package com.amazon.geo.client.maps.log;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.android.trapz.TLogger;
import com.amazon.android.trapz.TLoggerFactory;

import java.lang.reflect.Method;

public class KPILogger {
    private static final String TAG = "Maps-KPILogger";
    private static final boolean DEBUG = false;

    /*
     * The TRAPZ code lives in a separate namespace that may not be present on
     * all platforms; sLogger stays null in that case.
     */
    private static TLogger sLogger;
    private static final String CATEGORY = "MapApp";

    // Trace tag mask of TRACE_TAG_VIEW.
    private static final long TRACE_TAG_VIEW = 8L;
    /**
     * Each thread gets its own ViewTrace, built on its first get(). The reflective lookup
     * therefore runs once per thread, and the fail-once flags are also per thread.
     */
    private static final ThreadLocal<ViewTrace> sTraceClassLocal = new ThreadLocal<ViewTrace>() {
        @Override
        protected ViewTrace initialValue() {
            return new ViewTrace();
        }
    };

    /**
     * These are passed as the event value to mark timer phases. For example,
     * timerStart("SEARCH_START") becomes logEvent("SEARCH_START", 127), which looks up the trace
     * id and logs it with value 127.
     */
    private static final int STRACE_TICK = 111;
    private static final int STRACE_START = 127;
    private static final int STRACE_END = 126;

    /**
     * Zero until initialize runs. It is set before the logger is created, so the start time is
     * recorded even when TRAPZ is absent.
     */
    private static long mInitTime;

    /**
     * Calls {@link android.os.Trace#traceBegin(long, String)} and
     * {@link android.os.Trace#traceEnd(long)} through reflection, since they
     * are hidden from app developers.
     */
    private static final class ViewTrace {

        private final Method mTraceBegin;
        private final Method mTraceEnd;
        private boolean mTraceBeginFailOnce;
        private boolean mTraceEndFailOnce;

        private ViewTrace() {
            Method traceBegin = null;
            Method traceEnd = null;
            // The lookups run in order, so if traceEnd is missing after traceBegin was found, the
            // begin method is kept while the end method stays null.
            try {
                Class<?> androidOsTrace =
                        Thread.currentThread().getContextClassLoader().loadClass("android.os.Trace");
                traceBegin = androidOsTrace.getMethod("traceBegin", long.class, String.class);
                traceEnd = androidOsTrace.getMethod("traceEnd", long.class);
            } catch (Exception e) {
                Log.w(TAG, "Failed to enable legacy systrace logging.", e);
            }
            mTraceBegin = traceBegin;
            mTraceEnd = traceEnd;
        }

        public void traceBegin(String methodName) {
            if (mTraceBegin != null) {
                try {
                    mTraceBegin.invoke(null, TRACE_TAG_VIEW, methodName);
                } catch (Exception e) {
                    if (!mTraceBeginFailOnce) {
                        mTraceBeginFailOnce = true;
                        Log.w(TAG, "Failed to begin legacy systrace. This failure will only be logged once per thread.", e);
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
                        Log.w(TAG, "Failed to end legacy systrace. This failure will only be logged once per thread.", e);
                    }
                }
            }
        }
    }

    public static long getApplicationStartTime() {
        return mInitTime;
    }

    /**
     * Singular event
     * 
     * @param eventString
     *            event name
     */
    public static void logEvent(String eventString) {
        // Value 0 keeps plain events apart from the timer codes 111, 126 and 127.
        logEvent(eventString, 0);
    }

    /**
     * Event with a user-defined value
     * 
     * @param eventString
     *            event name
     * @param value
     *            custom integer
     */
    public static void logEvent(String eventString, int value) {
        if (sLogger != null) {
            // The name is resolved to a trace id on every call; the int overloads avoid that
            // lookup.
            int tid = sLogger.getTraceId(eventString);
            sLogger.l(tid, value, 0, 0, 0);
        }
    }

    /**
     * Event with a user-defined value and id
     * 
     * @param tid
     *            trace id
     * @param value
     *            custom integer
     */
    public static void logEvent(int tid, int value) {
        if (sLogger != null) {
            sLogger.l(tid, value, 0, 0, 0);
        }
    }

    public static void logEventSilent(int tid, int value) {
        if (sLogger != null) {
            // Silent variants go through h instead of l; startSilent, endSilent and tick all route
            // here.
            sLogger.h(tid, value, 0, 0, 0);
        }
    }

    /**
     * Duration start
     * 
     * @param eventString
     *            timer name
     */
    public static void timerStart(String eventString) {
        logEvent(eventString, STRACE_START);
    }

    /**
     * Duration end
     * 
     * @param eventString
     *            timer name
     */
    public static void timerEnd(String eventString) {
        logEvent(eventString, STRACE_END);
    }

    /**
     * Duration start
     * 
     * @param tid
     *            trace id
     */
    public static void timerStart(int tid) {
        logEvent(tid, STRACE_START);
    }

    /**
     * Duration end
     * 
     * @param tid
     *            trace id
     */
    public static void timerEnd(int tid) {
        logEvent(tid, STRACE_END);
    }

    public static void startSilent(int tid) {
        logEventSilent(tid, STRACE_START);
    }

    public static void endSilent(int tid) {
        logEventSilent(tid, STRACE_END);
    }

    public static void tick(int tid) {
        logEventSilent(tid, STRACE_TICK);
    }

    public static int getTraceId(String name) {
        if (sLogger == null) {
            // An id fetched before initialize stays -1 and is passed to the logger as is if
            // logging becomes available later.
            return -1;
        }
        return sLogger.getTraceId(name);
    }
    
    public static void beginSection(String methodName) {
    }

    public static void endSection() {
    }

    public static void initialize(Context ctx) {
        // Each call resets the start time and replaces the logger.
        mInitTime = SystemClock.elapsedRealtime();
        try {
            sLogger =
                    TLoggerFactory.getLogger(KPILogger.CATEGORY).enableLog(true).enableTrapz(true);
        } catch (NoClassDefFoundError error) {
            Log.i(TAG, "TRAPZ logging is not available in the com.amazon.android.trapz namespace on this platform.");
        }
    }
}

package com.amazon.geo.keymanagement.util;

import android.content.Context;
import android.util.Log;

import com.amazon.geo.keymanagement.coral.KeySetError;

/**
 * Utility class for logging Key Manager messages.
 */
public class KMLogger {
    // Parameter for setting the master debug switch
    private static final boolean DEBUG = false;

    /**
     * Logs messages only if in DEBUG mode
     */
    public static void debug(String TAG, String message, Throwable t) {
        // DEBUG is a compile-time false constant, so the whole body is dead unless that constant
        // is changed.
        if (DEBUG) {
            Log.d(TAG, message, t);
        }
    }

    /**
     * Logs messages only if in DEBUG mode
     */
    public static void debug(String TAG, String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }

    /**
     * Currently does not log anything.
     */
    public static void error(String TAG, String message, Throwable t) {
    }

    static final void addKeyValue(StringBuilder b, String key, String value) {
        b.append(key).append(":");
        addValue(b, value);
    }

    static final void addValue(StringBuilder b, String value) {
        b.append(" [").append(value).append("]");
    }

    /**
     * Params are read as alternating key/value pairs, each written as "key: [value]" with null
     * shown as "null". When the last param is a Throwable it is returned instead of printed as a
     * value; with an odd count it may also have been consumed as a value, so it can appear both
     * ways. A trailing lone non-Throwable is printed as a bare value.
     */
    static final Throwable parseParams(Object[] params, StringBuilder b) {
        Throwable e = null;
        if (params != null && params.length != 0) {
            boolean addDivider = false;
            // The i + 1 bound stops the loop before an unpaired final element, so an odd count
            // never reads past the array.
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (addDivider) {
                    b.append(", ");
                }
                String key = null;
                String value = null;
                if (params[i] != null) {
                    key = params[i].toString();
                } else {
                    key = "null";
                }
                if (params[i + 1] != null) {
                    value = params[i + 1].toString();
                } else {
                    value = "null";
                }
                addKeyValue(b, key, value);
                addDivider = true;
            }
            Object lastParam = params[params.length - 1];
            if (lastParam != null) {
                if (lastParam instanceof Throwable) {
                    e = (Throwable)lastParam;
                } else if ((params.length % 2) == 1) {
                    if (addDivider) {
                        b.append(", ");
                    }
                    addValue(b, lastParam.toString());
                }
            }
        }
        return e;
    }

    /**
     * Currently does not log anything.
     */
    public static void error(String TAG, String message, Object... params) {
    }

    /**
     * Log message only if in DEBUG mode
     */
    public static void debug(String TAG, String message, Object... params) {
        if (DEBUG) {
            StringBuilder msg = new StringBuilder(message);
            // extract throwable if present
            Throwable e = parseParams(params, msg.append("("));
            msg.append(")");
            debug(TAG, msg.toString(), e);
        }
    }

    /**
     * Currently does not log anything.
     */
    public static void specialDebug(String tag, String message, Context context, Throwable e) {
    }

    /**
     * Currently does not log anything.
     */
    public static void specialDebug(String tag, String message, Context context) {
    }

    /**
     * Dev logging for bad states that are potentially critical
     * This will print to the system
     * @param pkg Package name used
     */
    public static void devError(ErrorCode errorCode, String pkg) {
        // The cast picks the Throwable overload; a bare null would match both it and the
        // KeySetError overload and fail to compile.
        devError(errorCode, pkg, (Throwable) null);
    }

    public static void devError(ErrorCode errorCode, String pkg, Throwable e) {
        // Unlike the other methods here, devError always writes to the Android log regardless of
        // DEBUG.
        Log.e(errorCode.displayErrorCode(), errorCode.getMessage(pkg), e);
    }

    public static void devError(ErrorCode errorCode, String pkg, KeySetError error) {
        // Only the server message is logged, as the reason; the KeySetError is not logged as an
        // exception.
        Log.e(errorCode.displayErrorCode(), errorCode.getMessage(pkg, error.getMessage()));
    }

    /**
     * Dev Logging specifically for indicating success to the app developer only.
     */
    public static void devInfo(String tag, String message) {
        Log.i(tag, message);
    }

    /**
     * Currently does not log anything.
     */
    public static void wtf(String tag, String message, Throwable e, String pkg) {
    }

}

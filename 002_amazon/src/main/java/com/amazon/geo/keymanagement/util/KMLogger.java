package com.amazon.geo.keymanagement.util;

import android.content.Context;
import android.util.Log;

/**
 * KMLogger is creating the log messages in the correct format and write them only in DEBUG mode.
 *
 */
public class KMLogger {

    /**
     * DEBUG is a compile-time constant false, so every isDebug() branch is skipped and only
     * devError and devInfo ever reach the log.
     */
    private static final boolean DEBUG = false;

    /** Prefix used with ErrorCode display messages. */
    private static final String ERROR_CODE_PREFIX = "AMZ-KEY-ERROR-";

    public enum ErrorCode {
        KEY_200,
        KEY_201,
        KEY_202,
        KEY_203,
        KEY_204,
        KEY_205,
        KEY_206,
        KEY_300,
        KEY_301,
        KEY_302,
        KEY_401;

        /** Returns the error code prefixed with the standard error code prefix. */
        String displayErrorCode() {
            // For example, KEY_203 becomes "AMZ-KEY-ERROR-KEY_203", which devError uses as the log
            // tag.
            return ERROR_CODE_PREFIX + this.toString();
        }
    }

    /**
     * This function is used to write a debug message on the log.
     *
     * @param TAG - The Class Name of the message's source
     * @param message - The message text.
     * @param e - The exception that should be logged
     */
    public static void debug(final String TAG, final String message, final Throwable e) {
        if (isDebug()) {
            Log.d(TAG, message, e);
        }
    }

    /**
     * This function is used to write a debug message on the log.
     *
     * @param TAG - The Class Name of the message's source
     * @param message - The message text.
     */
    public static void debug(final String TAG, final String message) {
        if (isDebug()) {
            Log.d(TAG, message);
        }
    }

    /**
     * This function is used to write an error message on the log.
     *
     * @param TAG - The Class Name of the message's source
     * @param message - The message text.
     * @param e - The exception that should be logged
     */
    public static void error(final String TAG, final String message, final Throwable e) {
        if (isDebug()) {
            Log.e(TAG, message, e);
        }
    }


    /**
     * Appends "key: [value]". Callers pass already-stringified values, so null shows as "null".
     */
    static final void addKeyValue(final StringBuilder b, final String key, final String value) {
        b.append(key).append(":");
        addValue(b, value);
    }


    static final void addValue(final StringBuilder b, final String value) {
        b.append(" [").append(value).append("]");
    }


    /**
     * Parse log params supplied to debug/error method
     *
     * @param params the list of log values
     * @param b the String Builder to write the parameter to
     * @return the throwable given as the last parameter, or null if there is none
     *
     */
    static final Throwable parseParams(final Object[] params, final StringBuilder b) {
        // Params are read as key/value pairs. A Throwable in the last slot is returned for the log
        // call instead of being printed.
        Throwable throwable = null;

        if (params != null && params.length != 0) {
            boolean commaNeeded = false;
            // The loop consumes whole pairs only. For {"a",1,"b",2,ex} it writes "a: [1], b: [2]"
            // and stops before ex.
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (commaNeeded == true) {
                    b.append(", ");
                }
                final String key = (params[i] == null) ? "null" : params[i].toString();
                final String value = (params[i + 1] == null) ? "null" : params[i + 1].toString();
                addKeyValue(b, key, value);
                commaNeeded = true;
            }

            // With an even length the last element was already printed as a pair's value. If it is
            // a Throwable it is still returned, so it appears both in the text and as the attached
            // exception.
            final Object last = params[params.length - 1];
            if (last != null) {
                if (last instanceof Throwable) {
                    throwable = (Throwable)last;
                } else if (params.length % 2 == 1) {
                    if (commaNeeded == true) {
                        b.append(", ");
                    }
                    addValue(b, last.toString());

                }
            }
        }
        return throwable;
    }


    /**
     * This function is used to write an error message on the log. The params are appended as key-value pairs
     * like: "Message text : key-1: [val-1], key-2: [val-2] ..."
     *
     * @param TAG - The Class Name of the message's source
     * @param message - The message text.
     * @param params The list of class variables names and their values
     */
    public static void error(final String TAG, final String message, final Object... params) {
        if (isDebug()) {
            final StringBuilder b = new StringBuilder();
            // The builder is filled with the params first and the message prefix is inserted at
            // index 0 afterwards, because parseParams only appends.
            final Throwable t = parseParams(params, b);
            if (t != null) {
                // Resolves to the (String, String, Throwable) overload, so the exception's stack
                // trace is logged.
                error(TAG, b.insert(0, message + " : ").toString(), t);
            } else {
                // A single String argument resolves back to this varargs overload with empty
                // params, which appends " : " once more.
                error(TAG, b.insert(0, message + " : ").toString());
            }
        }
    }

    /**
     * This function is used to write a debug message on the log. The params are appended as key-value pairs
     * like: "Message text : key-1: [value-1], key-2: [value-2] ..."
     *
     * @param TAG - The Class Name of the message's source
     * @param message - The message text.
     * @param params - The list of class variables names and their values
     */
    public static void debug(final String TAG, final String message, final Object... params) {
        if (isDebug()) {
            final StringBuilder b = new StringBuilder();
            final Throwable t = parseParams(params, b);
            if (t != null) {
                debug(TAG, b.insert(0, message + " : ").toString(), t);
            } else {
                debug(TAG, b.insert(0, message + " : ").toString());
            }
        }
    }

    /**
     * Should write the message to the log only in special cases.
     *
     * @param TAG - The Class Name of the message's source.
     * @param message - The message text.
     * @param context - The context in which the report can be send.
     * @param exception -- the exception to be logged
     */
    public static void specialDebug(final String TAG, final String message, final Context context, final Throwable exception) {
        if (isDebug()) {
            // The Context parameter is never used. When DEBUG is off, the else branch still calls
            // debug, which logs nothing.
            debug(TAG, message, exception);
        } else {
            // The cast selects the Throwable overload rather than the varargs one.
            debug(TAG, message, (Throwable) null);
        }

    }

    /**
     * Should write the message to the log only in special cases.
     *
     * @param TAG - The Class Name of the message's source.
     * @param message - The message text.
     * @param context - The context in which the report can be send.
     */
    public static void specialDebug(final String TAG, final String message, final Context context) {
        if (isDebug()) {
            debug(TAG, message);
        }
    }

    /**
     * Check the DEBUG flag
     *
     * @return whether the application is in DEBUG mode or not.
     */
    private static boolean isDebug() {
        return DEBUG;
    }

    /**
     * Logs the Development error with key, following its corresponding error message and the calling app package.
     *
     * @param errorCode the error code indicating the key validation error
     * @param reason the reason why the key validation failed
     * @param packageName the package name from the caller app
     */
    public static void devError(final ErrorCode errorCode, final String errorTypeMessage,
            final String reason, final String packageName) {
        // Always logs, whatever the DEBUG flag. The error code becomes the tag, and the text reads
        // "<type> for AppPackage[<pkg>]. Reason: <reason>."
        Log.e(errorCode.displayErrorCode(), String.format(
                        "%s for AppPackage[%s]. Reason: %s.",
                        errorTypeMessage, packageName, reason));
    }

    /**
     * Logs the development information message.
     *
     * @param tag the source of the information
     * @param message the information message
     */
    public static void devInfo(final String tag, final String message) {
        // Always logs at info level, whatever the DEBUG flag.
        Log.i(tag, message);
    }

    /**
     * Logs a serious error message and record the exception.
     * @param tag the source of the error
     * @param message the error message
     * @param throwable the optional exception
     * @param exceptionMessage a message describing the happened exception.
     */
    public static void wtf(final String tag, final String message, final Throwable throwable,
            final String exceptionMessage) {
        if (isDebug()) {
            StringBuilder sb = new StringBuilder();
            sb.append(message);

            // A null exceptionMessage is left out rather than printed as "null".
            if (exceptionMessage != null) {
                sb.append(" exceptionMessage:");
                sb.append(exceptionMessage);
            }

            Log.wtf(tag, sb.toString(), throwable);
        }
    }
}

package com.amazon.geo.client.maps.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.debug.DebugUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.Locale;

public class MapsLog {

    /**
     * The prefix is kept short because getTag truncates the combined tag to the logcat limit of 23
     * characters.
     */
    private static final String MAPS_PREFIX = "Maps-";
    private static final String BASE_FNAME = "_mapslog.txt";
    /**
     * SimpleDateFormat is not thread-safe, and this shared instance is used by writeToFile without
     * any locking.
     */
    public static final SimpleDateFormat FILE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS", Locale.US);

    /**
     * Per-message size used by debugLong to split long strings so logcat does not truncate them.
     */
    private static final int MAX_LOGCAT_MESSAGE = 4000;

    private static final String MAPS_LOG_TAG = getTag(MapsLog.class);
    /**
     * Evaluated once when the class loads, so the debug-build check cannot change at runtime;
     * every debug, verbose, debugf and toast call checks it.
     */
    private static final boolean DEBUG_MASTER_SWITCH = DebugUtils.isDebug();
    private static final boolean INFO_MASTER_SWITCH = true;
    /**
     * The static writer state is shared with no synchronization, so concurrent file logging can
     * interleave lines or race on initialization.
     */
    private static BufferedWriter sFileWriter = null;
    private static boolean sDebugFileSwitch = false;
    private static int sFileWrites = 0;
    private static final int MAX_WRITES_BEFORE_FLUSH = 20;
    private static FileWriter sSimpleWriter = null;

    /**
     * Check if the log tag entered is loggable in logcat.
     * 
     * @param tag The tag string to use when calling the log function.
     * @return True if the string is allowed and logging is enable for debug
     *         level.
     */
    public static boolean isLoggableDebug(String tag) {
        // If we turn off debug logging do not return
        // whatever is needed for loggable.
        if (DEBUG_MASTER_SWITCH) {
            // Both the build switch and the per-tag logcat level must allow DEBUG.
            return Log.isLoggable(tag, Log.DEBUG);
        } else {
            return false;
        }
    }

    /**
     * Create a consistent tag to use when making logs within the Maps code.
     * 
     * @param c Calling class asking for a tag.
     * @return string of tag for calling code.
     */
    public static String getTag(Class<?> c) {
        // For example, "Maps-" plus "MapsJsonParser" is 19 characters and is kept; longer class
        // names are cut to 23.
        String tag = String.format("%s%s", MAPS_PREFIX, c.getSimpleName());
        // Logcat tags are limited to 23 characters.
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    /**
     * Sets the static switch for allowing debug info to be sent to the file.
     * The log level must be debug and this switch must be true to put logs in a
     * file.
     * 
     * @param debugFile The debug file switch that we wish to set to.
     */
    public static void setDebugFileSwitch(boolean debugFile) {
        sDebugFileSwitch = debugFile;
    }

    /**
     * Append an info message with a cause exception to logcat.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message message to write to the logcat buffer.
     * @param cause Exception to log to the logcat buffer.
     */
    public static void info(final String TAG, final String message, final Throwable cause) {
        Log.i(TAG, message, cause);
    }

    /**
     * Append an info message to logcat.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message message to write to the logcat buffer.
     */
    public static void info(final String TAG, final String message) {
        Log.i(TAG, message);
    }

    /**
     * Append an info message to logcat intended to be use in shipped code. This
     * method has no condition to filter the call to only debug builds.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message message to write to the logcat buffer.
     * @param params Should always be pairs with name and value, with the
     *        exception where the name may be optional.
     * @example info("Maps-Test", "Operation was succesful:", "param3", param3);
     */
    public static void info(final String TAG, final String message, final Object... params) {
        // The info and error variants always log, with no debug-build check. The ": " separator is
        // appended even when params is empty.
        StringBuilder b = new StringBuilder(message).append(": ");

        Throwable cause = parseParams(params, b);

        if (cause == null) {
            Log.i(TAG, b.toString());
        } else {
            Log.i(TAG, b.toString(), cause);
        }
    }

    /**
     * Append an info message to logcat and a debug file with given tag.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message message to write to the logcat and debug file.
     */
    public static void infoFile(final String TAG, final boolean show, final String message) {
        if (show) {
            Log.i(TAG, message);
            // Logcat output depends only on show; the file also needs the switch set through
            // setDebugFileSwitch.
            if (sDebugFileSwitch) {
                writeToFile("INFO", TAG, message, null);
            }
        }
    }

    /**
     * Append an info message to logcat and a debug file with the given tag.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message message to write to the logcat and debug file.
     */
    public static void infoFile(final String TAG, final String message) {
        infoFile(TAG, true, message);
    }

    /**
     * Append a message to logcat with the given TAG.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message message to write to the logcat buffer.
     * @param cause the exception to write to logcat.
     */
    public static void debug(final String TAG, final String message, final Throwable cause) {
        if (DEBUG_MASTER_SWITCH) {
            Log.d(TAG, message, cause);
        }
    }

    /**
     * Append a message to logcat with the given TAG.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message message to write to the logcat buffer.
     */
    public static void debug(final String TAG, final String message) {
        if (DEBUG_MASTER_SWITCH) {
            Log.d(TAG, message);
        }
    }

    /**
     * Append a message to logcat with name-value pairs.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message string to write to the logcat buffer.
     * @param params Should always be pairs with name and value, with the
     *        exception where the name may be optional.
     * @example debug("Maps-Test", "Operation was succesful:", "param1", param1,
     *          "param2", param2);
     */
    public static void debug(final String TAG, final String message, final Object... params) {
        if (DEBUG_MASTER_SWITCH) {
            StringBuilder b = new StringBuilder(message).append(": ");

            final Throwable cause = parseParams(params, b);

            if (cause == null) {
                Log.d(TAG, b.toString());
            } else {
                Log.d(TAG, b.toString(), cause);
            }
        }
    }

    /**
     * Append a message with cause to logcat with the given TAG.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message string to write to the logcat buffer.
     * @param cause exception to write to the logcat buffer.
     */
    public static void debug(final String TAG, final boolean show, final String message,
            final Throwable cause) {
        if (DEBUG_MASTER_SWITCH && show) {
            Log.d(TAG, message, cause);
        }
    }

    /**
     * Append a message to logcat with the given TAG.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param show boolean for the switch to turn on this log call.
     * @param message for the logcat output.
     */
    public static void debug(final String TAG, final boolean show, final String message) {
        if (DEBUG_MASTER_SWITCH && show) {
            Log.d(TAG, message);
        }
    }

    /**
     * Append a message to logcat with the given TAG. Add the name-value pairs in
     * the logcat messages.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param show boolean for the switch to turn on this log call.
     * @param message string to write to the logcat buffer.
     * @param params Should always be pairs with name and value, with the
     *        exception where the name may be optional.
     */
    public static void debug(String TAG, final boolean show, final String message,
            final Object... params) {
        if (DEBUG_MASTER_SWITCH && show) {
            StringBuilder b = new StringBuilder(message).append(": ");

            final Throwable cause = parseParams(params, b);

            if (cause == null) {
                Log.d(TAG, b.toString());
            } else {
                Log.d(TAG, b.toString(), cause);
            }
        }
    }

    /**
     * Append a formatted message to logcat with the given tag. Use with format
     * strings.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param format string to format.
     * @param args Args to be used to format the string.
     */
    public static void debugf(String TAG, String format, Object... args) {
        if (DEBUG_MASTER_SWITCH) {
            try {
                // If formatting fails, the raw format string is logged together with the exception
                // instead of dropping the message.
                Log.d(TAG, String.format(format, args));
            } catch (Exception e) {
                Log.d(TAG, format, e);
            }
        }
    }

    /**
     * Append a formatted message to logcat with the given tag. Use with format
     * strings.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param format string to format.
     * @param args Args to be used to format the string.
     */
    public static void debugf(String TAG, final boolean show, String format, Object... args) {
        if (DEBUG_MASTER_SWITCH && show) {
            try {
                Log.d(TAG, String.format(format, args));
            } catch (Exception e) {
                Log.d(TAG, format, e);
            }
        }
    }

    /**
     * Append a message to the logcat buffer and write to an output file.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param show boolean for the switch to turn on this log call.
     * @param message string to write to the logcat buffer.
     */
    public static void debugFile(final String TAG, final boolean show, final String message) {
        if (DEBUG_MASTER_SWITCH && show) {
            Log.d(TAG, message);
            if (sDebugFileSwitch) {
                writeToFile("DEBUG", TAG, message, null);
            }
        }
    }

    /**
     * Append a message to logcat buffer and to a file with the given tag.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message string to write to the logcat and file buffer.
     */
    public static void debugFile(final String TAG, final String message) {
        debugFile(TAG, true, message);
    }

    /**
     * Sends a potentially long string to logcat with a debug tag.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message string that may exceed the logcat message limit.
     */
    public static void debugLong(String TAG, String message) {
        if (DEBUG_MASTER_SWITCH) {
            int pos = 0;
            int len = message.length();
            // Exactly 4000 characters takes the chunked path, which produces one chunk.
            if (len < MAX_LOGCAT_MESSAGE) {
                debug(TAG, message);
            } else {
                // Fixed 4000-character slices; a slice can split a word or a surrogate pair, and
                // each slice is logged as its own line.
                while (pos < len) {
                    debug(TAG, message.substring(pos, Math.min(pos + MAX_LOGCAT_MESSAGE, len)));
                    pos += MAX_LOGCAT_MESSAGE;
                }
            }
        }
    }

    /**
     * Append a warning message to logcat and include the exception.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message string to write to the logcat, warning level.
     * @param cause the exception to write.
     */
    public static void warn(final String TAG, final String message, final Exception cause) {
        Log.w(TAG, message, cause);
    }

    /**
     * Append a warning message to logcat with a given tag.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param show boolean for the switch to turn on this log call.
     * @param message string to write to the logcat.
     */
    public static void warn(String TAG, final boolean show, final String message) {
        if (show) {
            Log.w(TAG, message);
        }
    }

    /**
     * Append a warning message to logcat with a given tag.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message string to write to the logcat.
     */
    public static void warn(final String TAG, final String message) {
        Log.w(TAG, message);
    }

    /**
     * Append a formatted message to logcat with the given tag. Use with format
     * strings.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param format string to format.
     * @param args Args to be used to format the string.
     */
    public static void warnf(String TAG, String format, Object... args) {
        // Only formatting errors and a null format are caught; these are logged at error level,
        // not at warning level.
        try {
            warn(TAG, String.format(format, args));
        } catch (IllegalFormatException e) {
            error(TAG, "IllegalFormatException caught while formatting \"" + format + "\"", e);
        } catch (NullPointerException npe) {
            error(TAG, "Attempted to format a null format string", npe);
        }
    }

    /**
     * Append a warning message to logcat and a file with a given tag.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param show boolean for the switch to turn on this log call.
     * @param message string to write to logcat.
     */
    public static void warnFile(String TAG, final boolean show, final String message) {
        if (show) {
            Log.w(TAG, message);
            if (sDebugFileSwitch) {
                writeToFile("WARN", TAG, message, null);
            }
        }
    }

    /**
     * Append a warning message to logcat and a file with the given tag.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message string to write to logcat.
     */
    public static void warnFile(final String TAG, final String message) {
        warnFile(TAG, true, message);
    }

    /**
     * Append an error message to logcat with a given tag.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message string to write to the logcat buffer.
     * @param cause exception to write to logcat, error level.
     */
    public static void error(String TAG, final String message, final Throwable cause) {
        Log.e(TAG, message, cause);
    }

    /**
     * Append an error message to logcat with a given tag with name-value
     * pairs.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message string to write to the logcat buffer.
     * @param params Should always be pairs with name and value, with the
     *        exception where the name may be optional.
     */
    public static void error(String TAG, final String message, final Object... params) {
        StringBuilder b = new StringBuilder(message).append(": ");

        final Throwable cause = parseParams(params, b);

        if (cause == null) {
            Log.e(TAG, b.toString());
        } else {
            Log.e(TAG, b.toString(), cause);
        }
    }

    /**
     * Append an error message to logcat and a file with a given tag.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param show boolean for the switch to turn on this log call.
     * @param message string to write to the logcat buffer.
     * @param cause exception to write to logcat, error level.
     */
    public static void errorFile(String TAG, final boolean show, final String message,
            final Throwable cause) {
        if (show) {
            Log.e(TAG, message, cause);
            if (sDebugFileSwitch) {
                writeToFile("ERROR", TAG, message, cause);
            }
        }
    }

    /**
     * Append an error message to logcat and a file with the given tag.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message string to write to logcat and file buffer.
     */
    public static void errorFile(String TAG, final String message, final Throwable cause) {
        errorFile(TAG, true, message, cause);
    }

    /**
     * Displays a toast when the DEBUG_MASTER_SWITCH in MapsLog.java is on.
     * 
     * @param show boolean for the switch to turn on this log call.
     * @param message message for the toast popup.
     * @param context for the toast paramter.
     * @param cause exception whose message is displayed in the toast.
     */
    @ThreadRestricted("UI")
    public static void toast(final String TAG, final boolean show, final String message,
            final Context context,
            final Throwable cause) {
        if (DEBUG_MASTER_SWITCH && show) {
            // cause is dereferenced, so a null Throwable throws NullPointerException whenever the
            // toast is shown.
            Toast toast = Toast.makeText(context, message + " Exception: " + cause.getMessage(),
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Displays a toast when the DEBUG_MASTER_SWITCH in MapsLog.java is on.
     * 
     * @param show boolean for the switch to turn on this log call.
     * @param message message for the toast to be displayed when triggered.
     * @param context for the toast parameter.
     */
    @ThreadRestricted("UI")
    public static void toast(String TAG, final boolean show, final String message,
            final Context context) {
        if (DEBUG_MASTER_SWITCH && show) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    // / Verbose logging helpers
    public static void verbose(String TAG, String message) {
        if (DEBUG_MASTER_SWITCH) {
            Log.v(TAG, message);
        }
    }

    public static void verbose(String TAG, String message, Throwable cause) {
        if (DEBUG_MASTER_SWITCH) {
            Log.v(TAG, message, cause);
        }
    }

    /**
     * Android's "What a Terrible Failure" logger.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message string to write to the logcat buffer.
     * @param cause exception to write to logcat.
     * @see android.util.Log#wtf(String, String, Throwable)
     */
    public static void wtf(String TAG, String message, Throwable cause) {
        Log.wtf(TAG, message, cause);
    }

    /**
     * Android's "What a Terrible Failure" logger.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message string to write to the logcat buffer.
     * @see android.util.Log#wtf(String, String)
     */
    public static void wtf(String TAG, String message) {
        Log.wtf(TAG, message);
    }

    // /Log control functions

    /**
     * Wrapper for android.util.Log.println()
     * 
     * @param priority the log priority level.
     * @param tag Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param msg String for the call to be written to the logcat buffer.
     * @see android.util.Log#println(int, String, String)
     */
    public static void println(int priority, String tag, String msg) {
        // Priorities above DEBUG (INFO and higher) always pass; DEBUG and VERBOSE pass only in
        // debug builds.
        if (DEBUG_MASTER_SWITCH || priority > Log.DEBUG) {
            Log.println(priority, tag, msg);
        }
    }

    // ///////////////////////////////////////////
    //
    // Internal helper methods
    //
    // ///////////////////////////////////////////
    /*
     * Helper method to format each key value pair like so: "foo: [bar]"
     */
    static final void addKeyValue(StringBuilder b, String k, String v) {
        b.append(k).append(":");
        addValue(b, v);
    }

    /*
     * Helper method to format each value like so: " [bar]"
     */
    static final void addValue(StringBuilder b, String v) {
        b.append(" [").append(v).append("]");
    }

    /*
     * Parse the given key-value pairs and append to the given string builder.
     */
    static final Throwable parseParams(Object[] params, StringBuilder b) {
        Throwable cause = null;

        if (params != null && params.length != 0) {

            boolean append = false;
            // Pairs are consumed while two elements remain; for example, with 5 params, indices
            // 0-1 and 2-3 become pairs and index 4 is handled below.
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (append) {
                    b.append(", ");
                }

                String name;
                String value;

                if (params[i] != null) {
                    name = params[i].toString();
                } else {
                    name = "null";
                }

                if (params[i + 1] != null) {
                    value = params[i + 1].toString();
                } else {
                    value = "null";
                }

                addKeyValue(b, name, value);
                append = true;
            }

            // If the last argument is a Throwable, then set the throwable to
            // be returned. Otherwise, if there's an odd number of arguments,
            // append it to the end of the message.
            Object lastArg = params[params.length - 1];
            // A trailing Throwable is returned as the cause. With an even count it has already
            // been printed as the value of the last pair as well; with an odd count it is only
            // returned.
            if (lastArg != null) {
                if (lastArg instanceof Throwable) {
                    cause = (Throwable)lastArg;
                } else if ((params.length % 2) == 1) {
                    if (append) {
                        b.append(", ");
                    }
                    addValue(b, lastArg.toString());
                }
            }
        }
        return cause;
    }

    /**
     * Flush the Debug file to the SD card. While flushing, maintain the
     * filewriter for future writes.
     */
    public static void flushLogFile() {
        if (sFileWriter != null) {
            try {
                // Flush failures are ignored, and the writer is kept open for further writes.
                sFileWriter.flush();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Close the Debug file writing stream.
     */
    public static void closeLogFile() {
        if (sFileWriter != null) {
            try {
                sFileWriter.close();
            } catch (IOException e) {
            }
            // Cleared even if close failed, so the next file write reopens the file through
            // getLogFileWriter.
            sFileWriter = null;
        }
    }

    /**
     * Initialize the alternate log writer. This requires the sdcard and will
     * search for "logFileName" in the root directory.
     * 
     * @param logFileName of the file that we want to append to.
     */
    public static void initSimpleLog(String logFileName) {
        File externalStorage = Environment.getExternalStorageDirectory();
        try {
            File logFile = new File(externalStorage, logFileName);
            // Errors are swallowed, so when the file cannot be opened sSimpleWriter stays as it
            // was and writeSimpleLog does nothing if it was never set.
            logFile.createNewFile();
            sSimpleWriter = new FileWriter(logFile, true);
        } catch (IOException e) {
        }
    }

    /**
     * Write to a simple log file on the sdcard. Make sure there is an sdcard
     * with free space available.
     * 
     * @param message line that we want to append to the log file.
     */
    public static void writeSimpleLog(String message) {
        if (sSimpleWriter != null) {
            try {
                sSimpleWriter.write(message);
                sSimpleWriter.write("\n");
                // Flushes after every line, so each message reaches storage at the cost of one
                // write per call.
                sSimpleWriter.flush();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Write to the Maps Log file.
     * 
     * @param TAG Use the TAG in the format 'Maps-' concatenated with the class
     *        name.
     * @param message string for the line that we want to append to the log
     *        file.
     */
    private static void writeToFile(String level, String TAG, String message, Throwable cause) {
        BufferedWriter writer = getLogFileWriter();
        if (writer != null) {
            try {
                // Line format: level, timestamp, tag, message, separated by ", "; a stack trace
                // for cause follows on its own lines.
                writer.write(level + ", " + FILE_DATE_FORMAT.format(Calendar.getInstance().getTime()) + ", " + TAG
                        + ", " + message);
                writer.newLine();
                if (cause != null) {
                    // The PrintWriter wraps the shared writer and is not closed, so the underlying
                    // file stays open.
                    cause.printStackTrace(new PrintWriter(writer));
                }
                sFileWrites++;
                // Buffered lines are flushed only every 20 writes, so up to 19 lines can be lost
                // if flushLogFile or closeLogFile is never called.
                if (sFileWrites == MAX_WRITES_BEFORE_FLUSH) {
                    writer.flush();
                    sFileWrites = 0;
                }
            } catch (IOException e) {
                if (DEBUG_MASTER_SWITCH) {
                    Log.e(MAPS_LOG_TAG, "Error writing to log file", e);
                }
            }
        }
    }

    /**
     * Initialize the Debug file writer with a filename based on the date.
     * 
     * @return writer for writing to sdCard.
     */
    private static BufferedWriter getLogFileWriter() {
        if (sFileWriter == null) {
            // The file name uses the date when the writer is first opened; it is not rotated at
            // midnight while the writer stays open.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = Calendar.getInstance().getTime();
            String reportDate = df.format(date);

            String logFile = reportDate + BASE_FNAME;

            try {
                File externalStorage = Environment.getExternalStorageDirectory();
                File debugFile = new File(externalStorage, logFile);

                // See if this file exists
                if (!debugFile.exists()) {
                    // FileWriter in append mode would create the file anyway; the exists check
                    // only avoids an extra call.
                    debugFile.createNewFile();
                }
                sFileWrites = 0;
                // The counter is reset with each new writer so the flush cadence starts fresh for
                // every opened file.
                sFileWriter = new BufferedWriter(new FileWriter(debugFile, true));
            } catch (Exception e) {
                if (DEBUG_MASTER_SWITCH) {
                    Log.e(MAPS_LOG_TAG, "Error creating log file", e);
                }
            }
        }

        // Null when opening failed, and writeToFile then skips the write; each later call retries
        // opening the file.
        return sFileWriter;
    }

}

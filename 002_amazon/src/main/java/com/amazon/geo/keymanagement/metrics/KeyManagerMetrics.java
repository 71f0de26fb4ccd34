package com.amazon.geo.keymanagement.metrics;

import android.os.SystemClock;

/**
 * Names of KeyManager Metrics
 */
public class KeyManagerMetrics
{
    /**
     * Elapsed realtime is monotonic and includes deep sleep, so differences between two timestamps
     * stay valid across clock changes; it is not a wall-clock time.
     */
    public static long getTimestamp()
    {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Timers recorded for each calls
     */
    public static enum Timer
    {
        /**
         * The time taken from the beginning to the end of the call
         */
        TotalTime,

        /**
         * Time spent in remote service calls
         */
        RemoteServiceTime,
    }

    /**
     * Different counters recorded for the each KeyManager calls
     */
    public static enum Counter
    {
        /**
         * Cache hit
         */
        CacheHit,

        /**
         * Cache miss
         */
        CacheMiss,

        /**
         * Success
         */
        Success,

        /**
         * Failure
         */
        Failure,

        AmazonAccountNotFoundException,
        TimeOutException,
        RequestFailedException,
        IOException,
    }

    public enum ApiMethod
    {
        GetKeysV2,
        NotifyKeysErrorV2,
        /**
         * EXTERNAL ignores both the method prefix and the debug flag and uses the bare enum name,
         * e.g. "Success".
         */
        EXTERNAL() {
            @Override
            public <T extends Enum<T>> String getMetricName(final T counter, final boolean isDebug)
            {
                return counter.toString();
            }
        };

        /**
         * Default naming is "<method>.<enum>" plus DEBUG_POSTFIX when debug, e.g.
         * "NotifyKeysErrorV2.CacheMiss.debug".
         */
        public <T extends Enum<T>> String getMetricName(final T counter,
                                                        final boolean isDebug)
        {
            return String.format("%s.%s%s", this.name(), counter.toString(),
                    isDebug ? KeyManagerMetricsUtils.DEBUG_POSTFIX : "");
        }
    }

    // Prevent instantiation
    private KeyManagerMetrics()
    {
        throw new UnsupportedOperationException("do not instantiate");
    }
}

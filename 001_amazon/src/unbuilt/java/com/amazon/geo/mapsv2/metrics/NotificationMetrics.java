/*
 * Turns a notification's "time" and "count" dictionary entries into named sums. Each entry is a
 * ';'-separated list of "name,amount,samples" records. Records that fail to parse are logged at
 * debug level and skipped, so one bad record doesn't drop the rest. A Factory fixes the
 * "<prefix>.time." and "<prefix>.count." name prefixes once; its create method parses both keys of
 * a notification into a MetricSet.
 */
package com.amazon.geo.mapsv2.metrics;

import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.messaging.notificationcenter.ImmutableNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * A util class for turning notifications into more normalized data stuff.
 */
public class NotificationMetrics {
    /**
     * Log tag for the debug messages written when a record is skipped.
     */
    private static final String TAG = MapsLog.getTag(NotificationMetrics.class);
    /**
     * Dictionary keys read from the notification; the "*_PREFIX" constants below are only used to
     * build metric names.
     */
    private static final String TIME_KEY = "time";
    private static final String COUNT_KEY = "count";
    private static final String TIME_PREFIX = "time.";
    private static final String COUNT_PREFIX = "count.";

    /**
     * Throwing here also blocks creation through reflection, not only through direct calls.
     */
    private NotificationMetrics() {
        throw new UnsupportedOperationException("do not instantiate");
    }

    /**
     * Create a notification metric factory.
     *
     * @param prefix prefix the represents the operation the metrics are recording for
     */
    public static Factory createFactory(final String prefix) {
        return new Factory(prefix);
    }

    /**
     * Parses ';'-separated sums, skipping entries that fail to parse.
     *
     * @param data ';'-separated sums, each as "name,amount,samples"
     */
    static List<Sum> parseSums(final String data, final String namePrefix) {
        // Example: "a,1,1;bad;b,2.5,5" with prefix "p.count." yields "p.count.a" (1.0, 1 sample)
        // and "p.count.b" (2.5, 5 samples), and "bad" is dropped. An empty string splits into one
        // empty record, which fails to parse, so the list is empty.
        final List<Sum> sums = new ArrayList<Sum>();
        for (final String sumStr : data.split(";")) {
            final Sum sum = Sum.tryParse(sumStr, namePrefix);
            if (sum != null) {
                sums.add(sum);
            }
        }

        return sums;
    }

    private static List<Sum> processNotification(final ImmutableNotification notification,
                                                 final String key,
                                                 final String prefix) {
        final String data = notification.getDictionaryValue(key);
        // A missing key gives an empty list rather than null, so callers can loop over both
        // MetricSet lists without a null check.
        if (data == null) {
            return new ArrayList<Sum>();
        } else {
            return parseSums(data, prefix);
        }
    }

    /**
     * A sum of observations or weights.
     */
    public static class Sum {
        private final String name;
        private final double amount;
        private final int samples;

        /**
         * Attempt to parse the sum. If parsing fails, log and return null.
         */
        private static Sum tryParse(final String str, final String prefix) {
            // String.split drops trailing empty pieces, so "a,1," gives two pieces and is
            // rejected. A name that contains a comma is rejected too.
            final String[] pieces = str.split(",");
            if (pieces.length != 3) {
                MapsLog.debugf(TAG, "Incorrect format '%s', ignoring", str);
                return null;
            }
            final String name = pieces[0];
            final String amountStr = pieces[1];
            final String samplesStr = pieces[2];
            final double amount;
            final int samples;
            try {
                amount = Double.parseDouble(amountStr);
            } catch (final NumberFormatException e) {
                MapsLog.debugf(TAG, "Invalid amount format for %s, ignoring: %s", name, amountStr);
                return null;
            }
            // Zero is accepted; only amounts below zero are skipped.
            if (amount < 0) {
                MapsLog.debugf(TAG, "%s amount can't be negative, ignoring: %s", name, amount);
                return null;
            }
            try {
                // Integer.parseInt does not trim, so " 3" is rejected, while Double.parseDouble
                // above does trim surrounding whitespace.
                samples = Integer.parseInt(samplesStr);
            } catch (final NumberFormatException e) {
                MapsLog.debugf(TAG, "Invalid samples format for %s, ignoring: %s", name, samplesStr);
                return null;
            }
            if (samples < 1) {
                MapsLog.debugf(TAG, "%s samples must be positive, ignoring: %s", name, samples);
                return null;
            }

            // The name is not checked, so an empty name yields just the prefix, such as
            // "nav.time.".
            return new Sum(prefix + name, amount, samples);
        }

        private Sum(final String name, final double amount, final int samples) {
            this.name = name;
            this.amount = amount;
            this.samples = samples;
        }

        public String getName() {
            return name;
        }

        public double getAmount() {
            return amount;
        }

        public int getSamples() {
            return samples;
        }
    }

    /**
     * A set of metrics that should be entered into a MetricsFactory.
     */
    public static class MetricSet {
        /**
         * Lists come straight from parseSums and are returned as-is, not copied.
         */
        private final List<Sum> counts;
        private final List<Sum> times;

        private MetricSet(final List<Sum> counts, final List<Sum> times) {
            this.counts = counts;
            this.times = times;
        }

        public List<Sum> getCounts() {
            return counts;
        }

        public List<Sum> getTimes() {
            return times;
        }
    }

    /**
     * A factory for a specific operation. Run {@link #create(ImmutableNotification)} to get results.
     */
    public static class Factory {
        private final String timePrefix;
        private final String countPrefix;

        private Factory(final String prefix) {
            if (prefix == null) {
                throw new IllegalArgumentException("prefix cannot be null");
            }
            // Prefix "nav" gives "nav.time." and "nav.count."; an empty prefix is allowed and
            // gives ".time." and ".count.".
            this.timePrefix = prefix + "." + TIME_PREFIX;
            this.countPrefix = prefix + "." + COUNT_PREFIX;
        }

        /**
         * Produces a metric set that applies to whatever prefix and notification are passed to it.
         */
        public MetricSet create(final ImmutableNotification notification) {
            if (notification == null) {
                throw new IllegalArgumentException("notification cannot be null");
            }
            // Both keys are read from the same notification. Note that the MetricSet constructor
            // takes counts first, then times.
            final List<Sum> times = processNotification(notification, TIME_KEY, timePrefix);
            final List<Sum> counts = processNotification(notification, COUNT_KEY, countPrefix);

            return new MetricSet(counts, times);
        }
    }
}

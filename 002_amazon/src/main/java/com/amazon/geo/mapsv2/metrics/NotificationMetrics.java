package com.amazon.geo.mapsv2.metrics;

import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.messaging.notificationcenter.ImmutableNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains methods for recording metrics based on properly formatted data in a notification. The
 * notification may contain a <code>time</code> dictionary value and a <code>count</code>
 * dictionary value.
 *
 * <p>
 * The <code>time</code> dictionary may contain one or more entries that are formatted in the
 * following way: <code>"name1,amount1,samples1;name2,amount2,samples2"</code>
 * </p>
 *
 * <p>
 * The <code>count</code> dictionary is formatted similarly: <code>"name3,amount3,samples3"
 * </code>
 * </p>
 *
 * <p>
 * The time is in milliseconds, and each sum represents a separate metric.
 */
public class NotificationMetrics {

    private static final String TAG = MapsLog.getTag(NotificationMetrics.class);
    private static final String TIME_KEY = "time";
    private static final String COUNT_KEY = "count";
    private static final String TIME_PREFIX = TIME_KEY + ".";
    private static final String COUNT_PREFIX = COUNT_KEY + ".";

    private NotificationMetrics() {
        throw new UnsupportedOperationException("do not instantiate");
    }

    /**
     * Creates a factory whose metric names start with the specified prefix.
     */
    public static Factory createFactory(final String prefix) {
        return new Factory(prefix);
    }

    /**
     * Parses the specified dictionary value.
     */
    static List<Sum> parseSums(final String data, final String namePrefix) {
        final List<Sum> sums = new ArrayList<Sum>();
        // String.split drops trailing empty strings. Other empty segments fail the token check and
        // are skipped.
        for (final String sumString : data.split(";")) {
            final Sum sum = Sum.tryParse(sumString, namePrefix);
            if (sum != null) {
                sums.add(sum);
            }
        }
        return sums;
    }

    private static List<Sum> processNotification(final ImmutableNotification notification, final String dictionaryKey,
                                                 final String dictionaryPrefix) {
        final String data = notification.getDictionaryValue(dictionaryKey);
        // A missing key yields an empty list, so the caller can iterate without null checks.
        return data == null ? new ArrayList<Sum>() : parseSums(data, dictionaryPrefix);
    }

    /**
     * Represents a collection of summed samples, along with their name, sampled value, and number of
     * samples taken.
     */
    public static class Sum {
        private final String name;
        private final double amount;
        private final int samples;

        private static Sum tryParse(final String str, final String prefix) {
            Sum sum = null;
            // For example, "load,12.5,3" gives name "load", amount 12.5 and samples 3. Anything
            // other than exactly three fields is ignored.
            final String[] tokens = str.split(",");
            if (tokens.length != 3) {
                MapsLog.debugf(TAG, "Incorrect format '%s', ignoring", str);
            } else {
                final String name = tokens[0];
                final String amountString = tokens[1];
                final String samplesString = tokens[2];

                double amount;
                try {
                    amount = Double.parseDouble(amountString);
                } catch (final NumberFormatException e) {
                    MapsLog.debugf(TAG, "Invalid amount format for %s, ignoring: %s", name, amountString);
                    return sum;
                }

                // Negative amounts are dropped here because accumulateTimer would throw on them.
                if (amount < 0) {
                    MapsLog.debugf(TAG, "%s amount can't be negative, ignoring: %s", name, amount);
                } else {
                    int samples;
                    try {
                        samples = Integer.parseInt(samplesString);
                    } catch (final NumberFormatException e) {
                        MapsLog.debugf(TAG, "Invalid samples format for %s, ignoring: %s", name, samplesString);
                        return sum;
                    }

                    // Samples below 1 are dropped because addCounter and accumulateTimer reject
                    // them.
                    if (samples < 1) {
                        MapsLog.debugf(TAG, "%s samples must be positive, ignoring: %s",
                                name, samples);
                    } else {
                        // For example, with prefix "nav.time.", the name "load" becomes
                        // "nav.time.load".
                        sum = new Sum(prefix + name, amount, samples);
                    }
                }
            }
            return sum;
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
     * Represents all the counts and times in a notification
     */
    public static class MetricSet {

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
     * Factory that can be used to create {@link MetricSet} objects.
     */
    public static class Factory {

        private final String timePrefix;
        private final String countPrefix;

        private Factory(final String prefix) {
            if (prefix == null) {
                throw new IllegalArgumentException("prefix cannot be null");
            }
            // For example, prefix "nav" gives "nav.time." and "nav.count.".
            timePrefix = prefix + "." + TIME_PREFIX;
            countPrefix = prefix + "." + COUNT_PREFIX;
        }

        /**
         * Parses a {@link ImmutableNotification} to create a new {@link MetricSet}.
         */
        public MetricSet create(final ImmutableNotification notification) {
            if (notification == null) {
                throw new IllegalArgumentException("notification cannot be null");
            }
            final List<Sum> times = processNotification(notification, TIME_KEY, timePrefix);
            final List<Sum> counts = processNotification(notification, COUNT_KEY, countPrefix);
            // The constructor takes counts first, then times.
            return new MetricSet(counts, times);
        }
    }

}

package com.amazon.geo.mapsv2.metrics;

import com.amazon.geo.client.maps.metrics.MetricName;
import com.amazon.geo.client.maps.metrics.TimerName;

import java.util.Calendar;

/**
 * Constants for lifecycle metrics.
 */
public class LifecycleMetrics {

    private static final String PREFIX = "lifecycle-";

    private LifecycleMetrics() {
        throw new UnsupportedOperationException("do not instantiate");
    }

    /** Timers only accumulate when they're running. */
    public static enum Timer implements TimerName {
        /** Time the application is in the foreground. */
        FOREGROUND("foreground"),
        /** Time the application is in the background. */
        BACKGROUND("background"),
        /** Total time the application has ever been created. */
        TOTAL("total");

        private final String timerName;

        private Timer(final String timerName) {
            // For example, FOREGROUND becomes "lifecycle-foreground".
            this.timerName = PREFIX + timerName;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            return timerName;
        }
    }

    /** Counters that don't reset. */
    public static enum Counter implements MetricName {
        /** How many times maps has been created */
        CREATE("create"),
        /** How many times maps has been resumed */
        RESUME("resume");

        private final String metricName;

        private Counter(final String metricName) {
            // For example, CREATE becomes "lifecycle-create".
            this.metricName = PREFIX + metricName;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            return metricName;
        }
    }

    /** Counter for the current hour of the day. */
    public static class HourCounter implements MetricName {

        private static final String HOUR_PREFIX = PREFIX + "hour-";
        private static final int NUM_HOURS = 24;
        private static final HourCounter[] allSessionHours;

        static {
            // All 24 instances are built once. getCurrent() returns these shared objects and never
            // allocates.
            allSessionHours = new HourCounter[NUM_HOURS];
            for (int i = 0; i < NUM_HOURS; ++i) {
                allSessionHours[i] = new HourCounter(i);
            }
        }

        public static HourCounter getCurrent() {
            // HOUR_OF_DAY is 0..23 in the default time zone, so the index always stays in bounds.
            // For example, 15:30 maps to "lifecycle-hour-15".
            final int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            return allSessionHours[hourOfDay];
        }

        private final String metricName;

        private HourCounter(final int hour) {
            metricName = HOUR_PREFIX + hour;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            return metricName;
        }
    }
}

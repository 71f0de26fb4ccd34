/*
 * Answers two kinds of notification for one client package. An app-info request gets a reply
 * carrying the service name and package. Any other notification is parsed for "count" and "time"
 * entries, which are copied into a new metric event and recorded. Instances come only from
 * register, which validates the inputs, builds a parser bound to the metric prefix, and subscribes
 * the same reporter to both notification types; the fields are fixed from then on.
 */
package com.amazon.geo.mapsv2.metrics;

import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.geo.client.maps.metrics.MetricName;
import com.amazon.geo.client.maps.metrics.TimerName;
import com.amazon.geo.client.messaging.notificationcenter.ImmutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.NotificationCenter;
import com.amazon.geo.client.messaging.notificationcenter.NotificationObserver;

/**
 * When a register is done, this service automatically records metrics contained in the notification.
 * Use the format described in {@link NotificationMetrics}, with <code>metricPrefix</code> as a prefix.
 */
@RegisteredComponent(NotificationMetricReporter.COMPONENT_NAME)
public class NotificationMetricReporter implements NotificationObserver {

    static final String COMPONENT_NAME = "amazon.geo.notificationMetricReporter";
    private static final String APP_PACKAGE_KEY = "applicationPackage";
    private static final String CLIENT_KEY = "client";

    /**
     * Because one reporter listens to two notification types, onNotification must tell them apart
     * by type. A prefix of "nav" makes a time entry named "load" become "nav.time.load".
     */
    public static NotificationMetricReporter register(final NotificationCenter notificationCenter,
                                                      final MapsApiMetricsFactory metricsFactory,
                                                      final String packageName, final String category, final String metricPrefix) {
        if (notificationCenter == null) {
            throw new IllegalArgumentException("mapService cannot be null");
        }
        if (metricsFactory == null) {
            throw new IllegalArgumentException("metricsFactory cannot be null");
        }
        // Only null is rejected here, so an empty package name is accepted and sent back as is in
        // app-info replies.
        if (packageName == null) {
            throw new IllegalArgumentException("packageName cannot be null");
        }
        if (category == null || category.isEmpty()) {
            throw new IllegalArgumentException("category cannot be null or empty");
        }
        if (metricPrefix == null || metricPrefix.isEmpty()) {
            throw new IllegalArgumentException("metricPrefix cannot be null or empty");
        }

        NotificationMetrics.Factory notificationMetricsFactory = NotificationMetrics.createFactory(metricPrefix);
        NotificationMetricReporter reporter = new NotificationMetricReporter(metricsFactory, notificationMetricsFactory, packageName, notificationCenter);
        notificationCenter.registerObserver(category, reporter);

        // Also answer requests for the client application info.
        notificationCenter.registerObserver("APP_METRICS_GET_APP_INFO", reporter);

        return reporter;
    }

    private final NotificationMetrics.Factory mNotificationMetricsFactory;
    private final NotificationCenter mNotificationCenter;
    private final MapsApiMetricsFactory mMetricsFactory;
    private final String mPackageName;

    private NotificationMetricReporter(final MapsApiMetricsFactory metricsFactory,
                                       final NotificationMetrics.Factory notificationMetricsFactory, final String packageName,
                                       final NotificationCenter notificationCenter) {
        mMetricsFactory = metricsFactory;
        mNotificationMetricsFactory = notificationMetricsFactory;
        mPackageName = packageName;
        mNotificationCenter = notificationCenter;
    }

    @Override
    public void onNotification(ImmutableNotification notification) {
        // Every notification whose type differs from the app-info request, including those of the
        // registered category, takes the metrics branch.
        if (notification.getNotificationType().equals("APP_METRICS_GET_APP_INFO")) {
            MutableNotification reply = new MutableNotification("APP_METRICS_CLIENT_APP");
            reply.setDictionaryValue(CLIENT_KEY, MapsApiMetrics.SERVICE_NAME);
            reply.setDictionaryValue(APP_PACKAGE_KEY, mPackageName);
            mNotificationCenter.postNotification(reply);
            reply.release();
        } else {
            // A fresh event per notification; if neither dictionary value is present, both lists
            // are empty and an empty event is still recorded.
            MapsApiMetricEvent metricEvent = mMetricsFactory.create();
            NotificationMetrics.MetricSet metrics = mNotificationMetricsFactory.create(notification);

            for (NotificationMetrics.Sum sum : metrics.getCounts()) {
                // With samples above 1 the event splits the amount evenly: "hits,6,3" under prefix
                // "nav" adds 2.0 three times to "nav.count.hits".
                metricEvent.addCounter(metricOf(sum.getName()), sum.getAmount(), sum.getSamples());
            }
            for (NotificationMetrics.Sum sum : metrics.getTimes()) {
                // Parsing already dropped negative amounts and samples below 1, so these entries
                // pass the timer's argument checks.
                metricEvent.accumulateTimer(timerOf(sum.getName()), sum.getAmount(), sum.getSamples());
            }

            mMetricsFactory.record(metricEvent);
        }
    }

    /**
     * The event builds its key only from toString, so a bare name is wrapped to satisfy the
     * MetricName type.
     */
    private static MetricName metricOf(final String name) {
        return new MetricName() {
            @Override
            public String toString() {
                return name;
            }
        };
    }

    /**
     * Same wrapping for timers, whose keys also come from toString.
     */
    private static TimerName timerOf(final String name) {
        return new TimerName() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}

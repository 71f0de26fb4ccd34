/*
 * Relays metric notifications from a notification center to the maps API metrics factory, and
 * answers client requests for app info. register checks its arguments, builds a
 * NotificationMetrics.Factory for the metric prefix and subscribes the same reporter to the given
 * category and to "APP_METRICS_GET_APP_INFO". onNotification then takes one of two paths. For an
 * app-info request it posts back an "APP_METRICS_CLIENT_APP" notification holding the client and
 * package names. For any other type it parses the notification into counts and times, writes them
 * into one new MapsApiMetricEvent and records that event.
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
 * A class that can be registered with a NotificationCenter to get an event every time a client app
 * sends out a metric update.
 */
@RegisteredComponent(NotificationMetricReporter.COMPONENT_NAME)
public class NotificationMetricReporter implements NotificationObserver {
    static final String COMPONENT_NAME = "amazon.geo.notificationMetricReporter";
    /**
     * Dictionary keys of the reply posted for an app-info request.
     */
    private static final String CLIENT_KEY = "client";
    private static final String APP_PACKAGE_KEY = "applicationPackage";

    /**
     * Set once by register and shared by every notification this reporter handles; the metrics
     * factory is used to create an event and to record it.
     */
    private final MapsApiMetricsFactory mMetricsFactory;
    private final NotificationMetrics.Factory mNotificationMetricsFactory;
    private final String mPackageName;
    private final NotificationCenter mNotificationCenter;
    private final String mClientName;

    /**
     * Creates a reporter and registers with a notification center.
     *
     * @param notificationCenter    notification center that the reporter will be registered with
     * @param metricsFactory        remote metrics factory
     * @param packageName           source app package name
     * @param category              the type of notification that we will listen for to get metrics
     * @param metricPrefix          prefix of the metric names that will be put in
     * @param clientName        client the metrics are coming from
     */
    public static NotificationMetricReporter register(
            final NotificationCenter notificationCenter,
            final MapsApiMetricsFactory metricsFactory,
            final String packageName,
            final String category,
            final String metricPrefix,
            final String clientName) {
        // An empty packageName is accepted, since only null is rejected here, while category,
        // metricPrefix and clientName must also be non-empty.
        if (notificationCenter == null) {
            throw new IllegalArgumentException("mapService cannot be null");
        }
        if (metricsFactory == null) {
            throw new IllegalArgumentException("metricsFactory cannot be null");
        }
        if (packageName == null) {
            throw new IllegalArgumentException("packageName cannot be null");
        }
        if (category == null || category.isEmpty()) {
            throw new IllegalArgumentException("category cannot be null or empty");
        }
        if (metricPrefix == null || metricPrefix.isEmpty()) {
            throw new IllegalArgumentException("metricPrefix cannot be null or empty");
        }
        if (clientName == null || clientName.isEmpty()) {
            throw new IllegalArgumentException("clientName cannot be null or empty");
        }

        // Metric names get this prefix plus "time." or "count."; for example, a metricPrefix of
        // "nav" and a count named "load" records "nav.count.load".
        final NotificationMetrics.Factory notificationMetricsFactory =
                NotificationMetrics.createFactory(metricPrefix);
        final NotificationMetricReporter reporter = new NotificationMetricReporter(
                metricsFactory, notificationMetricsFactory, packageName, notificationCenter, clientName);

        // Registering under two types sends both kinds to onNotification, which tells them apart
        // only by notification type.
        notificationCenter.registerObserver(category, reporter);
        notificationCenter.registerObserver("APP_METRICS_GET_APP_INFO", reporter);

        return reporter;
    }

    private NotificationMetricReporter(
            final MapsApiMetricsFactory metricsFactory,
            final NotificationMetrics.Factory notificationMetricsFactory,
            final String packageName,
            final NotificationCenter notificationCenter,
            final String clientName) {
        mMetricsFactory = metricsFactory;
        mNotificationMetricsFactory = notificationMetricsFactory;
        mPackageName = packageName;
        mNotificationCenter = notificationCenter;
        mClientName = clientName;
    }

    @Override
    public void onNotification(ImmutableNotification notification) {
        // Any type other than the app-info request is handled as a metrics notification, including
        // the category registered above.
        if (notification.getNotificationType().equals("APP_METRICS_GET_APP_INFO")) {
            // Respond to client app request with package name and client name
            final MutableNotification mutableNotification =
                    new MutableNotification("APP_METRICS_CLIENT_APP");
            mutableNotification.setDictionaryValue(CLIENT_KEY, mClientName);
            mutableNotification.setDictionaryValue(APP_PACKAGE_KEY, mPackageName);

            mNotificationCenter.postNotification(mutableNotification);
            // The reply is released right after it is posted; this method makes no further use of
            // it.
            mutableNotification.release();
        } else {
            // Each metrics notification becomes exactly one event, which is recorded once both
            // loops finish.
            final MapsApiMetricEvent metricEvent = mMetricsFactory.create();

            final NotificationMetrics.MetricSet metrics = mNotificationMetricsFactory.create(notification);
            for (final NotificationMetrics.Sum sum : metrics.getCounts()) {
                // With several samples, addCounter splits the amount evenly; for example, amount 6
                // with 3 samples writes three counter entries of 2.0 each.
                metricEvent.addCounter(metricOf(sum.getName()), sum.getAmount(), sum.getSamples());
            }
            for (final NotificationMetrics.Sum sum : metrics.getTimes()) {
                // Sum.tryParse has already rejected negative amounts and samples below 1, so these
                // values pass the checks in accumulateTimer.
                metricEvent.accumulateTimer(timerOf(sum.getName()), sum.getAmount(), sum.getSamples());
            }
            mMetricsFactory.record(metricEvent);
        }
    }

    /**
     * MapsApiMetricEvent builds the metric key from toString(), so an anonymous MetricName that
     * returns the parsed name is enough.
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
     * Same approach as metricOf: the timer key is the string returned by toString().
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

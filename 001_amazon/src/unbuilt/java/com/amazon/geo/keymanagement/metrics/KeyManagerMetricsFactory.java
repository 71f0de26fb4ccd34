package com.amazon.geo.keymanagement.metrics;

import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricEventType;
import com.amazon.client.metrics.thirdparty.MetricsException;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.NullMetricsFactory;
import com.amazon.geo.keymanagement.util.ArgsValidator;
import com.amazon.geo.mapsv2.account.DeviceIdUtils;
import com.amazon.geo.mapsv2.account.MapsOAuthHelper;

import java.util.List;

/**
 * Metrics factory for {@link KeyManager}.
 *
 * This factory allows creating {@link KeyManagerMetricEvent}.
 */
public class KeyManagerMetricsFactory {

    private static final String TAG = KeyManagerMetricsFactory.class.toString();
    private MetricsFactory factory;
    private final boolean isDebug;

    public KeyManagerMetricsFactory(final Context context) {
        ArgsValidator.checkNotNull(context, "context");

        // Prefer the factory the system provides, and build a third-party one only when none is
        // available.
        try {
            factory = getSystemMetricsFactory(context);
            if (factory == null) {
                factory = createThirdPartyMetricsFactory(context);
            }
        } catch (final Exception e) {
            // Catch any exception and fall back to the null metrics factory.
            Log.e(TAG, "Failed to create metrics factory. Using null metrics factory.", e);
            // Any failure while building a factory leaves metrics disabled rather than failing
            // construction.
            factory = new NullMetricsFactory();
        }

        // Reached only if the third-party factory call returned null without throwing.
        if (factory == null) {
            throw new IllegalStateException("can't get metrics factory");
        }

        // The debug flag is read once here and passed to every event this factory creates.
        isDebug = KeyManagerMetricsUtils.isDebug(context);
    }

    /**
     * Obtains a {@link MetricsFactory} instance via Android's {@link Context#getSystemService(String)} mechanism. If no
     * {@link MetricsFactory} can be obtained that way then this method will return {@code null}.
     *
     * @param context The {@link Context} for the application
     * @return The {@link MetricsFactory} instance or {@code null} if none is available
     */
    private static MetricsFactory getSystemMetricsFactory(final Context context) {
        MetricsFactory result = null;
        try {
            // Returns null when the service is absent; only a wrong-typed object is caught here,
            // and any other exception reaches the constructor's fallback.
            result = (MetricsFactory) context.getSystemService("com.amazon.client.metrics.api");
        } catch (final ClassCastException e) {
            // Catch if we for some reason receive invalid MetricsFactory object. Just invoke the 3P factory.
            Log.w(TAG, "Received system metrics factory of invalid type. Creating a 3p factory.", e);
        }
        return result;
    }

    /**
     * Creates a 3rd party {@link MetricsFactory} instance, used when no {@link MetricsFactory} was returned via
     * {@link Context#getSystemService(String)}.
     *
     * @param context The {@link Context} for the application
     * @return The {@link MetricsFactory} instance to be used on the device
     */
    private static MetricsFactory createThirdPartyMetricsFactory(final Context context) {
        // The device type and ID must be set before getInstance, since the instance is obtained
        // only at the end.
        AndroidMetricsFactoryImpl.setDeviceType(context, "YOUR_DEVICE_TYPE");
        AndroidMetricsFactoryImpl.setDeviceId(context, DeviceIdUtils.extractDeviceId(context));

        // First check if MAP is available, then initialize metrics
        try {
            // The class is only probed, not used; the OAuth helper is attached only when it can be
            // loaded, and metrics still work without it.
            KeyManagerMetricsFactory.class.getClassLoader().loadClass("com.amazon.identity.auth.device.api.MAPInit");
            AndroidMetricsFactoryImpl.setOAuthHelper(context, new MapsOAuthHelper(context));
        } catch (final ClassNotFoundException e) {
            Log.d(TAG, "MAP not available");
        }

        return AndroidMetricsFactoryImpl.getInstance(context);
    }

    /**
     * Records the supplied {@link KeyManagerMetricEvent}.
     *
     * @param event the custom metric event to the recorded
     */
    public void record(final KeyManagerMetricEvent event) {
        ArgsValidator.checkNotNull(event);

        // The event stays usable after recording; this method does not stop further counters being
        // added to it.
        factory.record(event.get());
    }

    /**
     * Creates a {@link KeyManagerMetricEvent} which can be used to record metrics for a service call.
     *
     * {@link #record(KeyManagerMetricEvent)} should be called once the service call is complete to record the metrics
     *
     * @param clientName The source of the service call for which the metric event is to be used
     * @param appPackage The package of the app making the service call
     * @param method The method on the service for which the metrics are being recorded
     *
     * @return A metric event object
     */
    public KeyManagerMetricEvent create(final String clientName, final String appPackage, final KeyManagerMetrics.ApiMethod method) {
        ArgsValidator.checkStringNotNullOrEmpty(clientName, "clientName");
        ArgsValidator.checkStringNotNullOrEmpty(appPackage, "appPackage");
        ArgsValidator.checkNotNull(method, "method");

        // Aggregating events combine repeated counters and timers of the same name instead of
        // keeping each value apart.
        final MetricEvent event = factory.createConcurrentMetricEvent(clientName, appPackage, MetricEventType.AGGREGATING, false);

        return new KeyManagerMetricEvent(event, method, isDebug);
    }

    /**
     * Creates a {@link KeyManagerMetricEvent} for metrics from sources external to the KeyManager service. In most cases
     * {@link #create(String, String, KeyManagerMetrics.ApiMethod)} should be used instead.
     *
     * @param clientName The source for which the metric event is to be used
     * @param appPackage The package of the app making the service call
     * @param dataPoints The pre-existing datapoints to add to the new {@link KeyManagerMetricEvent}.
     * @throws MetricsException if the data points can't be added.
     *
     * @return A metric event object
     */
    public KeyManagerMetricEvent createExternal(final String clientName, final String appPackage, final List<DataPoint> dataPoints)
            throws MetricsException {
        ArgsValidator.checkStringNotNullOrEmpty(clientName, "clientName");
        ArgsValidator.checkStringNotNullOrEmpty(appPackage, "appPackage");
        ArgsValidator.checkNotNull(dataPoints, "dataPoints");

        final MetricEvent event = factory.createConcurrentMetricEvent(clientName, appPackage, MetricEventType.AGGREGATING, false);
        // Data points are added before the request ID, which the event constructor adds
        // afterwards.
        event.addDataPoints(dataPoints);
        // External events always use the EXTERNAL method for naming, whatever their source.
        return new KeyManagerMetricEvent(event, KeyManagerMetrics.ApiMethod.EXTERNAL, isDebug);
    }
}

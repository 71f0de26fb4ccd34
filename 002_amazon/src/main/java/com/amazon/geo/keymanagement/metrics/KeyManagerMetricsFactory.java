/*
 * Builds one metrics factory per instance, hands out wrapped events bound to an API method, and
 * records them once callers finish with them. The constructor prefers the system metrics service
 * and falls back to a locally configured factory. On any exception it uses a NullMetricsFactory,
 * so later calls still work but record nothing. The debug flag is decided once here and passed
 * into every event this instance creates.
 */
package com.amazon.geo.keymanagement.metrics;

import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricEventType;
import com.amazon.client.metrics.MetricsException;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.NullMetricsFactory;
import com.amazon.geo.keymanagement.util.ArgsValidator;
import com.amazon.geo.mapsv2.account.DeviceIdUtils;
import com.amazon.geo.mapsv2.account.MapsOAuthHelper;

import java.util.List;

public class KeyManagerMetricsFactory
{
    private static final String TAG = KeyManagerMetricsFactory.class.toString();

    private final boolean isDebug;
    /**
     * Assigned only in the constructor and non-null once construction succeeds, so record and
     * create need no null check.
     */
    private MetricsFactory factory;

    public KeyManagerMetricsFactory(final Context context)
    {
        ArgsValidator.checkNotNull(context, "context");

        try {
            factory = getSystemMetricsFactory(context);
            // A missing system service, or one of the wrong type that getSystemMetricsFactory
            // turned into null, leads to the locally built factory.
            if (factory == null) {
                factory = createThirdPartyMetricsFactory(context);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to create metrics factory. Using null metrics factory.", e);
            factory = new NullMetricsFactory();
        }

        // Reached only when the fallback returned null without throwing, because the catch branch
        // always assigns a factory.
        if (factory == null) {
            throw new IllegalStateException("can't get metrics factory");
        }

        isDebug = KeyManagerMetricsUtils.isDebug(context);
    }

    private static MetricsFactory getSystemMetricsFactory(final Context context)
    {
        try {
            // The cast fails when the service exists but is not a MetricsFactory, and that case
            // becomes null so the caller falls back instead of failing.
            return (MetricsFactory) context.getSystemService("com.amazon.client.metrics.api");
        } catch (ClassCastException e) {
            Log.w(TAG, "Received system metrics factory of invalid type. Creating a 3p factory.", e);
            return null;
        }
    }

    private static MetricsFactory createThirdPartyMetricsFactory(final Context context)
    {
        // Device type and ID are set on the context before getInstance is called at the end of
        // this method.
        AndroidMetricsFactoryImpl.setDeviceType(context, "A2VWWG6SEAWEDL");

        AndroidMetricsFactoryImpl.setDeviceId(context, DeviceIdUtils.extractDeviceId(context));

        try {
            // Only use MAP for OAuth when its classes are present
            final ClassLoader classLoader = KeyManagerMetricsFactory.class.getClassLoader();
            // Loading the class is only a probe. If it is absent, the OAuth helper is skipped and
            // the factory is still returned without it.
            classLoader.loadClass("com.amazon.identity.auth.device.api.MAPInit");
            AndroidMetricsFactoryImpl.setOAuthHelper(context, new MapsOAuthHelper(context));
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "MAP not available");
        }

        return AndroidMetricsFactoryImpl.getInstance(context);
    }

    /**
     * Record a completed metric event
     *
     * @param event {@link KeyManagerMetricEvent} enclosing the MetricEvent
     */
    public void record(final KeyManagerMetricEvent event)
    {
        ArgsValidator.checkNotNull(event);

        // Only the inner event is passed on, so the wrapper can be discarded after recording.
        factory.record(event.get());
    }

    public KeyManagerMetricEvent create(final String clientName, final String appPackage,
                                        final KeyManagerMetrics.ApiMethod method)
    {
        ArgsValidator.checkStringNotNullOrEmpty(clientName, "clientName");
        ArgsValidator.checkStringNotNullOrEmpty(appPackage, "appPackage");
        ArgsValidator.checkNotNull(method, "method");

        // Each call makes a new aggregating event named by client and package. Nothing reaches the
        // factory until the caller passes the wrapper to record.
        final MetricEvent event =
                factory.createConcurrentMetricEvent(clientName, appPackage, MetricEventType.AGGREGATING, false);

        return new KeyManagerMetricEvent(event, method, isDebug);
    }

    public KeyManagerMetricEvent createExternal(final String clientName, final String appPackage,
                                                final List<DataPoint> dataPoints)
            throws MetricsException
    {
        ArgsValidator.checkStringNotNullOrEmpty(clientName, "clientName");
        ArgsValidator.checkStringNotNullOrEmpty(appPackage, "appPackage");
        ArgsValidator.checkNotNull(dataPoints, "dataPoints");

        final MetricEvent event =
                factory.createConcurrentMetricEvent(clientName, appPackage, MetricEventType.AGGREGATING, false);
        // Caller-supplied data points are added first. Wrapping with EXTERNAL means any counters
        // or timers added later keep their bare enum names, without the debug postfix.
        event.addDataPoints(dataPoints);
        return new KeyManagerMetricEvent(event, KeyManagerMetrics.ApiMethod.EXTERNAL, isDebug);
    }

}

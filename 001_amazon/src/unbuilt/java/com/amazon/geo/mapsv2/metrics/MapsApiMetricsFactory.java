package com.amazon.geo.mapsv2.metrics;

import android.content.Context;

import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.geo.client.maps.MetricsFactoryWrapper;
import com.amazon.geo.client.maps.debug.DebugUtils;
import com.amazon.geo.client.maps.metrics.MapsMetricFactory;
import com.amazon.geo.client.maps.metrics.MapsMetricsUtils;
import com.amazon.geo.client.maps.security.KeyManager;

/**
 * Metrics that record to a remote metrics collecting service.
 */
@RegisteredComponent(MapsApiMetricsFactory.COMPONENT_NAME)
public class MapsApiMetricsFactory extends MapsMetricFactory {

    /**
     * Component name for acf.
     */
    static final String COMPONENT_NAME = "amazon.geo.apiMetricsFactory";

    /**
     * True if metric names get a ".debug" suffix.
     */
    private boolean mDebug = false;


    private final String mApplicationPackageName;


    private final String mClientName;

    /**
     * Creates a MapsApiMetricsFactory.
     *
     * @param context Android Context
     * @param clientName Maps SDK client name
     * @param keyManager Required {@link KeyManager} that records the metrics.
     *
     * @throws IllegalArgumentException if keyManager is null
     * @throws IllegalArgumentException if clientName is null or empty
     * @throws NullPointerException     if context is null
     * @throws IllegalStateException    if no application context is available
     */
    public MapsApiMetricsFactory(final Context context,
                                    final KeyManager keyManager,
                                    final String clientName) {
        // Recording is routed through the key manager by the wrapper. The package name from the
        // given context is passed on, while the one stored below comes from the application
        // context.
        super(context, new RemoteMetricsFactory(context, keyManager), context.getPackageName());
        final ComponentRegistry componentRegistry = Components.required(context, ComponentRegistry.class);
        // Registering happens before the clientName and application context checks, so a
        // constructor that throws may still have registered the factory.
        Components.register(componentRegistry, MetricsFactory.class, mMetricsFactory);

        // Empty names are rejected as well, although the message only mentions null.
        if (clientName == null || clientName.isEmpty()) {
            throw new IllegalArgumentException("clientName cannot be null");
        }
        final Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            throw new IllegalStateException("No application context available");
        }

        mApplicationPackageName = applicationContext.getPackageName();
        // A non-short-circuit OR, so both debug checks always run; either one being true turns on
        // the ".debug" suffix.
        mDebug = MapsMetricsUtils.isDebug(applicationContext) | DebugUtils.isDebug();
        mClientName = clientName;
    }

    /**
     * Creates a MapsApiMetricEvent for recording api metrics.
     *
     * @return the new MapsApiMetricEvent
     */
    public MapsApiMetricEvent create() {
        // Create a thread safe variant of MetricEvent
        final MetricEvent event =
                mMetricsFactory.createConcurrentMetricEvent(mClientName, mApplicationPackageName);
        return new MapsApiMetricEvent(event, mDebug);
    }

    /**
     * Sends the wrapped event out through RemoteMetricsFactory, which means through the key
     * manager.
     */
    public void record(final MapsApiMetricEvent event) {
        if (event == null) {
            throw new IllegalArgumentException("event cannot be null");
        }
        mMetricsFactory.record(event.get());
    }

    /**
     * Replaces recording on the platform factory with the key manager, while the wrapped instance
     * still supplies everything else.
     */
    static class RemoteMetricsFactory extends MetricsFactoryWrapper {
        private final KeyManager mKeyManager;

        RemoteMetricsFactory(final Context ctx,
                             final KeyManager keyManager) {
            super(AndroidMetricsFactoryImpl.getInstance(ctx));
            if (keyManager == null) {
                throw new IllegalArgumentException("keyManager cannot be null");
            }

            mKeyManager = keyManager;

        }

        @Override
        public void record(MetricEvent event) {
            mKeyManager.recordMetrics(event);
        }

        /**
         * The priority is ignored, so every event is recorded the same way whatever its priority.
         */
        @Override
        public void record(MetricEvent event, Priority priority) {
            mKeyManager.recordMetrics(event);
        }
    }
}

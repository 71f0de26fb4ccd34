package com.amazon.geo.mapsv2.metrics;

import android.content.Context;

import com.amazon.client.framework.acf.ApplicationMetricEvent;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.Priority;
import com.amazon.geo.client.maps.debug.DebugUtils;
import com.amazon.geo.client.maps.metrics.MapsMetricFactory;
import com.amazon.geo.client.maps.metrics.MapsMetricsUtils;
import com.amazon.geo.client.maps.security.KeyManager;
import com.amazon.geo.client.maps.util.MapsLog;

/**
 * Factory for {@link MapsApiMetricEvent}s. Used for creating event objects.
 * The {@link #create()} method allows you to create an event directly from the client API.
 * Events can be recorded by using the {@link #record(MapsApiMetricEvent)} method.
 */
@RegisteredComponent(MapsApiMetricsFactory.COMPONENT_NAME)
public class MapsApiMetricsFactory extends MapsMetricFactory {

    static final String COMPONENT_NAME = "amazon.geo.apiMetricsFactory";

    private static final String TAG = MapsLog.getTag(MapsApiMetricsFactory.class);
    private final String mApplicationPackageName;
    private boolean mDebug = false;
    private final KeyManager mKeyManager;

    /**
     * Instantiates the factory.
     *
     * @param context The application context.
     * @param keyManager The key manager.
     */
    public MapsApiMetricsFactory(final Context context, final KeyManager keyManager) {
        // super(context) runs before the null checks, because Java requires the superclass
        // constructor call to come first.
        super(context);
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        if (keyManager == null) {
            throw new IllegalArgumentException("keyManager cannot be null");
        }
        final Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            throw new IllegalStateException("No application context available");
        }
        mApplicationPackageName = applicationContext.getPackageName();
        // The non-short-circuit | evaluates both checks. Debug is on if either reports debug.
        mDebug = MapsMetricsUtils.isDebug(applicationContext) | DebugUtils.isDebug();
        mKeyManager = keyManager;
    }

    /**
     * Creates an empty {@link MapsApiMetricEvent}.
     */
    public MapsApiMetricEvent create() {
        // The client's package name is used as the program name for every event this factory
        // creates.
        final MetricEvent event = mMetricsFactory.createConcurrentMetricEvent(MapsApiMetrics.SERVICE_NAME, mApplicationPackageName);
        return new MapsApiMetricEvent(event, mDebug);
    }

    /**
     * Records a {@link MapsApiMetricEvent} for upload.
     */
    public void record(final MapsApiMetricEvent event) {
        if (event == null) {
            throw new IllegalArgumentException("event cannot be null");
        }
        try {
            // Runtime failures are logged, not propagated, so metric recording never breaks the
            // caller.
            mKeyManager.recordMetrics(event.get());
        } catch (final RuntimeException e) {
            MapsLog.error(TAG, "Error when trying to record metrics", e);
        }
    }

    /**
     * Records an {@link ApplicationMetricEvent} object that has been unwrapped into a
     * {@link MetricEvent} object.
     */
    @Override
    public void record(final ApplicationMetricEvent applicationEvent) {
        try {
            // Only SecurityException is caught here. An event that does not unwrap to MetricEvent
            // is skipped.
            final MetricEvent event = applicationEvent.unwrapAs(MetricEvent.class);
            if (event != null) {
                mKeyManager.recordMetrics(event);
            }
        } catch (final SecurityException e) {
            MapsLog.warn(TAG, "Security Exception when trying to record metrics", e);
        }
    }

    /**
     * Records an {@link ApplicationMetricEvent} object that has been unwrapped into a
     * {@link MetricEvent} object.
     */
    @Override
    public void record(final ApplicationMetricEvent applicationEvent, final Priority priority) {
        // The priority is not used. This behaves exactly like record(applicationEvent).
        try {
            final MetricEvent event = applicationEvent.unwrapAs(MetricEvent.class);
            if (event != null) {
                mKeyManager.recordMetrics(event);
            }
        } catch (final SecurityException e) {
            MapsLog.warn(TAG, "Security Exception when trying to record metrics", e);
        }
    }
}

/*
 * The test gives the app a signing certificate read from a test resource. It then records one
 * counter through the plain metrics factory and one event through the API factory, which is built
 * with a key-manager proxy. Finally it reads the app's metrics log and checks that both entries
 * are there.
 */
package com.amazon.geo.mapsv2.metrics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.amazon.geo.client.maps.metrics.MapsMetricFactory;
import com.amazon.geo.client.maps.security.KeyManagerServiceProxyAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MapsApiMetricsFactoryTest {

    @Test
    public void eventsReachTheMetricsLogDirectlyAndThroughTheKeyManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(getClass().getResourceAsStream("/certs/module-a.der").readAllBytes())};

        new MapsMetricFactory(app, "maps").recordCounter("renderer", "frames", 60);

        MapsApiMetricsFactory factory =
                new MapsApiMetricsFactory(app, new KeyManagerServiceProxyAPI(app, "MapsApiV2_R1", true, true));
        MapsApiMetricEvent event = factory.create();
        event.incrementCounter(LifecycleMetrics.Counter.CREATE);
        // addCounter takes amount and samples directly, so 6 over 3 samples is logged as
        // lifecycle-resume=6.0;CT;3, while incrementCounter logs 1.0;CT;1.
        event.addCounter(LifecycleMetrics.Counter.RESUME, 6, 3);
        event.accumulateTimer(LifecycleMetrics.Timer.FOREGROUND, 250, 2);
        factory.record(event);

        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "metrics.log").toPath()));
        assertTrue(log, log.contains("\tmaps\trenderer\tframes=60.0;CT;1\n"));
        // The event's line carries the client name and package, then the values in the order they
        // were added. It ends with a DV-typed RequestID whose word characters vary from run to
        // run.
        assertTrue(log, log.matches("(?s).*\tMapsApiV2_R1\t" + app.getPackageName() + "\tlifecycle-create=1.0;CT;1"
                + "\tlifecycle-resume=6.0;CT;3\tlifecycle-foreground=250.0;TI;2\tRequestID=\\w+;DV;1\n.*"));
    }
}

/*
 * Checks that the key-management service, bound in-process under Robolectric, gives key sets to a
 * proxy client, caches them, forwards a reported key-set error to a local key server, drops the
 * cached set, and writes metrics to a log file. setUp signs the app's package with a test
 * certificate and registers that certificate's MD5 hex with the server, whose URL goes into a
 * system property. tearDown clears that property and stops the server.
 */
package com.amazon.geo.keymanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.geo.client.maps.security.KeyManager;
import com.amazon.geo.client.maps.security.KeyManagerServiceProxyAPI;
import com.amazon.geo.keymanagement.shared.KeySetClient;
import com.amazon.geo.keymanagement.shared.KeySetID;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import standin.KeyServiceServer;

@RunWith(RobolectricTestRunner.class)
public class KeyManagerServiceTest {
    private Application mApp;
    private KeyServiceServer mServer;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // The same certificate bytes serve as the package signature and, hashed, as the registered
        // digest, so the two always match.
        byte[] cert = getClass().getResourceAsStream("/certs/module-a.der").readAllBytes();
        // Gives the app's package exactly one signature, built from the certificate read above.
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName()).signatures =
                new Signature[] {new Signature(cert)};
        mServer = new KeyServiceServer();
        mServer.register(mApp.getPackageName(), DigestUtils.md5Hex(cert));
        // The server's URL goes into a process-wide system property; tearDown clears it so later
        // tests do not inherit it.
        System.setProperty("USAmazon.Endpoint", mServer.getUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("USAmazon.Endpoint");
        mServer.stop();
    }

    @Test
    public void boundServiceHandsOutKeysTakesErrorReportsAndRecordsMetrics() throws Exception {
        Intent bind = new Intent("com.amazon.geo.keymanagement.GET_KEYS_V2")
                .setComponent(new ComponentName("com.amazon.geo.mapsv2.services", KeyManagerService.class.getName()))
                .putExtra("ALLOW_NO_ACCOUNT_KEY", mApp.getPackageName());
        // The binder comes straight from onBind of a created service. Registering it for the
        // intent's component lets the proxy's bindService receive it without a real connection.
        IBinder binder = Robolectric.buildService(KeyManagerService.class, bind).create().get().onBind(bind);
        shadowOf(mApp).setComponentNameAndServiceForBindService(bind.getComponent(), binder);
        KeyManager keyManager = new KeyManagerServiceProxyAPI(mApp, "MapsApiV2_R1", false, true);
        // Idling the main looper runs the pending connection callback before the first getKeySet.
        shadowOf(Looper.getMainLooper()).idle();

        KeySetID tiles = new KeySetID("AmazonTilesContent", "1.2.3");
        KeySetClient keys = keyManager.getKeySet(tiles);
        assertEquals(tiles, keys.getKeySetID());
        assertEquals("AmazonTilesContentKey", keys.getKeyList().get(0).getName());
        // A second request gives an equal key set, which is the cached one.
        assertEquals(keys, keyManager.getKeySet(tiles));

        keyManager.notifyKeySetError(tiles);
        // The error report reaches the server asynchronously, so the loop polls every 20 ms for up
        // to 5 seconds before asserting.
        long deadline = System.currentTimeMillis() + 5000;
        while (mServer.getErrorReports().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // A report reads as the package name, a space, then name=version of the key set, e.g. "pkg
        // AmazonTilesContent=1.2.3".
        assertEquals(Collections.singletonList(mApp.getPackageName() + " AmazonTilesContent=1.2.3"),
                mServer.getErrorReports());
        // After the error the cached set is dropped, so the same request gives null.
        assertNull(keyManager.getKeySet(tiles));

        MetricEvent event = AndroidMetricsFactoryImpl.getInstance(mApp).createMetricEvent("client", "source");
        event.addCounter("frames", 3);
        keyManager.recordMetrics(event);
        // metrics.log in the app's files folder holds the key fetch's success counter and the
        // client's own counter, tab-separated after the program name and package.
        String log = new String(Files.readAllBytes(new File(mApp.getFilesDir(), "metrics.log").toPath()));
        assertTrue(log, log.contains("GetKeysV2.Success=1.0"));
        assertTrue(log, log.contains("MapsApiV2_R1\t" + mApp.getPackageName() + "\tframes=3.0"));
    }
}

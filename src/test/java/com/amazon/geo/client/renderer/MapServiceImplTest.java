/*
 * Drives the engine's key hooks end to end against a local key service. The app is registered with
 * the MD5 of its first signing certificate, the endpoint property is pointed at that server, and a
 * map is shown and waited on until it has loaded. The engine bridge then asks for updated keys,
 * and the reply buffer is decoded as alternating zero-terminated key and value strings. Finally
 * the bridge reports a key error, which must reach the server as exactly one report.
 */
package com.amazon.geo.client.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.maps.BridgeNativeAccess;
import com.amazon.geo.client.maps.security.KeySetName;
import com.amazon.geo.mapsv2.MapHost;
import com.amazon.geo.mapsv2.MapView;
import com.amazon.geo.mapsv2.util.AmazonMapsRuntimeUtil;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.KeyServiceServer;

/** The engine's key update and key error reports go through the key manager. */
@RunWith(RobolectricTestRunner.class)
public class MapServiceImplTest {
    /**
     * Assigned in the test body and stopped in tearDown.
     */
    private KeyServiceServer mServer;

    @After
    public void tearDown() {
        // Clears the endpoint override so that later tests in the same JVM do not use a stopped
        // server.
        System.clearProperty("USAmazon.Endpoint");
        mServer.stop();
    }

    /** The key/value pairs of the engine's buffer, each string ending in a zero byte. */
    private static Map<String, String> read(ByteBuffer buffer) {
        // The absolute get copies the whole capacity from index 0, so the buffer's position is
        // neither read nor moved; new String uses the platform charset.
        byte[] bytes = new byte[buffer.capacity()];
        buffer.get(0, bytes);
        String[] strings = new String(bytes).split("\0");
        Map<String, String> pairs = new HashMap<String, String>();
        // Strings are taken in pairs, and an odd last string has no value, so it is dropped; split
        // removes trailing empty strings, so "a\0b\0c\0d\0" gives a=b and c=d.
        for (int i = 0; i + 1 < strings.length; i += 2) {
            pairs.put(strings[i], strings[i + 1]);
        }
        return pairs;
    }

    @Test
    public void engineKeyUpdateAndErrorsGoThroughTheKeyManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        mServer = new KeyServiceServer();
        // The server identifies the app by the lowercase hex MD5 of its first signature's bytes.
        mServer.register(app.getPackageName(), DigestUtils.md5Hex(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray()));
        System.setProperty("USAmazon.Endpoint", mServer.getUrl());
        MapView view = MapHost.showMap().get().getMapView();
        AtomicBoolean loaded = new AtomicBoolean();
        // The load callback can be set only once the map is ready; idleUntil then runs pending
        // work until it fires.
        view.getMapAsync(map -> map.setOnMapLoadedCallback(() -> loaded.set(true)));
        MapHost.idleUntil(loaded::get);
        BridgeNativeAccess engine =
                Components.required(AmazonMapsRuntimeUtil.getRemoteContext(null), BridgeNativeAccess.class);

        Map<String, String> keys = read(engine.updateKeys("1.0.0"));
        assertEquals("1", keys.get("nok_version"));
        assertTrue(keys.toString(), keys.containsKey("NokiaSatelliteKey"));
        assertEquals("1", keys.get("tfc_version"));
        assertTrue(keys.toString(), keys.containsKey("tfc_TrafficContentKey"));
        assertTrue(keys.toString(), keys.containsKey("tfc_TrafficCloudfrontKey"));

        // The key set is passed by its ordinal; the server's report must read the package name, a
        // space, then TrafficContent=1.
        engine.notifyKeyError(KeySetName.TrafficContent.ordinal(), "from native");
        // The report reaches the server some time after the call, so the test polls for it.
        MapHost.idleUntil(() -> !mServer.getErrorReports().isEmpty());
        assertEquals(Collections.singletonList(app.getPackageName() + " TrafficContent=1"), mServer.getErrorReports());
    }
}

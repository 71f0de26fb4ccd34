/*
 * Tests key fetching, caching and error mapping against a local key service that is reached
 * through the endpoint system property. setUp registers the package with the MD5 of a test
 * certificate and installs that certificate as the package's signature, so the server recognises
 * the app. tearDown clears both properties and stops the server. The tests cover where keys come
 * from across managers, app versions and signatures, and how query time and validity decide
 * whether a cached entry is reused. They also cover when fetching is turned off, and which
 * exception and error TTL each failed service call yields.
 */
package com.amazon.geo.keymanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.amazon.geo.keymanagement.cache.KeySetCacheEntry;
import com.amazon.geo.keymanagement.configuration.ConfigurationManager;
import com.amazon.geo.keymanagement.coral.GetKeysV2Input;
import com.amazon.geo.keymanagement.coral.InvalidArgumentException;
import com.amazon.geo.keymanagement.coral.MapsKeyManagementException;
import com.amazon.geo.keymanagement.coral.MapsKeyManagementForbiddenException;
import com.amazon.geo.keymanagement.coral.MapsKeyManagementNoResourceException;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetrics;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetricsFactory;
import com.amazon.geo.keymanagement.remote.MapsKeyManagementNetworkException;
import com.amazon.geo.keymanagement.remote.MapsKeyManagementServiceUnauthenticated;
import com.amazon.geo.keymanagement.shared.KeySetClient;
import com.amazon.geo.keymanagement.shared.KeySetID;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.KeyServiceServer;

@RunWith(RobolectricTestRunner.class)
public class KeyManagerFacadeTest {
    /**
     * Every fetch in these tests asks for this single key set, AmazonTilesContent at 1.2.3.
     */
    private static final List<KeySetID> TILES =
            Collections.singletonList(new KeySetID("AmazonTilesContent", "1.2.3"));

    private Application mApp;
    private String mPackage;
    private KeyServiceServer mServer;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mPackage = mApp.getPackageName();
        mServer = new KeyServiceServer();
        // Set before any manager or service in the tests is created.
        System.setProperty("USAmazon.Endpoint", mServer.getUrl());
        mServer.register(mPackage, sign("/certs/module-a.der"));
    }

    @After
    public void tearDown() {
        System.clearProperty("USAmazon.Endpoint");
        System.clearProperty("PFMDisabledList");
        mServer.stop();
    }

    /**
     * Installs the DER certificate from the test resources as the package's only signature and
     * returns its lowercase hex MD5; the caller registers that digest so that the server and the
     * package agree.
     */
    private String sign(String certificate) throws Exception {
        byte[] cert = getClass().getResourceAsStream(certificate).readAllBytes();
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mPackage).signatures =
                new Signature[] {new Signature(cert)};
        return DigestUtils.md5Hex(cert);
    }

    private String key(KeyManagerLocal keyManager, int appVersion) throws Exception {
        // Takes the first key of the first key set returned; an empty result throws
        // IndexOutOfBoundsException.
        return keyManager.getKeySets("client", mPackage, appVersion, TILES).get(0).getKeyList().get(0).getValue();
    }

    @Test
    public void keysComeFromMemoryThenDatabaseUntilAppVersionOrSignatureChanges() throws Exception {
        String fetched = key(new KeyManagerLocal(mApp, true), 1);
        // A second, freshly built manager returns the same key, so the first fetch was kept beyond
        // that manager's own memory.
        assertEquals(fetched, key(new KeyManagerLocal(mApp, true), 1));

        KeyManagerLocal keyManager = new KeyManagerLocal(mApp, true);
        // App version 2 forces a new fetch, so the key differs; asking again with version 2
        // returns the same new key.
        String newVersion = key(keyManager, 2);
        assertNotEquals(fetched, newVersion);
        assertEquals(newVersion, key(keyManager, 2));

        // After re-signing with another certificate and registering its digest, the cached key no
        // longer matches and a different key is fetched.
        mServer.register(mPackage, sign("/certs/module-b.der"));
        assertNotEquals(newVersion, key(keyManager, 2));
    }

    @Test
    public void cachedEntryServesOnlyUnexpiredAndNotStampedLater() {
        KeyManagerFacade facade = KeyManagerFacade.createNewInstance(mApp);
        long now = System.currentTimeMillis();
        // The builder is reused, so its settings carry over between builds; setValid(false) comes
        // last and affects only the final entry.
        KeySetCacheEntry.KeySetCacheEntryBuilder entry = KeySetCacheEntry.builder().setPkg(mPackage)
                .setAppVersion(1).setAppSignature("sig").setValid(true).setKeySetID(TILES.get(0))
                .setKeyID("k").setKeyValue("v").setStandardTTL(60000).setErrorTTL(1000);
        KeySetID tiles = TILES.get(0);

        // With now taken in milliseconds and a standard TTL of 60000, an entry queried 59000 ago
        // is served and one queried 61000 ago is not; a query time 1000 in the future is also
        // refused.
        assertTrue(facade.useKeySetFromCache(tiles, 1, "sig", cache(entry.setQueryTime(now - 59000).build())));
        assertFalse(facade.useKeySetFromCache(tiles, 1, "sig", cache(entry.setQueryTime(now - 61000).build())));
        assertFalse(facade.useKeySetFromCache(tiles, 1, "sig", cache(entry.setQueryTime(now + 1000).build())));
        // An invalid entry is refused although 2000 lies well inside the 60000 standard TTL.
        assertFalse(facade.useKeySetFromCache(tiles, 1, "sig",
                cache(entry.setQueryTime(now - 2000).setValid(false).build())));
    }

    private static Map<String, List<KeySetCacheEntry>> cache(KeySetCacheEntry entry) {
        // The cache maps a key set's name to its entries; here there is one.
        return Collections.singletonMap(entry.getKeySetID().getName(), Collections.singletonList(entry));
    }

    @Test
    public void fetchIsDisabledWithoutAccountOrInADisabledMarketplace() throws Exception {
        // A manager built with false as its second argument returns an empty list and raises no
        // error.
        assertEquals(Collections.<KeySetClient>emptyList(),
                new KeyManagerLocal(mApp, false).getKeySets("client", mPackage, 1, TILES));

        // With PFMDisabledList set to this value, the result is empty even though the flag is
        // true.
        System.setProperty("PFMDisabledList", "USAmazon.PFMList");
        assertEquals(Collections.<KeySetClient>emptyList(),
                new KeyManagerLocal(mApp, true).getKeySets("client", mPackage, 1, TILES));
    }

    @Test
    public void httpErrorsBecomeTypedExceptionsWithTheServerOrDefaultErrorTtl() {
        MapsKeyManagementServiceUnauthenticated service =
                new MapsKeyManagementServiceUnauthenticated(mApp, ConfigurationManager.createConfigurationManager(mApp));

        // An unregistered package yields a no-resource error that carries the server's error TTL.
        assertFailure(service, request("other.app", "sig", "AmazonTilesContent"),
                MapsKeyManagementNoResourceException.class, KeyServiceServer.ERROR_TTL_SECONDS);
        mServer.register("other.app", "right");
        // A registered package with the wrong signature is forbidden, with the same TTL.
        assertFailure(service, request("other.app", "wrong", "AmazonTilesContent"),
                MapsKeyManagementForbiddenException.class, KeyServiceServer.ERROR_TTL_SECONDS);
        // A request with no keys is an invalid argument, with a TTL of 0.
        assertFailure(service, request("other.app", "right", null), InvalidArgumentException.class, 0);

        mServer.stop();
        // With the server stopped, the call fails at the network level with a TTL of 30.
        assertFailure(service, request("other.app", "right", "AmazonTilesContent"),
                MapsKeyManagementNetworkException.class, 30);
    }

    private static GetKeysV2Input request(String appPackage, String signature, String keySet) {
        GetKeysV2Input input = new GetKeysV2Input();
        input.setAppPackage(appPackage);
        input.setAppSignature(signature);
        input.setAppVersion(1);
        // A null key set becomes an empty map of requested keys, never a null one.
        input.setRequestedKeys(keySet == null ? Collections.<String, String>emptyMap()
                : Collections.singletonMap(keySet, "1.2.3"));
        return input;
    }

    private void assertFailure(MapsKeyManagementServiceUnauthenticated service, GetKeysV2Input input,
            Class<? extends MapsKeyManagementException> expected, long errorTtlSeconds) {
        try {
            service.getKeysV2(input, new KeyManagerMetricsFactory(mApp)
                    .create("client", mPackage, KeyManagerMetrics.ApiMethod.GetKeysV2));
            // fail throws an AssertionError, which is not a MapsKeyManagementException, so a call
            // that succeeds escapes the catch and fails the test.
            fail("no error for " + input);
        } catch (MapsKeyManagementException e) {
            assertEquals(expected, e.getClass());
            // The TTL must match exactly, 0 included.
            assertEquals(errorTtlSeconds, e.getErrorTTLSeconds());
        }
    }
}

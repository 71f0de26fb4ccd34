/*
 * The first test checks that the OAuth helper gives a null token when no account is set up. The
 * second checks which source extractDeviceId picks by setting Settings.Secure.ANDROID_ID and the
 * static Build.SERIAL field in turn.
 */
package com.amazon.geo.mapsv2.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilsTest {

    @Test
    public void withoutAccountThereIsNoToken() throws Exception {
        assertNull(new MapsOAuthHelper(RuntimeEnvironment.getApplication()).getAccessToken());
    }

    @Test
    public void deviceIdIsAndroidIdElseSerialElseAStoredRandomId() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", DeviceIdUtils.extractDeviceId(app));

        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SERIAL7");
        // With ANDROID_ID holding this particular value, the serial is returned instead.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("SERIAL7", DeviceIdUtils.extractDeviceId(app));

        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        String generated = DeviceIdUtils.extractDeviceId(app);
        // With neither source available, a 32-digit lowercase hex id is made. The second call
        // returns the same id, so it is kept between calls rather than made again.
        assertTrue(generated, generated.matches("[0-9a-f]{32}"));
        assertEquals(generated, DeviceIdUtils.extractDeviceId(app));
    }
}

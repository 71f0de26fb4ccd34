package com.amazon.geo.mapsv2.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/**
 * Utilities to extract a device id out of an Android device.
 */
public class DeviceIdUtils {

    /**
     * Uses the class's toString(), so the log tag is "class " followed by the full class name.
     */
    private static final String TAG = DeviceIdUtils.class.toString();
    /**
     * An ANDROID_ID equal to this value is treated like a missing one and is replaced by the
     * serial number when the serial is non-empty.
     */
    private static final Object BAD_DEVICE_ID = "9774d56d682e549c";
    private static final String DEFAULT_DEVICE_ID = "unknown";
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static final Object LOCK = new Object();
    public static final String MAPS_DEVICE_TYPE = "A2VWWG6SEAWEDL";

    private DeviceIdUtils() {
        // do not instantiate this class
    }

    /**
     * Returns a unique device ID for an Android device.
     *
     * @param context
     *            The application context.
     * @return the deviceId.
     */
    public static String extractDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to the serial only when it is non-empty. Otherwise the value read from
        // Settings is kept as it is.
        if ((TextUtils.isEmpty(deviceId) || deviceId.equals(BAD_DEVICE_ID)) && !TextUtils.isEmpty(Build.SERIAL)) {
            // Use serial number as fall back
            deviceId = Build.SERIAL;
        }

        // Only a null id reaches the stored or generated path. An empty string from Settings is
        // returned unchanged.
        if (deviceId == null) {
            // Synchronize all reads and writes to the shared preferences file
            synchronized (LOCK) {
                // The lock is static, so every caller in the process serializes the read, generate
                // and write sequence. Two threads therefore cannot store different ids.
                final SharedPreferences sharedPrefs = context
                        .getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                try {
                    // Throws ClassCastException if the key holds a non-String value. deviceId then
                    // stays null, and a new id overwrites the stored one.
                    deviceId = sharedPrefs.getString(PREFS_DEVICE_ID, null);
                } catch (final ClassCastException cce) {
                    // Log a warning then fall through to a new Id
                    Log.w(TAG, "Stored deviceId is not a String. Creating new one.");
                }
                // This point is reached on the first run, after a type mismatch, or after an
                // earlier failed commit.
                if (deviceId == null) {
                    // Remove all hyphens.
                    deviceId = UUID.randomUUID().toString().replace("-", "");

                    // Synchronously save the id in the shared prefs file.
                    final boolean didCommit = sharedPrefs.edit()
                            .putString(PREFS_DEVICE_ID, deviceId).commit();
                    // If commit() fails, "unknown" is returned and nothing is stored, so the next
                    // call generates a fresh id again.
                    if (!didCommit) {
                        Log.e(TAG, "Unable to commit deviceId to pref. Returning default Id");
                        deviceId = DEFAULT_DEVICE_ID;
                    }
                }
            }
        }

        return deviceId;
    }
}

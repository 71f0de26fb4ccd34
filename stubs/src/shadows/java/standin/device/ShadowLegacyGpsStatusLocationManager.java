package standin.device;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for the device's location manager as an app targeting API 30 or lower sees it: the
 * legacy GpsStatus listeners are accepted (Robolectric refuses them on every API level above 30,
 * whatever the app targets). No satellite status arrives, as the device has no GNSS.
 */
@Implements(LocationManager.class)
public class ShadowLegacyGpsStatusLocationManager extends ShadowLocationManager {
    private final Set<GpsStatus.Listener> mGpsStatusListeners = new HashSet<>();

    /**
     * Accepts any listener without a permission check; Android requires ACCESS_FINE_LOCATION here.
     */
    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        synchronized (mGpsStatusListeners) {
            mGpsStatusListeners.add(listener);
        }
        return true;
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        synchronized (mGpsStatusListeners) {
            mGpsStatusListeners.remove(listener);
        }
    }
}

package com.amazon.geo.client.maps.buildings;

import android.content.ComponentCallbacks2;
import android.content.Context;

import com.amazon.client.framework.acf.ApplicationComponentBase;
import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;
import com.amazon.geo.client.renderer.MapControl;

/**
 * An implementation of {@link BuildingsService} component.
 */
public class BuildingsServiceApiImpl extends ApplicationComponentBase implements BuildingsService {

    /**
     * A reference to {@link MapControl} object.
     */
    private final MapControl mMapControl;

    /**
     * Whether the buildings are activated or not.
     */
    private boolean mIsActived;

    /**
     * Constructs an instance of BuildingsServiceApiImpl. Whenever the instance is created, buildings
     * should be activated.
     * 
     * @param mapControl
     *            (non-null) a reference to MapControl.
     * @param applicationContext
     *            (non-null) a reference to an application context.
     */
    public BuildingsServiceApiImpl(final MapControl mapControl, final Context applicationContext) {
        super(applicationContext);

        mMapControl = mapControl;
        // by default buildings are activated.
        mIsActived = true;
        // Posted from the constructor so the renderer matches the initial activated state without
        // waiting for the first toggle.
        updateBuildingsVisibility();
    }

    @Override
    protected ComponentCallbacks2 getComponentCallbacks() {
        // This component does not need to be notified of any system events. So, simply return null to
        // "effectively disable it"
        return null;
    }

    @Override
    public boolean isAccessible() {
        // Building service is always accessible
        return true;
    }

    @Override
    public boolean isActivated() {
        return mIsActived;
    }

    @Override
    public boolean toggle() {
        // The flag is flipped before the notification is built, so the message always carries the
        // new state.
        mIsActived = !mIsActived;
        updateBuildingsVisibility();
        // Always reports success; the result of posting the notification is not checked.
        return true;
    }

    /**
     * Updates buildings visibility via sending a notification message to the rendering engine.
     */
    private void updateBuildingsVisibility() {
        final MutableNotification msg = new MutableNotification(
                "MAP_ENABLE_BUILDING");
        // The renderer reads the state as the strings "1" or "0" under the key "enabled".
        msg.setDictionaryValue("enabled", mIsActived ? "1" : "0");
        mMapControl.getNotificationCenter().postNotification(msg);
        // The message is released right after posting; it must not be touched after this line.
        msg.release();
    }
}

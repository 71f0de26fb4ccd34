package com.amazon.geo.client.renderer.location;

import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;

@RegisteredComponent("amazon.activity.geo.Locator")
public interface Locator extends Component {
    /**
     * Used to move the viewport to the device's geographic location.
     *
     * @param animated whether to animate the move
     */
    @ThreadRestricted("UI")
    void glideToLocation(boolean animated);

    /**
     * Used to disable locator, 
     * so that updates to location will update cached location,
     * but won't update geographic location.
     *
     * @param locatorEnabled whether or not to enable the locator
     */
    @ThreadRestricted("UI")
    void setLocatorEnabled(boolean locatorEnabled);

    /**
     * Used to determine whether locator is enabled, 
     * or whether it will ignore location changes.
     */
    @ThreadRestricted("UI")
    boolean isLocatorEnabled();

    /**
     * @param enabled whether the locator button is visible
     */
    @ThreadRestricted("UI")
    void setButtonVisible(boolean enabled);

    /**
     * Used to refresh the locator when returning to the activity.
     */
    @ThreadRestricted("UI")
    void refreshLocator();
}

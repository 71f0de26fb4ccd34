package com.amazon.geo.client.maps.realtime;

import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadSafe;

/**
 * Traffic display settings and state, and the incident provider that IncidentHandler registers
 * with.
 */
@RegisteredComponent("amazon.geo.trafficservice")
public interface TrafficService extends Component, IncidentProvider {

    @ThreadSafe
    public void addTrafficListener(TrafficListener tl);

    @ThreadSafe
    public void removeTrafficListener(TrafficListener tl);

    @ThreadSafe
    public void forceTrafficUpdate();

    @ThreadSafe
    public void setTrafficDisplayed(boolean doDisplay);

    @ThreadSafe
    public boolean isTrafficDisplayed();

    /**
     * Flips the user's request to show traffic; the result's meaning is not stated here.
     */
    @ThreadSafe
    public boolean toggleUserRequestsTrafficDisplayed();

    @ThreadSafe
    public boolean isUserRequestingTrafficDisplayed();

    @ThreadSafe
    public boolean isUserAllowedToRequestTrafficDisplayed();

    /**
     * rcl is passed through as given.
     */
    @ThreadSafe
    public void setSelectedRcl(String rcl);

    /**
     * This is of importance to enable/disable the traffic button. Note that the
     * current application may not support the display of traffic.
     */
    @ThreadSafe
    public void setIsAppCompatibleWithTrafficDisplay(boolean isCompatible);

    /**
     * Calling with 'true' for the tile set allows the App (if the App is
     * compatible with traffic display) to treat the tile as if the tileset
     * supports traffic data.
     *
     * @param doesSupportTrafficDisplay If the tile set contains traffic data
     */
    @ThreadSafe
    public void setDoesTilesetSupportTrafficDisplay(boolean doesSupportTrafficDisplay);

    /**
     * Timeout is given in seconds.
     */
    @ThreadSafe
    public void setTrafficFlowDataTimeout(int timeoutSeconds);

    @ThreadSafe
    public void setEnableTrafficIncident(boolean enable);

    /**
     * The first argument is the simulation mode, the second a time in seconds.
     */
    @ThreadSafe
    public void setTrafficSimulationParameters(int simulationMode, int timeInSecs);

}

package com.amazon.geo.client.maps.buildings;

import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;

/**
 * A service object that controls the building layer that renders an extruded height on certain
 * POIs. The default is to show buildings.
 */
@RegisteredComponent("amazon.geo.buildingsservice")
public interface BuildingsService extends Component {

    /**
     * Toggle the buildings on map. If buildings are activated, then deactivate it, and if buildings
     * are deactivated, then activate it.
     * 
     * @return true if the toggling is successful.
     */
    boolean toggle();

    /**
     * @return true if the buildings service is accessible. false else.
     */
    boolean isAccessible();

    /**
     * @return true if the buildings are activated.
     */
    boolean isActivated();
}

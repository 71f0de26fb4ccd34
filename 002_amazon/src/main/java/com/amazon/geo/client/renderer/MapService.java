package com.amazon.geo.client.renderer;

import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.security.KeyErrorHandler;
import com.amazon.geo.client.messaging.notificationcenter.NotificationCenter;
import com.amazon.geo.client.messaging.postoffice.PostOffice;
import com.amazon.geo.client.renderer.bootstrap.MapDescriptorContainer;
import com.amazon.geo.client.renderer.location.MapProjector;

/**
 * MapService serves map descriptors and keys needed by MapControl.
 *
 */
@RegisteredComponent("amazon.geo.mapservice")
public interface MapService extends Component {

    /**
     * Open EGL context using this client version.
     */
    public static final int EGL_CONTEXT_CLIENT_VERSION = 2;

    /**
     * Interface for receiving new map descriptors.
     *
     */
    public static interface MapDescriptorListener {

        /**
         * Callback notifying of a newly available map descriptor.
         *
         * @param mapDescriptorContainer Current map descriptor container.
         */
        @ThreadRestricted("UI")
        void onNewMapDescriptorAvailable(MapDescriptorContainer mapDescriptorContainer);

    }

    /**
     * Encapsulates a transaction for loading the tileset.
     *
     */
    public static interface TilesetTransaction {

        /**
         * Loads the latest known tileset.
         *
         * @return Map descriptor container of the tileset.
         */
        MapDescriptorContainer loadTileset();

        /**
         * Ends the transaction.
         */
        void end();

    }

    /**
     * Starts a TilesetTransaction from which the tileset can be loaded.
     *
     * @return Started TilesetTransaction instance.
     */
    TilesetTransaction startTilesetTransaction();

    /**
     * Checks whether the tileset is loaded.
     *
     * @return True when the tileset has been loaded.
     */
    boolean isTilesetLoaded();

    /**
     * Requests the OSM keys to be loaded.
     */
    void requestOSMKeys();

    /**
     * Checks whether the keys are loaded.
     */
    @ThreadRestricted("Background")
    boolean hasKeys();

    /**
     * Notifies about new map descriptors.
     *
     * @param mapDescriptorListener Interested recipient of the new, current data.
     */
    @ThreadRestricted("UI")
    void addMapDescriptorListener(MapDescriptorListener mapDescriptorListener);

    /**
     * Removes the specified listener from the notification updates.
     *
     * @param mapDescriptorListener Registered listener instance.
     */
    @ThreadRestricted("UI")
    void removeMapDescriptorListener(MapDescriptorListener mapDescriptorListener);

    /**
     *  Retrieves the current map descriptor container.
     *
     * @return Current map descriptor container.
     */
    MapDescriptorContainer getMapDescriptorContainer();
    
    /*
     * Retrieves a projector which can transform between geographical and map coordinates. 
     * 
     * @return MapProjector
     */
    MapProjector getProjector();
    
    /*
     * Retrieves a notification center. 
     * 
     * @return NotificationCenter
     */
    NotificationCenter getNotificationCenter();
    
    /**
     * Retrieves a post office for communicating between renderer, UI and background 
     * threads. 
     */
    PostOffice getPostOffice();
    
    /**
     * Set a handler for key errors.
     * @param keyErrorHandler The handler.
     */
    public void setKeyErrorHandler(KeyErrorHandler keyErrorHandler);
    
}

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
 * Interface for the composite map rendering component.
 */
@RegisteredComponent(value = "amazon.geo.mapservice")
public interface MapService extends Component {

  /** EGL constant for OpenGL ES version 2 */
  int EGL_CONTEXT_CLIENT_VERSION = 2;

  MapDescriptorContainer getMapDescriptorContainer();

  PostOffice getPostOffice();

  NotificationCenter getNotificationCenter();

  /**
   * Reports whether a tileset has been loaded.
   */
  boolean isTilesetLoaded();

  /**
   * Requests OSM keys.
   */
  void requestOSMKeys();

  /**
   * Begin a transaction during which a tileset can be loaded. Clients are
   * responsible for ending the transaction.
   *
   * @see com.amazon.geo.client.renderer.MapService.TilesetTransaction
   */
  TilesetTransaction startTilesetTransaction();

  /**
   * Provides the projector used to convert between geographic and map coordinates.
   */
  MapProjector getProjector();

  /**
   * Returns the milliseconds budgeted to display a frame.
   */
  float getTargetFrameMs();

  /**
   * Sets the handler that is notified when keys cannot be fetched.
   */
  void setKeyErrorHandler(KeyErrorHandler handler);

  /**
   * Returns whether keys are available.
   */
  @ThreadRestricted("Background")
  boolean hasKeys();
  
  /**
   * Register a listener that is notified when a new MapDescriptorContainer is available.
   * @param listener an implementation of {@link MapDescriptorListener}
   */
  @ThreadRestricted("UI")
  void addMapDescriptorListener(MapDescriptorListener listener);

  /**
   * Unregister a listener added with {@link #addMapDescriptorListener}.
   * @param listener an implementation of {@link MapDescriptorListener}
   */
  @ThreadRestricted("UI")
  void removeMapDescriptorListener(MapDescriptorListener listener);
  
  /**
   * A transaction started with {@link MapService#startTilesetTransaction()}
   * during which a tileset can be loaded.
   */
  public interface TilesetTransaction {

    /**
     * Loads a tileset.
     *
     * @return the {@link MapDescriptorContainer} for the tileset.
     */
    MapDescriptorContainer loadTileset();

    /**
     * Ends the transaction.
     *
     * @see #loadTileset()
     */
    void end();
  }
  
  /**
   * Listener for new {@link MapDescriptorContainer}s.
   */
  public interface MapDescriptorListener {
    /**
     * Called when a new {@link MapDescriptorContainer} is available.
     *
     * @param descriptor the new MapDescriptorContainer.
     */
    @ThreadRestricted("UI")
    void onNewMapDescriptorAvailable(MapDescriptorContainer descriptor);
  }
}

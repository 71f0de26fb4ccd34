package com.amazon.geo.mapsv2.model;

import com.amazon.geo.client.renderer.MapCameraInterface;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.mapsv2.model.internal.ILatLngBoundsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ITilePrimitive;
import com.amazon.geo.mapsv2.model.internal.ITileProviderPrimitive;

import java.net.URL;
import java.util.List;

/**
 * A tile provider wrapper to wrap either a UrlTileProvider or a TileProvider.
 */
public interface TileProviderWrapper {
    
    /**
     * Returns whether the provider is bounded.
     * 
     * @return whether the provider is bounded.
     */
    boolean isBounded();
    
    /**
     * Returns whether the provider can replace base map tiles.
     * 
     * @return whether the provider can replace base map tiles.
     */
    boolean isReplacer();
    
    /**
     * Returns whether the provider is a OSM provider.
     * 
     * @return whether the provider is a OSM provider.
     */
    boolean isOSM();
    
    /**
     * Returns whether the provider is a {@link UrlTileProvider}.
     * 
     * @return whether the provider is a {@link UrlTileProvider}.
     */
    boolean isUrlTileProvider();
    
    /**
     * Returns the fixed width of the image tile provided by the provider. 
     * 
     * @return the fixed width of the image tile provided by the provider.
     */
    int getWidth();
    
    /**
     * Returns the fixed height of the image tile provided by the provider. 
     * 
     * @return the fixed height of the image tile provided by the provider.
     */
    int getHeight();
    
    /**
     * Gets valid bounds of the tile provider.
     * 
     * @return valid bounds of the tile provider.
     */
    List<ILatLngBoundsPrimitive> getLatLngBounds();
    
    /**
     * Returns whether or not the camera is in the bounds of the tile provider.
     * 
     * @return whether or not the camera is in the bounds of the tile provider.
     */
    boolean cameraInBounds(MapCameraInterface camera, MapProjector projector);
    
    /**
     * Returns the floor of zoom level of the tile provider if provider is bounded.
     * 
     * @return the floor of zoom level of the tile provider if provider is bounded.
     */
    int getZoomFloor();
    
    /**
     * Returns the url version of tiles provided by the UrlTileProvider. 
     * 
     * @return the url version of tiles if provider is a {@link UrlTileProvider}.
     */
    String getVersion();
    
    /**
     * Returns the id of the tile provider.
     * 
     * @return the id of the tile provider.
     */
    long getId();
    
    /**
     * Returns the ceiling of zoom level of the tile provider.
     * 
     * @return the ceiling of zoom level of the tile provider.
     */
    double getZoomCap();
    
    /**
     * Returns the url of the image tile provided by the UrlTileProvider.
     * 
     * @param x the x index of the image tile to fetch.
     * @param y the y index of the image tile to fetch.
     * @param zoom the zoom level of the image tile to fetch.
     * @return the url of the image tile provided by the UrlTileProvider.
     */
    URL getTileUrl(int x, int y, int zoom);
    
    /**
     * Returns the tile provided by the TileProvider.
     * 
     * @param x the x index of the image tile to fetch.
     * @param y the y index of the image tile to fetch.
     * @param zoom the zoom level of the image tile to fetch.
     * @return the tile provided by the TileProvider.
     */
    ITilePrimitive getTile(int x, int y, int zoom);
    
    /**
     * Returns the provider primitive behind this wrapper. getId must return the id given to
     * TileProviderWrapperFactory.wrap. TileOverlayManager removes and enables overlays by that id,
     * so a different value would make removeNonOSMOverlays and the enable notifications miss the
     * stored entry.
     */
    ITileProviderPrimitive getProvider();
}

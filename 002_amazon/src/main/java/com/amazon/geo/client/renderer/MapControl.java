package com.amazon.geo.client.renderer;

import android.graphics.Bitmap;
import android.view.View;

import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.dynobj.DynamicObjectContext;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.messaging.notificationcenter.NotificationCenter;
import com.amazon.geo.client.renderer.bootstrap.MapDescriptor;
import com.amazon.geo.client.renderer.interactivity.Pick;
import com.amazon.geo.client.renderer.interactivity.overlays.OverlayLayer;
import com.amazon.geo.client.renderer.labeling.DynamicLabelLayer;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.client.renderer.screenoverlay.ScreenOverlay;
import com.amazon.geo.client.renderer.screenoverlay.ScreenOverlayLayer;
import com.amazon.geo.client.renderer.touch.TapDelegate;

/**
 * Registered under this name so the component framework can look up the map control.
 */
@RegisteredComponent("amazon.activity.geo.MapControl")
public interface MapControl extends MapRendererQueue, FocalRegionController, Component
{
    /**
     * Log tag for the map control.
     */
    public static final String TAG = MapsLog.getTag(MapControl.class);

    /**
     * Listener for the different loading phases of the map.
     */
    @ThreadRestricted("UI")
    public interface MapLoadListener
    {
        /**
         * Called when the map starts loading.
         *
         * @param mapControl
         *            the map control that is loading.
         * @param firstLoad
         *            is true when this is the first load of the map.
         */
        void onMapLoadStart(final MapControl mapControl, boolean firstLoad);

        /**
         * Called when the map has finished loading.
         *
         * @param mapControl
         *            the map control that has loaded.
         * @param firstLoad
         *            is true when this is the first load of the map.
         */
        void onMapLoadEnd(final MapControl mapControl, boolean firstLoad);

        /**
         * Called when the map has been unloaded.
         *
         * @param mapControl
         *            the map control that was unloaded.
         */
        void onMapUnload(final MapControl mapControl);
    }

    /**
     * No-op implementation so listeners can override only the callbacks they need.
     */
    public static class MapLoadListenerAdapter implements MapLoadListener {
        @Override
        public void onMapLoadStart(final MapControl mapControl, boolean firstLoad) {

        }

        @Override
        public void onMapLoadEnd(final MapControl mapControl, boolean firstLoad) {

        }

        @Override
        public void onMapUnload(final MapControl mapControl) {
        }
    }

    /**
     * Listener for map options changes.
     */
    @ThreadRestricted("UI")
    public interface MapControlOptionsListener
    {
        /**
         * Called when one or more options changed, such as the view mode.
         *
         * @param mapControl
         *            that had an option changed.
         */
        void onOptionsChanged(final MapControl mapControl);
    }

    /**
     * Listener for changes of the map rendering surface.
     */
    @ThreadRestricted("UI")
    public interface MapSurfaceListener
    {
        /**
         * Called when the surface for map rendering was created, destroyed or replaced.
         *
         * @param mapControl
         *            the map control whose surface changed.
         */
        void onMapSurfaceChanged(final MapControl mapControl);
    }

    /**
     * Listener for the map idle state.
     */
    public interface MapIdleListener
    {
        /**
         * Called when the map idle state changes.
         *
         * @param mapControl
         *            is the MapControl whose state is being modified.
         * @param isMapIdle
         *            is the new idle state of the map.
         */
        void onMapIdleChange(final MapControl mapControl, final boolean isMapIdle);
    }


    /** The viewing modes of the map. */
    public static enum ViewMode
    {
        /** No view mode. */
        MAP_MODE_NONE,
        /** a Normal view */
        MAP_MODE_NORMAL,
        /** a Satellite view */
        MAP_MODE_SATELLITE,
        /** a Terrain view */
        MAP_MODE_TERRAIN,
        /** a Hybrid view */
        MAP_MODE_HYBRID,

        /** Marker that viewMode is replaced by another mode */
        MAP_MODE_REPLACED
    }

    /**
     * Tap Delegate Layer.
     */
    public static enum TapDelegateLayer
    {
        /**
         * Layer of the tap delegate attached to Chrome.
         */
        CHROME,
        
        /**
         * Layer of the tap delegate attached to the Map.
         */
        MAP
    }
    
    /**
     * The default target FPS for the map control.
     */
    public static final int TARGET_FPS_DEFAULT = 60;

    /**
     * Frame rate used when throttling is on, half of TARGET_FPS_DEFAULT.
     */
    public static final int TARGET_FPS_THROTTLED = 30;
    
    /**
     * Attach the map control to the given View.
     * @param view the view to attach
     */
    void attachView(View view);
    
    /**
     * Detach from the current View.
     */
    void detachView();

    /**
     * Sets the view mode of the map.
     *
     * @param viewMode
     *            is the new view mode.
     */
    @ThreadSafe
    void setViewMode(final ViewMode viewMode);

    /**
     * Shows or hides the compass; may be called from any thread.
     */
    @ThreadSafe
    void setCompassVisibility(boolean visible);

    /**
     * Returns the compass view.
     */
    View getCompass();

    /**
     * Enables or disables rendering.
     */
    void setRenderingEnabled(boolean firstEnabledRendering);

    /**
     * Forces a refresh of the map visibility.
     */
    void forceVisibilityRefresh();
    
    /**
     * @return reference to the map renderer statistics collection object.
     */
    MapRendererStatistics getMapRendererStatistics();

    /**
     * Returns whether or not the map is loaded.
     *
     * @return true if the map is loaded, false if not.
     */
    @ThreadSafe
    boolean isMapLoaded();

    /**
     * Returns whether or not the map is idle.
     *
     * @return true if the map is idle, false if not.
     */
    @ThreadSafe
    boolean isMapIdle();
    
    /**
     * Registers a listener for idle state changes; unlike the other listener interfaces,
     * MapIdleListener has no UI thread restriction.
     */
    void addMapIdleListener(MapIdleListener l);

    /**
     * Removes a previously added idle listener.
     */
    void removeMapIdleListener(MapIdleListener l);
    
    /**
     * Add a listener for changes of the map surface.
     */
    void addMapSurfaceListener(final MapSurfaceListener l);

    /**
     * Remove a listener for changes of the map surface.
     */
    void removeMapSurfaceListener(final MapSurfaceListener l);

    /**
     * Add a map load listener.
     */
    void addMapLoadListener(final MapLoadListener l);

    /**
     * Remove a map load listener.
     */
    void removeMapLoadListener(final MapLoadListener l);

    /**
     * Add a map options listener.
     */
    @ThreadSafe
    void addMapOptionsListener(MapControlOptionsListener l);

    /**
     * Remove a map options listener.
     */
    @ThreadSafe
    void removeMapOptionsListener(MapControlOptionsListener l);

    /**
     * Add a screen overlay to the map.
     * 
     * @param overlay the overlay to add
     */
    @ThreadRestricted("UI")
    void addScreenOverlay(final ScreenOverlay overlay);

    /**
     * Remove an already added screen overlay.
     */
    @ThreadRestricted("UI")
    void removeScreenOverlay(final ScreenOverlay overlay);

    /**
     * Get the data path for map.
     *
     * @return is the disk path for map data
     */
    String getDataPath();

    /**
     * Get the cache path for map.
     *
     * @return is the disk path for map cache
     */
    String getCachePath();
    
    /**
     * Returns the width of the map in pixels.
     */
    int getWidth();

    /**
     * Returns the height of the map in pixels.
     */
    int getHeight();

    /**
     * get the map projector that transforms between coordinate systems.
     *
     * @return The MapProjector implementation for this map.
     */
    MapProjector getProjector();

    /**
     * Returns the camera of this map.
     */
    MapCameraInterface getCamera();

    /**
     * Retrieve the touch listener to handle pick and touch actions for the map.
     *
     * @return the touch listener
     */
    View.OnTouchListener getOnTouchListener();

    /**
     * Adds a further touch listener alongside the one from getOnTouchListener.
     */
    void addTouchListener(View.OnTouchListener onTouchListener);

    /**
     * Removes a touch listener added with addTouchListener.
     */
    void removeTouchListener(View.OnTouchListener onTouchListener);

    /**
     * Registers a tap delegate on the given layer.
     */
    void addTapDelegate(TapDelegate tapDelegate, TapDelegateLayer layer);

    /**
     * Removes a tap delegate without naming a layer.
     */
    void removeTapDelegate(TapDelegate tapDelegate);

    /**
     * Retrieve the pick object for the touch handler to retrieve model tap information.
     *
     * @return the pick object
     */
    Pick getPick();

    /**
     * Retrieve the overlay layer for the map controller.
     */
    OverlayLayer getOverlayLayer();

    /**
     * Retrieve the screen overlay layer for the map controller.
     */
    ScreenOverlayLayer getScreenOverlayLayer();
    
    /**
     * Retrieve the map descriptor for the map.
     */
    MapDescriptor getMapDescriptor();

    /**
     * Sets the desired FPS.
     *
     * @param fps
     *            is the desired FPS
     */
    @ThreadSafe
    void setTargetFPS(final int fps);

    /**
     * Sets whether or not we are trying to throttle the FPS
     *
     * @param isThrottled
     *            is true if we want to throttle the FPS
     */
    void setThrottledFPS(boolean isThrottled);
    
   /**
    * Indicates whether zoom gestures should be enabled on this instance.
    *
    * @param enabled  Set to {@code true} to enable zoom gestures, {@code false} to disable them.
    */
   void enableZoomGestures(boolean enabled);

   /**
    * Indicates whether scroll gestures should be enabled on this instance.
    *
    * @param enabled  Set to {@code true} to enable scroll gestures, {@code false} to disable them.
    */
   void enableScrollGestures(boolean enabled);

   /**
    * Indicates whether rotate gestures should be enabled on this instance.
    *
    * @param enabled  Set to {@code true} to enable rotate gestures, {@code false} to disable them.
    */
   void enableRotateGestures(boolean enabled);

   /**
    * Indicates whether tilt gestures should be enabled on this instance.
    *
    * @param enabled  Set to {@code true} to enable tilt gestures, {@code false} to disable them.
    */
   void enableTiltGestures(boolean enabled);

    /**
     * Asks for a frame to be drawn.
     */
    void requestRender();

    /**
     * Controls whether legends may be shown; may be called from any thread.
     */
    @ThreadSafe
    void setAllowLegends(boolean allowLegends);

    /**
     * Toggles the logging of performance budget statistics.
     */
    void togglePerfBudgetLogging();
    
    /**
     * Determine whether satellite hybrid data is available.
     *
     * @return whether satellite hybrid data is available.
     */
    @ThreadSafe
    boolean isSatelliteHybridAvailable();
    
    /**
     * Sets the visibility of the data attribution label.
     *
     * @param visible
     *            {@code true} if the data attribution label shall be visible,
     *            {@code false} if the data attribution label shall be
     *            invisible.
     */
    @ThreadRestricted("UI")
    void setDataAttributionVisibility(boolean visible);

    /**
     * @return a string describing the current viewport.
     */
    String getViewportString();

    /**
     * Get the desired view mode.
     *
     * @return  MapControl.ViewMode for the desired view mode.
     */
    @ThreadSafe
    ViewMode getDesiredViewMode();

    /**
     * Retrieve the NotificationCenter for the MapControl
     * 
     * @return NotificationCenter for this MapControl
     */
    NotificationCenter getNotificationCenter();

    /**
     * Get the current view mode.
     *
     * @return ViewMode of the map.
     */
    @ThreadSafe
    ViewMode getViewMode();

    /**
     * Retrieve the dynamic label layer for the map controller.
     * @return Returns the DynamicLabelLayer reference.
     */
    DynamicLabelLayer getDynamicLabelLayer();

    /**
     * Get the DynamicObjectContext for this MapControl
     */
    DynamicObjectContext getDynamicObjectContext();

    /**
     * Capturing the map view as a byte array.
     *
     * @return byte array containing an image of the map view
     */
    byte[] getScreenshot();
    
    /**
     * Capturing the map view as a bitmap.
     *
     * @return bitmap containing the map view
     * @see #getScreenshotBitmap(Bitmap, ScreenshotReadyCallback)
     */
    Bitmap getScreenshotBitmap();

    /**
     * Capturing the map view into the given bitmap.
     *
     * @param bitmap the bitmap to capture into.
     * @param callback callback for receiving when the bitmap has been filled.
     * @see ScreenshotReadyCallback
     */
    void getScreenshotBitmap(Bitmap bitmap, ScreenshotReadyCallback callback);

    /**
     * Return reference to native mapContext data of the current map.
     *
     * @return reference to native mapContext data of the current map
     */
    long getNativeMapContext();
    
}

package com.amazon.geo.client.renderer;

import android.view.View;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.renderer.touch.TapDelegate;

import javax.microedition.khronos.opengles.GL11;

/**
 * Internal extension of MapControl used by the renderer.
 */
interface MapControlInternal extends MapControl
{
    /**
     * Retrieve the view the map renders into.
     * 
     * @return the map view
     */
    View getMapView();

    /**
     * Retrieve the tap delegate that handles map taps.
     *
     * @return the tap delegate
     */
    TapDelegate getTapDelegate();

    /**
     * Called when the frame is snoozed.
     */
    void onSnoozeFrame();

    /**
     * Process a frame.
     */
    @ThreadRestricted("Renderer")
    void process(boolean doLayoutPass, boolean snoozeFrame);

    /**
     * Process pending events.
     */
    @ThreadRestricted("Renderer")
    void processEvents();

    /**
     * Tell MapControl to request events
     */
    void requestEvents();

    /**
     * Draw the current frame.
     */
    @ThreadRestricted("Renderer")
    boolean display(GL11 gl);

    /**
     * Returns the display orientation of the map.
     */
    int getDisplayOrientation();
}

package com.amazon.geo.client.renderer;

import android.graphics.Point;
import android.os.Handler;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.util.Preconditions;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.model.Model;
import com.amazon.geo.client.renderer.touch.TapDelegate;
import com.amazon.geo.mapsv2.internal.IMapDelegate;
import com.amazon.geo.mapsv2.internal.IProjectionDelegate;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;

/**
 * Handles taps and long presses on the map and forwards them, as coordinates,
 * to the registered map click listeners.
 */
public class MapControlTapDelegate implements TapDelegate {

    private final MapContext mMapContext;
    private IMapDelegate.IOnMapClickListenerDelegate mOnMapClickListener;
    private IMapDelegate.IOnMapLongClickListenerDelegate mOnMapLongClickListener;
    private final Handler mMainThreadHandler;

    /**
     * Constructor
     *
     * @param mapContext
     *            Handle to the MapContext that stores all components.
     */
    public MapControlTapDelegate(final MapContext mapContext) {
        Preconditions.checkArgument(mapContext != null, "mapContext cannot be null");
        mMapContext = mapContext;
        // Bound to the main looper so tap callbacks posted from the renderer thread reach
        // listeners on the UI thread.
        mMainThreadHandler = new Handler(mMapContext.getContext().getMainLooper());
    }

    @Override
    @ThreadRestricted("Renderer")
    public boolean shouldPickModel(final Model model) {
        // Never picks models, so onModelTapped is not expected to fire for this delegate.
        return false;
    }

    @Override
    @ThreadRestricted("Renderer")
    public boolean onModelTapped(final Model model, final float screenX, final float screenY, final Vector3d hitPoint) {
        return false;
    }

    @Override
    @ThreadRestricted("Renderer")
    public boolean onMapTapped(final float screenX, final float screenY) {
        if (mOnMapClickListener != null) {
            // The listener is captured when the tap happens, so replacing it afterwards does not
            // redirect a tap already posted.
            mMainThreadHandler.post(new OnMapTappedOnMainThreadTask(
                        mOnMapClickListener, mMapContext, screenX, screenY));
        }
        // Return false to allow other tap delegates to handle this map tap.
        return false;
    }

    @Override
    @ThreadRestricted("UI")
    public boolean onMapLongPress(final float screenX, final float screenY) {
        if (mOnMapLongClickListener != null) {
            // Runs on the UI thread already, so the long-press listener is called directly without
            // posting.
            mOnMapLongClickListener.onMapLongClick(convertScreenToLatLng(mMapContext, screenX, screenY));
        }
        return false;
    }

    /**
     * Register a listener to capture taps on the map.
     *
     * @param mapClickListener the listener to set.
     */
    @ThreadRestricted("UI")
    public void setOnMapClickListener(
        final IMapDelegate.IOnMapClickListenerDelegate mapClickListener) {
        mOnMapClickListener = mapClickListener;
    }

    /**
     * Register a listener to capture long presses on the map.
     *
     * @param mapLongClickListener the listener to set.
     */
    @ThreadRestricted("UI")
    public void setOnMapLongClickListener(
        final IMapDelegate.IOnMapLongClickListenerDelegate mapLongClickListener) {
        mOnMapLongClickListener = mapLongClickListener;
    }

    // Converts x and y screen coordinates to the corresponding latitude and longitude.
    private static ILatLngPrimitive convertScreenToLatLng(
            final MapContext mapContext,
        final float screenX,
        final float screenY)
    {
        final IProjectionDelegate projection = mapContext.getProjection();
        // Screen coordinates are rounded to whole pixels; for example 10.5 becomes 11 and 10.4
        // becomes 10.
        final Point pointClicked = new Point(Math.round(screenX), Math.round(screenY));

        return projection.fromScreenLocation(pointClicked);
    }

    // Task is run on the Main (UI) thread.
    private static class OnMapTappedOnMainThreadTask implements Runnable {

        private final IMapDelegate.IOnMapClickListenerDelegate mOnMapClickListener;
        private final MapContext mMapContext;
        private final float mScreenX;
        private final float mScreenY;

        public OnMapTappedOnMainThreadTask(
            final IMapDelegate.IOnMapClickListenerDelegate onMapClickListener,
            final MapContext mapContext,
            final float screenX,
            final float screenY) {
            mOnMapClickListener = onMapClickListener;
            mMapContext = mapContext;
            mScreenX = screenX;
            mScreenY = screenY;
        }

        @ThreadRestricted("UI")
        @Override
        public void run() {
            // The screen-to-coordinate conversion happens here, on the UI thread, rather than on
            // the renderer thread that saw the tap.
            mOnMapClickListener
                .onMapClick(MapControlTapDelegate.convertScreenToLatLng(mMapContext, mScreenX, mScreenY));
        }
    }
}

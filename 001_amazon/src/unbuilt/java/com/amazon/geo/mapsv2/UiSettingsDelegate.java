package com.amazon.geo.mapsv2;

import android.util.Log;

import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.MapContext;
import com.amazon.geo.mapsv2.internal.IMapDelegate;
import com.amazon.geo.mapsv2.internal.IUiSettingsDelegate;
import com.amazon.geo.mapsv2.internal.annotations.MapsAPITarget;
import com.amazon.geo.mapsv2.util.QuirksManager;

/**
 * Container for settings pertaining to the map's UI.
 */
public class UiSettingsDelegate extends ObjectDelegate implements IUiSettingsDelegate {

    /**
     * Tag comes from MapsLog so this class's verbose logs share its tagging scheme.
     */
    private static final String TAG = MapsLog.getTag(UiSettingsDelegate.class);

    /**
     * Fixed at construction from the quirks. When false, the toolbar state is kept locally but
     * never forwarded to the listener.
     */
    private final boolean mToolbarAvailable;

    /**
     * Null until setOnUiUpdateListener is called. Setters only store values until then, and those
     * values are pushed once a listener arrives.
     */
    private IMapDelegate.OnUiSettingsUpdateListener mListener;

    // Default values of the settings below. Zoom controls and the map toolbar
    // may be changed from their defaults by the device quirks in the constructor.
    private boolean compassEnabled = true;

    private boolean indoorLevelPickerEnabled = true;

    private boolean mapToolbarEnabled = true;

    private boolean myLocationEnabled = true;

    private boolean rotateGesturesEnabled = true;

    private boolean scrollGesturesEnabled = true;

    private boolean tiltGesturesEnabled = true;

    private boolean zoomControlsEnabled = false;

    private boolean zoomGesturesEnabled = true;

    /**
     * Quirks can only turn zoom controls on and the toolbar off. Every other setting keeps the
     * default declared above.
     */
    public UiSettingsDelegate(final QuirksManager quirksManager) {
        if (quirksManager.isZoomControlsDefaultOn()) {
            zoomControlsEnabled = true;
        }

        mToolbarAvailable = quirksManager.isToolbarAvailable();
        // If the device has no toolbar, the toolbar starts out reported as disabled, even though
        // setMapToolbarEnabled can later store true.
        if (!mToolbarAvailable) {
            mapToolbarEnabled = false;
        }
    }

    /**
     * Returns true if the compass is enabled.
     */
    @Override
    public boolean isCompassEnabled() {
        Log.v(TAG, "isCompassEnabled");
        return compassEnabled;
    }

    /**
     * Returns true if the indoor level picker is enabled.
     */
    @Override
    public boolean isIndoorLevelPickerEnabled() {
        Log.v(TAG, "isIndoorLevelPickerEnabled");
        // Only this getter checks the thread. The other getters read the field from any thread.
        MapContext.ensureMainThread();
        return indoorLevelPickerEnabled;
    }

    /**
     * Returns true if the Map Toolbar is enabled.
     */
    @Override
    public boolean isMapToolbarEnabled() {
        Log.v(TAG, "isMapToolbarEnabled");
        return mapToolbarEnabled;
    }

    /**
     * Returns true if the my location button is enabled.
     */
    @Override
    public boolean isMyLocationButtonEnabled() {
        Log.v(TAG, "isMyLocationButtonEnabled");
        return myLocationEnabled;
    }

    /**
     * Returns true if the rotate gesture is enabled.
     */
    @Override
    public boolean isRotateGesturesEnabled() {
        Log.v(TAG, "isRotateGesturesEnabled");
        return rotateGesturesEnabled;
    }

    /**
     * Returns true if scrolling (also referred to as panning) gestures are enabled.
     */
    @Override
    public boolean isScrollGesturesEnabled() {
        Log.v(TAG, "isScrollGesturesEnabled");
        return scrollGesturesEnabled;
    }

    /**
     * Returns true if tilt gestures are enabled.
     */
    @Override
    public boolean isTiltGesturesEnabled() {
        Log.v(TAG, "isTiltGesturesEnabled");
        return tiltGesturesEnabled;
    }

    /**
     * Returns whether the zoom control buttons are enabled.
     */
    @Override
    public boolean isZoomControlsEnabled() {
        Log.v(TAG, "isZoomControlsEnabled");
        return zoomControlsEnabled;
    }

    /**
     * Returns whether the zoom gestures are enabled.
     */
    @Override
    public boolean isZoomGesturesEnabled() {
        Log.v(TAG, "isZoomGesturesEnabled");
        return zoomGesturesEnabled;
    }

    /**
     * Sets the status of all gestures. Calling this method with {@code true} enables all gestures.
     * Calling it with {@code false} disables all gestures.
     */
    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        // Listener calls go out before the fields change, so a listener that reads the getters
        // back during a call still sees the old values.
        Log.v(TAG, "setAllGesturesEnabled");
        MapContext.ensureMainThread();
        if (mListener != null) {
            mListener.onSetRotateGestures(enabled);
            mListener.onSetScrollGestures(enabled);
            mListener.onSetZoomGestures(enabled);
            mListener.onSetTiltGestures(enabled);
        }

        rotateGesturesEnabled = enabled;
        scrollGesturesEnabled = enabled;
        tiltGesturesEnabled = enabled;
        zoomGesturesEnabled = enabled;
    }

    /**
     * Sets whether the compass is enabled.
     */
    @Override
    public void setCompassEnabled(boolean enabled) {
        Log.v(TAG, "setCompassEnabled");
        MapContext.ensureMainThread();
        if (mListener != null) {
            mListener.onSetCompass(enabled);
        }

        compassEnabled = enabled;
    }

    /**
     * Sets whether the indoor level picker is enabled.
     */
    @Override
    public void setIndoorLevelPickerEnabled(boolean enabled) {
        Log.v(TAG, "setIndoorLevelPickerEnabled");
        MapContext.ensureMainThread();
        // Not forwarded to any listener. The value is only stored and returned by the getter.
        indoorLevelPickerEnabled = enabled;
    }

    /**
     * Sets whether the map toolbar is enabled.
     */
    @Override
    public void setMapToolbarEnabled(boolean enabled) {
        Log.v(TAG, "setMapToolbarEnabled");

        MapContext.ensureMainThread();

        if (mListener != null) {
            // Routed through the helper so the toolbar-availability check applies here too.
            onSetMapToolbarEnabled(enabled);
        }

        mapToolbarEnabled = enabled;
    }

    /**
     * Sets whether the my location button is enabled.
     */
    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {
        Log.v(TAG, "setMyLocationButtonEnabled");
        MapContext.ensureMainThread();
        if (mListener != null) {
            mListener.onSetMyLocationButton(enabled);
        }

        myLocationEnabled = enabled;
    }

    /**
     * Sets whether rotating gestures are enabled.
     */
    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        Log.v(TAG, "setRotateGesturesEnabled");
        MapContext.ensureMainThread();
        if (mListener != null) {
            mListener.onSetRotateGestures(enabled);
        }
        rotateGesturesEnabled = enabled;
    }

    /**
     * Sets whether scrolling (or panning) gestures are enabled.
     */

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        Log.v(TAG, "setScrollGesturesEnabled");
        MapContext.ensureMainThread();
        if (mListener != null) {
            mListener.onSetScrollGestures(enabled);
        }
        scrollGesturesEnabled = enabled;
    }

    /**
     * Sets whether tilt gestures are enabled.
     */
    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        Log.v(TAG, "setTiltGesturesEnabled");
        MapContext.ensureMainThread();
        if (mListener != null) {
            mListener.onSetTiltGestures(enabled);
        }
        tiltGesturesEnabled = enabled;
    }

    /**
     * Sets whether the zoom buttons should appear.
     */
    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        Log.v(TAG, "setZoomControlsEnabled");
        MapContext.ensureMainThread();
        if (mListener != null) {
            mListener.onSetZoomControls(enabled);
        }
        zoomControlsEnabled = enabled;
    }

    /**
     * Sets whether the zoom gestures are enabled.
     */
    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        Log.v(TAG, "setZoomGesturesEnabled");
        MapContext.ensureMainThread();
        if (mListener != null) {
            mListener.onSetZoomGestures(enabled);
        }
        zoomGesturesEnabled = enabled;
    }

    @Override
    public void setOnUiUpdateListener(final IMapDelegate.OnUiSettingsUpdateListener listener) {
        // Replaces any earlier listener. Only the newest one receives later updates.
        mListener = listener;

        // Push the current values to the new listener.
        mListener.onSetCompass(compassEnabled);
        // The indoor level picker is not among the pushed values, because the listener has no
        // callback for it here.
        mListener.onSetMyLocationButton(myLocationEnabled);
        mListener.onSetRotateGestures(rotateGesturesEnabled);
        mListener.onSetScrollGestures(scrollGesturesEnabled);
        mListener.onSetTiltGestures(tiltGesturesEnabled);
        mListener.onSetZoomControls(zoomControlsEnabled);
        mListener.onSetZoomGestures(zoomGesturesEnabled);
        // Goes through the helper, so nothing is sent for the toolbar on devices without one.
        onSetMapToolbarEnabled(mapToolbarEnabled);
    }

    @MapsAPITarget("2.2")
    private void onSetMapToolbarEnabled(boolean enabled) {
        // mListener is read without a null check. Both callers call this only after a listener is
        // set.
        if (mToolbarAvailable) {
            mListener.onSetMapToolbarEnabled(enabled);
        }
    }
}

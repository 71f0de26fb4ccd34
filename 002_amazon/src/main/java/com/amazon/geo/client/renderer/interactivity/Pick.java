package com.amazon.geo.client.renderer.interactivity;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.annotations.NativeAccess;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;
import com.amazon.geo.client.renderer.MapControlPolaris;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.model.Model;
import com.amazon.geo.client.renderer.touch.TapDelegate;

/**
 * Handles user interaction (taps and long presses) with models and the map.
 */
public class Pick {
    /**
     * TAG used for tracing.
     */
    private static final String TAG = MapsLog.getTag(Pick.class);

    /**
     * The native peer to the {@code C++} representation.
     */
    private long mPeer;

    /**
     * Source of the notification center and the tap delegate, which is looked up on every callback
     * and not cached here.
     */
    private final MapControlPolaris mMapControl;

    /**
     * Constructs a new {@code Pick} instance.
     * 
     * @param mapControl the map handle to which this pick belongs.
     */
    public Pick(MapControlPolaris mapControl) {
        mMapControl = mapControl;
        // Every setter below checks for a non-zero peer, so the setters only work after this call
        // and before detachFromNativeSystem.
        mPeer = initPeer(mapControl.getNativeMapContext());
    }

    /**
     * Destroys the native peer that implements the C++ pick functionality.
     */
    public void detachFromNativeSystem() {
        // Calling this a second time passes 0 to destroyPeer, and any later setter call throws
        // IllegalStateException.
        destroyPeer(mPeer);
        mPeer = 0;
    }

    /**
     * Enables or disables radial picking.
     * 
     * @param enabled {@code true} to enable radial picking.
     */
    public void setRadialPickingEnabled(boolean enabled) {
        // The setting is sent as a notification rather than through the peer, but a detached Pick
        // still refuses it.
        if (mPeer == 0) {
            throw new IllegalStateException("Attempted to set pick property without initialized peer!");
        }

        MutableNotification msg = new MutableNotification("MAP_PICK_RADIAL_PICKING_ENABLED");
        // The notification dictionary takes only strings, so the flag is sent as "1" or "0".
        msg.setDictionaryValue("enabled", enabled ? "1" : "0");
        mMapControl.getNotificationCenter().postNotification(msg);
        // Releases the notification after posting; msg must not be used past this point.
        msg.release();
    }

    /**
     * Sets the radius of the radial picking effect.
     * 
     * @param radius the radius of the radial picking effect.
     */
    public void setRadialPickingRadius(float radius) {
        if (mPeer == 0) {
            throw new IllegalStateException("Attempted to set pick property without initialized peer!");
        }

        MutableNotification msg = new MutableNotification("MAP_PICK_RADIAL_PICKING_RADIUS");
        // Float.toString gives the shortest decimal that reads back to the same float, for example
        // 12.5f becomes "12.5".
        msg.setDictionaryValue("radius", Float.toString(radius));
        mMapControl.getNotificationCenter().postNotification(msg);
        msg.release();
    }

    /**
     * Sets the detail (sensitivity) of radial picking.
     * 
     * @param detail the detail of radial picking of the radial picking effect.
     */
    public void setRadialPickingDetail(int detail) {
        if (mPeer == 0) {
            throw new IllegalStateException("Attempted to set pick property without initialized peer!");
        }

        MutableNotification msg = new MutableNotification("MAP_PICK_RADIAL_PICKING_DETAIL");
        msg.setDictionaryValue("detail", Integer.toString(detail));
        mMapControl.getNotificationCenter().postNotification(msg);
        msg.release();
    }

    /**
     * Handle a tap event, determining if the tap "hit" a pickable model and
     * invoke the proper callback.
     * 
     * @param x The x position of the tap event.
     * @param y The y position of the tap event.
     * @return {@code true} if a pickable model was hit by the tap event.
     */
    @ThreadRestricted("Renderer")
    public boolean handleTapNative(float x, float y) {
        // The peer is not checked here; after detachFromNativeSystem the value 0 is handed to
        // native code.
        return handleTapNative(x, y, mPeer);
    }

    /**
     * Called from native code when a model was tapped.
     *
     * @param model is the successfully tapped model
     * @param x is the x value of the screen point of the tap
     * @param y is the y value of the screen point of the tap
     * @param worldPos is the world position that intersects with the model
     * @return a boolean value indicating whether the tap event was handled or not.
     */
    @NativeAccess
    private boolean didTapModel(Model model, float x, float y, Vector3d worldPos) {
        // Called back from native code, so it must not throw; if no delegate is set, the tap is
        // reported as unhandled.
        boolean tapHandled;
        TapDelegate tapDelegate = mMapControl.getTapDelegate();
        if (tapDelegate != null) {
            tapHandled = tapDelegate.onModelTapped(model, x, y, worldPos);
        } else {
            MapsLog.warn(TAG,
                    "Discarding model tap event: a tap delegate has not yet been assigned to the native bridge");
            tapHandled = false;
        }
        return tapHandled;
    }

    /**
     * Called from native code when the map was tapped.
     *
     * @param x The X value of the tap.
     * @param y The Y value of the tap.
     */
    @ThreadRestricted("Renderer")
    @NativeAccess
    private boolean didTapMap(float x, float y) {
        // With no delegate, false is returned, which reports the map tap as unhandled to the
        // native caller.
        boolean tapHandled;
        TapDelegate tapDelegate = mMapControl.getTapDelegate();
        if (tapDelegate != null) {
            tapHandled = tapDelegate.onMapTapped(x, y);
        } else {
            MapsLog.warn(TAG, "Discarding map tap event: no tap delegate has been assigned to the native bridge");
            tapHandled = false;
        }
        return tapHandled;
    }

    /**
     * Called from native code before a model is hit-tested; the default is false, so without a
     * delegate no model can be picked.
     */
    @NativeAccess
    private boolean shouldPickModel(Model model) {
        boolean shouldPick = false;
        TapDelegate tapDelegate = mMapControl.getTapDelegate();
        if (tapDelegate != null) {
            shouldPick = tapDelegate.shouldPickModel(model);
        } else {
            MapsLog.warn(TAG,
                    "Discarding 'should pick' request: no tap delegate has been assigned to the native bridge");
        }
        return shouldPick;
    }

    /**
     * Forwards a long press on the map to the tap delegate.
     *
     * @param x The X value of the tap.
     * @param y The Y value of the tap.
     */
    @ThreadRestricted("UI")
    public void didLongPressMap(float x, float y) {
        // Unlike the tap callbacks, this returns nothing, so the caller cannot tell whether the
        // long press was consumed.
        TapDelegate tapDelegate = mMapControl.getTapDelegate();
        if (tapDelegate != null) {
            tapDelegate.onMapLongPress(x, y);
        } else {
            MapsLog.warn(TAG, "Discarding 'long press'- no tap delegate has been assigned to the native bridge");
        }
    }

    private native long initPeer(long nativeMapContext);

    private native void destroyPeer(long peer);

    private native boolean handleTapNative(float x, float y, long peer);
}

/*
 * Exposes the map's control and gesture switches by forwarding each getter and setter straight to
 * an engine delegate. It keeps no state of its own, so every read shows whatever the delegate
 * reports at that moment. Instances are made inside this package, for example by
 * WrapperCreators.UI_SETTINGS_CREATOR, and the constructor registers each new object with its
 * delegate.
 */
package com.amazon.geo.mapsv2;

import com.amazon.geo.mapsv2.internal.IUiSettingsDelegate;

/**
 * The map's controls and gestures; get it from {@link AmazonMap#getUiSettings()}.
 */
public final class UiSettings {
    /**
     * The only field; every public method goes through it, and it is fixed at construction.
     */
    private final IUiSettingsDelegate mDelegate;

    /**
     * Package-private, so code outside this package cannot build one directly; setWrapper records
     * this object on the delegate, following the IObjectDelegate contract of remembering the
     * wrapping API object.
     */
    UiSettings(final IUiSettingsDelegate delegate) {
        mDelegate = delegate;
        mDelegate.setWrapper(this);
    }

    public boolean isCompassEnabled() {
        return mDelegate.isCompassEnabled();
    }

    public boolean isIndoorLevelPickerEnabled() {
        return mDelegate.isIndoorLevelPickerEnabled();
    }

    public boolean isMapToolbarEnabled() {
        return mDelegate.isMapToolbarEnabled();
    }

    public boolean isMyLocationButtonEnabled() {
        return mDelegate.isMyLocationButtonEnabled();
    }

    public boolean isRotateGesturesEnabled() {
        return mDelegate.isRotateGesturesEnabled();
    }

    public boolean isScrollGesturesEnabled() {
        return mDelegate.isScrollGesturesEnabled();
    }

    public boolean isTiltGesturesEnabled() {
        return mDelegate.isTiltGesturesEnabled();
    }

    public boolean isZoomControlsEnabled() {
        return mDelegate.isZoomControlsEnabled();
    }

    public boolean isZoomGesturesEnabled() {
        return mDelegate.isZoomGesturesEnabled();
    }

    /**
     * A single forwarded call rather than a run of the per-gesture setters below, so what it
     * changes is decided entirely by the delegate.
     */
    public void setAllGesturesEnabled(final boolean enabled) {
        mDelegate.setAllGesturesEnabled(enabled);
    }

    public void setCompassEnabled(final boolean enabled) {
        mDelegate.setCompassEnabled(enabled);
    }

    public void setIndoorLevelPickerEnabled(final boolean enabled) {
        mDelegate.setIndoorLevelPickerEnabled(enabled);
    }

    public void setMapToolbarEnabled(final boolean enabled) {
        mDelegate.setMapToolbarEnabled(enabled);
    }

    public void setMyLocationButtonEnabled(final boolean enabled) {
        mDelegate.setMyLocationButtonEnabled(enabled);
    }

    public void setRotateGesturesEnabled(final boolean enabled) {
        mDelegate.setRotateGesturesEnabled(enabled);
    }

    public void setScrollGesturesEnabled(final boolean enabled) {
        mDelegate.setScrollGesturesEnabled(enabled);
    }

    public void setTiltGesturesEnabled(final boolean enabled) {
        mDelegate.setTiltGesturesEnabled(enabled);
    }

    public void setZoomControlsEnabled(final boolean enabled) {
        mDelegate.setZoomControlsEnabled(enabled);
    }

    public void setZoomGesturesEnabled(final boolean enabled) {
        mDelegate.setZoomGesturesEnabled(enabled);
    }
}

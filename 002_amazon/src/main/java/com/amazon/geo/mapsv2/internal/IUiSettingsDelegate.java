/*
 * The engine's side of the map's control and gesture switches. UiSettings forwards each of its
 * calls here one for one, and the wrapper recorded through IObjectDelegate is that UiSettings.
 */
package com.amazon.geo.mapsv2.internal;

/**
 * The map's controls and gestures.
 */
public interface IUiSettingsDelegate extends IObjectDelegate {
    boolean isCompassEnabled();

    boolean isIndoorLevelPickerEnabled();

    boolean isMapToolbarEnabled();

    boolean isMyLocationButtonEnabled();

    boolean isRotateGesturesEnabled();

    boolean isScrollGesturesEnabled();

    boolean isTiltGesturesEnabled();

    boolean isZoomControlsEnabled();

    boolean isZoomGesturesEnabled();

    void setAllGesturesEnabled(boolean enabled);

    void setCompassEnabled(boolean enabled);

    void setIndoorLevelPickerEnabled(boolean enabled);

    void setMapToolbarEnabled(boolean enabled);

    void setMyLocationButtonEnabled(boolean enabled);

    void setRotateGesturesEnabled(boolean enabled);

    void setScrollGesturesEnabled(boolean enabled);

    void setTiltGesturesEnabled(boolean enabled);

    void setZoomControlsEnabled(boolean enabled);

    void setZoomGesturesEnabled(boolean enabled);

    /**
     * The listener's callbacks cover eight of these switches; it has none for the indoor level
     * picker or for setting all gestures at once.
     */
    void setOnUiUpdateListener(IMapDelegate.OnUiSettingsUpdateListener listener);
}

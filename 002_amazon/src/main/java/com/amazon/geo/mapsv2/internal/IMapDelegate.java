package com.amazon.geo.mapsv2.internal;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;

import com.amazon.geo.mapsv2.model.internal.ICameraPositionPrimitive;
import com.amazon.geo.mapsv2.model.internal.ICircleDelegate;
import com.amazon.geo.mapsv2.model.internal.ICircleOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.IGroundOverlayDelegate;
import com.amazon.geo.mapsv2.model.internal.IGroundOverlayOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.IIndoorBuildingDelegate;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;
import com.amazon.geo.mapsv2.model.internal.IMarkerDelegate;
import com.amazon.geo.mapsv2.model.internal.IMarkerOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.IPolygonDelegate;
import com.amazon.geo.mapsv2.model.internal.IPolygonOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.IPolylineDelegate;
import com.amazon.geo.mapsv2.model.internal.IPolylineOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ITileOverlayDelegate;
import com.amazon.geo.mapsv2.model.internal.ITileOverlayOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.IWindsockLabelDelegate;
import com.amazon.geo.mapsv2.model.internal.IWindsockLabelOptionsPrimitive;

/**
 * The engine's side of one map: camera, objects on the map, listeners and settings.
 */
public interface IMapDelegate extends IObjectDelegate {

    /**
     * Called when a marker is tapped; returns true when it handled the tap.
     */
    interface IOnMarkerClickListenerDelegate {
        boolean onMarkerClick(IMarkerDelegate marker);
    }

    /**
     * Marker drags are not supported, so nothing is ever called.
     */
    interface IOnMarkerDragListenerDelegate {
    }

    /**
     * Indoor maps are not supported, so nothing is ever called.
     */
    interface IOnIndoorStateChangeListenerDelegate {
    }

    /**
     * Applies changed UI settings to the map.
     */
    interface OnUiSettingsUpdateListener {
        /**
         * Each call carries the new value of one setting.
         */
        void onSetCompass(boolean enabled);

        void onSetMapToolbarEnabled(boolean enabled);

        void onSetMyLocationButton(boolean enabled);

        void onSetZoomControls(boolean enabled);

        void onSetZoomGestures(boolean enabled);

        void onSetTiltGestures(boolean enabled);

        void onSetRotateGestures(boolean enabled);

        void onSetScrollGestures(boolean enabled);
    }

    /**
     * Called when the map is tapped.
     */
    interface IOnMapClickListenerDelegate {
        /**
         * The point is the map position under the tap.
         */
        void onMapClick(ILatLngPrimitive point);
    }

    /**
     * Called when the map is long pressed.
     */
    interface IOnMapLongClickListenerDelegate {
        void onMapLongClick(ILatLngPrimitive point);
    }

    /**
     * Called when a marker's info window is tapped.
     */
    interface IOnInfoWindowClickListenerDelegate {
        void onInfoWindowClick(IMarkerDelegate marker);
    }

    /**
     * Gives the views of info windows; null means the default.
     */
    interface IInfoWindowAdapterDelegate {
        View getInfoWindow(IMarkerDelegate marker);

        View getInfoContents(IMarkerDelegate marker);
    }

    /**
     * Called with each new location of the my-location layer.
     */
    interface IOnMyLocationChangeListenerDelegate {
        void onMyLocationChange(Location location);
    }

    /**
     * Called when the my-location button is tapped; returns true when it handled the tap.
     */
    interface IOnMyLocationButtonClickListenerDelegate {
        boolean onMyLocationButtonClick();
    }

    /**
     * Called once the map has loaded.
     */
    interface IOnMapLoadedCallbackDelegate {
        void onMapLoaded();
    }

    /**
     * Called when a camera animation ends or is cancelled.
     */
    interface ICancelableCallbackDelegate {
        void onFinish();

        void onCancel();
    }

    /**
     * Called when the camera has moved.
     */
    interface IOnCameraChangeListenerDelegate {
        void onCameraChange(ICameraPositionPrimitive position);
    }

    /**
     * Receives a snapshot of the map.
     */
    interface ISnapshotReadyCallbackDelegate {
        void onSnapshotReady(Bitmap snapshot);
    }

    ICameraPositionPrimitive getCameraPosition();

    void moveCamera(ICameraUpdateDelegate update);

    /**
     * The animateCamera forms differ only in what they take: a callback that reports how the
     * animation ended, and a duration in milliseconds.
     */
    void animateCamera(ICameraUpdateDelegate update);

    void animateCamera(ICameraUpdateDelegate update, ICancelableCallbackDelegate callback);

    void animateCamera(ICameraUpdateDelegate update, int durationMs, ICancelableCallbackDelegate callback);

    void stopAnimation();

    void setOnMapLoadedCallback(IOnMapLoadedCallbackDelegate callback);

    void setOnCameraChangeListener(IOnCameraChangeListenerDelegate listener);

    void setPadding(int left, int top, int right, int bottom);

    /**
     * Each add call returns the delegate of the new object; the matching creator in
     * WrapperCreators wraps it in its public class.
     */
    IMarkerDelegate addMarker(IMarkerOptionsPrimitive options);

    IWindsockLabelDelegate addWindsockLabel(IWindsockLabelOptionsPrimitive options);

    ICircleDelegate addCircle(ICircleOptionsPrimitive options);

    IPolygonDelegate addPolygon(IPolygonOptionsPrimitive options);

    IPolylineDelegate addPolyline(IPolylineOptionsPrimitive options);

    ITileOverlayDelegate addTileOverlay(ITileOverlayOptionsPrimitive options);

    IGroundOverlayDelegate addGroundOverlay(IGroundOverlayOptionsPrimitive options);

    void setOnMarkerClickListener(IOnMarkerClickListenerDelegate listener);

    /**
     * The listener type has no methods, so whatever is set here never receives a call.
     */
    void setOnMarkerDragListener(IOnMarkerDragListenerDelegate listener);

    void setOnInfoWindowClickListener(IOnInfoWindowClickListenerDelegate listener);

    void setInfoWindowAdapter(IInfoWindowAdapterDelegate adapter);

    void setOnMapClickListener(IOnMapClickListenerDelegate listener);

    void setOnMapLongClickListener(IOnMapLongClickListenerDelegate listener);

    /**
     * Projection keeps the delegate it is given, so each projection describes the camera as it was
     * when this was called.
     */
    IProjectionDelegate getProjection();

    /**
     * The type is an int code, the same as IMapOptionsPrimitive.getMapType.
     */
    void setMapType(int type);

    int getMapType();

    IIndoorBuildingDelegate getFocusedBuilding();

    /**
     * The listener type has no methods, so nothing is ever called back on it.
     */
    void setOnIndoorStateChangeListener(IOnIndoorStateChangeListenerDelegate listener);

    boolean isIndoorEnabled();

    /**
     * Unlike the other setters, this one returns a boolean.
     */
    boolean setIndoorEnabled(boolean enabled);

    boolean isMyLocationEnabled();

    void setMyLocationEnabled(boolean enabled);

    Location getMyLocation();

    void setLocationSource(ILocationSourcePrimitive source);

    void setOnMyLocationButtonClickListener(IOnMyLocationButtonClickListenerDelegate listener);

    void setOnMyLocationChangeListener(IOnMyLocationChangeListenerDelegate listener);

    boolean isTrafficEnabled();

    void setTrafficEnabled(boolean enabled);

    boolean isBuildingsEnabled();

    void setBuildingsEnabled(boolean enabled);

    /**
     * UiSettings wraps this delegate and registers itself on it as the wrapper.
     */
    IUiSettingsDelegate getUiSettings();

    /**
     * The same listener type that IUiSettingsDelegate.setOnUiUpdateListener takes.
     */
    void setOnUiSettingsUpdateListener(OnUiSettingsUpdateListener listener);

    /**
     * Applies options to a map that already exists; a null field means not set.
     */
    void setMapOptions(IMapOptionsPrimitive options);

    void clear();

    float getMaxZoomLevel();

    float getMinZoomLevel();

    void snapshot(ISnapshotReadyCallbackDelegate callback);

    /**
     * reuse is a bitmap for the snapshot to be drawn into.
     */
    void snapshot(ISnapshotReadyCallbackDelegate callback, Bitmap reuse);
}

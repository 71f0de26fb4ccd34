package com.amazon.geo.mapsv2;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;

import com.amazon.geo.mapsv2.internal.IMapDelegate;
import com.amazon.geo.mapsv2.model.CameraPosition;
import com.amazon.geo.mapsv2.model.Circle;
import com.amazon.geo.mapsv2.model.CircleOptions;
import com.amazon.geo.mapsv2.model.GroundOverlay;
import com.amazon.geo.mapsv2.model.GroundOverlayOptions;
import com.amazon.geo.mapsv2.model.IndoorBuilding;
import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.model.Marker;
import com.amazon.geo.mapsv2.model.MarkerOptions;
import com.amazon.geo.mapsv2.model.Polygon;
import com.amazon.geo.mapsv2.model.PolygonOptions;
import com.amazon.geo.mapsv2.model.Polyline;
import com.amazon.geo.mapsv2.model.PolylineOptions;
import com.amazon.geo.mapsv2.model.TileOverlay;
import com.amazon.geo.mapsv2.model.TileOverlayOptions;
import com.amazon.geo.mapsv2.model.internal.ICameraPositionPrimitive;
import com.amazon.geo.mapsv2.model.internal.IIndoorBuildingDelegate;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;
import com.amazon.geo.mapsv2.model.internal.IMarkerDelegate;
import com.amazon.geo.mapsv2.model.pvt.Primitives;
import com.amazon.geo.mapsv2.pvt.Wrappers;

/**
 * A map shown by a {@link MapView}: its camera, the objects on it, its listeners and settings.
 * Get it with {@link MapView#getMapAsync(OnMapReadyCallback)}; call it on the main thread only.
 */
public final class AmazonMap {
    /**
     * Values for setMapType and getMapType; they go to the engine's map unchanged.
     */
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private final IMapDelegate mMap;

    /**
     * Package-private, so maps are made only inside this package. The delegate learns its wrapper
     * here, before any other call can reach it.
     */
    AmazonMap(final IMapDelegate map) {
        mMap = map;
        mMap.setWrapper(this);
    }

    /**
     * @return the engine's map
     */
    Object im() {
        // Lets other classes of the package reach the delegate without exposing it publicly.
        return mMap;
    }

    /**
     * Called when a camera animation ends or is cancelled.
     */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /**
     * Gives the views of info windows; a null view means the default.
     */
    public interface InfoWindowAdapter {
        /**
         * @return the whole info window of the marker
         */
        View getInfoWindow(Marker marker);

        /**
         * @return what goes inside the default frame, used when getInfoWindow gives null
         */
        View getInfoContents(Marker marker);
    }

    /**
     * Called when the camera has moved.
     */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    /**
     * Indoor maps are not supported, so nothing is ever called.
     */
    public interface OnIndoorStateChangeListener {
    }

    /**
     * Called when a marker's info window is tapped.
     */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /**
     * Called when the map is tapped.
     */
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    /**
     * Called once the map has loaded.
     */
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /**
     * Called when the map is long pressed.
     */
    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    /**
     * Called when a marker is tapped.
     */
    public interface OnMarkerClickListener {
        /**
         * @return true when the tap is handled; false for the default (centre the marker and show
         *         its info window)
         */
        boolean onMarkerClick(Marker marker);
    }

    /**
     * Marker drags are not supported, so nothing is ever called.
     */
    public interface OnMarkerDragListener {
    }

    /**
     * Called when the my-location button is tapped.
     */
    public interface OnMyLocationButtonClickListener {
        /**
         * @return true when the tap is handled; false for the default (centre the user's location)
         */
        boolean onMyLocationButtonClick();
    }

    /**
     * Called with each new location of the my-location layer.
     */
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    /**
     * Receives a snapshot of the map.
     */
    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public Circle addCircle(final CircleOptions options) {
        // Every add method follows the same pattern: options become engine primitives, and the
        // returned delegate is wrapped with the matching creator.
        return Wrappers.create(mMap.addCircle(Primitives.create(options)), WrapperCreators.CIRCLE_CREATOR);
    }

    /**
     * Ground overlays are not supported: the map reports this and throws.
     */
    public GroundOverlay addGroundOverlay(final GroundOverlayOptions options) {
        // The exception comes from the delegate call, so no wrapper is made.
        return Wrappers.create(mMap.addGroundOverlay(Primitives.create(options)),
                WrapperCreators.GROUND_OVERLAY_CREATOR);
    }

    public Marker addMarker(final MarkerOptions options) {
        return Wrappers.create(mMap.addMarker(Primitives.create(options)), WrapperCreators.MARKER_CREATOR);
    }

    public Polygon addPolygon(final PolygonOptions options) {
        return Wrappers.create(mMap.addPolygon(Primitives.create(options)), WrapperCreators.POLYGON_CREATOR);
    }

    public Polyline addPolyline(final PolylineOptions options) {
        return Wrappers.create(mMap.addPolyline(Primitives.create(options)), WrapperCreators.POLYLINE_CREATOR);
    }

    public TileOverlay addTileOverlay(final TileOverlayOptions options) {
        return Wrappers.create(mMap.addTileOverlay(Primitives.create(options)),
                WrapperCreators.TILE_OVERLAY_CREATOR);
    }

    public void animateCamera(final CameraUpdate update) {
        // Only the update's delegate reaches the engine; a null update throws here.
        mMap.animateCamera(update.mDelegate);
    }

    public void animateCamera(final CameraUpdate update, final CancelableCallback callback) {
        // A null callback reaches the engine as null, not as an empty wrapper.
        mMap.animateCamera(update.mDelegate, delegate(callback));
    }

    public void animateCamera(final CameraUpdate update, final int durationMs, final CancelableCallback callback) {
        mMap.animateCamera(update.mDelegate, durationMs, delegate(callback));
    }

    private static IMapDelegate.ICancelableCallbackDelegate delegate(final CancelableCallback callback) {
        // Adapts the public callback to the engine's interface and forwards both events; null
        // stays null.
        return callback == null ? null : new IMapDelegate.ICancelableCallbackDelegate() {
            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        };
    }

    /**
     * Removes the markers, shapes and tile overlays.
     */
    public void clear() {
        mMap.clear();
    }

    public CameraPosition getCameraPosition() {
        // The engine's camera primitive is converted to a public CameraPosition on each call.
        return Primitives.create(mMap.getCameraPosition());
    }

    /**
     * Indoor maps are not supported: the map reports this and gives null.
     */
    public IndoorBuilding getFocusedBuilding() {
        final IIndoorBuildingDelegate building = mMap.getFocusedBuilding();
        // No focused building gives null, never a wrapper around null.
        return building == null ? null : new IndoorBuilding(building);
    }

    public int getMapType() {
        return mMap.getMapType();
    }

    public float getMaxZoomLevel() {
        return mMap.getMaxZoomLevel();
    }

    public float getMinZoomLevel() {
        return mMap.getMinZoomLevel();
    }

    /**
     * @throws IllegalStateException when the my-location layer is off
     */
    public Location getMyLocation() {
        return mMap.getMyLocation();
    }

    public Projection getProjection() {
        // Each call makes a new Projection around the projection the engine returns.
        return new Projection(mMap.getProjection());
    }

    public UiSettings getUiSettings() {
        // UiSettings come wrapped the same way as map objects, through a creator.
        return Wrappers.create(mMap.getUiSettings(), WrapperCreators.UI_SETTINGS_CREATOR);
    }

    public boolean isBuildingsEnabled() {
        return mMap.isBuildingsEnabled();
    }

    public boolean isIndoorEnabled() {
        return mMap.isIndoorEnabled();
    }

    public boolean isMyLocationEnabled() {
        return mMap.isMyLocationEnabled();
    }

    public boolean isTrafficEnabled() {
        return mMap.isTrafficEnabled();
    }

    public void moveCamera(final CameraUpdate update) {
        mMap.moveCamera(update.mDelegate);
    }

    public void setBuildingsEnabled(final boolean enabled) {
        mMap.setBuildingsEnabled(enabled);
    }

    public boolean setIndoorEnabled(final boolean enabled) {
        return mMap.setIndoorEnabled(enabled);
    }

    public void setInfoWindowAdapter(final InfoWindowAdapter adapter) {
        // A null adapter is passed as null. Otherwise each marker delegate is wrapped before the
        // adapter sees it, and a null view goes back to the engine as is.
        mMap.setInfoWindowAdapter(adapter == null ? null : new IMapDelegate.IInfoWindowAdapterDelegate() {
            @Override
            public View getInfoWindow(final IMarkerDelegate marker) {
                return adapter.getInfoWindow(Wrappers.create(marker, WrapperCreators.MARKER_CREATOR));
            }

            @Override
            public View getInfoContents(final IMarkerDelegate marker) {
                return adapter.getInfoContents(Wrappers.create(marker, WrapperCreators.MARKER_CREATOR));
            }
        });
    }

    /**
     * @param source the source of the my-location layer; null for the device's own
     */
    public void setLocationSource(final LocationSource source) {
        mMap.setLocationSource(Primitives.create(source));
    }

    /**
     * @param type one of the {@code MAP_TYPE_} values
     */
    public void setMapType(final int type) {
        mMap.setMapType(type);
    }

    public void setMyLocationEnabled(final boolean enabled) {
        mMap.setMyLocationEnabled(enabled);
    }

    public void setOnCameraChangeListener(final OnCameraChangeListener listener) {
        // Listener setters share one rule: null passes through as null, and otherwise engine types
        // are converted to public ones before the listener runs.
        mMap.setOnCameraChangeListener(listener == null ? null : new IMapDelegate.IOnCameraChangeListenerDelegate() {
            @Override
            public void onCameraChange(final ICameraPositionPrimitive position) {
                listener.onCameraChange(Primitives.create(position));
            }
        });
    }

    public void setOnIndoorStateChangeListener(final OnIndoorStateChangeListener listener) {
        // The delegate has no methods, like the public interface, so only whether a listener was
        // given reaches the map.
        mMap.setOnIndoorStateChangeListener(listener == null ? null
                : new IMapDelegate.IOnIndoorStateChangeListenerDelegate() {
                });
    }

    public void setOnInfoWindowClickListener(final OnInfoWindowClickListener listener) {
        mMap.setOnInfoWindowClickListener(listener == null ? null
                : new IMapDelegate.IOnInfoWindowClickListenerDelegate() {
                    @Override
                    public void onInfoWindowClick(final IMarkerDelegate marker) {
                        listener.onInfoWindowClick(Wrappers.create(marker, WrapperCreators.MARKER_CREATOR));
                    }
                });
    }

    public void setOnMapClickListener(final OnMapClickListener listener) {
        mMap.setOnMapClickListener(listener == null ? null : new IMapDelegate.IOnMapClickListenerDelegate() {
            @Override
            public void onMapClick(final ILatLngPrimitive point) {
                listener.onMapClick(Primitives.create(point));
            }
        });
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mMap.setOnMapLoadedCallback(callback == null ? null : new IMapDelegate.IOnMapLoadedCallbackDelegate() {
            @Override
            public void onMapLoaded() {
                callback.onMapLoaded();
            }
        });
    }

    public void setOnMapLongClickListener(final OnMapLongClickListener listener) {
        mMap.setOnMapLongClickListener(listener == null ? null
                : new IMapDelegate.IOnMapLongClickListenerDelegate() {
                    @Override
                    public void onMapLongClick(final ILatLngPrimitive point) {
                        listener.onMapLongClick(Primitives.create(point));
                    }
                });
    }

    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        mMap.setOnMarkerClickListener(listener == null ? null : new IMapDelegate.IOnMarkerClickListenerDelegate() {
            @Override
            public boolean onMarkerClick(final IMarkerDelegate marker) {
                // The listener's result goes back unchanged; false asks for the default handling.
                return listener.onMarkerClick(Wrappers.create(marker, WrapperCreators.MARKER_CREATOR));
            }
        });
    }

    public void setOnMarkerDragListener(final OnMarkerDragListener listener) {
        mMap.setOnMarkerDragListener(listener == null ? null : new IMapDelegate.IOnMarkerDragListenerDelegate() {
        });
    }

    public void setOnMyLocationButtonClickListener(final OnMyLocationButtonClickListener listener) {
        mMap.setOnMyLocationButtonClickListener(listener == null ? null
                : new IMapDelegate.IOnMyLocationButtonClickListenerDelegate() {
                    @Override
                    public boolean onMyLocationButtonClick() {
                        // The result goes back unchanged, so false keeps the default centring.
                        return listener.onMyLocationButtonClick();
                    }
                });
    }

    public void setOnMyLocationChangeListener(final OnMyLocationChangeListener listener) {
        mMap.setOnMyLocationChangeListener(listener == null ? null
                : new IMapDelegate.IOnMyLocationChangeListenerDelegate() {
                    @Override
                    public void onMyLocationChange(final Location location) {
                        // Location needs no conversion; it is the platform type on both sides.
                        listener.onMyLocationChange(location);
                    }
                });
    }

    /**
     * Keeps the map's controls and the camera's focus inside the view less this padding, in
     * pixels.
     */
    public void setPadding(final int left, final int top, final int right, final int bottom) {
        mMap.setPadding(left, top, right, bottom);
    }

    public void setTrafficEnabled(final boolean enabled) {
        mMap.setTrafficEnabled(enabled);
    }

    public void snapshot(final SnapshotReadyCallback callback) {
        // A null bitmap lets the map make a new one.
        snapshot(callback, null);
    }

    /**
     * @param bitmap a bitmap to draw the snapshot into, or null for a new one
     */
    public void snapshot(final SnapshotReadyCallback callback, final Bitmap bitmap) {
        // The callback is always wrapped, never passed as null, so it must be non-null: it is
        // called when the snapshot arrives.
        mMap.snapshot(new IMapDelegate.ISnapshotReadyCallbackDelegate() {
            @Override
            public void onSnapshotReady(final Bitmap snapshot) {
                callback.onSnapshotReady(snapshot);
            }
        }, bitmap);
    }

    public void stopAnimation() {
        mMap.stopAnimation();
    }
}

/*
 * Wraps a single AmazonMap and exposes its public calls by forwarding each one unchanged through
 * get() to that map, so results, listeners and callbacks all go to the wrapped instance. The
 * package-private constructors either wrap a given AmazonMap or first build one around an
 * IMapDelegate. Only addWindsockLabel does more than forward: it casts the result of im() to
 * IMapDelegate, converts the options with PrimitivesInternal.create, and wraps the delegate's
 * return with Wrappers.create. The one map reference is the only state held here, so no call order
 * is required by this class.
 */
package com.amazon.geo.mapsv2;

import android.graphics.Bitmap;
import android.location.Location;

import com.amazon.geo.mapsv2.internal.IMapDelegate;
import com.amazon.geo.mapsv2.model.CameraPosition;
import com.amazon.geo.mapsv2.model.Circle;
import com.amazon.geo.mapsv2.model.CircleOptions;
import com.amazon.geo.mapsv2.model.GroundOverlay;
import com.amazon.geo.mapsv2.model.GroundOverlayOptions;
import com.amazon.geo.mapsv2.model.IndoorBuilding;
import com.amazon.geo.mapsv2.model.Marker;
import com.amazon.geo.mapsv2.model.MarkerOptions;
import com.amazon.geo.mapsv2.model.Polygon;
import com.amazon.geo.mapsv2.model.PolygonOptions;
import com.amazon.geo.mapsv2.model.Polyline;
import com.amazon.geo.mapsv2.model.PolylineOptions;
import com.amazon.geo.mapsv2.model.TileOverlay;
import com.amazon.geo.mapsv2.model.TileOverlayOptions;
import com.amazon.geo.mapsv2.model.WindsockLabel;
import com.amazon.geo.mapsv2.model.WindsockLabelOptions;
import com.amazon.geo.mapsv2.model.pvt.PrimitivesInternal;
import com.amazon.geo.mapsv2.pvt.Wrappers;

/**
 * Most methods are final, so a subclass can change only get(), setOnMapLoadedCallback and
 * addWindsockLabel.
 */
public class AmazonMapInternal {
    /**
     * Assigned once in a constructor and never reassigned, so a wrapper forwards to the same map
     * for its whole life.
     */
    private final AmazonMap mMap;

    /**
     * Every forwarding method calls this instead of reading mMap directly, so a subclass that
     * overrides get() redirects all of them at once.
     */
    public AmazonMap get() {
            return mMap;
        }

    AmazonMapInternal(IMapDelegate mapControl) {
            // Builds a fresh AmazonMap around the delegate, so two wrappers made from one delegate
            // hold two distinct AmazonMap objects.
            this(new AmazonMap(mapControl));
        }

    AmazonMapInternal(AmazonMap map) {
            // No null check: a null map is stored as is, and the first forwarded call then fails
            // with NullPointerException.
            mMap = map;
        }

    /**
     * See {@link AmazonMap#addCircle(CircleOptions)}
     */
    public final Circle addCircle(CircleOptions options) {
            // Returns the Circle produced by AmazonMap as is; this wrapper neither checks the
            // options nor keeps a reference to the result.
            return get().addCircle(options);
        }

    /**
     * See {@link AmazonMap#addGroundOverlay(GroundOverlayOptions)}
     */
    public final GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
            // Options, including null, reach AmazonMap untouched; any validation or exception
            // comes from there.
            return get().addGroundOverlay(options);
        }

    /**
     * See {@link AmazonMap#addMarker(MarkerOptions)}
     */
    public final Marker addMarker(MarkerOptions options) {
            // This wrapper records no added markers; the returned Marker comes straight from
            // AmazonMap.
            return get().addMarker(options);
        }

    /**
     * See {@link AmazonMap#addPolygon(PolygonOptions)}
     */
    public final Polygon addPolygon(PolygonOptions options) {
            // Same pass-through as the other add methods: one call on get(), result returned
            // without wrapping.
            return get().addPolygon(options);
        }

    /**
     * See {@link AmazonMap#addPolyline(PolylineOptions)}
     */
    public final Polyline addPolyline(PolylineOptions options) {
            // The result is not cast or wrapped here, unlike addWindsockLabel below, because
            // get().addPolyline already has a Polyline-compatible return type.
            return get().addPolyline(options);
        }

    /**
     * See {@link AmazonMap#addTileOverlay(TileOverlayOptions)}
     */
    public final TileOverlay addTileOverlay(TileOverlayOptions options) {
            // Returns AmazonMap's TileOverlay directly; no tile work happens in this class.
            return get().addTileOverlay(options);
        }

    /**
     * See {@link AmazonMap#animateCamera(CameraUpdate, int, AmazonMap.CancelableCallback)}
     */
    public final void animateCamera(CameraUpdate update, int durationMs, AmazonMap.CancelableCallback callback) {
            get().animateCamera(update, durationMs, callback);
        }

    /**
     * See {@link AmazonMap#animateCamera(CameraUpdate, AmazonMap.CancelableCallback)}
     */
    public final void animateCamera(CameraUpdate update, AmazonMap.CancelableCallback callback) {
            get().animateCamera(update, callback);
        }

    /**
     * See {@link AmazonMap#animateCamera(CameraUpdate)}
     */
    public final void animateCamera(CameraUpdate update) {
            get().animateCamera(update);
        }

    /**
     * See {@link AmazonMap#clear()}
     */
    public final void clear() {
            get().clear();
        }

    /**
     * See {@link AmazonMap#getCameraPosition()}
     */
    public final CameraPosition getCameraPosition() {
            // Each call asks the wrapped map again; no camera state is cached in this wrapper.
            return get().getCameraPosition();
        }

    /**
     * See {@link AmazonMap#getFocusedBuilding()}
     */
    public final IndoorBuilding getFocusedBuilding() {
            // Returns whatever AmazonMap returns, including null; no default building is
            // substituted here.
            return get().getFocusedBuilding();
        }

    /**
     * See {@link AmazonMap#getMapType()}
     */
    public final int getMapType() {
            // The int is passed back without mapping to constants; setMapType likewise passes its
            // argument through unchecked.
            return get().getMapType();
        }

    /**
     * See {@link AmazonMap#getMaxZoomLevel()}
     */
    public final float getMaxZoomLevel() {
            // Zoom bounds come from AmazonMap on each call and are not clamped or combined with
            // the camera here.
            return get().getMaxZoomLevel();
        }

    /**
     * See {@link AmazonMap#getMinZoomLevel()}
     */
    public final float getMinZoomLevel() {
            // Like getMaxZoomLevel, read fresh from the wrapped map on each call.
            return get().getMinZoomLevel();
        }

    /**
     * See {@link AmazonMap#getMyLocation()}
     */
    @Deprecated
    public final Location getMyLocation() {
            // Marked @Deprecated like setOnMyLocationChangeListener, so callers compiling against
            // it get a deprecation warning.
            return get().getMyLocation();
        }

    /**
     * See {@link AmazonMap#getProjection()}
     */
    public final Projection getProjection() {
            // Returns AmazonMap's Projection object; conversions made through it are done there,
            // not in this class.
            return get().getProjection();
        }

    /**
     * See {@link AmazonMap#getUiSettings()}
     */
    public final UiSettings getUiSettings() {
            // Settings changes go to the UiSettings object AmazonMap hands back; this wrapper
            // keeps no settings of its own.
            return get().getUiSettings();
        }

    /**
     * See {@link AmazonMap#isBuildingsEnabled()}
     */
    public final boolean isBuildingsEnabled() {
            // Reads the flag from AmazonMap; setBuildingsEnabled writes it through the same
            // forwarding path.
            return get().isBuildingsEnabled();
        }

    /**
     * See {@link AmazonMap#isIndoorEnabled()}
     */
    public final boolean isIndoorEnabled() {
            // Read side of setIndoorEnabled below, which unlike the other setters returns a
            // boolean from AmazonMap.
            return get().isIndoorEnabled();
        }

    /**
     * See {@link AmazonMap#isMyLocationEnabled()}
     */
    public final boolean isMyLocationEnabled() {
            // Returns AmazonMap's flag; no location permission is requested or checked in this
            // wrapper.
            return get().isMyLocationEnabled();
        }

    /**
     * See {@link AmazonMap#isTrafficEnabled()}
     */
    public final boolean isTrafficEnabled() {
            // The traffic flag is read, not stored, here; each call goes to the wrapped map.
            return get().isTrafficEnabled();
        }

    /**
     * See {@link AmazonMap#moveCamera(CameraUpdate)}
     */
    public final void moveCamera(CameraUpdate update) {
            get().moveCamera(update);
        }

    /**
     * See {@link AmazonMap#setBuildingsEnabled(boolean)}
     */
    public final void setBuildingsEnabled(boolean enabled) {
            get().setBuildingsEnabled(enabled);
        }

    /**
     * See {@link AmazonMap#setIndoorEnabled(boolean)}
     */
    public final boolean setIndoorEnabled(boolean enabled) {
            // The only setter here with a return value; the boolean is whatever
            // AmazonMap.setIndoorEnabled reports, passed back unchanged.
            return get().setIndoorEnabled(enabled);
        }

    /**
     * See {@link AmazonMap#setInfoWindowAdapter(AmazonMap.InfoWindowAdapter)}
     */
    public final void setInfoWindowAdapter(AmazonMap.InfoWindowAdapter adapter) {
            get().setInfoWindowAdapter(adapter);
        }

    /**
     * See {@link AmazonMap#setLocationSource(LocationSource)}
     */
    public final void setLocationSource(LocationSource source) {
            get().setLocationSource(source);
        }

    /**
     * See {@link AmazonMap#setMapType(int)}
     */
    public final void setMapType(int type) {
            get().setMapType(type);
        }

    /**
     * See {@link AmazonMap#setMyLocationEnabled(boolean)}
     */
    public final void setMyLocationEnabled(boolean enabled) {
            get().setMyLocationEnabled(enabled);
        }

    /**
     * See {@link AmazonMap#setOnCameraChangeListener(AmazonMap.OnCameraChangeListener)}
     */
    public final void setOnCameraChangeListener(AmazonMap.OnCameraChangeListener listener) {
            get().setOnCameraChangeListener(listener);
        }

    /**
     * See {@link AmazonMap#setOnIndoorStateChangeListener(AmazonMap.OnIndoorStateChangeListener)}
     */
    public final void setOnIndoorStateChangeListener(AmazonMap.OnIndoorStateChangeListener listener) {
            get().setOnIndoorStateChangeListener(listener);
        }

    /**
     * See {@link AmazonMap#setOnInfoWindowClickListener(AmazonMap.OnInfoWindowClickListener)}
     */
    public final void setOnInfoWindowClickListener(AmazonMap.OnInfoWindowClickListener listener) {
            get().setOnInfoWindowClickListener(listener);
        }

    /**
     * See {@link AmazonMap#setOnMapClickListener(AmazonMap.OnMapClickListener)}
     */
    public final void setOnMapClickListener(AmazonMap.OnMapClickListener listener) {
            get().setOnMapClickListener(listener);
        }

    /**
     * See {@link AmazonMap#setOnMapLoadedCallback(AmazonMap.OnMapLoadedCallback)}
     */
    public void setOnMapLoadedCallback(AmazonMap.OnMapLoadedCallback callback) {
            get().setOnMapLoadedCallback(callback);
        }

    /**
     * See {@link AmazonMap#setOnMapLongClickListener(AmazonMap.OnMapLongClickListener)}
     */
    public final void setOnMapLongClickListener(AmazonMap.OnMapLongClickListener listener) {
            get().setOnMapLongClickListener(listener);
        }

    /**
     * See {@link AmazonMap#setOnMarkerClickListener(AmazonMap.OnMarkerClickListener)}
     */
    public final void setOnMarkerClickListener(AmazonMap.OnMarkerClickListener listener) {
            get().setOnMarkerClickListener(listener);
        }

    /**
     * See {@link AmazonMap#setOnMarkerDragListener(AmazonMap.OnMarkerDragListener)}
     */
    public final void setOnMarkerDragListener(AmazonMap.OnMarkerDragListener listener) {
            get().setOnMarkerDragListener(listener);
        }

    /**
     * See {@link AmazonMap#setOnMyLocationButtonClickListener(AmazonMap.OnMyLocationButtonClickListener)}
     */
    public final void setOnMyLocationButtonClickListener(AmazonMap.OnMyLocationButtonClickListener listener) {
            get().setOnMyLocationButtonClickListener(listener);
        }

    /**
     * See {@link AmazonMap#setOnMyLocationChangeListener(AmazonMap.OnMyLocationChangeListener)}
     */
    @Deprecated
    public final void setOnMyLocationChangeListener(AmazonMap.OnMyLocationChangeListener listener) {
            get().setOnMyLocationChangeListener(listener);
        }

    /**
     * See {@link AmazonMap#setPadding(int, int, int, int)}
     */
    public final void setPadding(int left, int top, int right, int bottom) {
            get().setPadding(left, top, right, bottom);
        }

    /**
     * See {@link AmazonMap#setTrafficEnabled(boolean)}
     */
    public final void setTrafficEnabled(boolean enabled) {
            get().setTrafficEnabled(enabled);
        }

    /**
     * See {@link AmazonMap#snapshot(AmazonMap.SnapshotReadyCallback, Bitmap)}
     */
    public final void snapshot(AmazonMap.SnapshotReadyCallback callback, Bitmap bitmap) {
            get().snapshot(callback, bitmap);
        }

    /**
     * See {@link AmazonMap#snapshot(AmazonMap.SnapshotReadyCallback)}
     */
    public final void snapshot(AmazonMap.SnapshotReadyCallback callback) {
            get().snapshot(callback);
        }

    /**
     * See {@link AmazonMap#stopAnimation()}
     */
    public final void stopAnimation() {
            get().stopAnimation();
        }

    /**
     * Not final, and unlike the rest it bypasses AmazonMap's public methods and calls the delegate
     * directly.
     */
    public WindsockLabel addWindsockLabel(WindsockLabelOptions options) {
            // Casts the object returned by im(); if it is not an IMapDelegate this throws
            // ClassCastException before any label is created.
            IMapDelegate map = (IMapDelegate) get().im();
            // Options are converted by PrimitivesInternal.create before the delegate call, and the
            // delegate's result is passed with WINDSOCK_LABEL_CREATOR to Wrappers.create, whose
            // result is then cast to WindsockLabel.
            return (WindsockLabel) Wrappers.create(map.addWindsockLabel(PrimitivesInternal.create(options)),
                    WrapperCreatorsInternal.WINDSOCK_LABEL_CREATOR);
        }

}

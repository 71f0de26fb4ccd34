/*
 * Supplies one stateless creator for each public map type, eight in all: the map, its UI settings,
 * markers, circles, polygons, polylines, ground overlays and tile overlays. Each creator turns an
 * engine delegate into the matching API object by calling that type's constructor. Callers pass a
 * creator to Wrappers.create together with a delegate, as MapView.getMapAsync does with
 * AMAZON_MAP_CREATOR, so the choice of wrapper type is made here rather than at each call site. No
 * creator keeps anything between calls, and each newWrapper call builds a fresh object.
 */
package com.amazon.geo.mapsv2;

import com.amazon.geo.mapsv2.internal.IMapDelegate;
import com.amazon.geo.mapsv2.internal.IUiSettingsDelegate;
import com.amazon.geo.mapsv2.model.Circle;
import com.amazon.geo.mapsv2.model.GroundOverlay;
import com.amazon.geo.mapsv2.model.Marker;
import com.amazon.geo.mapsv2.model.Polygon;
import com.amazon.geo.mapsv2.model.Polyline;
import com.amazon.geo.mapsv2.model.TileOverlay;
import com.amazon.geo.mapsv2.model.internal.ICircleDelegate;
import com.amazon.geo.mapsv2.model.internal.IGroundOverlayDelegate;
import com.amazon.geo.mapsv2.model.internal.IMarkerDelegate;
import com.amazon.geo.mapsv2.model.internal.IPolygonDelegate;
import com.amazon.geo.mapsv2.model.internal.IPolylineDelegate;
import com.amazon.geo.mapsv2.model.internal.ITileOverlayDelegate;
import com.amazon.geo.mapsv2.pvt.Wrappers;

/**
 * {@link Wrappers.WrapperCreator} implementations which create API wrapper objects around
 * delegate objects.
 */
final class WrapperCreators {

    /**
     * Private and empty so the holder class is never instantiated; only its static fields are
     * used.
     */
    private WrapperCreators() {
    }

    /**
     * Used by MapView.getMapAsync to turn the IMapDelegate handed to the ready callback into the
     * AmazonMap that is passed on to OnMapReadyCallback.
     */
    static final Wrappers.WrapperCreator<AmazonMap, IMapDelegate> AMAZON_MAP_CREATOR =
            new Wrappers.WrapperCreator<AmazonMap, IMapDelegate>() {
                @Override
                public AmazonMap newWrapper(final IMapDelegate delegate) {
                    return new AmazonMap(delegate);
                }
            };

    static final Wrappers.WrapperCreator<UiSettings, IUiSettingsDelegate> UI_SETTINGS_CREATOR =
            new Wrappers.WrapperCreator<UiSettings, IUiSettingsDelegate>() {
                @Override
                public UiSettings newWrapper(final IUiSettingsDelegate delegate) {
                    // The UiSettings constructor calls setWrapper on the delegate, so building the
                    // object here also records it on that delegate.
                    return new UiSettings(delegate);
                }
            };

    /**
     * The creators from here on have the same shape for the map's shapes and overlays; each passes
     * its delegate through unchanged to the wrapper's constructor.
     */
    static final Wrappers.WrapperCreator<Marker, IMarkerDelegate> MARKER_CREATOR =
            new Wrappers.WrapperCreator<Marker, IMarkerDelegate>() {
                @Override
                public Marker newWrapper(final IMarkerDelegate delegate) {
                    return new Marker(delegate);
                }
            };

    static final Wrappers.WrapperCreator<Circle, ICircleDelegate> CIRCLE_CREATOR =
            new Wrappers.WrapperCreator<Circle, ICircleDelegate>() {
                @Override
                public Circle newWrapper(final ICircleDelegate delegate) {
                    return new Circle(delegate);
                }
            };

    static final Wrappers.WrapperCreator<Polygon, IPolygonDelegate> POLYGON_CREATOR =
            new Wrappers.WrapperCreator<Polygon, IPolygonDelegate>() {
                @Override
                public Polygon newWrapper(final IPolygonDelegate delegate) {
                    return new Polygon(delegate);
                }
            };

    static final Wrappers.WrapperCreator<Polyline, IPolylineDelegate> POLYLINE_CREATOR =
            new Wrappers.WrapperCreator<Polyline, IPolylineDelegate>() {
                @Override
                public Polyline newWrapper(final IPolylineDelegate delegate) {
                    return new Polyline(delegate);
                }
            };

    static final Wrappers.WrapperCreator<GroundOverlay, IGroundOverlayDelegate> GROUND_OVERLAY_CREATOR =
            new Wrappers.WrapperCreator<GroundOverlay, IGroundOverlayDelegate>() {
                @Override
                public GroundOverlay newWrapper(final IGroundOverlayDelegate delegate) {
                    return new GroundOverlay(delegate);
                }
            };

    static final Wrappers.WrapperCreator<TileOverlay, ITileOverlayDelegate> TILE_OVERLAY_CREATOR =
            new Wrappers.WrapperCreator<TileOverlay, ITileOverlayDelegate>() {
                @Override
                public TileOverlay newWrapper(final ITileOverlayDelegate delegate) {
                    return new TileOverlay(delegate);
                }
            };
}

/*
 * Converts in both directions between the public model classes and the interface-typed primitives
 * the engine works with, and supplies FACTORY so the engine can build those primitives itself.
 * Value types go out wrapped in small ValuePrimitive subclasses and come back as public objects
 * rebuilt from the interface getters, so a primitive from any implementation converts. Options go
 * out as anonymous views. Nested values such as positions, icons, point lists and tile providers
 * are converted once when the view is made, while numbers, flags and strings are read from the
 * options on each call. Tile providers are wrapped according to their most specific kind.
 */
package com.amazon.geo.mapsv2.model.pvt;

import android.location.Location;

import com.amazon.geo.mapsv2.AmazonMapOptions;
import com.amazon.geo.mapsv2.LocationSource;
import com.amazon.geo.mapsv2.internal.ILocationSourcePrimitive;
import com.amazon.geo.mapsv2.internal.IMapOptionsPrimitive;
import com.amazon.geo.mapsv2.model.BitmapDescriptor;
import com.amazon.geo.mapsv2.model.BoundedTileReplacer;
import com.amazon.geo.mapsv2.model.CameraPosition;
import com.amazon.geo.mapsv2.model.CircleOptions;
import com.amazon.geo.mapsv2.model.CoverageGapTileReplacer;
import com.amazon.geo.mapsv2.model.GroundOverlayOptions;
import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.model.LatLngBounds;
import com.amazon.geo.mapsv2.model.MarkerOptions;
import com.amazon.geo.mapsv2.model.PolygonOptions;
import com.amazon.geo.mapsv2.model.PolylineOptions;
import com.amazon.geo.mapsv2.model.Tile;
import com.amazon.geo.mapsv2.model.TileOverlayOptions;
import com.amazon.geo.mapsv2.model.TileProvider;
import com.amazon.geo.mapsv2.model.TileReplacer;
import com.amazon.geo.mapsv2.model.UrlTileProvider;
import com.amazon.geo.mapsv2.model.UrlTileReplacer;
import com.amazon.geo.mapsv2.model.VisibleRegion;
import com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorDelegate;
import com.amazon.geo.mapsv2.model.internal.IBoundedTileReplacerPrimitive;
import com.amazon.geo.mapsv2.model.internal.ICameraPositionPrimitive;
import com.amazon.geo.mapsv2.model.internal.ICircleOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ICoverageGapTileReplacerPrimitive;
import com.amazon.geo.mapsv2.model.internal.IGroundOverlayOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngBoundsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;
import com.amazon.geo.mapsv2.model.internal.IMarkerOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.IPolygonOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.IPolylineOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.IPrimitivesFactory;
import com.amazon.geo.mapsv2.model.internal.ITileOverlayOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ITilePrimitive;
import com.amazon.geo.mapsv2.model.internal.ITileProviderPrimitive;
import com.amazon.geo.mapsv2.model.internal.ITileReplacerPrimitive;
import com.amazon.geo.mapsv2.model.internal.IUrlTileProviderPrimitive;
import com.amazon.geo.mapsv2.model.internal.IUrlTileReplacerPrimitive;
import com.amazon.geo.mapsv2.model.internal.IVisibleRegionPrimitive;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the public model objects and the primitives the engine takes and gives. A null
 * object converts to null. Lists given to the engine are new lists, which it may change.
 */
public final class Primitives {

    /**
     * Makes the engine's value objects; the maps initializer hands it to the engine.
     */
    public static final IPrimitivesFactory FACTORY = new IPrimitivesFactory() {
        @Override
        public ILatLngPrimitive createLatLng(final double latitude, final double longitude) {
            // Wraps a newly built LatLng, so the engine gets the same LatLngPrimitive type that
            // create(LatLng) hands out.
            return new LatLngPrimitive(new LatLng(latitude, longitude));
        }

        @Override
        public ILatLngBoundsPrimitive createLatLngBounds(final ILatLngPrimitive southwest,
                final ILatLngPrimitive northeast) {
            // Turns both engine corners into public LatLng values, builds the public bounds with
            // southwest first (the order its constructor takes), then wraps the result back into a
            // primitive. A null corner reaches the LatLngBounds constructor as null.
            return Primitives.create(new LatLngBounds(Primitives.create(southwest), Primitives.create(northeast)));
        }

        @Override
        public IVisibleRegionPrimitive createVisibleRegion(final ILatLngPrimitive nearLeft,
                final ILatLngPrimitive nearRight, final ILatLngPrimitive farLeft, final ILatLngPrimitive farRight,
                final ILatLngBoundsPrimitive latLngBounds) {
            // Converts each corner and the bounds to public objects, then wraps the resulting
            // VisibleRegion directly, since no create overload turns a VisibleRegion into a
            // primitive.
            return new VisibleRegionPrimitive(new VisibleRegion(Primitives.create(nearLeft),
                    Primitives.create(nearRight), Primitives.create(farLeft), Primitives.create(farRight),
                    Primitives.create(latLngBounds)));
        }

        @Override
        public ICameraPositionPrimitive createCameraPosition(final ILatLngPrimitive target, final float zoom,
                final float tilt, final float bearing) {
            // Only the target needs converting. Zoom, tilt and bearing are floats passed straight
            // through, so a call with zoom 12.5 gives a primitive whose getZoom returns 12.5.
            return Primitives.create(new CameraPosition(Primitives.create(target), zoom, tilt, bearing));
        }
    };

    /**
     * Private, so the class is used only through its static members and FACTORY.
     */
    private Primitives() {
    }

    /**
     * This overload and the next form a pair, and each value type has such a pair: public to
     * primitive by wrapping, primitive to public by rebuilding. Null gives null in both
     * directions.
     */
    public static ILatLngPrimitive create(final LatLng latLng) {
        return latLng == null ? null : new LatLngPrimitive(latLng);
    }

    /**
     * Builds a new LatLng from the two getters instead of unwrapping, so any ILatLngPrimitive
     * implementation is accepted, not only LatLngPrimitive.
     */
    public static LatLng create(final ILatLngPrimitive latLng) {
        return latLng == null ? null : new LatLng(latLng.getLatitude(), latLng.getLongitude());
    }

    public static ILatLngBoundsPrimitive create(final LatLngBounds bounds) {
        return bounds == null ? null : new LatLngBoundsPrimitive(bounds);
    }

    /**
     * Each corner goes through create(ILatLngPrimitive), so a null corner becomes a null LatLng.
     * The public constructor takes southwest before northeast.
     */
    public static LatLngBounds create(final ILatLngBoundsPrimitive bounds) {
        return bounds == null ? null
                : new LatLngBounds(create(bounds.getSouthwest()), create(bounds.getNortheast()));
    }

    /**
     * Wraps the camera; its target is converted only when getTarget is called.
     */
    public static ICameraPositionPrimitive create(final CameraPosition position) {
        return position == null ? null : new CameraPositionPrimitive(position);
    }

    /**
     * Rebuilds the camera from the converted target and the three float getters. A null target
     * stays null and is passed to the CameraPosition constructor as null.
     */
    public static CameraPosition create(final ICameraPositionPrimitive position) {
        return position == null ? null : new CameraPosition(create(position.getTarget()),
                position.getZoom(), position.getTilt(), position.getBearing());
    }

    /**
     * Rebuilds all four corners and the bounds through the matching create overloads; the bounds'
     * own corners are rebuilt in turn by create(ILatLngBoundsPrimitive).
     */
    public static VisibleRegion create(final IVisibleRegionPrimitive region) {
        return region == null ? null : new VisibleRegion(create(region.getNearLeft()), create(region.getNearRight()),
                create(region.getFarLeft()), create(region.getFarRight()), create(region.getLatLngBounds()));
    }

    /**
     * The list itself must not be null, because size() is called at once, but null elements become
     * null entries. The result keeps the same order and length and is sized up front; an empty
     * list gives an empty list.
     */
    public static List<ILatLngPrimitive> createPrimitives(final List<LatLng> latLngs) {
        final List<ILatLngPrimitive> primitives = new ArrayList<ILatLngPrimitive>(latLngs.size());
        for (LatLng latLng : latLngs) {
            primitives.add(create(latLng));
        }
        return primitives;
    }

    /**
     * Mirror of createPrimitives for lists coming back from the engine, with the same rules: the
     * list must not be null, null elements stay null, and order and length are kept.
     */
    public static List<LatLng> createLatLngs(final List<ILatLngPrimitive> primitives) {
        final List<LatLng> latLngs = new ArrayList<LatLng>(primitives.size());
        for (ILatLngPrimitive primitive : primitives) {
            latLngs.add(create(primitive));
        }
        return latLngs;
    }

    /**
     * Options views carry the descriptor's delegate rather than the public descriptor; a null
     * descriptor gives null.
     */
    public static IBitmapDescriptorDelegate unwrap(final BitmapDescriptor descriptor) {
        return descriptor == null ? null : descriptor.getDelegate();
    }

    /**
     * The options must not be null, since their icon is read at once. Icon and position are
     * converted here, once, so replacing them on the options later does not reach this view. Every
     * other getter reads the options on each call and returns whatever value they hold at that
     * moment.
     */
    public static IMarkerOptionsPrimitive create(final MarkerOptions options) {
        final IBitmapDescriptorDelegate icon = unwrap(options.getIcon());
        final ILatLngPrimitive position = create(options.getPosition());
        return new IMarkerOptionsPrimitive() {
            @Override public float getAlpha() { return options.getAlpha(); }
            @Override public float getAnchorU() { return options.getAnchorU(); }
            @Override public float getAnchorV() { return options.getAnchorV(); }
            @Override public float getInfoWindowAnchorU() { return options.getInfoWindowAnchorU(); }
            @Override public float getInfoWindowAnchorV() { return options.getInfoWindowAnchorV(); }
            @Override public float getRotation() { return options.getRotation(); }
            @Override public boolean isDraggable() { return options.isDraggable(); }
            @Override public boolean isFlat() { return options.isFlat(); }
            @Override public boolean isVisible() { return options.isVisible(); }
            @Override public IBitmapDescriptorDelegate getIcon() { return icon; }
            @Override public ILatLngPrimitive getPosition() { return position; }
            @Override public String getSnippet() { return options.getSnippet(); }
            @Override public String getTitle() { return options.getTitle(); }
        };
    }

    /**
     * Same pattern as markers: the options must not be null, and only the center is converted up
     * front. Radius, colors, width, z-index and visibility are read live.
     */
    public static ICircleOptionsPrimitive create(final CircleOptions options) {
        final ILatLngPrimitive center = create(options.getCenter());
        return new ICircleOptionsPrimitive() {
            @Override public ILatLngPrimitive getCenter() { return center; }
            @Override public int getFillColor() { return options.getFillColor(); }
            @Override public int getStrokeColor() { return options.getStrokeColor(); }
            @Override public double getRadius() { return options.getRadius(); }
            @Override public float getStrokeWidth() { return options.getStrokeWidth(); }
            @Override public float getZIndex() { return options.getZIndex(); }
            @Override public boolean isVisible() { return options.isVisible(); }
        };
    }

    /**
     * Converts the outline and every hole up front, so later edits to the options' lists do not
     * reach the view. Neither getPoints nor getHoles may return null, and hole order is kept. For
     * example, a square with one triangular hole gives points of size 4 and holes holding one list
     * of size 3.
     */
    public static IPolygonOptionsPrimitive create(final PolygonOptions options) {
        final List<ILatLngPrimitive> points = createPrimitives(options.getPoints());
        final List<List<ILatLngPrimitive>> holes = new ArrayList<List<ILatLngPrimitive>>();
        for (List<LatLng> hole : options.getHoles()) {
            holes.add(createPrimitives(hole));
        }
        return new IPolygonOptionsPrimitive() {
            @Override public List<List<ILatLngPrimitive>> getHoles() { return holes; }
            @Override public List<ILatLngPrimitive> getPoints() { return points; }
            @Override public int getFillColor() { return options.getFillColor(); }
            @Override public int getStrokeColor() { return options.getStrokeColor(); }
            @Override public float getStrokeWidth() { return options.getStrokeWidth(); }
            @Override public float getZIndex() { return options.getZIndex(); }
            @Override public boolean isGeodesic() { return options.isGeodesic(); }
            @Override public boolean isVisible() { return options.isVisible(); }
        };
    }

    /**
     * Same as polygons but without holes: the points are converted once into a new list, and
     * getPoints must not return null. The rest is read from the options on each call.
     */
    public static IPolylineOptionsPrimitive create(final PolylineOptions options) {
        final List<ILatLngPrimitive> points = createPrimitives(options.getPoints());
        return new IPolylineOptionsPrimitive() {
            @Override public List<ILatLngPrimitive> getPoints() { return points; }
            @Override public int getColor() { return options.getColor(); }
            @Override public float getWidth() { return options.getWidth(); }
            @Override public float getZIndex() { return options.getZIndex(); }
            @Override public boolean isGeodesic() { return options.isGeodesic(); }
            @Override public boolean isVisible() { return options.isVisible(); }
        };
    }

    /**
     * Image, bounds and location are each converted once, and a null bounds or location on the
     * options stays null in the view. The options themselves must not be null.
     */
    public static IGroundOverlayOptionsPrimitive create(final GroundOverlayOptions options) {
        final IBitmapDescriptorDelegate image = unwrap(options.getImage());
        final ILatLngBoundsPrimitive bounds = create(options.getBounds());
        final ILatLngPrimitive location = create(options.getLocation());
        return new IGroundOverlayOptionsPrimitive() {
            @Override public float getBearing() { return options.getBearing(); }
            @Override public ILatLngBoundsPrimitive getBounds() { return bounds; }
            @Override public float getHeight() { return options.getHeight(); }
            @Override public IBitmapDescriptorDelegate getImage() { return image; }
            @Override public ILatLngPrimitive getLocation() { return location; }
            @Override public float getTransparency() { return options.getTransparency(); }
            @Override public float getWidth() { return options.getWidth(); }
            @Override public float getZIndex() { return options.getZIndex(); }
            @Override public boolean isVisible() { return options.isVisible(); }
        };
    }

    /**
     * The provider is wrapped once through create(TileProvider), so every getTileProvider call
     * returns the same wrapper, and a null provider comes through as null.
     */
    public static ITileOverlayOptionsPrimitive create(final TileOverlayOptions options) {
        final ITileProviderPrimitive tileProvider = create(options.getTileProvider());
        return new ITileOverlayOptionsPrimitive() {
            @Override public ITileProviderPrimitive getTileProvider() { return tileProvider; }
            @Override public boolean getFadeIn() { return options.getFadeIn(); }
            @Override public float getZIndex() { return options.getZIndex(); }
            @Override public boolean isVisible() { return options.isVisible(); }
        };
    }

    /**
     * @return a primitive of the most specific kind the provider is, since the engine treats each
     *         kind of provider differently
     */
    public static ITileProviderPrimitive create(final TileProvider provider) {
        // The checks go from the most derived class upward. Each wrapper's constructor passes its
        // argument to the next wrapper's constructor, so a CoverageGapTileReplacer is also a
        // BoundedTileReplacer, which is a UrlTileReplacer, which is a UrlTileProvider. Testing
        // BoundedTileReplacer first would give a coverage-gap replacer a wrapper without
        // getVersion.
        if (provider instanceof CoverageGapTileReplacer) {
            return new CoverageGapTileReplacerPrimitive((CoverageGapTileReplacer) provider);
        } else if (provider instanceof BoundedTileReplacer) {
            return new BoundedTileReplacerPrimitive((BoundedTileReplacer) provider);
        } else if (provider instanceof UrlTileReplacer) {
            return new UrlTileReplacerPrimitive((UrlTileReplacer) provider);
        } else if (provider instanceof UrlTileProvider) {
            return new UrlTileProviderPrimitive((UrlTileProvider) provider);
        } else if (provider instanceof TileReplacer) {
            // Reached only by a TileReplacer that is not a UrlTileProvider; it gets plain getTile
            // behaviour plus the ITileReplacerPrimitive marker.
            return new TileReplacerPrimitive(provider);
        }
        // instanceof is false for null, so a null provider falls through every branch to here and
        // gives null. Any other provider gets the plain wrapper.
        return provider == null ? null : new TileProviderPrimitive(provider);
    }

    /**
     * Unlike the option conversions above, this one checks for null itself. Only the camera is
     * converted up front; every other getter returns the options' boxed value on each call.
     */
    public static IMapOptionsPrimitive create(final AmazonMapOptions options) {
        if (options == null) {
            return null;
        }
        final ICameraPositionPrimitive camera = create(options.getCamera());
        return new IMapOptionsPrimitive() {
            @Override public Boolean getCompassEnabled() { return options.getCompassEnabled(); }
            @Override public Boolean getRotateGesturesEnabled() { return options.getRotateGesturesEnabled(); }
            @Override public Boolean getScrollGesturesEnabled() { return options.getScrollGesturesEnabled(); }
            @Override public Boolean getTiltGesturesEnabled() { return options.getTiltGesturesEnabled(); }
            @Override public Boolean getZoomControlsEnabled() { return options.getZoomControlsEnabled(); }
            @Override public Boolean getZoomGesturesEnabled() { return options.getZoomGesturesEnabled(); }
            @Override public Boolean getMapToolbarEnabled() { return options.getMapToolbarEnabled(); }
            @Override public Boolean getLiteMode() { return options.getLiteMode(); }
            @Override public Boolean getAlignCompassTop() { return options.getAlignCompassTop(); }
            @Override public Boolean getAlignCompassBottom() { return options.getAlignCompassBottom(); }
            @Override public Boolean getAlignCompassLeft() { return options.getAlignCompassLeft(); }
            @Override public Boolean getAlignCompassRight() { return options.getAlignCompassRight(); }
            @Override public Integer getCompassDrawable() { return options.getCompassDrawable(); }
            @Override public Boolean getAlignLocatorTop() { return options.getAlignLocatorTop(); }
            @Override public Boolean getAlignLocatorBottom() { return options.getAlignLocatorBottom(); }
            @Override public Boolean getAlignLocatorLeft() { return options.getAlignLocatorLeft(); }
            @Override public Boolean getAlignLocatorRight() { return options.getAlignLocatorRight(); }
            @Override public Integer getLocatorDrawable() { return options.getLocatorDrawable(); }
            @Override public ICameraPositionPrimitive getCamera() { return camera; }
            @Override public Boolean getZOrderOnTop() { return options.getZOrderOnTop(); }
            @Override public Integer getMapType() { return options.getMapType(); }
            @Override public Boolean getUseViewLifecycleInFragment() { return options.getUseViewLifecycleInFragment(); }
            @Override public Boolean getRestrictCamera() { return options.getRestrictCamera(); }
            @Override public String getRestrictCameraBounds() { return options.getRestrictCameraBounds(); }
        };
    }

    /**
     * activate wraps the engine's listener in a public LocationSource listener that passes each
     * location straight on, so the public source never sees engine types. Each activate call makes
     * a new adapter, and deactivate is forwarded as it is.
     */
    public static ILocationSourcePrimitive create(final LocationSource source) {
        return source == null ? null : new ILocationSourcePrimitive() {
            @Override
            public void activate(final OnLocationChangedListener listener) {
                source.activate(new LocationSource.OnLocationChangedListener() {
                    @Override
                    public void onLocationChanged(final Location location) {
                        listener.onLocationChanged(location);
                    }
                });
            }

            @Override
            public void deactivate() {
                source.deactivate();
            }
        };
    }

    /**
     * Corners are not stored; each getter call rebuilds them as new LatLngPrimitive wrappers.
     */
    private static final class LatLngBoundsPrimitive extends ValuePrimitive<LatLngBounds>
            implements ILatLngBoundsPrimitive {
        LatLngBoundsPrimitive(final LatLngBounds bounds) {
            super(bounds);
        }

        @Override
        public ILatLngPrimitive getNortheast() {
            return create(mValue.northeast);
        }

        @Override
        public ILatLngPrimitive getSouthwest() {
            return create(mValue.southwest);
        }
    }

    /**
     * The floats come straight from the wrapped camera, while the target is wrapped anew on each
     * getTarget call.
     */
    private static final class CameraPositionPrimitive extends ValuePrimitive<CameraPosition>
            implements ICameraPositionPrimitive {
        CameraPositionPrimitive(final CameraPosition position) {
            super(position);
        }

        @Override
        public ILatLngPrimitive getTarget() {
            return create(mValue.target);
        }

        @Override
        public float getZoom() {
            return mValue.zoom;
        }

        @Override
        public float getTilt() {
            return mValue.tilt;
        }

        @Override
        public float getBearing() {
            return mValue.bearing;
        }
    }

    /**
     * Each getter wraps the matching field of the held region on demand. getLatLngBounds gives a
     * LatLngBoundsPrimitive, whose corners are in turn wrapped on demand.
     */
    private static final class VisibleRegionPrimitive extends ValuePrimitive<VisibleRegion>
            implements IVisibleRegionPrimitive {
        VisibleRegionPrimitive(final VisibleRegion region) {
            super(region);
        }

        @Override
        public ILatLngPrimitive getNearLeft() {
            return create(mValue.nearLeft);
        }

        @Override
        public ILatLngPrimitive getNearRight() {
            return create(mValue.nearRight);
        }

        @Override
        public ILatLngPrimitive getFarLeft() {
            return create(mValue.farLeft);
        }

        @Override
        public ILatLngPrimitive getFarRight() {
            return create(mValue.farRight);
        }

        @Override
        public ILatLngBoundsPrimitive getLatLngBounds() {
            return create(mValue.latLngBounds);
        }
    }

    /**
     * Base of the tile wrappers. mProvider holds the public provider, and subclasses cast it back
     * to their own kind; the casts hold because each subclass constructor accepts only that kind.
     */
    private static class TileProviderPrimitive implements ITileProviderPrimitive {
        final TileProvider mProvider;

        TileProviderPrimitive(final TileProvider provider) {
            mProvider = provider;
        }

        @Override
        public ITilePrimitive getTile(final int x, final int y, final int zoom) {
            // The public provider is asked on every call, with no caching here. A null tile stays
            // null; otherwise the bytes are fetched from the Tile each time getData is called.
            final Tile tile = mProvider.getTile(x, y, zoom);
            return tile == null ? null : new ITilePrimitive() {
                @Override
                public byte[] getData() {
                    return tile.getData();
                }
            };
        }
    }

    /**
     * Adds no behaviour; implementing ITileReplacerPrimitive is its whole purpose, so a type check
     * on the wrapper tells replacers from plain providers.
     */
    private static class TileReplacerPrimitive extends TileProviderPrimitive implements ITileReplacerPrimitive {
        TileReplacerPrimitive(final TileProvider provider) {
            super(provider);
        }
    }

    /**
     * Width, height and tile URL are read from the provider on each call; the casts hold because
     * the constructor accepts only a UrlTileProvider.
     */
    private static class UrlTileProviderPrimitive extends TileProviderPrimitive implements IUrlTileProviderPrimitive {
        UrlTileProviderPrimitive(final UrlTileProvider provider) {
            super(provider);
        }

        @Override
        public int getWidth() {
            return ((UrlTileProvider) mProvider).getWidth();
        }

        @Override
        public int getHeight() {
            return ((UrlTileProvider) mProvider).getHeight();
        }

        @Override
        public URL getTileUrl(final int x, final int y, final int zoom) {
            return ((UrlTileProvider) mProvider).getTileUrl(x, y, zoom);
        }
    }

    /**
     * Combines the URL getters inherited from UrlTileProviderPrimitive with the replacer marker,
     * so it meets IUrlTileReplacerPrimitive without new code.
     */
    private static class UrlTileReplacerPrimitive extends UrlTileProviderPrimitive
            implements IUrlTileReplacerPrimitive {
        UrlTileReplacerPrimitive(final UrlTileReplacer provider) {
            super(provider);
        }
    }

    /**
     * Reads the replacer's public fields latLngBounds, zoomCap and zoomFloor directly.
     */
    private static class BoundedTileReplacerPrimitive extends UrlTileReplacerPrimitive
            implements IBoundedTileReplacerPrimitive {
        BoundedTileReplacerPrimitive(final BoundedTileReplacer provider) {
            super(provider);
        }

        /**
         * Made on each call, so changes to the replacer's bounds list show through.
         */
        @Override
        public List<ILatLngBoundsPrimitive> getLatLngBounds() {
            // The field must not be null. An empty list gives an empty result, and order is kept,
            // so bounds [A, B] become primitives wrapping A and then B.
            final List<ILatLngBoundsPrimitive> bounds = new ArrayList<ILatLngBoundsPrimitive>();
            for (LatLngBounds b : ((BoundedTileReplacer) mProvider).latLngBounds) {
                bounds.add(create(b));
            }
            return bounds;
        }

        @Override
        public double getZoomCap() {
            // zoomCap is a double and zoomFloor an int, matching the interface; neither is checked
            // or clamped here.
            return ((BoundedTileReplacer) mProvider).zoomCap;
        }

        @Override
        public int getZoomFloor() {
            return ((BoundedTileReplacer) mProvider).zoomFloor;
        }
    }

    /**
     * Adds only the version string, read from the replacer's field on each call.
     */
    private static final class CoverageGapTileReplacerPrimitive extends BoundedTileReplacerPrimitive
            implements ICoverageGapTileReplacerPrimitive {
        CoverageGapTileReplacerPrimitive(final CoverageGapTileReplacer provider) {
            super(provider);
        }

        @Override
        public String getVersion() {
            return ((CoverageGapTileReplacer) mProvider).version;
        }
    }
}

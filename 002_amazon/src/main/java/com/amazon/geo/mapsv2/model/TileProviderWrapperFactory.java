/*
 * Picks a TileProviderWrapper implementation for a tile provider primitive and defines the wrapper
 * classes it can return. wrap tests the provider against the replacer interfaces only when the
 * QuirksManager reports replacers as available, checking the most specific interface first. If
 * none match, it falls back to a URL provider wrapper or the base wrapper. Every wrapper extends
 * BaseTileProviderWrapper, which supplies neutral defaults (false, 0, null) that subclasses
 * override by delegating to the provider. cameraInBounds in the base class reads the bounds and
 * zoom cap that only the bounded wrappers supply, so subclasses change its result without
 * overriding it.
 */
package com.amazon.geo.mapsv2.model;

import android.content.Context;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.renderer.MapCameraInterface;
import com.amazon.geo.client.renderer.MapCameraUtils;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.mapsv2.internal.annotations.MapsAPITarget;
import com.amazon.geo.mapsv2.model.internal.IBoundedTileReplacerPrimitive;
import com.amazon.geo.mapsv2.model.internal.ICoverageGapTileReplacerPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngBoundsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ITilePrimitive;
import com.amazon.geo.mapsv2.model.internal.ITileProviderPrimitive;
import com.amazon.geo.mapsv2.model.internal.ITileReplacerPrimitive;
import com.amazon.geo.mapsv2.model.internal.IUrlTileProviderPrimitive;
import com.amazon.geo.mapsv2.model.internal.IUrlTileReplacerPrimitive;
import com.amazon.geo.mapsv2.util.LatLngBoundsUtil;
import com.amazon.geo.mapsv2.util.QuirksManager;

import java.net.URL;
import java.util.List;

public final class TileProviderWrapperFactory {
    /**
     * Resolved once in the constructor; wrap consults it on every call to decide whether replacer
     * wrappers may be produced.
     */
    private final QuirksManager mQuirksManager;

    public TileProviderWrapperFactory(Context context) {
        mQuirksManager = Components.required(context, QuirksManager.class);
    }

    @MapsAPITarget("2.3")
    public TileProviderWrapper wrap(ITileProviderPrimitive provider, long tileProviderId) {
        // The branch order matters: the wrapper classes' generic bounds require a coverage-gap
        // replacer to also be a bounded replacer, and a bounded replacer to also be a URL
        // replacer, so testing a broader interface first would pick a less specific wrapper.
        if (mQuirksManager.isTileReplacerAvailable()) {
            if (provider instanceof ICoverageGapTileReplacerPrimitive) {
                return new OSMTileReplacerWrapper((ICoverageGapTileReplacerPrimitive)provider, tileProviderId);
            }
            if (provider instanceof IBoundedTileReplacerPrimitive) {
                return new BoundedTileReplacerWrapper<IBoundedTileReplacerPrimitive>((IBoundedTileReplacerPrimitive)provider, tileProviderId);
            }
            if (provider instanceof IUrlTileReplacerPrimitive) {
                return new UrlTileReplacerWrapper<IUrlTileReplacerPrimitive>((IUrlTileReplacerPrimitive)provider, tileProviderId);
            }
            if (provider instanceof ITileReplacerPrimitive) {
                return new TileReplacerWrapper((ITileReplacerPrimitive)provider, tileProviderId);
            }
        }

        // Reached when replacers are unavailable or no replacer interface matched; a URL replacer
        // then still gets a URL provider wrapper, because its type extends
        // IUrlTileProviderPrimitive, but isReplacer stays false.
        if (provider instanceof IUrlTileProviderPrimitive) {
            return new UrlTileProviderWrapper<IUrlTileProviderPrimitive>((IUrlTileProviderPrimitive)provider, tileProviderId);
        }

        // Any other provider, including a plain ITileReplacerPrimitive when replacers are
        // unavailable, gets only tile delegation plus default values.
        return new BaseTileProviderWrapper<ITileProviderPrimitive>(provider, tileProviderId);
    }
    
    /**
     * Holds the provider and its id and forwards getTile; every other property returns a neutral
     * default here, which subclasses replace with delegation to their narrower provider type.
     */
    private static class BaseTileProviderWrapper<T extends ITileProviderPrimitive> implements
            TileProviderWrapper {
        /**
         * Typed as T so subclasses can call methods of their narrower provider interface without
         * casting.
         */
        protected final T mProvider;
        private final long mId;

        BaseTileProviderWrapper(T provider, long id) {
            mProvider = provider;
            mId = id;
        }

        @Override
        public final T getProvider() {
            return mProvider;
        }

        @Override
        public final long getId() {
            return mId;
        }

        @Override
        public final ITilePrimitive getTile(int x, int y, int zoom) {
            return mProvider.getTile(x, y, zoom);
        }

        @Override
        public boolean isUrlTileProvider() {
            return false;
        }

        @Override
        public int getWidth() {
            return 0;
        }

        @Override
        public int getHeight() {
            return 0;
        }

        @Override
        public URL getTileUrl(int x, int y, int zoom) {
            return null;
        }

        @Override
        public List<ILatLngBoundsPrimitive> getLatLngBounds() {
            return null;
        }

        @Override
        public double getZoomCap() {
            return 0;
        }

        @Override
        public int getZoomFloor() {
            return 0;
        }

        @Override
        public String getVersion() {
            return null;
        }

        @Override
        public boolean isReplacer() {
            return false;
        }

        @Override
        public boolean isOSM() {
            return false;
        }

        /**
         * Final, but built on the overridable getLatLngBounds, so it is true only for wrappers
         * whose provider returns a non-null list.
         */
        @Override
        public final boolean isBounded() {
            return getLatLngBounds() != null;
        }

        /**
         * The camera counts as in bounds when its zoom level exceeds zoomCap - 1 and its position,
         * converted from world 3857 coordinates to latitude and longitude, lies inside at least
         * one bounds entry; a non-null but empty list gives false.
         */
        @Override
        public boolean cameraInBounds(MapCameraInterface camera, MapProjector mapProjector) {
            final List<ILatLngBoundsPrimitive> bounds = getLatLngBounds();
            if (bounds != null) {
                double zoomCap = getZoomCap();
                Vector3d cameraPos = camera.getPosition();
                final float cameraZoom = MapCameraUtils.convertZToZoomLevel(cameraPos.z);
                // For example, with a zoom cap of 15 a camera at zoom 14.5 is checked against the
                // bounds, while one at zoom 14 skips the loop and returns false.
                if (cameraZoom > (zoomCap - 1)) {
                    for (ILatLngBoundsPrimitive b : bounds) {
                        if (LatLngBoundsUtil.includes(b, mapProjector.world3857ToLatLong(cameraPos.x, cameraPos.y))) {
                            return true;
                        }
                    }
                }
                return false;
            } else {
                return true;    // unbounded tiles are always applicable
            }
        }
    }

    /**
     * Leaf wrapper for coverage-gap replacers: adds the OSM flag and the provider's version to
     * everything the bounded replacer wrapper supplies.
     */
    private static class OSMTileReplacerWrapper extends
            BoundedTileReplacerWrapper<ICoverageGapTileReplacerPrimitive> {
        public OSMTileReplacerWrapper(ICoverageGapTileReplacerPrimitive provider, long id) {
            super(provider, id);
        }

        @Override
        public final boolean isOSM() {
            return true;
        }

        @Override
        public final String getVersion() {
            return mProvider.getVersion();
        }
    }

    /**
     * Adds bounds, zoom cap and zoom floor from the provider, which enables the bounds test in
     * cameraInBounds and makes isBounded follow the provider's list.
     */
    private static class BoundedTileReplacerWrapper<T extends IBoundedTileReplacerPrimitive> extends
            UrlTileReplacerWrapper<T> {
        public BoundedTileReplacerWrapper(T provider, long id) {
            super(provider, id);
        }

        @Override
        public final List<ILatLngBoundsPrimitive> getLatLngBounds() {
            return mProvider.getLatLngBounds();
        }

        @Override
        public final double getZoomCap() {
            return mProvider.getZoomCap();
        }

        @Override
        public final int getZoomFloor() {
            return mProvider.getZoomFloor();
        }
    }

    /**
     * Marks a URL-based provider as a replacer; isUrlTileProvider is already true in the parent
     * and is restated here.
     */
    private static class UrlTileReplacerWrapper<T extends IUrlTileReplacerPrimitive> extends
            UrlTileProviderWrapper<T> {
        public UrlTileReplacerWrapper(T provider, long id) {
            super(provider, id);
        }

        @Override
        public final boolean isReplacer() {
            return true;
        }

        @Override
        public boolean isUrlTileProvider() {
            return true;
        }
    }

    /**
     * Replacer without URL support: keeps the base defaults for size, URL and bounds and only
     * reports itself as a replacer.
     */
    private static class TileReplacerWrapper extends
            BaseTileProviderWrapper<ITileReplacerPrimitive> {
        public TileReplacerWrapper(ITileReplacerPrimitive provider, long id) {
            super(provider, id);
        }

        @Override
        public final boolean isReplacer() {
            return true;
        }
    }

    /**
     * Delegates tile size and per-tile URL to the provider; these are final here, so no subclass
     * can change them.
     */
    private static class UrlTileProviderWrapper<T extends IUrlTileProviderPrimitive> extends
            BaseTileProviderWrapper<T> {
        public UrlTileProviderWrapper(T provider, long id) {
            super(provider, id);
        }

        @Override
        public boolean isUrlTileProvider() {
            return true;
        }

        @Override
        public final int getWidth() {
            return mProvider.getWidth();
        }

        @Override
        public final int getHeight() {
            return mProvider.getHeight();
        }

        @Override
        public final URL getTileUrl(int x, int y, int zoom) {
            return mProvider.getTileUrl(x, y, zoom);
        }
    }
}

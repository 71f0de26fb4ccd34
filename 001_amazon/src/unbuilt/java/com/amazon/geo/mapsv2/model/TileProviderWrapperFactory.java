/*
 * Chooses a TileProviderWrapper for a tile provider primitive based on the primitive's runtime
 * interfaces and on whether the QuirksManager reports tile replacers as available. Every wrapper
 * extends BaseTileProviderWrapper, which forwards getTile and returns neutral defaults (false, 0,
 * null) for the type-specific accessors. Subclasses override only what their primitive supports,
 * forming a chain from URL provider to URL replacer to bounded replacer to coverage-gap replacer.
 * Callers can then query the flags and accessors uniformly, and cameraInBounds combines the bounds
 * and zoom cap to decide whether the camera falls within the provider's coverage.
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

/**
 * Factory to "Wrap" instances of {@link ITileProviderPrimitive}.
 *
 */
public final class TileProviderWrapperFactory {
    /**
     * Obtained once per factory, so the replacer-availability check is made against the same
     * instance on every wrap call.
     */
    private final QuirksManager mQuirksManager;

    /**
     * @param context An android context, used to obtain an instance of
     *            {@link QuirksManager}.
     */
    public TileProviderWrapperFactory(final Context context) {
        mQuirksManager = Components.required(context, QuirksManager.class);
    }

    /**
     * Gets a {@link TileProviderWrapper} for a given {@link ITileProviderPrimitive}
     * and id.
     *
     * @param providerPrimitive to wrap.
     * @param id for the provider.
     * @return new instance of {@link TileProviderWrapper}.
     */
    @MapsAPITarget("2.3")
    public TileProviderWrapper wrap(final ITileProviderPrimitive providerPrimitive, final long id) {
        // When replacers are unavailable, every primitive skips this block and falls through to
        // the provider checks below. It is then wrapped as a plain or URL provider whose
        // isReplacer returns false.
        if (mQuirksManager.isTileReplacerAvailable()) {
            // Checks run from the most specialised wrapper to the least; if a primitive implements
            // several of these interfaces, the first match wins. Reordering them would lose the
            // bounds or version accessors.
            if (providerPrimitive instanceof ICoverageGapTileReplacerPrimitive) {
                return new OSMTileReplacerWrapper((ICoverageGapTileReplacerPrimitive)providerPrimitive, id);
            } else if (providerPrimitive instanceof IBoundedTileReplacerPrimitive) {
                return new BoundedTileReplacerWrapper<>((IBoundedTileReplacerPrimitive)providerPrimitive, id);
            } else if (providerPrimitive instanceof IUrlTileReplacerPrimitive) {
                return new UrlTileReplacerWrapper<>((IUrlTileReplacerPrimitive)providerPrimitive, id);
            } else if (providerPrimitive instanceof ITileReplacerPrimitive) {
                return new TileReplacerWrapper((ITileReplacerPrimitive)providerPrimitive, id);
            }
        }
        // Also reached by replacer primitives when replacers are unavailable, or when none of the
        // replacer interfaces matched.
        if (providerPrimitive instanceof IUrlTileProviderPrimitive) {
            return new UrlTileProviderWrapper<>((IUrlTileProviderPrimitive)providerPrimitive, id);
        }
        // Fallback for any other primitive: only getTile, getId and getProvider give real values,
        // and cameraInBounds always returns true because there are no bounds.
        return new BaseTileProviderWrapper<>(providerPrimitive, id);
    }

    /**
     * Wrapper for {@link ITileReplacerPrimitive}
     *
     */
    private static class TileReplacerWrapper extends BaseTileProviderWrapper<ITileReplacerPrimitive> {

        /**
         * @param provider to wrap.
         * @param id for the {@link ITileProviderPrimitive}.
         */
        public TileReplacerWrapper(final ITileReplacerPrimitive provider, final long id) {
            super(provider, id);
        }

        /**
         * Final, so no subclass can make a replacer report itself as a plain provider.
         */
        @Override
        public final boolean isReplacer() {
            return true;
        }
    }

    /**
     * Specialized wrapper for {@link IUrlTileReplacerPrimitive}.
     *
     * @param <T> sub type of {@link IUrlTileReplacerPrimitive}.
     */
    private static class UrlTileReplacerWrapper<T extends IUrlTileReplacerPrimitive> extends
            UrlTileProviderWrapper<T> {

        /**
         * @param provider to wrap.
         * @param id for the {@link ITileProviderPrimitive}.
         */
        public UrlTileReplacerWrapper(final T provider, final long id) {
            super(provider, id);
        }

        @Override
        public boolean isUrlTileProvider() {
            return true;
        }

        @Override
        public final boolean isReplacer() {
            return true;
        }
    }

    /**
     * Specialized TileReplacer Wrapper for {@link IBoundedTileReplacerPrimitive}.
     *
     * @param <T> sub type of {@link IBoundedTileReplacerPrimitive}.
     */
    private static class BoundedTileReplacerWrapper<T extends IBoundedTileReplacerPrimitive>
        extends UrlTileReplacerWrapper<T> {

        public BoundedTileReplacerWrapper(final T provider, final long id) {
            super(provider, id);
        }

        /**
         * The cap feeds cameraInBounds, which needs a zoom level above cap minus one before it
         * tests the bounds.
         */
        @Override
        public final double getZoomCap() {
            return mProvider.getZoomCap();
        }

        @Override
        public final int getZoomFloor() {
            return mProvider.getZoomFloor();
        }

        /**
         * A non-null list makes isBounded true and turns on the position test in cameraInBounds.
         * If the provider returns null, the wrapper behaves as unbounded.
         */
        @Override
        public final List<ILatLngBoundsPrimitive> getLatLngBounds() {
            return mProvider.getLatLngBounds();
        }
    }

    /**
     * Specialized {@link BoundedTileReplacerWrapper} for {@link ICoverageGapTileReplacerPrimitive}
     */
    private static class OSMTileReplacerWrapper
        extends BoundedTileReplacerWrapper<ICoverageGapTileReplacerPrimitive> {

        public OSMTileReplacerWrapper(final ICoverageGapTileReplacerPrimitive provider, final long id) {
            super(provider, id);
        }

        /**
         * Only this coverage-gap wrapper exposes a version; all other wrappers return null.
         */
        @Override
        public final String getVersion() {
            return mProvider.getVersion();
        }

        @Override
        public final boolean isOSM() {
            return true;
        }
    }

    /**
     * Wrapper for {@link IUrlTileProviderPrimitive}.
     *
     * @param <T> sub type of {@link IUrlTileProviderPrimitive}.
     */
    private static class UrlTileProviderWrapper<T extends IUrlTileProviderPrimitive> extends
            BaseTileProviderWrapper<T> {

        /**
         * @param provider to wrap.
         * @param id for the {@link ITileProviderPrimitive}.
         */
        public UrlTileProviderWrapper(final T provider, final long id) {
            super(provider, id);
        }

        @Override
        public boolean isUrlTileProvider() {
            return true;
        }

        /**
         * Width and height come from the URL primitive; non-URL wrappers report 0 for both.
         */
        @Override
        public final int getWidth() {
            return mProvider.getWidth();
        }

        @Override
        public final int getHeight() {
            return mProvider.getHeight();
        }

        @Override
        public final URL getTileUrl(final int xTile, final int yTile, final int zoom) {
            return mProvider.getTileUrl(xTile, yTile, zoom);
        }
    }

    /**
     * Base implementation returning default values for the accessors that
     * depend on the provider type, and convenience methods.
     *
     * @param <T> Sub type of {@link ITileProviderPrimitive}
     */
    private static class BaseTileProviderWrapper<T extends ITileProviderPrimitive>
            implements TileProviderWrapper {
        /**
         * Typed as T and protected so subclasses can call their primitive's type-specific methods
         * without casting.
         */
        protected final T mProvider;
        private final long mId;

        /**
         * @param provider to wrap.
         * @param id for the {@link ITileProviderPrimitive}.
         */
        BaseTileProviderWrapper(final T provider, final long id) {
            mProvider = provider;
            mId = id;
        }

        /**
         * Final, so tile fetching is a straight pass-through in every wrapper.
         */
        @Override
        public final ITilePrimitive getTile(final int x, final int y, final int zoom) {
            return mProvider.getTile(x, y, zoom);
        }

        /**
         * @return false.
         */
        @Override
        public boolean isUrlTileProvider() {
            return false;
        }

        /**
         * @return 0.
         */
        @Override
        public int getWidth() {
            return 0;
        }

        /**
         * @return 0.
         */
        @Override
        public int getHeight() {
            return 0;
        }

        /**
         * @return null.
         */
        @Override
        public URL getTileUrl(final int xTile, final int yTile, final int zoom) {
            return null;
        }

        /**
         * @return null.
         */
        @Override
        public List<ILatLngBoundsPrimitive> getLatLngBounds() {
            return null;
        }

        /**
         * @return 0.0.
         */
        @Override
        public double getZoomCap() {
            return 0;
        }

        /**
         * @return 0;
         */
        @Override
        public int getZoomFloor() {
            return 0;
        }

        /**
         * @return null.
         */
        @Override
        public String getVersion() {
            return null;
        }

        /**
         * @return false.
         */
        @Override
        public boolean isReplacer() {
            return false;
        }

        /**
         * Derived rather than stored, so it follows any override of getLatLngBounds; true only for
         * the bounded and coverage-gap wrappers whose provider returns a list.
         */
        @Override
        public final boolean isBounded() {
            return getLatLngBounds() != null;
        }

        /**
         * @return false.
         */
        @Override
        public boolean isOSM() {
            return false;
        }

        @Override
        public final T getProvider() {
            return mProvider;
        }

        @Override
        public final long getId() {
            return mId;
        }

        /**
         * With no bounds the camera counts as in bounds. Otherwise it needs both a high enough
         * zoom and a position inside at least one bounds. For example, with a cap of 15, zoom 14.5
         * passes the zoom test but 14.0 does not.
         */
        @Override
        public boolean cameraInBounds(final MapCameraInterface camera, final MapProjector mapProjector) {
            final List<ILatLngBoundsPrimitive> bpList = getLatLngBounds();
            if (bpList == null) {
                return true;
            }

            final double zoomCap = getZoomCap();
            final Vector3d camPosition = camera.getPosition();
            // The camera's z coordinate is converted to a fractional zoom level so it can be
            // compared with the cap.
            final float zoomLevel = MapCameraUtils.convertZToZoomLevel(camPosition.z);
            // Strict comparison: a zoom level exactly at cap minus one fails, and the bounds are
            // never tested.
            if (zoomLevel > (zoomCap - 1.0)) {
                for (final ILatLngBoundsPrimitive bp : bpList) {
                    // Converts the camera's x and y to latitude and longitude through the
                    // projector, then tests each bounds in turn; the first one that includes the
                    // point ends the search.
                    if (LatLngBoundsUtil.includes(bp,
                            mapProjector.world3857ToLatLong(camPosition.x, camPosition.y))) {
                        return true;
                    }
                }
            }
            // Reached when the zoom is too low, when no bounds includes the camera position, or
            // when the bounds list is empty.
            return false;
        }

    }
}

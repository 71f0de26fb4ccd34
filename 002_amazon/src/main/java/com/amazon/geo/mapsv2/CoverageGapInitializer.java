package com.amazon.geo.mapsv2;

import android.util.Log;

import com.amazon.geo.mapsv2.internal.ICoverageGapConfigCallback;
import com.amazon.geo.mapsv2.model.CoverageGapTileReplacer;
import com.amazon.geo.mapsv2.model.TileOverlay;
import com.amazon.geo.mapsv2.model.TileOverlayOptions;

import org.json.JSONException;

/**
 * Fills the gaps in a map's coverage with replacement tiles. It asks the engine for the coverage
 * gap manifest (see {@link CoverageGapTileReplacer#fromManifest(String)}) and adds a tile overlay
 * of its tiles to the map; a manifest of a new version replaces it.
 */
class CoverageGapInitializer implements ICoverageGapConfigCallback {
    private static final String TAG = MapsLog.getTag(CoverageGapInitializer.class);

    private final MapViewInternal mMapView;
    private boolean mCancelled;
    private String mVersion;
    private TileOverlay mTileOverlay;

    CoverageGapInitializer(final MapViewInternal mapView) {
        mMapView = mapView;
        // Registered in the constructor, so manifests can arrive as soon as it is built.
        mapView.getDelegate().setCoverageGapConfigCallback(this);
    }

    /**
     * Stops taking manifests; the view is going away.
     */
    void cancel() {
        mCancelled = true;
    }

    @Override
    public void onConfigReady(final String manifest) {
        // After cancel every manifest is dropped; the callback stays registered with the delegate.
        if (mCancelled) {
            return;
        }
        final CoverageGapTileReplacer replacer;
        try {
            replacer = CoverageGapTileReplacer.fromManifest(manifest);
        } catch (JSONException | IllegalArgumentException e) {
            Log.w(TAG, "Bad coverage gap manifest", e);
            return;
        }
        // A repeat of the last accepted version does nothing. mVersion starts null, so the first
        // good manifest passes.
        if (replacer.version.equals(mVersion)) {
            return;
        }
        // Set before the map is ready, so a newer manifest arriving meanwhile supersedes this one,
        // whose callback then returns at the version check.
        mVersion = replacer.version;
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final AmazonMap map) {
                if (mCancelled || !replacer.version.equals(mVersion)) {
                    return;
                }
                // The old overlay is removed first, so the map holds at most one coverage gap
                // overlay.
                if (mTileOverlay != null) {
                    mTileOverlay.remove();
                }
                mTileOverlay = map.addTileOverlay(new TileOverlayOptions().tileProvider(replacer));
            }
        });
    }
}

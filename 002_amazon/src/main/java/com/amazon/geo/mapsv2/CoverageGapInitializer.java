package com.amazon.geo.mapsv2;

import android.util.Log;

import com.amazon.geo.mapsv2.internal.ICoverageGapConfigCallback;
import com.amazon.geo.mapsv2.model.CoverageGapTileReplacer;
import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.model.LatLngBounds;
import com.amazon.geo.mapsv2.model.TileOverlay;
import com.amazon.geo.mapsv2.model.TileOverlayOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the gaps in a map's coverage with replacement tiles. It asks the engine for the coverage
 * gap manifest, a JSON object such as
 * <pre>
 * {"version": "7", "tileUrl": "http://host/tiles/{z}/{x}/{y}.png", "tileWidth": 256, "tileHeight": 256,
 *  "zoomCap": 12, "zoomFloor": 18, "bounds": [{"south": 10, "west": 20, "north": 11, "east": 21}]}
 * </pre>
 * and adds a tile overlay of its tiles to the map; a manifest of a new version replaces it.
 */
class CoverageGapInitializer implements ICoverageGapConfigCallback {
    private static final String TAG = MapsLog.getTag(CoverageGapInitializer.class);

    private final MapViewInternal mMapView;
    private boolean mCancelled;
    private String mVersion;
    private TileOverlay mTileOverlay;

    CoverageGapInitializer(final MapViewInternal mapView) {
        mMapView = mapView;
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
        if (mCancelled) {
            return;
        }
        final CoverageGapTileReplacer replacer;
        try {
            replacer = parse(manifest);
        } catch (JSONException | IllegalArgumentException e) {
            Log.w(TAG, "Bad coverage gap manifest", e);
            return;
        }
        if (replacer.version.equals(mVersion)) {
            return;
        }
        mVersion = replacer.version;
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final AmazonMap map) {
                if (mCancelled || !replacer.version.equals(mVersion)) {
                    return;
                }
                if (mTileOverlay != null) {
                    mTileOverlay.remove();
                }
                mTileOverlay = map.addTileOverlay(new TileOverlayOptions().tileProvider(replacer));
            }
        });
    }

    static CoverageGapTileReplacer parse(final String manifest) throws JSONException {
        final JSONObject json = new JSONObject(manifest);
        final JSONArray boundsArray = json.getJSONArray("bounds");
        final List<LatLngBounds> bounds = new ArrayList<LatLngBounds>();
        for (int i = 0; i < boundsArray.length(); i++) {
            final JSONObject b = boundsArray.getJSONObject(i);
            bounds.add(new LatLngBounds(new LatLng(b.getDouble("south"), b.getDouble("west")),
                    new LatLng(b.getDouble("north"), b.getDouble("east"))));
        }
        return new CoverageGapTileReplacer(json.getInt("tileWidth"), json.getInt("tileHeight"), bounds,
                json.getDouble("zoomCap"), json.getInt("zoomFloor"), json.getString("version"),
                json.getString("tileUrl"));
    }
}

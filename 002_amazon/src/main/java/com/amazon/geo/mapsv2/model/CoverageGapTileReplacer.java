package com.amazon.geo.mapsv2.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The tiles that fill the gaps in the base map's coverage, fetched from a URL pattern in which
 * {z}, {x} and {y} stand for the tile's zoom and place.
 */
public final class CoverageGapTileReplacer extends BoundedTileReplacer {
    /**
     * The manifest's version string, kept exactly as read.
     */
    public final String version;
    private final String mUrlPattern;

    public CoverageGapTileReplacer(final int tileWidth, final int tileHeight, final List<LatLngBounds> bounds,
            final double zoomCap, final int zoomFloor, final String version, final String urlPattern) {
        super(tileWidth, tileHeight, bounds, zoomCap, zoomFloor);
        this.version = version;
        mUrlPattern = urlPattern;
    }

    /**
     * Reads the coverage gap manifest, a JSON object such as
     * <pre>
     * {"version": "7", "tileUrl": "http://host/tiles/{z}/{x}/{y}.png", "tileWidth": 256, "tileHeight": 256,
     *  "zoomCap": 12, "zoomFloor": 18, "bounds": [{"south": 10, "west": 20, "north": 11, "east": 21}]}
     * </pre>
     *
     * @throws IllegalArgumentException if a box's south lies north of its north
     */
    public static CoverageGapTileReplacer fromManifest(final String manifest) throws JSONException {
        // A missing key or a value of the wrong type makes the get* calls throw JSONException. No
        // replacer is built in that case.
        final JSONObject json = new JSONObject(manifest);
        final JSONArray boundsArray = json.getJSONArray("bounds");
        final List<LatLngBounds> bounds = new ArrayList<LatLngBounds>();
        // An empty bounds array gives an empty list, not an error.
        for (int i = 0; i < boundsArray.length(); i++) {
            final JSONObject b = boundsArray.getJSONObject(i);
            // Corners go through LatLng first, so latitudes are clamped and longitudes wrapped.
            // Only then does LatLngBounds check that south is not north of north.
            bounds.add(new LatLngBounds(new LatLng(b.getDouble("south"), b.getDouble("west")),
                    new LatLng(b.getDouble("north"), b.getDouble("east"))));
        }
        return new CoverageGapTileReplacer(json.getInt("tileWidth"), json.getInt("tileHeight"), bounds,
                json.getDouble("zoomCap"), json.getInt("zoomFloor"), json.getString("version"),
                json.getString("tileUrl"));
    }

    @Override
    public URL getTileUrl(final int x, final int y, final int zoom) {
        try {
            return new URL(mUrlPattern.replace("{z}", Integer.toString(zoom))
                    .replace("{x}", Integer.toString(x)).replace("{y}", Integer.toString(y)));
        } catch (MalformedURLException e) {
            // A pattern that does not form a valid URL gives null for every tile, which the
            // TileProvider contract reads as no tile.
            return null;
        }
    }
}

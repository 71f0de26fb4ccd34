/*
 * Checks that geo URIs convert to and from points and bounding boxes. A single "geo:lat,lon"
 * string parses into a GeoPoint and prints back unchanged. A box built by a projector is written
 * as two comma-joined geo URIs whose corners decode to the original coordinates, and the URI
 * parses back into an equal box within a hundredth of a unit.
 */
package com.amazon.geo.client.maps.search.transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.amazon.geo.client.renderer.location.GeoPoint;
import com.amazon.geo.client.renderer.location.GeographicProjector;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.client.renderer.math.BoundingBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RFC5870Test {

    @Test
    public void pointsAndBoxesSurviveARoundTripThroughGeoUris() {
        GeoPoint point = RFC5870.asGeoPoint("geo:47.6,-122.3");
        assertEquals(47.6, point.getLatitude(), 0);
        assertEquals(-122.3, point.getLongitude(), 0);
        // Formatting gives back the exact input text, so these coordinates are printed with no
        // added digits.
        assertEquals("geo:47.6,-122.3", RFC5870.asUri(point));

        // The whole EPSG:3857 world, in the engine's units of ten meters
        MapProjector projector = new GeographicProjector(4007501.668f, 10, -20037508.34, -20037508.34);
        // The first point given becomes the corner written first in the URI, as the corner checks
        // below show.
        BoundingBox box = projector.createBoundingBox(new GeoPoint(47.6, -122.35), new GeoPoint(47.5, -122.3));
        String uri = RFC5870.asUri(projector, box);
        // Each corner URI has its own comma between latitude and longitude, so the split is made
        // only at a comma followed by "geo:". A text shaped like
        // "geo:47.6,-122.35,geo:47.5,-122.3" splits into two parts.
        String[] corners = uri.split(",(?=geo:)");
        assertEquals(47.6, RFC5870.asGeoPoint(corners[0]).getLatitude(), 1e-6);
        assertEquals(-122.35, RFC5870.asGeoPoint(corners[0]).getLongitude(), 1e-6);
        assertEquals(47.5, RFC5870.asGeoPoint(corners[1]).getLatitude(), 1e-6);
        assertEquals(-122.3, RFC5870.asGeoPoint(corners[1]).getLongitude(), 1e-6);

        BoundingBox back = RFC5870.asBoundingBox(projector, uri);
        assertEquals(box.getTop(), back.getTop(), 0.01);
        assertEquals(box.getBottom(), back.getBottom(), 0.01);
        assertEquals(box.getLeft(), back.getLeft(), 0.01);
        assertEquals(box.getRight(), back.getRight(), 0.01);
        // A URI whose two corners coincide gives null rather than a zero-size box.
        assertNull(RFC5870.asBoundingBox(projector, "geo:0.0,0.0,geo:0.0,0.0"));
    }
}

/*
 * Tests the value types of the map API and their conversion to and from the engine-side primitive
 * interfaces. LatLng and CameraPosition must compare by value after normalization, and
 * LatLngBounds rejects a southwest corner that lies north of the northeast corner.
 * Primitives.FACTORY builds primitives as the engine would, and Primitives.create converts in
 * either direction. The tests check that a round trip preserves equality and hash codes, that
 * polygon lists are copied rather than shared, and that each tile provider keeps its specific
 * primitive type.
 */
package com.amazon.geo.mapsv2.model.pvt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.geo.mapsv2.model.BoundedTileReplacer;
import com.amazon.geo.mapsv2.model.CameraPosition;
import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.model.LatLngBounds;
import com.amazon.geo.mapsv2.model.PolygonOptions;
import com.amazon.geo.mapsv2.model.UrlTileProvider;
import com.amazon.geo.mapsv2.model.internal.IBoundedTileReplacerPrimitive;
import com.amazon.geo.mapsv2.model.internal.ICameraPositionPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;
import com.amazon.geo.mapsv2.model.internal.IPolygonOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ITileProviderPrimitive;
import com.amazon.geo.mapsv2.model.internal.ITileReplacerPrimitive;
import com.amazon.geo.mapsv2.model.internal.IUrlTileProviderPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrimitivesTest {

    @Test
    public void valuesCompareByValueAfterNormalizing() {
        // A longitude of 190 wraps to 190 − 360 = -170, and 180 and -180 count as the same
        // longitude.
        assertEquals(new LatLng(10, -170), new LatLng(10, 190));
        assertEquals(new LatLng(0, -180), new LatLng(0, 180));
        // A latitude of 95 is brought back to 90; only the hash codes are compared here.
        assertEquals(new LatLng(90, 5).hashCode(), new LatLng(95, 5).hashCode());
        // Latitude and longitude are not interchangeable, so swapping them gives a different
        // point.
        assertNotEquals(new LatLng(10, 20), new LatLng(20, 10));
        CameraPosition position = new CameraPosition(new LatLng(1, 2), 10, 30, 90);
        assertEquals(position, new CameraPosition(new LatLng(1, 2), 10, 30, 90));
        assertEquals(position.hashCode(), new CameraPosition(new LatLng(1, 2), 10, 30, 90).hashCode());
        // Only the last argument differs, 90 against 91, and that is enough to make the positions
        // unequal.
        assertNotEquals(position, new CameraPosition(new LatLng(1, 2), 10, 30, 91));
    }

    @Test(expected = IllegalArgumentException.class)
    public void boundsWithSouthAboveNorthAreRejected() {
        // The southwest latitude of 20 lies north of the northeast latitude of 10.
        new LatLngBounds(new LatLng(20, 0), new LatLng(10, 5));
    }

    @Test
    public void primitivesFromTheEngineAndTheApiRoundTripAndCompareByValue() {
        // The engine reports a camera change only when the new position differs from the last.
        ICameraPositionPrimitive fromEngine = Primitives.FACTORY.createCameraPosition(
                Primitives.FACTORY.createLatLng(47.6, -122.3), 12, 0, 45);
        // An engine primitive converts to the API type, and converting back gives an equal
        // primitive with the same hash code.
        CameraPosition position = Primitives.create(fromEngine);
        assertEquals(new CameraPosition(new LatLng(47.6, -122.3), 12, 0, 45), position);
        assertEquals(fromEngine, Primitives.create(position));
        assertEquals(fromEngine.hashCode(), Primitives.create(position).hashCode());
        // A zoom of 13 instead of 12 must make the primitives unequal.
        assertNotEquals(fromEngine, Primitives.FACTORY.createCameraPosition(fromEngine.getTarget(), 13, 0, 45));

        ILatLngPrimitive point = Primitives.FACTORY.createLatLng(1, 2);
        // A LatLngPrimitive that wraps an API LatLng equals one built by the factory from the same
        // coordinates.
        assertEquals(point, new LatLngPrimitive(new LatLng(1, 2)));
        assertEquals(new LatLng(1, 2), Primitives.create(point));
        LatLngBounds bounds = new LatLngBounds(new LatLng(1, 2), new LatLng(3, 4));
        // The bounds survive a round trip made through their two corners.
        assertEquals(bounds, Primitives.create(Primitives.FACTORY.createLatLngBounds(
                Primitives.create(bounds.southwest), Primitives.create(bounds.northeast))));
    }

    @Test
    public void polygonListsAreTheEnginesToChange() {
        PolygonOptions options = new PolygonOptions().add(new LatLng(0, 0), new LatLng(0, 1), new LatLng(1, 1))
                .addHole(Collections.singletonList(new LatLng(0.5, 0.5)));
        // The primitive must hold its own copies of the lists, so that the engine's changes below
        // leave the options untouched.
        IPolygonOptionsPrimitive primitive = Primitives.create(options);
        // The engine closes the ring by appending its first point.
        primitive.getPoints().add(primitive.getPoints().get(0));
        // Clearing the primitive's hole must not clear the hole in the options.
        primitive.getHoles().get(0).clear();
        // Only the primitive's ring gained the closing point, 4 points against the options' 3.
        assertEquals(4, primitive.getPoints().size());
        assertEquals(3, options.getPoints().size());
        assertEquals(1, options.getHoles().get(0).size());
    }

    @Test
    public void tileProvidersKeepTheirKind() throws Exception {
        final URL url = new URL("http://127.0.0.1/t.png");
        // A UrlTileProvider must become a URL provider primitive that forwards getTileUrl, not a
        // replacer.
        ITileProviderPrimitive urlProvider = Primitives.create(new UrlTileProvider(256, 256) {
            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                return url;
            }
        });
        assertTrue(urlProvider instanceof IUrlTileProviderPrimitive);
        assertFalse(urlProvider instanceof ITileReplacerPrimitive);
        assertEquals(url, ((IUrlTileProviderPrimitive) urlProvider).getTileUrl(1, 2, 3));

        // A BoundedTileReplacer keeps its width, zoom cap, zoom floor and bounds, here 512, 10, 18
        // and the 1,2 to 3,4 box.
        ITileProviderPrimitive bounded = Primitives.create(new BoundedTileReplacer(512, 512,
                Collections.singletonList(new LatLngBounds(new LatLng(1, 2), new LatLng(3, 4))), 10, 18) {
            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                return url;
            }
        });
        IBoundedTileReplacerPrimitive replacer = (IBoundedTileReplacerPrimitive) bounded;
        assertEquals(512, replacer.getWidth());
        assertEquals(10, replacer.getZoomCap(), 0);
        assertEquals(18, replacer.getZoomFloor());
        assertEquals(new LatLng(3, 4), Primitives.create(replacer.getLatLngBounds().get(0).getNortheast()));
    }
}

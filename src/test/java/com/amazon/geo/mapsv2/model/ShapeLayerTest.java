/*
 * Checks that polylines, polygons and circles added to a map each appear as one engine object, and
 * that later setter calls change that same object's data. Each engine object carries two payloads:
 * getData(0) holds the little-endian point buffer that rings() decodes, and getData() holds the
 * style that the Shapes parsers read. setUp shows a map and waits for it to load before any test
 * adds shapes. The engine(), idleUntil(), parse() and radius() helpers let the tests wait for
 * asynchronous engine updates instead of reading the engine at once.
 */
package com.amazon.geo.mapsv2.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;

import com.amazon.geo.client.renderer.shapes.Shapes;
import com.amazon.geo.mapsv2.AmazonMap;
import com.amazon.geo.mapsv2.MapHost;
import com.amazon.geo.mapsv2.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.engine.ShadowDynamicObjectContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Polylines, polygons (with holes) and circles reach the engine with their points and style,
 * follow their changes, and leave it when removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DeviceApplication.class)
public class ShapeLayerTest {
    /**
     * Shared by both tests; as a polyline A, B, C stays open, while as a polygon's outer ring it
     * gets A appended to close it.
     */
    private static final LatLng A = new LatLng(47.6, -122.3);
    private static final LatLng B = new LatLng(47.7, -122.3);
    private static final LatLng C = new LatLng(47.7, -122.2);

    private MapView mView;
    private AmazonMap mMap;

    @Before
    public void setUp() throws Exception {
        // get() waits for the shown host, and only after that is its MapView taken.
        mView = MapHost.showMap().get().getMapView();
        mMap = MapHost.loadedMap(mView);
    }

    /**
     * The wait asks for exactly one object of the class, so a leftover or duplicate object would
     * keep the condition false.
     */
    private ShadowDynamicObjectContext.Peer engine(String className) throws Exception {
        MapHost.idleUntil(() -> MapHost.engineObjects(mView, className).size() == 1);
        return MapHost.engineObjects(mView, className).get(0);
    }

    /**
     * The assertion makes the test fail if the condition is still false once MapHost.idleUntil
     * returns.
     */
    private static void idleUntil(BooleanSupplier condition) throws Exception {
        MapHost.idleUntil(condition);
        assertEquals(true, condition.getAsBoolean());
    }

    /** The rings of points a shape's point data gives: the outer one, then its holes. */
    private static List<List<LatLng>> rings(byte[] points, boolean polygon) {
        // For a polygon the buffer starts with a short count of outer points, a short count of
        // holes and one short count per hole, followed by the points. A polyline buffer has no
        // header and holds only its points, each as two doubles.
        final ByteBuffer in = ByteBuffer.wrap(points).order(ByteOrder.LITTLE_ENDIAN);
        final List<Integer> sizes = new ArrayList<>();
        if (polygon) {
            sizes.add((int) in.getShort());
            // Each hole's point count comes right after the hole count, and all counts come before
            // any point. For example, 5, 2, 4, 4 means an outer ring of 5 points followed by two
            // holes of 4 points each.
            for (int holes = in.getShort(); holes > 0; holes--) {
                sizes.add((int) in.getShort());
            }
        } else {
            // Each point takes 16 bytes, so a 48-byte polyline buffer is read as one ring of 3
            // points.
            sizes.add(points.length / 16);
        }
        final List<List<LatLng>> rings = new ArrayList<>();
        for (int size : sizes) {
            final List<LatLng> ring = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // Java evaluates arguments left to right, so the first double becomes the latitude
                // and the second the longitude.
                ring.add(new LatLng(in.getDouble(), in.getDouble()));
            }
            rings.add(ring);
        }
        // Fails if the counts do not cover the whole buffer, for example when there are extra
        // points or a count is wrong.
        assertFalse(in.hasRemaining());
        return rings;
    }

    @Test
    public void shapesReachTheEngineAndFollowTheirChangesUntilRemoved() throws Exception {
        final Polyline polyline = mMap.addPolyline(new PolylineOptions().add(A, B, C).color(Color.RED).width(4));
        final Circle circle = mMap.addCircle(new CircleOptions().center(A).radius(250).fillColor(Color.BLUE));
        // The circle is checked later; the polyline is decoded first, both its points and its
        // style.
        final ShadowDynamicObjectContext.Peer line = engine("UPNDynamicPolyline");
        assertEquals(List.of(List.of(A, B, C)), rings(line.getData(0), false));
        assertEquals(Color.RED, Shapes.Polyline.parseFrom(line.getData()).getColor());
        // A delta of zero demands the exact width that was set.
        assertEquals(4, Shapes.Polyline.parseFrom(line.getData()).getWidth(), 0);
        final Shapes.Circle round = Shapes.Circle.parseFrom(engine("UPNDynamicCircle").getData());
        assertEquals(250, round.getRadius(), 0);
        assertEquals(A.latitude, round.getLatitude(), 0);
        assertEquals(Color.BLUE, round.getFillColor());

        // The three changes are made back to back and then each is awaited separately, so the test
        // does not depend on the order in which they reach the engine.
        polyline.setPoints(Arrays.asList(C, A));
        polyline.setColor(Color.GREEN);
        circle.setRadius(500);
        idleUntil(() -> rings(line.getData(0), false).equals(List.of(List.of(C, A))));
        // This runs inside a BooleanSupplier, which cannot throw checked exceptions, so parse()
        // wraps the parser.
        idleUntil(() -> parse(line).getColor() == Color.GREEN);
        idleUntil(() -> radius() == 500);

        polyline.remove();
        // Removing the polyline must drop its engine object while the circle stays.
        idleUntil(() -> MapHost.engineObjects(mView, "UPNDynamicPolyline").isEmpty());
        mMap.addPolygon(new PolygonOptions().add(A, B, C));
        // Waiting for the polygon object to appear means the clear below has an existing object to
        // remove.
        engine("UPNDynamicPolygon");
        // clear() must remove every remaining kind, here the polygon and the circle.
        mMap.clear();
        idleUntil(() -> MapHost.engineObjects(mView, "UPNDynamicPolygon").isEmpty()
                && MapHost.engineObjects(mView, "UPNDynamicCircle").isEmpty());
    }

    /**
     * Turns a parse failure into an AssertionError so that it can be used inside a lambda
     * condition.
     */
    private static Shapes.Polyline parse(ShadowDynamicObjectContext.Peer line) {
        try {
            return Shapes.Polyline.parseFrom(line.getData());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the first circle object the engine holds; the test has only one.
     */
    private double radius() {
        try {
            return Shapes.Circle.parseFrom(MapHost.engineObjects(mView, "UPNDynamicCircle").get(0).getData())
                    .getRadius();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void polygonRingsAreClosedAndEveryHoleReachesTheEngine() throws Exception {
        // Together with A, B and C, this point makes a four-corner outer ring.
        final LatLng d = new LatLng(47.6, -122.2);
        // This hole is left open because its last point differs from its first.
        final List<LatLng> hole1 = List.of(new LatLng(47.62, -122.28), new LatLng(47.64, -122.28),
                new LatLng(47.64, -122.26));
        // This hole is already closed because its last point repeats its first.
        final List<LatLng> hole2 = List.of(new LatLng(47.66, -122.24), new LatLng(47.68, -122.24),
                new LatLng(47.68, -122.22), new LatLng(47.66, -122.24));
        final Polygon polygon = mMap.addPolygon(new PolygonOptions().add(A, B, C, d).addHole(hole1).addHole(hole2)
                .fillColor(Color.YELLOW));

        // Only open rings get their first point appended: the outer ring grows from 4 to 5 points
        // and hole1 from 3 to 4, while hole2 stays at 4.
        final List<LatLng> closed1 = new ArrayList<>(hole1);
        closed1.add(hole1.get(0));
        final List<List<LatLng>> expected = List.of(List.of(A, B, C, d, A), closed1, hole2);
        // The API's getters return the closed rings too, not the rings exactly as they were passed
        // in.
        assertEquals(expected.get(0), polygon.getPoints());
        assertEquals(expected.subList(1, 3), polygon.getHoles());
        final ShadowDynamicObjectContext.Peer shape = engine("UPNDynamicPolygon");
        // The engine header is then 5, 2, 4, 4, followed by the points of the three rings in
        // order.
        assertEquals(expected, rings(shape.getData(0), true));
        assertEquals(Color.YELLOW, Shapes.Polygon.parseFrom(shape.getData()).getFillColor());

        polygon.setHoles(List.of(hole2));
        // Replacing the holes keeps the outer ring and removes hole1 from the engine data.
        idleUntil(() -> rings(shape.getData(0), true).equals(List.of(expected.get(0), hole2)));

        // A polygon can be emptied.
        polygon.setPoints(List.of());
        // The emptied outer ring stays empty, with no first point appended, and the hole is still
        // kept.
        idleUntil(() -> rings(shape.getData(0), true).equals(List.of(List.of(), hole2)));
    }
}

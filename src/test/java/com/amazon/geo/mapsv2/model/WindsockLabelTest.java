/*
 * Checks that windsock labels added through the internal map API appear in the engine at the
 * projected world position of their LatLng. The test shows a map and waits for it to load, then
 * waits for the internal map handed over by getMapAsyncInternal. It then compares the engine's
 * label positions with at(), which projects a LatLng with the map's own projector, before and
 * after moves and after clear().
 */
package com.amazon.geo.mapsv2.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.amazon.geo.mapsv2.AmazonMapInternal;
import com.amazon.geo.mapsv2.MapHost;
import com.amazon.geo.mapsv2.MapViewInternal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.engine.ShadowDynamicObjectContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Windsock labels added through the internal map API reach the engine as dynamic labels,
 * follow each change of position, and leave it when the map is cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DeviceApplication.class)
public class WindsockLabelTest {
    /**
     * This field is assigned inside the test, because the MapView has to be cast to the internal
     * type once the map is shown.
     */
    private MapViewInternal mView;

    /** The world position of each label the engine holds. */
    private double[][] engineLabels() {
        // Each label's data starts with two little-endian doubles, the only ones read here; any
        // later bytes are ignored.
        final List<ShadowDynamicObjectContext.Peer> labels = MapHost.engineObjects(mView, "UPNDynamicLabel");
        final double[][] positions = new double[labels.size()][];
        for (int i = 0; i < positions.length; i++) {
            final ByteBuffer data = ByteBuffer.wrap(labels.get(i).getData()).order(ByteOrder.LITTLE_ENDIAN);
            positions[i] = new double[] {data.getDouble(), data.getDouble()};
        }
        return positions;
    }

    private double[][] at(LatLng position) {
        // The result has the same shape as engineLabels() for a single label: one row holding the
        // EPSG:3857 world coordinates.
        return new double[][] {MapHost.mapControl(mView).getProjector().latLonTo3857World(position.latitude,
                position.longitude)};
    }

    @Test
    public void labelsReachTheEngineAndFollowEachMoveUntilCleared() throws Exception {
        mView = (MapViewInternal) MapHost.showMap().get().getMapView();
        MapHost.loadedMap(mView);
        final AtomicReference<AmazonMapInternal> map = new AtomicReference<>();
        // The internal map arrives through a callback, and the AtomicReference makes it visible to
        // the waiting lambda.
        mView.getMapAsyncInternal(map::set);
        MapHost.idleUntil(() -> map.get() != null);

        // One blank 8x8 image serves as the staff, content and endcap images.
        final BitmapDescriptor image =
                BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        final WindsockLabel label = map.get().addWindsockLabel(new WindsockLabelOptions()
                .position(new LatLng(47.6, -122.3)).staffImage(image).contentImage(image).endcapImage(image));
        MapHost.idleUntil(() -> engineLabels().length == 1);
        assertArrayEquals(at(new LatLng(47.6, -122.3)), engineLabels());

        // The two moves come back to back and the wait targets the second, so the engine must end
        // at the last position rather than an intermediate one.
        label.setPosition(new LatLng(47.7, -122.4));
        label.setPosition(new LatLng(47.8, -122.5));
        final double[][] moved = at(new LatLng(47.8, -122.5));
        // Only the first coordinate is compared to detect the update; the full array is asserted
        // once the wait ends.
        MapHost.idleUntil(() -> engineLabels().length == 1 && engineLabels()[0][0] == moved[0][0]);
        assertArrayEquals(moved, engineLabels());
        assertEquals(new LatLng(47.8, -122.5), label.getPosition());

        map.get().clear();
        // clear() must remove the label from the engine as well as from the map.
        MapHost.idleUntil(() -> engineLabels().length == 0);
        assertEquals(0, engineLabels().length);
    }
}

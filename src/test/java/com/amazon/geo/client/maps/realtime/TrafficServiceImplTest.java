/*
 * Writes a serialized TrafficUpdate into a temporary folder handed to FolderServer, shows a map
 * centred on PLACE and enables incidents on the map's TrafficService. It then reads the engine's
 * "UPNDynamicLabel" dynamic objects through the shadow context to learn which incidents became
 * labels. Each test writes the file before turning traffic on or forcing an update, then polls
 * with MapHost.idleUntil, because labels arrive after asynchronous work. One test taps an incident
 * and checks its dialog; the other follows labels across an update and traffic off.
 */
package com.amazon.geo.client.maps.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Point;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.mapsv2.AmazonMap;
import com.amazon.geo.mapsv2.CameraUpdateFactory;
import com.amazon.geo.mapsv2.MapHost;
import com.amazon.geo.mapsv2.MapView;
import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.server.maps.layers.traffic.TrafficUpdates.TrafficUpdate;
import com.amazon.geo.server.maps.layers.traffic.TrafficUpdates.TrafficUpdate.IncidentStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import standin.FolderServer;
import standin.engine.ShadowDynamicObjectContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DeviceApplication.class)
public class TrafficServiceImplTest {
    /**
     * The camera centre and the base position of every served incident.
     */
    private static final LatLng PLACE = new LatLng(47.6062, -122.3321);

    private File mServed;
    private FolderServer mServer;
    private MapView mView;
    private AmazonMap mMap;
    private TrafficService mTraffic;

    @Before
    public void showMap() throws Exception {
        // A fresh folder for each test; the server over it is stopped after each test.
        mServed = Files.createTempDirectory("traffic").toFile();
        mServer = new FolderServer(mServed, 18432);
        mView = MapHost.showMap().get().getMapView();
        mMap = MapHost.loadedMap(mView);
        // Centring the camera on PLACE keeps incident 0, which sits exactly there, on screen for
        // the tap.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(PLACE, 12));
        // the map API's traffic service leaves incidents to whoever enables them on it
        mTraffic = Components.required(MapHost.mapContext(mView), TrafficService.class);
        mTraffic.setEnableTrafficIncident(true);
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** The live traffic the server gives: an accident per id, north of the place by id thousandths. */
    private void serveIncidents(long... ids) throws Exception {
        final TrafficUpdate.Builder update = TrafficUpdate.newBuilder().setNodeId(1).setRespGenTimeMinutesEpoch(0);
        for (long id : ids) {
            // The latitude is offset by id / 1000 degrees. Id 0 sits at PLACE, id 1 at 47.6072,
            // and id 2 at 47.6082.
            update.addIncidentUpdates(IncidentStatus.newBuilder().setItemId(id).setLat(PLACE.latitude + id / 1000.0)
                    .setLng(PLACE.longitude).setType(IncidentStatus.IncidentType.ACCIDENT)
                    .setCriticality(IncidentStatus.IncidentCriticality.MAJOR).setShortDesc("Crash " + id)
                    .setMinDepthLevel(0));
        }
        // Each call overwrites the same "traffic" file; the stream is closed before the engine is
        // asked to fetch.
        try (OutputStream out = new FileOutputStream(new File(mServed, "traffic"))) {
            update.build().writeTo(out);
        }
    }

    /** The incident ids of the labels the engine holds for the map. */
    private List<Long> incidentLabels() {
        // A TreeSet sorts and removes duplicate ids, so the comparison ignores label order and
        // repeats.
        final TreeSet<Long> ids = new TreeSet<>();
        for (ShadowDynamicObjectContext.Peer label : ShadowDynamicObjectContext.getObjects(
                MapHost.mapControl(mView).getNativeMapContext(), "UPNDynamicLabel")) {
            // Skips the first 24 bytes of the little-endian blob, then reads an int length and
            // that many bytes as the UTF-8 tag.
            final ByteBuffer blob = ByteBuffer.wrap(label.getData()).order(ByteOrder.LITTLE_ENDIAN);
            blob.position(24);
            final byte[] tag = new byte[blob.getInt()];
            blob.get(tag);
            // The third dot-separated part of the tag is parsed as the incident id, so a tag whose
            // third part is 7 yields 7.
            final String[] parts = new String(tag, StandardCharsets.UTF_8).split("\\.");
            ids.add(Long.parseLong(parts[2]));
        }
        return Arrays.asList(ids.toArray(new Long[0]));
    }

    /** With traffic on, the engine's incidents become labels; a tap on one opens its dialog. */
    @Test
    public void tappedIncidentOpensItsDialog() throws Exception {
        serveIncidents(0);
        mMap.setTrafficEnabled(true);
        assertTrue(mMap.isTrafficEnabled());
        // Labels appear only after the fetch and engine update have run.
        MapHost.idleUntil(() -> !incidentLabels().isEmpty());
        assertEquals(Arrays.asList(0L), incidentLabels());

        // Incident 0 lies at PLACE, so its label is at this screen point.
        final Point point = mMap.getProjection().toScreenLocation(PLACE);
        MapHost.press(MapHost.surface(mView), point.x, point.y, 50);
        MapHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title comes from the incident type ACCIDENT and the message from its short
        // description.
        assertEquals("Accident", shadowOf(dialog).getTitle());
        assertEquals("Crash 0", shadowOf(dialog).getMessage());
    }

    /**
     * Each update of the engine adds the incidents it had not sent and removes those it no longer
     * has; traffic off clears them all, and the labels follow.
     */
    @Test
    public void incidentLabelsFollowTheEngine() throws Exception {
        serveIncidents(1, 2);
        mMap.setTrafficEnabled(true);
        MapHost.idleUntil(() -> incidentLabels().size() == 2);
        assertEquals(Arrays.asList(1L, 2L), incidentLabels());

        // The new file drops incident 1, keeps 2 and adds 3.
        serveIncidents(2, 3);
        // Makes the service fetch the new file now instead of waiting for its next update.
        mTraffic.forceTrafficUpdate();
        MapHost.idleUntil(() -> incidentLabels().contains(3L));
        // 1 is gone, 3 was added, and 2 stays.
        assertEquals(Arrays.asList(2L, 3L), incidentLabels());

        mMap.setTrafficEnabled(false);
        // Turning traffic off removes every incident label.
        MapHost.idleUntil(() -> incidentLabels().isEmpty());
        assertEquals(Arrays.asList(), incidentLabels());
    }
}

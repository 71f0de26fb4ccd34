/*
 * The tests drive a map or the engine's notification center, then read the metrics log in the
 * engine's files directory. lastLine scans that file and keeps the last line containing the given
 * text, or "" when no line does or the file is absent. millis pulls a timer's whole-millisecond
 * amount out of such a line. Entries are tab-separated as name=amount;TYPE;samples, with CT for
 * counters and TI for timers, as the assertions show.
 */
package com.amazon.geo.mapsv2.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.NotificationCenter;
import com.amazon.geo.client.messaging.notificationcenter.NotificationCenterPolaris;
import com.amazon.geo.client.messaging.notificationcenter.NotificationReceiver;
import com.amazon.geo.client.messaging.notificationcenter.NotificationSender;
import com.amazon.geo.client.messaging.notificationcenter.PeriodicNotificationDistributor;
import com.amazon.geo.client.messaging.postoffice.PostOffice;
import com.amazon.geo.mapsv2.MapHost;
import com.amazon.geo.mapsv2.util.AmazonMapsRuntimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The maps' own metrics, recorded through the key manager into the metrics log. */
@RunWith(RobolectricTestRunner.class)
public class EngineMetricsTest {

    /** The last line of the engine's metrics log holding the text. */
    private static String lastLine(String containing) {
        // getRemoteContext(null) gives the engine's context, whose files directory holds the log.
        File log = new File(AmazonMapsRuntimeUtil.getRemoteContext(null).getFilesDir(), "metrics.log");
        String last = "";
        try {
            for (String line : log.exists() ? Files.readAllLines(log.toPath()) : Collections.<String>emptyList()) {
                // Each matching line replaces the one kept before, so the latest record wins.
                last = line.contains(containing) ? line : last;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return last;
    }

    private static long millis(String line, String timer) {
        // The pattern needs a leading tab and an amount ending in ".0": for example
        // "\tlifecycle-background=5000.0;TI;1" gives 5000. A line without such an entry fails the
        // assertion with the line as its message.
        Matcher matcher = Pattern.compile("\t" + timer + "=(\\d+)\\.0;TI;").matcher(line);
        assertTrue(line, matcher.find());
        return Long.parseLong(matcher.group(1));
    }

    @Test
    public void mapLifecycleIsCountedAndTimedInForegroundAndBackground() throws Exception {
        ActivityController<MapHost.MapActivity> map = MapHost.showMap();
        map.pause();
        // idleFor advances the main looper's clock, so the five paused seconds count as exactly
        // 5000 ms of background time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        map.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        map.pause().stop().destroy();

        String line = lastLine("lifecycle-");
        // Create is counted once and resume twice: once when the map is shown and once by the
        // explicit resume.
        assertTrue(line, line.contains("\tlifecycle-create=1.0;CT;1\tlifecycle-resume=2.0;CT;2\t"));
        assertEquals(5000, millis(line, "lifecycle-background"));
        // Foreground time is only bounded below, while total must equal foreground plus the 5000
        // ms of background.
        assertTrue(line, millis(line, "lifecycle-foreground") >= 2000);
        assertEquals(millis(line, "lifecycle-foreground") + 5000, millis(line, "lifecycle-total"));
    }

    @Test
    public void tileDownloadNotificationsBecomeMetricsAndAppInfoIsAnswered() throws Exception {
        MapHost.showMap();
        Context engine = AmazonMapsRuntimeUtil.getRemoteContext(null);
        // A notification center as the map service sets one up, with the reporter the engine's
        // injector registers on it
        PostOffice postOffice = new PostOffice("metrics_post_office");
        NotificationSender sender = new NotificationSender(postOffice, "sender", "", "box");
        NotificationReceiver receiver = new NotificationReceiver(postOffice, "box", "");
        NotificationCenter center = new NotificationCenterPolaris(sender, receiver);
        // The distributor runs on the main looper with a 16 ms period, which the 32 ms idle below
        // relies on.
        new PeriodicNotificationDistributor(sender, receiver, new Handler(Looper.getMainLooper()), 16);
        // The reporter turns APP_METRICS_TILE_DOWNLOAD notifications into metrics named with the
        // "tiledownload" prefix, recorded through the engine's metrics factory.
        NotificationMetricReporter.register(center, Components.required(engine, MapsApiMetricsFactory.class),
                engine.getPackageName(), "APP_METRICS_TILE_DOWNLOAD", "tiledownload");
        List<String> replies = new ArrayList<String>();
        center.registerObserver("APP_METRICS_CLIENT_APP",
                reply -> replies.add(reply.getDictionaryValue("client") + " " + reply.getDictionaryValue("applicationPackage")));

        MutableNotification tiles = new MutableNotification("APP_METRICS_TILE_DOWNLOAD");
        // Each ";"-separated entry is name,amount,samples. Under the count key, "tiles,12,3"
        // becomes tiledownload.count.tiles=12.0;CT;3; the time key gives TI timers.
        tiles.setDictionaryValue("count", "tiles,12,3;failures,1,1");
        tiles.setDictionaryValue("time", "download,840,3");
        center.postNotification(tiles);
        tiles.release();
        // This request carries no values. The reporter answers it with an APP_METRICS_CLIENT_APP
        // notification holding the client and package, which the observer above collects.
        MutableNotification appInfo = new MutableNotification("APP_METRICS_GET_APP_INFO");
        center.postNotification(appInfo);
        appInfo.release();
        // two distribution rounds: the requests, then the reply posted while answering them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(32));

        String line = lastLine("tiledownload.");
        assertTrue(line, line.contains("\ttiledownload.count.tiles=12.0;CT;3\ttiledownload.count.failures=1.0;CT;1"
                + "\ttiledownload.time.download=840.0;TI;3\t"));
        assertEquals(Collections.singletonList("MapsApiV2_R1 " + engine.getPackageName()), replies);
    }
}

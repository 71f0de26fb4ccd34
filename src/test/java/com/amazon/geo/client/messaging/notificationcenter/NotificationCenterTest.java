/*
 * Wires a NotificationCenterPolaris to a sender and a receiver over one PostOffice. The test
 * registers observers and posts notifications, each carrying an "n" dictionary value and a blob.
 * Delivery begins only when a PeriodicNotificationDistributor is created on the main looper with a
 * 16 ms period. Each run of the looper then delivers what was pending, and a notification posted
 * from inside an observer waits for the next period.
 */
package com.amazon.geo.client.messaging.notificationcenter;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.amazon.geo.client.messaging.postoffice.PostOffice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Notifications posted on a notification center reach the observers of their type, in the order
 * posted, once the periodic distributor has flushed and distributed them.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    @Test
    public void postedNotificationsReachTheirObserversInOrder() throws IOException {
        final PostOffice postOffice = new PostOffice("test_post_office");
        // The sender's last argument names "box", the box the receiver is created with, which
        // links the two.
        final NotificationSender sender = new NotificationSender(postOffice, "sender", "", "box");
        final NotificationReceiver receiver = new NotificationReceiver(postOffice, "box", "");
        final NotificationCenter center = new NotificationCenterPolaris(sender, receiver);
        final List<String> seen = new ArrayList<>();
        // Both A observers are called for each A notification, in registration order; the first
        // also reads the blob.
        center.registerObserver("A", n -> seen.add("a1:" + n.getDictionaryValue("n") + ":" + read(n)));
        center.registerObserver("A", n -> seen.add("a2:" + n.getDictionaryValue("n")));
        center.registerObserver("B", n -> {
            seen.add("b:" + n.getDictionaryValue("n"));
            // an observer posting while it is called: delivered on the next cycle
            post(center, "A", "4", "");
        });

        post(center, "A", "1", "one");
        post(center, "B", "2", "");
        post(center, "A", "3", "three");
        // Posting only queues the notification; nothing is delivered yet.
        assertEquals(0, seen.size());

        // The distributor is not kept; creating it with the main looper's handler is what
        // schedules distribution every 16 ms.
        new PeriodicNotificationDistributor(sender, receiver, new Handler(Looper.getMainLooper()), 16);
        // The first run delivers 1, 2 and 3 in posting order; the "4" that the B observer posts
        // during this run is held back.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("a1:1:one", "a2:1", "b:2", "a1:3:three", "a2:3"), seen);

        // One more 16 ms period delivers 4, whose blob is empty.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("a1:1:one", "a2:1", "b:2", "a1:3:three", "a2:3", "a1:4:", "a2:4"), seen);
    }

    /** Posts a notification as the callers do, releasing it once posted. */
    private static void post(NotificationCenter center, String type, String n, String blob) {
        final MutableNotification notification = new MutableNotification(type);
        notification.setDictionaryValue("n", n);
        // The stream is closed before posting, so the blob is complete when posted.
        try (OutputStream out = notification.getBlobOutputStream()) {
            out.write(blob.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        center.postNotification(notification);
        // The caller's object is released right after posting, yet observers still read the blob
        // later, as the first delivery cycle shows.
        notification.release();
    }

    private static String read(ImmutableNotification notification) {
        try {
            final InputStream in = notification.getBlobInputStream();
            final byte[] bytes = new byte[in.available()];
            in.read(bytes);
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}

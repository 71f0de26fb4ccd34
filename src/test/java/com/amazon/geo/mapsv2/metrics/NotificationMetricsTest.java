/*
 * One string mixing well-formed and malformed entries goes through parseSums, and only the kept
 * sums, with the prefix on their names, are checked.
 */
package com.amazon.geo.mapsv2.metrics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationMetricsTest {

    @Test
    public void onlyWellFormedSumsWithPositiveSamplesAreKept() {
        List<NotificationMetrics.Sum> sums = NotificationMetrics.parseSums(
                "tiles,12.5,3;bad,x,1;negative,-1,1;none,2,0;short,3;bytes,4096,1;", "tiledownload.count.");

        assertEquals(2, sums.size());
        assertEquals("tiledownload.count.tiles", sums.get(0).getName());
        assertEquals(12.5, sums.get(0).getAmount(), 0);
        assertEquals(3, sums.get(0).getSamples());
        assertEquals("tiledownload.count.bytes", sums.get(1).getName());
    }
}

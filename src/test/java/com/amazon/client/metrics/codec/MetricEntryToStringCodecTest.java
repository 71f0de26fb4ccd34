/*
 * Checks that the string codec encodes a MetricEntry as exactly the entry's own toString text, so
 * the encoded form changes whenever MetricEntry.toString does.
 */
package com.amazon.client.metrics.codec;

import static org.junit.Assert.assertEquals;

import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointType;
import com.amazon.client.metrics.MetricEntry;

import org.junit.Test;

import java.util.Arrays;

public class MetricEntryToStringCodecTest {

    @Test
    public void encodesAnEntryAsItsText() throws Exception {
        MetricEntry entry = new MetricEntry("Maps", "Startup", 1700000000000L,
                Arrays.asList(new DataPoint("launches", "2.0", 1, DataPointType.CT)));
        assertEquals(entry.toString(), new MetricEntryToStringCodec().encode(entry).toString());
    }
}

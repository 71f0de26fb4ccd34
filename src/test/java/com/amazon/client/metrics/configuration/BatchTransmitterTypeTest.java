/*
 * Checks that fromString maps a name to its constant regardless of case, and throws
 * MetricsConfigurationException for a name that matches no constant.
 */
package com.amazon.client.metrics.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class BatchTransmitterTypeTest {

    @Test
    public void resolvesNamesIgnoringCaseAndRefusesOthers() throws Exception {
        assertEquals(BatchTransmitterType.PERIODIC, BatchTransmitterType.fromString("periodic"));
        assertEquals(BatchTransmitterType.URGENT, BatchTransmitterType.fromString("URGENT"));
        try {
            BatchTransmitterType.fromString("hourly");
            // Reached only if no exception was thrown.
            fail("unknown name accepted");
        } catch (MetricsConfigurationException expected) {
        }
    }
}

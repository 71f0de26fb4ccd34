/*
 * Checks that LazyInitializer calls its factory once, with the parameters of the first get, and
 * that later calls from any thread get that same instance whatever parameters they pass.
 */
package com.amazon.client.framework.acf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class LazyInitializerTest {

    @Test
    public void createsOnceFromTheFirstParameters() throws Exception {
        final AtomicInteger created = new AtomicInteger();
        final LazyInitializer<String> lazy = new LazyInitializer<String>(params -> {
            created.incrementAndGet();
            return "made from " + params[0];
        });
        final String[] fromThread = new String[1];
        // This thread starts only after the first get returns, so it takes the cached path; a
        // one-element array carries its result out of the lambda.
        Thread other = new Thread(() -> fromThread[0] = lazy.get("other"));
        String first = lazy.get("first");
        other.start();
        other.join();
        assertSame(first, fromThread[0]);
        assertSame(first, lazy.get("later"));
        // Three gets across two threads gave one factory call.
        assertEquals(1, created.get());
    }
}

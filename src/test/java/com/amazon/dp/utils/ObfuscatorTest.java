/*
 * Checks that the utility under test turns a string into the decimal text of its String.hashCode,
 * and turns null into the literal "<NULL>".
 */
package com.amazon.dp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObfuscatorTest {

    @Test
    public void obfuscatesTextToItsHashAndNullToMarker() {
        // The nanoTime suffix changes the input on each run, so a fixed answer cannot pass.
        String text = "serial-" + System.nanoTime();
        assertEquals(String.valueOf(text.hashCode()), Obfuscator.obfuscate(text));
        // Guards against returning the input unchanged.
        assertNotEquals(text, Obfuscator.obfuscate(text));
        assertEquals("<NULL>", Obfuscator.obfuscate(null));
    }
}

/*
 * Checks the day's log file on external storage. Lines logged before the debug file switch is
 * turned on are dropped. Info and error lines are kept in a "LEVEL, date time, tag, message" form,
 * and the debug line does not appear between them. An error's throwable follows its line. The
 * teardown switches file logging off and closes the file, so no state carries into other tests.
 */
package com.amazon.geo.client.maps.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MapsLogTest {

    @After
    public void tearDown() {
        MapsLog.setDebugFileSwitch(false);
        MapsLog.closeLogFile();
    }

    @Test
    public void fileLogKeepsSwitchedOnReleaseLevelLinesOfTheDay() throws Exception {
        MapsLog.infoFile("Maps-Test", "not kept");
        MapsLog.setDebugFileSwitch(true);
        MapsLog.infoFile("Maps-Test", "tiles ready");
        MapsLog.debugFile("Maps-Test", "debug builds only");
        MapsLog.errorFile("Maps-Test", "download failed", new IOException("timeout"));
        // Flushes first so that any buffered lines are on disk before the file is read.
        MapsLog.flushLogFile();

        // The file name and the line dates both use the current day in yyyy-MM-dd form.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        List<String> lines = Files.readAllLines(
                new File(Environment.getExternalStorageDirectory(), day + "_mapslog.txt").toPath());
        assertTrue(lines.get(0), lines.get(0).matches("INFO, " + day + " [0-9:]+, Maps-Test, tiles ready"));
        assertTrue(lines.get(1), lines.get(1).matches("ERROR, " + day + " [0-9:]+, Maps-Test, download failed"));
        // The throwable is written on its own line, as its toString.
        assertEquals("java.io.IOException: timeout", lines.get(2));
    }
}

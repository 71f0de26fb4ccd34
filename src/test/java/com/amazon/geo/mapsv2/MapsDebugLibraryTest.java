package com.amazon.geo.mapsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.geo.mapsv2.internal.KnobsManager;
import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.util.MapsInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This application installs the debug package before the app starts, so the engine's preload can
 * load it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DebugDeviceApplication.class)
public class MapsDebugLibraryTest {

    /**
     * With the debug package installed, the engine loads it, and the debug library, knobs
     * manager and route traveler work through the components it registers.
     */
    @Test
    public void debugPackageServesKnobsAndRouteTraveler() {
        // the app's preload may still be starting the engine on its own thread
        MapsInitializer.initialize(RuntimeEnvironment.getApplication());
        final MapsDebugLibrary debug = new MapsDebugLibrary();
        final KnobsManager knobs = new KnobsManager();
        final List<String> changes = new ArrayList<>();
        // The listener is added before any change, so the list holds exactly the changes made
        // below.
        knobs.addKnobListener((name, value) -> changes.add(name + "=" + value));
        assertTrue(debug.isDebugLibraryAvailable());
        // The HUD starts disabled, so setting it to true is a real change that notifies the
        // listener once.
        assertFalse(debug.isDebugHudEnabled());
        debug.setDebugHudEnabled(true);
        assertTrue(debug.isDebugHudEnabled());
        assertEquals(Arrays.asList("debug_hud_enabled=true"), changes);

        final RouteTraveler traveler = new RouteTraveler();
        traveler.setSpeed(12.5f);
        traveler.setMockPositionKnob(new LatLng(47.6, -122.3));
        // Speed and mock position are set before resume, and the checks show that they are kept
        // once the traveler runs.
        traveler.resume();
        assertEquals(RouteTraveler.RouteTravelerState.RUNNING, traveler.getState());
        assertEquals(12.5f, traveler.getSpeed(), 0);
        assertEquals(new LatLng(47.6, -122.3), traveler.getMockPositionKnob());
    }
}

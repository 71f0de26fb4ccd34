/*
 * Declares the debug HUD component, registered under the name in DEBUG_HUD_COMPONENT, which
 * reports its visibility and id, switches its parts on or off, and rebuilds its view under a new
 * context or parent.
 */
package com.amazon.geo.client.maps.debug;

import android.content.Context;
import android.view.ViewGroup;

import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;

@RegisteredComponent(DebugHud.DEBUG_HUD_COMPONENT)
public interface DebugHud extends Component {
    String DEBUG_HUD_COMPONENT = "amazon.geo.debug.DebugHud";

    // Range of ids reserved for the DebugHUD.
    int HUD_ID_MIN = 0x500000;
    int HUD_ID_MAX = 0x505000;

    /**
     * The three visibility levels getHudVisibility can report.
     */
    enum HudVisibility {
        NONE, GESTURE, HUD;
    }

    HudVisibility getHudVisibility();
    int getHudId();

    boolean showDebugHud(boolean activate, String owner, Boolean flash);
    boolean showGestureOverlay(boolean activate);
    boolean showHudFragment(boolean activate);

    void flashDebugHud();

    void reparentHud(Context context);
    void recreateView(ViewGroup viewGroup);
}

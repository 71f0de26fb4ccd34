package com.amazon.geo.mapsv2;

import com.amazon.geo.mapsv2.internal.KnobsManager;

/**
 * Used to control the debug settings of the map engine.
 */
public class MapsDebugLibrary {

    /**
     * Knob names passed to the engine. They must match the engine's own names exactly, so the view
     * server one stays spelled as it is.
     */
    private static final String DEBUG_HUD_ENABLED = "debug_hud_enabled";
    private static final String DEBUG_VIEWSERVER_ENABLED = "debug_viewserver_enable";
    private KnobsManager mKnobsManager;

    public MapsDebugLibrary() {
        mKnobsManager = new KnobsManager();
    }

    /**
     * Return if the Debug library is available.
     *
     * @return If debug is available
     */
    public boolean isDebugLibraryAvailable() {
        // Availability is probed by reading the HUD knob. A NullPointerException counts as
        // unavailable, and any other exception still propagates.
        boolean toRet = false;
        try {
            // bit of a hack if the knob is present then we assume its available
            isDebugHudEnabled();
            toRet = true;
        } catch (NullPointerException ex) {
        }
        return toRet;
    }

    /**
     * Return true if the HUD overlay is enabled.
     *
     * @return True if the HUD overlay is enabled
     */
    public boolean isDebugHudEnabled() {
        // Boolean.valueOf on a string gives true only for "true" in any case; null or any other
        // value reads as false.
        return Boolean.valueOf(mKnobsManager.getValue(DEBUG_HUD_ENABLED));
    }

    /**
     * Set to true to enable the debug overheads view.
     *
     * @param enable
     *            Enable debug overheads
     */
    public void setDebugHudEnabled(final boolean enable) {
        mKnobsManager.setValue(DEBUG_HUD_ENABLED, Boolean.toString(enable));
    }

    /**
     * Enable or disable the View Server (Hierarchy view).
     *
     * @param enable
     *            If viewserver should be enabled
     */
    public void setViewServerEnabled(final boolean enable) {
        mKnobsManager.setValue(DEBUG_VIEWSERVER_ENABLED, Boolean.toString(enable));
    }

    /**
     * Return If viewserver is enabled.
     *
     * @return True if its enabled
     */
    public boolean getViewServerEnabled() {
        return Boolean.valueOf(mKnobsManager.getValue(DEBUG_VIEWSERVER_ENABLED));
    }

}

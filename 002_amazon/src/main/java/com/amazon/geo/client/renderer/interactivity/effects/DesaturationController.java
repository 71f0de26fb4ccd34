/*
 * Declares a single callback that selects a desaturation mode from a fixed set of enum values.
 */
package com.amazon.geo.client.renderer.interactivity.effects;

public interface DesaturationController {

    /**
     * Describes the types of Desaturation.
     */
    public enum DesaturationType {
        NONE, TBT, SBS, WALK, TRAFFIC, NO_CHANGE
    }

    public void updateDesaturationType(final DesaturationType type);

}

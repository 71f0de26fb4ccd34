package com.amazon.geo.mapsv2.internal;

/**
 * Implemented inside the maps runtime. Knob names and values are plain strings.
 */
public interface IKnobsManagerDelegate {

    /**
     * Delegate-side listener. KnobsManager wraps its own KnobListener in one of these.
     */
    interface IKnobListenerDelegate {
        /**
         * Called when a knob's value changes.
         */
        void onKnobChanged(String knobName, String newValue);
    }

    /**
     * Does a knob exist?
     * @param knobName The knob to inspect
     * @return whether the knob exists.
     */
    boolean hasKnob(String knobName);

    /**
     * Returns the value of a knob.
     * @param knobName The knob to get the value of
     * @return its value
     */
    String getValue(String knobName);

    /**
     * Sets the knob's value.
     * @param knobName The knob to set
     * @param newValue The value to give the knob
     * @return Whether the new value was set or not.
     */
    boolean setValue(String knobName, String newValue);

    /**
     * Used when a user wants to be notified of changes in knobs.
     * @param listener The listener for the knob
     */
    void addKnobListener(IKnobListenerDelegate listener);

    /**
     * Removes a listener added with {@link #addKnobListener(IKnobListenerDelegate)}.
     * @param listener The listener to remove.
     */
    void removeKnobListener(IKnobListenerDelegate listener);
}

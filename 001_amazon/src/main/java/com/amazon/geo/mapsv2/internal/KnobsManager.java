package com.amazon.geo.mapsv2.internal;

import java.util.HashMap;
import java.util.Map;

public class KnobsManager {

    public interface KnobListener {
        /**
         * Called when a knob's value changes.
         */
        void onKnobChanged(String name, String newValue);
    }

    private final DelegateAccessor<IKnobsManagerDelegate> mDelegate
            = new DelegateAccessor<IKnobsManagerDelegate>(IKnobsManagerDelegate.class);
    /**
     * Maps each caller listener to the adapter registered with the delegate, so removal hands back
     * the same adapter object.
     */
    private final Map<KnobListener, IKnobsManagerDelegate.IKnobListenerDelegate> mListeners =
            new HashMap<KnobListener, IKnobsManagerDelegate.IKnobListenerDelegate>();

    public KnobsManager() {
    }

    /**
     * Does a knob exist?
     * @param knobName The knob to inspect
     * @return whether the knob exists.
     */
    public boolean hasKnob(final String knobName) {
        return getDelegate().hasKnob(knobName);
    }

    /**
     * Returns the value of a knob.
     * @param knobName The knob to get the value of
     * @return its value
     */
    public String getValue(final String knobName) {
        return getDelegate().getValue(knobName);
    }

    /**
     * Returns the value as boolean of a knob, using Boolean.parseBoolean.
     * @param knobName The knob to get the value of
     * @return its value, as boolean
     */
    public boolean getBoolean(final String knobName) {
        // parseBoolean is true only for "true" in any case. A null or unknown value reads as
        // false.
        return Boolean.parseBoolean(getValue(knobName));
    }

    /**
     * Sets the knob's value.
     * @param knobName The knob to set
     * @param newValue The value to give the knob
     * @return Whether the new value was set
     */
    public boolean setValue(final String knobName, final String newValue) {
        return getDelegate().setValue(knobName, newValue);
    }

    /**
     * Sets the value of the knob.
     * @param knobName The knob to set
     * @param value The value to give the knob
     * @return Whether the new value was set
     */
    public boolean setBoolean(final String knobName, final boolean value) {
        return getDelegate().setValue(knobName, Boolean.toString(value));
    }

    /**
     * Toggle the boolean value of a knob.
     * @param knobName The knob to toggle the value of
     * @return Whether the new value was set
     */
    public boolean toggleBoolean(final String knobName) {
        // Not atomic. An unset or non-"true" knob becomes "true".
        return setBoolean(knobName, !getBoolean(knobName));
    }

    /**
     * Used when a user wants to be notified of changes in knobs.
     * @param listener The listener for the knob
     */
    public void addKnobListener(final KnobListener listener) {
        final IKnobsManagerDelegate.IKnobListenerDelegate delegate =
                new IKnobsManagerDelegate.IKnobListenerDelegate() {
                    @Override
                    public void onKnobChanged(String name, String newValue) {
                        listener.onKnobChanged(name, newValue);
                    }
                };
        // A listener added twice keeps only the newest adapter in the map.
        mListeners.put(listener, delegate);
        getDelegate().addKnobListener(delegate);
    }

    /**
     * Removes a listener added with {@link #addKnobListener(KnobListener)}.
     * @param listener The listener to remove.
     */
    public void removeKnobListener(final KnobListener listener) {
        // Listeners never added are ignored, and nothing reaches the delegate.
        if (mListeners.containsKey(listener)) {
            final IKnobsManagerDelegate.IKnobListenerDelegate delegate = mListeners.remove(listener);
            getDelegate().removeKnobListener(delegate);
        }
    }

    private IKnobsManagerDelegate getDelegate() {
        // The delegate is created on first use, not when KnobsManager is constructed.
        return mDelegate.get();
    }
}

// Stand-in for the maps debug package's knobs manager: the engine knobs a debug user has set, by
// name, with listeners told of each change.
package com.amazon.geo.client.maps.debug;

import com.amazon.geo.mapsv2.internal.IKnobsManagerDelegate;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Knobs as name and value strings. A knob exists once it is set; setting a knob to a new value
 * tells every listener.
 */
class KnobsManagerDelegate implements IKnobsManagerDelegate {
    private final Map<String, String> mKnobs = new ConcurrentHashMap<String, String>();
    private final Set<IKnobListenerDelegate> mListeners = new CopyOnWriteArraySet<IKnobListenerDelegate>();

    @Override
    public boolean hasKnob(final String knobName) {
        return mKnobs.containsKey(knobName);
    }

    @Override
    public String getValue(final String knobName) {
        return mKnobs.get(knobName);
    }

    @Override
    public boolean setValue(final String knobName, final String newValue) {
        if (!Objects.equals(mKnobs.put(knobName, newValue), newValue)) {
            for (IKnobListenerDelegate listener : mListeners) {
                listener.onKnobChanged(knobName, newValue);
            }
        }
        return true;
    }

    @Override
    public void addKnobListener(final IKnobListenerDelegate listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeKnobListener(final IKnobListenerDelegate listener) {
        mListeners.remove(listener);
    }
}

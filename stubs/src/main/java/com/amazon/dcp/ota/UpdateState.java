// Stand-in for the OTA service's update states (outside code, not served by any registry).
package com.amazon.dcp.ota;

import java.util.Collection;

/**
 * The state of an update, in the order an update goes through them; Failed and Deduped end an
 * update early.
 */
public enum UpdateState {
    Unknown(0), Pending(1), Downloading(2), Downloaded(3), Installing(4), Complete(5), Failed(6),
    Deduped(7);

    private final int mValue;

    UpdateState(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }

    /** @return the state with that value, or Unknown */
    public static UpdateState fromValue(int value) {
        for (UpdateState state : values()) {
            if (state.mValue == value) {
                return state;
            }
        }
        return Unknown;
    }

    /**
     * The state of a set of updates: Unknown when empty, Failed when any failed, Deduped when all
     * were deduped, else the least advanced state of the others.
     */
    public static UpdateState fromCollection(Collection<UpdateState> states) {
        if (states.isEmpty()) {
            return Unknown;
        }
        if (states.contains(Failed)) {
            return Failed;
        }
        UpdateState least = Deduped;
        for (UpdateState state : states) {
            if (state != Deduped && (least == Deduped || state.compareTo(least) < 0)) {
                least = state;
            }
        }
        return least;
    }
}

package com.amazon.geo.mapsv2.internal;

/**
 * Says which uses of the maps API the engine reports, and how.
 */
public interface IMapsApiStrictModePolicy {
    boolean detectAll();

    boolean detectUnimplemented();

    /**
     * penaltyLog and penaltyThrow choose how a detected use is reported.
     */
    boolean penaltyLog();

    boolean penaltyThrow();

    void throwException(String message, Throwable cause);
}

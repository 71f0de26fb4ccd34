package com.amazon.geo.client.renderer.location;

/** The different states a locator can be in. */
public enum LocatorState {
    /** The locator can't be used. */
    OFF,
    /** The locator could be used but isn't. */
    INACTIVE,
    /** The locator is active, but not being displayed. */
    WAITING,
    /** The locator is active and it is being displayed. */
    ACTIVE
}

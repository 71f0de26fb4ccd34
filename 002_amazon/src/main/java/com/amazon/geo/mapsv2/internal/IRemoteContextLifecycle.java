package com.amazon.geo.mapsv2.internal;

/**
 * Marks the context in which the map engine's components live.
 */
public interface IRemoteContextLifecycle {
}

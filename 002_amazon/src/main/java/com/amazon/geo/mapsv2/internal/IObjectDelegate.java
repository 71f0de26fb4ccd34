package com.amazon.geo.mapsv2.internal;

/**
 * A delegate that remembers the public API object wrapping it.
 */
public interface IObjectDelegate {
    /**
     * Null until setWrapper has been called.
     */
    Object getWrapper();

    void setWrapper(Object wrapper);
}

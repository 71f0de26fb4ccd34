package com.amazon.geo.client.renderer;

/**
 * Lifecycle of a map view, in order: states compare by ordinal.
 */
enum LifecycleState {
    /**
     * The order carries meaning: inserting or reordering constants changes every ordinal
     * comparison.
     */
    UNINITIALIZED,
    CREATED,
    RESUMED
}

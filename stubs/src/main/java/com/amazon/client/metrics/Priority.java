// Stand-in for the client-metrics library's record priorities (outside code, not served by any registry).
package com.amazon.client.metrics;

/**
 * How urgently a recorded event is sent.
 */
public enum Priority {
    NORMAL
}

// Stand-in for the client-metrics library's record priorities, third-party edition (outside code, not served by any registry).
package com.amazon.client.metrics.thirdparty;

/**
 * How urgently a recorded event is sent.
 */
public enum Priority {
    NORMAL
}

// Stand-in for the client-metrics library's upload channels (outside code, not served by any registry).
package com.amazon.client.metrics.thirdparty;

/**
 * The upload channel of a recorded event; the project names none.
 */
public enum Channel {
}

package com.amazon.geo.client.maps.util;

/**
 * Reading from a stream failed before its end, as when a download's connection drops.
 */
public class StreamUnexpectedlyClosedException extends Exception {

    private static final long serialVersionUID = 1L;

    public StreamUnexpectedlyClosedException(final Throwable cause) {
        super(cause);
    }
}

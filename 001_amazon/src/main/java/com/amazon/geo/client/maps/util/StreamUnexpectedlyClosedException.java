package com.amazon.geo.client.maps.util;

/**
 * Thrown when a stream being copied fails part way, for example because its connection dropped.
 */
public class StreamUnexpectedlyClosedException extends Exception {

    /**
     * Kept at 1 while the class adds no fields to Exception.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Exception(Throwable) also makes the cause's toString the message.
     */
    public StreamUnexpectedlyClosedException(Throwable cause) {
        super(cause);
    }
}

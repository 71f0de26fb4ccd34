/*
 * An unchecked exception, so callers need not declare it; its four package-private constructors
 * mirror RuntimeException's and each carries the @NativeAccess marker.
 */
package com.amazon.geo.client.dynobj;

import com.amazon.geo.client.maps.annotations.NativeAccess;

public class DeadDynamicObjectException extends RuntimeException {
    /**
     * Changing this serialization version makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    @NativeAccess
    DeadDynamicObjectException() {
        super();
    }

    @NativeAccess
    DeadDynamicObjectException(final String message) {
        super(message);
    }

    @NativeAccess
    DeadDynamicObjectException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }

    @NativeAccess
    DeadDynamicObjectException(final Throwable throwable) {
        super(throwable);
    }
}

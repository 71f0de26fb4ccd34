package com.amazon.geo.client.maps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Annotation to specify that an element is thread-safe because it is always
 * guarded by a certain lock.
 * <p>
 * The value specifies a code expression that specifies the lock that should be
 * held before accessing the element.
 */
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface GuardedBy {
    /**
     * The name of the field, method, parameter, or local that represents the
     * lock that the element is guarded by.
     * 
     * @return name of the field, method, parameter, or local that represents
     *         the lock that the element is guarded by
     */
    String value();
}

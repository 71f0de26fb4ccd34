package com.amazon.geo.client.maps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Annotation to specify that elements are not null. This annotation serves
 * to document conditions that must be true in order to safely access variables
 * (e.g. de-reference a pointer).
 */
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface NotNull {
}

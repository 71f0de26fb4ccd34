package com.amazon.geo.client.maps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Annotation to specify that elements have non-zero length. This annotation serves to document
 * conditions that must be true in order to safely access collections and strings (e.g. get the
 * head of a list).
 */
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface NotEmpty {
}

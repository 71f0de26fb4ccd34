package com.amazon.geo.client.maps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Annotation to specify code or resources that are used by code in a native
 * library. It serves to document the Java/C++ data interchange methods.
 */
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface NativeAccess {
}

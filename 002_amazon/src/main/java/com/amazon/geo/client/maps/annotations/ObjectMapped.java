package com.amazon.geo.client.maps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Annotation to specify that the type will be used with native JNI marshalling.
 * A class annotated with <code>@ObjectMapped</code> should:
 * <ul>
 * <li>Have a private long field <code>peer_</code> used for opaque pointer back to the objects
 * native representation</li>
 * <li>Have a public method to return the <code>peer_</code></li>
 * </ul>
 */
@Target(ElementType.TYPE)
public @interface ObjectMapped {

}

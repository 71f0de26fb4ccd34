package com.amazon.geo.client.maps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Annotation to specify that the type is always immutable (thus thread-safe). A
 * class annotated with <code>@Immutable</code> should:
 * <ul>
 * <li>Have only private final fields. (Cheap)</li>
 * <li>Classes that do not declare any fields implicitly also satisfy this.</li>
 * <li>Those private final fields should refer only to immutable objects. Any
 * nested field must satisfy the same constraints. (Cheapish)</li>
 * <li>The class must not write to these objects once they have been constructed
 * (e.g. accidentally adding an entry to a <code>Map</code>, even once, from
 * within the class). (Expensive)</li>
 * </ul>
 */
@Target(ElementType.TYPE)
public @interface Immutable {
    /**
     * Specify a caveat to the contract of immutability, documenting a
     * conditional rather than a complete exception.
     *
     * @return caveat to the contract of immutability
     */
    String caveat() default "";
}

package com.amazon.geo.mapsv2.internal.annotations;

import java.lang.annotation.Documented;

/**
 * Marks engine code that serves a given version of the maps API, e.g. {@code "2.2"}.
 */
@Documented
public @interface MapsAPITarget {
    /**
     * No retention is declared, so Java keeps this annotation in class files but not at run time.
     */
    String value();
}

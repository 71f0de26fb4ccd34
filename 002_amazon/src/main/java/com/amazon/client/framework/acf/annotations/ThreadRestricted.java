package com.amazon.client.framework.acf.annotations;

/**
 * Documents that the annotated element may only be used from the thread named by its value.
 */
public @interface ThreadRestricted {
    /**
     * @return the thread the element is restricted to, e.g. "UI"
     */
    String value();
}

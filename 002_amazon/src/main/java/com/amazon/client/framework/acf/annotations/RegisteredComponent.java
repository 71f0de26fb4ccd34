package com.amazon.client.framework.acf.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the component a type is registered and looked up under, unless
 * {@link com.amazon.client.framework.acf.Components#registerComponentName} names it otherwise.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RegisteredComponent {
    /**
     * @return the component name
     */
    String value();
}

package com.amazon.client.framework.acf.annotations;

/**
 * Documents that the annotated element may be used from any thread.
 */
public @interface ThreadSafe {
}

package com.amazon.client.framework.acf;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;

/**
 * A {@link Registrar} for listeners added, removed and called on the UI thread.
 *
 * @param <T> the listener type
 */
@ThreadRestricted("UI")
public class UIRegistrar<T> extends ThreadSafeRegistrar<T> {
}

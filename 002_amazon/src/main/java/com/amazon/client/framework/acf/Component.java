package com.amazon.client.framework.acf;

import android.content.Context;

import com.amazon.client.framework.acf.annotations.ThreadSafe;

/**
 * The basic Component interface for the Aomame system.  Anything registered with the
 * Component system must implement this interface.
 *
 */
public interface Component {

    /**
     * Get the context.
     *
     * @return the {@link Context} previously set via {@link ComponentBase}
     */
    @ThreadSafe
    public Context getContext();
}

/*
 * Base for ComponentCallbacks2 listeners that only need onTrimMemory; configuration changes do
 * nothing.
 */
package com.amazon.client.framework.acf;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

public abstract class ComponentCallbacks2Adapter implements ComponentCallbacks2 {
    @Override
    public void onConfigurationChanged(final Configuration newConfig) { }

    @SuppressWarnings("deprecation")
    @Override
    public void onLowMemory() {
        // Low memory reaches subclasses as a complete-level trim.
        onTrimMemory(TRIM_MEMORY_COMPLETE);
    }
}

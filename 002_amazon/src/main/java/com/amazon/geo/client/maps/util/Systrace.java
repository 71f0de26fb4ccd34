package com.amazon.geo.client.maps.util;

import android.os.Build;
import android.os.Trace;

import com.amazon.geo.client.maps.debug.DebugUtils;

/**
 * This class provides access to low level events logged in the various system
 * trace files processed by systrace.
 * <p/>
 * Tracing is only enabled on API level 18 and above in debug mode, as the
 * tracing is relatively expensive.
 */
public final class Systrace
{
    /**
     * Computed once at class load. Trace needs API 18, and tracing is skipped outside debug builds
     * because of its cost.
     */
    private static final boolean ENABLED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
            && DebugUtils.isDebug();

    /**
     * Visualize this portion of the event trace with the given name.
     * 
     * @param sectionName Name of the section to be traced
     */
    public static void beginSection(String sectionName)
    {
        if (ENABLED)
        {
            Trace.beginSection(sectionName);
        }
    }

    /**
     * Must pair with an earlier beginSection on the same thread, because Trace ends the most
     * recent open section of that thread.
     */
    public static void endSection()
    {
        if (ENABLED)
        {
            Trace.endSection();
        }
    }

    private Systrace()
    {
    }

}

package com.amazon.client.framework.acf.util;

/**
 * Utility class to output correctly-tagged logs to the console.
 */
public class AcfLog
{
    /**
     * The class argument is ignored; every caller gets the same tag.
     */
    public static String getTag (Class<?> componentClass)
    {
        return "ACF";
    }
}

package com.amazon.client.framework.mvcp.controller;

import java.net.URI;
import java.util.Locale;
import java.util.regex.Pattern;

final class ControllerStateUtilsInternal
{
    private static final String[] EMPTY_STRING_ARRAY = new String[0];
    public static String normalizedName(Controller controller)
    {
        return (controller == null) ? "" : normalizedName(controller.getControllerName());
    }
    
    public static String normalizedName(String rawName)
    {
        // A fixed locale makes lowercasing independent of the device's default locale.
        return (rawName == null) ? "" : rawName.toLowerCase(Locale.CANADA);
    }
    
    /**
     * Shifts the contained state "up" one level, by removing the last
     * item in the path.  A single-level path shifts to the root "/";
     * a state that can't shift any further is returned unchanged.
     */
    public static URI shiftState(URI state)
    {
        // Best case is shifting the path-URI.
        final String path = state.getPath();

        if (path != null && path.length() > 1)
        {
            // Remove the last path component in the URI.
            final int lastIndexResult = path.lastIndexOf('/', path.length() - 2);
            
            // Index 0 means a single-level path such as "/a", which shifts to the root.
            if (lastIndexResult == 0)
            {
                // We've shifted up to 0.
                return state.resolve("/");
            }
            else if (-1 < lastIndexResult)
            {
                // Shift off the last bit of the path string.
                return state.resolve(path.substring(0, lastIndexResult));
            }
        }
        // Root "/", an empty or null path, and a relative path without a slash all come back
        // unchanged.
        return state;
    }
    
    private static final Pattern PATH_PATTERN = Pattern.compile("\\/");
    
    /**
     * Splits the path of the URI into components -- using the slash
     * (/) as a delimiter.  Only the path is considered.
     */
    public static String[] splitPath(URI path)
    {
        return (path == null) ? EMPTY_STRING_ARRAY : splitPath(path.getPath());
    }
    
    /**
     * Splits the provided path into components -- using the slash (/) as
     * a delimiter.  The path is trimmed and one trailing slash is ignored;
     * a leading slash yields an empty first component.
     */
    public static String[] splitPath(String path)
    {
        if (path == null)
        {
            return EMPTY_STRING_ARRAY;
        }
        else
        {
            String normal = path.trim();

            // Account for path/ ending with / 
            if (normal.endsWith("/"))
            {
                // Only one trailing slash is removed; "a//" splits as "a" and an empty string.
                normal = normal.substring(0, normal.length() - 1);
            }
            
            // Pattern.split drops trailing empty strings, while "/a" yields an empty first
            // element.
            return PATH_PATTERN.split(normal);
        }
    }
    
    /**
     * Retrieves the document root for the provided URI.  If the URI has
     * a fragment, it is rebuilt from only the path and query string;
     * otherwise it is returned unchanged.
     */
    public static URI toDocumentRoot(URI uri)
    {
        if (uri.getFragment() != null)
        {
            final String query = uri.getRawQuery();
            if (query != null)
            {
                // Scheme, authority and fragment are all dropped; only the path and query remain.
                uri = URI.create(uri.getRawPath() + "?" + query);
            }
            else
            {
                uri = URI.create(uri.getRawPath());
            }
        }
        return uri;
    }

    /**
     * Prevent instantiation of utility class.
     */
    private ControllerStateUtilsInternal()
    {
    }
}

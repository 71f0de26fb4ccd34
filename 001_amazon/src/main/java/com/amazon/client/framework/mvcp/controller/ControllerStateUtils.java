package com.amazon.client.framework.mvcp.controller;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * <p>ControllerStateUtils contains common 
 * utility methods to facilitate developer 
 * understanding of controller states.</p>
 */
public final class ControllerStateUtils
{
    /**
     * Compares two controller states to determine whether they represent
     * the same state hierarchy.  They do if their paths are equal, or if
     * one path ends with a slash and the other path starts with it
     * (without that slash).
     *
     * isSameStateHierarchy("/photos/", "/photos/2") is true.
     * isSameStateHierarchy("/photos/7", "/photos/2") is false.
     * isSameStateHierarchy("/photos", "/photos/2") is false.
     */
    public static boolean isSameStateHierarchy(URI lhs, URI rhs)
    {
        // Identity check also makes two null references equal; otherwise null arguments throw on
        // getPath().
        if (lhs == rhs)
        {
            return true;
        }
        final String p0 = lhs.getPath();
        final String p1 = rhs.getPath();
        
        if (p0 == null)
        {
            // A null path (for an opaque URI) matches only another null path.
            return (p1 == null);
        }
        if (p0.equals(p1))
        {
            return true;
        }
        // lhs is a prefix ending in a slash.
        else if (p0.length() > 1 && p0.endsWith("/"))
        {
            // Compare first x letters.
            return p1.regionMatches(0, p0, 0, p0.length() - 1);
        }
        else if (p1.length() > 1 && p1.endsWith("/"))
        {
            // Compare the first x letters.
            return p0.regionMatches(0, p1, 0, p1.length() - 1);
        }
        return false;
    }
    
    /**
     * Retrieves the query parameter for the provided key.
     * @param state the controller state to query.
     * @param key the desired query key.
     * @return the value for the sought key or 
     *         null if the key is not present.
     */
    public static String getQueryParameter(final URI state, 
            final String key)
    {
        // Entries come back in query order, so with a repeated key the first occurrence wins.
        final List<NameValuePair> params = URLEncodedUtils.parse(state, "UTF-8");
        
        String result = null;
        for (NameValuePair nvp : params)
        {
            // Name match is exact and case-sensitive.
            if (nvp.getName().equals(key))
            {
                result = nvp.getValue();
                
                break;
            }
        }
        return result;
    }
    
    /**
     * private constructor to prevent instantiation
     */
    private ControllerStateUtils()
    {
    }
}

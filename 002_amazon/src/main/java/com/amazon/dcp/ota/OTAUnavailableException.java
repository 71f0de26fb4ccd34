/*
 * Checked exception for when OTA is unavailable, built from either a message or a wrapped cause.
 */
package com.amazon.dcp.ota;

public class OTAUnavailableException extends Exception
{
    private static final long serialVersionUID = 1L;

    public OTAUnavailableException(final String message)
    {
        super(message);
    }

    public OTAUnavailableException(final Throwable throwable)
    {
        super(throwable);
    }
}

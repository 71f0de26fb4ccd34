/*
 * Marks sideload failures as recoverable so callers can catch them apart from unrecoverable ones;
 * the error type passes up unchanged.
 */
package com.amazon.dcp.ota;

public class OTASideloadExceptionRecoverable extends OTASideloadException
{
    private static final long serialVersionUID = 1L;

    protected OTASideloadExceptionRecoverable(final ErrorType errorType)
    {
        super(errorType);
    }

    protected OTASideloadExceptionRecoverable(final ErrorType errorType, final Throwable throwable)
    {
        super(errorType, throwable);
    }
}

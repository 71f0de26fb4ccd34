/*
 * Counterpart to the recoverable branch, so a catch on this type skips recoverable failures;
 * getErrorType() still gives the specific error.
 */
package com.amazon.dcp.ota;

public class OTASideloadExceptionUnrecoverable extends OTASideloadException
{
    private static final long serialVersionUID = 1L;

    protected OTASideloadExceptionUnrecoverable(final ErrorType errorType)
    {
        super(errorType);
    }

    protected OTASideloadExceptionUnrecoverable(final ErrorType errorType, final Throwable throwable)
    {
        super(errorType, throwable);
    }
}

/*
 * Low-battery sideload failure, tagged LowBatt and typed as recoverable.
 */
package com.amazon.dcp.ota;

public final class OTASideloadExceptionLowBatt extends OTASideloadExceptionRecoverable
{
    private static final long serialVersionUID = 1L;

    OTASideloadExceptionLowBatt()
    {
        // A null cause leaves getCause() returning null.
        this(null);
    }

    OTASideloadExceptionLowBatt(final Throwable throwable)
    {
        super(ErrorType.LowBatt, throwable);
    }
}

/*
 * Disk-space sideload failure, tagged NotEnoughDiskSpace and typed as recoverable; only code in
 * this package can construct it.
 */
package com.amazon.dcp.ota;

public final class OTASideloadExceptionNotEnoughDiskSpace extends OTASideloadExceptionRecoverable
{
    private static final long serialVersionUID = 1L;

    OTASideloadExceptionNotEnoughDiskSpace()
    {
        this(null);
    }

    OTASideloadExceptionNotEnoughDiskSpace(final Throwable throwable)
    {
        super(ErrorType.NotEnoughDiskSpace, throwable);
    }
}

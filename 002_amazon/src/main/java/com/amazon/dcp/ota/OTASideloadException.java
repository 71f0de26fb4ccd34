package com.amazon.dcp.ota;

/**
 * Base for sideload failures; each carries an ErrorType so callers can branch on the kind of
 * failure without catching each subclass.
 */
public class OTASideloadException extends Exception
{
    private static final long serialVersionUID = 1L;

    public enum ErrorType
    {
        None            (0),

        // The device is low on battery.
        LowBatt         (1),

        // There's not enough disk space.
        NotEnoughDiskSpace  (2),

        // The specified file was not found.
        FileNotFound    (3),

        // Downgrades are not supported.
        Downgrade       (4),

        // The package signature is invalid.
        InvalidSignature(5),

        // The file is invalid.
        InvalidFile     (6),

        /**
         * Integer.MAX_VALUE keeps Unknown clear of any real code added later.
         */
        Unknown         (Integer.MAX_VALUE);

        private final int mValue;

        private ErrorType(int value)
        {
            mValue = value;
        }

        public int value()
        {
            return mValue;
        }

        /**
         * Any value with no matching constant, such as 99, maps to Unknown rather than null, so
         * callers never need a null check.
         */
        public static ErrorType fromValue(int value)
        {
            for (ErrorType type : ErrorType.values())
            {
                if (type.value() == value)
                {
                    return type;
                }
            }

            return ErrorType.Unknown;
        }
    }

    private final ErrorType mErrorType;

    /**
     * Protected so only subclasses can be built, which fixes each error type to a recoverable or
     * unrecoverable branch.
     */
    protected OTASideloadException(final ErrorType errorType)
    {
        super();

        mErrorType = errorType;
    }

    protected OTASideloadException(final ErrorType errorType, final Throwable throwable)
    {
        super(throwable);

        mErrorType = errorType;
    }

    public ErrorType getErrorType()
    {
        return mErrorType;
    }
}

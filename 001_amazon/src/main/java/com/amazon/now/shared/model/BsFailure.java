package com.amazon.now.shared.model;

/**
 * Why a bottom sheet did not complete: an error code and a message.
 */
public class BsFailure {

    /**
     * The kinds of failure, each with the code JavaScript is given.
     */
    public enum Error {
        INVALID_ARGUMENTS(1),
        UNKNOWN(2),
        CANCELLED(3);

        private final int mCode;

        Error(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }

    private final Error mError;

    private final String mErrorMessage;

    public BsFailure(Error error, String errorMessage) {
        mError = error;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mError.getCode();
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}

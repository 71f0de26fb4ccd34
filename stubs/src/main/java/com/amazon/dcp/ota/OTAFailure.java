// Stand-in for the OTA service's failure reasons (outside code, not served by any registry).
package com.amazon.dcp.ota;

/**
 * Why an update failed.
 */
public enum OTAFailure {
    None(0), Cancelled(1), Unknown(Integer.MAX_VALUE);

    private final int mValue;

    OTAFailure(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }

    /** @return the failure with that value, or Unknown */
    public static OTAFailure fromValue(int value) {
        for (OTAFailure failure : values()) {
            if (failure.mValue == value) {
                return failure;
            }
        }
        return Unknown;
    }
}

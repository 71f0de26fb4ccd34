package com.amazon.geo.keymanagement;

/** Define various constants used in the key manager client. */
public class KeyManagerConstants {
    /**
     * A compile-time constant, so code guarded by it is left out when false.
     */
    public static final boolean DEBUG = false;
}

package com.amazon.geo.keymanagement;

public final class R {

    public static final class string {
        /**
         * Used to specify the start range of KMS Knobs Service.
         */
        public static final int knobs_first_knob_kms = 0x7f060000;

        public static final int key_manager_domain = 0x7f060001;

        /**
         * Used to specify the end range of KMS Knobs Service.
         */
        public static final int knobs_last_knob_kms = 0x7f060002;
    }
}

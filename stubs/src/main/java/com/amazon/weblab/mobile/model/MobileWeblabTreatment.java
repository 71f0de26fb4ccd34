package com.amazon.weblab.mobile.model;

/**
 * Stand-in for the weblab client library's treatment of a weblab.
 */
public class MobileWeblabTreatment {

    private final String mTreatment;

    public MobileWeblabTreatment(String treatment) {
        mTreatment = treatment;
    }

    public String getTreatment() {
        return mTreatment;
    }
}

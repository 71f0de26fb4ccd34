package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabTreatment;

/**
 * Stand-in for the weblab (experiment) client library, which gets treatments from a service that
 * is not part of the project: a weblab's treatment is the value of the system property
 * "weblab.NAME" when a run sets it, the weblab's default treatment otherwise.
 */
public class MobileWeblabClient {

    public IMobileWeblab getWeblab(final String name, final String defaultTreatment) {
        return new IMobileWeblab() {
            @Override
            public String getTreatmentAssignment() {
                return System.getProperty("weblab." + name, defaultTreatment);
            }

            @Override
            public MobileWeblabTreatment getTreatmentAndRecordTrigger() {
                return new MobileWeblabTreatment(getTreatmentAssignment());
            }
        };
    }
}

package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabTreatment;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Stand-in for the weblab (experiment) client library, which gets treatments from a service that
 * is not part of the project: a weblab's treatment is the value of the system property
 * "weblab.NAME" when a run sets it, the weblab's default treatment otherwise. There is no service
 * to tell of a trigger, so recording one succeeds at once.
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

            @Override
            public Future<MobileWeblabTriggerResult> recordTrigger() {
                return CompletableFuture.completedFuture(MobileWeblabTriggerResult.SUCCESSFUL);
            }
        };
    }
}

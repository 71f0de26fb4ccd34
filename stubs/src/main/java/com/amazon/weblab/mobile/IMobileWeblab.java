package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabTreatment;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;

import java.util.concurrent.Future;

/**
 * Stand-in for the weblab (experiment) client library's weblab: one experiment and the treatment
 * this client is assigned.
 */
public interface IMobileWeblab {

    String getTreatmentAssignment();

    /**
     * The treatment, counting this call as the moment the client was exposed to it.
     */
    MobileWeblabTreatment getTreatmentAndRecordTrigger();

    /**
     * Counts this moment as the client's exposure to the treatment.
     */
    Future<MobileWeblabTriggerResult> recordTrigger();
}

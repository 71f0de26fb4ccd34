package com.amazon.weblab.mobile.model;

/**
 * Stand-in for the weblab client library's outcome of recording a trigger.
 */
public enum MobileWeblabTriggerResult {
    SUCCESSFUL
}

/*
 * Receives an operation's success or failure result; the metric and ref-tag logging hooks default
 * to doing nothing.
 */
package com.amazon.now.shared.callback

interface ResultCallback<in Success, in Failure> {

    fun onSuccess(data: Success)

    fun onFailure(errorData: Failure)

    fun logMetric(methodName: String, metricName: String) {
    }

    fun logRefTag(refTag: String) {
    }
}

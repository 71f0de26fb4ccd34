/*
 * Defines a top-level key, prefixed with the controller name, for the SIMS URL host.
 */
package com.amazon.nowsearchabstractor.client

const val KEY_URL_HOST_SIMS = "SimsClientController.KEY_URL_HOST_SIMS"

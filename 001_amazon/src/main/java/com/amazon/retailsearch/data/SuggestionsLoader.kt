/*
 * Declares a client ID constant that is private to this file.
 */
package com.amazon.retailsearch.data

private const val ID_CLIENT =
        "YOUR_CLIENT_ID"

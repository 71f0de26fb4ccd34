// Stand-in for the retail-search client library (outside code, not served by any registry).
package com.amazon.searchapp.retailsearch.client.web;

/**
 * Base class of the app's service call listeners.
 */
public abstract class AbstractServiceCallListener<T> implements ServiceCallListener<T> {
}

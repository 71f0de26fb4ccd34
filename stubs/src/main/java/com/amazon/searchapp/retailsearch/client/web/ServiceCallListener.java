// Stand-in for the retail-search client library (outside code, not served by any registry).
package com.amazon.searchapp.retailsearch.client.web;

/**
 * Receives the answer of a service call: its result, or the error the service answered with.
 */
public interface ServiceCallListener<T> {

    void result(T result);

    void error(Exception e);
}

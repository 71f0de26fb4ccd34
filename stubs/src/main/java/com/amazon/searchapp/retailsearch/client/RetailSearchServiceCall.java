// Stand-in for the retail-search client library (outside code, not served by any registry).
package com.amazon.searchapp.retailsearch.client;

import com.amazon.searchapp.retailsearch.client.web.ServiceCallListener;

import java.io.IOException;

/**
 * One request to the search service. {@link #execute} sends it on the calling thread and hands
 * the answer, result or error, to the listener if there is one.
 */
public class RetailSearchServiceCall<T> {

    interface Request<T> {
        /**
         * @throws IllegalArgumentException when the service rejects the request
         * @throws IOException when the service cannot be reached
         */
        T send() throws IOException;
    }

    private final ServiceCallListener<T> mListener;
    private final Request<T> mRequest;

    RetailSearchServiceCall(ServiceCallListener<T> listener, Request<T> request) {
        mListener = listener;
        mRequest = request;
    }

    /**
     * @throws IOException when the service cannot be reached; the listener is not called then
     */
    public void execute() throws IOException {
        T result;
        try {
            result = mRequest.send();
        } catch (IllegalArgumentException e) {
            if (mListener != null) {
                mListener.error(e);
            }
            return;
        }
        if (mListener != null) {
            mListener.result(result);
        }
    }
}

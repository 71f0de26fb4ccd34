package com.amazon.nowsearchabstractor.client;

/**
 * Hands out the clients of the search services.
 */
public class ClientController {

    private final SrdsClient mSrdsClient;

    public ClientController(SrdsClient srdsClient) {
        mSrdsClient = srdsClient;
    }

    public SimsApi getSimsClient() {
        return mSrdsClient;
    }
}

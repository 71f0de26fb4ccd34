package com.amazon.now.weblab;

import com.amazon.weblab.mobile.IMobileWeblab;
import com.amazon.weblab.mobile.MobileWeblabClient;

/**
 * The app's experiments (weblabs), from the weblab client.
 */
public class WeblabManager {

    private final MobileWeblabClient mClient = new MobileWeblabClient();

    /**
     * The weblab of that name; its treatment is defaultTreatment until one is assigned.
     */
    public IMobileWeblab getWeblab(String name, String defaultTreatment) {
        return mClient.getWeblab(name, defaultTreatment);
    }
}

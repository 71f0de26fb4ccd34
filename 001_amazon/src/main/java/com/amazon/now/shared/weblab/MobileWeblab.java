package com.amazon.now.shared.weblab;

/**
 * The weblabs the app's code checks by name.
 */
public enum MobileWeblab {
    SHOP_BY_ISLE;

    public String getWeblabName() {
        return name();
    }
}

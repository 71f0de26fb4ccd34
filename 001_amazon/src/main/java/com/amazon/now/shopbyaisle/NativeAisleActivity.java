package com.amazon.now.shopbyaisle;

import android.support.annotation.Nullable;

import com.amazon.now.BaseActivity;

/**
 * The Shop by Aisle page drawn natively, which the SHOP_BY_ISLE weblab's T3 treatment picks over
 * the React page.
 */
public class NativeAisleActivity extends BaseActivity {

    @Override
    public void initialize() {
    }

    @Nullable
    @Override
    public String getMerchantId() {
        return null;
    }
}

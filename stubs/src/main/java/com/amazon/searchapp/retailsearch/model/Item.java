// Stand-in for the retail-search client library (outside code, not served by any registry).
package com.amazon.searchapp.retailsearch.model;

/**
 * A product as the search service answers it.
 */
public class Item {

    private final String mAsin;
    private final String mTitle;
    private final String mDepartment;
    private final String mMerchantId;
    private final String mPrice;

    public Item(String asin, String title, String department, String merchantId, String price) {
        mAsin = asin;
        mTitle = title;
        mDepartment = department;
        mMerchantId = merchantId;
        mPrice = price;
    }

    public String getAsin() {
        return mAsin;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDepartment() {
        return mDepartment;
    }

    public String getMerchantId() {
        return mMerchantId;
    }

    public String getPrice() {
        return mPrice;
    }
}

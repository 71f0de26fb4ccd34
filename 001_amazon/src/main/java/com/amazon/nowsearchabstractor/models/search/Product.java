package com.amazon.nowsearchabstractor.models.search;

/**
 * A product as the app shows it.
 */
public class Product {

    private final String mAsin;
    private final String mTitle;
    private final String mPrice;

    public Product(String asin, String title, String price) {
        mAsin = asin;
        mTitle = title;
        mPrice = price;
    }

    public String getAsin() {
        return mAsin;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getPrice() {
        return mPrice;
    }
}

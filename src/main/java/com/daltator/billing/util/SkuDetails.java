/*
 * Holds a product's SKU with its price and currency code, stored exactly as given and never
 * parsed.
 */
package com.daltator.billing.util;

/**
 * A product as the store lists it.
 */
public class SkuDetails {
    private final String mSku;
    private final String mPrice;
    private final String mPriceCurrencyCode;

    /**
     * The SKU has no getter; only toString shows it.
     */
    public SkuDetails(String sku, String price, String priceCurrencyCode) {
        mSku = sku;
        mPrice = price;
        mPriceCurrencyCode = priceCurrencyCode;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + mSku + " " + mPrice + " " + mPriceCurrencyCode;
    }
}

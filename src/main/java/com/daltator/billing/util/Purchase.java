/*
 * Holds just the SKU of an owned item, which Inventory uses as its key.
 */
package com.daltator.billing.util;

/**
 * An item the user owns.
 */
public class Purchase {
    private final String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    @Override
    public String toString() {
        return "Purchase: " + mSku;
    }
}

/*
 * Collects the results of one inventory query in two maps keyed by SKU: owned purchases and
 * product details.
 */
package com.daltator.billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned items and the product details from one inventory query.
 */
public class Inventory {
    private final Map<String, SkuDetails> mSkuMap = new HashMap<>();
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /**
     * The constructor and the add methods are package-private, so only code in this package fills
     * an inventory.
     */
    Inventory() {
    }

    public SkuDetails getSkuDetails(String sku) {
        // Returns null for a SKU without details.
        return mSkuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    void addSkuDetails(String sku, SkuDetails details) {
        // A repeated SKU replaces the earlier entry in either map.
        mSkuMap.put(sku, details);
    }

    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }

    @Override
    public String toString() {
        return "Inventory: purchases " + mPurchaseMap.keySet() + ", products " + mSkuMap.keySet();
    }
}

/* Stand-in for the store's in-app billing service (the store can't be reached here): it answers that nothing is bought, unless a test's own call records a purchase. */
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the app's billing helper asks the store. Billing is there, the store lists no products and
 * sells nothing: a purchase flow is refused as unavailable. The owned items are the ones a test
 * records with {@link #setOwned}; nothing else adds one.
 */
public final class BillingServiceStandIn {
    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private static final Set<String> sOwned = new HashSet<>();

    private BillingServiceStandIn() {}

    public static int isBillingSupported(String packageName) {
        return RESULT_OK;
    }

    public static synchronized List<String> getPurchases(String packageName) {
        return new ArrayList<>(sOwned);
    }

    /**
     * @return price and currency code of the product, or null: the stand-in store lists nothing
     */
    public static String[] getSkuDetails(String packageName, String sku) {
        return null;
    }

    /**
     * The answer to a purchase request: the store can't sell, so nothing is bought.
     */
    public static synchronized int getBuyIntent(String packageName, String sku) {
        return sOwned.contains(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_BILLING_UNAVAILABLE;
    }

    /** For tests only: records (or removes) a purchase of the item. */
    public static synchronized void setOwned(String sku, boolean owned) {
        if (owned) {
            sOwned.add(sku);
        } else {
            sOwned.remove(sku);
        }
    }
}

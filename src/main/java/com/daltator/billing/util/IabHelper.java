/*
 * Runs in-app billing against BillingServiceStandIn behind a small state machine. startSetup must
 * finish successfully, as reported to its listener, before queryInventoryAsync or
 * launchPurchaseFlow may be called. Setup and inventory work is posted to a main-looper Handler,
 * so results arrive on the main thread after the calling method has returned. Two flags are shared
 * by all operations: mSetupDone gates everything after setup, and mAsyncInProgress, set by
 * flagStartAsync and cleared by flagEndAsync, keeps operations from overlapping. A purchase flow
 * sets that flag in launchPurchaseFlow and clears it only when handleActivityResult receives the
 * matching request code.
 */
package com.daltator.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.BillingServiceStandIn;

import java.util.List;

/**
 * In-app billing for the app: setup, inventory queries and the purchase flow, each answered later
 * on the main thread. One operation runs at a time; starting another meanwhile throws
 * IllegalStateException.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    private final Context mContext;
    // The key to verify purchase signatures with; the stand-in store signs nothing.
    private final String mSignatureBase64;
    /**
     * Every posted Runnable runs on the main thread, whatever thread called the public method.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    /**
     * Set only inside the Runnable that startSetup posts, so a query made right after startSetup,
     * before its listener fires, still throws.
     */
    private boolean mSetupDone = false;
    private boolean mAsyncInProgress = false;
    /**
     * Names the running operation only so that the exception from flagStartAsync can report it.
     */
    private String mAsyncOperation = "";
    private int mRequestCode;
    /**
     * A non-null value marks a purchase flow that is waiting for handleActivityResult, which uses
     * mRequestCode to recognise its result.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        // Holding the application context rather than the passed one keeps a short-lived Activity
        // from being retained by the helper.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Only a successful setup sets mSetupDone, so a setup that reported "Billing is not
        // available." can be started again.
        if (mSetupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        logDebug("Starting in-app billing setup.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int response = BillingServiceStandIn.isBillingSupported(mContext.getPackageName());
                // Only response 0 counts as set up; any other code leaves every later operation
                // throwing.
                mSetupDone = (response == BILLING_RESPONSE_RESULT_OK);
                if (listener != null) {
                    listener.onIabSetupFinished(new IabResult(response,
                            mSetupDone ? "Setup successful." : "Billing is not available."));
                }
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
        // Passes no extra SKUs, so no product details are fetched even when querySkuDetails is
        // true.
        queryInventoryAsync(querySkuDetails, null, listener);
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        // Checked before flagStartAsync, so a helper that isn't set up throws without leaving the
        // busy flag set.
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String packageName = mContext.getPackageName();
                Inventory inventory = new Inventory();
                for (String sku : BillingServiceStandIn.getPurchases(packageName)) {
                    // Inventory keys purchases by SKU, so a SKU listed twice yields one entry.
                    inventory.addPurchase(new Purchase(sku));
                }
                if (querySkuDetails && moreSkus != null) {
                    for (String sku : moreSkus) {
                        String[] details = BillingServiceStandIn.getSkuDetails(packageName, sku);
                        if (details != null) {
                            // SKUs the service has no details for are skipped; element 0 becomes
                            // the price and element 1 the currency code.
                            inventory.addSkuDetails(sku, new SkuDetails(sku, details[0], details[1]));
                        }
                    }
                }
                // Cleared before the listener runs, so the listener may start the next operation
                // from inside its callback.
                flagEndAsync();
                if (listener != null) {
                    listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
                }
            }
        });
    }

    /**
     * Asks the store to sell the item; its answer comes to the listener, here or through
     * handleActivityResult once the store's screen closes.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        logDebug("Constructing buy intent for " + sku);
        int response = BillingServiceStandIn.getBuyIntent(activity.getPackageName(), sku);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            // On a failed buy intent the flag is released at once and the listener gets a null
            // Purchase.
            flagEndAsync();
            Log.e(TAG, "Unable to buy item, error response: " + response);
            if (listener != null) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
            }
            return;
        }
        // On success the busy flag stays set until handleActivityResult sees this request code.
        mRequestCode = requestCode;
        mPurchaseListener = listener;
    }

    /**
     * @return true if the result belongs to a purchase flow started here
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or a second result for the same code after the
        // listener was cleared, return false and are left to the caller.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared, and the flag ended, before the callback so that the listener can start a new
        // flow.
        mPurchaseListener = null;
        flagEndAsync();
        // The store's screen closed without a purchase to report.
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
                "Purchase not completed (result " + resultCode + ")"), null);
        return true;
    }

    /**
     * Throws rather than returning a status, so callers need no check of their own.
     */
    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            Log.e(TAG, "Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Synchronized so that the test and the set happen as one step when two threads start
     * operations together.
     */
    private synchronized void flagStartAsync(String operation) {
        if (mAsyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    private synchronized void flagEndAsync() {
        logDebug("Ending async operation: " + mAsyncOperation);
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}

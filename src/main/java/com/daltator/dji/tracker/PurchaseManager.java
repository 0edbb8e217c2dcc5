/*
 * Holds one process-wide in-app billing state for a single non-consumable pro upgrade. init
 * creates the singleton, and its constructor starts the helper's asynchronous setup; on success,
 * setup registers a purchase-update receiver and runs a pro check. The pro check sets mIsPro,
 * writes it to the analytics people profile and notifies registered listeners. When no purchase is
 * found, it runs a second query with SKU details, which fills the price string and sets
 * sGotInventory. purchasePro and launchPurchaseDialog depend on that flag, and activities must
 * pass lifecycle events and activity results through registerReceiver, unregisterReceiver and
 * handleActivityResult.
 */
package com.daltator.dji.tracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.daltator.billing.util.IabBroadcastReceiver;
import com.daltator.billing.util.IabHelper;
import com.daltator.billing.util.IabResult;
import com.daltator.billing.util.Inventory;
import com.daltator.billing.util.Purchase;
import com.daltator.billing.util.SkuDetails;
import com.daltator.mixpanel.MixpanelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase manager for Vertical Studio.
 * Singleton service class that manages in-app billing for Vertical Studio
 */
public class PurchaseManager implements IabBroadcastReceiver.IabBroadcastListener {
    private static final String TAG = "PurchaseManager";

    // SKU for our product: the premium upgrade (non-consumable)
    private static final String SKU_PRO = "vertical.studio.pro";


    private static final String mBase64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 1002;

    // Helper object for in-app billing
    private IabHelper mHelper = null;

    // Sku details for the Vertical Studio Pro
    private SkuDetails mSkuDetails = null;


    // Does the user have the premium upgrade?
    private boolean mIsPro = false;

    /**
     * Becomes true once a pro check has notified the listeners, and addProQueryListener then
     * answers new listeners immediately. Guarded by this object's lock.
     */
    private boolean mUpdateListenerOnAdd = false;

    /**
     * Set once the inventory with the SKU details has been received,
     * purchasing is only possible after that.
     */
    private static boolean sGotInventory = false;


    /**
     * Created only after setup succeeds; while it is null, registerReceiver and unregisterReceiver
     * return early.
     */
    IabBroadcastReceiver mBroadcastReceiver;

    /**
     * The activity from the last registerReceiver call; unregisterReceiver removes the receiver
     * from this activity.
     */
    private Context mCurrentActivity = null;
    /**
     * SKUs whose details the second query requests; SKU_PRO is added when setup succeeds, so the
     * list is empty until then.
     */
    List<String> mAdditionalSkuList = new ArrayList<>();

    /**
     * A listener added after a pro check is called at once with the current value, still under the
     * lock; one added earlier is called when a check finishes. Duplicates are kept, so adding a
     * listener twice notifies it twice.
     */
    synchronized void addProQueryListener(ProQueryResultListener listener) {
        mQueryListenerArray.add(listener);
        if (mUpdateListenerOnAdd)
            listener.onResult(mIsPro);
    }

    public interface ProQueryResultListener {
        void onResult(boolean isPro);
    }

    private String mPriceString;
    /**
     * Guarded by this object's lock, both here and in the pro check's notification loop.
     */
    List<ProQueryResultListener> mQueryListenerArray = new ArrayList<>();

    private static PurchaseManager sInstance;


    /**
     * Init singleton instance with appContext parameter.
     *
     * @return True if there was no instance created before, false otherwise
     */
    public static boolean init() {

        // Takes no lock; later calls keep the first instance and return false.
        if (sInstance == null) {
            // First time call - create service instance with application context
            sInstance = new PurchaseManager(Application.getInstance());

            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null until init has run, so launchPurchaseDialog and every other caller need init
     * first.
     */
    public static PurchaseManager getInstance() {
        return sInstance;
    }

    /**
     * Callback for when a purchase is finished
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
    = new IabHelper.OnIabPurchaseFinishedListener() {
        // Runs when the purchase flow ends. Only a successful SKU_PRO purchase sets mIsPro and
        // updates the analytics profile; failures are only logged, and ProQueryResultListeners are
        // not called from here.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.i(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                Log.e(TAG, "Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                Log.e(TAG, "Error purchasing. Authenticity verification failed");
                return;
            }

            Log.d(TAG, "Purchase successful.");

            if (purchase.getSku().equals(SKU_PRO)) {
                // bought the premium upgrade!
                Log.d(TAG, "Pro purchased.");
                mIsPro = true;
                // Send mixpanel message
                MixpanelManager.getMixpanel().getPeople().set("Professional", mIsPro);
            }
        }
    };

    /**
     * Called by IabBroadcastReceiver when purchases change. It reruns the pro check, which
     * notifies listeners with the new result; if the helper rejects the query with
     * IllegalStateException, the only result is a log entry.
     */
    synchronized public void receivedBroadcast() {
        Log.i(TAG, "Received broadcast notification. Querying inventory.");
        Log.i(TAG, "Querying inventory.");
        try {
            mHelper.queryInventoryAsync(false, mProCheckListener);
        } catch (IllegalStateException e) {
            Log.e(TAG, "Querying failed");
            e.printStackTrace();
        }
    }

    IabHelper.QueryInventoryFinishedListener mInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.i(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.e(TAG, "Failed to query inventory: " + result);
                return;
            }

            Log.i(TAG, "Query inventory was successful." + inventory);


            // Check for items we own.
            Purchase proPurchase = inventory.getPurchase(SKU_PRO);

            // Joins the formatted price and the currency code with a space, so price "4.99" and
            // code "EUR" give "4.99 EUR"; the result is null when no details came back for
            // SKU_PRO.
            mSkuDetails = inventory.getSkuDetails(SKU_PRO);
            mPriceString = (mSkuDetails == null) ? null :
                    mSkuDetails.getPrice() + " " + mSkuDetails.getPriceCurrencyCode();

            Log.i(TAG, "User is " + (mIsPro ? "Professional" : "Not Professional"));
            Log.i(TAG, "Pro SKU: " + mSkuDetails);
            Log.i(TAG, "Pro Purchase: " + proPurchase);

            // Set even when mSkuDetails is null. This flag enables purchasePro and the purchase
            // button in launchPurchaseDialog, and it is static and never cleared.
            sGotInventory = true;
        }
    };

    /**
     * The pro check queries purchases only, without SKU details.
     */
    IabHelper.QueryInventoryFinishedListener mProCheckListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.i(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            Log.i(TAG, "Query inventory was successful." + inventory);

            // Replaces any earlier value, including one set by mPurchaseFinishedListener, with
            // what the inventory reports.
            mIsPro = inventory.hasPurchase(SKU_PRO);

            // mixpanel
            MixpanelManager.getMixpanel().getPeople().set("Professional", mIsPro);

            // Notify all the listeners!
            synchronized (PurchaseManager.this) {
                mUpdateListenerOnAdd= true;
                for (ProQueryResultListener listener : mQueryListenerArray) {
                    listener.onResult(mIsPro);
                }
            }

            // We didn't find the product, lets look up all skus
            if (!mIsPro) {
                Log.i(TAG, "can't find pro purchase");
                // The detailed query runs only when no upgrade was found, so for a pro user
                // sGotInventory stays false and no price is loaded.
                mHelper.queryInventoryAsync(true, mAdditionalSkuList, mInventoryListener);
            }
        }
    };

    private static final String PAYLOAD = "BWYw0wm2uh";

    /**
     * Only init creates the instance. The setup callback keeps the context and uses it to register
     * the receiver.
     */
    private PurchaseManager(Context context) {


        // Create the helper, passing it our context and the public key to verify signatures with
        Log.i(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(context, mBase64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.i(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // On failure the receiver is never created, so registerReceiver later returns
                // early and no pro check runs.
                if (!result.isSuccess()) {
                    // Oh no, there was a problem.
                    ToastManager.showToast("Problem setting up in-app billing: " + result, Toast.LENGTH_LONG);
                    return;
                }

                // Held so the synchronized registerReceiver and unregisterReceiver see
                // mBroadcastReceiver and the SKU list set together.
                synchronized (PurchaseManager.this) {
                    // Dynamically register for broadcast messages about updated purchases.
                    mBroadcastReceiver = new IabBroadcastReceiver(PurchaseManager.this);
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    context.registerReceiver(mBroadcastReceiver, broadcastFilter);

                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d(TAG, "Setup successful. Querying inventory.");

                    // Added right before the first pro check, so the list is filled before any
                    // detailed query can be made.
                    mAdditionalSkuList.add(SKU_PRO);
                    Log.i(TAG, "Querying inventory.");

                    try {
                        mHelper.queryInventoryAsync(false, mProCheckListener);
                    } catch (IllegalStateException e) {
                        Log.e(TAG, "Querying failed");
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Purchase the PRO products. Should launch a dialog with product buy request
     */
    synchronized public void purchasePro(Activity activity) {
        String payload = PAYLOAD;

        // Starts no purchase until the detailed query has completed; the user gets a connectivity
        // hint instead.
        if (!sGotInventory) {
            ToastManager.showToast("Make sure you have an internet connection and try again", Toast.LENGTH_LONG);
            return;
        }

        Log.i(TAG, "Launching purchase flow for pro.");
        try {
            // The activity's result for RC_REQUEST has to be passed to handleActivityResult so the
            // helper can finish this flow and call mPurchaseFinishedListener.
            mHelper.launchPurchaseFlow(activity, SKU_PRO, RC_REQUEST,
                    mPurchaseFinishedListener, payload);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            ToastManager.showToast("Purchase failed!", Toast.LENGTH_LONG);
            Log.e(TAG, "Purchase failed, waiting for previous purchase request to finish...");
        }
    }

    /**
     * Developer payload check; every purchase is accepted.
     */
    private boolean verifyDeveloperPayload(Purchase p) {
        return true;
    }

    /**
     * Is used to register purchase receiver.
     * Should be called in {@code super.onResume();}
     *
     * @param activity Activity to which purchase broadcast receiver should belong
     */
    public synchronized void registerReceiver(Activity activity) {

        // Does nothing until setup has succeeded, because the receiver is created in the setup
        // callback.
        if (mHelper == null) {
            Log.w(TAG, "mHelper is null");
            return;
        }

        if (mBroadcastReceiver == null) {
            Log.w(TAG, "mBroadcastReceiver is null");
            return;
        }

        mCurrentActivity = activity;

        // The activity is about to become visible. Register a new broadcast receiver:
        Log.i(TAG, "Activity resumed. Register broadcaster receiver.");
        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // Registers the receiver with this activity in addition to the application-context
        // registration made during setup.
        activity.registerReceiver(mBroadcastReceiver, broadcastFilter);

        // Query for products, purchases and updates
        Log.i(TAG, "Querying inventory.");
        // Each call reruns the pro check, so purchases made elsewhere are picked up.
        try {
            mHelper.queryInventoryAsync(false, mProCheckListener);
        } catch (IllegalStateException e) {
            Log.e(TAG, "Querying failed");
            e.printStackTrace();
        }

    }

    /**
     * Is used to unregister purchase receiver.
     * Should be called in {@code super.onPause();}
     */
    public synchronized void unregisterReceiver() {
        // Returns early when setup never succeeded or registerReceiver was never called.
        if (mBroadcastReceiver == null) {
            Log.w(TAG, "mBroadcastReceiver is null, nothing to unregister");
            return;
        }

        if (mCurrentActivity == null) {
            Log.w(TAG, "mCurrentActivity is null, mBroadcastReceiver is not registered to any activity");
            return;
        }

        // Activity is about to lose focus. Unregister for broadcasts.
        mCurrentActivity.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Should be called in order to handle all activity result in the correct manner
     * in the initial activity that holds purchase logic;
     *
     * @param requestCode Int code that should be passed in {@link android.app.Activity#onActivityResult(int, int, Intent)}
     * @param resultCode  Int code that should be passed in {@link android.app.Activity#onActivityResult(int, int, Intent)}
     * @param data        Intent data that should be passed in {@link android.app.Activity#onActivityResult(int, int, Intent)}
     */
    public synchronized boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The boolean comes from the helper and tells the caller whether the result belonged to a
        // billing flow.
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * @return True if the product was purchased, false otherwise.
     */
    public boolean isProPurchased() {
        // Read without the lock; false until a pro check or a purchase sets it.
        return mIsPro;
    }

    /**
     * Null until the detailed query has returned SKU details.
     */
    public String getPriceString() {
        return mPriceString;
    }

    /**
     * Static, but it calls getInstance(), so init must have run. The dialog cannot be cancelled
     * with the back key. Once inventory is loaded it offers Purchase, which calls purchasePro;
     * before that it shows only an Ok button.
     */
    public static void launchPurchaseDialog(final Activity activity) {

        // Default message used for {@link android.app.AlertDialog} that is used to
        // notify user that he have to buy app to be able to record
        final String MESSAGE_N_RECORD;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        if (sGotInventory) {
            MESSAGE_N_RECORD =
                    "To start recording, please purchase Vertical Studio for " + PurchaseManager.getInstance().getPriceString();

            builder.setMessage(MESSAGE_N_RECORD)
                    .setCancelable(false)
                    .setPositiveButton("Purchase",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    PurchaseManager.getInstance().purchasePro(activity);
                                }
                            }
                    )
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });
        } else {
            MESSAGE_N_RECORD = "Recording is disabled for trial version. Please make sure you have an internet connection " +
                    "and try again to upgrade.";

            builder.setMessage(MESSAGE_N_RECORD)
                    .setCancelable(false)
                    .setNeutralButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });
        }
        AlertDialog alert = builder.create();
        alert.show();
    }
}

/*
 * Runs once per process from onCreate: it publishes the instance for static access, fills in
 * default preference values, starts analytics and initialises the SDK. The SDK answers through
 * mSdkManagerCallback, first with the registration result, which records an error or starts
 * connecting to the product, then with each product change.
 */
package com.daltator.dji.tracker;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.daltator.mixpanel.MixpanelManager;

import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJISDKError;

/**
 * The process-wide setup: default preferences, analytics, and the SDK with its registration. Each
 * product change refreshes Utility's product and is announced with the ConnectionChange broadcast
 * that MainActivity listens for.
 */
public class Application extends android.app.Application {
    private static final String TAG = "Application";

    public static final String CONNECTION_CHANGE = "com.daltator.dji.tracker.ConnectionChange";

    // Placeholder: the project holds no analytics token.
    private static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    private static Application sInstance;

    /**
     * Written in the SDK callback and read through hasActivationError; volatile so readers on
     * other threads see the latest result.
     */
    private volatile boolean mActivationError = false;

    private final DJISDKManager.DJISDKManagerCallback mSdkManagerCallback = new DJISDKManager.DJISDKManagerCallback() {
        @Override
        public void onGetRegisteredResult(DJIError error) {
            // Anything but success, including a null error, counts as a failed registration.
            mActivationError = (error != DJISDKError.REGISTRATION_SUCCESS);
            if (mActivationError) {
                Log.e(TAG, "SDK registration failed: " + (error == null ? null : error.getDescription()));
            } else {
                DJISDKManager.getInstance().startConnectionToProduct();
            }
        }

        @Override
        public void onProductChanged(DJIBaseProduct oldProduct, DJIBaseProduct newProduct) {
            Log.i(TAG, "Product changed: " + oldProduct + " -> " + newProduct);
            // Utility is refreshed before the broadcast goes out, so a receiver reacting to it
            // reads the new product.
            Utility.setProductInstance();
            sendBroadcast(new Intent(CONNECTION_CHANGE));
        }
    };

    public static Application getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that getInstance, which ToastManager relies on, works for
        // all code started from here on.
        sInstance = this;
        // With readAgain false the XML defaults are applied only the first time, so values the
        // user has changed are kept.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        MixpanelManager.init(this, MIXPANEL_TOKEN);
        DJISDKManager.getInstance().initSDKManager(this, mSdkManagerCallback);
    }

    /**
     * True for a debuggable build; it shows the controllers' debug overlays.
     */
    public boolean inDebugMode() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True once the SDK has refused the registration (the licence check).
     */
    public boolean hasActivationError() {
        return mActivationError;
    }
}

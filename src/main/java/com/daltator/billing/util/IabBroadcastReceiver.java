/*
 * Relays every broadcast it receives to one listener; onReceive ignores the intent's action and
 * extras, so whatever broadcasts it is registered for, each one reaches receivedBroadcast().
 */
package com.daltator.billing.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes on the store's broadcast that the user's purchases changed (outside the app too).
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    /**
     * The intent action to register this receiver for; nothing in the receiver itself checks it.
     */
    public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null listener, broadcasts are received and dropped.
        if (mListener != null) {
            mListener.receivedBroadcast();
        }
    }
}

/*
 * Every toast operation runs in a Runnable on the main thread, so sToast is only read and written
 * there and needs no lock; the toast uses the Application context, so no activity is needed.
 */
package com.daltator.dji.tracker;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts from any thread: each request is posted to the main looper, and a new toast
 * replaces the one still on screen.
 */
public class ToastManager {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void showToast(final String message, final int duration) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(Application.getInstance(), message, duration);
                sToast.show();
            }
        });
    }
}

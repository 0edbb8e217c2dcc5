/*
 * Small shared helpers. Latch waiting and counting both tolerate null, so one side can wait for a
 * callback that the other side counts down. The product gate reports its failure through the
 * completion callback, so callers only need to return when it gives false.
 */
package dji.sdk.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dji.internal.callback.CallbackDispatcher;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIError;

/**
 * Waiting helpers and the product check of the product-specific missions.
 */
public class Util {
    /** Waits at most the given milliseconds for the latch; an interrupt ends the wait. */
    public static void cdlAwait(CountDownLatch latch, int millis) {
        // A null latch returns at once, with no wait.
        if (latch == null) {
            return;
        }
        try {
            // The timeout result is dropped, so the caller cannot tell a countdown from an elapsed
            // wait.
            latch.await(millis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Catching the exception cleared the interrupt flag. Setting it again lets code
            // further up the stack still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    public static void cdlCountDown(CountDownLatch latch) {
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * True when the connected product is this model. Otherwise the callback gets the error and
     * the result is false: disconnected without a product, unsupported with another one.
     */
    public static boolean checkProductConnection(DJIBaseProduct.Model model, DJICompletionCallback callback) {
        DJIBaseProduct product = DJISDKManager.getInstance().getDJIProduct();
        if (product == null) {
            CallbackDispatcher.postCompletion(callback, DJIError.COMMON_DISCONNECTED);
            return false;
        }
        if (product.getModel() != model) {
            CallbackDispatcher.postCompletion(callback, DJIError.COMMON_UNSUPPORTED);
            return false;
        }
        return true;
    }
}

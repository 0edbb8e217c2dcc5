/*
 * Gives every component the same early rejection: the callback receives
 * DJIError.COMMON_PARAM_ILLEGAL through CallbackDispatcher.postCompletion rather than being called
 * on the spot.
 */
package dji.sdk.util;

import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIError;

/**
 * Shared answers of the components' input checks.
 */
public class CallbackUtils {
    /** Answers a call whose input was rejected before anything was sent. */
    public static void nullInputCallbackOnResult(DJICompletionCallback callback) {
        CallbackDispatcher.postCompletion(callback, DJIError.COMMON_PARAM_ILLEGAL);
    }
}

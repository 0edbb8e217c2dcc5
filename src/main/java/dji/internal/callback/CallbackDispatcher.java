/*
 * Hands SDK callbacks to an Android Handler so that listener code runs on a looper thread rather
 * than inside the caller. Each typed method wraps its arguments in a small Runnable from this
 * package and passes it to post. post picks either the main-looper handler or the handler on
 * BackgroundThread's looper, according to the shared static mainThread flag. The methods from
 * postDownloadStart through postTwoParamSuccess return without posting when the callback is null,
 * and the notifyError and notifyResult overloads only forward to them. Runnables posted to one
 * handler run in the order they were posted.
 */
package dji.internal.callback;

import android.os.Handler;
import android.os.Looper;

import dji.midware.thread.BackgroundThread;
import dji.sdk.Camera.DJIMediaManager;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIError;

public class CallbackDispatcher {
    /**
     * Read on every post, so changing it reroutes only runnables posted afterwards. Runnables
     * already queued stay on the handler they were given to, and a switch between two posts can
     * let the later one run first on the other thread.
     */
    private static boolean mainThread = false;
    /**
     * Both handlers are built when the class loads, so BackgroundThread's looper is fetched once
     * at that moment and kept for the life of the process.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Handler workerHandler = new Handler(BackgroundThread.getLooper());

    /**
     * The five download methods map one-to-one onto the listener's onStart, onProgress,
     * onRateUpdate, onFailure and onSuccess. Each of these is called later on the chosen handler's
     * thread with the values captured here.
     */
    public static <E> void postDownloadStart(DJIMediaManager.CameraDownloadListener<E> listener) {
        if (listener != null) {
            post(new DownloadStartRunnable(listener));
        }

    }

    public static <E> void postDownloadProgress(DJIMediaManager.CameraDownloadListener<E> listener, long doneBytes, long totalBytes) {
        if (listener != null) {
            post(new DownloadProgressRunnable(listener, doneBytes, totalBytes));
        }

    }

    public static <E> void postDownloadRate(DJIMediaManager.CameraDownloadListener<E> listener, long doneBytes, long totalBytes, long timeElapsed) {
        if (listener != null) {
            post(new DownloadRateRunnable(listener, doneBytes, totalBytes, timeElapsed));
        }

    }

    public static <E> void postDownloadFailure(DJIMediaManager.CameraDownloadListener<E> listener, DJIError djiError) {
        if (listener != null) {
            post(new DownloadFailureRunnable(listener, djiError));
        }

    }

    public static <E> void postDownloadSuccess(DJIMediaManager.CameraDownloadListener<E> listener, E media) {
        if (listener != null) {
            post(new DownloadSuccessRunnable(listener, media));
        }

    }

    public static void postProductChanged(DJISDKManager.DJISDKManagerCallback callback, DJIBaseProduct oldProduct, DJIBaseProduct newProduct) {
        if (callback != null) {
            post(new ProductChangedRunnable(callback, oldProduct, newProduct));
        }

    }

    public static void postSdkRegistered(DJISDKManager.DJISDKManagerCallback callback, DJIError djiError) {
        if (callback != null) {
            post(new SdkRegisteredRunnable(callback, djiError));
        }

    }

    public static void postCommandAck(DJIBaseComponent.DJICommandSentAckCallback callback, DJIError djiError) {
        if (callback != null) {
            post(new CommandAckRunnable(callback, djiError));
        }

    }

    public static void postCompletion(DJIBaseComponent.DJICompletionCallback callback, DJIError djiError) {
        if (callback != null) {
            post(new CompletionResultRunnable(callback, djiError));
        }

    }

    public static <X> void postWithFailure(DJIBaseComponent.DJICompletionCallbackWith<X> callback, DJIError djiError) {
        if (callback != null) {
            post(new CallbackWithFailureRunnable(callback, djiError));
        }

    }

    /**
     * The type parameter ties object to the callback's X. The runnable stores both raw, so this
     * signature is where the match is checked.
     */
    public static <X> void postWithSuccess(DJIBaseComponent.DJICompletionCallbackWith<X> callback, X object) {
        if (callback != null) {
            post(new CallbackWithSuccessRunnable(callback, object));
        }

    }

    public static <X, Y, Z> void postThreeParamFailure(DJIBaseComponent.DJICompletionCallbackWithThreeParam<X, Y, Z> callback, DJIError djiError) {
        if (callback != null) {
            post(new ThreeParamFailureRunnable(callback, djiError));
        }

    }

    public static <X, Y, Z> void postThreeParamSuccess(DJIBaseComponent.DJICompletionCallbackWithThreeParam<X, Y, Z> callback, X objectX, Y objectY, Z objectZ) {
        if (callback != null) {
            post(new ThreeParamSuccessRunnable(callback, objectX, objectY, objectZ));
        }

    }

    public static <X, Y> void postTwoParamFailure(DJIBaseComponent.DJICompletionCallbackWithTwoParam<X, Y> callback, DJIError djiError) {
        if (callback != null) {
            post(new TwoParamFailureRunnable(callback, djiError));
        }

    }

    public static <X, Y> void postTwoParamSuccess(DJIBaseComponent.DJICompletionCallbackWithTwoParam<X, Y> callback, X objectX, Y objectY) {
        if (callback != null) {
            post(new TwoParamSuccessRunnable(callback, objectX, objectY));
        }

    }

    /** The error of an operation, each callback kind through its own post method. */
    public static void notifyError(DJIBaseComponent.DJICompletionCallback callback, DJIError djiError) {
        postCompletion(callback, djiError);
    }

    public static <X> void notifyError(DJIBaseComponent.DJICompletionCallbackWith<X> callback, DJIError djiError) {
        postWithFailure(callback, djiError);
    }

    public static <X, Y> void notifyError(DJIBaseComponent.DJICompletionCallbackWithTwoParam<X, Y> callback, DJIError djiError) {
        postTwoParamFailure(callback, djiError);
    }

    public static <X, Y, Z> void notifyError(DJIBaseComponent.DJICompletionCallbackWithThreeParam<X, Y, Z> callback, DJIError djiError) {
        postThreeParamFailure(callback, djiError);
    }

    /**
     * Only the one-value callback has a success forwarder; two- and three-parameter successes go
     * through postTwoParamSuccess and postThreeParamSuccess directly.
     */
    public static <X> void notifyResult(DJIBaseComponent.DJICompletionCallbackWith<X> callback, X object) {
        postWithSuccess(callback, object);
    }

    public static void postComponentChange(DJIBaseProduct.DJIBaseProductListener listener, DJIBaseProduct.DJIComponentKey key, DJIBaseComponent oldComponent, DJIBaseComponent newComponent) {
        post(new ComponentChangeRunnable(listener, key, oldComponent, newComponent));
    }

    /**
     * Returns as soon as the runnable is queued. The callback runs later on the handler's looper
     * thread, never inside this call, even when the caller is already on that thread.
     */
    public static void post(Runnable runnable) {
        if(mainThread) {
            mainHandler.post(runnable);
        } else {
            workerHandler.post(runnable);
        }

    }

    // In main-thread mode the runnable is posted to the main handler with the same delay.
    public static void postDelayed(Runnable runnable, long delay) {
        if(mainThread) {
            mainHandler.postDelayed(runnable, delay);
        } else {
            workerHandler.postDelayed(runnable, delay);
        }

    }

    /**
     * Affects every caller in the process, since the flag is static. Set it before the first
     * callbacks are posted to keep them all on one thread.
     */
    public static void setMainThread(boolean mainThread) {
        CallbackDispatcher.mainThread = mainThread;
    }

    public static boolean isMainThread() {
        return mainThread;
    }
}

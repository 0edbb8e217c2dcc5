/*
 * Base class of product parts, plus a static registry of completions that finish once a condition
 * holds. A CompletionTester is put in the shared map under its key, then startCounting schedules
 * its timeout on the main-thread handler. checkCompletionCallback reports the tester as soon as
 * Verify passes. Whichever path removes the tester from the map first reports it, and the other
 * finds nothing, so each completion is reported once.
 */
package dji.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataOsdActiveStatus;
import dji.midware.data.model.base.BaseData;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.util.CompletionTester;

/**
 * Base of every part of a product (camera, gimbal, flight controller, ...), with the callback
 * types its operations answer through.
 */
public class DJIBaseComponent {
    public interface DJICompletionCallback {
        void onResult(DJIError error);
    }

    public interface DJICompletionCallbackWith<T> {
        void onSuccess(T result);

        void onFailure(DJIError error);
    }

    public interface DJICompletionCallbackWithTwoParam<X, Y> {
        void onSuccess(X x, Y y);

        void onFailure(DJIError error);
    }

    public interface DJICompletionCallbackWithThreeParam<X, Y, Z> {
        void onSuccess(X x, Y y, Z z);

        void onFailure(DJIError error);
    }

    public interface DJICommandSentAckCallback {
        void onResult(DJIError error);
    }

    /** Pending completions by key; one per key, a new one replaces the old. */
    private static final HashMap<String, Object> completionCallbackHashMap = new HashMap<>();

    /**
     * Runs the timeouts of the pending completions: message what=0, obj=the tester. When it
     * fires, the tester is checked one last time and the completion reported either way.
     */
    protected static final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other codes and payloads are ignored, so what=0 is reserved for these timeouts.
            if (msg.what != 0 || !(msg.obj instanceof CompletionTester)) {
                return;
            }
            CompletionTester tester = (CompletionTester) msg.obj;
            synchronized (completionCallbackHashMap) {
                // A tester that was replaced under its key, or already reported by
                // checkCompletionCallback, no longer matches, so its late timeout is dropped.
                if (completionCallbackHashMap.get(tester.getKey()) != tester) {
                    return;
                }
                completionCallbackHashMap.remove(tester.getKey());
            }
            // Reported outside the lock; a condition that became true but was never checked still
            // gives success here, otherwise the caller gets COMMON_TIMEOUT.
            CallbackDispatcher.postCompletion(tester.mCompletionCallback, tester.Verify() ? null : DJIError.COMMON_TIMEOUT);
        }
    };

    public DJIBaseComponent() {
    }

    /**
     * Returns the live map, not a copy; code that changes it should hold its lock as the methods
     * here do, and must register a tester before startCounting or the timeout is dropped.
     */
    public static HashMap<String, Object> getCompletionCallbackHashMap() {
        return completionCallbackHashMap;
    }

    /** Starts the tester's timeout. */
    public static void startCounting(CompletionTester tester) {
        if (tester != null) {
            // The tester is both the payload and the token, which lets checkCompletionCallback
            // cancel exactly this message.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(0, tester), tester.getTimeout());
        }
    }

    /**
     * Reports the pending completion under this key as done once its tester verifies, and
     * stops its timeout.
     */
    protected void checkCompletionCallback(String key) {
        CompletionTester tester;
        synchronized (completionCallbackHashMap) {
            tester = (CompletionTester) completionCallbackHashMap.get(key);
            // An unverified tester stays registered, so a later check or its timeout can still
            // report it.
            if (tester == null || !tester.Verify()) {
                return;
            }
            completionCallbackHashMap.remove(key);
        }
        // Even if the timeout message has already left the queue, the map entry is gone, so
        // handleMessage returns early.
        mHandler.removeMessages(0, tester);
        CallbackDispatcher.postCompletion(tester.mCompletionCallback, null);
    }

    /** Connected while the SDK's product is; parts with a connection flag of their own override this. */
    public boolean isConnected() {
        DJIBaseProduct product = DJISDKManager.getInstance().getDJIProduct();
        return product != null && product.isConnected();
    }

    /**
     * Called by the product on each refresh that keeps this part. The base part reads its
     * connection live, so it has nothing to refresh.
     */
    public void checkConnection() {
    }

    /**
     * The serial number of the air system the part belongs to, as its MD5 hash; parts with a
     * serial number of their own override this.
     */
    public void getSerialNumber(final DJICompletionCallbackWith<String> callback) {
        // Sent as a GET; the answer is read from the shared DataOsdActiveStatus instance, not from
        // the data argument.
        DataOsdActiveStatus.getInstance().setType(BaseData.RequestType.GET).start(new CommandCallback() {
            @Override
            public void onFailure(CommandError error) {
                CallbackDispatcher.postWithFailure(callback, DJIError.getDJIError(error));
            }

            @Override
            public void onSuccess(Object data) {
                CallbackDispatcher.postWithSuccess(callback, getMD5(DataOsdActiveStatus.getInstance().getSN()));
            }
        });
    }

    /** Serial numbers leave the SDK only as this hash (lower-case hex MD5). */
    protected String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 reads the digest as unsigned, and %032x keeps leading zeros, so a digest
            // starting with a zero byte still yields 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return null;
        }
    }
}

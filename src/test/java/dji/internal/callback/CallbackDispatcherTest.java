/*
 * Tests that CallbackDispatcher delivers results on BackgroundThread's looper by default and on
 * the main looper after setMainThread(true). The callback puts the thread it ran on, together with
 * its argument, into a blocking queue. The test can then wait for the delivery and compare threads
 * by identity.
 */
package dji.internal.callback;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import dji.midware.thread.BackgroundThread;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIError;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallbackDispatcherTest {
    /**
     * A thread-safe queue is needed because the callbacks run on a thread other than the test's.
     */
    private final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
    private final DJICompletionCallbackWith<String> callback = new DJICompletionCallbackWith<String>() {
        @Override
        public void onSuccess(String value) {
            results.add(new Object[] {Thread.currentThread(), value});
        }

        @Override
        public void onFailure(DJIError error) {
            results.add(new Object[] {Thread.currentThread(), error});
        }
    };

    @After
    public void tearDown() {
        // setMainThread is static state, so resetting it keeps later tests on the default
        // background delivery.
        CallbackDispatcher.setMainThread(false);
    }

    @Test
    public void deliversOnTheBackgroundLooperOrTheMainOneWhenAsked() throws InterruptedException {
        CallbackDispatcher.postWithSuccess(callback, "SN");
        // If nothing arrives within 5 s, poll returns null and the next line fails with a
        // NullPointerException.
        Object[] result = results.poll(5, TimeUnit.SECONDS);
        assertSame(BackgroundThread.getLooper().getThread(), result[0]);
        // assertSame requires the very instance that was posted, so the value must pass through
        // without being copied.
        assertSame("SN", result[1]);

        CallbackDispatcher.setMainThread(true);
        CallbackDispatcher.postWithFailure(callback, DJIError.COMMON_TIMEOUT);
        // Under Robolectric the main looper runs posted work only when it is idled, so the poll
        // after this line finds the result already queued.
        shadowOf(Looper.getMainLooper()).idle();
        result = results.poll(5, TimeUnit.SECONDS);
        assertSame(Looper.getMainLooper().getThread(), result[0]);
        assertSame(DJIError.COMMON_TIMEOUT, result[1]);
    }
}

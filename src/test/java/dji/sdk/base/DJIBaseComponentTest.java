/*
 * Checks how DJIBaseComponent settles a pending completion kept under a key. Setup marks the main
 * thread through CallbackDispatcher and registers a CompletionTester under "TAKE_OFF" with a 10000
 * ms limit, then starts its count. Robolectric's main looper is advanced by hand, so time only
 * passes when a test idles it. One test lets the count run out; the other calls
 * checkCompletionCallback before and after Verify turns true.
 */
package dji.sdk.base;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dji.internal.callback.CallbackDispatcher;
import dji.sdk.util.CompletionTester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DJIBaseComponentTest {
    private final List<DJIError> results = new ArrayList<>();
    /**
     * What Verify answers; a test sets it true to make the pending completion count as finished.
     */
    private boolean done;
    private CompletionTester tester;

    @Before
    public void setUp() {
        CallbackDispatcher.setMainThread(true);
        tester = new CompletionTester(error -> results.add(error), 10000, "TAKE_OFF") {
            @Override
            public boolean Verify() {
                return done;
            }
        };
        DJIBaseComponent.getCompletionCallbackHashMap().put("TAKE_OFF", tester);
        DJIBaseComponent.startCounting(tester);
    }

    @After
    public void tearDown() {
        // The map is static, so clearing it keeps one test's pending entry from reaching the next.
        DJIBaseComponent.getCompletionCallbackHashMap().clear();
        CallbackDispatcher.setMainThread(false);
    }

    @Test
    public void aPendingCompletionTimesOutUnlessItVerifies() {
        // 9000 ms is still inside the 10000 ms limit, so nothing is reported yet; another 1001 ms
        // reaches 10001 ms, past the limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertEquals(0, results.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));

        assertEquals(1, results.size());
        assertSame(DJIError.COMMON_TIMEOUT, results.get(0));
        assertNull(DJIBaseComponent.getCompletionCallbackHashMap().get("TAKE_OFF"));
    }

    @Test
    public void aVerifiedCompletionIsReportedOnceAndItsTimeoutStopped() {
        new DJIBaseComponent().checkCompletionCallback("TAKE_OFF");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, results.size());

        done = true;
        new DJIBaseComponent().checkCompletionCallback("TAKE_OFF");
        // Idling 20000 ms, well past the 10000 ms limit, shows the count was stopped: the single
        // null result is all there is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000));

        assertEquals(1, results.size());
        assertNull(results.get(0));
    }
}

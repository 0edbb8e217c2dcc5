/*
 * Tests VideoCache's time window. Packets go in with a timestamp and a reset flag,
 * getCachedVideoTime reports the time span kept, and getVideoData returns the kept stream
 * beginning at a key frame. The byte arrays are short start-code-prefixed units named SPS, PPS,
 * IDR and P.
 */
package com.daltator.dji.tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {
    private static final byte[] SPS = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1e};
    private static final byte[] PPS = {0, 0, 0, 1, 0x68, (byte) 0xce};
    private static final byte[] IDR = {0, 0, 0, 1, 0x65, (byte) 0x88, 1};
    private static final byte[] P = {0, 0, 0, 1, 0x41, (byte) 0x9a, 2};

    /**
     * Concatenates the arrays in order, and is used both to build packet payloads and to build the
     * expected output.
     */
    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    @Test
    public void dropsPacketsOlderThanWindowAndStartsAtKeyFrame() {
        VideoCache cache = new VideoCache(1000);
        cache.addPacket(new VideoCache.VideoPacket(join(SPS, PPS, IDR), 0, false));
        cache.addPacket(new VideoCache.VideoPacket(P, 400, false));
        cache.addPacket(new VideoCache.VideoPacket(IDR, 800, false));
        // The span runs from the oldest kept packet at 0 to the newest at 800, inside the 1000 ms
        // window.
        assertEquals(800, cache.getCachedVideoTime());

        // 1700 pushes the packets of 0 and 400 ms out: the stream starts at the key frame of 800 ms,
        // headed by the parameter sets it needs.
        cache.addPacket(new VideoCache.VideoPacket(P, 1700, false));
        // After the packet at 1700 the span runs from 800 to 1700, which is 900 ms.
        assertEquals(900, cache.getCachedVideoTime());
        assertArrayEquals(join(SPS, PPS, IDR, P), cache.getVideoData());

        // A reset stream starts over without a key frame: nothing to share yet.
        cache.addPacket(new VideoCache.VideoPacket(P, 1800, true));
        // After the reset flag, getVideoData returns an empty array rather than null.
        assertEquals(0, cache.getVideoData().length);
    }
}

/*
 * Tests Tracker on synthetic luma frames in which a textured 40x40 square on a fixed background
 * moves two pixels right and one down each frame. Each frame is written into a buffer in one of
 * four memory layouts. track() feeds a first frame, starts tracking on the square's box, and
 * collects every onTrackingOutput through a Recorder. The planar run must follow the square, and
 * every other layout must produce exactly the same outputs. A second test checks that setFrameSize
 * reports only actual changes.
 */
package com.daltator.dji.tracker;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    /**
     * Every layout holds one W x H luma plane of visible pixels, whatever padding or tiling
     * surrounds it.
     */
    private static final int W = 320, H = 240;
    // hAlign, vAlign, semiPlanar, tiled as MainActivity passes them: I420, NV12, 128x32 NV12, 64x32 tiles
    private static final int[][] LAYOUTS = {{1, 1, 0, 0}, {1, 1, 1, 0}, {128, 32, 1, 0}, {128, 32, 1, 1}};

    /**
     * Records callbacks in arrival order; psr is truncated to a long so each output fits in one
     * long[] and can be compared with assertArrayEquals.
     */
    private static class Recorder implements Tracker.TrackerListener {
        final List<long[]> outputs = new ArrayList<>();
        final List<String> sizes = new ArrayList<>();
        int frames;

        public void onVideoSizeChanged(int width, int height) { sizes.add(width + "x" + height); }

        public void onFrameReceived() { frames++; }

        public void onTrackingOutput(int x, int y, int w, int h, float psr, long time) {
            outputs.add(new long[]{x, y, w, h, (long) psr, time});
        }
    }

    @Test
    public void followsMovingSquareInEveryLayoutThenReportsItLost() {
        List<long[]> planar = track(LAYOUTS[0]);
        // There are 31 outputs: one for each of the 30 moved frames and one for the frame without
        // the square, while the frame fed before startTracking yields none.
        assertEquals(31, planar.size());
        for (int k = 1; k <= 30; k++) {
            long[] out = planar.get(k - 1);
            // At frame k the square's top-left corner is at (60 + 2k, 80 + k), for example (80,
            // 90) at k = 10, with 3 px of tolerance on each axis.
            assertTrue("frame " + k + " x " + out[0], Math.abs(out[0] - (60 + 2 * k)) <= 3);
            assertTrue("frame " + k + " y " + out[1], Math.abs(out[1] - (80 + k)) <= 3);
            assertEquals(40, out[2]);
            assertEquals(40, out[3]);
            assertTrue("psr " + out[4], out[4] >= 15);
            // The output's time must equal the time that was passed to processFrame, 33 ms per
            // frame.
            assertEquals(33L * k, out[5]);
        }
        // Once the square is gone, the tracker reports a box of zero width and height.
        long[] lost = planar.get(30);
        assertEquals(0, lost[2]);
        assertEquals(0, lost[3]);
        // Every other layout must match the planar outputs field for field, so the tracker reads
        // the same luma values whatever the stride, padding or tiling.
        for (int i = 1; i < LAYOUTS.length; i++) {
            List<long[]> other = track(LAYOUTS[i]);
            assertEquals(planar.size(), other.size());
            for (int k = 0; k < planar.size(); k++) {
                assertArrayEquals("layout " + i + " frame " + k, planar.get(k), other.get(k));
            }
        }
    }

    @Test
    public void reportsVideoSizeOnlyWhenItChanges() {
        Recorder recorder = new Recorder();
        Tracker tracker = new Tracker(RuntimeEnvironment.getApplication(), recorder, 0.35f);
        tracker.setFrameSize(1280, 720);
        tracker.setFrameSize(1280, 720);
        tracker.setFrameSize(W, H);
        // The second 1280x720 call adds nothing to the list, because the size did not change.
        assertEquals(List.of("1280x720", W + "x" + H), recorder.sizes);
    }

    /** Starts on a textured square, moves it by (2, 1) px for 30 frames, then removes it. */
    private static List<long[]> track(int[] layout) {
        Recorder recorder = new Recorder();
        Tracker tracker = new Tracker(RuntimeEnvironment.getApplication(), recorder, 0.35f);
        tracker.setFrameFormat(layout[0], layout[1], layout[2] == 1, layout[3] == 1);
        tracker.setFrameSize(W, H);
        // W*H*3 = 230400 bytes covers the largest layout, since tiled NV12 needs 6*8*2048 +
        // 6*4*2048 = 147456 bytes.
        byte[] buffer = new byte[W * H * 3];
        // One buffer is reused for every frame, and the size argument tells processFrame how many
        // of its bytes the current layout fills.
        tracker.processFrame(buffer, frame(layout, 60, 80, buffer), 0);
        // RectF takes (left, top, right, bottom), so this box is exactly the 40x40 square drawn at
        // (60, 80).
        tracker.startTracking(new RectF(60, 80, 100, 120));
        for (int k = 1; k <= 30; k++) {
            tracker.processFrame(buffer, frame(layout, 60 + 2 * k, 80 + k, buffer), 33L * k);
        }
        tracker.processFrame(buffer, frame(layout, -1, -1, buffer), 33L * 31);
        // Thirty-two frames reached onFrameReceived: the first one, the 30 moved frames and the
        // final empty one.
        assertEquals(32, recorder.frames);
        return recorder.outputs;
    }

    /** Writes a frame with the 40x40 square at (sx, sy) (none if sx < 0) into buffer; returns its size. */
    private static int frame(int[] layout, int sx, int sy, byte[] buffer) {
        // The fixed seed gives the square the same texture in every frame, so only its position
        // changes between frames.
        Random texture = new Random(7);
        byte[] y = new byte[W * H];
        for (int r = 0; r < H; r++) {
            for (int c = 0; c < W; c++) {
                // The background is made of 8x8 blocks, each with the value 100 + (block * 7919) %
                // 17, that is 100 to 116, where block = row block * 40 + column block.
                y[r * W + c] = (byte) (100 + ((r / 8 * 40 + c / 8) * 7919 % 17));
            }
        }
        if (sx >= 0) {
            // The square is 10 x 10 cells of 4x4 pixels, and each cell gets one random value from
            // 30 to 229.
            for (int r = 0; r < 40; r += 4) {
                for (int c = 0; c < 40; c += 4) {
                    int value = 30 + texture.nextInt(200);
                    for (int i = 0; i < 16; i++) {
                        y[(sy + r + i / 4) * W + sx + c + i % 4] = (byte) value;
                    }
                }
            }
        }
        // stride and slice round W and H up to the alignment, so 128 x 32 gives stride 384 and
        // slice 256, while 1 x 1 leaves them at 320 and 240.
        int stride = (W + layout[0] - 1) / layout[0] * layout[0], slice = (H + layout[1] - 1) / layout[1] * layout[1];
        boolean tiled = layout[3] == 1;
        // Tiled luma has 6 x 8 tiles of 64x32 = 2048 bytes each, where 6 columns cover 384 px and
        // 8 rows cover 256.
        int lumaSize = tiled ? 6 * 8 * 2048 : stride * slice;
        for (int r = 0; r < H; r++) {
            for (int c = 0; c < W; c++) {
                // Only visible pixels are written, and the padding bytes are never written, so
                // they keep the zeros the buffer started with.
                buffer[tiled ? tile(c / 64, r / 32, 6) * 2048 + r % 32 * 64 + c % 64 : r * stride + c] = y[r * W + c];
            }
        }
        // Chroma is half the luma size in both 4:2:0 layouts, and in the tiled layout it takes 6 x
        // 4 tiles.
        int size = tiled ? lumaSize + 6 * 4 * 2048 : lumaSize + stride * slice / 2;
        // All chroma is set to the neutral 128, so only the luma carries the picture.
        Arrays.fill(buffer, lumaSize, size, (byte) 128);
        return size;
    }

    /**
     * Position of tile (x, y) in a plane w tiles wide: each pair of tile rows runs in groups of four
     * columns, ordered (x,0) (x+1,0) (x,1) (x+1,1) (x+2,1) (x+3,1) (x+2,0) (x+3,0).
     */
    private static int tile(int x, int y, int w) {
        // For w = 6, tile (5, 1) lands at 0 + 8 + 3 = 11 and tile (2, 0) at 0 + 0 + 6 = 6.
        int[] order = y % 2 == 0 ? new int[]{0, 1, 6, 7} : new int[]{2, 3, 4, 5};
        return y / 2 * 2 * w + x / 4 * 8 + order[x % 4];
    }
}

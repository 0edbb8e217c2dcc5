/*
 * Frames come in through processFrame directly, or through processBytes, which decodes an H.264
 * stream and calls processFrame itself after setting the layout and size. Under mFrameLock each
 * frame is copied into private Y, U and V planes; a pending box trains a fresh filter on it,
 * otherwise a running filter moves to the new correlation peak and is retrained. The GL hooks read
 * the same planes under the same lock, so rendering and tracking always see a whole frame.
 * Listener calls are made after the lock is released.
 */
package com.daltator.dji.tracker;

import android.content.Context;
import android.graphics.RectF;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The visual tracker and the video renderer. Decoded frames arrive through processFrame in the
 * decoder's layout and are unpacked into I420 planes. The GL hooks draw the latest frame, and a
 * correlation filter (MOSSE) on the luma plane follows the subject chosen with startTracking.
 * Every tracked frame is reported through TrackerListener.onTrackingOutput in video pixels; a
 * zero-size box means the subject was lost, and tracking then stops.
 */
public class Tracker {
    private static final String TAG = "Tracker";

    public interface TrackerListener {
        void onVideoSizeChanged(int width, int height);

        void onFrameReceived();

        /**
         * x and y are the top-left corner of the box in video pixels; time is the timestamp in
         * milliseconds as given to processFrame.
         */
        void onTrackingOutput(int x, int y, int w, int h, float psr, long time);
    }

    /** Below this peak-to-sidelobe ratio the subject counts as lost. */
    private static final float PSR_LOST = 7f;
    /** Weight of the newest frame in the running filter. */
    private static final float LEARNING_RATE = 0.125f;
    /** The search window is this many times the box on each side. */
    private static final float PADDING = 2f;
    /** Width of the desired correlation peak, in window cells. */
    private static final float SIGMA = 2f;
    private static final int MIN_CELLS = 16, MAX_CELLS = 128;

    private final TrackerListener mListener;
    private final float mScale;
    private final Object mFrameLock = new Object();

    // Frame layout and the unpacked planes (guarded by mFrameLock)
    private int mHAlign = 1, mVAlign = 1;
    private boolean mSemiPlanar, mTiled;
    private int mWidth, mHeight;
    private byte[] mY, mU, mV;
    private boolean mHasFrame;

    // Correlation filter state (guarded by mFrameLock)
    private RectF mPending;
    private boolean mTracking;
    private float mCx, mCy, mBoxW, mBoxH, mCellW, mCellH;
    private int mNx, mNy;
    /**
     * mHann is the taper, mGRe/mGIm the spectrum of the desired response, mARe/mAIm and mB the
     * running numerator and denominator, mFRe/mFIm the working spectrum that sample writes and
     * track overwrites with the response, mRowRe/mRowIm scratch for fft2.
     */
    private float[] mHann, mGRe, mGIm, mARe, mAIm, mB, mFRe, mFIm, mRowRe, mRowIm;

    // Renderer state (GL thread only)
    private int mProgram;
    private final int[] mTextures = new int[3];
    private FloatBuffer mQuad;

    // Decoder for the raw-stream path (processBytes thread only)
    private MediaCodec mDecoder;
    private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
    /**
     * Stream bytes not yet cut into access units; the first mStreamLength are valid and begin at
     * the latest delimiter found, if any.
     */
    private byte[] mStream = new byte[1 << 16];
    private int mStreamLength;
    private byte[] mDecoded = new byte[0];

    /**
     * @param scale the resolution the tracker works at, as a fraction of the video's: the search
     *              window is resampled to about scale times its size in video pixels (0.35 tracks
     *              1280x720 video at about 448x252). The context is not needed by this tracker.
     */
    public Tracker(Context context, TrackerListener listener, float scale) {
        mListener = listener;
        mScale = scale;
    }

    public void setFrameFormat(int hAlign, int vAlign, boolean semiPlanar, boolean tiled) {
        synchronized (mFrameLock) {
            mHAlign = hAlign;
            mVAlign = vAlign;
            mSemiPlanar = semiPlanar;
            mTiled = tiled;
        }
    }

    public void setFrameSize(int width, int height) {
        synchronized (mFrameLock) {
            // Same size: the planes and the current frame are kept. Otherwise new planes are
            // allocated and mHasFrame is cleared, so neither the renderer nor the tracker uses
            // them before a frame of the new size arrives.
            if (width == mWidth && height == mHeight) {
                return;
            }
            mWidth = width;
            mHeight = height;
            mY = new byte[width * height];
            // Chroma is half size rounded up: 1281x721 video gives 641x361 chroma planes.
            mU = new byte[((width + 1) / 2) * ((height + 1) / 2)];
            mV = new byte[mU.length];
            mHasFrame = false;
        }
        mListener.onVideoSizeChanged(width, height);
    }

    /** Starts tracking the box (video pixels) on the latest frame, or on the next one if none came yet. */
    public void startTracking(RectF videoRect) {
        synchronized (mFrameLock) {
            // Copied so later changes to the caller's RectF don't move the box. The previous
            // filter is dropped at once; with a frame at hand training happens now, otherwise
            // processFrame trains on the next frame.
            mPending = new RectF(videoRect);
            mTracking = false;
            if (mHasFrame) {
                initFilter();
            }
        }
    }

    public void stopTracking() {
        synchronized (mFrameLock) {
            mPending = null;
            mTracking = false;
        }
    }

    /** Takes one decoded frame; the caller reuses buffer, so its planes are copied out here. */
    public void processFrame(byte[] buffer, int size, long timestampMs) {
        float[] out = null;
        synchronized (mFrameLock) {
            // No size yet, or a buffer too small for the layout: the frame is dropped without
            // onFrameReceived.
            if (mWidth == 0 || !unpack(buffer, size)) {
                return;
            }
            mHasFrame = true;
            // A pending box wins over a running filter, so startTracking always retrains rather
            // than tracking one more frame.
            if (mPending != null) {
                initFilter();
            } else if (mTracking) {
                out = track();
            }
        }
        mListener.onFrameReceived();
        if (out != null) {
            mListener.onTrackingOutput((int) out[0], (int) out[1], (int) out[2], (int) out[3], out[4], timestampMs);
        }
    }

    /**
     * Takes raw H.264 stream bytes when the app decodes in the tracker instead of through the codec
     * manager. The stream is cut into access units at each access unit delimiter and decoded with
     * MediaCodec; decoded frames then go through setFrameFormat, setFrameSize and processFrame.
     */
    public void processBytes(byte[] buffer, int size, long timestamp, boolean isSpsPpsData) {
        try {
            if (mDecoder == null) {
                mDecoder = MediaCodec.createDecoderByType("video/avc");
                mDecoder.configure(MediaFormat.createVideoFormat("video/avc", 1280, 720), null, null, 0);
                mDecoder.start();
            }
            if (isSpsPpsData) {
                queue(buffer, 0, size, MediaCodec.BUFFER_FLAG_CODEC_CONFIG, timestamp);
            } else {
                if (mStreamLength + size > mStream.length) {
                    mStream = java.util.Arrays.copyOf(mStream, Math.max(2 * mStream.length, mStreamLength + size));
                }
                System.arraycopy(buffer, 0, mStream, mStreamLength, size);
                // Scanning resumes three bytes before the old end, so a start code split across
                // two calls is still found; earlier bytes were already scanned. Index 0 is skipped
                // because the kept data begins with the last delimiter, which must not be cut
                // again.
                int from = Math.max(1, mStreamLength - 3);
                mStreamLength += size;
                int start = 0;
                for (int i = from; i + 3 < mStreamLength; i++) {
                    // 00 00 01 followed by a NAL header whose type, in the low five bits, is 9.
                    if (mStream[i] == 0 && mStream[i + 1] == 0 && mStream[i + 2] == 1 && (mStream[i + 3] & 0x1f) == 9) {
                        // A zero just before the start code is taken as part of a four-byte start
                        // code and goes with the unit that begins here.
                        int end = (i > 0 && mStream[i - 1] == 0) ? i - 1 : i;
                        if (end > start) {
                            // A unit is queued only once the next delimiter shows it is complete,
                            // so decoding lags one unit behind the stream, and every unit cut in
                            // this call gets this call's timestamp.
                            queue(mStream, start, end - start, 0, timestamp);
                        }
                        start = end;
                    }
                }
                // The incomplete tail, from the last delimiter on, moves to the front for the next
                // call.
                System.arraycopy(mStream, start, mStream, 0, mStreamLength - start);
                mStreamLength -= start;
            }
            drainDecoder();
        } catch (Exception e) {
            Log.e(TAG, "Stream decode failed: " + e);
        }
    }

    private void queue(byte[] data, int offset, int length, int flags, long timestamp) {
        // Waits up to 10 ms for an input buffer; if none is free the data is dropped.
        int index = mDecoder.dequeueInputBuffer(10000);
        if (index < 0) {
            Log.w(TAG, "Decoder input full, dropping " + length + " bytes");
            return;
        }
        ByteBuffer in = mDecoder.getInputBuffer(index);
        in.clear();
        in.put(data, offset, length);
        // Timestamps come in milliseconds and MediaCodec takes microseconds; drainDecoder divides
        // by 1000 on the way out.
        mDecoder.queueInputBuffer(index, 0, length, timestamp * 1000, flags);
    }

    private void drainDecoder() {
        while (true) {
            // Timeout 0 returns at once. The loop runs until the codec reports nothing more ready;
            // other negative codes just loop again.
            int index = mDecoder.dequeueOutputBuffer(mInfo, 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = mDecoder.getOutputFormat();
                switch (format.getInteger(MediaFormat.KEY_COLOR_FORMAT)) {
                    case 19: setFrameFormat(1, 1, false, false); break; // YUV420Planar
                    case 21: setFrameFormat(1, 1, true, false); break; // YUV420SemiPlanar
                    case 0x7FA30C03: setFrameFormat(128, 32, true, true); break; // 64x32 tiles
                    case 0x7FA30C04: setFrameFormat(128, 32, true, false); break;
                    // Any other format is logged and the previous layout stays in force.
                    default: Log.e(TAG, "Unsupported color format " + format.getInteger(MediaFormat.KEY_COLOR_FORMAT));
                }
                // The size given at configure time is only a hint; the size used for unpacking
                // comes from here.
                setFrameSize(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT));
            } else if (index >= 0) {
                ByteBuffer out = mDecoder.getOutputBuffer(index);
                if (mDecoded.length < mInfo.size) {
                    mDecoded = new byte[mInfo.size];
                }
                out.position(mInfo.offset);
                out.get(mDecoded, 0, mInfo.size);
                // Released before processFrame since the bytes are already in mDecoded, which is
                // reused and grown to the largest frame so far.
                mDecoder.releaseOutputBuffer(index, false);
                processFrame(mDecoded, mInfo.size, mInfo.presentationTimeUs / 1000);
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return;
            }
        }
    }

    // ---- frame layouts ----

    /** Copies a frame into mY/mU/mV; false if the buffer is too small for the layout. */
    private boolean unpack(byte[] src, int size) {
        // stride and slice are width and height rounded up to the decoder's alignment; the source
        // has stride bytes per row and slice rows per plane.
        int w = mWidth, h = mHeight, cw = (w + 1) / 2, ch = (h + 1) / 2;
        int stride = align(w, mHAlign), slice = align(h, mVAlign);
        if (mTiled) {
            return untile(src, size);
        }
        int lumaSize = stride * slice;
        // For 1280x720 with alignment 128x32 and semi-planar chroma: stride 1280, slice 736, luma
        // 942080 bytes, chroma 1280*368 = 471040, so at least 1413120 bytes are needed.
        if (size < lumaSize + (mSemiPlanar ? stride * (slice / 2) : 2 * (stride / 2) * (slice / 2))) {
            return false;
        }
        for (int r = 0; r < h; r++) {
            // Only w bytes of each stride-wide row are copied, dropping the padding.
            System.arraycopy(src, r * stride, mY, r * w, w);
        }
        for (int r = 0; r < ch; r++) {
            if (mSemiPlanar) {
                // Semi-planar chroma is one plane of interleaved U,V pairs after the luma; planar
                // has a U plane then a V plane, each (stride/2) x (slice/2).
                int s = lumaSize + r * stride;
                for (int c = 0; c < cw; c++) {
                    mU[r * cw + c] = src[s + 2 * c];
                    mV[r * cw + c] = src[s + 2 * c + 1];
                }
            } else {
                System.arraycopy(src, lumaSize + r * (stride / 2), mU, r * cw, cw);
                System.arraycopy(src, lumaSize + (stride / 2) * (slice / 2) + r * (stride / 2), mV, r * cw, cw);
            }
        }
        return true;
    }

    /**
     * The 64x32-tiled semi-planar layout: luma tiles, then (from a 4-tile-aligned offset) the
     * interleaved chroma tiles. Each tile holds 64x32 bytes row by row; tiles of each pair of
     * tile rows are laid out in a Z pattern (see tilePosition).
     */
    private boolean untile(byte[] src, int size) {
        int w = mWidth, h = mHeight, cw = (w + 1) / 2;
        // Tiles are 64x32 bytes (2048) and the tile column count rounds up to even; 1280x720 gives
        // 20 columns, 23 luma tile rows and 12 chroma tile rows.
        int tilesX = (w + 63) / 64, tilesXAligned = (tilesX + 1) & ~1;
        int tilesYLuma = (h + 31) / 32, tilesYChroma = (h / 2 + 31) / 32;
        // Chroma starts at the luma size rounded up to 8192 bytes (four tiles): 20*23*2048 =
        // 942080 is already a multiple, and 20*12*2048 = 491520 chroma bytes follow.
        int lumaSize = align(tilesXAligned * tilesYLuma * 2048, 8192);
        if (size < lumaSize + tilesXAligned * tilesYChroma * 2048) {
            return false;
        }
        for (int ty = 0; ty < tilesYLuma; ty++) {
            for (int tx = 0; tx < tilesX; tx++) {
                int luma = tilePosition(tx, ty, tilesXAligned, tilesYLuma) * 2048;
                // A chroma tile holds 32 chroma rows, covering two luma tile rows; odd luma tile
                // rows use its lower half, 16 rows of 64 bytes further in.
                int chroma = lumaSize + tilePosition(tx, ty / 2, tilesXAligned, tilesYChroma) * 2048 + (ty & 1) * 1024;
                int tw = Math.min(64, w - tx * 64);
                for (int r = 0; r < 32 && ty * 32 + r < h; r++) {
                    System.arraycopy(src, luma + r * 64, mY, (ty * 32 + r) * w + tx * 64, tw);
                }
                // each tile row of luma holds 16 rows of chroma
                for (int r = 0; r < 16 && ty * 16 + r < (h + 1) / 2; r++) {
                    int s = chroma + r * 64, d = (ty * 16 + r) * cw + tx * 32;
                    // 64 bytes of interleaved pairs give 32 chroma columns; a partial last tile
                    // gives half its luma width, rounded up.
                    for (int c = 0; c < (tw + 1) / 2; c++) {
                        mU[d + c] = src[s + 2 * c];
                        mV[d + c] = src[s + 2 * c + 1];
                    }
                }
            }
        }
        return true;
    }

    /** Index of tile (x, y) in a plane w tiles wide (even) and h tiles high. */
    static int tilePosition(int x, int y, int w, int h) {
        // Tiles come in pairs of tile rows. On a plane 4 tiles wide and 4 high, row 0 maps to
        // 0,1,6,7 and row 1 to 2,3,4,5: two tiles on top, two below, two further along below, then
        // two back on top, repeating every four columns.
        int pos = x + (y & ~1) * w;
        if ((y & 1) != 0) {
            pos += (x & ~3) + 2;
        } else if ((h & 1) == 0 || y != h - 1) {
            pos += (x + 2) & ~3;
        }
        return pos;
    }

    private static int align(int value, int alignment) {
        // Rounds up to a multiple: align(720, 32) = 736.
        return (value + alignment - 1) / alignment * alignment;
    }

    // ---- correlation filter ----

    /** Sets the window up around mPending and trains the filter on the current frame. */
    private void initFilter() {
        RectF box = mPending;
        mPending = null;
        // A box narrower or shorter than 1 px is widened to 1 px so the cell sizes stay positive.
        mBoxW = Math.max(box.width(), 1f);
        mBoxH = Math.max(box.height(), 1f);
        mCx = box.centerX();
        mCy = box.centerY();
        // The window is PADDING times the box: a 100x60 box at scale 0.35 spans 70x42 working
        // pixels, giving 64x32 cells of 3.125x3.75 video pixels.
        mNx = cells(mBoxW * PADDING * mScale);
        mNy = cells(mBoxH * PADDING * mScale);
        mCellW = mBoxW * PADDING / mNx;
        mCellH = mBoxH * PADDING / mNy;
        int n = mNx * mNy;
        mHann = new float[n];
        mGRe = new float[n];
        mGIm = new float[n];
        mFRe = new float[n];
        mFIm = new float[n];
        mARe = new float[n];
        mAIm = new float[n];
        mB = new float[n];
        mRowRe = new float[Math.max(mNx, mNy)];
        mRowIm = new float[mRowRe.length];
        for (int j = 0; j < mNy; j++) {
            for (int i = 0; i < mNx; i++) {
                // Product of two raised-cosine windows, sampled at cell centres so even border
                // cells keep a small non-zero weight.
                mHann[j * mNx + i] = (float) ((1 - Math.cos(2 * Math.PI * (i + 0.5) / mNx))
                        * (1 - Math.cos(2 * Math.PI * (j + 0.5) / mNy)) / 4);
                // desired response: a Gaussian peak at cell (0, 0), wrapped around
                int dx = Math.min(i, mNx - i), dy = Math.min(j, mNy - j);
                // Distances wrap as min(i, N-i), so cells near the far edge are near the peak too;
                // a response peak at cell (0, 0) therefore means no motion.
                mGRe[j * mNx + i] = (float) Math.exp(-(dx * dx + dy * dy) / (2 * SIGMA * SIGMA));
            }
        }
        // G is needed only in the frequency domain, so it is transformed once here.
        fft2(mGRe, mGIm, false);
        sample(mCx, mCy);
        // Rate 1 replaces A and B outright with this frame's terms, dropping anything learned from
        // an earlier subject.
        update(1f);
        mTracking = true;
    }

    /** Nearest power of two to the given cell count, within MIN_CELLS..MAX_CELLS. */
    private static int cells(float size) {
        int n = MIN_CELLS;
        // Doubles while n·1.41 is below the size, so n ends within a factor √2 of it: 70 gives 64
        // and 42 gives 32; fft needs these powers of two.
        while (n < MAX_CELLS && n * 1.41f < size) {
            n *= 2;
        }
        return n;
    }

    /** Moves the window to the correlation peak; returns x, y, w, h, psr (zero box when lost). */
    private float[] track() {
        sample(mCx, mCy);
        int n = mNx * mNy;
        float eps = 0;
        for (int k = 0; k < n; k++) {
            eps += mB[k];
        }
        // A regulariser of one thousandth of the mean of B keeps the division stable where B is
        // near zero.
        eps = 1e-3f * eps / n + 1e-6f;
        for (int k = 0; k < n; k++) {
            // response spectrum F * A / B (A already holds G times conj(F) of past frames)
            float re = (mFRe[k] * mARe[k] - mFIm[k] * mAIm[k]) / (mB[k] + eps);
            float im = (mFRe[k] * mAIm[k] + mFIm[k] * mARe[k]) / (mB[k] + eps);
            mFRe[k] = re;
            mFIm[k] = im;
        }
        // Leaving out the 1/n factor moves neither the peak nor the PSR, since both are unchanged
        // by scaling.
        fft2(mFRe, mFIm, true);
        int peak = 0;
        for (int k = 1; k < n; k++) {
            if (mFRe[k] > mFRe[peak]) {
                peak = k;
            }
        }
        int px = peak % mNx, py = peak / mNx;
        float psr = psr(px, py);
        // A weak peak ends tracking here; the zero box reports the loss and the filter is not
        // trained on this frame.
        if (psr < PSR_LOST) {
            mTracking = false;
            return new float[]{0, 0, 0, 0, psr};
        }
        // Peaks past half the grid are negative shifts: on 64 cells, index 62 means 2 cells left.
        // The sub-cell refinement is added before scaling by the cell size.
        float dx = (px >= mNx / 2 ? px - mNx : px) + subCell(px, py, 1, 0);
        float dy = (py >= mNy / 2 ? py - mNy : py) + subCell(px, py, 0, 1);
        // The centre is clamped to the frame so the window cannot drift off it entirely.
        mCx = Math.max(0, Math.min(mWidth, mCx + dx * mCellW));
        mCy = Math.max(0, Math.min(mHeight, mCy + dy * mCellH));
        // The first spectrum was overwritten by the response, and the filter must learn from the
        // window centred on the new position, so the window is sampled again.
        sample(mCx, mCy);
        update(LEARNING_RATE);
        // The box size never changes while tracking; x and y are the top-left corner worked out
        // from the centre.
        return new float[]{Math.round(mCx - mBoxW / 2), Math.round(mCy - mBoxH / 2), Math.round(mBoxW), Math.round(mBoxH), psr};
    }

    /** Peak-to-sidelobe ratio of the response in mFRe, leaving out an 11x11 area round the peak. */
    private float psr(int px, int py) {
        double sum = 0, sumSq = 0;
        int count = 0;
        for (int j = 0; j < mNy; j++) {
            int dy = Math.abs(j - py);
            for (int i = 0; i < mNx; i++) {
                int dx = Math.abs(i - px);
                // Distances wrap because the response is circular; cells within 5 of the peak in
                // both directions are left out. The grid is at least 16x16, so at least 135 cells
                // remain.
                if (Math.min(dx, mNx - dx) <= 5 && Math.min(dy, mNy - dy) <= 5) {
                    continue;
                }
                double v = mFRe[j * mNx + i];
                sum += v;
                sumSq += v * v;
                count++;
            }
        }
        double mean = sum / count, std = Math.sqrt(Math.max(sumSq / count - mean * mean, 0));
        // A flat sidelobe gives 0, which counts as lost.
        return std < 1e-9 ? 0 : (float) ((mFRe[py * mNx + px] - mean) / std);
    }

    /** Parabolic refinement of the peak along (sx, sy), in cells. */
    private float subCell(int px, int py, int sx, int sy) {
        float l = mFRe[((py - sy + mNy) % mNy) * mNx + (px - sx + mNx) % mNx];
        float r = mFRe[((py + sy) % mNy) * mNx + (px + sx) % mNx];
        float c = mFRe[py * mNx + px];
        float d = l - 2 * c + r;
        // Vertex of the parabola through the peak and its wrapped neighbours, used only when the
        // peak is a true maximum (d < 0) and clamped to half a cell: l = 0.5, c = 1, r = 0.7 give
        // d = -0.8 and +0.125 cells toward r.
        return d < 0 ? Math.max(-0.5f, Math.min(0.5f, 0.5f * (l - r) / d)) : 0;
    }

    /** Blends the spectrum in mFRe/mFIm into the filter A/B with the given rate. */
    private void update(float rate) {
        // Exponential running averages: at rate 0.125 the newest frame weighs 1/8 and the older
        // terms are scaled by 7/8 at each update.
        for (int k = 0; k < mB.length; k++) {
            float re = mFRe[k], im = mFIm[k];
            // G times conj(F), and F times conj(F)
            mARe[k] = rate * (mGRe[k] * re + mGIm[k] * im) + (1 - rate) * mARe[k];
            mAIm[k] = rate * (mGIm[k] * re - mGRe[k] * im) + (1 - rate) * mAIm[k];
            mB[k] = rate * (re * re + im * im) + (1 - rate) * mB[k];
        }
    }

    /**
     * Fills mFRe/mFIm with the spectrum of the window round (cx, cy): each cell is the mean luma of
     * the video pixels it covers (edges repeated), then log, zero mean, unit variance and a cosine taper.
     */
    private void sample(float cx, float cy) {
        float x0 = cx - mCellW * mNx / 2, y0 = cy - mCellH * mNy / 2;
        double sum = 0, sumSq = 0;
        for (int j = 0; j < mNy; j++) {
            int ys = (int) Math.floor(y0 + j * mCellH);
            // A cell covers the pixels from the floor of its start to the floor of its end, and
            // always at least one pixel, so small cells never average over nothing.
            int ye = Math.max(ys + 1, (int) Math.floor(y0 + (j + 1) * mCellH));
            for (int i = 0; i < mNx; i++) {
                int xs = (int) Math.floor(x0 + i * mCellW);
                int xe = Math.max(xs + 1, (int) Math.floor(x0 + (i + 1) * mCellW));
                int total = 0;
                for (int y = ys; y < ye; y++) {
                    int row = Math.max(0, Math.min(mHeight - 1, y)) * mWidth;
                    for (int x = xs; x < xe; x++) {
                        total += mY[row + Math.max(0, Math.min(mWidth - 1, x))] & 0xff;
                    }
                }
                float v = (float) Math.log(1 + total / (float) ((ye - ys) * (xe - xs)));
                mFRe[j * mNx + i] = v;
                sum += v;
                sumSq += v * v;
            }
        }
        int n = mNx * mNy;
        float mean = (float) (sum / n);
        // The small offset keeps a flat window from dividing by zero.
        float std = (float) Math.sqrt(Math.max(sumSq / n - mean * mean, 0)) + 1e-5f;
        for (int k = 0; k < n; k++) {
            // The taper brings the border toward zero so the wrap-around of the circular FFT adds
            // little.
            mFRe[k] = (mFRe[k] - mean) / std * mHann[k];
            mFIm[k] = 0;
        }
        fft2(mFRe, mFIm, false);
    }

    /** In-place 2D FFT of an mNx x mNy grid (the inverse is left unscaled). */
    private void fft2(float[] re, float[] im, boolean inverse) {
        // Rows first, then columns, each through the scratch arrays; both mNx and mNy must be
        // powers of two.
        for (int j = 0; j < mNy; j++) {
            System.arraycopy(re, j * mNx, mRowRe, 0, mNx);
            System.arraycopy(im, j * mNx, mRowIm, 0, mNx);
            fft(mRowRe, mRowIm, mNx, inverse);
            System.arraycopy(mRowRe, 0, re, j * mNx, mNx);
            System.arraycopy(mRowIm, 0, im, j * mNx, mNx);
        }
        for (int i = 0; i < mNx; i++) {
            for (int j = 0; j < mNy; j++) {
                mRowRe[j] = re[j * mNx + i];
                mRowIm[j] = im[j * mNx + i];
            }
            fft(mRowRe, mRowIm, mNy, inverse);
            for (int j = 0; j < mNy; j++) {
                re[j * mNx + i] = mRowRe[j];
                im[j * mNx + i] = mRowIm[j];
            }
        }
    }

    /** Iterative radix-2 FFT of the first n (a power of two) values. */
    private static void fft(float[] re, float[] im, int n, boolean inverse) {
        // Bit-reversal permutation: j runs as i with its bits reversed, and each pair is swapped
        // once, when i < j.
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                float t = re[i]; re[i] = re[j]; re[j] = t;
                t = im[i]; im[i] = im[j]; im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            // Forward transforms rotate by e^(-2πi/len) and the inverse by e^(+2πi/len).
            double angle = (inverse ? 2 : -2) * Math.PI / len;
            float wr = (float) Math.cos(angle), wi = (float) Math.sin(angle);
            for (int i = 0; i < n; i += len) {
                float cr = 1, ci = 0;
                for (int k = i; k < i + len / 2; k++) {
                    int b = k + len / 2;
                    float xr = re[b] * cr - im[b] * ci, xi = re[b] * ci + im[b] * cr;
                    re[b] = re[k] - xr;
                    im[b] = im[k] - xi;
                    re[k] += xr;
                    im[k] += xi;
                    // The twiddle factor advances by one rotation per butterfly instead of calling
                    // cos and sin each time.
                    float t = cr * wr - ci * wi;
                    ci = cr * wi + ci * wr;
                    cr = t;
                }
            }
        }
    }

    // ---- GLSurfaceView.Renderer hooks ----

    private static final String VERTEX_SHADER =
            "attribute vec2 aPos;\n" +
            "varying vec2 vTex;\n" +
            "void main() {\n" +
            "  gl_Position = vec4(aPos, 0.0, 1.0);\n" +
            "  vTex = vec2(aPos.x * 0.5 + 0.5, 0.5 - aPos.y * 0.5);\n" +
            "}\n";
    // BT.601 video range YUV to RGB
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTex;\n" +
            "uniform sampler2D uY, uU, uV;\n" +
            "void main() {\n" +
            "  float y = 1.164 * (texture2D(uY, vTex).r - 0.0625);\n" +
            "  float u = texture2D(uU, vTex).r - 0.5;\n" +
            "  float v = texture2D(uV, vTex).r - 0.5;\n" +
            "  gl_FragColor = vec4(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u, 1.0);\n" +
            "}\n";

    public void native_on_surface_created() {
        // Must run on the GL thread with a current context before any draw; it builds the program,
        // ties texture units 0 to 2 to uY, uU and uV, and sets up the full-screen quad.
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
        GLES20.glUseProgram(mProgram);
        GLES20.glGenTextures(3, mTextures, 0);
        String[] samplers = {"uY", "uU", "uV"};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
            // Linear filtering also scales the half-size chroma textures up to luma size, since
            // all three are read at the same coordinates.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // OpenGL ES 2.0 samples textures whose sides are not powers of two only with
            // clamp-to-edge wrapping and no mipmaps, as set here.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, samplers[i]), i);
        }
        // Two triangles as a strip covering clip space; glVertexAttribPointer reads them from this
        // direct buffer in native order.
        mQuad = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mQuad.put(new float[]{-1, -1, 1, -1, -1, 1, 1, 1}).position(0);
        int pos = GLES20.glGetAttribLocation(mProgram, "aPos");
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, mQuad);
        GLES20.glEnableVertexAttribArray(pos);
        // Plane rows are tightly packed and widths such as 641 are not multiples of 4, so uploads
        // need row alignment 1.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glClearColor(0, 0, 0, 1);
    }

    public void native_on_surface_changed(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    public void native_on_draw_frame() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Planes are uploaded under the lock so processFrame cannot overwrite them mid-upload; the
        // draw itself happens after the lock is released.
        synchronized (mFrameLock) {
            if (!mHasFrame) {
                return;
            }
            byte[][] planes = {mY, mU, mV};
            for (int i = 0; i < 3; i++) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
                int w = i == 0 ? mWidth : (mWidth + 1) / 2, h = i == 0 ? mHeight : (mHeight + 1) / 2;
                // A full upload every frame also follows size changes without extra handling.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
                        GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(planes[i]));
            }
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] ok = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, ok, 0);
        // A failed compile is only logged; the handle is returned either way.
        if (ok[0] == 0) {
            Log.e(TAG, "Shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}

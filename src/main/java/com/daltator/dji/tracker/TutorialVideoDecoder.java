/*
 * Takes encoded H.264 ("video/avc") frames from callers into a bounded queue, feeds them to a
 * MediaCodec decoder on an input thread, pulls decoded frames on an output thread, and hands them
 * to a listener on a third thread. The constructor starts the threads, but the codec itself is
 * only created by the input thread once a frame is waiting. Every read or change of the codec
 * happens under mMediaCodecMutex, so a release or reset cannot interleave with a dequeue or queue
 * call. Decoded bytes pass through three arrays: the output thread fills back and swaps it with
 * middle, and the callback thread swaps middle with front before calling the listener.
 * stopVideoDecoder sets the flag that ends all three loops and releases the codec.
 */
package com.daltator.dji.tracker;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import dji.midware.media.DJIVideoDecoderListener;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Decodes the DJI H.264 video stream with MediaCodec and hands the decoded frames to a listener.
 * <p>
 * Input, output and frame callback each run on their own thread; decoded frames are passed
 * between them through back, middle and front buffers.
 */
@SuppressWarnings("all")
public class TutorialVideoDecoder {
    static final private String TAG = "TutVideoDecoder";
    static final private String TAG_INPUT = "TVD_Input";
    static final private String TAG_OUTPUT = "TVD_Output";

    /**
     * Capacity of the input queue, read when each decoder instance is constructed; changing it
     * later does not resize an existing queue.
     */
    public static int mInputQueueSize = 15;
    /**
     * Size handed to MediaFormat.createVideoFormat; the input thread holds frames back while the
     * width is 0.
     */
    public static int mVideoWidth = 1280;
    public static int mVideoHeight = 720;
    /**
     * Overwritten from the codec's output format on INFO_OUTPUT_FORMAT_CHANGED; the color format
     * stays -1 until the first such event.
     */
    public static int mDecoderWidth = 1280;
    public static int mDecoderHeight = 720;
    public static int mDecoderColorFormat = -1;

    /**
     * Presentation time of the most recent output buffer released by the output thread.
     */
    public static long mLastPresentationTimeUs = 0;

    private final Context mContext;

    private static final String VIDEO_MIME = "video/avc";

    /**
     * Guards mMediaCodec, mMediaCodecConfigured and the codec buffer arrays, which the input
     * thread, the output thread and public release or reset callers all touch.
     */
    private final Object mMediaCodecMutex = new Object();
    private final Object mMediaCodecReleaseOutputMutex = new Object();
    private volatile MediaCodec mMediaCodec = null;
    /**
     * True only after start() succeeded and both buffer arrays were fetched; the worker threads
     * check it together with the null test before using the codec.
     */
    private volatile boolean mMediaCodecConfigured = false;

    /**
     * Set once by stopVideoDecoder; each worker loop checks it at the top of every iteration and
     * exits when it is set.
     */
    private boolean mDecoderStopped = false;
    /**
     * When full, the public queueInputBuffer evicts the oldest frame, so the newest frames always
     * get in.
     */
    private LinkedBlockingQueue<Nal> mInputQueue = new LinkedBlockingQueue<Nal>(mInputQueueSize);
    private DecodeInputThread mDecodeInputThread;
    private DecodeOutputThread mDecodeOutputThread;
    private ByteBuffer[] mInputBuffers;
    private ByteBuffer[] mOutputBuffers;
    /**
     * Each array holds 1280 * 720 * 2 = 1,843,200 bytes; the back array is replaced by a larger
     * one if a decoded frame exceeds its length.
     */
    private byte[] mVideoFrameBack = new byte[1280 * 720 * 2];
    private byte[] mVideoFrameMiddle = new byte[1280 * 720 * 2];
    private byte[] mVideoFrameFront = new byte[1280 * 720 * 2];
    /**
     * Number of valid bytes in the middle array; 0 means no new frame has arrived since the
     * callback thread last took one.
     */
    private int mVideoFrameMiddleLength = 0;
    private VideoFrameCallbackThread mVideoFrameCallbackThread;
    private final Object mVideoFrameMiddleMutex = new Object();
    private DJIVideoDecoderListener mListener;
    private long mInputQueueDelayMs = 0;
    /**
     * Starts at construction time, so no drop toast can appear within the first 10 seconds.
     */
    private long mLastInputDropToastMs = System.currentTimeMillis();
    private final Handler mUiHandler;

    /**
     * The Handler is bound to the main looper so toasts can be posted from worker threads.
     */
    public TutorialVideoDecoder(Context context) {
        mContext = context;
        mUiHandler = new Handler(context.getMainLooper());
        startThreads();
    }

    public void setListener(DJIVideoDecoderListener listener) {
        this.mListener = listener;
    }

    /**
     * Callers on the worker threads already hold mMediaCodecMutex; the lock is reentrant, so
     * nesting is allowed. Any existing codec is released first, so calling this twice leaves a
     * single codec.
     */
    private void initVideoDecoder() {
        synchronized (mMediaCodecMutex) {
            if (null != mMediaCodec) {
                releaseDecoder();
            }
            Log.i(TAG, "initVideoDecoder video width = " + mVideoWidth + "  height = " + mVideoHeight);
            // Built from the current static width and height, so changes to them take effect at
            // the next init or reset.
            MediaFormat format = MediaFormat.createVideoFormat(VIDEO_MIME, mVideoWidth, mVideoHeight);
            try {
                mMediaCodec = MediaCodec.createDecoderByType(VIDEO_MIME);
                Log.e("VideoDecoder", "initVideoDecoder create");
                // Configured without a surface, so decoded frames come back in byte buffers that
                // the output thread copies out.
                mMediaCodec.configure(format, null, null, 0);
                Log.e("VideoDecoder", "initVideoDecoder configure");
                if (mMediaCodec == null) {
                    Log.e("VideoDecoder", "Can't find video info!");
                } else {
                    mMediaCodec.start();
                    mInputBuffers = mMediaCodec.getInputBuffers();
                    mOutputBuffers = mMediaCodec.getOutputBuffers();

                    // Set last, so a worker thread that sees the flag also sees valid buffer
                    // arrays; if any step throws, it stays false and the input thread retries init
                    // on its next frame.
                    mMediaCodecConfigured = true;

                    // Starts only threads that are not alive, so threads still looping are left as
                    // they are.
                    startThreads();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "start failed, do it again");
            }
        }
    }

    private void queueInputBuffer(MediaCodec c, int index, int offset, int size, long pts, int flags) {
        Log.v(TAG_INPUT, "feed into codec: " + Long.toHexString(pts));
        c.queueInputBuffer(index, offset, size, pts, flags);
    }

    /**
     * The byte array is held by reference in the Nal, not copied, so the caller must not overwrite
     * it before the input thread has fed it to the codec. Frames offered after stopVideoDecoder
     * are ignored.
     */
    public void queueInputBuffer(byte[] bytes, int length, long presentationTimeUs, int frameNum, boolean isIframe) {
        if (!mDecoderStopped) {
            Nal nal = new Nal(bytes, length, presentationTimeUs, System.currentTimeMillis(), isIframe, frameNum);
            // With capacity 15, a 16th pending frame makes poll remove the oldest one, and the
            // second offer then adds the new frame.
            if (!mInputQueue.offer(nal)) {
                mInputQueue.poll();
                mInputQueue.offer(nal);
                Log.w(TAG_INPUT, "Input_DROP");

                // Throttle how often the frame-drop toast is shown (at most every 10 seconds)
                if (mLastInputDropToastMs + 10000L < System.currentTimeMillis()) {
                    mLastInputDropToastMs = System.currentTimeMillis();
                    // Toast must be shown on the UI thread, hence the post to the main-looper
                    // handler.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "Acme Capture may be running slowly, upgrade to a faster device.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

        }
    }

    /**
     * Each of the three threads is created and started only when it has never run or its run
     * method has already returned.
     */
    private void startThreads() {
        if (mDecodeOutputThread != null && mDecodeOutputThread.isAlive()) {
            Log.e(TAG, "start DJIDecodeOutputThread() alive");
        } else {
            mDecodeOutputThread = new DecodeOutputThread();
            mDecodeOutputThread.start();
            Log.e(TAG, "start DJIDecodeOutputThread() create");
        }

        if (mDecodeInputThread != null && mDecodeInputThread.isAlive()) {
            Log.e(TAG, "start DJIDecodeInputThread() alive");
        } else {
            mDecodeInputThread = new DecodeInputThread();
            mDecodeInputThread.start();
            Log.e(TAG, "start DJIDecodeInputThread() create");
        }

        if (mVideoFrameCallbackThread != null && mVideoFrameCallbackThread.isAlive()) {
            Log.e(TAG, "start VideoFrameCallbackThread() alive");
        } else {
            mVideoFrameCallbackThread = new VideoFrameCallbackThread();
            mVideoFrameCallbackThread.start();
            Log.e(TAG, "start VideoFrameCallbackThread() create");
        }
    }

    public void stopVideoDecoder() {
        Log.i("DJIVideoDecoder", "stopVideoDecoder()");
        // The flag is set before the release, so the worker loops exit instead of recreating the
        // codec.
        mDecoderStopped = true;
        releaseDecoder();
    }

    private void releaseDecoder() {
        Log.i("TutVideoDecoder", "releaseDecoder() start");
        synchronized (mMediaCodecMutex) {
            if (null != mMediaCodec) {
                try {
                    // A failed flush is only logged, so release still runs; the finally clears the
                    // field even if release throws.
                    mMediaCodec.flush();
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
                try {
                    mMediaCodec.release();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mMediaCodec = null;
                }
            }
            mMediaCodecConfigured = false;
        }
        // Cleared outside the codec lock; pending encoded frames are discarded, so decoding
        // restarts from whatever frame is queued next.
        if (mInputQueue != null) {
            mInputQueue.clear();
        }
        Log.i(TAG, "releaseDecoder() end");
    }

    public void resetDecoder() {
        // Release and init run under one hold of the lock, so no worker thread can see the codec
        // missing in between.
        synchronized (mMediaCodecMutex) {
            releaseDecoder();
            Log.i(TAG, "initVideoDecoder by resetDecoder");
            initVideoDecoder();
            Log.i(TAG, "resetDecoder releaseDecoder");
        }
    }

    /**
     * Polls about every millisecond, taking the middle array in exchange for front and zeroing the
     * length so the same frame is never delivered twice. The front array is swapped only by this
     * thread, so the output thread never writes it while the listener reads it; length may be
     * smaller than the array.
     */
    private class VideoFrameCallbackThread extends Thread {
        public void run() {
            Log.i(TAG, "video frame callback thread STARTED.");
            Process.setThreadPriority(Process.myTid(), -15);
            while (!mDecoderStopped) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int length = 0;
                synchronized (mVideoFrameMiddleMutex) {
                    byte[] t = mVideoFrameFront;
                    mVideoFrameFront = mVideoFrameMiddle;
                    mVideoFrameMiddle = t;
                    length = mVideoFrameMiddleLength;
                    mVideoFrameMiddleLength = 0;
                }
                if (length > 0 && mListener != null) {
                    mListener.onReceivedVideoFrame(mVideoFrameFront, length);
                }
            }
            Log.i("VideoDecoder", "video frame callback thread STOPPED");
        }
    }

    /**
     * One encoded frame waiting in the input queue, with its timing and key-frame flag.
     */
    private static class Nal {
        public byte[] mBuffer;
        public int mLength;
        public long mPresentationTimeUs;
        public long mQueueTimeMs;
        public long mDequeueTimeMs;
        public boolean mIsIframe;
        public int mFrameNum;

        public Nal(byte[] buffer, int length, long presentationTimeUs, long queueTimeMs, boolean isIframe, int frameNum) {
            mBuffer = buffer;
            mLength = length;
            mPresentationTimeUs = presentationTimeUs;
            mQueueTimeMs = queueTimeMs;
            mIsIframe = isIframe;
            mFrameNum = frameNum;
        }

        /**
         * Only meaningful after mDequeueTimeMs is set; queued at 1000 and dequeued at 1040 gives
         * 40 ms.
         */
        public long getQueueDelay() {
            return mDequeueTimeMs - mQueueTimeMs;
        }
    }

    private class DecodeOutputThread extends Thread {
        MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
        int mOuputBufferIndex;
        /**
         * Timestamps of recent INFO_OUTPUT_BUFFERS_CHANGED events, used to detect bursts.
         */
        LinkedList<Long> mOutputBuffersChangedHistory = new LinkedList<Long>();
        long lastDequeueTimeMs;

        public DecodeOutputThread() {
            super("DJIDecodeOutputThread");
        }

        private void sleepLong() {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }

        private void sleepShort() {
            try {
                Thread.sleep(1);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }

        /**
         * Reads width, height and color format from the new output format, stores them in the
         * statics, then passes the format to the listener.
         */
        private void onOutputFormatChanged() {
            MediaFormat format = mMediaCodec.getOutputFormat();
            Log.d(TAG, format.toString());
            mDecoderWidth = format.getInteger("width");
            mDecoderHeight = format.getInteger("height");
            mDecoderColorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
            Log.d(TAG, String.format("Format changed. color=%d, width=%d, height=%d", mDecoderColorFormat, mDecoderWidth, mDecoderHeight));
            Log.i(TAG, "dequeueOutputBuffer INFO_OUTPUT_FORMAT_CHANGED");
            if (mListener != null) {
                mListener.onOutputFormatChanged(format);
            }
        }

        /**
         * When the tenth timestamp is added, the oldest is removed and compared, leaving nine, so
         * each later event is measured against the event nine before it. Events at 0, 100, ...,
         * 900 ms give 900 - 0 < 1000, so the history is cleared and the decoder reset. Otherwise
         * the output buffer array is refetched, since the old indices may point to stale buffers.
         */
        private void onOutputBuffersChanged() {
            Log.i(TAG, "dequeueOutputBuffer INFO_OUTPUT_BUFFERS_CHANGED");
            long m = System.currentTimeMillis();
            mOutputBuffersChangedHistory.addLast(m);
            if (mOutputBuffersChangedHistory.size() >= 10) {
                long l = mOutputBuffersChangedHistory.pollFirst();
                if (m - l < 1000) {
                    Log.e(TAG, "Reset decoder. Get INFO_OUTPUT_BUFFERS_CHANGED more than 10 times within a second.");
                    mOutputBuffersChangedHistory.clear();
                    resetDecoder();
                    return;
                }
            }
            if (null != mOutputBuffers) {
                mOutputBuffers = mMediaCodec.getOutputBuffers();
                Log.e(TAG, "dequeueOutputBuffer INFO_OUTPUT_BUFFERS_CHANGED after");
            }
        }

        /**
         * Runs under mMediaCodecMutex from run. Limit and position are set so exactly the frame's
         * bytes are copied into back, and the swap then publishes them as middle. A middle frame
         * that was not delivered yet is replaced, so the listener only ever sees the latest frame.
         */
        private void onOutputBufferDequeued() {
            lastDequeueTimeMs = System.currentTimeMillis();

            if (mVideoFrameBack == null || mVideoFrameBack.length < mBufferInfo.size) {
                Log.i(TAG_OUTPUT, "New back buffer");
                mVideoFrameBack = new byte[mBufferInfo.size];
            }
            mOutputBuffers[mOuputBufferIndex].limit(mBufferInfo.offset + mBufferInfo.size);
            mOutputBuffers[mOuputBufferIndex].position(mBufferInfo.offset);
            mOutputBuffers[mOuputBufferIndex].get(mVideoFrameBack, 0, mBufferInfo.size);
            synchronized (mVideoFrameMiddleMutex) {
                byte[] t = mVideoFrameMiddle;
                mVideoFrameMiddle = mVideoFrameBack;
                mVideoFrameBack = t;
                mVideoFrameMiddleLength = mBufferInfo.size;
            }
            try {
                synchronized (mMediaCodecReleaseOutputMutex) {
                    try {
                        mLastPresentationTimeUs = mBufferInfo.presentationTimeUs;
                        Log.v("NeedMakeIFrame", "decoder output pts=" + Long.toHexString(mLastPresentationTimeUs));
                        Log.v(TAG_OUTPUT, "decoder output pts=" + mLastPresentationTimeUs);
                        // The buffer must be returned to the codec or the decoder runs out of
                        // output buffers; rendering is requested, but no surface is configured.
                        mMediaCodec.releaseOutputBuffer(mOuputBufferIndex, true);
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }

        public void run() {
            Log.i(TAG, "decoding and rendering thread STARTED.");

            try {
                Process.setThreadPriority(Process.myTid(), -15);

                // 0 retries at once, 1 waits 1 ms when no output is ready, 2 waits 100 ms while no
                // configured codec exists.
                byte state = 0;
                while (!mDecoderStopped) {
                    if (state == 2) {
                        sleepLong();
                    } else if (state == 1) {
                        sleepShort();
                    }

                    state = 0;

                    synchronized (mMediaCodecMutex) {
                        if (null == mMediaCodec || !mMediaCodecConfigured) {
                            Log.v(TAG, "dequeueOutputBuffer codec null");
                            state = 2;
                        } else {
                            mOuputBufferIndex = -1;
                            try {
                                // A timeout of 0 makes the call non-blocking, so the codec lock is
                                // never held while waiting.
                                mOuputBufferIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 0);
                            } catch (Exception e) {
                                Log.w(TAG, "dequeueOutputBuffer error", e);
                                // After a reset the index is still -1, which equals
                                // MediaCodec.INFO_TRY_AGAIN_LATER, so the loop falls through to
                                // the 1 ms wait.
                                resetDecoder();
                            }

                            if (mOuputBufferIndex >= 0) {
                                onOutputBufferDequeued();
                            } else if (mOuputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                onOutputBuffersChanged();
                            } else if (mOuputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                onOutputFormatChanged();
                            } else {
                                state = 1;
                            }
                        }
                    }
                }
                Log.i(TAG, "decoding and rendering thread STOPPED.");
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
    }

    /**
     * Peeks instead of polling, so a frame stays queued until the codec accepted it; without a
     * free input buffer the same frame is retried after 1 ms.
     */
    private class DecodeInputThread extends Thread {
        public DecodeInputThread() {
            super("DJIDecodeInputThread");
        }

        private void sleepShort() {
            try {
                Thread.sleep(1);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }

        private void sleepLong() {
            try {
                Thread.sleep(30);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }

        public void run() {
            Log.i(TAG, "Input thread STARTED.");
            try {
                Process.setThreadPriority(Process.myTid(), -15);
                byte state = 0;

                while (!mDecoderStopped) {
                    if (state == 1) {
                        sleepShort();
                    } else if (state == 2) {
                        sleepLong();
                    }

                    state = 0;

                    Nal nal = mInputQueue.peek();
                    if (null == nal) {
                        state = 1;
                        continue;
                    }

                    // No frame is fed while the width is 0.
                    if (mVideoWidth == 0) {
                        state = 1;
                        continue;
                    }

                    synchronized (mMediaCodecMutex) {
                        if (null == mMediaCodec || !mMediaCodecConfigured) {
                            Log.w(TAG, "decoder have not initialized yet.");
                            Log.w(TAG, "initVideoDecoder by InputThread");
                            // Codec creation is lazy and happens here, on the first frame that
                            // finds no configured codec.
                            initVideoDecoder();
                        }
                        if (null != mMediaCodec && mMediaCodecConfigured) {
                            Log.v(TAG, "InputThread gets a frame KeyFrame=" + nal.mIsIframe + " frameNum=" + nal.mFrameNum + " size=" + nal.mLength + " pts=" + nal.mPresentationTimeUs + " ComeTime=" + nal.mQueueTimeMs);
                            int inIndex = -1;

                            try {
                                inIndex = mMediaCodec.dequeueInputBuffer(0);
                            } catch (Exception e) {
                                Log.w(TAG_INPUT, e);
                            }

                            if (inIndex >= 0) {
                                try {
                                    ByteBuffer buffer = mInputBuffers[inIndex];
                                    // clear resets position to 0 and limit to capacity; put copies
                                    // the whole array, while nal.mLength tells the codec how many
                                    // bytes are valid.
                                    buffer.clear();
                                    buffer.rewind();
                                    buffer.put(nal.mBuffer);
                                } catch (Exception e) {
                                    Log.w(TAG_INPUT, e);
                                }

                                try {
                                    nal.mDequeueTimeMs = System.currentTimeMillis();
                                    // Records how long this frame waited in the queue.
                                    mInputQueueDelayMs = nal.getQueueDelay();
                                    queueInputBuffer(mMediaCodec, inIndex, 0, nal.mLength, nal.mPresentationTimeUs, 0);
                                    // Removed only after the codec accepted it; if queueing
                                    // throws, the reset clears the whole queue instead.
                                    mInputQueue.poll();
                                } catch (Exception e) {
                                    Log.w(TAG, "queueInputBuffer error");
                                    Log.w(TAG, e);
                                    resetDecoder();
                                }
                            } else {
                                state = 1;
                            }
                        } else {
                            // Init failed, so the loop waits 30 ms before trying again.
                            state = 2;
                        }
                    }
                }
                Log.i(TAG, "Input thread STOPED.");
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
    }
}

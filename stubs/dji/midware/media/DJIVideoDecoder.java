/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.media;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import dji.midware.callback.RecvDataCallback;
import dji.midware.natives.FPVController;

/**
 * Decodes the live H.264 stream with MediaCodec ("video/avc") into ByteBuffer output.
 * setVideoWidthHeight configures the codec for the stream's picture size; queueInputBuffer feeds
 * it one access unit at a time. A worker thread hands the units to the codec and reports each
 * unit, the output format and each decoded frame to the listener.
 */
public class DJIVideoDecoder {
    private static final String TAG = "DJIVideoDecoder";
    private static final String VIDEO_MIME = "video/avc";
    private static final int QUEUE_SIZE = 15;

    private final Object codecLock = new Object();
    private final LinkedBlockingQueue<byte[]> inputQueue = new LinkedBlockingQueue<>(QUEUE_SIZE);
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private volatile DJIVideoDecoderListener listener;
    private MediaCodec codec;
    private int width;
    private int height;
    private byte[] frame = new byte[0];
    private volatile boolean stopped;
    private final Thread worker = new Thread("DJIVideoDecoder") {
        @Override
        public void run() {
            while (!stopped) {
                try {
                    decodeNext();
                } catch (InterruptedException e) {
                    return;
                } catch (RuntimeException e) {
                    Log.w(TAG, e);
                }
            }
        }
    };

    public DJIVideoDecoder(Context context, boolean useSurface) {
        FPVController.setDecoder(this);
        worker.start();
    }

    public void setListener(DJIVideoDecoderListener listener) {
        this.listener = listener;
    }

    /** The decoder is fed through queueInputBuffer only; no raw-data callback is used. */
    public void setRecvDataCallBack(RecvDataCallback callback) {
    }

    /** (Re)creates the codec when the picture size changes. */
    public void setVideoWidthHeight(int width, int height) {
        synchronized (codecLock) {
            if (stopped || (codec != null && width == this.width && height == this.height)) {
                return;
            }
            releaseCodec();
            this.width = width;
            this.height = height;
            try {
                codec = MediaCodec.createDecoderByType(VIDEO_MIME);
                codec.configure(MediaFormat.createVideoFormat(VIDEO_MIME, width, height), null, null, 0);
                codec.start();
            } catch (Exception e) {
                Log.e(TAG, "cannot start the decoder", e);
                releaseCodec();
            }
        }
    }

    /** Copies one access unit into the input queue; when it is full the oldest unit is dropped. */
    public void queueInputBuffer(byte[] buffer, int size, int presentationTime, int frameNum, boolean isKeyFrame) {
        if (stopped || buffer == null || size <= 0) {
            return;
        }
        DJIVideoDecoderListener l = listener;
        if (l != null) {
            l.onReceivedInputBuffer(buffer, size, isKeyFrame);
        }
        byte[] unit = new byte[size];
        System.arraycopy(buffer, 0, unit, 0, size);
        while (!inputQueue.offer(unit)) {
            inputQueue.poll();
        }
    }

    public void stopVideoDecoder() {
        stopped = true;
        worker.interrupt();
        synchronized (codecLock) {
            releaseCodec();
        }
        inputQueue.clear();
        FPVController.setDecoder(null);
    }

    private void decodeNext() throws InterruptedException {
        byte[] unit = inputQueue.poll(10, TimeUnit.MILLISECONDS);
        synchronized (codecLock) {
            if (codec == null) {
                return;
            }
            if (unit != null) {
                int index = codec.dequeueInputBuffer(10000);
                if (index >= 0) {
                    ByteBuffer input = codec.getInputBuffer(index);
                    input.clear();
                    input.put(unit);
                    codec.queueInputBuffer(index, 0, unit.length, System.nanoTime() / 1000, 0);
                }
            }
            drainOutput();
        }
    }

    private void drainOutput() {
        DJIVideoDecoderListener l = listener;
        int index;
        while ((index = codec.dequeueOutputBuffer(bufferInfo, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (l != null) {
                    l.onOutputFormatChanged(codec.getOutputFormat());
                }
            } else if (index >= 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                if (output != null && bufferInfo.size > 0) {
                    if (frame.length < bufferInfo.size) {
                        frame = new byte[bufferInfo.size];
                    }
                    output.position(bufferInfo.offset);
                    output.get(frame, 0, bufferInfo.size);
                    if (l != null) {
                        l.onReceivedVideoFrame(frame, bufferInfo.size);
                    }
                }
                codec.releaseOutputBuffer(index, false);
            }
        }
    }

    private void releaseCodec() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception e) {
                Log.w(TAG, e);
            }
            codec.release();
            codec = null;
        }
    }
}

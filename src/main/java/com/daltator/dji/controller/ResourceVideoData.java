/*
 * Reads the whole input stream into memory on a thread of its own, splits the bytes into access
 * units with splitAccessUnits, and passes them to the handler on that thread. Delivery times are
 * fixed from the start time, not from the previous unit. stop() sets a volatile flag and
 * interrupts the thread; either one ends playback without a finished callback, and if stop comes
 * before the stream is read, the clip still loads but no unit is sent.
 */
package com.daltator.dji.controller;

import android.os.SystemClock;
import android.util.Log;

import com.daltator.dji.tracker.NalExtractor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays a raw H.264 (Annex-B) clip, such as a tutorial resource: on its own thread it hands the
 * clip to a PacketHandler one access unit at a time, at the clip's frame rate, then tells the
 * VideoFinishedListener. A stopped clip does not report finishing.
 */
public class ResourceVideoData {
    private static final String TAG = "ResourceVideoData";
    /**
     * Integer division gives 33 ms, slightly faster than 30 per second.
     */
    private static final long FRAME_INTERVAL_MS = 1000 / 30;
    private static final int NAL_TYPE_IDR = 5;
    private static final int NAL_TYPE_SEI = 6;
    private static final int NAL_TYPE_PPS = 8;

    public interface PacketHandler {
        void onPacket(byte[] packet);
    }

    public interface VideoFinishedListener {
        void onVideoFinished();
    }

    private final InputStream mInput;
    private volatile VideoFinishedListener mFinishedListener;
    /**
     * Volatile because stop() runs on the caller's thread while play() polls the flag on the
     * player thread.
     */
    private volatile boolean mStopped = false;
    private Thread mThread;

    public ResourceVideoData(InputStream input) {
        mInput = input;
    }

    public void setVideoFinishedListener(VideoFinishedListener listener) {
        mFinishedListener = listener;
    }

    public synchronized void start(final PacketHandler handler) {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                play(handler);
            }
        }, TAG);
        mThread.start();
    }

    public synchronized void stop() {
        mStopped = true;
        if (mThread != null) {
            mThread.interrupt();
        }
    }

    private void play(PacketHandler handler) {
        List<byte[]> units;
        try {
            ByteArrayOutputStream clip = new ByteArrayOutputStream();
            byte[] buffer = new byte[64 * 1024];
            // Stops on -1 at end of stream; the whole clip is buffered before the first unit is
            // sent.
            for (int n; (n = mInput.read(buffer)) > 0; ) {
                clip.write(buffer, 0, n);
            }
            mInput.close();
            units = splitAccessUnits(clip.toByteArray());
        } catch (IOException e) {
            Log.e(TAG, "Cannot read clip", e);
            return;
        }
        long startMs = SystemClock.uptimeMillis();
        for (int i = 0; i < units.size() && !mStopped; i++) {
            handler.onPacket(units.get(i));
            // Measured from the start, so lateness does not build up: unit i is due at (i + 1) *
            // 33 ms, and a slow handler makes the following units go without sleeping until
            // playback is back on schedule.
            long wait = startMs + (i + 1) * FRAME_INTERVAL_MS - SystemClock.uptimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    // An interrupt from stop() ends playback at once, and no finished callback is
                    // made.
                    return;
                }
            }
        }
        // Read once into a local so that the null check and the call use the same listener even if
        // it changes meanwhile.
        VideoFinishedListener listener = mFinishedListener;
        if (!mStopped && listener != null) {
            listener.onVideoFinished();
        }
    }

    /**
     * Splits an Annex-B stream into access units. A unit ends before an access unit delimiter,
     * and before a parameter set, SEI or first slice of a picture that follows a picture's
     * slices.
     */
    public static List<byte[]> splitAccessUnits(byte[] stream) {
        List<byte[]> units = new ArrayList<>();
        // Bytes before the first NAL header are dropped; with no header at all, the list comes
        // back empty.
        int unitStart = NalExtractor.findNalHeader(stream, 0, stream.length);
        boolean unitHasSlice = false;
        for (int nal = unitStart; nal >= 0 && nal + 4 < stream.length; ) {
            int type = NalExtractor.getNalType(stream, nal);
            boolean slice = type >= 1 && type <= NAL_TYPE_IDR;
            // The top bit of the byte at nal + 5 is taken as marking a slice that begins a new
            // picture.
            boolean firstSliceOfPicture = slice && nal + 5 < stream.length && (stream[nal + 5] & 0x80) != 0;
            boolean startsUnit = type == NalExtractor.NAL_TYPE_AUD
                    || (unitHasSlice && (firstSliceOfPicture || (type >= NAL_TYPE_SEI && type <= NAL_TYPE_PPS)));
            // The nal > unitStart test keeps a delimiter at the very start from producing an empty
            // unit.
            if (startsUnit && nal > unitStart) {
                units.add(Arrays.copyOfRange(stream, unitStart, nal));
                unitStart = nal;
                unitHasSlice = false;
            }
            unitHasSlice |= slice;
            // The next search starts 4 bytes on, past the current header.
            nal = NalExtractor.findNalHeader(stream, nal + 4, stream.length);
        }
        if (unitStart >= 0) {
            // Everything from the last unit's start to the end of the stream forms the final unit.
            units.add(Arrays.copyOfRange(stream, unitStart, stream.length));
        }
        return units;
    }
}

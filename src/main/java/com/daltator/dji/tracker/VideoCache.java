/*
 * Keeps a time-bounded window of incoming packets plus the latest parameter sets, and rebuilds a
 * decodable stream on request. addPacket clears the window on reset, records any SPS and PPS it
 * finds, appends the packet, and trims packets older than maxMs before the newest one.
 * getVideoData and getCachedVideoTime both start from the oldest key frame still held. All public
 * access is synchronized on the cache, so a producer thread and a sharing thread can use it at the
 * same time.
 */
package com.daltator.dji.tracker;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * Keeps the H.264 packets of the last maxMs milliseconds of live video, so the latest part of
 * the flight can be shared. The stream handed out starts at the oldest cached key frame, headed by
 * the sequence and picture parameter sets it needs.
 */
public class VideoCache {
    private static final int NAL_TYPE_IDR = 5;
    private static final int NAL_TYPE_PPS = 8;

    /**
     * One decoder input packet (Annex-B bytes) with the time it arrived; reset marks a restarted
     * stream, which cannot continue the packets before it.
     */
    public static class VideoPacket {
        final byte[] data;
        final long timestampMs;
        final boolean reset;
        final boolean keyFrame;

        public VideoPacket(byte[] data, long timestampMs, boolean reset) {
            this.data = data;
            this.timestampMs = timestampMs;
            this.reset = reset;
            // Key frames are detected once, at construction, by looking for an IDR unit anywhere
            // in the packet.
            this.keyFrame = findNal(data, NAL_TYPE_IDR) != null;
        }
    }

    private final long mMaxMs;
    private final ArrayDeque<VideoPacket> mPackets = new ArrayDeque<>();
    /**
     * Neither reset nor clear touches these, so a key frame whose packet carries no parameter sets
     * can still be headed by them.
     */
    private byte[] mSps;
    private byte[] mPps;

    public VideoCache(long maxMs) {
        mMaxMs = maxMs;
    }

    public synchronized void addPacket(VideoPacket packet) {
        if (packet.reset) {
            // On reset the earlier packets are dropped, because the new stream cannot follow them.
            mPackets.clear();
        }
        byte[] sps = findNal(packet.data, NalExtractor.NAL_TYPE_SPS);
        if (sps != null) {
            mSps = sps;
        }
        byte[] pps = findNal(packet.data, NAL_TYPE_PPS);
        if (pps != null) {
            mPps = pps;
        }
        mPackets.addLast(packet);
        // Age is measured from the newest packet's time, not a clock. With maxMs 30000 and a
        // packet at 100000, packets before 70000 are removed. For any maxMs of zero or more, the
        // loop stops at the new packet at the latest.
        while (mPackets.getFirst().timestampMs < packet.timestampMs - mMaxMs) {
            mPackets.removeFirst();
        }
    }

    /**
     * Milliseconds of video that getVideoData would return: from the oldest cached key frame to
     * the newest packet, 0 when there is no key frame.
     */
    public synchronized long getCachedVideoTime() {
        VideoPacket first = firstKeyFrame();
        // For example, a key frame at 70400 and a newest packet at 100000 give 29600.
        return first == null ? 0 : mPackets.getLast().timestampMs - first.timestampMs;
    }

    /**
     * The cached stream from the oldest key frame on, as raw Annex-B bytes; empty when no key
     * frame is cached.
     */
    public synchronized byte[] getVideoData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        VideoPacket first = firstKeyFrame();
        if (first == null) {
            return out.toByteArray();
        }
        // Parameter sets are prepended only when the first key frame's packet lacks an SPS and
        // both sets are known.
        if (findNal(first.data, NalExtractor.NAL_TYPE_SPS) == null && mSps != null && mPps != null) {
            out.write(mSps, 0, mSps.length);
            out.write(mPps, 0, mPps.length);
        }
        boolean started = false;
        for (VideoPacket packet : mPackets) {
            // Packets before the first key frame are skipped. The identity comparison finds that
            // exact packet.
            started |= packet == first;
            if (started) {
                out.write(packet.data, 0, packet.data.length);
            }
        }
        return out.toByteArray();
    }

    public synchronized void clear() {
        mPackets.clear();
    }

    private VideoPacket firstKeyFrame() {
        for (VideoPacket packet : mPackets) {
            if (packet.keyFrame) {
                return packet;
            }
        }
        return null;
    }

    /**
     * The first NAL unit of the given type in an Annex-B buffer, with its start code, or null.
     */
    static byte[] findNal(byte[] data, int type) {
        // The search resumes four bytes on so the current header is not matched again. Each unit
        // runs up to the next header, or to the end of the buffer.
        int start = NalExtractor.findNalHeader(data, 0, data.length);
        while (start >= 0 && start + 4 < data.length) {
            int next = NalExtractor.findNalHeader(data, start + 4, data.length);
            if (NalExtractor.getNalType(data, start) == type) {
                return Arrays.copyOfRange(data, start, next < 0 ? data.length : next);
            }
            start = next;
        }
        return null;
    }
}

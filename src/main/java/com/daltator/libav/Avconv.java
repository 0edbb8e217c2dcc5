/*
 * Reads a raw H.264 file whole, splits it into access units and walks them twice. The first pass
 * takes the first SPS and PPS as codec data, and pictureSize parses that SPS for the track's width
 * and height. The second pass writes each access unit from the first IDR slice on as one
 * MediaMuxer sample, stamped from the frame count. Every failure logs and returns false, and once
 * the muxer exists the finally block releases it.
 */
package com.daltator.libav;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.daltator.dji.controller.ResourceVideoData;
import com.daltator.dji.tracker.NalExtractor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Puts a raw H.264 stream into an MP4 file without re-encoding. The raw stream carries no
 * timestamps, so its frames are given the live video's 30 frames per second.
 */
public class Avconv {
    private static final String TAG = "Avconv";
    /**
     * Sample n is stamped n × 1,000,000 / 30 µs, so the fourth frame (n = 3) sits at 100,000 µs.
     */
    private static final int FRAME_RATE = 30;
    private static final int NAL_TYPE_IDR = 5;
    private static final int NAL_TYPE_PPS = 8;

    /**
     * Writes the access units of raw from its first key frame on into mp4, with the first
     * sequence and picture parameter sets as the track's codec data. False when raw cannot be
     * read, has no parameter sets or key frame, or the muxer fails.
     */
    public static boolean convertH264ToMp4(File raw, File mp4) {
        MediaMuxer muxer = null;
        try {
            List<byte[]> units = ResourceVideoData.splitAccessUnits(readFile(raw));
            byte[] sps = null;
            byte[] pps = null;
            for (byte[] unit : units) {
                for (int nal = NalExtractor.findNalHeader(unit, 0, unit.length); nal >= 0 && nal + 4 < unit.length; ) {
                    // Searching from four bytes on keeps the current header from being found
                    // again; a negative next means this NAL runs to the end of the unit.
                    int next = NalExtractor.findNalHeader(unit, nal + 4, unit.length);
                    int type = NalExtractor.getNalType(unit, nal);
                    // Only the first SPS and PPS count and later ones are ignored; each copy keeps
                    // its start code, as pictureSize expects.
                    if (type == NalExtractor.NAL_TYPE_SPS && sps == null) {
                        sps = copy(unit, nal, next);
                    } else if (type == NAL_TYPE_PPS && pps == null) {
                        pps = copy(unit, nal, next);
                    }
                    nal = next;
                }
            }
            // Without both there is no codec data, so the muxer is never created and no output
            // file is written.
            if (sps == null || pps == null) {
                Log.e(TAG, "No parameter sets in " + raw);
                return false;
            }
            int[] size = pictureSize(sps);
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, size[0], size[1]);
            format.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
            format.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);

            muxer = new MediaMuxer(mp4.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int track = muxer.addTrack(format);
            muxer.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int frames = 0;
            for (byte[] unit : units) {
                // The parameter sets travel in the codec data; delimiters are not stored in MP4.
                ByteArrayOutputStream sample = new ByteArrayOutputStream();
                boolean keyFrame = false;
                for (int nal = NalExtractor.findNalHeader(unit, 0, unit.length); nal >= 0 && nal + 4 < unit.length; ) {
                    int next = NalExtractor.findNalHeader(unit, nal + 4, unit.length);
                    int type = NalExtractor.getNalType(unit, nal);
                    keyFrame |= type == NAL_TYPE_IDR;
                    if (type != NalExtractor.NAL_TYPE_SPS && type != NAL_TYPE_PPS && type != NalExtractor.NAL_TYPE_AUD) {
                        // Each kept NAL is copied with its start code; a unit holding only
                        // parameter sets and delimiters leaves the sample empty.
                        sample.write(unit, nal, (next < 0 ? unit.length : next) - nal);
                    }
                    nal = next;
                }
                // frames stays 0 until a sample is written, so every unit before the first IDR is
                // dropped: units P, P, IDR, P give IDR at 0 µs and P at 33,333 µs.
                if (sample.size() == 0 || (frames == 0 && !keyFrame)) {
                    continue;
                }
                info.set(0, sample.size(), frames * 1000000L / FRAME_RATE, keyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                muxer.writeSampleData(track, ByteBuffer.wrap(sample.toByteArray()), info);
                frames++;
            }
            // No unit had an IDR slice; stop is skipped and only release runs.
            if (frames == 0) {
                Log.e(TAG, "No key frame in " + raw);
                return false;
            }
            muxer.stop();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot convert " + raw, e);
            return false;
        } finally {
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    /**
     * Reads in 64 KiB chunks until read returns -1; try-with-resources closes the stream even when
     * a read throws.
     */
    private static byte[] readFile(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static byte[] copy(byte[] unit, int start, int next) {
        byte[] nal = new byte[(next < 0 ? unit.length : next) - start];
        System.arraycopy(unit, start, nal, 0, nal.length);
        return nal;
    }

    /**
     * Width and height in pixels from a sequence parameter set (with its start code), after
     * cropping.
     */
    static int[] pictureSize(byte[] sps) {
        // Drop the emulation prevention bytes (00 00 03) from the payload after the NAL header.
        ByteArrayOutputStream rbsp = new ByteArrayOutputStream();
        // Index 5 skips a four-byte start code and the one-byte NAL header; e.g. payload 00 00 03
        // 01 becomes 00 00 01.
        for (int i = 5, zeros = 0; i < sps.length; i++) {
            if (zeros >= 2 && sps[i] == 3) {
                zeros = 0;
                continue;
            }
            // Counts zeros in a row, reset by any nonzero byte, so a 3 is dropped only right after
            // two zeros.
            zeros = sps[i] == 0 ? zeros + 1 : 0;
            rbsp.write(sps[i]);
        }
        Bits bits = new Bits(rbsp.toByteArray());
        int profile = bits.read(8);
        bits.read(16);
        bits.ue();
        int chromaFormat = 1;
        // These profiles put chroma format, bit depths and scaling lists before the size fields,
        // so they must be read past.
        if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44
                || profile == 83 || profile == 86 || profile == 118 || profile == 128) {
            chromaFormat = bits.ue();
            if (chromaFormat == 3) {
                bits.read(1);
            }
            bits.ue();
            bits.ue();
            bits.read(1);
            if (bits.read(1) == 1) {
                // Scaling lists are parsed only to move the reader: 8 lists, or 12 at 4:4:4, the
                // first six with 16 entries and the rest with 64.
                for (int list = 0; list < (chromaFormat != 3 ? 8 : 12); list++) {
                    if (bits.read(1) == 1) {
                        for (int j = 0, last = 8, next = 8; j < (list < 6 ? 16 : 64); j++) {
                            if (next != 0) {
                                // A delta that makes next 0 stops reading for that list; later
                                // entries repeat last without consuming bits.
                                next = (last + bits.se() + 256) % 256;
                            }
                            last = next == 0 ? last : next;
                        }
                    }
                }
            }
        }
        bits.ue();
        int pocType = bits.ue();
        if (pocType == 0) {
            bits.ue();
        } else if (pocType == 1) {
            bits.read(1);
            bits.se();
            bits.se();
            for (int n = bits.ue(); n > 0; n--) {
                bits.se();
            }
        }
        bits.ue();
        bits.read(1);
        // For 1080p: (119 + 1) × 16 = 1920 wide and (67 + 1) × 16 = 1088 high with frame
        // macroblocks only; a bottom crop of 4 at 4:2:0 takes 2 × 4, leaving 1080.
        int width = (bits.ue() + 1) * 16;
        int mapUnits = bits.ue() + 1;
        int frameMbsOnly = bits.read(1);
        int height = mapUnits * 16 * (2 - frameMbsOnly);
        if (frameMbsOnly == 0) {
            bits.read(1);
        }
        bits.read(1);
        if (bits.read(1) == 1) {
            // Crop offsets are in chroma units: 2 pixels across for 4:2:0 and 4:2:2, else 1; 2
            // down for 4:2:0, else 1, doubled for field coding.
            int cropX = chromaFormat == 1 || chromaFormat == 2 ? 2 : 1;
            int cropY = (chromaFormat == 1 ? 2 : 1) * (2 - frameMbsOnly);
            width -= cropX * (bits.ue() + bits.ue());
            height -= cropY * (bits.ue() + bits.ue());
        }
        return new int[] {width, height};
    }

    private static class Bits {
        private final byte[] mData;
        private int mPos = 0;

        Bits(byte[] data) {
            mData = data;
        }

        int read(int count) {
            int value = 0;
            for (int i = 0; i < count; i++, mPos++) {
                value = (value << 1) | ((mData[mPos >> 3] >> (7 - (mPos & 7))) & 1);
            }
            return value;
        }

        int ue() {
            int zeros = 0;
            while (read(1) == 0) {
                zeros++;
            }
            // Exp-Golomb: n leading zeros, the 1, then n bits; 00111 gives n = 2 and read(2) = 3,
            // so 3 + 3 = 6.
            return (1 << zeros) - 1 + read(zeros);
        }

        int se() {
            int code = ue();
            // Odd codes map to positive values and even codes to negative ones: 5 gives 3, 6 gives
            // −3.
            return (code & 1) == 1 ? (code + 1) / 2 : -(code / 2);
        }
    }
}

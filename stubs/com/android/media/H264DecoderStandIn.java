/* Stand-in for the device's hardware H.264 decoder (MediaCodec "video/avc"), which the host here, Robolectric, lacks:
   it decodes for real with jcodec's pure-Java decoder. The start (RunApp) and the tests register it, as a device provides its decoder. */
package com.android.media;

import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.Picture;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;

/**
 * Each access unit queued in gives its decoded picture out as planar YUV 4:2:0; a unit with no
 * picture (SPS, PPS, AUD alone) gives an empty output. Buffers are the size a device gives for
 * 1280x720: room for an access unit in, and for a whole picture out.
 */
public final class H264DecoderStandIn implements ShadowMediaCodec.CodecConfig.Codec {
    private static final int WIDTH = 1280, HEIGHT = 720;
    private static final int FRAME_SIZE = WIDTH * HEIGHT * 3 / 2;

    private final byte[][] planes = new byte[3][WIDTH * HEIGHT];
    private final byte[] row = new byte[WIDTH];
    private H264Decoder decoder = new H264Decoder();

    /** Makes it the decoder that MediaCodec.createDecoderByType("video/avc") returns. */
    public static void register() {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(FRAME_SIZE, FRAME_SIZE, new H264DecoderStandIn()));
    }

    /** A configured codec starts a new stream; its output format (width, height as configured) gets the colour format. */
    @Override
    public synchronized void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        decoder = new H264Decoder();
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
    }

    @Override
    public synchronized void process(ByteBuffer in, ByteBuffer out) {
        Picture picture = decoder.decodeFrame(in, planes);
        if (picture == null) {
            return;
        }
        for (int plane = 0; plane < 3; plane++) {
            int shift = plane == 0 ? 0 : 1;
            int w = picture.getCroppedWidth() >> shift, h = picture.getCroppedHeight() >> shift;
            int stride = picture.getPlaneWidth(plane);
            int start = (picture.getStartY() >> shift) * stride + (picture.getStartX() >> shift);
            byte[] data = picture.getPlaneData(plane);
            for (int y = 0; y < h; y++) {
                // jcodec keeps samples less 128
                for (int x = 0; x < w; x++) {
                    row[x] = (byte) (data[start + y * stride + x] + 128);
                }
                out.put(row, 0, w);
            }
        }
    }
}

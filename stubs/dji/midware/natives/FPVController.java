/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.natives;

import dji.midware.media.DJIVideoDecoder;

/**
 * The live-view feed into the video decoder. The stream is decoded in Java (DJIVideoDecoder over
 * MediaCodec), so there is no native library to load; transferred data goes to the decoder that
 * is running.
 */
public class FPVController {
    private static volatile DJIVideoDecoder decoder;

    public static void loadLibrary() {
    }

    public static void setDecoder(DJIVideoDecoder videoDecoder) {
        decoder = videoDecoder;
    }

    public static void native_transferVideoData(byte[] buffer, int size) {
        DJIVideoDecoder d = decoder;
        if (d != null) {
            d.queueInputBuffer(buffer, size, 0, 0, false);
        }
    }
}

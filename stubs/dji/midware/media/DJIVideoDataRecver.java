/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.media;

/**
 * Receives the aircraft's live H.264 stream from the link (the stand-in drone's sendVideo) and,
 * while raw data is asked for, hands each chunk to the registered listener.
 */
public class DJIVideoDataRecver {
    private static final DJIVideoDataRecver INSTANCE = new DJIVideoDataRecver();

    public enum DecoderType {
        Hardware, Software
    }

    public interface VideoDataListener {
        void onVideoRecv(byte[] buffer, int size);
    }

    private DecoderType decoderType = DecoderType.Hardware;
    private volatile boolean needRawVideoData;
    private volatile VideoDataListener listener;

    public static DJIVideoDataRecver getInstance() {
        return INSTANCE;
    }

    public void setDecoderType(DecoderType type) {
        this.decoderType = type;
    }

    public void setNeedRawVideoData(boolean need) {
        this.needRawVideoData = need;
    }

    /** The flag says the listener wants the raw stream; null removes the listener. */
    public void setVideoDataListener(boolean raw, VideoDataListener listener) {
        this.listener = listener;
    }

    /** One chunk of the stream as it comes off the link. */
    public void onVideoDataReceived(byte[] buffer, int size) {
        VideoDataListener l = listener;
        if (needRawVideoData && l != null) {
            l.onVideoRecv(buffer, size);
        }
    }
}

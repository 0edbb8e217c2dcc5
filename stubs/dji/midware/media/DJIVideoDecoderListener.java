/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.media;

import android.media.MediaFormat;

/** What the video decoder reports: each access unit fed to it, the output format, each decoded frame. */
public interface DJIVideoDecoderListener {
    void onReceivedInputBuffer(byte[] buffer, int size, boolean isKeyFrame);

    void onOutputFormatChanged(MediaFormat format);

    void onReceivedVideoFrame(byte[] buffer, int size);
}

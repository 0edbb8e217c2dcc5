/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.base;

import de.greenrobot.event.EventBus;

/**
 * Base of the values that the drone pushes. Each push class is a singleton holding the latest
 * values; {@link #post()} marks them received and posts the singleton itself on EventBus, which
 * is how the SDK's handlers (onEventBackgroundThread / onEventMainThread) receive them.
 */
public abstract class DataPushBase {
    private byte[] recData;

    public boolean isGetted() {
        return recData != null;
    }

    public byte[] getRecData() {
        return recData;
    }

    public int getRecDataLen() {
        return recData == null ? 0 : recData.length;
    }

    /** The raw packet, for the pushes whose readers take the bytes. */
    public void setRecData(byte[] data) {
        recData = data;
    }

    public void post() {
        if (recData == null || recData.length == 0) {
            recData = new byte[] {1};
        }
        EventBus.getDefault().post(this);
    }
}

/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.callback;

public interface RecvDataCallback {
    void onRecv(byte[] data, int offset, int length);
}

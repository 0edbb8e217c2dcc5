/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package sdk.core.common.callback;

/** The result of a background measurement (the ping level). */
public interface ResultCallback {
    void onResult(int result);
}

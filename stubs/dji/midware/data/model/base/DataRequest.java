/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.base;

/** Request kinds of the device requests. */
public class DataRequest {
    public enum RequestType {
        GET, SET
    }
}

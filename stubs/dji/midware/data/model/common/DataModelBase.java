/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.common;

/** The request kinds of the common (all-product) commands. */
public class DataModelBase {
    public enum RequestType {
        GET, SET
    }
}

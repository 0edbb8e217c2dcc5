/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.manager.P3;

/** Values of the flight-controller params, as last fetched or written (see ParamInfoManager). */
public final class ParamValueStore {
    private ParamValueStore() {}

    public static Number valueOf(String name) {
        return ParamInfoManager.valueOf(name);
    }
}

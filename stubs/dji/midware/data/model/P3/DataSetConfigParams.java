/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

/** Writes flight-controller config values by name, as DataCommonSetConfig does. */
public class DataSetConfigParams extends DataCommonSetConfig {
    public void setParamNames(String... names) {
        setKeys(names);
    }
}

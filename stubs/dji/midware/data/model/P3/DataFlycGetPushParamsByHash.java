/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** Push of the subscribed flight-controller params; the SDK reads their values from ParamInfoManager. */
public class DataFlycGetPushParamsByHash extends DataPushBase {
    private static final DataFlycGetPushParamsByHash INSTANCE = new DataFlycGetPushParamsByHash();

    public static DataFlycGetPushParamsByHash getInstance() {
        return INSTANCE;
    }
}

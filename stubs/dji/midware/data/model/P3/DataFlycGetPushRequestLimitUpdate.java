/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The flight controller asks for the no-fly zones around it. */
public class DataFlycGetPushRequestLimitUpdate extends DataPushBase {
    private static final DataFlycGetPushRequestLimitUpdate INSTANCE = new DataFlycGetPushRequestLimitUpdate();

    public static DataFlycGetPushRequestLimitUpdate getInstance() {
        return INSTANCE;
    }
}

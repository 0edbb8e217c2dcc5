/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.manager.P3.ParamInfoManager;
import dji.midware.data.model.base.BaseData;

/** Writes several flight-controller params at once; keys and values pair up by position. */
public class DataFlycSetParams extends BaseData {
    private String[] keys = new String[0];
    private Number[] values = new Number[0];

    public void setParamKeys(String... keys) {
        this.keys = keys;
    }

    public void setParamValues(Number... values) {
        this.values = values;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (keys.length != values.length) {
            return CommandError.INVALID_PARAM;
        }
        for (int i = 0; i < keys.length; i++) {
            CommandError error = ParamInfoManager.write(drone, keys[i], values[i]);
            if (error != null) {
                return error;
            }
        }
        return null;
    }
}

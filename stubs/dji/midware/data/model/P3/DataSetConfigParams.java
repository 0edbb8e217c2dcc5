/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Writes flight-controller config values by name (the drone keeps each under its name). */
public class DataSetConfigParams extends BaseData {
    private String[] names = new String[0];
    private Integer[] values = new Integer[0];

    public void setParamNames(String... names) {
        this.names = names;
    }

    public void setValues(Integer[] values) {
        this.values = values;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (names.length != values.length) {
            return CommandError.INVALID_PARAM;
        }
        for (int i = 0; i < names.length; i++) {
            drone.put(names[i], values[i]);
        }
        return null;
    }
}

/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.manager.P3.ParamInfoManager;
import dji.midware.data.model.base.BaseData;

/** Writes one flight-controller param. */
public class DataFlycSetParam extends BaseData {
    private String name;
    private Number value;

    public DataFlycSetParam setParam(String name, Integer value) {
        this.name = name;
        this.value = value;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        return ParamInfoManager.write(drone, name, value);
    }
}

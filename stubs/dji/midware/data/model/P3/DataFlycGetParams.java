/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.manager.P3.ParamInfoManager;
import dji.midware.data.model.base.BaseData;

/** Fetches flight-controller params by name; the fetched values land in ParamInfoManager. */
public class DataFlycGetParams extends BaseData {
    private static final DataFlycGetParams INSTANCE = new DataFlycGetParams();

    private String[] infos = new String[0];

    public static DataFlycGetParams getInstance() {
        return INSTANCE;
    }

    public DataFlycGetParams setInfos(String[] infos) {
        this.infos = infos;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        for (String name : infos) {
            ParamInfoManager.read(name).value = drone.get(ParamInfoManager.droneKey(name), ParamInfoManager.read(name).value);
        }
        return null;
    }
}

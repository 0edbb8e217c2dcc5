/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import java.util.ArrayList;
import java.util.List;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;
import dji.midware.flyforbid.model.FlyForbidItem;

/**
 * One packet of the no-fly zone upload: packet 0 starts a new list, each packet adds its zones,
 * and a packet without zones ends the upload. The drone keeps the list being received under
 * "flyc.forbidAreas.receiving" and the last complete one under "flyc.forbidAreas".
 */
public class DataFlycSendFlyForbidData extends BaseData {
    private static final DataFlycSendFlyForbidData INSTANCE = new DataFlycSendFlyForbidData();

    private ArrayList<FlyForbidItem> areaList;
    private int index;

    public static DataFlycSendFlyForbidData getInstance() {
        return INSTANCE;
    }

    public DataFlycSendFlyForbidData setAreaList(ArrayList<FlyForbidItem> areaList) {
        this.areaList = areaList;
        return this;
    }

    public DataFlycSendFlyForbidData setIndex(int index) {
        this.index = index;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        List<FlyForbidItem> receiving = drone.get("flyc.forbidAreas.receiving", null);
        if (index == 0) {
            receiving = new ArrayList<>();
        } else if (receiving == null) {
            return CommandError.INVALID_PARAM;
        }
        if (areaList == null || areaList.isEmpty()) {
            drone.put("flyc.forbidAreas", receiving);
            drone.put("flyc.forbidAreas.receiving", null);
        } else {
            receiving.addAll(areaList);
            drone.put("flyc.forbidAreas.receiving", receiving);
        }
        return null;
    }
}

/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * Opens or closes ground-station (navigation) mode, in which the app steers the aircraft. While it
 * is open and the aircraft flies, the drone reports the Joystick flight state.
 */
public class DataFlycNavigationSwitch extends BaseData {
    private static final DataFlycNavigationSwitch INSTANCE = new DataFlycNavigationSwitch();

    public enum GS_COMMAND {
        OPEN_GROUND_STATION, CLOSE_GROUND_STATION
    }

    private GS_COMMAND command;
    private int result;

    public static DataFlycNavigationSwitch getInstance() {
        return INSTANCE;
    }

    public DataFlycNavigationSwitch setCommand(GS_COMMAND command) {
        this.command = command;
        return this;
    }

    /** The flight controller's answer: 0 = done, else a mission result code. */
    public int getResult() {
        return result;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        boolean open = command == GS_COMMAND.OPEN_GROUND_STATION;
        drone.put("flyc.navigationOpen", open);
        result = 0;
        DataOsdGetPushCommon osd = DataOsdGetPushCommon.getInstance();
        if (open && osd.groundOrSky() == 2) {
            osd.setFlycState(DataOsdGetPushCommon.FLYC_STATE.Joystick);
            osd.post();
        } else if (!open && osd.getFlycState() == DataOsdGetPushCommon.FLYC_STATE.Joystick) {
            osd.setFlycState(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti);
            osd.post();
        }
        return null;
    }
}

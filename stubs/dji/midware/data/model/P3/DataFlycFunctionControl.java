/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * Flight actions: take-off, landing, go-home, motors, course lock. The stand-in drone carries them
 * out at once and pushes the changed state (DataOsdGetPushCommon), which is how the SDK learns
 * that an action is done.
 */
public class DataFlycFunctionControl extends BaseData {
    private static final DataFlycFunctionControl INSTANCE = new DataFlycFunctionControl();

    /** Height (in the push's tenths of a metre) at which the drone hovers after an automatic take-off. */
    static final int TAKE_OFF_HEIGHT = 12;

    public enum FLYC_COMMAND {
        AUTO_FLY, AUTO_LANDING, DropTakeOff, DropLanding, GOHOME, DropGohome, HOMEPOINT_LOC, START_MOTOR, STOP_MOTOR
    }

    private FLYC_COMMAND command;

    public static DataFlycFunctionControl getInstance() {
        return INSTANCE;
    }

    public DataFlycFunctionControl setCommand(FLYC_COMMAND command) {
        this.command = command;
        return this;
    }

    public FLYC_COMMAND getCommand() {
        return command;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataOsdGetPushCommon osd = DataOsdGetPushCommon.getInstance();
        switch (command) {
            case AUTO_FLY:
                osd.setMotorUp(true);
                osd.setGroundOrSky(2);
                osd.setHeight(TAKE_OFF_HEIGHT);
                osd.setFlycState(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti);
                break;
            case AUTO_LANDING:
                osd.setHeight(0);
                osd.setGroundOrSky(0);
                osd.setMotorUp(false);
                osd.setFlycState(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti);
                break;
            case GOHOME:
                if (!DataOsdGetPushHome.getInstance().isHomeRecord()) {
                    return CommandError.FAILED;
                }
                osd.setFlycState(DataOsdGetPushCommon.FLYC_STATE.GoHome);
                osd.setGohomeStatus(DataOsdGetPushCommon.GOHOME_STATUS.CRUISE);
                osd.setLatitude(DataOsdGetPushHome.getInstance().getLatitude());
                osd.setLongitude(DataOsdGetPushHome.getInstance().getLongitude());
                break;
            case DropTakeOff:
            case DropLanding:
            case DropGohome:
                osd.setFlycState(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti);
                osd.setGohomeStatus(DataOsdGetPushCommon.GOHOME_STATUS.STANDBY);
                break;
            case START_MOTOR:
                osd.setMotorUp(true);
                break;
            case STOP_MOTOR:
                osd.setMotorUp(false);
                break;
            case HOMEPOINT_LOC:
                drone.put("flyc.courseLockYaw", osd.getYaw());
                return null;
        }
        osd.post();
        return null;
    }
}

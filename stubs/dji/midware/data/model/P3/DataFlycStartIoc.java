/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Starts intelligent orientation control (course lock or home lock); the drone pushes it in DataOsdGetPushHome. */
public class DataFlycStartIoc extends BaseData {
    private static final DataFlycStartIoc INSTANCE = new DataFlycStartIoc();

    /** Values follow the SDK's DJIFlightOrientationMode. */
    public enum IOCType {
        CourseLock(1), HomeLock(2);

        private final int value;

        IOCType(int value) {
            this.value = value;
        }

        public static IOCType find(int value) {
            for (IOCType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    private IOCType mode;
    private int result;

    public static DataFlycStartIoc getInstance() {
        return INSTANCE;
    }

    public DataFlycStartIoc setMode(IOCType mode) {
        this.mode = mode;
        return this;
    }

    /** The flight controller's answer: 0 = started, else a mission result code (161: unknown IOC type). */
    public int getResult() {
        return result;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (mode == null) {
            result = 161;
            return null;
        }
        result = 0;
        DataOsdGetPushHome home = DataOsdGetPushHome.getInstance();
        home.setIOCMode(DataOsdGetPushHome.IOC_MODE.valueOf(mode.name()));
        home.setIOCEnabled(true);
        home.post();
        return null;
    }
}

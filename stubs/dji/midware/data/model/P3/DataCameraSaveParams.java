/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Saves the camera's settings into a user slot. */
public class DataCameraSaveParams extends BaseData {
    private static final DataCameraSaveParams INSTANCE = new DataCameraSaveParams();

    public static DataCameraSaveParams getInstance() {
        return INSTANCE;
    }

    public enum USER {
        DEFAULT(0), USER1(1), USER2(2), USER3(3), USER4(4);

        private final int value;

        USER(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static USER find(int value) {
            for (USER u : values()) {
                if (u.value == value) {
                    return u;
                }
            }
            return DEFAULT;
        }
    }

    private USER mode;

    public DataCameraSaveParams setMode(USER mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("camera.savedTo", mode);
        return null;
    }
}

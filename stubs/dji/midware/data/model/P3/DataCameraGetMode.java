/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the camera's work mode; the drone answers with the mode its state push shows. */
public class DataCameraGetMode extends BaseData {
    private static final DataCameraGetMode INSTANCE = new DataCameraGetMode();

    public enum MODE {
        TAKEPHOTO(0), RECORD(1), PLAYBACK(2), DOWNLOAD(7), OTHER(255);

        private final int value;

        MODE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static MODE find(int value) {
            for (MODE m : values()) {
                if (m.value == value) {
                    return m;
                }
            }
            return OTHER;
        }
    }

    private MODE mode;

    public static DataCameraGetMode getInstance() {
        return INSTANCE;
    }

    public MODE getMode() {
        return mode;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        mode = DataCameraGetPushStateInfo.getInstance().getMode();
        return null;
    }
}

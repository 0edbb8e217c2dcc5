/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the white balance; the raw reply holds the type, then the colour temperature. */
public class DataCameraGetWhiteBalance extends BaseData {
    private static final DataCameraGetWhiteBalance INSTANCE = new DataCameraGetWhiteBalance();

    public static DataCameraGetWhiteBalance getInstance() {
        return INSTANCE;
    }

    public enum TYPE {
        AUTO(0), SUNNY(1), CLOUDY(2), WATER(3), INCANDESCENT(4), FLUORESCENT(5), CUSTOM(6), OTHER(255);

        private final int value;

        TYPE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static TYPE find(int value) {
            for (TYPE t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return OTHER;
        }
    }

    private byte[] recData;

    public TYPE getType() {
        return TYPE.find(recData[0]);
    }

    public byte[] getRecData() {
        return recData;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        recData = new byte[] {(byte) (int) drone.get("camera.whiteBalance", 0), (byte) (int) drone.get("camera.colorTemperature", 0)};
        return null;
    }
}

/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the photo aspect ratio. */
public class DataCameraGetImageSize extends BaseData {
    private static final DataCameraGetImageSize INSTANCE = new DataCameraGetImageSize();

    public static DataCameraGetImageSize getInstance() {
        return INSTANCE;
    }

    public enum RatioType {
        R_4_3(0), R_16_9(1), OTHER(255);

        private final int value;

        RatioType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static RatioType find(int value) {
            for (RatioType r : values()) {
                if (r.value == value) {
                    return r;
                }
            }
            return OTHER;
        }
    }

    public enum SizeType {
        DEFAULT
    }

    private RatioType ratio;

    public RatioType getRatio() {
        return ratio;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        ratio = RatioType.find(drone.get("camera.photoRatio", 0));
        return null;
    }
}

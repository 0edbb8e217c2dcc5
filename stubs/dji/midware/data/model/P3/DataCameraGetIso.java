/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the ISO the camera is set to. */
public class DataCameraGetIso extends BaseData {
    private static final DataCameraGetIso INSTANCE = new DataCameraGetIso();

    public static DataCameraGetIso getInstance() {
        return INSTANCE;
    }

    /** ISO in the camera's numbering: auto, then 100 to 25600 doubling. */
    public enum TYPE {
        AUTO(0), ISO_100(1), ISO_200(2), ISO_400(3), ISO_800(4), ISO_1600(5), ISO_3200(6), ISO_6400(7), ISO_12800(8),
        ISO_25600(9), OTHER(255);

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

    private TYPE type;

    public TYPE getType() {
        return type;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        type = TYPE.find(drone.get("camera.iso", TYPE.AUTO.value()));
        return null;
    }
}

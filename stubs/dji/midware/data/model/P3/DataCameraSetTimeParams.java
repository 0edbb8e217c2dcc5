/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets interval shooting: kind, photo count, seconds between; the shot-parameter push then reports them. */
public class DataCameraSetTimeParams extends BaseData {
    private static final DataCameraSetTimeParams INSTANCE = new DataCameraSetTimeParams();

    public static DataCameraSetTimeParams getInstance() {
        return INSTANCE;
    }

    public enum TimeParamsType {
        Single(1), Timelapse(2);

        private final int value;

        TimeParamsType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private TimeParamsType type;
    private int count;
    private int period;

    public DataCameraSetTimeParams setType(TimeParamsType type) {
        this.type = type;
        return this;
    }

    public DataCameraSetTimeParams setCount(int count) {
        this.count = count;
        return this;
    }

    public DataCameraSetTimeParams setNum(int count) {
        this.count = count;
        return this;
    }

    public DataCameraSetTimeParams setPeriod(int period) {
        this.period = period;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataCameraGetPushShotParams.getInstance().setTimeParams(type.value(), count, period);
        DataCameraGetPushShotParams.getInstance().post();
        return null;
    }
}

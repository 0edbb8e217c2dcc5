/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Sets the video record mode (0 normal, 1 time-lapse, 2 slow motion) and the time-lapse interval, duration and saved kind. */
public class DataCameraSetVideoRecordMode extends BaseData {
    private int recordMode;
    private int interval;
    private int duration;
    private int saveType;

    public DataCameraSetVideoRecordMode setRecordMode(int recordMode, int interval, int duration) {
        this.recordMode = recordMode;
        this.interval = interval;
        this.duration = duration;
        return this;
    }

    public DataCameraSetVideoRecordMode setOption(int option) {
        return this;
    }

    public DataCameraSetVideoRecordMode setSaveType(int saveType) {
        this.saveType = saveType;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataCameraGetPushShotParams.getInstance().setVideoRecordMode(recordMode, interval, duration, saveType);
        DataCameraGetPushShotParams.getInstance().post();
        return null;
    }
}

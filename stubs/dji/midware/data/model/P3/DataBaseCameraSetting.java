/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;
import dji.midware.data.config.P3.CommandError;

/**
 * A camera setting named by its command id ("ExposureCompensation", "Contrast", ...) or command.
 * The drone stores the value under "camera.&lt;id&gt;"; "Photo" (value &gt; 0 shoots, 0 stops) and
 * "Record" (1 starts) are actions that change the camera's state push instead, and the
 * shot-parameter push reports a new "ExposureCompensation".
 */
public class DataBaseCameraSetting extends BaseData {
    private String cmdId;
    private int value;

    public DataBaseCameraSetting setCmdId(String cmdId) {
        this.cmdId = cmdId;
        return this;
    }

    public DataBaseCameraSetting setCmd(CmdSet.CameraCmd cmd) {
        this.cmdId = cmd.getCmdId();
        return this;
    }

    public DataBaseCameraSetting setValue(int value) {
        this.value = value;
        return this;
    }

    public DataBaseCameraSetting setPackParam(int offset, int length) {
        return this;
    }

    public String getCmdId() {
        return cmdId;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        DataCameraGetPushStateInfo state = DataCameraGetPushStateInfo.getInstance();
        if ("Photo".equals(cmdId)) {
            if (value == 0) {
                state.setPhotoState(null);
            } else {
                state.setPhotoState(value == 1 ? DataCameraGetStateInfo.PhotoState.Single : DataCameraGetStateInfo.PhotoState.Multiple);
            }
            state.post();
        } else if ("Record".equals(cmdId)) {
            state.setRecordState(value == 1 ? DataCameraGetPushStateInfo.RecordType.START : DataCameraGetPushStateInfo.RecordType.NO);
            state.post();
        } else {
            drone.put("camera." + cmdId, value);
            if ("ExposureCompensation".equals(cmdId)) {
                DataCameraGetPushShotParams.getInstance().setExposureCompensation(value);
                DataCameraGetPushShotParams.getInstance().post();
            }
        }
        return null;
    }
}

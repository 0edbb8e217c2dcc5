/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** A tracking setting ("eye.&lt;ParamType&gt;"): the float or int value, or the follow mode. */
public class DataEyeSetTrackParam extends BaseData {
    public enum ParamType {
        TRACK_BACKWARD, TRACK_FOLLOW_MODE, TRACK_FOLLOW_GAIN, TRACK_TERRAIN_FOLLOW
    }

    public enum TrackMode {
        NORMAL
    }

    private boolean flag;
    private ParamType paramType = ParamType.TRACK_BACKWARD;
    private Object value;

    public DataEyeSetTrackParam setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public DataEyeSetTrackParam setParamType(ParamType paramType) {
        this.paramType = paramType;
        return this;
    }

    public DataEyeSetTrackParam setFloatValue(float value) {
        this.value = value;
        return this;
    }

    public DataEyeSetTrackParam setValue(float value) {
        this.value = value;
        return this;
    }

    public DataEyeSetTrackParam setValue(int value) {
        this.value = value;
        return this;
    }

    public DataEyeSetTrackParam setTrackMode(TrackMode mode) {
        this.value = mode;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("eye." + paramType.name(), value);
        return null;
    }
}

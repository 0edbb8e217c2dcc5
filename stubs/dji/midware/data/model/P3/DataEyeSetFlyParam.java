/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** A tap-fly setting ("eye.&lt;ParamType&gt;"): speed in m/s, or an on/off flag; a get reads it back. */
public class DataEyeSetFlyParam extends BaseData {
    public enum ParamType {
        FLY_USER_SPEED, FLY_PARALLEL_GO, FLY_YAW_RESPONE
    }

    private boolean isGet;
    private ParamType paramType = ParamType.FLY_USER_SPEED;
    private Object value;

    public void setIsGet(boolean isGet) { this.isGet = isGet; }
    public void setParamType(ParamType paramType) { this.paramType = paramType; }
    public void setFloatValue(float value) { this.value = value; }
    public void setIntValue(int value) { this.value = value; }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (isGet) {
            value = drone.get("eye." + paramType.name(), null);
        } else {
            drone.put("eye." + paramType.name(), value);
        }
        return null;
    }
}

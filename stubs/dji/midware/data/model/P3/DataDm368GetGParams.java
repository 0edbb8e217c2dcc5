/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the Lightbridge 2 ground unit's output and OSD settings, as DataDm368SetGParams set them. */
public class DataDm368GetGParams extends BaseData {
    private static final DataDm368GetGParams INSTANCE = new DataDm368GetGParams();

    private final int[] values = new int[DataDm368SetGParams.ParamType.values().length];

    public static DataDm368GetGParams getInstance() {
        return INSTANCE;
    }

    /** Whether the ground unit's (true) parameters are asked for. */
    public DataDm368GetGParams setType(boolean ground) {
        return this;
    }

    private int value(DataDm368SetGParams.ParamType type) {
        return values[type.ordinal()];
    }

    public boolean getIsShowOsd() { return value(DataDm368SetGParams.ParamType.ShowOsd) != 0; }
    public int getOsdMarginLeft() { return value(DataDm368SetGParams.ParamType.SetOsdLeft); }
    public int getOsdMarginRight() { return value(DataDm368SetGParams.ParamType.SetOsdRight); }
    public int getOsdMarginTop() { return value(DataDm368SetGParams.ParamType.SetOsdTop); }
    public int getOsdMarginBottom() { return value(DataDm368SetGParams.ParamType.SetOsdBottom); }
    /** True for metric. */
    public boolean getUnit() { return value(DataDm368SetGParams.ParamType.ShowUnit) != 0; }
    public boolean getOutputEnable() { return value(DataDm368SetGParams.ParamType.SetOutputEnable) != 0; }
    public int getOutputDevice() { return value(DataDm368SetGParams.ParamType.SetOutputDevice); }
    public int getHDMIFormat() { return value(DataDm368SetGParams.ParamType.SetHDMIFormat); }
    public int getSDIFormat() { return value(DataDm368SetGParams.ParamType.SetSDIFormat); }
    public int getOutputMode() { return value(DataDm368SetGParams.ParamType.SetOutputMode); }
    public int getOutputLocation() { return value(DataDm368SetGParams.ParamType.SetOutputLoc); }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        for (DataDm368SetGParams.ParamType type : DataDm368SetGParams.ParamType.values()) {
            values[type.ordinal()] = drone.get("airlink." + type.name(), 0);
        }
        return null;
    }
}

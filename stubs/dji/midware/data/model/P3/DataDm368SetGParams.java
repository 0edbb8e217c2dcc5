/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

/** Sets one of the Lightbridge 2 ground unit's output and OSD settings. */
public class DataDm368SetGParams extends SettingCommand {
    public enum ParamType implements SettingCommand.Setting {
        ShowOsd, SetOsdLeft, SetOsdRight, SetOsdTop, SetOsdBottom, ShowUnit, SetOutputEnable, SetOutputDevice,
        SetHDMIFormat, SetSDIFormat, SetOutputMode, SetOutputLoc
    }

    public void set(ParamType type, int value) {
        setValue(type, value);
    }
}

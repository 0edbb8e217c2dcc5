/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

/** Sets one of the Lightbridge 2 air unit's encoder settings. */
public class DataDm385SetParams extends SettingCommand {
    public enum ParamType implements SettingCommand.Setting {
        SetTransmissionMode
    }

    public void set(ParamType type, int value) {
        setValue(type, value);
    }
}

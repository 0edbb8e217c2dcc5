/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.config.P3;

/** Camera commands addressed by their own command rather than by a setting's id. */
public class CmdSet {
    public enum CameraCmd {
        SetMetering("Metering");

        private final String cmdId;

        CameraCmd(String cmdId) {
            this.cmdId = cmdId;
        }

        /** The setting this command writes. */
        public String getCmdId() {
            return cmdId;
        }
    }
}

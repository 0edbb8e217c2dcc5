/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * The user's answer to the tracked box: CONFIRM starts (or resumes) following it, CANCEL drops it
 * and ends tracking, PAUSE holds. Refused for another start than the latest (sequence).
 */
public class DataEyeSetTrackCommand extends BaseData {
    public enum Command {
        CONFIRM, CANCEL, PAUSE
    }

    private Command command = Command.CONFIRM;
    private short sequence;

    public DataEyeSetTrackCommand setCommand(Command command) {
        this.command = command;
        return this;
    }

    public DataEyeSetTrackCommand setSequence(short sequence) {
        this.sequence = sequence;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (!VisionRules.is(drone, DataEyeGetPushException.AircraftVisionStatus.TRACKING_CONTROL)
                || drone.get("eye.trackSequence", (short) 0) != sequence) {
            return CommandError.FAILED;
        }
        switch (command) {
            case CONFIRM:
                VisionRules.track(drone, DataEyeGetPushTrackStatus.TrackMode.TRACKING);
                break;
            case CANCEL:
                VisionRules.control(drone, DataEyeGetPushException.AircraftVisionStatus.NONE);
                break;
            case PAUSE:
                drone.put("eye.trackPaused", true);
                break;
        }
        return null;
    }
}

/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * Starts tracking the boxed target (centre and size, 0..1). The vision system takes control and
 * shows the box, waiting for the user's confirmation.
 */
public class DataEyeStartTrack extends BaseData {
    private float centerX;
    private float centerY;
    private float width;
    private float height;
    private short sequence;
    private int type;

    public DataEyeStartTrack setRect(float centerX, float centerY, float width, float height) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
        return this;
    }

    public DataEyeStartTrack setSequence(short sequence) {
        this.sequence = sequence;
        return this;
    }

    public DataEyeStartTrack setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("eye.trackSequence", sequence);
        drone.put("eye.trackType", type);
        DataEyeGetPushTrackStatus.getInstance().setRect(centerX, centerY, width, height);
        DataEyeGetPushTrackStatus.getInstance().setException(DataEyeGetPushTrackStatus.TrackException.NONE);
        VisionRules.control(drone, DataEyeGetPushException.AircraftVisionStatus.TRACKING_CONTROL);
        VisionRules.track(drone, DataEyeGetPushTrackStatus.TrackMode.CONFIRM);
        return null;
    }
}

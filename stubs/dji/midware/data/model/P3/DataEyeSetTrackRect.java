/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Moves the tracked box to a new centre (0..1); refused while nothing is tracked. */
public class DataEyeSetTrackRect extends BaseData {
    public enum Type {
        CONCERN
    }

    private Type type = Type.CONCERN;
    private float centerX;
    private float centerY;

    public DataEyeSetTrackRect setType(Type type) {
        this.type = type;
        return this;
    }

    public DataEyeSetTrackRect setCenter(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (!VisionRules.is(drone, DataEyeGetPushException.AircraftVisionStatus.TRACKING_CONTROL)) {
            return CommandError.FAILED;
        }
        DataEyeGetPushTrackStatus status = DataEyeGetPushTrackStatus.getInstance();
        status.setRect(centerX, centerY, status.getWidth(), status.getHeight());
        VisionRules.track(drone, drone.get("eye.trackMode", DataEyeGetPushTrackStatus.TrackMode.TRACKING));
        return null;
    }
}

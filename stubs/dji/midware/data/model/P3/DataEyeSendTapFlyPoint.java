/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * Flies towards the tapped image point (0..1 from the top left). The vision system takes control
 * and reports the direction it flies: forward, right by the point's offset from the centre, down
 * by its offset below the centre (a unit vector).
 */
public class DataEyeSendTapFlyPoint extends BaseData {
    private float x;
    private float y;
    private short sequence;

    public void setPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setSequence(short sequence) {
        this.sequence = sequence;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("eye.tapFlySequence", sequence);
        drone.put("eye.tapFlyPoint", new float[] {x, y});
        float right = x - 0.5f;
        float down = y - 0.5f;
        final float norm = (float) Math.sqrt(1f + right * right + down * down);
        final float[] dir = {1f / norm, right / norm, down / norm};
        VisionRules.control(drone, DataEyeGetPushException.AircraftVisionStatus.POINTING_CONTROL);
        drone.pushLater(new Runnable() {
            @Override
            public void run() {
                DataEyeGetPushPointState state = DataEyeGetPushPointState.getInstance();
                state.setTragetMode(DataEyeGetPushPointState.PointMode.FLYING);
                state.setAxis(dir[0], dir[1], dir[2]);
                state.post();
            }
        });
        return null;
    }
}

/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.manager.P3.DroneStandIn;

/** What the vision system pushes when tracking or tap-fly starts and stops. */
final class VisionRules {
    private VisionRules() {}

    /** Which vision control flies the aircraft now; the change is reported over the link. */
    static void control(DroneStandIn drone, final DataEyeGetPushException.AircraftVisionStatus status) {
        drone.put("eye.control", status);
        drone.pushLater(new Runnable() {
            @Override
            public void run() {
                DataEyeGetPushException.getInstance().setVisionStatus(status);
                DataEyeGetPushException.getInstance().post();
            }
        });
    }

    /** The tracking state (and box) changed. */
    static void track(DroneStandIn drone, final DataEyeGetPushTrackStatus.TrackMode mode) {
        drone.put("eye.trackMode", mode);
        drone.pushLater(new Runnable() {
            @Override
            public void run() {
                DataEyeGetPushTrackStatus.getInstance().setRectMode(mode);
                DataEyeGetPushTrackStatus.getInstance().post();
            }
        });
    }

    static boolean is(DroneStandIn drone, DataEyeGetPushException.AircraftVisionStatus status) {
        return drone.get("eye.control", DataEyeGetPushException.AircraftVisionStatus.NONE) == status;
    }

    /** Tap-fly stops: pointing control ends. */
    static void stopPointing(DroneStandIn drone) {
        if (is(drone, DataEyeGetPushException.AircraftVisionStatus.POINTING_CONTROL)) {
            control(drone, DataEyeGetPushException.AircraftVisionStatus.NONE);
        }
    }
}

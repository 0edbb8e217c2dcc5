/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import java.util.HashSet;
import java.util.Set;

import dji.midware.data.model.base.DataPushBase;

/**
 * The vision system's report: which vision control flies the aircraft (none, tracking, pointing),
 * how tracking fares, and the conditions it raises (named as their getters, e.g. "cantDetour").
 */
public class DataEyeGetPushException extends DataPushBase {
    private static final DataEyeGetPushException INSTANCE = new DataEyeGetPushException();

    public enum AircraftVisionStatus {
        NONE, TRACKING_CONTROL, POINTING_CONTROL
    }

    public enum TrackExceptionStatus {
        NORMAL, LOST_TIMEOUT, INVALID_SPEED, NONE_IMAGE, LOW_FRAME, NFZ
    }

    private AircraftVisionStatus visionStatus = AircraftVisionStatus.NONE;
    private TrackExceptionStatus trackStatus = TrackExceptionStatus.NORMAL;
    private final Set<String> raised = new HashSet<String>();

    public static DataEyeGetPushException getInstance() {
        return INSTANCE;
    }

    public AircraftVisionStatus getVisionStatus() { return visionStatus; }
    public void setVisionStatus(AircraftVisionStatus status) { this.visionStatus = status; }
    public TrackExceptionStatus getTrackStatus() { return trackStatus; }
    public void setTrackStatus(TrackExceptionStatus status) { this.trackStatus = status; }

    /** Raises or clears one condition. */
    public synchronized void setCondition(String name, boolean on) {
        if (on) {
            raised.add(name);
        } else {
            raised.remove(name);
        }
    }

    private synchronized boolean is(String name) {
        return raised.contains(name);
    }

    public boolean cantDetour() { return is("cantDetour"); }
    public boolean detourLeft() { return is("detourLeft"); }
    public boolean detourRight() { return is("detourRight"); }
    public boolean detourUp() { return is("detourUp"); }
    public boolean isFronImageOverExposure() { return is("isFronImageOverExposure"); }
    public boolean isFronImageUnderExposure() { return is("isFronImageUnderExposure"); }
    public boolean isFrontImageDiff() { return is("isFrontImageDiff"); }
    public boolean isFrontSensorDemarkAbnormal() { return is("isFrontSensorDemarkAbnormal"); }
    public boolean isFusionDataAbnormal() { return is("isFusionDataAbnormal"); }
    public boolean isInNonFlyZone() { return is("isInNonFlyZone"); }
    public boolean isNonFlying() { return is("isNonFlying"); }
    public boolean isOutOfControl() { return is("isOutOfControl"); }
    public boolean isRunningDelay() { return is("isRunningDelay"); }
    public boolean isUserQuickPullPitch() { return is("isUserQuickPullPitch"); }
    public boolean isUserTapStop() { return is("isUserTapStop"); }
    public boolean isVisualDataAbnormal() { return is("isVisualDataAbnormal"); }
    public boolean rcNotInFMode() { return is("rcNotInFMode"); }
}

/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import java.util.HashSet;
import java.util.Set;

import dji.midware.data.model.base.DataPushBase;

/**
 * The tap-fly report: its state (HIDE = no target, then the SDK's execution-state values), the
 * flight direction (x forward, y right, z down) and the conditions it raises, named as their
 * getters.
 */
public class DataEyeGetPushPointState extends DataPushBase {
    private static final DataEyeGetPushPointState INSTANCE = new DataEyeGetPushPointState();

    public enum PointMode {
        HIDE(0), CANNOT_FLY(1), FLYING(2);

        private final int value;

        PointMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private PointMode mode = PointMode.HIDE;
    private float axisX;
    private float axisY;
    private float axisZ;
    private final Set<String> raised = new HashSet<String>();

    public static DataEyeGetPushPointState getInstance() {
        return INSTANCE;
    }

    public PointMode getTragetMode() { return mode; }
    public void setTragetMode(PointMode mode) { this.mode = mode; }
    public float getAxisX() { return axisX; }
    public float getAxisY() { return axisY; }
    public float getAxisZ() { return axisZ; }
    public void setAxis(float x, float y, float z) {
        axisX = x;
        axisY = y;
        axisZ = z;
    }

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
    public boolean isFrontDemarkError() { return is("isFrontDemarkError"); }
    public boolean isFrontImageDiff() { return is("isFrontImageDiff"); }
    public boolean isFrontImageOverExposure() { return is("isFrontImageOverExposure"); }
    public boolean isFrontImageUnderExposure() { return is("isFrontImageUnderExposure"); }
    public boolean isNonInFlying() { return is("isNonInFlying"); }
    public boolean isRunningDelay() { return is("isRunningDelay"); }
    public boolean isUserQuickPullPitch() { return is("isUserQuickPullPitch"); }
    public boolean rcNotInFMode() { return is("rcNotInFMode"); }
}

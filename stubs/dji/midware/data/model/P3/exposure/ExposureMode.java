/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3.exposure;

import dji.midware.data.model.P3.DataCameraSetExposureMode;

/**
 * The camera's exposure mode as its shot-parameter push reports it: program, shutter priority,
 * aperture priority, manual (the numbers the camera uses, 1 to 4). The command's nested names
 * ExposureMode and Mode are views of this one type.
 */
public enum ExposureMode implements DataCameraSetExposureMode.ExposureMode, DataCameraSetExposureMode.Mode {
    P(1), S(2), A(3), M(4), OTHER(255);

    private final int value;

    ExposureMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public int code() {
        return value;
    }

    public static ExposureMode find(int value) {
        for (ExposureMode m : values()) {
            if (m.value == value) {
                return m;
            }
        }
        return OTHER;
    }
}

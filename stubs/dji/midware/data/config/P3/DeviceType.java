/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.config.P3;

/** The parts of the drone a request can be addressed to. */
public enum DeviceType {
    CAMERA, BATTERY, GIMBAL, litchiS, RC, FLYC
}

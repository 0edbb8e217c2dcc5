/*
 * Holds compass readings that package code pushes in through the package-private setters. Outside
 * code can read only the error flag. Calibration status starts as Normal and is decoded from a
 * wire code by find.
 */
package dji.sdk.FlightController;

/**
 * The aircraft's compass as the flight controller reports it: heading in degrees, whether it has an
 * error, and the progress of a calibration.
 */
public class DJICompass {
    private boolean hasError;
    private double heading;
    private boolean calibrating;
    private DJICompassCalibrationStatus calibrationStatus = DJICompassCalibrationStatus.Normal;

    public enum DJICompassCalibrationStatus {
        Normal(0),
        Horizontal(1),
        Vertical(2),
        Succeeded(3);

        private final int value;

        DJICompassCalibrationStatus(int value) {
            this.value = value;
        }

        /** Unlisted codes read as Normal (no calibration step). */
        public static DJICompassCalibrationStatus find(int value) {
            for (DJICompassCalibrationStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return Normal;
        }
    }

    public boolean hasError() {
        return this.hasError;
    }

    /**
     * The setters are package-private, so only classes in the flight controller package update
     * these values.
     */
    void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    void setHeading(double heading) {
        this.heading = heading;
    }

    void setCalibration(boolean calibrating) {
        this.calibrating = calibrating;
    }

    void setCalibrationStatus(DJICompassCalibrationStatus status) {
        this.calibrationStatus = status;
    }
}

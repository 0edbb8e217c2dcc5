/*
 * Holds landing-gear readings that package code pushes in through the package-private setters.
 * Mode and status both start as Unknown and stay so until the first report. Each enum decodes a
 * wire code with find, which falls back to Unknown for any code it does not list.
 */
package dji.sdk.FlightController;

/**
 * A movable landing gear as the flight controller reports it: its mode, its position and whether
 * the self-adaptive (protective) behaviour is on.
 */
public class DJILandingGear {
    private boolean selfAdaptiveOn;
    private DJILandingGearMode mode = DJILandingGearMode.Unknown;
    private DJILandingGearStatus status = DJILandingGearStatus.Unknown;

    public enum DJILandingGearMode {
        Normal(0),
        Transport(1),
        Auto(2),
        Unknown(255);

        private final int value;

        DJILandingGearMode(int value) {
            this.value = value;
        }

        /**
         * find(1) gives Transport; 255, or an unlisted code such as 9, gives Unknown.
         */
        public static DJILandingGearMode find(int value) {
            for (DJILandingGearMode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return Unknown;
        }
    }

    public enum DJILandingGearStatus {
        Unknown(0),
        Retracted(1),
        Deployed(2);

        private final int value;

        DJILandingGearStatus(int value) {
            this.value = value;
        }

        /**
         * Here Unknown is code 0, unlike the mode enum's 255; find(5) also gives Unknown.
         */
        public static DJILandingGearStatus find(int value) {
            for (DJILandingGearStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return Unknown;
        }
    }

    /**
     * The setters are package-private, so only classes in the flight controller package update
     * these values.
     */
    void setIsSelfAdaptiveLandingGearOn(boolean on) {
        this.selfAdaptiveOn = on;
    }

    void setDJILandingGearMode(DJILandingGearMode mode) {
        this.mode = mode;
    }

    void setDJILandingGearStatus(DJILandingGearStatus status) {
        this.status = status;
    }
}

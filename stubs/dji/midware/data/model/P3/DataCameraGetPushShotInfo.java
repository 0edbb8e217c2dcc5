/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The lens push: focus mode, state and stroke, aperture range, lens kind. */
public class DataCameraGetPushShotInfo extends DataPushBase {
    private static final DataCameraGetPushShotInfo INSTANCE = new DataCameraGetPushShotInfo();

    public static DataCameraGetPushShotInfo getInstance() {
        return INSTANCE;
    }

    public enum FuselageFocusMode {
        Manual(0), OneAuto(1), ContinuousAuto(2), OTHER(255);

        private final int value;

        FuselageFocusMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum ShotFocusMode {
        Manual(0), Auto(1), OTHER(255);

        private final int value;

        ShotFocusMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum ShotType {
        AF(0), MF(1), OTHER(255);

        private final int value;

        ShotType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private boolean shotConnected;
    private ShotFocusMode shotFocusMode = ShotFocusMode.OTHER;
    private FuselageFocusMode fuselageFocusMode = FuselageFocusMode.OTHER;
    private ShotType shotType = ShotType.OTHER;
    private int focusStatus;
    private int mfFocusStatus;
    private boolean digitalFocusAEnable;
    private boolean digitalFocusMEnable;
    private int shotFocusCurStroke;
    private int shotFocusMaxStroke;
    private int minAperture;
    private int maxAperture;
    private float spotAFAxisX;
    private float spotAFAxisY;

    public boolean isShotConnected() {
        return shotConnected;
    }

    public ShotFocusMode getShotFocusMode() {
        return shotFocusMode;
    }

    public FuselageFocusMode getFuselageFocusMode() {
        return fuselageFocusMode;
    }

    public ShotType getShotType() {
        return shotType;
    }

    public int getFocusStatus() {
        return focusStatus;
    }

    public int getMFFocusStatus() {
        return mfFocusStatus;
    }

    public boolean isDigitalFocusAEnable() {
        return digitalFocusAEnable;
    }

    public boolean isDigitalFocusMEnable() {
        return digitalFocusMEnable;
    }

    public int getShotFocusCurStroke() {
        return shotFocusCurStroke;
    }

    public int getShotFocusMaxStroke() {
        return shotFocusMaxStroke;
    }

    public int getMinAperture() {
        return minAperture;
    }

    public int getMaxAperture() {
        return maxAperture;
    }

    public float getSpotAFAxisX() {
        return spotAFAxisX;
    }

    public float getSpotAFAxisY() {
        return spotAFAxisY;
    }

}

/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The landing gear (deform) push: mode, status and whether self-adaptive protection is on. */
public class DataFlycGetPushDeformStatus extends DataPushBase {
    private static final DataFlycGetPushDeformStatus INSTANCE = new DataFlycGetPushDeformStatus();

    /** Values follow the SDK's DJILandingGearMode, which is looked up by value(). */
    public enum DEFORM_MODE {
        Normal(0), Transport(1), Auto(2);

        private final int value;

        DEFORM_MODE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** Values follow the SDK's DJILandingGearStatus, which is looked up by value(). */
    public enum DEFORM_STATUS {
        Unknown(0), Retracted(1), Deployed(2);

        private final int value;

        DEFORM_STATUS(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private DEFORM_MODE deformMode = DEFORM_MODE.Normal;
    private DEFORM_STATUS deformStatus = DEFORM_STATUS.Unknown;
    private boolean deformProtected;

    public static DataFlycGetPushDeformStatus getInstance() {
        return INSTANCE;
    }

    public DEFORM_MODE getDeformMode() { return deformMode; }
    public void setDeformMode(DEFORM_MODE deformMode) { this.deformMode = deformMode; }
    public DEFORM_STATUS getDeformStatus() { return deformStatus; }
    public void setDeformStatus(DEFORM_STATUS deformStatus) { this.deformStatus = deformStatus; }
    public boolean isDeformProtected() { return deformProtected; }
    public void setDeformProtected(boolean deformProtected) { this.deformProtected = deformProtected; }
}

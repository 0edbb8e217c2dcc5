/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/** The remote focus wheel push: what it controls, which way it turns, whether it works. */
public class DataRcGetPushFollowFocus extends DataPushBase {
    private static final DataRcGetPushFollowFocus INSTANCE = new DataRcGetPushFollowFocus();

    public enum CTRL_DIRECTION {
        CW, CCW, OTHER
    }

    public enum CTRL_TYPE {
        FOCAL_LENGTH, APERTURE, OTHER
    }

    private CTRL_DIRECTION ctrlDirection = CTRL_DIRECTION.OTHER;
    private CTRL_TYPE ctrlType = CTRL_TYPE.OTHER;
    private int curCtrlStatus;

    public static DataRcGetPushFollowFocus getInstance() {
        return INSTANCE;
    }

    public CTRL_DIRECTION getCtrlDirection() { return ctrlDirection; }
    public void setCtrlDirection(CTRL_DIRECTION ctrlDirection) { this.ctrlDirection = ctrlDirection; }
    public CTRL_TYPE getCtrlType() { return ctrlType; }
    public void setCtrlType(CTRL_TYPE ctrlType) { this.ctrlType = ctrlType; }
    public int getCurCtrlStatus() { return curCtrlStatus; }
    public void setCurCtrlStatus(int curCtrlStatus) { this.curCtrlStatus = curCtrlStatus; }
}

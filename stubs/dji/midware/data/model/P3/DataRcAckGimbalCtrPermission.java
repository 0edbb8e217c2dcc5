/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import de.greenrobot.event.EventBus;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * Both directions of a gimbal-control request on a master remote controller: pushed when a slave
 * asks (byte 0 of the data is the slave's id), and sent back with the master's answer.
 */
public class DataRcAckGimbalCtrPermission extends BaseData {
    private static final DataRcAckGimbalCtrPermission INSTANCE = new DataRcAckGimbalCtrPermission();

    private byte[] recData = new byte[0];
    private boolean agree;

    public static DataRcAckGimbalCtrPermission getInstance() {
        return INSTANCE;
    }

    public byte[] getRecData() {
        return recData;
    }

    public void setRecData(byte[] recData) {
        this.recData = recData;
    }

    public void setIsAgree(boolean agree) {
        this.agree = agree;
    }

    /** Posts a slave's request, as the remote controller pushes it. */
    public void post() {
        EventBus.getDefault().post(this);
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (recData.length > 0) {
            drone.put("rc.gimbalControlGrantedTo", agree ? (recData[0] & 0xFF) : -1);
        }
        return null;
    }
}

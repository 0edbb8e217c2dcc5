/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * Puts the handheld to sleep, wakes it or powers it off ("handheld.powerMode"); the handheld then
 * pushes its new power state (OTHER changes nothing).
 */
public class DataSetPowerMode extends BaseData {
    private static final DataSetPowerMode INSTANCE = new DataSetPowerMode();

    public enum PowerMode {
        OTHER(-1), AWEAK(0), SLEEP(1), POWER_OFF(2);

        private final int status;

        PowerMode(int status) {
            this.status = status;
        }
    }

    private PowerMode powerMode = PowerMode.OTHER;

    public static DataSetPowerMode getInstance() {
        return INSTANCE;
    }

    public DataSetPowerMode setPowerMode(PowerMode powerMode) {
        this.powerMode = powerMode;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        drone.put("handheld.powerMode", powerMode);
        if (powerMode != PowerMode.OTHER) {
            DataOsdGetPushPowerStatus status = DataOsdGetPushPowerStatus.getInstance();
            status.setPowerStatus(powerMode.status);
            status.post();
        }
        return null;
    }
}

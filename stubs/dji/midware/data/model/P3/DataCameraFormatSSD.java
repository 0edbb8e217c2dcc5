/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Formats the SSD. */
public class DataCameraFormatSSD extends BaseData {
    private static final DataCameraFormatSSD INSTANCE = new DataCameraFormatSSD();

    public static DataCameraFormatSSD getInstance() {
        return INSTANCE;
    }

    private int formatMode;

    public DataCameraFormatSSD setFormatMode(int formatMode) {
        this.formatMode = formatMode;
        return this;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        return null;
    }
}

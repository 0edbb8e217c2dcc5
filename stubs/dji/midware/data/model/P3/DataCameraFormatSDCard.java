/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Formats the SD card. */
public class DataCameraFormatSDCard extends BaseData {
    private static final DataCameraFormatSDCard INSTANCE = new DataCameraFormatSDCard();

    public static DataCameraFormatSDCard getInstance() {
        return INSTANCE;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        return null;
    }
}

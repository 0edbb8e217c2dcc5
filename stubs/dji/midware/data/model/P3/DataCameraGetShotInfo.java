/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/** Reads the lens's name and ids. */
public class DataCameraGetShotInfo extends BaseData {
    private static final DataCameraGetShotInfo INSTANCE = new DataCameraGetShotInfo();

    public static DataCameraGetShotInfo getInstance() {
        return INSTANCE;
    }

    private String name;
    private int modelId;
    private int memberId;
    private int hardVersion;

    public String getName() {
        return name;
    }

    public int getModelId() {
        return modelId;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getHardVersion() {
        return hardVersion;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        name = drone.get("camera.lensName", "");
        modelId = drone.get("camera.lensModelId", 0);
        memberId = drone.get("camera.lensMemberId", 0);
        hardVersion = drone.get("camera.lensHardVersion", 0);
        return null;
    }
}

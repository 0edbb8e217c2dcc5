/*
 * Gives typed access to an aircraft's flight controller and remote controller. Each getter looks
 * up its key in the inherited component map and casts the entry to the component type.
 */
package dji.sdk.Products;

import dji.sdk.FlightController.DJIFlightController;
import dji.sdk.RemoteController.DJIRemoteController;
import dji.sdk.base.DJIBaseProduct;

/**
 * A flying product: besides the common components it has a flight controller and a remote
 * controller.
 */
public class DJIAircraft extends DJIBaseProduct {

    public DJIAircraft() {
        super();
    }

    public DJIFlightController getFlightController() {
        return (DJIFlightController) mComponentMap.get(DJIComponentKey.FlightController);
    }

    public DJIRemoteController getRemoteController() {
        return (DJIRemoteController) mComponentMap.get(DJIComponentKey.RemoteController);
    }
}

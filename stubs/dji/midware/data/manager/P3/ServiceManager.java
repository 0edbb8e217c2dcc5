/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.manager.P3;

import android.content.Context;

/** The link service to the drone: connected while the stand-in drone is plugged in. */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private static Context context;

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public void start() {
    }

    public boolean isConnected() {
        return DroneStandIn.getInstance().isConnected();
    }
}

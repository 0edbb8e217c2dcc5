/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.connection;

import dji.midware.data.manager.P3.DroneStandIn;

/** The kind of link to the drone: none while the stand-in drone is unplugged. */
public class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    public enum ConnectionState {
        None, Connected
    }

    public enum ConnectionType {
        None, Usb
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public ConnectionState getConnectionState() {
        return DroneStandIn.getInstance().isConnected() ? ConnectionState.Connected : ConnectionState.None;
    }

    public ConnectionType getConnectionType() {
        return DroneStandIn.getInstance().isConnected() ? ConnectionType.Usb : ConnectionType.None;
    }
}

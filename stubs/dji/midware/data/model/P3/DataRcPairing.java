/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.DroneStandIn;
import dji.midware.data.model.base.BaseData;

/**
 * Pairing of the remote controller with an aircraft: enter or leave pairing mode, or ask for the
 * current state (0 none, 1 pairing, 2 completed; the aircraft side completes it).
 */
public class DataRcPairing extends BaseData {
    private static final DataRcPairing INSTANCE = new DataRcPairing();

    public enum PairingCommand {
        Enter, Cancel, Current
    }

    private PairingCommand command = PairingCommand.Current;
    private int state;

    public static DataRcPairing getInstance() {
        return INSTANCE;
    }

    public DataRcPairing setCommand(PairingCommand command) {
        this.command = command;
        return this;
    }

    public int getState() {
        return state;
    }

    @Override
    public CommandError onDroneReceived(DroneStandIn drone) {
        if (command == PairingCommand.Enter) {
            drone.put("rc.pairingState", 1);
        } else if (command == PairingCommand.Cancel) {
            drone.put("rc.pairingState", 0);
        }
        state = drone.get("rc.pairingState", 0);
        return null;
    }
}

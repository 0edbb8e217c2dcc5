/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.manager.P3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.base.BaseData;

/**
 * The stand-in drone at the far end of the link. It is not connected until {@link #connect()} is
 * called (no drone is plugged in during a normal run); while disconnected every command times out.
 * Commands are recorded in the order they arrive; the drone's settings live in one key/value
 * state that set-commands write and get-commands read. A test may make the next command of a
 * type fail with {@link #failNext}.
 */
public final class DroneStandIn {
    private static final DroneStandIn INSTANCE = new DroneStandIn();

    private final List<BaseData> received = new ArrayList<>();
    private final Map<Class<?>, CommandError> failures = new HashMap<>();
    private final Map<String, Object> state = new HashMap<>();
    private boolean connected;

    private DroneStandIn() {}

    public static DroneStandIn getInstance() {
        return INSTANCE;
    }

    public synchronized void connect() {
        connected = true;
    }

    public synchronized void disconnect() {
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** Forgets the commands, failures and state, and unplugs the drone. */
    public synchronized void reset() {
        received.clear();
        failures.clear();
        state.clear();
        connected = false;
    }

    public synchronized void failNext(Class<? extends BaseData> type, CommandError error) {
        failures.put(type, error);
    }

    public CommandError receive(BaseData command) {
        synchronized (this) {
            received.add(command);
            if (!connected) {
                return CommandError.TIMEOUT;
            }
            CommandError failure = failures.remove(command.getClass());
            if (failure != null) {
                return failure;
            }
        }
        return command.onDroneReceived(this);
    }

    public synchronized void put(String key, Object value) {
        state.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String key, T defaultValue) {
        Object value = state.get(key);
        return value == null ? defaultValue : (T) value;
    }

    /** The commands of this type received so far, oldest first. */
    public synchronized <T extends BaseData> List<T> received(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (BaseData command : received) {
            if (type.isInstance(command)) {
                out.add(type.cast(command));
            }
        }
        return out;
    }
}

/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.manager.P3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.base.BaseData;
import dji.midware.media.DJIVideoDataRecver;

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
    private final Map<Class<?>, CommandError> answers = new HashMap<>();
    private boolean connected;
    /** The drone's own feed: what a command makes it push arrives here, after the link's delay. */
    private final ScheduledExecutorService feed = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "drone-feed");
            t.setDaemon(true);
            return t;
        }
    });

    private DroneStandIn() {}

    public static DroneStandIn getInstance() {
        return INSTANCE;
    }

    /** Plugs the drone in; its camera then reports its settings. */
    public void connect() {
        synchronized (this) {
            connected = true;
        }
        DataCameraGetPushShotParams.getInstance().post();
    }

    public synchronized void disconnect() {
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** Forgets the commands, failures and state, turns the camera back to its start settings, and unplugs the drone. */
    public synchronized void reset() {
        received.clear();
        failures.clear();
        state.clear();
        answers.clear();
        DataCameraGetPushShotParams.getInstance().reset();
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
        CommandError answer = command.onDroneReceived(this);
        synchronized (this) {
            answers.put(command.getClass(), answer);
        }
        return answer;
    }

    /** What the drone answered to the last command of this type that it acted on: null when it took it (or none came). */
    public synchronized CommandError lastAnswer(Class<? extends BaseData> type) {
        return answers.get(type);
    }

    /** The camera's live H.264 stream: while connected, each chunk goes down the link to the video receiver. */
    public void sendVideo(byte[] data, int size) {
        if (isConnected()) {
            DJIVideoDataRecver.getInstance().onVideoDataReceived(data, size);
        }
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

    /**
     * What the drone pushes in answer to a command travels back over the link: it arrives on the
     * drone's feed thread a moment after the command's own answer, in the order it was sent.
     */
    public void pushLater(Runnable push) {
        feed.schedule(push, LINK_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    static final long LINK_DELAY_MS = 50;
}

/*
 * Holds the connected product's firmware version in a process-wide store whose listeners hear
 * changes per key; every access is synchronized on the single instance.
 */
package dji.internal.version;

import dji.internal.store.ObservableStore;

/**
 * The firmware versions of the connected product, observable per key.
 */
public class DJIVersionController extends ObservableStore<DJIVersionController.Key> {
    public enum Key {
        /** The aircraft's (or handheld's) firmware version, as a String. */
        Product
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final DJIVersionController INSTANCE = new DJIVersionController();

    public static DJIVersionController getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(Key[] keys, ValueListener<Key> listener) {
        registerListeners(keys, listener);
    }

    public synchronized void removeListener(ValueListener<Key> listener) {
        unregisterListener(listener);
    }

    /**
     * Returns Object; VersionManager treats null as not read yet.
     */
    public synchronized Object getVersion(Key key) {
        return get(key);
    }

    /** Stores a version; listeners of the key hear a change. */
    public synchronized void setVersion(Key key, String version) {
        setValue(key, version);
    }
}

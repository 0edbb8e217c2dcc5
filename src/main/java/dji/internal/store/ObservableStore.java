/*
 * Keeps a map of current values by key and tells the listeners registered for a key whenever
 * setValue changes that key's value. Registrations live in two mirrored indexes, key to listeners
 * and listener to keys, so a listener can drop every key at once. registerListener fills both
 * indexes and unregisterKeyListener clears both. SetValueCallback links a device command to the
 * store: only on success does it record the value through setValue, which then fires the
 * listeners. Listeners run synchronously on the thread that calls setValue.
 */
package dji.internal.store;

import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.sdk.base.DJIError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class ObservableStore<T> {
    private Map<T, Set<ValueListener>> listenersByKey = new HashMap();
    private Map<ValueListener, Set<T>> keysByListener = new HashMap();
    private HashMap<T, Object> values = new HashMap();

    /**
     * Null means the key is absent, since setValue removes a key instead of storing null.
     */
    public Object get(T key) {
        return this.values.get(key);
    }

    public void unregisterListener(ValueListener listener) {
        if(this.keysByListener.containsKey(listener)) {
            // Removing the listener's key set first means the later unregisterKeyListener calls
            // skip the keysByListener branch and only clear the per-key sets. Those per-key sets
            // stay in the map even when empty.
            Iterator<T> iterator = this.keysByListener.remove(listener).iterator();

            while(iterator.hasNext()) {
                T key = iterator.next();
                this.unregisterKeyListener(key, listener);
            }
        }

    }

    public void registerListener(T key, ValueListener listener) {
        if(!this.listenersByKey.containsKey(key)) {
            HashSet listeners = new HashSet();
            this.listenersByKey.put(key, listeners);
        }

        ((Set)this.listenersByKey.get(key)).add(listener);
        if(!this.keysByListener.containsKey(listener)) {
            HashSet keys = new HashSet();
            this.keysByListener.put(listener, keys);
        }

        ((Set)this.keysByListener.get(listener)).add(key);
    }

    public void setValue(T key, Object value) {
        // Stored values are never null, so equals is safe here, and a key that already holds an
        // equal value is ignored. Example: storing 5 over 5 notifies no one, while storing null
        // over an absent key still notifies with (null, null).
        if(!this.values.containsKey(key) || !((Object)this.values.get(key)).equals(value)) {
            Object oldValue = this.values.get(key);
            if(value == null) {
                this.values.remove(key);
            } else {
                this.values.put(key, value);
            }

            if(this.listenersByKey.containsKey(key)) {
                Iterator iterator = ((Set)this.listenersByKey.get(key)).iterator();

                // Listeners must not register or unregister on this key inside onChange, because
                // the HashSet is being iterated.
                while(iterator.hasNext()) {
                    ValueListener listener = (ValueListener)iterator.next();
                    listener.onChange(key, oldValue, value);
                }
            }
        }

    }

    public void setValueWithCallback(T key, Object value, ActionCallback callback) {
        throw new RuntimeException("this method is not implement");
    }

    public void registerListeners(T[] keys, ValueListener listener) {
        Object[] keyArray = keys;
        int count = keys.length;

        for(int i = 0; i < count; ++i) {
            T key = (T) keyArray[i];
            this.registerListener(key, listener);
        }

    }

    public void unregisterKeyListener(T key, ValueListener listener) {
        if(this.listenersByKey.containsKey(key)) {
            Set listeners = (Set)this.listenersByKey.get(key);
            if(listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }

        if(this.keysByListener.containsKey(listener)) {
            Set keys = (Set)this.keysByListener.get(listener);
            if(keys.contains(key)) {
                keys.remove(key);
            }
        }

    }

    protected class SetValueCallback implements DataCallback {
        private T key;
        private Object value;
        private ActionCallback callback;

        public SetValueCallback(T key, Object value, ActionCallback callback) {
            this.key = key;
            this.value = value;
            this.callback = callback;
        }

        @Override
        public void onFailure(CommandError ex) {
            if(this.callback != null) {
                this.callback.onFailure(DJIError.getDJIError(ex));
            }

        }

        @Override
        public void onSuccess(Object model) {
            // The ActionCallback hears of success before the store updates, so a get from inside
            // it still returns the old value.
            if(this.callback != null) {
                this.callback.onSuccess();
            }

            ObservableStore.this.setValue(this.key, this.value);
        }
    }

    public interface ActionCallback {
        void onSuccess();

        void onFailure(DJIError error);
    }

    public interface ValueListener<T> {
        void onChange(T key, Object oldValue, Object newValue);
    }
}

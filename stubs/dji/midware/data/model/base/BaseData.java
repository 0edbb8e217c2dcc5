/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.base;

import dji.midware.callback.CommandCallback;
import dji.midware.callback.DataCallBack;
import dji.midware.callback.DataCallback;
import dji.midware.callback.RequestCallback;
import dji.midware.callback.ResultCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.config.P3.DataErrorCode;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.manager.P3.DroneStandIn;

/**
 * Base of every command sent to the drone. start(...) hands the command to the drone stand-in,
 * which records it and applies it ({@link #onDroneReceived}); the answer then goes to the
 * callback on the calling thread. Results are read back through the command's own getters.
 */
public abstract class BaseData {
    public enum RequestType {
        GET, SET
    }

    /**
     * What the drone does with this command: a setting stores its value in the drone's state,
     * a query reads its value back into this command's fields, an action changes what the drone
     * pushes. Returns null when the drone accepts the command, else why it refused.
     */
    public CommandError onDroneReceived(DroneStandIn drone) {
        return null;
    }

    /** Any callback kind that the callers hand in: CommandCallback, DataCallback, DataCallBack, RequestCallback, ResultCallback, or null. */
    public void start(Object callback) {
        CommandError error = DroneStandIn.getInstance().receive(this);
        if (callback == null) {
            return;
        }
        if (error == null) {
            if (callback instanceof DataCallback) {
                ((DataCallback) callback).onSuccess(this);
            } else if (callback instanceof CommandCallback) {
                ((CommandCallback) callback).onSuccess(this);
            } else if (callback instanceof DataCallBack) {
                ((DataCallBack) callback).onSuccess(this);
            } else if (callback instanceof RequestCallback) {
                ((RequestCallback) callback).onSuccess(this);
            } else if (callback instanceof ResultCallback) {
                ((ResultCallback) callback).onSuccess(this);
            }
        } else if (callback instanceof DataCallback) {
            DataCallback dc = (DataCallback) callback;
            dc.onFailure(error);
            dc.onFailure(ErrorCode.from(error));
            dc.onFailure(DataErrorCode.from(error));
        } else if (callback instanceof CommandCallback) {
            ((CommandCallback) callback).onFailure(error);
        } else if (callback instanceof DataCallBack) {
            ((DataCallBack) callback).onFailure(error);
        } else if (callback instanceof RequestCallback) {
            ((RequestCallback) callback).onFailure(error);
        } else if (callback instanceof ResultCallback) {
            ((ResultCallback) callback).onFailure(error);
        }
    }

    /** Fire and forget. */
    public void start() {
        start((Object) null);
    }
}

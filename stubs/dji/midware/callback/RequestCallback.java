/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.callback;

import dji.midware.data.config.P3.CommandError;

public interface RequestCallback {
    void onSuccess(Object model);

    void onFailure(CommandError error);
}

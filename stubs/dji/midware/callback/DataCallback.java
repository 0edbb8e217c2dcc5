/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.callback;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.config.P3.DataErrorCode;
import dji.midware.data.config.P3.ErrorCode;

/** Callers implement one of the three failure forms; the command base calls all three. */
public interface DataCallback {
    void onSuccess(Object model);

    default void onFailure(CommandError error) {}

    default void onFailure(ErrorCode error) {}

    default void onFailure(DataErrorCode error) {}
}

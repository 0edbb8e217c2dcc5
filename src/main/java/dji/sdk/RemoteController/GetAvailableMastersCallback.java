/*
 * Handles the reply to a search for masters. On success it fills the caller's list with DJIRCInfo
 * entries built by GetSlaveListCallback.addInfos from the DataRcGetSearchMasters singleton, then
 * reports that same list. On failure it converts the CommandError into a remote-controller error.
 */
package dji.sdk.RemoteController;

import java.util.ArrayList;
import java.util.List;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataRcGetSearchMasters;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCInfo;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIRemoteControllerError;

/** Fills the list it is given with the masters from the DataRcGetSearchMasters reply and reports it. */
class GetAvailableMastersCallback implements CommandCallback {
    final RemoteControllerImpl controller;
    /**
     * Filled in place, and this same object is what the callback receives.
     */
    private final ArrayList<DJIRCInfo> list;
    private final DJICompletionCallbackWith<List<DJIRCInfo>> callback;

    GetAvailableMastersCallback(RemoteControllerImpl controller, ArrayList<DJIRCInfo> list, DJICompletionCallbackWith<List<DJIRCInfo>> callback) {
        this.controller = controller;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // The data comes from the DataRcGetSearchMasters singleton; obj isn't used.
        GetSlaveListCallback.addInfos(this.controller, DataRcGetSearchMasters.getInstance().getMasters(), this.list);
        CallbackDispatcher.postWithSuccess(this.callback, (List<DJIRCInfo>) this.list);
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postWithFailure(this.callback, DJIRemoteControllerError.getDJIError(commandError));
    }
}

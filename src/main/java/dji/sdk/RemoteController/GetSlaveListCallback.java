/*
 * Turns the slave-list reply into DJIRCInfo objects for the caller. On success, the static
 * addInfos reads the shared DataRcGetSlaveList instance and appends one entry per slave to the
 * list the caller passed in, and that same list is posted. On failure, the command error is mapped
 * and posted instead. The list is appended to and never cleared, so entries it already holds stay
 * ahead of the new ones.
 */
package dji.sdk.RemoteController;

import java.util.ArrayList;
import java.util.List;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataRcGetSlaveList;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCControlPermission;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCInfo;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIRemoteControllerError;

/** Fills the list it is given with the slaves from the DataRcGetSlaveList reply and reports it. */
class GetSlaveListCallback implements CommandCallback {
    final RemoteControllerImpl controller;
    private final ArrayList<DJIRCInfo> list;
    private final DJICompletionCallbackWith<List<DJIRCInfo>> callback;

    GetSlaveListCallback(RemoteControllerImpl controller, ArrayList<DJIRCInfo> list, DJICompletionCallbackWith<List<DJIRCInfo>> callback) {
        this.controller = controller;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        addInfos(this.controller, DataRcGetSlaveList.getInstance().getSlaves(), this.list);
        CallbackDispatcher.postWithSuccess(this.callback, (List<DJIRCInfo>) this.list);
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postWithFailure(this.callback, DJIRemoteControllerError.getDJIError(commandError));
    }

    /** The permission bits are, from bit 0: gimbal yaw, roll, pitch, playback, record, capture. */
    static void addInfos(RemoteControllerImpl controller, List<DataRcGetSlaveList.RcModel> models, List<DJIRCInfo> out) {
        for (DataRcGetSlaveList.RcModel model : models) {
            int p = model.permission;
            // Each flag is one bit of the permission value; for example 5, binary 000101, sets the
            // first and third flags and leaves the other four false.
            DJIRCControlPermission permission = new DJIRCControlPermission((p & 1) != 0, (p & 2) != 0, (p & 4) != 0, (p & 8) != 0, (p & 16) != 0, (p & 32) != 0);
            // %04d pads the numeric password to four digits, so 42 becomes "0042", while a value
            // of 10000 or more keeps all its digits; controller.new is needed because DJIRCInfo is
            // an inner class bound to a controller instance.
            out.add(controller.new DJIRCInfo(model.id, model.name, String.format("%04d", model.password), model.quality, permission));
        }
    }
}

/*
 * Turns a slave control-mode reply into a DJIRCControlMode with a slave style and the reply's
 * channels. It uses GetControlModeCallback.channel so that channels decode the same way for slave
 * and master. Failures report the converted command error.
 */
package dji.sdk.RemoteController;

import java.util.List;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataRcGetSlaveMode;
import dji.midware.data.model.P3.DataRcSetSlaveMode;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCControlMode;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCControlStyle;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIRemoteControllerError;

/**
 * Reports a slave's stick layout read back from the DataRcGetSlaveMode reply. Mode 1 is mapped to
 * SlaveCustom by name, since DJIRCControlStyle.find(1) gives Japanese.
 */
class GetSlaveControlModeCallback implements CommandCallback {
    final RemoteControllerImpl controller;
    private final DJICompletionCallbackWith<DJIRCControlMode> callback;

    GetSlaveControlModeCallback(RemoteControllerImpl controller, DJICompletionCallbackWith<DJIRCControlMode> callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        DataRcGetSlaveMode reply = DataRcGetSlaveMode.getInstance();
        DJIRCControlMode mode = new DJIRCControlMode();
        // Any mode other than 1 gives SlaveDefault, so 1 becomes SlaveCustom while 0 or 2 become
        // SlaveDefault.
        mode.controlStyle = reply.getMode() == 1 ? DJIRCControlStyle.SlaveCustom : DJIRCControlStyle.SlaveDefault;
        List<DataRcSetSlaveMode.ChannelCustomModel> channels = reply.getChannels();
        // Same bounded copy as for the master layout: extra reply entries are dropped, and reverse
        // is true only for 1.
        for (int i = 0; i < channels.size() && i < mode.controlChannel.length; i++) {
            mode.controlChannel[i] = GetControlModeCallback.channel(channels.get(i).channel, channels.get(i).reverse);
        }
        CallbackDispatcher.postWithSuccess(this.callback, mode);
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postWithFailure(this.callback, DJIRemoteControllerError.getDJIError(commandError));
    }
}

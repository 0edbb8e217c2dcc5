/*
 * Turns a control-mode reply into a DJIRCControlMode. The style comes from DJIRCControlStyle.find
 * on the reply's mode code, and each channel entry becomes a DJIRCControlChannel. Failures report
 * the converted command error. The static channel helper is shared with
 * GetSlaveControlModeCallback.
 */
package dji.sdk.RemoteController;

import java.util.List;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataRcGetControlMode;
import dji.midware.data.model.P3.DataRcSetControlMode;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCControlChannel;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCControlChannelName;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCControlMode;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCControlStyle;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIRemoteControllerError;

/** Reports the stick layout read back from the DataRcGetControlMode reply; the custom style brings its channels. */
class GetControlModeCallback implements CommandCallback {
    final RemoteControllerImpl controller;
    private final DJICompletionCallbackWith<DJIRCControlMode> callback;

    GetControlModeCallback(RemoteControllerImpl controller, DJICompletionCallbackWith<DJIRCControlMode> callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // The reply data is read from the singleton, not from obj.
        DataRcGetControlMode reply = DataRcGetControlMode.getInstance();
        DJIRCControlMode mode = new DJIRCControlMode();
        mode.controlStyle = DJIRCControlStyle.find(reply.getControlMode());
        List<DataRcSetControlMode.ChannelCustomModel> channels = reply.getChannels();
        // Bounded by both lengths, so five reply entries into four slots fill slots 0 to 3 and
        // drop the fifth; a shorter reply leaves the remaining slots as they were.
        for (int i = 0; i < channels.size() && i < mode.controlChannel.length; i++) {
            mode.controlChannel[i] = channel(channels.get(i).channel, channels.get(i).reverse);
        }
        CallbackDispatcher.postWithSuccess(this.callback, mode);
    }

    @Override
    public void onFailure(CommandError commandError) {
        CallbackDispatcher.postWithFailure(this.callback, DJIRemoteControllerError.getDJIError(commandError));
    }

    static DJIRCControlChannel channel(int channel, int reverse) {
        DJIRCControlChannel controlChannel = new DJIRCControlChannel();
        controlChannel.channel = DJIRCControlChannelName.find(channel);
        // Only the value 1 means reversed; 0 or any other value gives false.
        controlChannel.isReverse = reverse == 1;
        return controlChannel;
    }
}

/*
 * Implements the air-link API for the first Lightbridge generation. Only channel, data rate and
 * channel selection mode reach the device. A read starts the shared DataOsdGetPushConfig command,
 * and a callback object created for that call takes the field from the singleton once the command
 * answers. A write sets one field on the DataOsdSetConfig singleton and starts it with a callback
 * that reports plain completion. Every secondary-video, HDMI, SDI, PIP, OSD and FPV method answers
 * COMMON_UNSUPPORTED without contacting the aircraft. All results arrive through
 * CallbackDispatcher rather than as return values.
 */
package dji.sdk.AirLink;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.midware.data.model.P3.DataOsdSetConfig;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.util.CallbackUtils;

/**
 * Overrides the DJILBAirLink methods. None of them blocks, and none returns a device value
 * directly.
 */
public class LightbridgeAirLinkImpl extends DJILBAirLink {
    private static final String LOG_TAG = "DJILB1AirLink";

    @Override
    public boolean isLightbridge2() {
        // This value is fixed for this implementation and does not depend on any device reply.
        return false;
    }

    @Override
    public void getChannel(final DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        // A null callback sends no command at all. GetChannelCallback relies on this and does not
        // check for null itself.
        if (callback != null) {
            DataOsdGetPushConfig.getInstance().start(new GetChannelCallback(this, callback));
        }
    }

    @Override
    public void setChannel(int channel, final DJIBaseComponent.DJICompletionCallback callback) {
        // Accepted channels are 0 to 8 inclusive. For example, 9 or -1 is reported as
        // IMAGE_TRANSMITTER_INVALID_PARAMETER and no command is sent.
        if (channel < 0 || channel > 8) {
            CallbackDispatcher.postCompletion(callback, DJIAirLinkError.IMAGE_TRANSMITTER_INVALID_PARAMETER);
            return;
        }
        // channels 0..8 are sent to the device offset by 13
        channel = channel + 13;
        // For example, channel 5 is written as 18, and a later getChannel reports 18 - 13 = 5.
        // SetChannelCallback handles a null callback, not this method.
        DataOsdSetConfig.getInstance().setChannel(channel).start(new SetChannelCallback(this, callback));
    }

    @Override
    public void getDataRate(final DJIBaseComponent.DJICompletionCallbackWith<LBAirLinkDataRate> callback) {
        // Unlike getChannel, this starts the command even when the callback is null, and
        // GetDataRateCallback then drops the result. The reply refreshes the same
        // DataOsdGetPushConfig singleton that all three read paths use.
        DataOsdGetPushConfig.getInstance().start(new GetDataRateCallback(this, callback));
    }

    @Override
    public void setDataRate(LBAirLinkDataRate value, final DJIBaseComponent.DJICompletionCallback callback) {
        // Null and Unknown go to the shared null-input helper before any command is built, so only
        // a concrete rate reaches setMcs.
        if (value == null || value.equals(LBAirLinkDataRate.Unknown)) {
            CallbackUtils.nullInputCallbackOnResult(callback);
        } else {
            // value() is written as the MCS field, and reads turn that field back into a rate with
            // LBAirLinkDataRate.find.
            DataOsdSetConfig.getInstance().setMcs(value.value()).start(new SetDataRateCallback(this, callback));
        }
    }

    @Override
    public void getChannelSelectionMode(final DJIBaseComponent.DJICompletionCallbackWith<LBAirLinkChannelSelectionMode> callback) {
        // The same null rule as getChannel applies: with no callback, no command is sent.
        if (callback != null) {
            DataOsdGetPushConfig.getInstance().start(new GetChannelSelectionModeCallback(this, callback));
        }
    }

    @Override
    public void setChannelSelectionMode(LBAirLinkChannelSelectionMode value, final DJIBaseComponent.DJICompletionCallback callback) {
        // Unknown is refused like null, which leaves Auto and Manual as the only modes that reach
        // the device.
        if (value == null || value.equals(LBAirLinkChannelSelectionMode.Unknown)) {
            CallbackUtils.nullInputCallbackOnResult(callback);
        } else {
            // Auto is written as true and Manual as false, and GetChannelSelectionModeCallback
            // maps the flag back the same way.
            DataOsdSetConfig.getInstance().setIsAuto(value.equals(LBAirLinkChannelSelectionMode.Auto)).start(new SetChannelSelectionModeCallback(this, callback));
        }
    }

    @Override
    public boolean isSecondaryVideoOutputSupported() {
        // This agrees with the secondary-output stubs below, all of which refuse.
        return false;
    }

    @Override
    public void getSecondaryVideoOutputEnabled(DJIBaseComponent.DJICompletionCallbackWith<Boolean> callback) {
        // From here on, every getter posts COMMON_UNSUPPORTED as a failure and every setter posts
        // it as the completion error, and none of them builds a command. A null callback turns
        // each method into a no-op, and setter arguments are ignored.
        if (callback != null) {
            CallbackDispatcher.postWithFailure(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setSecondaryVideoOutputEnabled(boolean enabled, DJIBaseComponent.DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getSecondaryVideoOutputPort(DJIBaseComponent.DJICompletionCallbackWith<LBAirLinkSecondaryVideoOutputPort> callback) {
        if (callback != null) {
            CallbackDispatcher.postWithFailure(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setSecondaryVideoOutputPort(LBAirLinkSecondaryVideoOutputPort lbAirLinkSecondaryVideoOutputPort, DJIBaseComponent.DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * The HDMI and SDI format pairs share LBAirLinkSecondaryVideoFormat but refuse before any
     * format is examined.
     */
    @Override
    public void getHDMIOutputFormat(DJIBaseComponent.DJICompletionCallbackWith<LBAirLinkSecondaryVideoFormat> callback) {
        if (callback != null) {
            CallbackDispatcher.postWithFailure(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setHDMIOutputFormat(LBAirLinkSecondaryVideoFormat value, DJIBaseComponent.DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getSDIOutputFormat(DJIBaseComponent.DJICompletionCallbackWith<LBAirLinkSecondaryVideoFormat> callback) {
        if (callback != null) {
            CallbackDispatcher.postWithFailure(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setSDIOutputFormat(LBAirLinkSecondaryVideoFormat value, DJIBaseComponent.DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIAirLinkError.COMMON_UNSUPPORTED);

        }
    }

    /**
     * PIP display and PIP position are refused the same way, so no value of either enum is ever
     * validated here.
     */
    @Override
    public void getPIPDisplay(DJIBaseComponent.DJICompletionCallbackWith<LBAirLinkPIPDisplay> callback) {
        if (callback != null) {
            CallbackDispatcher.postWithFailure(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setPIPDisplay(LBAirLinkPIPDisplay value, DJIBaseComponent.DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getPIPPosition(DJIBaseComponent.DJICompletionCallbackWith<LBAirLinkPIPPosition> callback) {
        if (callback != null) {
            CallbackDispatcher.postWithFailure(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setPIPPosition(LBAirLinkPIPPosition value, DJIBaseComponent.DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * The four OSD margin getters and setters are also stubs. The int given to a setter is not
     * range-checked because it is never sent.
     */
    @Override
    public void getOSDLeftMargin(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            CallbackDispatcher.postWithFailure(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setOSDLeftMargin(int value, DJIBaseComponent.DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getOSDRightMargin(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            CallbackDispatcher.postWithFailure(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setOSDRightMargin(int value, DJIBaseComponent.DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getOSDTopMargin(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            CallbackDispatcher.postWithFailure(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setOSDTopMargin(int value, DJIBaseComponent.DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getOSDBottomMargin(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            CallbackDispatcher.postWithFailure(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setOSDBottomMargin(int value, DJIBaseComponent.DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * The OSD unit methods follow the same pattern as the margins.
     */
    @Override
    public void getOSDUnit(DJIBaseComponent.DJICompletionCallbackWith<LBAirLinkUnit> callback) {
        if (callback != null) {
            CallbackDispatcher.postWithFailure(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setOSDUnit(LBAirLinkUnit value, DJIBaseComponent.DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * The bandwidth-percent pair uses the DJIError constant, whereas the neighbouring stubs use
     * the DJIAirLinkError one.
     */
    @Override
    public void getFPVVideoBandwidthPercent(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            CallbackDispatcher.postWithFailure(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setFPVVideoBandwidthPercent(int value, DJIBaseComponent.DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * Quality/latency is refused like the rest, using the DJIAirLinkError constant again.
     */
    @Override
    public void getFPVQualityLatency(DJIBaseComponent.DJICompletionCallbackWith<LBAirLinkFPVVideoQualityLatency> callback) {
        if (callback != null) {
            CallbackDispatcher.postWithFailure(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setFPVQualityLatency(LBAirLinkFPVVideoQualityLatency value, DJIBaseComponent.DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * The OSD display toggle is the last stub, and its setter ignores enabled.
     */
    @Override
    public void getDisplayOSDEnabled(DJIBaseComponent.DJICompletionCallbackWith<Boolean> callback) {
        if (callback != null) {
            CallbackDispatcher.postWithFailure(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setDisplayOSDEnabled(boolean enabled, DJIBaseComponent.DJICompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletion(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }
}

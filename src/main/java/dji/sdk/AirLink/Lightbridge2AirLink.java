/*
 * Implements the DJILBAirLink settings for this link type by turning each getter and setter into a
 * request on a midware data object and reporting back through small DataCallback classes. Getters
 * start a request on a shared instance from getInstance (DataOsdGetPushConfig, DataDm368GetGParams
 * or DataDm385GetParams), and the matching callback reads that instance's fields on success.
 * Setters first reject out-of-range, null or Unknown input, then write through DataOsdSetConfig,
 * the inherited setter with a DataDm368SetGParams.ParamType, or a freshly built set object. Device
 * failures reach the caller after translation by DJIAirLinkError.getDJIError.
 */
package dji.sdk.AirLink;

import dji.midware.data.model.P3.DataDm368GetGParams;
import dji.midware.data.model.P3.DataDm368SetGParams;
import dji.midware.data.model.P3.DataDm385GetParams;
import dji.midware.data.model.P3.DataDm385SetParams;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.midware.data.model.P3.DataOsdSetConfig;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.usb.P3.UsbAccessoryService;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.util.CallbackUtils;

public class Lightbridge2AirLink extends DJILBAirLink {
    private static final String TAG = "DJILB2AirLink";

    @Override
    public boolean isLightbridge2() {
        return true;
    }

    /**
     * Starts the request without checking the callback, unlike most getters here;
     * DataRateGetCallback receives the callback as given.
     */
    @Override
    public void getDataRate(DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkDataRate> callback) {
        DataOsdGetPushConfig.getInstance().start(new DataRateGetCallback(this, callback));
    }

    /**
     * With a null callback no request is sent at all, since the result would have nowhere to go;
     * most getters below keep the same guard.
     */
    @Override
    public void getChannel(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            DataOsdGetPushConfig.getInstance().start(new ChannelGetCallback(this, callback));
        }
    }

    @Override
    public void getChannelSelectionMode(DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkChannelSelectionMode> callback) {
        if (callback != null) {
            DataOsdGetPushConfig.getInstance().start(new ChannelSelectionModeGetCallback(this, callback));
        }
    }

    /**
     * Channels 0 to 8 inclusive are accepted; anything else posts
     * IMAGE_TRANSMITTER_INVALID_PARAMETER and sends nothing. For example, channel 3 is written as
     * 16, while 9 or -1 is rejected.
     */
    @Override
    public void setChannel(int channel, DJIBaseComponent.DJICompletionCallback callback) {
        if (channel < 0 || channel > 8) {
            CallbackDispatcher.postCompletion(callback, DJIAirLinkError.IMAGE_TRANSMITTER_INVALID_PARAMETER);
            return;
        }
        // the device numbers channels with an offset of 13
        DataOsdSetConfig.getInstance().setChannel(channel + 13).start(new ChannelSetCallback(this, callback));
    }

    /**
     * Null and Unknown are rejected with IMAGE_TRANSMITTER_INVALID_PARAMETER; any other mode
     * becomes the auto flag, so Auto sends true and every other accepted value, such as Manual,
     * sends false.
     */
    @Override
    public void setChannelSelectionMode(DJILBAirLink.LBAirLinkChannelSelectionMode mode, DJIBaseComponent.DJICompletionCallback callback) {
        if (mode == null || mode.equals(LBAirLinkChannelSelectionMode.Unknown)) {
            CallbackDispatcher.postCompletion(callback, DJIAirLinkError.IMAGE_TRANSMITTER_INVALID_PARAMETER);
            return;
        }
        DataOsdSetConfig.getInstance().setIsAuto(mode.equals(LBAirLinkChannelSelectionMode.Auto)).start(new ChannelSelectionSetCallback(this, callback));
    }

    /**
     * Null or Unknown is reported through CallbackUtils.nullInputCallbackOnResult rather than an
     * invalid-parameter error; otherwise the enum's value() is written as the raw data rate.
     */
    @Override
    public void setDataRate(DJILBAirLink.LBAirLinkDataRate dataRate, DJIBaseComponent.DJICompletionCallback callback) {
        if (dataRate == null || dataRate.equals(LBAirLinkDataRate.Unknown)) {
            CallbackUtils.nullInputCallbackOnResult(callback);
            return;
        }
        DataOsdSetConfig.getInstance().setDataRate(dataRate.value()).start(new DataRateSetCallback(this, callback));
    }

    @Override
    public boolean isSecondaryVideoOutputSupported() {
        return true;
    }

    /**
     * setType(true) is applied to the shared DataDm368GetGParams before each start, as in the
     * other DataDm368 getters; OsdEnabledGetCallback then reads the OSD flag from that instance.
     */
    @Override
    public void getDisplayOSDEnabled(DJIBaseComponent.DJICompletionCallbackWith<Boolean> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).start(new OsdEnabledGetCallback(this, callback));
        }
    }

    /**
     * The boolean is sent as 1 or 0 under ParamType.ShowOsd; both values are legal, so there is no
     * validation step.
     */
    @Override
    public void setDisplayOSDEnabled(boolean enabled, DJIBaseComponent.DJICompletionCallback callback) {
        setter(DataDm368SetGParams.ParamType.ShowOsd, enabled ? 1 : 0, callback);
    }

    @Override
    public void getOSDLeftMargin(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).start(new OsdLeftMarginGetCallback(this, callback));
        }
    }

    /**
     * Margins are accepted from 0 to 50 inclusive; 51 or -1 posts COMMON_PARAM_ILLEGAL, only when
     * a callback exists, and sends nothing. The right, top and bottom setters below apply the same
     * bound.
     */
    @Override
    public void setOSDLeftMargin(int value, DJIBaseComponent.DJICompletionCallback callback) {
        if (value < 0 || value > 50) {
            if (callback != null) {
                CallbackDispatcher.postCompletion(callback, DJIError.COMMON_PARAM_ILLEGAL);
            }
            return;
        }
        setter(DataDm368SetGParams.ParamType.SetOsdLeft, value, callback);
    }

    @Override
    public void getOSDRightMargin(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).setType(true).start(new OsdRightMarginGetCallback(this, callback));
        }
    }

    @Override
    public void setOSDRightMargin(int value, DJIBaseComponent.DJICompletionCallback callback) {
        if (value < 0 || value > 50) {
            if (callback != null) {
                CallbackDispatcher.postCompletion(callback, DJIError.COMMON_PARAM_ILLEGAL);
            }
            return;
        }
        setter(DataDm368SetGParams.ParamType.SetOsdRight, value, callback);
    }

    @Override
    public void getOSDTopMargin(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).start(new OsdTopMarginGetCallback(this, callback));
        }
    }

    @Override
    public void setOSDTopMargin(int value, DJIBaseComponent.DJICompletionCallback callback) {
        if (value < 0 || value > 50) {
            if (callback != null) {
                CallbackDispatcher.postCompletion(callback, DJIError.COMMON_PARAM_ILLEGAL);
            }
            return;
        }
        setter(DataDm368SetGParams.ParamType.SetOsdTop, value, callback);
    }

    @Override
    public void getOSDBottomMargin(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).start(new OsdBottomMarginGetCallback(this, callback));
        }
    }

    @Override
    public void setOSDBottomMargin(int value, DJIBaseComponent.DJICompletionCallback callback) {
        if (value < 0 || value > 50) {
            if (callback != null) {
                CallbackDispatcher.postCompletion(callback, DJIError.COMMON_PARAM_ILLEGAL);
            }
            return;
        }
        setter(DataDm368SetGParams.ParamType.SetOsdBottom, value, callback);
    }

    @Override
    public void getOSDUnit(DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkUnit> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).start(new OsdUnitGetCallback(this, callback));
        }
    }

    /**
     * Null or Unknown goes to CallbackUtils.nullInputCallbackOnResult; any other unit's value() is
     * written under ParamType.ShowUnit.
     */
    @Override
    public void setOSDUnit(DJILBAirLink.LBAirLinkUnit unit, DJIBaseComponent.DJICompletionCallback callback) {
        if (unit == null || unit.equals(LBAirLinkUnit.Unknown)) {
            CallbackUtils.nullInputCallbackOnResult(callback);
            return;
        }
        setter(DataDm368SetGParams.ParamType.ShowUnit, unit.value(), callback);
    }

    /**
     * Keeps the instance in a local so the very object that sends the request is handed to the
     * callback to be read; there is no null check here because SecondaryOutputEnabledGetCallback
     * guards both outcomes itself.
     */
    @Override
    public void getSecondaryVideoOutputEnabled(DJIBaseComponent.DJICompletionCallbackWith<Boolean> callback) {
        DataDm368GetGParams getParams = DataDm368GetGParams.getInstance();
        getParams.setType(true).start(new SecondaryOutputEnabledGetCallback(this, callback, getParams));
    }

    /**
     * Builds a new DataDm368SetGParams instead of going through setter, sets SetOutputEnable to 1
     * or 0 and completes through SecondaryOutputEnableCallback.
     */
    @Override
    public void setSecondaryVideoOutputEnabled(boolean enabled, DJIBaseComponent.DJICompletionCallback callback) {
        DataDm368SetGParams setParams = new DataDm368SetGParams();
        setParams.set(DataDm368SetGParams.ParamType.SetOutputEnable, enabled ? 1 : 0);
        setParams.start(new SecondaryOutputEnableCallback(this, callback));
    }

    @Override
    public void getSecondaryVideoOutputPort(DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkSecondaryVideoOutputPort> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).start(new OutputPortGetCallback(this, callback));
        }
    }

    /**
     * Null or Unknown is reported as null input; otherwise the port's value() is written under
     * ParamType.SetOutputDevice.
     */
    @Override
    public void setSecondaryVideoOutputPort(DJILBAirLink.LBAirLinkSecondaryVideoOutputPort port, DJIBaseComponent.DJICompletionCallback callback) {
        if (port == null || port.equals(LBAirLinkSecondaryVideoOutputPort.Unknown)) {
            CallbackUtils.nullInputCallbackOnResult(callback);
            return;
        }
        setter(DataDm368SetGParams.ParamType.SetOutputDevice, port.value(), callback);
    }

    @Override
    public void getHDMIOutputFormat(DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkSecondaryVideoFormat> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).start(new HdmiFormatGetCallback(this, callback));
        }
    }

    /**
     * HDMI and SDI formats share the LBAirLinkSecondaryVideoFormat enum and the same null and
     * Unknown check, but are written under different parameter types.
     */
    @Override
    public void setHDMIOutputFormat(DJILBAirLink.LBAirLinkSecondaryVideoFormat format, DJIBaseComponent.DJICompletionCallback callback) {
        if (format == null || format.equals(LBAirLinkSecondaryVideoFormat.Unknown)) {
            CallbackUtils.nullInputCallbackOnResult(callback);
            return;
        }
        setter(DataDm368SetGParams.ParamType.SetHDMIFormat, format.value(), callback);
    }

    @Override
    public void getSDIOutputFormat(DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkSecondaryVideoFormat> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).start(new SdiFormatGetCallback(this, callback));
        }
    }

    /**
     * Same validation as setHDMIOutputFormat, with the value written under ParamType.SetSDIFormat.
     */
    @Override
    public void setSDIOutputFormat(DJILBAirLink.LBAirLinkSecondaryVideoFormat format, DJIBaseComponent.DJICompletionCallback callback) {
        if (format == null || format.equals(LBAirLinkSecondaryVideoFormat.Unknown)) {
            CallbackUtils.nullInputCallbackOnResult(callback);
            return;
        }
        setter(DataDm368SetGParams.ParamType.SetSDIFormat, format.value(), callback);
    }

    @Override
    public void getPIPDisplay(DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkPIPDisplay> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).start(new PipDisplayGetCallback(this, callback));
        }
    }

    /**
     * After SetOutputMode is passed to setter, the USB accessory stream type is switched right
     * away rather than from a completion callback: Ext selects EXT, LB selects LB, and any other
     * accepted display leaves the stream type as it was.
     */
    @Override
    public void setPIPDisplay(DJILBAirLink.LBAirLinkPIPDisplay display, DJIBaseComponent.DJICompletionCallback callback) {
        if (display == null || display.equals(LBAirLinkPIPDisplay.Unknown)) {
            CallbackUtils.nullInputCallbackOnResult(callback);
            return;
        }
        setter(DataDm368SetGParams.ParamType.SetOutputMode, display.value(), callback);
        if (display.equals(LBAirLinkPIPDisplay.Ext)) {
            UsbAccessoryService.getInstance().setStreamType(UsbAccessoryService.DJILBStreamType.EXT);
        }
        if (display.equals(LBAirLinkPIPDisplay.LB)) {
            UsbAccessoryService.getInstance().setStreamType(UsbAccessoryService.DJILBStreamType.LB);
        }
    }

    /**
     * Unlike the other DataDm368GetGParams getters, start is called here with no preceding setType
     * call.
     */
    @Override
    public void getPIPPosition(DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkPIPPosition> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().start(new PipPositionGetCallback(this, callback));
        }
    }

    /**
     * Null or Unknown is reported as null input; otherwise the position's value() is written under
     * ParamType.SetOutputLoc.
     */
    @Override
    public void setPIPPosition(DJILBAirLink.LBAirLinkPIPPosition pipPosition, DJIBaseComponent.DJICompletionCallback callback) {

        if (pipPosition == null || pipPosition.equals(LBAirLinkPIPPosition.Unknown)) {
            CallbackUtils.nullInputCallbackOnResult(callback);
            return;
        }
        setter(DataDm368SetGParams.ParamType.SetOutputLoc, pipPosition.value(), callback);
    }

    /**
     * Answers from the value already held by DataRcGetPushParams without sending a request,
     * calling onSuccess directly on the caller's thread; for example, a stored 6 is reported as
     * 60.
     */
    @Override
    public void getFPVVideoBandwidthPercent(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            // the device reports bandwidth in steps of 10 percent
            callback.onSuccess((DataRcGetPushParams.getInstance().getBandWidth() * 10));
        }
    }

    /**
     * Only multiples of 10 from 0 to 100 pass, and value / 10 is sent, so 70 becomes 7 while 75 or
     * 110 is rejected; -10 passes the modulo test but fails the lower bound. The error is
     * delivered by calling onResult directly rather than through CallbackDispatcher.
     */
    @Override
    public void setFPVVideoBandwidthPercent(int value, DJIBaseComponent.DJICompletionCallback callback) {
        if ((value % 10 != 0) || value < 0 || value > 100) {
            if (callback != null) {
                callback.onResult(DJIError.COMMON_PARAM_ILLEGAL);
            }
            return;
        }
        DataOsdSetConfig.getInstance().setBandwidth(value / 10).start(new BandwidthPercentSetCallback(this, callback));
    }

    /**
     * Starts a DataDm385GetParams request with no null check; FpvQualityLatencyGetCallback
     * receives the callback as given.
     */
    @Override
    public void getFPVQualityLatency(DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkFPVVideoQualityLatency> callback) {
        DataDm385GetParams.getInstance().start(new FpvQualityLatencyGetCallback(this, callback));
    }

    /**
     * Null or Unknown is reported as null input; otherwise a new DataDm385SetParams carries the
     * quality's value() under SetTransmissionMode.
     */
    @Override
    public void setFPVQualityLatency(DJILBAirLink.LBAirLinkFPVVideoQualityLatency quality, DJIBaseComponent.DJICompletionCallback callback) {
        if (quality == null || quality.equals(LBAirLinkFPVVideoQualityLatency.Unknown)) {
            CallbackUtils.nullInputCallbackOnResult(callback);
            return;
        }
        DataDm385SetParams setParams = new DataDm385SetParams();
        setParams.set(DataDm385SetParams.ParamType.SetTransmissionMode, quality.value());
        setParams.start(new FpvQualityLatencySetCallback(this, callback));
    }
}

/*
 * Implements the remote controller API by turning each call into a request on one of the shared
 * DataRc* message singletons, which is then started with a dedicated callback object that receives
 * this controller and the caller's callback. Operations gated by masterSlaveModeSupported, or by
 * custom-button presence, report an error through CallbackDispatcher and send nothing. The
 * constructor registers with EventBus, so pushed stick, GPS, battery and follow-focus packets
 * arrive on background threads. Each one is copied into a single reused state object and passed to
 * the matching listener. destroy must be called to unregister from the bus.
 */
package dji.sdk.RemoteController;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dji.internal.callback.CallbackDispatcher;
import dji.internal.version.VersionManager;
import dji.midware.data.model.P3.DataRcAckGimbalCtrPermission;
import dji.midware.data.model.P3.DataRcDeleteMaster;
import dji.midware.data.model.P3.DataRcDeleteSlave;
import dji.midware.data.model.P3.DataRcGetConnectMaster;
import dji.midware.data.model.P3.DataRcGetControlMode;
import dji.midware.data.model.P3.DataRcGetCustomFuction;
import dji.midware.data.model.P3.DataRcGetGimbalControlMode;
import dji.midware.data.model.P3.DataRcGetGimbalSpeed;
import dji.midware.data.model.P3.DataRcGetMaster;
import dji.midware.data.model.P3.DataRcGetName;
import dji.midware.data.model.P3.DataRcGetPassword;
import dji.midware.data.model.P3.DataRcGetPushBatteryInfo;
import dji.midware.data.model.P3.DataRcGetPushFollowFocus;
import dji.midware.data.model.P3.DataRcGetPushGpsInfo;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.model.P3.DataRcGetSearchMasters;
import dji.midware.data.model.P3.DataRcGetSearchMode;
import dji.midware.data.model.P3.DataRcGetSlaveList;
import dji.midware.data.model.P3.DataRcGetSlaveMode;
import dji.midware.data.model.P3.DataRcGetWheelGain;
import dji.midware.data.model.P3.DataRcPairing;
import dji.midware.data.model.P3.DataRcRequestGimbalCtrPermission;
import dji.midware.data.model.P3.DataRcSetConnectMaster;
import dji.midware.data.model.P3.DataRcSetControlMode;
import dji.midware.data.model.P3.DataRcSetCustomFuction;
import dji.midware.data.model.P3.DataRcSetGimbalControlMode;
import dji.midware.data.model.P3.DataRcSetGimbalSpeed;
import dji.midware.data.model.P3.DataRcSetMaster;
import dji.midware.data.model.P3.DataRcSetName;
import dji.midware.data.model.P3.DataRcSetPassword;
import dji.midware.data.model.P3.DataRcSetSearchMode;
import dji.midware.data.model.P3.DataRcSetSlaveMode;
import dji.midware.data.model.P3.DataRcSetWheelGain;
import dji.midware.util.ByteReader;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIRemoteControllerError;
import dji.sdk.util.ConnectivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only instance state is shared between calls; each request configures a singleton packet and then
 * starts it, so the setter chain has to run before start on the same instance.
 */
public class RemoteControllerImpl extends DJIRemoteController {
    private static final String LOG_TAG = "DJIBaseRemoteController";

    /**
     * Exact number of channel entries that setRCControlMode reads from mode.controlChannel in the
     * custom branch.
     */
    private static final int CHANNEL_COUNT = 4;

    /**
     * A single instance that every stick/button push updates in place and hands to the hardware
     * listener. Listeners therefore receive the same object on each update, not a copy.
     */
    protected DJIRCHardwareState hardwareState = new DJIRCHardwareState();
    /**
     * Filled from whatever the GPS push singleton holds when this controller is constructed, so
     * before the first push its fields may hold default packet values.
     */
    private DJIRCGpsTime gpsTime = new DJIRCGpsTime((byte)DataRcGetPushGpsInfo.getInstance().getHour(), (byte)DataRcGetPushGpsInfo.getInstance().getMinute(), (byte)DataRcGetPushGpsInfo.getInstance().getSecond(), DataRcGetPushGpsInfo.getInstance().getYear(), (byte)DataRcGetPushGpsInfo.getInstance().getMonth(), (byte)DataRcGetPushGpsInfo.getInstance().getDay());
    /**
     * Built from the same construction-time snapshot as gpsTime. It is later overwritten field by
     * field in the GPS push handler and is also what setGpsDataUpdateCallback hands out
     * immediately.
     */
    private DJIRCGPSData gpsData = new DJIRCGPSData(this.gpsTime, DataRcGetPushGpsInfo.getInstance().getLatitude(), DataRcGetPushGpsInfo.getInstance().getLongitude(), DataRcGetPushGpsInfo.getInstance().getXSpeed(), DataRcGetPushGpsInfo.getInstance().getYSpeed(), DataRcGetPushGpsInfo.getInstance().getGpsNum(), DataRcGetPushGpsInfo.getInstance().getAccuracy().floatValue(), DataRcGetPushGpsInfo.getInstance().getGpsStatus());
    /**
     * Reused for every battery push; only the two energy fields are written here.
     */
    private DJIRCBatteryInfo batteryInfo = new DJIRCBatteryInfo();
    /**
     * Reused for every follow-focus push; fields not matched by a case keep their previous values.
     */
    private DJIRCRemoteFocusState remoteFocusState = new DJIRCRemoteFocusState();

    /**
     * Both flags start false, so every operation gated on masterSlaveModeSupported reports
     * COMMON_UNSUPPORTED until it is set true. Focus pushes are likewise ignored while
     * rcRemoteFocusCheckingSupported is false.
     */
    boolean masterSlaveModeSupported = false;
    boolean rcRemoteFocusCheckingSupported = false;

    /**
     * Field initializers have already run at this point, so the push handlers never see null state
     * objects. Registration makes EventBus deliver to the onEventBackgroundThread methods below.
     */
    public RemoteControllerImpl() {
        EventBus.getDefault().register(this);
    }

    /**
     * Requires the whole string to consist of ASCII digits, so "0042" matches and "12a4" does not.
     * The empty string also matches, which is why setRCPassword checks the length separately. The
     * pattern is compiled on every call.
     */
    private static boolean isNumeric(String str) {
        Matcher isNum = Pattern.compile("[0-9]*").matcher(str);
        return isNum.matches();
    }

    /**
     * Returns false when there is no product or no model, so the push handler falls back to the
     * generic flight-mode and playback mapping.
     */
    protected boolean isPhantom4Product() {
        if (DJISDKManager.getInstance().getDJIProduct() == null || DJISDKManager.getInstance().getDJIProduct().getModel() == null || !DJISDKManager.getInstance().getDJIProduct().getModel().equals(DJIBaseProduct.Model.Phantom_4)) {
            return false;
        }
        return true;
    }

    /**
     * Unregistering stops push delivery; without it the bus keeps a reference to this controller
     * and its handlers keep running.
     */
    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isMasterSlaveModeSupported() {
        return this.masterSlaveModeSupported;
    }

    @Override
    public boolean isRCRemoteFocusCheckingSupported() {
        return this.rcRemoteFocusCheckingSupported;
    }

    @Override
    public boolean isConnected() {
        // Reads a static flag and sends no request, so the answer is only as current as
        // ConnectivityUtil's last update.
        return ConnectivityUtil.isRemoteControllerConnected;
    }

    @Override
    public void setGpsDataUpdateCallback(RCGpsDataUpdateCallback gpsDataUpdateCallback) {
        // The callback is invoked at once with the cached GPS data, which may still be the
        // construction-time snapshot. A null argument only clears the callback.
        this.gpsDataUpdateCallback = gpsDataUpdateCallback;
        if (this.gpsDataUpdateCallback != null) {
            this.gpsDataUpdateCallback.onGpsDataUpdate(this, this.gpsData);
        }
    }

    @Override
    public void getVersion(DJICompletionCallbackWith<String> callback) {
        // Missing version info and a null version string both yield
        // UNABLE_TO_GET_FIRMWARE_VERSION. A null callback ends the call without posting anything.
        if (VersionManager.getInstance().getRemoteControllerVersion() != null) {
            String version = VersionManager.getInstance().getRemoteControllerVersion().getVersion();
            if (callback == null) {
                return;
            }
            if (version != null) {
                CallbackDispatcher.postWithSuccess(callback, version);
            } else {
                CallbackDispatcher.postWithFailure(callback, DJIRemoteControllerError.UNABLE_TO_GET_FIRMWARE_VERSION);
            }
        } else if (callback != null) {
            CallbackDispatcher.postWithFailure(callback, DJIRemoteControllerError.UNABLE_TO_GET_FIRMWARE_VERSION);
        }
    }

    @Override
    public void getSlaveControlMode(DJICompletionCallbackWith<DJIRCControlMode> callback) {
        // Reads the slave mode only when master/slave support is on; the reply is handled by
        // GetSlaveControlModeCallback.
        if (!this.masterSlaveModeSupported) {
            CallbackDispatcher.postWithFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            DataRcGetSlaveMode.getInstance().start(new GetSlaveControlModeCallback(this, callback));
        }
    }

    @Override
    public void setSlaveControlMode(DJIRCControlMode mode, DJICompletionCallback callback) {
        if (!this.masterSlaveModeSupported) {
            CallbackDispatcher.postCompletion(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
            return;
        }
        DataRcSetSlaveMode.SlaveMode controlStyle;
        // Any controlStyle other than SlaveDefault or SlaveCustom is sent as the default slave
        // mode.
        switch (mode.controlStyle) {
            case SlaveDefault:
                controlStyle = DataRcSetSlaveMode.SlaveMode.Default;
                break;
            case SlaveCustom:
                controlStyle = DataRcSetSlaveMode.SlaveMode.Custom;
                break;
            default:
                controlStyle = DataRcSetSlaveMode.SlaveMode.Default;
                break;
        }
        // When the chosen slave mode's value is 0, only the mode is sent and mode.controlChannel
        // is never read.
        if (controlStyle.equalsValue(0)) {
            DataRcSetSlaveMode.getInstance().setMode(controlStyle).start(new SetSlaveModeCallback(this, callback));
            return;
        }
        // Every entry of mode.controlChannel is converted in order, so the channel count sent
        // follows the array length. For example, an entry with isReverse true becomes reverse 1
        // along with its channel value.
        int controlChannelCount = mode.controlChannel.length;
        ArrayList<DataRcSetSlaveMode.ChannelCustomModel> channelSettingParams = new ArrayList();
        int i = 0;
        while (i < controlChannelCount) {
            DataRcSetSlaveMode.ChannelCustomModel channelSettingParam = new DataRcSetSlaveMode.ChannelCustomModel();
            channelSettingParam.reverse = mode.controlChannel[i].isReverse ? 1 : 0;
            channelSettingParam.channel = mode.controlChannel[i].channel.value();
            channelSettingParams.add(channelSettingParam);
            i++;
        }
        DataRcSetSlaveMode.getInstance().setMode(controlStyle).setChannels(channelSettingParams).start(new SetSlaveCustomModeCallback(this, callback));
    }

    @Override
    public void joinMaster(int masterId, String slaveName, String pwd, DJICompletionCallbackWith<DJIRCJoinMasterResult> callback) {
        if (this.masterSlaveModeSupported) {
            // The master to join is described with the same model type that slave lists use;
            // isOpen is always set true.
            DataRcGetSlaveList.RcModel rcModelToJoin = new DataRcGetSlaveList.RcModel();
            rcModelToJoin.id = masterId;
            rcModelToJoin.isOpen = true;
            rcModelToJoin.name = slaveName;
            // A pwd that is null or not a decimal integer makes Integer.parseInt throw
            // NumberFormatException before any request is started or callback posted.
            rcModelToJoin.password = Integer.parseInt(pwd);
            // Logged at error level for every join attempt.
            Log.e(LOG_TAG, "join master " + masterId);
            DataRcSetConnectMaster.getInstance().setMaster(rcModelToJoin).start(new JoinMasterCallback(this, callback));
            return;
        }
        CallbackDispatcher.postWithFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getSlaveList(DJICompletionCallbackWith<List<DJIRCInfo>> callback) {
        if (!this.masterSlaveModeSupported) {
            CallbackDispatcher.postWithFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            // A fresh list is created per call, so results from separate calls never share a list.
            DataRcGetSlaveList.getInstance().start(new GetSlaveListCallback(this, new ArrayList(), callback));
        }
    }

    @Override
    public void removeSlave(int id, DJICompletionCallback callback) {
        if (!this.masterSlaveModeSupported) {
            CallbackDispatcher.postCompletion(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            DataRcDeleteSlave.getInstance().setID(id).start(new RemoveSlaveCallback(this, callback));
        }
    }

    @Override
    public void setSlaveJoystickControlGimbalSpeed(DJIRCGimbalControlSpeed controlSpeed, DJICompletionCallback callback) {
        if (!this.masterSlaveModeSupported) {
            CallbackDispatcher.postCompletion(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            // All three speeds from controlSpeed are copied onto the shared packet before start,
            // so a null controlSpeed throws before anything is sent.
            DataRcSetGimbalSpeed.getInstance().setPitch(controlSpeed.pitchSpeed).setRoll(controlSpeed.rollSpeed).setYaw(controlSpeed.yawSpeed).start(new SetSlaveGimbalSpeedCallback(this, callback));
        }
    }

    @Override
    public void getSlaveJoystickControlGimbalSpeed(DJICompletionCallbackWith<DJIRCGimbalControlSpeed> callback) {
        if (!this.masterSlaveModeSupported) {
            CallbackDispatcher.postWithFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            DataRcGetGimbalSpeed getgimbalspeedpacker = DataRcGetGimbalSpeed.getInstance();
            // The same singleton that sends the request is also passed to the callback.
            getgimbalspeedpacker.start(new GetSlaveGimbalSpeedCallback(this, callback, getgimbalspeedpacker));
        }
    }

    @Override
    public void getMasterRCSearchState(DJICompletionCallbackWith<Boolean> callback) {
        if (!this.masterSlaveModeSupported) {
            CallbackDispatcher.postWithFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            DataRcGetSearchMode.getInstance().start(new GetMasterSearchStateCallback(this, callback));
        }
    }

    @Override
    public void getJoinedMasterNameAndPassword(DJICompletionCallbackWithThreeParam<Integer, String, String> callback) {
        if (!this.masterSlaveModeSupported) {
            // The three-parameter failure form matches the id/name/password callback type.
            CallbackDispatcher.postThreeParamFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            DataRcGetConnectMaster.getInstance().start(new GetJoinedMasterCallback(this, callback));
        }
    }

    @Override
    public void getAvailableMasters(DJICompletionCallbackWith<List<DJIRCInfo>> callback) {
        if (!this.masterSlaveModeSupported) {
            CallbackDispatcher.postWithFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            // As in getSlaveList, each call gets its own result list.
            DataRcGetSearchMasters.getInstance().start(new GetAvailableMastersCallback(this, new ArrayList(), callback));
        }
    }

    @Override
    public void startSearchMaster(DJICompletionCallback callback) {
        if (!this.masterSlaveModeSupported) {
            CallbackDispatcher.postCompletion(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            // Starting and stopping the search use the same packet, differing only in the enabled
            // flag; the last setEnabled before start decides what is sent.
            DataRcSetSearchMode.getInstance().setEnabled(true).start(new StartSearchMasterCallback(this, callback));
        }
    }

    @Override
    public void stopSearchMaster(DJICompletionCallback callback) {
        if (!this.masterSlaveModeSupported) {
            CallbackDispatcher.postCompletion(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            DataRcSetSearchMode.getInstance().setEnabled(false).start(new StopSearchMasterCallback(this, callback));
        }
    }

    @Override
    public void removeMaster(int id, DJICompletionCallback callback) {
        if (!this.masterSlaveModeSupported) {
            CallbackDispatcher.postCompletion(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            // The id is set on the shared delete packet before start, mirroring removeSlave.
            DataRcDeleteMaster.getInstance().setID(id).start(new RemoveMasterCallback(this, callback));
        }
    }

    @Override
    public void getRemoteControllerMode(DJICompletionCallbackWithTwoParam<DJIRemoteControllerMode, Boolean> callback) {
        // Unlike setRemoteControllerMode, reading the mode is not gated by
        // masterSlaveModeSupported.
        DataRcGetMaster.getInstance().start(new GetRemoteControllerModeCallback(this, callback));
    }

    @Override
    public void setRemoteControllerMode(DJIRemoteControllerMode mode, DJICompletionCallback callback) {
        if (this.masterSlaveModeSupported) {
            // The API mode is mapped to the packet's mode through its numeric value via
            // MasterMode.find.
            DataRcSetMaster.getInstance().setMode(DataRcSetMaster.MasterMode.find(mode.value())).start(new SetRemoteControllerModeCallback(this, callback));
        } else {
            CallbackDispatcher.postCompletion(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getRCControlMode(DJICompletionCallbackWith<DJIRCControlMode> callback) {
        // Not gated by any support flag; the reply is turned into a DJIRCControlMode by
        // GetControlModeCallback.
        DataRcGetControlMode.getInstance().start(new GetControlModeCallback(this, callback));
    }

    @Override
    public void setRCControlMode(DJIRCControlMode mode, DJICompletionCallback callback) {
        // control style value 4 is the custom style, which also needs the channel mapping
        if (!mode.controlStyle._equals(4)) {
            // Non-custom styles are sent by looking up the packet mode with the same numeric
            // value, with no channel list.
            DataRcSetControlMode.getInstance().setControlMode(DataRcSetControlMode.ControlMode.find(mode.controlStyle.value())).start(new SetControlModeCallback(this, callback));
        } else if (mode.controlStyle._equals(4)) {
            ArrayList<DataRcSetControlMode.ChannelCustomModel> customChannelSettingParams = new ArrayList();
            // Exactly the first CHANNEL_COUNT entries are read, so a controlChannel array with
            // fewer than 4 entries throws ArrayIndexOutOfBoundsException and extra entries are
            // ignored.
            for (int i = 0; i < CHANNEL_COUNT; i++) {
                DataRcSetControlMode.ChannelCustomModel customChannelSettingParam = new DataRcSetControlMode.ChannelCustomModel();
                customChannelSettingParam.channel = mode.controlChannel[i].channel.value();
                customChannelSettingParam.reverse = mode.controlChannel[i].isReverse ? 1 : 0;
                customChannelSettingParams.add(customChannelSettingParam);
            }
            // The custom mode and its four channel settings go out together in one packet.
            DataRcSetControlMode.getInstance().setControlMode(DataRcSetControlMode.ControlMode.Custom).setChannels(customChannelSettingParams).start(new SetCustomControlModeCallback(this, callback));
        }
    }

    @Override
    public void enterRCPairingMode(DJICompletionCallback callback) {
        // All three pairing calls share one packet and differ only in the command: Enter here,
        // Cancel on exit, Current to query the state.
        DataRcPairing.getInstance().setCommand(DataRcPairing.PairingCommand.Enter).start(new EnterPairingModeCallback(this, callback));
    }

    @Override
    public void exitRCPairingMode(DJICompletionCallback callback) {
        DataRcPairing.getInstance().setCommand(DataRcPairing.PairingCommand.Cancel).start(new ExitPairingModeCallback(this, callback));
    }

    @Override
    public void getRCToAircraftPairingState(DJICompletionCallbackWith<DJIRCToAircraftPairingState> callback) {
        DataRcPairing.getInstance().setCommand(DataRcPairing.PairingCommand.Current).start(new GetPairingStateCallback(this, callback));
    }

    @Override
    public void getRCName(DJICompletionCallbackWith<String> callback) {
        // Name and password reads take no parameters; the reply is decoded by the given callback
        // classes.
        DataRcGetName.getInstance().start(new GetNameCallback(this, callback));
    }

    @Override
    public void setRCName(String name, DJICompletionCallback callback) {
        // The limit is on the byte length returned by ByteReader.getBytes, not the character
        // count: a 6-byte name is sent, and a 7-byte one is rejected with COMMON_PARAM_ILLEGAL.
        if (ByteReader.getBytes(name).length > 6) {
            CallbackDispatcher.postCompletion(callback, DJIRemoteControllerError.COMMON_PARAM_ILLEGAL);
        } else {
            DataRcSetName.getInstance().setName(name).start(new SetNameCallback(this, callback));
        }
    }

    @Override
    public void getRCPassword(DJICompletionCallbackWith<String> callback) {
        DataRcGetPassword.getInstance().start(new GetPasswordCallback(this, callback));
    }

    @Override
    public void setRCPassword(String password, DJICompletionCallback callback) {
        // Only exactly four ASCII digits pass. The password is then sent as an int, so "0042" goes
        // out as 42. This is the only setter here that skips posting when the callback is null.
        if (password.length() != 4 || !isNumeric(password)) {
            if (callback != null) {
                CallbackDispatcher.postCompletion(callback, DJIRemoteControllerError.COMMON_PARAM_ILLEGAL);
            }
        } else {
            // The int value loses leading zeros; the four-character check above is what keeps the
            // input format fixed.
            DataRcSetPassword.getInstance().setPassword(Integer.parseInt(password)).start(new SetPasswordCallback(this, callback));
        }
    }

    @Override
    public void getRCCustomButtonTag(DJICompletionCallbackWithTwoParam<Short, Short> callback) {
        // Presence of either custom button enables the call. The push handler here writes only
        // buttonDown for these buttons, so isPresent must come from hardwareState's own setup.
        if (this.hardwareState.customButton1.isPresent || this.hardwareState.customButton2.isPresent) {
            DataRcGetCustomFuction.getInstance().start(new GetCustomButtonTagCallback(this, callback));
        } else {
            CallbackDispatcher.postTwoParamFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setRCCustomButtonTag(short tag1, short tag2, DJICompletionCallback callback) {
        if (this.hardwareState.customButton1.isPresent || this.hardwareState.customButton2.isPresent) {
            // Both tags are always sent together, even when only one button is present.
            DataRcSetCustomFuction.getInstance().setCustom1(tag1).setCustom2(tag2).start(new SetCustomButtonTagCallback(this, callback));
        } else {
            CallbackDispatcher.postCompletion(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getRCWheelControlGimbalSpeed(DJICompletionCallbackWith<Short> callback) {
        DataRcGetWheelGain.getInstance().start(new GetWheelGimbalSpeedCallback(this, callback));
    }

    @Override
    public void setRCWheelControlGimbalSpeed(short speed, DJICompletionCallback callback) {
        // The speed is passed to the wheel-gain packet as given, with no range check here.
        DataRcSetWheelGain.getInstance().setGain(speed).start(new SetWheelGimbalSpeedCallback(this, callback));
    }

    @Override
    public void getRCControlGimbalDirection(DJICompletionCallbackWith<DJIRCGimbalControlDirection> callback) {
        DataRcGetGimbalControlMode paker = DataRcGetGimbalControlMode.getInstance();
        // The packet instance is handed to the callback, as in getSlaveJoystickControlGimbalSpeed.
        paker.start(new GetGimbalControlDirectionCallback(this, callback, paker));
    }

    @Override
    public void setRCControlGimbalDirection(DJIRCGimbalControlDirection gimbalControlDirection, DJICompletionCallback callback) {
        DataRcSetGimbalControlMode setparamter = DataRcSetGimbalControlMode.getInstance();
        // The direction is mapped through its numeric value via GimbalControlMode.find.
        setparamter.setMode(DataRcSetGimbalControlMode.GimbalControlMode.find(gimbalControlDirection.value()));
        setparamter.start(new SetGimbalControlDirectionCallback(this, callback));
    }

    @Override
    public void requestGimbalControlRight(DJICompletionCallbackWith<DJIRCRequestGimbalControlResult> callback) {
        if (!this.masterSlaveModeSupported) {
            CallbackDispatcher.postWithFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            // Gated like the other master/slave operations; the outcome is reported through
            // RequestGimbalControlCallback.
            DataRcRequestGimbalCtrPermission.getInstance().start(new RequestGimbalControlCallback(this, callback));
        }
    }

    @Override
    public void responseRequesterForGimbalControlRight(int requesterId, boolean response) {
        // The requester id is sent as a single byte, so only its low 8 bits survive: 300 becomes
        // 44. start is called without a callback, so no success or failure is reported back.
        DataRcAckGimbalCtrPermission setgimbalctrpermition = DataRcAckGimbalCtrPermission.getInstance();
        setgimbalctrpermition.setIsAgree(response);
        setgimbalctrpermition.setRecData(new byte[]{(byte) requesterId});
        setgimbalctrpermition.start();
    }

    /**
     * EventBus calls this on a background thread for each acknowledgement packet. The first
     * received byte becomes the requester id, and the name, password, value and all-true
     * permissions are fixed placeholders.
     */
    public void onEventBackgroundThread(DataRcAckGimbalCtrPermission event) {
        if (event != null) {
            RCReceiveGimbalControlRequestFromSlaveCallback callback = getGimbalControlRequestFromSlaveReceivedCallback();
            if (callback != null) {
                callback.onGimbalControlRequestFromSlaveReceived(this, new DJIRCInfo(event.getRecData()[0], "", "0000", (short) 0, new DJIRCControlPermission(true, true, true, true, true, true)));
            }
        }
    }

    /**
     * State is updated only while a hardware listener is set, so a listener added later first sees
     * values from the next push rather than earlier ones.
     */
    public void onEventBackgroundThread(DataRcGetPushParams params) {
        if (getHardwareStateUpdateCallback() != null) {
            // raw stick and wheel values are centred on 1024
            this.hardwareState.rightHorizontal.value = params.getAileron() - 1024;
            this.hardwareState.rightVertical.value = params.getElevator() - 1024;
            this.hardwareState.leftHorizontal.value = params.getRudder() - 1024;
            this.hardwareState.leftVertical.value = params.getThrottle() - 1024;
            this.hardwareState.leftWheel.value = params.getGyroValue() - 1024;
            this.hardwareState.rightWheel.wheelButtonDown = params.isWheelBtnDown();
            // The right wheel offset is stored as reported, with no 1024 centring, unlike the
            // stick and left-wheel values.
            this.hardwareState.rightWheel.value = params.getWheelOffset();
            this.hardwareState.rightWheel.wheelChanged = params.isWheelChanged();
            this.hardwareState.rightWheel.wheelDirection = params.isWheelPositive();
            // The foot-stool boolean is converted to 1 or 0 and looked up as a transformation
            // switch state.
            this.hardwareState.transformSwitch.transformationSwitchState = DJIRCHardwareTransformationSwitchState.find(params.getFootStool() ? 1 : 0);
            // Other products map the raw mode number directly; for the product checked by
            // isPhantom4Product, 0, 1 and 2 become S, P and A, and any other value leaves the
            // previous mode in place.
            if (!isPhantom4Product()) {
                this.hardwareState.flightModeSwitch.mode = DJIRCHardwareFlightModeSwitchState.find(params.getMode());
            } else {
                switch (params.getMode()) {
                    case 0:
                        this.hardwareState.flightModeSwitch.mode = DJIRCHardwareFlightModeSwitchState.S;
                        break;
                    case 1:
                        this.hardwareState.flightModeSwitch.mode = DJIRCHardwareFlightModeSwitchState.P;
                        break;
                    case 2:
                        this.hardwareState.flightModeSwitch.mode = DJIRCHardwareFlightModeSwitchState.A;
                        break;
                }
            }
            // Button states are copied on every push regardless of which product is connected.
            this.hardwareState.goHomeButton.buttonDown = params.isGoHomeButtonPressed();
            this.hardwareState.recordButton.buttonDown = params.getRecordStatus();
            this.hardwareState.shutterButton.buttonDown = params.getShutterStatus();
            // the Phantom 4 remote controller has a pause button in place of the playback button
            if (!isPhantom4Product()) {
                // Playback and pause share the same raw field; only the isPresent flags tell
                // listeners which button it means.
                this.hardwareState.playbackButton.buttonDown = params.getPlayback() == 1;
                this.hardwareState.playbackButton.isPresent = true;
                this.hardwareState.pauseButton.isPresent = false;
            } else {
                this.hardwareState.pauseButton.buttonDown = params.getPlayback() == 1;
                this.hardwareState.pauseButton.isPresent = true;
                this.hardwareState.playbackButton.isPresent = false;
            }
            // Custom buttons count as down only when the raw value is exactly 1.
            this.hardwareState.customButton1.buttonDown = params.getCustom1() == 1;
            this.hardwareState.customButton2.buttonDown = params.getCustom2() == 1;
            // The listener runs on the EventBus background thread and receives the shared
            // hardwareState instance.
            getHardwareStateUpdateCallback().onHardwareStateUpdate(this, this.hardwareState);
        }
    }

    public void onEventBackgroundThread(DataRcGetPushGpsInfo gpsInfo) {
        // Fields are overwritten in place only while a GPS listener is set; otherwise gpsData
        // keeps its last values.
        if (getGpsDataUpdateCallback() != null) {
            // Time parts are narrowed to byte, matching the construction-time snapshot; the year
            // stays as returned.
            this.gpsData.time.hour = (byte) gpsInfo.getHour();
            this.gpsData.time.minute = (byte) gpsInfo.getMinute();
            this.gpsData.time.second = (byte) gpsInfo.getSecond();
            this.gpsData.time.year = gpsInfo.getYear();
            this.gpsData.time.month = (byte) gpsInfo.getMonth();
            this.gpsData.time.day = (byte) gpsInfo.getDay();
            this.gpsData.latitude = gpsInfo.getLatitude();
            this.gpsData.longitude = gpsInfo.getLongitude();
            this.gpsData.speedEast = gpsInfo.getXSpeed();
            this.gpsData.speedNorth = gpsInfo.getYSpeed();
            this.gpsData.satelliteCount = gpsInfo.getGpsNum();
            this.gpsData.accuracy = gpsInfo.getAccuracy();
            this.gpsData.isValid = gpsInfo.getGpsStatus();
            // The same gpsData object given by setGpsDataUpdateCallback is passed again here, now
            // updated.
            getGpsDataUpdateCallback().onGpsDataUpdate(this, this.gpsData);
        }
    }

    public void onEventBackgroundThread(DataRcGetPushBatteryInfo batteryInfo) {
        // Only the two energy fields change; the listener gets the reused batteryInfo instance.
        if (getBatteryStateUpdateCallback() != null) {
            this.batteryInfo.remainingEnergyInMAh = batteryInfo.getBatteryVolume();
            this.batteryInfo.remainingEnergyInPercent = batteryInfo.getBattery();
            getBatteryStateUpdateCallback().onBatteryStateUpdate(this, this.batteryInfo);
        }
    }

    public void onEventBackgroundThread(DataRcGetPushFollowFocus followFocus) {
        // Both a listener and the support flag are required; otherwise the push is ignored and
        // remoteFocusState is left as it was.
        if (getRCRemoteFocusStateUpdateCallback() != null && isRCRemoteFocusCheckingSupported()) {
            // Status values other than 0 or 1 leave isFocusControlWorks unchanged.
            switch (followFocus.getCurCtrlStatus()) {
                case 0:
                    this.remoteFocusState.isFocusControlWorks = false;
                    break;
                case 1:
                    this.remoteFocusState.isFocusControlWorks = true;
                    break;
            }
            // Control type and direction are mapped independently; any value not matched by a case
            // keeps the previous setting.
            switch (followFocus.getCtrlType()) {
                case FOCAL_LENGTH:
                    this.remoteFocusState.controlType = DJIRCRemoteFocusControlType.FocalLength;
                    break;
                case APERTURE:
                    this.remoteFocusState.controlType = DJIRCRemoteFocusControlType.Aperture;
                    break;
                case OTHER:
                    this.remoteFocusState.controlType = DJIRCRemoteFocusControlType.Unknown;
                    break;
            }
            switch (followFocus.getCtrlDirection()) {
                case CW:
                    this.remoteFocusState.direction = DJIRCRemoteFocusControlDirection.Clockwise;
                    break;
                case CCW:
                    this.remoteFocusState.direction = DJIRCRemoteFocusControlDirection.CounterClockwise;
                    break;
                case OTHER:
                    this.remoteFocusState.direction = DJIRCRemoteFocusControlDirection.Unknown;
                    break;
            }
            // The listener gets the shared remoteFocusState on the bus background thread.
            getRCRemoteFocusStateUpdateCallback().onRemoteFocusStateUpdate(this, this.remoteFocusState);
        }
    }
}

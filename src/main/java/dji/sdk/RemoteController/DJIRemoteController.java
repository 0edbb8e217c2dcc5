/*
 * Defines the abstract remote controller component, which holds listener slots for battery, GPS,
 * hardware, remote-focus and slave gimbal-request updates, and declares many asynchronous
 * operations that subclasses implement and answer through completion callbacks. Nested enums turn
 * integer codes into named constants: find scans the constants in declaration order and falls back
 * to a fixed default when nothing matches, and value returns the code. Nested data classes carry
 * the values those operations and listeners hand back. The component answers only isConnected and
 * getSerialNumber itself; getSerialNumber sends a GET on a shared status request and posts either
 * the hashed serial or a mapped error through the dispatcher.
 */
package dji.sdk.RemoteController;

import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.connection.ConnectionManager;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.model.P3.DataOsdActiveStatus;
import dji.midware.data.model.base.DataRequest;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

import java.util.List;

/**
 * Subclasses supply every device operation; this base keeps only the listener references, the
 * connection check and the serial number query.
 */
public abstract class DJIRemoteController extends DJIBaseComponent
{
    /**
     * Unlike the coded enums further down, this enum and the direction enum after it have no
     * integer codes and no find, so nothing here maps raw values onto them; a remote focus state
     * holds them directly.
     */
    public enum DJIRCRemoteFocusControlType
    {
        Aperture,
        FocalLength,
        Unknown
    }
    
    public enum DJIRCRemoteFocusControlDirection
    {
        Clockwise,
        CounterClockwise,
        Unknown
    }
    
    /**
     * Sets the length of the channel array that every control mode gets by default; it equals the
     * count of channel names, Throttle, Pitch, Roll and Yaw.
     */
    private static final int DJI_RC_CONTROL_CHANNEL_SIZE = 4;
    
    private static final String TAG = DJIRemoteController.class.getName();
    
    /**
     * Listener slots are plain fields with no synchronization. A set replaces the previous
     * listener and passing null clears it. Nothing in this class calls them, so they fire only if
     * other code reads them through the getters.
     */
    private RCBatteryStateUpdateCallback batteryStateUpdateCallback = null;
    /**
     * Protected rather than private like its siblings, so subclasses can read or replace it
     * without going through the getter.
     */
    protected RCGpsDataUpdateCallback gpsDataUpdateCallback = null;
    private RCHardwareStateUpdateCallback hardwareStateUpdateCallback = null;
    private RCRemoteFocusStateUpdateCallback mRCRemoteFocusStateUpdateCallback = null;
    private RCReceiveGimbalControlRequestFromSlaveCallback gimbalControlRequestFromSlaveReceivedCallback;
    
    @Override
    public boolean isConnected()
    {
        // Every ConnectionManager state except None returns true; the check reads the shared
        // singleton's state, not anything held by this component.
        return ConnectionManager.getInstance().getConnectionState() != ConnectionManager.ConnectionState.None;
    }

    /**
     * Capability flags that each subclass answers; callers can test them before using the
     * master/slave and remote focus operations declared below.
     */
    public abstract boolean isMasterSlaveModeSupported();

    public abstract boolean isRCRemoteFocusCheckingSupported();

    public void setHardwareStateUpdateCallback(RCHardwareStateUpdateCallback callback)
    {
        hardwareStateUpdateCallback = callback;
    }
    
    public RCHardwareStateUpdateCallback getHardwareStateUpdateCallback()
    {
        return hardwareStateUpdateCallback;
    }
    
    public RCBatteryStateUpdateCallback getBatteryStateUpdateCallback()
    {
        return batteryStateUpdateCallback;
    }
    
    public void setBatteryStateUpdateCallback(RCBatteryStateUpdateCallback callback)
    {
        batteryStateUpdateCallback = callback;
    }
    
    public RCGpsDataUpdateCallback getGpsDataUpdateCallback()
    {
        return gpsDataUpdateCallback;
    }
    
    public void setGpsDataUpdateCallback(RCGpsDataUpdateCallback callback)
    {
        gpsDataUpdateCallback = callback;
    }
    
    public RCReceiveGimbalControlRequestFromSlaveCallback getGimbalControlRequestFromSlaveReceivedCallback()
    {
        return gimbalControlRequestFromSlaveReceivedCallback;
    }
    
    public void setGimbalControlRequestFromSlaveReceivedCallback(
            RCReceiveGimbalControlRequestFromSlaveCallback callback)
    {
        gimbalControlRequestFromSlaveReceivedCallback = callback;
    }
    
    /**
     * Every operation from here on returns nothing and delivers its result or error later through
     * the given completion callback; when and on which thread that happens is left to the
     * subclass.
     */
    public abstract void getRCName(DJIBaseComponent.DJICompletionCallbackWith<String> callback);
    public abstract void setRCName(String name, DJIBaseComponent.DJICompletionCallback callback);
    public abstract void getRCPassword(DJIBaseComponent.DJICompletionCallbackWith<String> callback);
    public abstract void setRCPassword(String password, DJIBaseComponent.DJICompletionCallback callback);
    
    public abstract void getSlaveControlMode(
            DJIBaseComponent.DJICompletionCallbackWith<DJIRCControlMode> callback);
    public abstract void setSlaveControlMode(
            DJIRCControlMode mode,
            DJIBaseComponent.DJICompletionCallback callback);
    
    public abstract void startSearchMaster(
            DJIBaseComponent.DJICompletionCallback callback);
    public abstract void stopSearchMaster(
        DJIBaseComponent.DJICompletionCallback callback);
    /**
     * The result is a DJIRCJoinMasterResult rather than bare success, so a call that completes can
     * still report PasswordError, Rejected, Maximum or ResponseTimeout.
     */
    public abstract void joinMaster(int masterIdentifier,
            String joinName,
            String password,
            DJIBaseComponent.DJICompletionCallbackWith<DJIRCJoinMasterResult> callback);
    public abstract void removeSlave(int slaveIdentifier,
            DJIBaseComponent.DJICompletionCallback callback);
    public abstract void getSlaveList(
            DJIBaseComponent.DJICompletionCallbackWith<List<DJIRCInfo>> callback);
    public abstract void removeMaster(int masterIdentifier,
            DJIBaseComponent.DJICompletionCallback callback);
    public abstract void getAvailableMasters(
            DJIBaseComponent.DJICompletionCallbackWith<List<DJIRCInfo>> callback);
    /**
     * Results arrive as three separate callback parameters, an Integer and two Strings, rather
     * than as one object.
     */
    public abstract void getJoinedMasterNameAndPassword(
            DJIBaseComponent.DJICompletionCallbackWithThreeParam<Integer, String, String> callback);
    public abstract void getMasterRCSearchState(
            DJIBaseComponent.DJICompletionCallbackWith<Boolean> callback);

    /**
     * The outcome comes back as a DJIRCRequestGimbalControlResult, so a denial or timeout is a
     * normal result, not an error.
     */
    public abstract void requestGimbalControlRight(
            DJIBaseComponent.DJICompletionCallbackWith<DJIRCRequestGimbalControlResult> callback);
    /**
     * Takes no callback, so the caller gets no confirmation that its answer was sent or accepted.
     */
    public abstract void responseRequesterForGimbalControlRight(int requesterIdentifier,
            boolean agree);

    public abstract void getRCToAircraftPairingState(
            DJIBaseComponent.DJICompletionCallbackWith<DJIRCToAircraftPairingState> callback);
    public abstract void enterRCPairingMode(
            DJIBaseComponent.DJICompletionCallback callback);
    public abstract void exitRCPairingMode(
            DJIBaseComponent.DJICompletionCallback callback);
    
    public abstract void getRCControlMode(
            DJIBaseComponent.DJICompletionCallbackWith<DJIRCControlMode> callback);
    public abstract void setRCControlMode(
            DJIRCControlMode mode,
            DJIBaseComponent.DJICompletionCallback callback);
    
    public abstract void getRCControlGimbalDirection(
            DJIBaseComponent.DJICompletionCallbackWith<DJIRCGimbalControlDirection> callback);
    public abstract void setRCControlGimbalDirection(
            DJIRCGimbalControlDirection direction,
            DJIBaseComponent.DJICompletionCallback callback);
    
    public abstract void getSlaveJoystickControlGimbalSpeed(
            DJIBaseComponent.DJICompletionCallbackWith<DJIRCGimbalControlSpeed> callback);
    public abstract void setSlaveJoystickControlGimbalSpeed(
            DJIRCGimbalControlSpeed speed,
            DJIBaseComponent.DJICompletionCallback callback);
    
    public abstract void getRCWheelControlGimbalSpeed(
            DJIBaseComponent.DJICompletionCallbackWith<Short> callback);
    /**
     * Speed is passed as a short with no range check in this class; validating it is left to the
     * implementation.
     */
    public abstract void setRCWheelControlGimbalSpeed(
            short speed,
            DJIBaseComponent.DJICompletionCallback callback);
    
    /**
     * Both button tags travel together, as two shorts in the getter's callback and as two
     * arguments in the setter.
     */
    public abstract void getRCCustomButtonTag(
            DJIBaseComponent.DJICompletionCallbackWithTwoParam<Short, Short> callback);
    public abstract void setRCCustomButtonTag(
            short button1Tag,
            short button2Tag,
            DJIBaseComponent.DJICompletionCallback callback);
    
    /**
     * The callback gets the mode as its first parameter and an extra Boolean as its second.
     */
    public abstract void getRemoteControllerMode(
            DJIBaseComponent.DJICompletionCallbackWithTwoParam<DJIRemoteControllerMode, Boolean> callback);
    public abstract void setRemoteControllerMode(
            DJIRemoteControllerMode mode,
            DJIBaseComponent.DJICompletionCallback callback);
    
    public RCRemoteFocusStateUpdateCallback getRCRemoteFocusStateUpdateCallback()
    {
        return mRCRemoteFocusStateUpdateCallback;
    }
    
    public void setRCRemoteFocusStateUpdateCallback(RCRemoteFocusStateUpdateCallback callback)
    {
        mRCRemoteFocusStateUpdateCallback = callback;
    }
    
    public void destroy()
    {
        
    }
    
    /**
     * Codes are not unique: Japanese and SlaveCustom both use 1, and SlaveDefault uses 0. Because
     * find stops at the first match in declaration order, find(1) returns Japanese, so SlaveCustom
     * can go out through value() but never comes back from find.
     */
    public enum DJIRCControlStyle
    {
        Japanese(1),
        American(2),
        Chinese(3),
        Custom(4),
        SlaveDefault(0),
        SlaveCustom(1),
        Unknown(255)
        ;
        private int value;
        private DJIRCControlStyle(int value)
        {
            this.value = value;
        }
        /**
         * Linear scan in which the first constant whose code equals a wins; any code with no
         * match, such as 7, yields Unknown.
         */
        public static DJIRCControlStyle find(int a)
        {
            DJIRCControlStyle result = DJIRCControlStyle.Unknown;
            for (int i = 0; i < DJIRCControlStyle.values().length; i++)
            {
                if (DJIRCControlStyle.values()[i]._equals(a))
                {
                    result = DJIRCControlStyle.values()[i];
                    break;
                }
            }
            return result;
        }
        public boolean _equals(int a)
        {
            return this.value == a;
        }
        public int value()
        {
            return this.value;
        }
    }
    
    /**
     * There is no Unknown constant to fall back on, so find maps an unmatched code such as 9 to
     * Throttle instead of signalling a bad value.
     */
    public enum DJIRCControlChannelName
    {
        Throttle(0),
        Pitch(1),
        Roll(2),
        Yaw(3)
        ;
        private int value;
        private DJIRCControlChannelName(int value)
        {
            this.value = value;
        }
        public static DJIRCControlChannelName find(int a)
        {
            DJIRCControlChannelName result = DJIRCControlChannelName.Throttle;
            for (int i = 0; i < DJIRCControlChannelName.values().length; i++)
            {
                if (DJIRCControlChannelName.values()[i]._equals(a))
                {
                    result = DJIRCControlChannelName.values()[i];
                    break;
                }
            }
            return result;
        }
        public boolean _equals(int a)
        {
            return this.value == a;
        }
        public int value()
        {
            return this.value;
        }
    }
    
    /**
     * Unmatched codes fall back to Pitch, in the same way channel names fall back to Throttle.
     */
    public enum DJIRCGimbalControlDirection
    {
        Pitch(0),
        Roll(1),
        Yaw(2)
        ;
        private int value;
        private DJIRCGimbalControlDirection(int value)
        {
            this.value = value;
        }
        public static DJIRCGimbalControlDirection find(int a)
        {
            DJIRCGimbalControlDirection result = DJIRCGimbalControlDirection.Pitch;
            for (int i = 0; i < DJIRCGimbalControlDirection.values().length; i++)
            {
                if (DJIRCGimbalControlDirection.values()[i]._equals(a))
                {
                    result = DJIRCGimbalControlDirection.values()[i];
                    break;
                }
            }
            return result;
        }
        public boolean _equals(int a)
        {
            return this.value == a;
        }
        public int value()
        {
            return this.value;
        }
    }
    
    /**
     * Holds a time stamp as separate fields, with the year as an int and the rest as bytes; the
     * no-arg constructor leaves every field at zero.
     */
    public static class DJIRCGpsTime
    {
        public byte hour;
        public byte minute;
        public byte second;
        public int year;
        public byte month;
        public byte day;
        
        public DJIRCGpsTime() { }
        
        public DJIRCGpsTime(byte hour, byte minute,
                byte second, int year, byte month, byte day)
        {
            this.hour = hour;
            this.minute = minute;
            this.second = second;
            this.year = year;
            this.month = month;
            this.day = day;
        }
        
        @Override
        public String toString()
        {
            // Joins the fields without zero padding, so hour 9, minute 5 and second 7 start the
            // text as 9:5:7; then come a space and the year, month and day separated by slashes.
            return this.hour + ":" + this.minute + ":" + this.second + " "
                    + this.year + "/" + this.month + "/" + this.day;
        }
    }
    
    /**
     * Codes 0 to 4 map one to one, and find gives Unknown for any other code, such as 9, as well
     * as for 4 itself.
     */
    public enum DJIRCRequestGimbalControlResult
    {
        Agree(0),
        Deny(1),
        Timeout(2),
        Authorized(3),
        Unknown(4)
        ;
        
        private int value;
        private DJIRCRequestGimbalControlResult(int value)
        {
            this.value = value;
        }
        public static DJIRCRequestGimbalControlResult find(int a)
        {
            DJIRCRequestGimbalControlResult result = Unknown;
            for (int i = 0; i < DJIRCRequestGimbalControlResult.values().length; i++)
            {
                if (DJIRCRequestGimbalControlResult.values()[i]._equals(a))
                {
                    result = DJIRCRequestGimbalControlResult.values()[i];
                    break;
                }
            }
            return result;
        }
        public boolean _equals(int a)
        {
            return this.value == a;
        }
        public int value()
        {
            return this.value;
        }
    }
    
    /**
     * Codes 0 to 5 map one to one; any code outside that range, for example 8, also comes back as
     * Unknown.
     */
    public enum DJIRCJoinMasterResult
    {
        Successful(0),
        PasswordError(1),
        Rejected(2),
        Maximum(3),
        ResponseTimeout(4),
        Unknown(5)
        ;
        private int value;
        private DJIRCJoinMasterResult(int value)
        {
            this.value = value;
        }
        public static DJIRCJoinMasterResult find(int a)
        {
            DJIRCJoinMasterResult result = Unknown;
            for (int i = 0; i < DJIRCJoinMasterResult.values().length; i++)
            {
                if (DJIRCJoinMasterResult.values()[i]._equals(a))
                {
                    result = DJIRCJoinMasterResult.values()[i];
                    break;
                }
            }
            return result;
        }
        public boolean _equals(int a)
        {
            return this.value == a;
        }
        public int value()
        {
            return this.value;
        }
    }
    
    /**
     * Master, Slave and Normal are 0, 1 and 2; find uses the enum's implicit values() and returns
     * Unknown for any other code, for example 4.
     */
    public enum DJIRemoteControllerMode
    {
        Master(0),
        Slave(1),
        Normal(2),
        Unknown(3)
        ;
        
        private int value;
        private DJIRemoteControllerMode(int value)
        {
            this.value = value;
        }
        public static DJIRemoteControllerMode find(int a)
        {
            DJIRemoteControllerMode result = Unknown;
            for (int i = 0; i < values().length; i++)
            {
                if (values()[i]._equals(a))
                {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
        public boolean _equals(int a)
        {
            return this.value == a;
        }
        public int value()
        {
            return this.value;
        }
    }
    
    /**
     * Same lookup shape as the mode enum: 0, 1 and 2 give None, Pairing and Completed, and any
     * other code, for example 200, gives Unknown.
     */
    public enum DJIRCToAircraftPairingState
    {
        None(0),
        Pairing(1),
        Completed(2),
        Unknown(3)
        ;
        
        private int value;
        private DJIRCToAircraftPairingState(int value)
        {
            this.value = value;
        }
        public static DJIRCToAircraftPairingState find(int a)
        {
            DJIRCToAircraftPairingState result = Unknown;
            for (int i = 0; i < values().length; i++)
            {
                if (values()[i]._equals(a))
                {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
        public boolean _equals(int a)
        {
            return this.value == a;
        }
        public int value()
        {
            return this.value;
        }
    }
    
    /**
     * Six independent permission flags for one controller; there is no default constructor, so all
     * six must be supplied.
     */
    public static class DJIRCControlPermission
    {
        public boolean hasGimbalYawControlPermission;
        public boolean hasGimbalRollControlPermission;
        public boolean hasGimbalPitchControlPermission;
        public boolean hasPlaybackControlPermission;
        public boolean hasRecordControlPermission;
        public boolean hasCaptureControlPermission;
        
        public DJIRCControlPermission(boolean hasGimbalYawControlPermission,
                boolean hasGimbalRollControlPermission,
                boolean hasGimbalPitchControlPermission,
                boolean hasPlaybackControlPermission,
                boolean hasRecordControlPermission,
                boolean hasCaptureControlPermission)
        {
            this.hasGimbalYawControlPermission = hasGimbalYawControlPermission;
            this.hasGimbalRollControlPermission = hasGimbalRollControlPermission;
            this.hasGimbalPitchControlPermission = hasGimbalPitchControlPermission;
            this.hasPlaybackControlPermission = hasPlaybackControlPermission;
            this.hasRecordControlPermission = hasRecordControlPermission;
            this.hasCaptureControlPermission = hasCaptureControlPermission;
        }
    }
    
    /**
     * One channel slot: the stick axis it carries and whether that axis is reversed.
     */
    public static class DJIRCControlChannel
    {
        public DJIRCControlChannelName channel;
        public boolean isReverse;
    }
    
    /**
     * The default constructor leaves controlStyle null and makes a four-slot channel array whose
     * entries are all null, so each slot must be filled before its channel or isReverse is read.
     * The second constructor stores the caller's array reference as given, without checking its
     * length.
     */
    public static class DJIRCControlMode
    {
        public DJIRCControlStyle controlStyle;
        public DJIRCControlChannel[] controlChannel = new DJIRCControlChannel[DJI_RC_CONTROL_CHANNEL_SIZE];
        
        public DJIRCControlMode() { }
        
        public DJIRCControlMode(DJIRCControlStyle controlStyle,
                DJIRCControlChannel[] controlChannel)
        {
            this.controlStyle = controlStyle;
            this.controlChannel = controlChannel;
        }
    }
    
    /**
     * Has no default constructor, so all three per-axis speeds must be given together.
     */
    public static class DJIRCGimbalControlSpeed
    {
        public short pitchSpeed;
        public short rollSpeed;
        public short yawSpeed;
        
        public DJIRCGimbalControlSpeed(short pitchSpeed,
                short rollSpeed,
                short yawSpeed)
        {
            this.pitchSpeed = pitchSpeed;
            this.rollSpeed = rollSpeed;
            this.yawSpeed = yawSpeed;
        }
    }

    /**
     * Battery level in two units, milliamp-hours and percent; the default constructor leaves both
     * at 0.
     */
    public static class DJIRCBatteryInfo
    {
        public int remainingEnergyInMAh;
        public int remainingEnergyInPercent;
        
        public DJIRCBatteryInfo() { }
        
        public DJIRCBatteryInfo(int remainingEnergyInMAh,
                int remainingEnergyInPercent)
        {
            this.remainingEnergyInMAh = remainingEnergyInMAh;
            this.remainingEnergyInPercent = remainingEnergyInPercent;
        }
    }
    
    /**
     * The default constructor creates an empty time object, so reading time or calling its
     * toString works at once; isValid starts false. The full constructor stores whatever time it
     * is given, including null.
     */
    public static class DJIRCGPSData
    {
        public DJIRCGpsTime time;
        public double latitude;
        public double longitude;
        public float speedEast;
        public float speedNorth;
        public int satelliteCount;
        public float accuracy;
        public boolean isValid;
        
        public DJIRCGPSData()
        {
            time = new DJIRCGpsTime();
        }
        
        public DJIRCGPSData(DJIRCGpsTime time, double latitude,
                double longitude, float speedEast,
                float speedNorth, int satelliteCount,
                float accuracy, boolean isValid)
        {
            this.time = time;
            this.latitude = latitude;
            this.longitude = longitude;
            this.speedEast = speedEast;
            this.speedNorth = speedNorth;
            this.satelliteCount = satelliteCount;
            this.accuracy = accuracy;
            this.isValid = isValid;
        }
    }
    
    /**
     * isFocusControlWorks starts false, and controlType and direction stay null until something
     * assigns them.
     */
    public static class DJIRCRemoteFocusState
    {
        public boolean isFocusControlWorks = false;
        public DJIRCRemoteFocusControlType controlType;
        public DJIRCRemoteFocusControlDirection direction;
    }
    
    /**
     * Codes 0 to 3 name the four switch positions; find falls back to F for any other code, which
     * matches the position a new hardware state starts in.
     */
    public enum DJIRCHardwareFlightModeSwitchState
    {
        A(0),
        P(1),
        F(2),
        S(3)
        ;
        
        private int value;
        private DJIRCHardwareFlightModeSwitchState(int value)
        {
            this.value = value;
        }
        public static DJIRCHardwareFlightModeSwitchState find(int a)
        {
            DJIRCHardwareFlightModeSwitchState result = F;
            for (int i = 0; i < DJIRCHardwareFlightModeSwitchState.values().length; i++)
            {
                if (DJIRCHardwareFlightModeSwitchState.values()[i]._equals(a))
                {
                    result = DJIRCHardwareFlightModeSwitchState.values()[i];
                    break;
                }
            }
            return result;
        }
        public boolean _equals(int a)
        {
            return this.value == a;
        }
        public int value()
        {
            return this.value;
        }
    }
    
    /**
     * Only 0 and 1 are defined; any other code reads as Retract, the position a new hardware state
     * starts in.
     */
    public enum DJIRCHardwareTransformationSwitchState
    {
        Retract(0),
        Deploy(1)
        ;
        
        private int value;
        private DJIRCHardwareTransformationSwitchState(int value)
        {
            this.value = value;
        }
        public static DJIRCHardwareTransformationSwitchState find(int a)
        {
            DJIRCHardwareTransformationSwitchState result = Retract;
            for (int i = 0; i < DJIRCHardwareTransformationSwitchState.values().length; i++)
            {
                if (DJIRCHardwareTransformationSwitchState.values()[i]._equals(a))
                {
                    result = DJIRCHardwareTransformationSwitchState.values()[i];
                    break;
                }
            }
            return result;
        }
        public boolean _equals(int a)
        {
            return this.value == a;
        }
        public int value()
        {
            return this.value;
        }
    }
    
    /**
     * The constructor sets only buttonDown, so isPresent starts false until assigned.
     */
    public static class DJIRCHardwareButton
    {
        public boolean buttonDown;
        public boolean isPresent;
        
        public DJIRCHardwareButton(boolean buttonDown)
        {
            this.buttonDown = buttonDown;
        }
    }
    
    /**
     * Raw axis value with no scaling or range check here; a default hardware state starts each
     * joystick at 0.
     */
    public static class DJIRCHardwareJoystick
    {
        public int value;
        public DJIRCHardwareJoystick(int value)
        {
            this.value = value;
        }
    }
    
    /**
     * Only a value field with no constructor arguments, so a new instance reads 0.
     */
    public static class DJIRCHardwareLeftWheel
    {
        public int value;
    }
    
    public static class DJIRCHardwareFlightModeSwitch
    {
        public DJIRCHardwareFlightModeSwitchState mode;
        public boolean isPresent;
        
        public DJIRCHardwareFlightModeSwitch(
                DJIRCHardwareFlightModeSwitchState mode)
        {
            this.mode = mode;
        }
    }
    
    /**
     * The four-argument constructor widens the short offset into the int value field. Neither
     * constructor sets isPresent, so it starts false.
     */
    public static class DJIRCHardwareRightWheel
    {
        public int value;
        public boolean isPresent;
        public boolean wheelChanged;
        public boolean wheelButtonDown;
        public boolean wheelDirection;
        
        public DJIRCHardwareRightWheel() { }
        
        public DJIRCHardwareRightWheel(boolean wheelChanged,
                boolean wheelButtonDown, boolean wheelDirection,
                short value)
        {
            this.wheelChanged = wheelChanged;
            this.wheelButtonDown = wheelButtonDown;
            this.wheelDirection = wheelDirection;
            this.value = value;
        }
        
        @Override
        public String toString()
        {
            // Prints four labelled lines. wheelDirection is printed as the offset sign, because
            // the magnitude in value and its sign are kept in separate fields.
            return "wheel changed: " + wheelChanged + "\n"
                    + "wheel button down: " + wheelButtonDown + "\n"
                    + "wheel offset sign: " + wheelDirection + "\n"
                    + "wheel offset: " + value;
        }
    }
    
    public static class DJIRCHardwareTransformationSwitch
    {
        public boolean isPresent;
        public DJIRCHardwareTransformationSwitchState transformationSwitchState;
        
        public DJIRCHardwareTransformationSwitch(
                DJIRCHardwareTransformationSwitchState transformationSwitchState)
        {
            this.transformationSwitchState = transformationSwitchState;
        }
    }
    
    /**
     * Snapshot of sticks, wheels, switches and buttons, the type that hardware-state listeners
     * receive.
     */
    public static class DJIRCHardwareState
    {
        public DJIRCHardwareJoystick leftHorizontal;
        public DJIRCHardwareJoystick leftVertical;
        public DJIRCHardwareJoystick rightHorizontal;
        public DJIRCHardwareJoystick rightVertical;
        
        public DJIRCHardwareLeftWheel leftWheel;
        public DJIRCHardwareRightWheel rightWheel;
        
        public DJIRCHardwareTransformationSwitch transformSwitch;
        
        public DJIRCHardwareFlightModeSwitch flightModeSwitch;
        
        public DJIRCHardwareButton goHomeButton;
        
        public DJIRCHardwareButton recordButton;
        public DJIRCHardwareButton shutterButton;
        public DJIRCHardwareButton playbackButton;
        public DJIRCHardwareButton pauseButton;
        
        public DJIRCHardwareButton customButton1;
        public DJIRCHardwareButton customButton2;
        
        /**
         * Gives every member a non-null default: joysticks at 0, transform switch Retract, flight
         * mode F and every button up, so a reader needs no null checks. Every isPresent flag stays
         * false.
         */
        public DJIRCHardwareState()
        {
            leftHorizontal = new DJIRCHardwareJoystick(0);
            leftVertical = new DJIRCHardwareJoystick(0);
            rightHorizontal = new DJIRCHardwareJoystick(0);
            rightVertical = new DJIRCHardwareJoystick(0);
            
            leftWheel = new DJIRCHardwareLeftWheel();
            rightWheel = new DJIRCHardwareRightWheel();
            
            transformSwitch = new DJIRCHardwareTransformationSwitch(
                            DJIRCHardwareTransformationSwitchState.Retract);
            
            flightModeSwitch = new DJIRCHardwareFlightModeSwitch(
                            DJIRCHardwareFlightModeSwitchState.F);
            
            goHomeButton = new DJIRCHardwareButton(false);
            
            recordButton = new DJIRCHardwareButton(false);
            shutterButton = new DJIRCHardwareButton(false);
            playbackButton = new DJIRCHardwareButton(false);
            pauseButton = new DJIRCHardwareButton(false);
    
            customButton1 = new DJIRCHardwareButton(false);
            customButton2 = new DJIRCHardwareButton(false);
        }
        
        /**
         * The parameters list rightVertical before rightHorizontal, the reverse of the field
         * order, so callers must pass the right stick's axes in that order. pauseButton is not a
         * parameter and is always a fresh released button; the other members are stored as given
         * and may be null.
         */
        public DJIRCHardwareState(DJIRCHardwareJoystick leftHorizontal,
                DJIRCHardwareJoystick leftVertical,
                DJIRCHardwareJoystick rightVertical,
                DJIRCHardwareJoystick rightHorizontal,
                DJIRCHardwareLeftWheel leftWheel,
                DJIRCHardwareRightWheel rightWheel,
                DJIRCHardwareTransformationSwitch transformSwitch,
                DJIRCHardwareFlightModeSwitch flightModeSwitch,
                DJIRCHardwareButton goHomeButton,
                DJIRCHardwareButton recordButton,
                DJIRCHardwareButton shutterButton,
                DJIRCHardwareButton playbackButton,
                DJIRCHardwareButton customButton1,
                DJIRCHardwareButton customButton2)
        {
            this.leftHorizontal = leftHorizontal;
            this.leftVertical = leftVertical;
            this.rightVertical = rightVertical;
            this.rightHorizontal = rightHorizontal;
            
            this.leftWheel = leftWheel;
            this.rightWheel = rightWheel;
            
            this.transformSwitch = transformSwitch;
            
            this.flightModeSwitch = flightModeSwitch;
            
            this.goHomeButton = goHomeButton;
            
            this.recordButton = recordButton;
            this.shutterButton = shutterButton;
            this.playbackButton = playbackButton;
            this.pauseButton = new DJIRCHardwareButton(false);
            
            this.customButton1 = customButton1;
            this.customButton2 = customButton2;
        }
    }
    
    public interface RCGpsDataUpdateCallback
    {
        /**
         * Each listener call carries the controller that reported the data as well as the data
         * itself.
         */
        void onGpsDataUpdate(DJIRemoteController controller, DJIRCGPSData data);
    }
    
    public interface RCHardwareStateUpdateCallback
    {
        void onHardwareStateUpdate(DJIRemoteController controller, DJIRCHardwareState result);
    }
    
    public interface RCRemoteFocusStateUpdateCallback
    {
        void onRemoteFocusStateUpdate(DJIRemoteController controller, DJIRCRemoteFocusState state);
    }
    
    public interface RCBatteryStateUpdateCallback
    {
        void onBatteryStateUpdate(DJIRemoteController controller, DJIRCBatteryInfo info);
    }
    
    /**
     * Called with the requesting controller's details; that object's int identifier is of the same
     * kind as the requesterIdentifier argument that responseRequesterForGimbalControlRight takes.
     */
    public interface RCReceiveGimbalControlRequestFromSlaveCallback
    {
        void onGimbalControlRequestFromSlaveReceived(
                DJIRemoteController controller,
                DJIRCInfo info);
    }
    
    /**
     * An inner class, not a static one, so each instance needs an enclosing remote controller
     * object and is created as controller.new DJIRCInfo(...).
     */
    public class DJIRCInfo
    {
        public int identifier;
        public String name;
        public String password;
        public short signalQuality;
        public DJIRCControlPermission controlPermission;
        
        public DJIRCInfo(int identifier, String name,
                String password, short signalQuality,
                DJIRCControlPermission controlPermission)
        {
            this.identifier = identifier;
            this.name = name;
            this.password = password;
            this.signalQuality = signalQuality;
            this.controlPermission = controlPermission;
        }
    }
    
    /**
     * The version string arrives asynchronously through the callback, like the other operations.
     */
    public abstract void getVersion(DJIBaseComponent.DJICompletionCallbackWith<String> callback);
    
    // Reports the MD5 hash of the serial number, not the raw value.
    @Override
    public void getSerialNumber(final DJICompletionCallbackWith<String> with)
    {
        // The GET type is set on the shared status request singleton before start. onSuccess then
        // reads the serial from that same singleton rather than from its data argument, so it
        // depends on the response having filled that object.
        DataOsdActiveStatus.getInstance().setType(DataRequest.RequestType.GET)
        .start(new DataCallback()
        {
            @Override
            public void onFailure(CommandError error)
            {
                // The command error is converted to the component's error type before it is posted
                // to the caller.
                CallbackDispatcher.postWithFailure(with, DJIError.getDJIError(error));
            }
            
            @Override
            public void onSuccess(Object data)
            {
                String sn = DataOsdActiveStatus.getInstance().getSN();
                // getMD5 is an unqualified call from inside the anonymous callback, so it resolves
                // to the enclosing component's method.
                String md5SN = getMD5(sn);
                // Success reaches the caller through the dispatcher, the same route failures take,
                // so both outcomes are delivered the same way.
                CallbackDispatcher.postWithSuccess(with, md5SN);
            }
        });
    }
}

package com.daltator.dji.controller;

import android.util.Log;

import com.daltator.mixpanel.MixpanelManager;

import dji.sdk.RemoteController.DJIRemoteController.DJIRCControlChannel;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCControlChannelName;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCControlMode;
import dji.sdk.RemoteController.DJIRemoteController.DJIRCHardwareState;

/**
 * Maps physical sticks to logical axes for the remote's control style. Slot order is left
 * vertical, right vertical, right horizontal, left horizontal, as read in mapJoysticks.
 */
public class RcControlStyleMapper
{
    private final String TAG = "RcControlStyleMapper";
    private DJIRCControlChannel[] mControlChannel;

    public class MappedJoysticks {
        public int getThrottle() {
            return values[DJIRCControlChannelName.Throttle.value()];
        }

        public int getPitch() {
            return values[DJIRCControlChannelName.Pitch.value()];
        }

        public int getRoll() {
            return values[DJIRCControlChannelName.Roll.value()];
        }

        public int getYaw() {
            return values[DJIRCControlChannelName.Yaw.value()];
        }

        /**
         * Indexed by channel value; each channel has to appear once in the mapping or its axis
         * stays zero.
         */
        int[] values = new int[4];
    }


    public RcControlStyleMapper() {
        // Until updateRcControlMode runs, the slots hold default channel objects, and mapJoysticks
        // relies on their channel being set.
        mControlChannel = new DJIRCControlChannel[4];
        for (int i = 0; i < mControlChannel.length; i++)
            mControlChannel[i] = new DJIRCControlChannel();
    }


    synchronized public void updateRcControlMode(DJIRCControlMode controlMode) {

        MixpanelManager.getMixpanel().getPeople().set("RC Control Style", controlMode.controlStyle.name());

        switch (controlMode.controlStyle) {
            case American:
                mControlChannel[0].channel = DJIRCControlChannelName.Throttle;
                mControlChannel[0].isReverse = false;
                mControlChannel[1].channel = DJIRCControlChannelName.Pitch;
                mControlChannel[1].isReverse = false;
                mControlChannel[2].channel = DJIRCControlChannelName.Roll;
                mControlChannel[2].isReverse = false;
                mControlChannel[3].channel = DJIRCControlChannelName.Yaw;
                mControlChannel[3].isReverse = false;
                break;
            case Chinese:
                mControlChannel[0].channel = DJIRCControlChannelName.Pitch;
                mControlChannel[0].isReverse = false;
                mControlChannel[1].channel = DJIRCControlChannelName.Throttle;
                mControlChannel[1].isReverse = false;
                mControlChannel[2].channel = DJIRCControlChannelName.Yaw;
                mControlChannel[2].isReverse = false;
                mControlChannel[3].channel = DJIRCControlChannelName.Roll;
                mControlChannel[3].isReverse = false;
                break;
            case Japanese:
                mControlChannel[0].channel = DJIRCControlChannelName.Pitch;
                mControlChannel[0].isReverse = false;
                mControlChannel[1].channel = DJIRCControlChannelName.Throttle;
                mControlChannel[1].isReverse = false;
                mControlChannel[2].channel = DJIRCControlChannelName.Roll;
                mControlChannel[2].isReverse = false;
                mControlChannel[3].channel = DJIRCControlChannelName.Yaw;
                mControlChannel[3].isReverse = false;
                break;
            case Custom: {

                MixpanelManager.getMixpanel().getPeople().set("RC Control Channel",
                        String.format("[%d,%d,%d,%d]",
                                controlMode.controlChannel[0].channel.value() * (controlMode.controlChannel[0].isReverse ? -1 : 1),
                                controlMode.controlChannel[1].channel.value() * (controlMode.controlChannel[1].isReverse ? -1 : 1),
                                controlMode.controlChannel[2].channel.value() * (controlMode.controlChannel[2].isReverse ? -1 : 1),
                                controlMode.controlChannel[3].channel.value() * (controlMode.controlChannel[3].isReverse ? -1 : 1)
                        ));

                // Reverse the mapping of the reported control channels
                mControlChannel[0] = controlMode.controlChannel[2];
                // These assignments share the channel objects in controlMode, so the loop below
                // also changes controlMode.controlChannel.
                mControlChannel[1] = controlMode.controlChannel[1];
                mControlChannel[2] = controlMode.controlChannel[0];
                mControlChannel[3] = controlMode.controlChannel[3];
                for (int i = 0; i < 4; i++) {
                    mControlChannel[i].channel = DJIRCControlChannelName.find(3 - mControlChannel[i].channel.value());
                }
                break;
            }
            default:
                // An unhandled style keeps the previous mapping.
                Log.w(TAG, "Unhandle RC control style: " + controlMode.controlStyle);
        }
    }


    synchronized public MappedJoysticks mapJoysticks(DJIRCHardwareState rc) {

        MappedJoysticks joysticks = new MappedJoysticks();

        // Each stick is written into its mapped axis, negated when the channel is reversed.
        joysticks.values[mControlChannel[0].channel.value()]     = rc.leftVertical.value    * (mControlChannel[0].isReverse ? -1 : 1);
        joysticks.values[mControlChannel[1].channel.value()]     = rc.rightVertical.value   * (mControlChannel[1].isReverse ? -1 : 1);
        joysticks.values[mControlChannel[2].channel.value()]     = rc.rightHorizontal.value * (mControlChannel[2].isReverse ? -1 : 1);
        joysticks.values[mControlChannel[3].channel.value()]     = rc.leftHorizontal.value  * (mControlChannel[3].isReverse ? -1 : 1);

        return joysticks;
    }
}

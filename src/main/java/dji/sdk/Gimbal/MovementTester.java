/*
 * Decides whether a gimbal movement has reached its target by comparing the requested values in
 * the movementTester's mParams list with the live gimbal attitude, using a tolerance of 8 for each
 * axis.
 */
package dji.sdk.Gimbal;

import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.util.CompletionTester;

import java.util.List;

class MovementTester extends CompletionTester {
    final Inspire1Gimbal gimbal;

    MovementTester(Inspire1Gimbal gimbal, DJICompletionCallback callback, int millisTimeout, String description) {
        super(callback, millisTimeout, description);
        this.gimbal = gimbal;
    }

    @Override
    public boolean Verify() {
        // Reads mParams from the gimbal's movementTester field. Indices 0, 2 and 4 hold pitch,
        // roll and yaw targets, index 1 selects the comparison, and indices 7, 8 and 6 hold values
        // subtracted from pitch, roll and yaw.
        List<Float> params = (List) this.gimbal.movementTester.mParams;
        // When index 1 equals 1.0, targets are compared with the attitude directly, and the yaw
        // comparison also adds the aircraft yaw from the OSD push times 0.1.
        if (params.get(1).equals(Float.valueOf(1.0f))) {
            return(Math.abs(params.get(0).floatValue() - Inspire1Gimbal.attitude.pitch) < 8.0f) 
            		&& (Math.abs(params.get(2).floatValue() - Inspire1Gimbal.attitude.roll) < 8.0f)
            		&& Math.abs(params.get(4).floatValue() - Inspire1Gimbal.attitude.yaw 
            				+ (DataOsdGetPushCommon.getInstance().getYaw() * 0.1d)) < 8.0d ;
           
        } else {
        	// Otherwise, pitch passes in any of three cases: the offset pitch is within 8, the
        	// pushed pitch magnitude lies strictly between 28 and 32, or the pushed pitch lies
        	// between -91 and -88. Roll and yaw must both be within 8 after their offsets.
        	return((Math.abs(params.get(0).floatValue() - Math.abs(Inspire1Gimbal.attitude.pitch - params.get(7).floatValue())) < 8.0f) 
                	|| (Math.abs(DataGimbalGetPushParams.getInstance().getPitch()) < 32 
                			&& Math.abs(DataGimbalGetPushParams.getInstance().getPitch()) > 28) 
                			|| (DataGimbalGetPushParams.getInstance().getPitch() < -88 
                					&& DataGimbalGetPushParams.getInstance().getPitch() > -91))
                	&& (Math.abs(params.get(2).floatValue() - Math.abs(Inspire1Gimbal.attitude.roll - params.get(8).floatValue())) < 8.0f 
                		&& Math.abs(params.get(4).floatValue() - Math.abs(Inspire1Gimbal.attitude.yaw - params.get(6).floatValue())) < 8.0f);
                           
        }
       
    }
}

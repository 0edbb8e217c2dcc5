/*
 * Completion tester for gimbal auto-calibration whose check is the calibrating flag in the shared
 * gimbal data.
 */
package dji.sdk.Gimbal;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.util.CompletionTester;

class CalibrationTester extends CompletionTester {
    final AutoCalibrationCallback parent;

    CalibrationTester(AutoCalibrationCallback parent, DJICompletionCallback callback, int millisTimeout, String description) {
        super(callback, millisTimeout, description);
        this.parent = parent;
    }

    @Override
    public boolean Verify() {
    	// Reads the static Gimbal.gimbalData, so the result follows the latest gimbal state rather
    	// than anything held by the parent callback.
    	return Gimbal.gimbalData.isCalibrating();
    }
}

/*
 * Every getter and setter for maximum radius, maximum height and the radius limit reports
 * FLIGHT_CONTROLLER_UNSUPPORT. Getters report it through onFailure and setters through onResult,
 * and only when a callback is passed.
 */
package dji.sdk.FlightController;

import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIFlightControllerError;

public class FlightLimitation extends DJIFlightLimitation {

	@Override
	public void getMaxFlightRadius(
			DJIBaseComponent.DJICompletionCallbackWith<Float> callbackWith) {
		// A null callback makes the call a silent no-op, and no value is read or stored.
		if (callbackWith != null) {
			callbackWith.onFailure(DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
		}
	}

	@Override
	public void setMaxFlightRadius(float meters,
			DJIBaseComponent.DJICompletionCallback callback) {
		// Setters ignore the requested value and pass the unsupported error as the result, so a
		// caller that treats a null result as success sees failure.
		if (callback != null) {
			callback.onResult(DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
		}
	}

	@Override
	public void getMaxFlightHeight(DJIBaseComponent.DJICompletionCallbackWith<Float> callbackWith) {
		if (callbackWith != null) {
			callbackWith.onFailure(DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
		}
	}

	@Override
	public void setMaxFlightHeight(float meters, DJIBaseComponent.DJICompletionCallback callback) {
		if (callback != null) {
			callback.onResult(DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
		}
	}

	@Override
	public void getMaxFlightRadiusLimitationEnable(DJIBaseComponent.DJICompletionCallbackWith<Boolean> callbackWith) {
		if (callbackWith != null) {
			callbackWith.onFailure(DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
		}
	}

	@Override
	public void setMaxFlightRadiusLimitationEnabled(boolean enabled, DJIBaseComponent.DJICompletionCallback callback) {
		if (callback != null) {
			callback.onResult(DJIFlightControllerError.FLIGHT_CONTROLLER_UNSUPPORT);
		}
	}

}

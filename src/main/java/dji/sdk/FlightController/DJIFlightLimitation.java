/*
 * Holds the aircraft's flight-limit settings and exchanges them with the flight controller.
 * Setters check the argument against hard-coded bounds and against the ParamInfo for its key, then
 * send a DataFlycSetParams request. Getters send a DataFlycGetParams request and, on success,
 * answer from a fresh ParamInfoManager read. Six ParamInfo fields cache parameter descriptors,
 * filled in one batch the first time a setter runs while mLowInfo is null. Every outcome reaches
 * the caller through CallbackDispatcher, where a null error means success.
 */
package dji.sdk.FlightController;

import dji.internal.callback.CallbackDispatcher;
import dji.log.DJILogHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.manager.P3.ParamInfoManager;
import dji.midware.data.model.P3.DataFlycGetParams;
import dji.midware.data.model.P3.DataFlycSetParams;
import dji.midware.data.params.P3.ParamInfo;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIFlightControllerError;
import dji.sdk.util.CallbackUtils;

public class DJIFlightLimitation {
    /**
     * Set only through the package-private setters below and returned as-is by the public getters;
     * this class never asks the aircraft for them.
     */
    private boolean mHasReachedMaxFlightHeight;
    private boolean mHasReachedMaxFlightRadius;
    /**
     * Package-private, unlike most ParamInfo fields; replaced by a fresh read whenever
     * getMaxFlightRadius succeeds.
     */
    ParamInfo mDisInfo;
    ParamInfo mDisSInfo;
    ParamInfo mHeiInfo;
    private ParamInfo mHeiSInfo;
    private ParamInfo mLowInfo;
    private ParamInfo mLowSInfo;

    void setReachedMaxFlightHeight(boolean hasReachedMaxFlightHeight) {
        this.mHasReachedMaxFlightHeight = hasReachedMaxFlightHeight;
    }

    void setReachedMaxFlightRadius(boolean hasReachedMaxFlightRadius) {
        this.mHasReachedMaxFlightRadius = hasReachedMaxFlightRadius;
    }

    public boolean hasReachedMaxFlightHeight() {
        return this.mHasReachedMaxFlightHeight;
    }

    public boolean hasReachedMaxFlightRadius() {
        return this.mHasReachedMaxFlightRadius;
    }

    public void setMaxFlightHeight(float max_height, final DJIBaseComponent.DJICompletionCallback callback) {
        // Hard bounds come first: 20 and 500 pass, while 19.9 or 500.1 go to
        // CallbackUtils.nullInputCallbackOnResult and no request is sent.
        if (max_height < 20.0f || max_height > 500.0f) {
            CallbackUtils.nullInputCallbackOnResult(callback);
            return;
        }
        // The lazy load is keyed on mLowInfo alone. The getters refresh mHeiInfo, mDisInfo and
        // mDisSInfo but never mLowInfo, so the first setter call still rereads all six even after
        // a getter has run.
        if (this.mLowInfo == null) {
            this.mLowInfo = ParamInfoManager.read("g_config.flying_limit.min_height_0");
            this.mHeiInfo = ParamInfoManager.read("g_config.flying_limit.max_height_0");
            this.mDisInfo = ParamInfoManager.read("g_config.flying_limit.max_radius_0");
            this.mLowSInfo = ParamInfoManager.read("g_config.advanced_function.avoid_ground_enabled_0");
            this.mHeiSInfo = ParamInfoManager.read("g_config.advanced_function.height_limit_enabled_0");
            this.mDisSInfo = ParamInfoManager.read("g_config.advanced_function.radius_limit_enabled_0");
        }
        // The descriptor gives a second check, so a value inside 20 to 500 can still be refused
        // here, logged, and reported as FLIGHT_CONTROLLER_INVALID_PARAMETER.
        if (this.mHeiInfo.isCorrect(max_height)) {
            DataFlycSetParams req = new DataFlycSetParams();
            // One request writes both keys, with values paired by position: the new height, then 1
            // for the height-limit switch. Setting a height therefore also turns that limit on.
            req.setParamKeys("g_config.flying_limit.max_height_0", "g_config.advanced_function.height_limit_enabled_0");
            req.setParamValues(Float.valueOf(max_height), Integer.valueOf(1));
            req.start(new DataCallback() {
                public void onSuccess(Object model) {
                    CallbackDispatcher.postCompletion(callback, null);
                }

                public void onFailure(CommandError ex) {
                    CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.getDJIError(ex));
                }
            });
            return;
        }
        DJILogHelper.getInstance().LOGE("", "set max flight height is not correct", true, true);
        CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_INVALID_PARAMETER);
    }

    public void setMaxFlightRadius(float max_radius, final DJIBaseComponent.DJICompletionCallback callback) {
        // Same pattern with a lower bound of 15: a radius of 15 passes, while 14.9 is refused
        // without contacting the aircraft.
        if (max_radius < 15.0f || max_radius > 500.0f) {
            CallbackUtils.nullInputCallbackOnResult(callback);
            return;
        }
        if (this.mLowInfo == null) {
            this.mLowInfo = ParamInfoManager.read("g_config.flying_limit.min_height_0");
            this.mHeiInfo = ParamInfoManager.read("g_config.flying_limit.max_height_0");
            this.mDisInfo = ParamInfoManager.read("g_config.flying_limit.max_radius_0");
            this.mLowSInfo = ParamInfoManager.read("g_config.advanced_function.avoid_ground_enabled_0");
            this.mHeiSInfo = ParamInfoManager.read("g_config.advanced_function.height_limit_enabled_0");
            this.mDisSInfo = ParamInfoManager.read("g_config.advanced_function.radius_limit_enabled_0");
        }
        if (this.mDisInfo.isCorrect(max_radius)) {
            DataFlycSetParams req = new DataFlycSetParams();
            // Only the radius key is written. Unlike the height setter, this leaves the
            // radius-limit switch as it was; setMaxFlightRadiusLimitationEnabled controls that
            // switch.
            req.setParamKeys(new String[]{"g_config.flying_limit.max_radius_0"});
            req.setParamValues(Float.valueOf(max_radius));
            req.start(new DataCallback() {
                public void onSuccess(Object model) {
                    CallbackDispatcher.postCompletion(callback, null);
                }

                public void onFailure(CommandError ex) {
                    CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.getDJIError(ex));
                }
            });
            return;
        }
        DJILogHelper.getInstance().LOGE("", "set max flight radius is not correct", true, true);
        CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_INVALID_PARAMETER);
    }

    public void setMaxFlightRadiusLimitationEnabled(boolean enabled, final DJIBaseComponent.DJICompletionCallback callback) {
        if (this.mLowInfo == null) {
            this.mLowInfo = ParamInfoManager.read("g_config.flying_limit.min_height_0");
            this.mHeiInfo = ParamInfoManager.read("g_config.flying_limit.max_height_0");
            this.mDisInfo = ParamInfoManager.read("g_config.flying_limit.max_radius_0");
            this.mLowSInfo = ParamInfoManager.read("g_config.advanced_function.avoid_ground_enabled_0");
            this.mHeiSInfo = ParamInfoManager.read("g_config.advanced_function.height_limit_enabled_0");
            this.mDisSInfo = ParamInfoManager.read("g_config.advanced_function.radius_limit_enabled_0");
        }
        // No bounds or isCorrect check applies here, so the request is sent for either value.
        DataFlycSetParams req = new DataFlycSetParams();
        req.setParamKeys(new String[]{"g_config.advanced_function.radius_limit_enabled_0"});
        // The switch is sent as an Integer, true as 1 and false as 0, which is the encoding
        // getMaxFlightRadiusLimitationEnable decodes.
        req.setParamValues(Integer.valueOf(enabled ? 1 : 0));
        req.start(new DataCallback() {
            public void onSuccess(Object model) {
                CallbackDispatcher.postCompletion(callback, null);
            }

            public void onFailure(CommandError ex) {
                CallbackDispatcher.postCompletion(callback, DJIFlightControllerError.getDJIError(ex));
            }
        });
    }

    public void getMaxFlightHeight(final DJIBaseComponent.DJICompletionCallbackWith<Float> callback) {
        new DataFlycGetParams().setInfos(new String[]{"g_config.flying_limit.max_height_0"}).start(new DataCallback() {
            public void onSuccess(Object model) {
                // The answer comes from ParamInfoManager after the request succeeds, not from the
                // model passed to onSuccess. The refreshed descriptor also replaces mHeiInfo for
                // later isCorrect checks.
                DJIFlightLimitation.this.mHeiInfo = ParamInfoManager.read("g_config.flying_limit.max_height_0");
                CallbackDispatcher.postWithSuccess(callback, Float.valueOf(DJIFlightLimitation.this.mHeiInfo.value.floatValue()));
            }

            public void onFailure(CommandError ex) {
                // On failure the CommandError is mapped by DJIFlightControllerError.getDJIError
                // and the cached field is left unchanged.
                CallbackDispatcher.postWithFailure(callback, DJIFlightControllerError.getDJIError(ex));
            }
        });
    }

    public void getMaxFlightRadius(final DJIBaseComponent.DJICompletionCallbackWith<Float> callback) {
        new DataFlycGetParams().setInfos(new String[]{"g_config.flying_limit.max_radius_0"}).start(new DataCallback() {
            public void onSuccess(Object model) {
                // Same refresh as getMaxFlightHeight, here updating the mDisInfo that
                // setMaxFlightRadius validates against.
                DJIFlightLimitation.this.mDisInfo = ParamInfoManager.read("g_config.flying_limit.max_radius_0");
                CallbackDispatcher.postWithSuccess(callback, Float.valueOf(DJIFlightLimitation.this.mDisInfo.value.floatValue()));
            }

            public void onFailure(CommandError ex) {
                CallbackDispatcher.postWithFailure(callback, DJIFlightControllerError.getDJIError(ex));
            }
        });
    }

    public void getMaxFlightRadiusLimitationEnable(final DJIBaseComponent.DJICompletionCallbackWith<Boolean> callback) {
        new DataFlycGetParams().setInfos(new String[]{"g_config.advanced_function.radius_limit_enabled_0"}).start(new DataCallback() {
            public void onSuccess(Object model) {
                DJIFlightLimitation.this.mDisSInfo = ParamInfoManager.read("g_config.advanced_function.radius_limit_enabled_0");
                // Only a stored value of exactly 1 reads as enabled; 0 or any other integer yields
                // false.
                CallbackDispatcher.postWithSuccess(callback, Boolean.valueOf(DJIFlightLimitation.this.mDisSInfo.value.intValue() == 1));
            }

            public void onFailure(CommandError ex) {
                CallbackDispatcher.postWithFailure(callback, DJIFlightControllerError.getDJIError(ex));
            }
        });
    }
}

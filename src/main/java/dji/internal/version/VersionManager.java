/*
 * Subscribes itself to the default EventBus on init. Each telemetry push, delivered on a
 * background thread, starts a version request for every version still missing, and the request
 * callbacks store the answers. The remote controller's version lives here and the flight
 * controller's in DJIVersionController, so each is asked for until its own slot is filled.
 */
package dji.internal.version;

import android.content.Context;

import de.greenrobot.event.EventBus;

import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.midware.data.model.P3.DataOsdGetPushCommon;

/**
 * Reads the firmware versions once the aircraft's telemetry comes in: the remote controller's,
 * and the flight controller's as the product's version (DJIVersionController, Key.Product).
 * A version not read yet (no answer, or an empty one) is asked for again on the next telemetry push.
 */
public class VersionManager {
    /** A part's firmware version. */
    public static class DeviceVersion {
        private final String version;

        DeviceVersion(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }
    }

    private static final VersionManager INSTANCE = new VersionManager();

    /**
     * volatile because it is written from the request callback and read by other callers.
     */
    private volatile DeviceVersion remoteControllerVersion;

    public static VersionManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Guarded so a repeated init does not register the subscriber twice; the context is not
        // used.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** Null until the remote controller has answered. */
    public DeviceVersion getRemoteControllerVersion() {
        return remoteControllerVersion;
    }

    public void onEventBackgroundThread(DataOsdGetPushCommon push) {
        // A push that arrives while a request is still out starts another one; whichever succeeds
        // last sets the version.
        if (remoteControllerVersion == null) {
            final DataCommonGetVersion request = new DataCommonGetVersion();
            request.setDeviceType(DeviceType.RC);
            request.start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    if (!request.getFirmVer(".").isEmpty()) {
                        remoteControllerVersion = new DeviceVersion(request.getFirmVer("."));
                    }
                }
            });
        }
        if (DJIVersionController.getInstance().getVersion(DJIVersionController.Key.Product) == null) {
            final DataCommonGetVersion request = new DataCommonGetVersion();
            request.setDeviceType(DeviceType.FLYC);
            request.start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    // Only the success callback is handled, so a failed request changes nothing
                    // and the next push asks again.
                    if (!request.getFirmVer(".").isEmpty()) {
                        DJIVersionController.getInstance().setVersion(DJIVersionController.Key.Product, request.getFirmVer("."));
                    }
                }
            });
        }
    }
}

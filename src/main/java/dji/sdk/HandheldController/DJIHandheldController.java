/*
 * Abstract handheld-controller component that passes power-status pushes from the global EventBus
 * on to one listener. Each instance creates an inner subscriber that registers itself on
 * construction. That subscriber maps every DataOsdGetPushPowerStatus push to a
 * DJIHandheldPowerMode on a background thread and hands it to the listener if one is set. Destroy
 * unregisters the subscriber and nulls the field, so it must be called at most once per instance.
 */
package dji.sdk.HandheldController;

import de.greenrobot.event.EventBus;

import dji.midware.data.model.P3.DataOsdGetPushPowerStatus;
import dji.sdk.base.DJIBaseComponent;

public abstract class DJIHandheldController
        extends DJIBaseComponent {
    protected DJIHandheldPowerModeListener mHandheldPowerModeListener;
    /**
     * Created together with the controller, so subscription to power pushes starts as soon as an
     * instance exists, even before a listener is set.
     */
    private DJIHandheldController.InnerEventBus mInnerEventBus = new DJIHandheldController.InnerEventBus();

    public void Destroy() {
        this.mInnerEventBus.Destroy();
        this.mInnerEventBus = null;
    }

    public void setDJIHandheldPowerModeListener(DJIHandheldPowerModeListener listener) {
        // Null is ignored, so once a listener is set it cannot be cleared through this method,
        // only replaced.
        if (listener != null) {
            this.mHandheldPowerModeListener = listener;
        }
    }

    public abstract void setHandheldPowerMode(DJIHandheldPowerMode mode, DJICompletionCallback callback);

    public class InnerEventBus {
        public InnerEventBus() {
            EventBus.getDefault().register(this);
        }

        public void Destroy() {
            EventBus.getDefault().unregister(this);
        }

        /**
         * EventBus calls this on a background thread for each power-status push, and the listener
         * then runs on that same thread.
         */
        public void onEventBackgroundThread(DataOsdGetPushPowerStatus status) {
            if ((DJIHandheldController.this.mHandheldPowerModeListener != null)) {
                DJIHandheldController.this.mHandheldPowerModeListener.onResult(DJIHandheldController.DJIHandheldPowerMode.find(status.getPowerStatus()));
            }
        }
    }

    public static enum DJIHandheldPowerMode {
        Awake(0), Sleeping(1), PowerOff(2), Unknown(255);
        private int value;

        private DJIHandheldPowerMode(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants. Codes without a match, such as 7, fall back to
         * Unknown, just as 255 does.
         */
        public static DJIHandheldPowerMode find(int value) {
            DJIHandheldPowerMode mode = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(value)) {
                    mode = values()[i];
                    break;
                }
            }
            return mode;
        }

        public boolean _equals(int value) {
            return this.value == value;
        }

        public int value() {
            return this.value;
        }
    }

    public static abstract interface DJIHandheldPowerModeListener {
        public abstract void onResult(DJIHandheldController.DJIHandheldPowerMode mode);
    }
}

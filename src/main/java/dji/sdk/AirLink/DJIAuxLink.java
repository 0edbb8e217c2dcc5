/*
 * Subscribes to the default EventBus as soon as it is built and turns each signal quality push
 * that carries a remote controller reading into a one-element list for the registered callback.
 * Destroy unsubscribes and drops the callback; until then the object stays registered.
 */
package dji.sdk.AirLink;

import de.greenrobot.event.EventBus;

import dji.midware.data.model.P3.DataOsdGetPushSignalQuality;

import java.util.ArrayList;

/**
 * The auxiliary link that carries the remote controller's signal on products without
 * Lightbridge; it reports the controller's up-link quality from each signal quality push.
 */
public class DJIAuxLink {
    public interface DJIAuxLinkUpdatedRemoteControllerSignalInformationCallback {
        void onResult(ArrayList<DJISignalInformation> signalInformationArray);
    }

    private DJIAuxLinkUpdatedRemoteControllerSignalInformationCallback mRemoteControllerSignalInformationCallback;

    public DJIAuxLink() {
        EventBus.getDefault().register(this);
    }

    /** Null is ignored, as for the Lightbridge link's callbacks. */
    public void setAuxLinkUpdatedRemoteControllerSignalInformationCallback(DJIAuxLinkUpdatedRemoteControllerSignalInformationCallback callback) {
        // So a set callback cannot be cleared through this setter; only Destroy removes it.
        if (callback != null) {
            mRemoteControllerSignalInformationCallback = callback;
        }
    }

    public void Destroy() {
        EventBus.getDefault().unregister(this);
        mRemoteControllerSignalInformationCallback = null;
    }

    /**
     * EventBus delivers this on a background thread; pushes without a remote controller reading,
     * or arriving with no callback set, are dropped.
     */
    public void onEventBackgroundThread(DataOsdGetPushSignalQuality event) {
        if (mRemoteControllerSignalInformationCallback != null && event.isGetRcQuality()) {
            ArrayList<DJISignalInformation> rcSignalInformation = new ArrayList<DJISignalInformation>();
            rcSignalInformation.add(new DJISignalInformation(event.getUpSignalQuality(), 0));
            mRemoteControllerSignalInformationCallback.onResult(rcSignalInformation);
        }
    }
}

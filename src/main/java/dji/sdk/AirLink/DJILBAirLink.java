/*
 * Defines an abstract Lightbridge air-link component: it declares the get/set operations that
 * subclasses implement, the enums that map link settings to and from integer codes, and the
 * listener interfaces through which pushed link state reaches the app. An inner EventBus
 * subscriber, created with each instance, receives pushed signal-quality, sweep-frequency and
 * remote-controller parameter messages. It converts them and hands them to whichever callbacks
 * have been registered through the setters. Raw video is forwarded separately through a static
 * listener installed on the shared video receiver, and subclasses can use setter() to send a
 * single setting command and report its outcome.
 */
package dji.sdk.AirLink;

import de.greenrobot.event.EventBus;

import dji.log.DJILogHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.CommandError;
import dji.midware.data.config.P3.ProductType;
import dji.midware.data.manager.P3.ProductManager;
import dji.midware.data.model.P3.DataOsdGetPushSignalQuality;
import dji.midware.data.model.P3.DataOsdGetPushSweepFrequency;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.model.P3.SettingCommand;
import dji.midware.media.DJIVideoDataRecver;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;

import java.util.ArrayList;

/**
 * `DJILBAirLink` is the Lightbridge air link component.
 *
 */
public abstract class DJILBAirLink extends DJIBaseComponent {

    /**
     * Receives the bandwidth value computed from each pushed remote-controller parameter message,
     * already scaled by 0.1.
     */
    public interface DJILBAirLinkFPVBandwidthPercentChangedCallback {
        void onResult(float airlinkFpvBandwidthPercent);
    }

    /**
     * Receives one entry per down-side quality message, or two when the message payload is longer
     * than two bytes; each entry pairs a converted percent with one aerial's power.
     */
    public interface DJILBAirLinkUpdatedLightbridgeModuleSignalInformationCallback {
        void onResult(ArrayList<DJISignalInformation> signalInformationArray);
    }

    /**
     * Receives exactly two entries per RC quality message, one per aerial; outside Grape2 products
     * both report a power of 0.
     */
    public interface DJILBAirLinkUpdatedRemoteControllerSignalInformationCallback {
        void onResult(ArrayList<DJISignalInformation> signalInformationArray);
    }

    /**
     * Receives eight values copied from a fixed window of each pushed sweep-frequency signal list.
     */
    public interface DJILBAirLinkUpdatedAllChannelSignalStrengthsCallback {
        void onResult(int[] signalStrengthArray);
    }

    /**
     * When called from the shared video listener, the buffer is non-null and size, the count of
     * valid bytes, is above zero.
     */
    public interface DJIOnReceivedVideoCallback{
        void onResult(byte[] videoBuffer, int size);
    }

    /**
     * Callbacks stay null until set; the inner subscriber checks each one before use, so events
     * for unset callbacks are dropped.
     */
    private DJILBAirLinkFPVBandwidthPercentChangedCallback mALFPVBandwidthPercentChangedCallback;
    private DJILBAirLinkUpdatedLightbridgeModuleSignalInformationCallback mALUpdatedLightbridgeModuleSignalInformationCallback;
    private DJILBAirLinkUpdatedRemoteControllerSignalInformationCallback mALUpdatedRemoteControllerSignalInformationCallback;
    /**
     * Protected, unlike the three above, so subclasses can reach it; Destroy does not reset it.
     */
    protected DJILBAirLinkUpdatedAllChannelSignalStrengthsCallback mALUpdatedAllChannelSignalStrenthsCallback;
    /**
     * Static, so one registration serves every instance and the most recent registration replaces
     * any earlier callback.
     */
    protected static  DJIOnReceivedVideoCallback mOnVideoReceivedCallback;

    /**
     * Each constant carries its integer code; Unknown stands for any code not listed.
     */
    public enum LBAirLinkChannelSelectionMode
    {
        Auto(0x00),
        Manual(0x01),
        Unknown(0xFF);
        private int value;

        LBAirLinkChannelSelectionMode(int value){
            this.value = value;
        }

        /**
         * Scans the constants in declaration order and returns the first whose code matches, so
         * find(1) gives Manual and find(7) falls through to Unknown; 0xFF also yields Unknown, by
         * matching it directly.
         */
        public static LBAirLinkChannelSelectionMode find(int value){
            LBAirLinkChannelSelectionMode ret = Unknown;
            for (int i = 0; i < LBAirLinkChannelSelectionMode.values().length; i++) {
                if (LBAirLinkChannelSelectionMode.values()[i]._equals(value)) {
                    ret = LBAirLinkChannelSelectionMode.values()[i];
                    break;
                }
            }
            return ret;
        }

        /**
         * Compares the stored code only, so it works on raw integers read from messages.
         */
        public boolean _equals(int value){
            return this.value == value;
        }

        public int value(){
            return value;
        }
    }

    /**
     * Codes start at 0x01, so find(0) returns Unknown.
     */
    public enum LBAirLinkDataRate
    {
        Bandwidth4Mbps(0x01),
        Bandwidth6Mbps(0x02),
        Bandwidth8Mbps(0x03),
        Bandwidth10Mbps(0x04),
        Unknown(0xFF);
        private int value;

        LBAirLinkDataRate(int value){
            this.value = value;
        }

        /**
         * Same linear lookup as the channel mode: find(3) gives Bandwidth8Mbps.
         */
        public static  LBAirLinkDataRate find(int value){
            LBAirLinkDataRate ret = Unknown;
            for (int i = 0; i < LBAirLinkDataRate.values().length; i++) {
                if (LBAirLinkDataRate.values()[i]._equals(value)) {
                    ret = LBAirLinkDataRate.values()[i];
                    break;
                }
            }
            return ret;
        }

        public boolean _equals(int value){
            return this.value == value;
        }

        public int value(){
            return value;
        }
    }

    public enum LBAirLinkFPVVideoQualityLatency
    {
        HighQuality(0x00),
        LowLatency(0x01),
        Unknown(0xFF);
        private int value;

        LBAirLinkFPVVideoQualityLatency(int value){
            this.value = value;
        }

        public static LBAirLinkFPVVideoQualityLatency find(int value){
            LBAirLinkFPVVideoQualityLatency ret = Unknown;
            for (int i = 0; i < LBAirLinkFPVVideoQualityLatency.values().length; i++) {
                if (LBAirLinkFPVVideoQualityLatency.values()[i]._equals(value)) {
                    ret = LBAirLinkFPVVideoQualityLatency.values()[i];
                    break;
                }
            }
            return ret;
        }
        public boolean _equals(int value){
            return this.value == value;
        }

        public int value(){
            return value;
        }
    }

    public enum LBAirLinkPIPDisplay
    {
        LB(0x00),
        Ext(0x01),
        PIPLB(0x02),
        PIPExt(0x03),
        /**
         * Unknown uses 0x04 rather than 0xFF here, so find(4) and find(0xFF) both give Unknown,
         * but Unknown.value() returns 4.
         */
        Unknown(0x04);
        private int value;

        LBAirLinkPIPDisplay(int value){
            this.value = value;
        }

        public static LBAirLinkPIPDisplay find(int value){
            LBAirLinkPIPDisplay ret = Unknown;
            for (int i = 0; i < LBAirLinkPIPDisplay.values().length; i++) {
                if (LBAirLinkPIPDisplay.values()[i]._equals(value)) {
                    ret = LBAirLinkPIPDisplay.values()[i];
                    break;
                }
            }
            return ret;
        }
        public boolean _equals(int value){
            return this.value == value;
        }

        public int value(){
            return value;
        }
    }

    public enum LBAirLinkPIPPosition
    {
        TopLeft(0x00),
        TopRight(0x01),
        BottomLeft(0x02),
        BottomRight(0x03),
        Unknown(0xFF);
        private int value;

        LBAirLinkPIPPosition(int value){
            this.value = value;
        }

        public static LBAirLinkPIPPosition find(int value){
            LBAirLinkPIPPosition ret = Unknown;
            for (int i = 0; i < LBAirLinkPIPPosition.values().length; i++) {
                if (LBAirLinkPIPPosition.values()[i]._equals(value)) {
                    ret = LBAirLinkPIPPosition.values()[i];
                    break;
                }
            }
            return ret;
        }

        public boolean _equals(int value){
            return this.value == value;
        }

        public int value(){
            return this.value;
        }
    }

    /**
     * Codes run contiguously from 0x00 to 0x0B, so find(0x0A) yields Resolution720P25FPS and any
     * other code yields Unknown.
     */
    public enum LBAirLinkSecondaryVideoFormat
    {
        Resolution720P60FPS(0x00),
        Resolution720P50FPS(0x01),
        Resolution1080I60FPS(0x02),
        Resolution1080I50FPS(0x03),
        Resolution1080P60FPS(0x04),
        Resolution1080P50FPS(0x05),
        Resolution1080P30FPS(0x06),
        Resolution1080P24FPS(0x07),
        Resolution1080P25FPS(0x08),
        Resolution720P30FPS(0x09),
        Resolution720P25FPS(0x0A),
        Resolution720P24FPS(0x0B),
        Unknown(0xFF);
        private int value;

        LBAirLinkSecondaryVideoFormat(int value){
            this.value = value;
        }

        public static LBAirLinkSecondaryVideoFormat find(int value){
            LBAirLinkSecondaryVideoFormat ret = Unknown;
            for (int i = 0; i < LBAirLinkSecondaryVideoFormat.values().length; i++) {
                if (LBAirLinkSecondaryVideoFormat.values()[i]._equals(value)) {
                    ret = LBAirLinkSecondaryVideoFormat.values()[i];
                    break;
                }
            }
            return ret;
        }

        public boolean _equals(int value){
            return this.value == value;
        }

        public int value(){
            return value;
        }
    }

    public enum LBAirLinkSecondaryVideoOutputPort
    {
        HDMI(0x00),
        SDI(0x01),
        Unknown(0xFF);
        private int value;

        LBAirLinkSecondaryVideoOutputPort(int value){
            this.value = value;
        }

        public static LBAirLinkSecondaryVideoOutputPort find(int value){
            LBAirLinkSecondaryVideoOutputPort ret = Unknown;
            for (int i = 0; i < LBAirLinkSecondaryVideoOutputPort.values().length; i++) {
                if (LBAirLinkSecondaryVideoOutputPort.values()[i]._equals(value)) {
                    ret = LBAirLinkSecondaryVideoOutputPort.values()[i];
                    break;
                }
            }
            return ret;
        }

        public boolean _equals(int value){
            return this.value == value;
        }

        public int value(){
            return value;
        }

    }

    /**
     * Imperial is code 0 and Metric code 1; find(2) gives Unknown.
     */
    public enum LBAirLinkUnit
    {
        Imperial(0x00),
        Metric(0x01),
        Unknown(0xFF);
        private int value;

        LBAirLinkUnit(int value){
            this.value = value;
        }

        public static LBAirLinkUnit find(int value){
            LBAirLinkUnit ret = Unknown;
            for (int i = 0; i < LBAirLinkUnit.values().length; i++) {
                if (LBAirLinkUnit.values()[i]._equals(value)) {
                    ret = LBAirLinkUnit.values()[i];
                    break;
                }
            }
            return ret;
        }

        public boolean _equals(int value){
            return this.value == value;
        }

        public int value(){
            return value;
        }
    }

    /**
     * Log tag for the down-side quality trace written by the signal-quality handler.
     */
    private static final String TAG = "DJILBAirLink";
    /**
     * Created with each instance, so registration with the default EventBus starts when the
     * component is constructed and lasts until Destroy.
     */
    private InnerEventBus mInnerEventBus = new InnerEventBus();

    /**
     * Unregisters the subscriber so no further pushes reach the callbacks, then drops three
     * callback references; the all-channel callback and the static video callback are left as they
     * are.
     */
    public void Destroy() {
        mInnerEventBus.Destroy();
        mALUpdatedRemoteControllerSignalInformationCallback = null;
        mALUpdatedLightbridgeModuleSignalInformationCallback = null;
        mALFPVBandwidthPercentChangedCallback = null;
    }

    /**
     * Non-static so its handlers can read the enclosing component's callback fields; EventBus
     * delivers to methods named onEventBackgroundThread off the main thread, so every callback
     * below runs there too.
     */
    public class InnerEventBus {
        public void Destroy(){
            EventBus.getDefault().unregister(this);
        }

        public InnerEventBus(){
            EventBus.getDefault().register(this);
        }

        public void onEventBackgroundThread(DataOsdGetPushSignalQuality event){
            // Builds lists only when at least one of the two signal callbacks is set.
            if (mALUpdatedRemoteControllerSignalInformationCallback != null ||
                    mALUpdatedLightbridgeModuleSignalInformationCallback != null){
                ArrayList<DJISignalInformation> droneSignalInformation = new ArrayList<DJISignalInformation>();
                ArrayList<DJISignalInformation> rcSignalInformation = new ArrayList<DJISignalInformation>();

                // isGetRcQuality decides whether a message carries down-side or RC quality, so
                // only one of the two lists is filled per event.
                if (!event.isGetRcQuality()){
                    DJILogHelper.getInstance().LOGD(TAG, "LB Airlink: " + event.getDownSignalQuality(), true, true);
                    // The down quality is converted to a percent through SignalQualityConverter
                    // and paired with the first aerial's down power.
                    droneSignalInformation.add(new DJISignalInformation(SignalQualityConverter.toPercent(event.getDownSignalQuality()), event.getAerial1DownSignalQuality()));
                    // A second entry is added only when the raw payload is longer than two bytes;
                    // it reuses the same percent with the second aerial's power.
                    if(event.getRecData().length > 2)
                        droneSignalInformation.add(new DJISignalInformation(SignalQualityConverter.toPercent(event.getDownSignalQuality()), event.getAerial2DownSignalQuality()));
                } else {
                    // Grape2 products report per-aerial up powers; other products get two entries
                    // with power 0, keeping the list length at two. The up quality is passed
                    // unconverted, unlike the down side.
                    if (ProductManager.getInstance().getProductType().equals(ProductType.Grape2)) {
                        rcSignalInformation.add(new DJISignalInformation(event.getUpSignalQuality(), event.getAerial1UpSignalQuality()));
                        rcSignalInformation.add(new DJISignalInformation(event.getUpSignalQuality(), event.getAerial2UpSignalQuality()));
                    } else {
                        rcSignalInformation.add(new DJISignalInformation(event.getUpSignalQuality(), 0));
                        rcSignalInformation.add(new DJISignalInformation(event.getUpSignalQuality(), 0));
                    }
                }
                // Empty lists are not delivered, which keeps the down and RC callbacks from firing
                // on each other's messages.
                if (mALUpdatedRemoteControllerSignalInformationCallback != null && rcSignalInformation.size() > 0) {
                    mALUpdatedRemoteControllerSignalInformationCallback.onResult(rcSignalInformation);
                }
                if (mALUpdatedLightbridgeModuleSignalInformationCallback != null && droneSignalInformation.size() > 0) {
                    mALUpdatedLightbridgeModuleSignalInformationCallback.onResult(droneSignalInformation);
                }
            }

        }
        public void onEventBackgroundThread(DataOsdGetPushSweepFrequency event){
            if (mALUpdatedAllChannelSignalStrenthsCallback != null){
                // Fixed window of eight channel strengths: sfArray[0] is signalList[13] and
                // sfArray[7] is signalList[20], so the pushed list must hold at least 21 values or
                // the copy throws.
                int[] sfArray = new int[8];
                int[] signalList= event.getSignalList();
                for (int i = 0; i < sfArray.length; i++) {
                    sfArray[i] = signalList[13+i];
                }
                mALUpdatedAllChannelSignalStrenthsCallback.onResult(sfArray);
            }
        }
        public void onEventBackgroundThread(DataRcGetPushParams event){
            if (mALFPVBandwidthPercentChangedCallback != null){
                // Scales the raw bandwidth by 0.1; a raw 5 is delivered as about 0.5.
                mALFPVBandwidthPercentChangedCallback.onResult(0.1f * event.getBandWidth());
            }
        }
    }

    /**
     * This method can be used to get the channel of the AirLink.
     */
    public abstract void getChannel(DJICompletionCallbackWith<Integer> callback);

    /**
     * This method can be used to get the AirLink Channel Selection Mode.
     */
    public abstract void getChannelSelectionMode(DJICompletionCallbackWith<LBAirLinkChannelSelectionMode> callback);

    /**
     * This method can be used to get the Data Rate of the AirLink.
     * DJICompletionCallbackWith is called upon completion
     */
    public abstract void getDataRate(DJICompletionCallbackWith<LBAirLinkDataRate> callback);

    /**
     * These accessors return nothing directly; results or errors arrive through the supplied
     * completion callback.
     */
    public abstract void getOSDUnit(DJICompletionCallbackWith<LBAirLinkUnit> callback);
    public abstract void getOSDTopMargin(DJICompletionCallbackWith<Integer> callback);
    public abstract void getOSDLeftMargin(DJICompletionCallbackWith<Integer> callback);
    public abstract void getOSDRightMargin(DJICompletionCallbackWith<Integer> callback);
    public abstract void getOSDBottomMargin(DJICompletionCallbackWith<Integer> callback);
    public abstract void getDisplayOSDEnabled(DJICompletionCallbackWith<Boolean> callback);
    public abstract void getFPVQualityLatency(DJICompletionCallbackWith<LBAirLinkFPVVideoQualityLatency> callback);


    /**
     * Synchronous check that setDJIOnReceivedVideoCallback also consults before enabling raw video
     * forwarding.
     */
    public abstract boolean isSecondaryVideoOutputSupported();
    public abstract void getSecondaryVideoOutputEnabled(DJICompletionCallbackWith<Boolean> callback);
    public abstract void getSecondaryVideoOutputPort(DJICompletionCallbackWith<LBAirLinkSecondaryVideoOutputPort> callback);
    public abstract void getSDIOutputFormat(DJICompletionCallbackWith<LBAirLinkSecondaryVideoFormat> callback);
    public abstract void getHDMIOutputFormat(DJICompletionCallbackWith<LBAirLinkSecondaryVideoFormat> callback);
    public abstract void getPIPDisplay(DJICompletionCallbackWith<LBAirLinkPIPDisplay> callback);
    public abstract void getPIPPosition(DJICompletionCallbackWith<LBAirLinkPIPPosition> callback);

    public abstract void setChannel(int chNumber, DJICompletionCallback callback);
    public abstract void setChannelSelectionMode(LBAirLinkChannelSelectionMode mode, DJICompletionCallback callback);

    public abstract void setDataRate(LBAirLinkDataRate dataRate, DJICompletionCallback callback);
    public abstract void setOSDUnit(LBAirLinkUnit unit, DJICompletionCallback callback);
    public abstract void setOSDTopMargin(int margin, DJICompletionCallback callback);
    public abstract void setOSDLeftMargin(int margin, DJICompletionCallback callback);
    public abstract void setOSDRightMargin(int margin, DJICompletionCallback callback);
    public abstract void setOSDBottomMargin(int margin, DJICompletionCallback callback);
    public abstract void setDisplayOSDEnabled(boolean enabled, DJICompletionCallback callback);

    public abstract void setFPVQualityLatency(LBAirLinkFPVVideoQualityLatency latency, DJICompletionCallback callback);
    public abstract void setSecondaryVideoOutputEnabled(boolean enabled, DJICompletionCallback callback);
    public abstract void setSecondaryVideoOutputPort(LBAirLinkSecondaryVideoOutputPort port, DJICompletionCallback callback);
    public abstract void setSDIOutputFormat(LBAirLinkSecondaryVideoFormat format, DJICompletionCallback callback);
    public abstract void setHDMIOutputFormat(LBAirLinkSecondaryVideoFormat format, DJICompletionCallback callback);
    public abstract void setPIPDisplay(LBAirLinkPIPDisplay display, DJICompletionCallback callback);
    public abstract void setPIPPosition(LBAirLinkPIPPosition position, DJICompletionCallback callback);

    /**
     * This method can be used to get the FPV share of the total bandwidth, in percent.
     */
    public abstract void getFPVVideoBandwidthPercent(DJICompletionCallbackWith<Integer> callback);
    public abstract void setFPVVideoBandwidthPercent(int fpvPercent, DJICompletionCallback callback);
    public abstract boolean isLightbridge2();
    /**
     * Null arguments are ignored, so a registered callback cannot be removed through this setter;
     * only Destroy clears it.
     */
    public void setDJILBAirLinkFPVBandwidthPercentChangedCallback(DJILBAirLinkFPVBandwidthPercentChangedCallback callback){
        if (callback != null) {
            mALFPVBandwidthPercentChangedCallback = callback;
        }
    }
    /**
     * This callback will be called when the AirLink has an update
     * for the signal strength of remote controller.
     */
    public void setLBAirLinkUpdatedRemoteControllerSignalInformationCallback(DJILBAirLinkUpdatedRemoteControllerSignalInformationCallback callback) {
        // Same null rule as the bandwidth setter: passing null leaves the previous callback in
        // place.
        if (callback != null) {
            mALUpdatedRemoteControllerSignalInformationCallback = callback;
        }
    }

    /**
     * This callback will be called when the AirLink has an update
     * for the signal strength of lightbridge.
     */
    public void setDJILBAirLinkUpdatedLightbridgeModuleSignalInformationCallback(DJILBAirLinkUpdatedLightbridgeModuleSignalInformationCallback callback){
        if (callback != null) {
            mALUpdatedLightbridgeModuleSignalInformationCallback = callback;
        }
    }

    public void setDJILBAirLinkUpdatedAllChannelSignalStrengthsCallback(DJILBAirLinkUpdatedAllChannelSignalStrengthsCallback callback) {
        // Null is ignored here too, and since Destroy leaves this field alone, a callback set here
        // stays until another non-null one replaces it.
        if (callback != null){
            mALUpdatedAllChannelSignalStrenthsCallback = callback;
        }
    }

    /**
     * Static listener handed to the shared video receiver; it reads the static callback on every
     * frame, so replacing the callback takes effect without reinstalling the listener.
     */
    private static DJIVideoDataRecver.VideoDataListener mVideoDataListener = new DJIVideoDataRecver.VideoDataListener() {
        @Override
        public void onVideoRecv(byte[] videoBuffer, int size) {
            try {
                // Null buffers and empty frames are dropped; any exception thrown by the app's
                // callback is caught and ignored here so it does not propagate back into the
                // receiver.
                if (mOnVideoReceivedCallback != null && videoBuffer != null && size > 0) {
                    mOnVideoReceivedCallback.onResult( videoBuffer, size);
                }
            }catch(Exception e ){
            }
        }
    };

    /**
     * Forwards the raw video stream to the given callback; null stops the forwarding.
     * Only takes effect with secondary video output support or on the Matrice 100.
     */
    public void setDJIOnReceivedVideoCallback(DJIOnReceivedVideoCallback callback){
        // Forwarding is set up only when secondary video output is supported or the connected
        // product model is Matrice_100; otherwise the call does nothing and reports no error.
        if (isSecondaryVideoOutputSupported()|| DJISDKManager.getInstance().getDJIProduct().getModel().equals(DJIBaseProduct.Model.Matrice_100)) {
            if (callback == null) {
                // Turning raw data off and clearing the listener stops delivery; the stored static
                // callback itself is kept.
                DJIVideoDataRecver.getInstance().setNeedRawVideoData(false);
                DJIVideoDataRecver.getInstance().setVideoDataListener(true, null);
            }
            else{
                mOnVideoReceivedCallback = callback;
                // Raw mode and the listener are first reset, then re-enabled with the shared
                // listener, so each call starts from the same disabled state before raw data is
                // turned back on.
                DJIVideoDataRecver.getInstance().setNeedRawVideoData(false);
                DJIVideoDataRecver.getInstance().setVideoDataListener(true, null);
                DJIVideoDataRecver.getInstance().setNeedRawVideoData(true);
                DJIVideoDataRecver.getInstance().setVideoDataListener(true, mVideoDataListener);
            }
        }
    }

    /**
     * Sends one setting as an asynchronous SettingCommand; on success the callback gets null, and
     * on failure the command error is mapped through DJIAirLinkError. A null callback is allowed,
     * and the outcome is then discarded.
     */
    protected void setter(final SettingCommand.Setting name, final int value, final DJICompletionCallback callback) {
        SettingCommand command = new SettingCommand();
        command.setValue(name, value);
        command.start(new DataCallback() {

            @Override
            public void onSuccess(Object model) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFailure(CommandError err) {
                if (callback != null) {
                    callback.onResult(DJIAirLinkError.getDJIError(err));
                }
            }

        });
    }
}

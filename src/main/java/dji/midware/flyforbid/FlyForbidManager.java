/*
 * Keeps the flight controller supplied with the category 0 areas near the aircraft. On each
 * limit-update event while connected, it reads the aircraft position. On the first valid fix, or
 * after 500 m of travel from the check point, it queries nearby areas; if their count changed, it
 * rebuilds forbidList and calls sendBatch at index 0. Each success callback advances sendIndex and
 * posts message 1, whose handler calls sendBatch again, until an end packet with no areas goes
 * out. A failed packet clears the check point, so the next event starts over.
 */
package dji.midware.flyforbid;

import android.location.Location;
import android.os.Handler;

import de.greenrobot.event.EventBus;

import dji.log.DJILogHelper;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.DataFlycGetPushRequestLimitUpdate;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataFlycSendFlyForbidData;
import dji.midware.flyforbid.model.FlyForbidItem;
import dji.midware.flyforbid.model.FlyForbidRecord;

import java.util.ArrayList;
import java.util.List;

public class FlyForbidManager {
    private static final String logTag = "FlyforbidInteractWithFlightController";
    private static FlyForbidManager instance = null;
    /**
     * Bound to the looper of the thread that constructs the manager; it carries the send chain
     * from one packet to the next.
     */
    Handler handler;
    /**
     * Point of the last area query; -1 in both fields means none, which makes the next event clear
     * forbidList and refresh. The send callbacks reset it on failure.
     */
    double checkLatitude = -1.0d;
    double checkLongitude = -1.0d;
    private double aircraftLatitude = -1.0d;
    private double aircraftLongitude = -1.0d;
    private final int mode = 1;
    /**
     * Category 0 areas in millionths of a degree, as split into packets by sendBatch.
     */
    private ArrayList<FlyForbidItem> forbidList = new ArrayList<>();
    private ArrayList<FlyForbidItem> batchList = new ArrayList<>();
    private boolean needRefresh = false;
    /**
     * Next packet to send; set to 0 for each transfer and advanced by the success callbacks.
     */
    int sendIndex = 0;

    public FlyForbidManager() {
        this.handler = new Handler(new FlyForbidHandlerCallback(this));
    }

    // Sends the areas in batches of five; a packet without data ends the transfer.
    final synchronized void sendBatch(final int index) {
        int size = this.forbidList.size();
        // Up to five areas fit one packet: index 0 sends the whole list and index 1 the end
        // packet, so 3 areas take two packets.
        if (size <= 5) {
            if (index == 0) {
                DataFlycSendFlyForbidData.getInstance().setAreaList(this.forbidList).setIndex(index).start(new SendFirstBatchCallback(this, index));
            } else {
                DataFlycSendFlyForbidData.getInstance().setAreaList(null).setIndex(index).start(new SendSingleEndCallback(this, index));
            }
        } else if (size % 5 == 0) {
            if (index >= (size / 5)) {
                DataFlycSendFlyForbidData.getInstance().setAreaList(null).setIndex(index).start(new SendEvenEndCallback(this, index));
                return;
            } else if (index < (size / 5)) {
                this.batchList.clear();
                for (int i = 0; i < 5; i++) {
                    this.batchList.add(this.forbidList.get((index * 5) + i));
                }
                DataFlycSendFlyForbidData.getInstance().setAreaList(this.batchList).setIndex(index).start(new SendEvenBatchCallback(this, index));
            }
        } else {
            DJILogHelper.getInstance().LOGE(logTag, "sendFlyForbidDataToMc size =" + size);
            // Other sizes take size / 5 full packets, one partial packet and an end packet; for 7
            // areas sendCnt is 3: index 0 holds items 0 to 4, index 1 items 5 and 6, and index 2
            // is the end.
            int sendCnt = (size / 5) + 2;
            DJILogHelper.getInstance().LOGE(logTag, "sendFlyForbidDataToMc sendCnt =" + sendCnt);
            if (index < sendCnt - 1) {
                if (index < sendCnt - 2) {
                    this.batchList.clear();
                    for (int i2 = 0; i2 < 5; i2++) {
                        this.batchList.add(this.forbidList.get((index * 5) + i2));
                    }
                    DataFlycSendFlyForbidData.getInstance().setAreaList(this.batchList).setIndex(index).start(new SendRemainderBatchCallback(this, index));
                    return;
                }
                this.batchList.clear();
                for (int i3 = 0; i3 < size % 5; i3++) {
                    this.batchList.add(this.forbidList.get((index * 5) + i3));
                }
                DataFlycSendFlyForbidData.getInstance().setAreaList(this.batchList).setIndex(index).start(new SendRemainderLastCallback(this, index));
                return;
            }
            // The end packet's callbacks post no further message, so the chain stops here.
            DataFlycSendFlyForbidData.getInstance().setAreaList(null).setIndex(index).start(new SendRemainderEndCallback(this, index));
        }
    }

    /**
     * Returns to the first-run state, so after re-registering the next event queries and sends the
     * areas afresh.
     */
    private void reset() {
        this.checkLatitude = -1.0d;
        this.checkLongitude = -1.0d;
        this.aircraftLatitude = -1.0d;
        this.aircraftLongitude = -1.0d;
        this.forbidList.clear();
    }

    /**
     * Reads the latest fix from DataOsdGetPushCommon and turns a coordinate into the -1 sentinel
     * unless its magnitude is above 1e-6 and within range.
     */
    private void updateAircraftPosition() {
        this.aircraftLatitude = DataOsdGetPushCommon.getInstance().getLatitude();
        this.aircraftLongitude = DataOsdGetPushCommon.getInstance().getLongitude();
        DJILogHelper.getInstance().LOGE("", "mAircraftLat: " + this.aircraftLatitude + "mAircraftLon: " + this.aircraftLongitude);
        // A latitude of 0.0 or 95.0 becomes -1, and the caller then skips the event.
        if (!(1.0E-6d < Math.abs(this.aircraftLatitude) && Math.abs(this.aircraftLatitude) <= 90.0d)) {
            this.aircraftLatitude = -1.0d;
        }
        if (!(1.0E-6d < Math.abs(this.aircraftLongitude) && Math.abs(this.aircraftLongitude) <= 180.0d)) {
            this.aircraftLongitude = -1.0d;
        }
    }

    /**
     * Creates the manager on the first call; all callers then share its lists, and its handler
     * binds to that first caller's thread.
     */
    public static synchronized FlyForbidManager getInstance() {
        FlyForbidManager flyForbidManager;
        synchronized (FlyForbidManager.class) {
            if (instance == null) {
                instance = new FlyForbidManager();
            }
            flyForbidManager = instance;
        }
        return flyForbidManager;
    }

    public void register2() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister2() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        reset();
    }

    /**
     * EventBus calls this on a background thread for each posted DataFlycGetPushRequestLimitUpdate
     * once register2 has run, and it does nothing unless the link is connected. It locks the same
     * monitor as sendBatch, so forbidList is not rebuilt while a packet is being filled.
     */
    public synchronized void onEventBackgroundThread(DataFlycGetPushRequestLimitUpdate Data) {
        if (ServiceManager.getInstance().isConnected()) {
            DJILogHelper.getInstance().LOGE("", "onEventBackgroundThread DataFlycGetPushRequestLimitUpdate In");
            this.needRefresh = false;
            updateAircraftPosition();
            if (this.aircraftLatitude != -1.0d && this.aircraftLongitude != -1.0d) {
                if (this.checkLatitude == -1.0d && this.checkLongitude == -1.0d) {
                    this.checkLatitude = this.aircraftLatitude;
                    this.checkLongitude = this.aircraftLongitude;
                    this.needRefresh = true;
                    // No check point means nothing sent stands (first run or a failed upload).
                    this.forbidList.clear();
                    DJILogHelper.getInstance().LOGE("", "onEventBackgroundThread DataFlycGetPushRequestLimitUpdate In 3");
                } else {
                    DJILogHelper.getInstance().LOGE("", "onEventBackgroundThread DataFlycGetPushRequestLimitUpdate In 4");
                    float[] results2 = new float[1];
                    // distanceBetween writes metres into results2[0]; 500 m or more moves the
                    // check point and refreshes, while 300 m of drift keeps the current list.
                    Location.distanceBetween(this.checkLatitude, this.checkLongitude, this.aircraftLatitude, this.aircraftLongitude, results2);
                    if (results2[0] >= 500.0f) {
                        this.checkLatitude = this.aircraftLatitude;
                        this.checkLongitude = this.aircraftLongitude;
                        this.needRefresh = true;
                        DJILogHelper.getInstance().LOGE("", "onEventBackgroundThread DataFlycGetPushRequestLimitUpdate In 5");
                    }
                }
                if (this.needRefresh) {
                    List<FlyForbidRecord> mCheckList = FlyForbidZoneQuery.getInstance().queryAreas(this.aircraftLatitude, this.aircraftLongitude);
                    if (mCheckList != null) {
                        DJILogHelper.getInstance().LOGE("", "CheckFlyForbidTask, mCheckList.size() =" + mCheckList.size());
                        // Only category 0 areas are counted, since only they are sent.
                        int hitCount = 0;
                        for (int i = 0; i < mCheckList.size(); i++) {
                            if (mCheckList.get(i).category == 0) {
                                hitCount++;
                            }
                        }
                        // Change is judged by count alone: an equal count leaves forbidList and
                        // the flight controller untouched, and a new count of zero empties the
                        // list without sending anything.
                        if (hitCount != this.forbidList.size()) {
                            this.forbidList.clear();
                            for (int i2 = 0; i2 < mCheckList.size(); i2++) {
                                if (mCheckList.get(i2).category == 0) {
                                    FlyForbidItem fItem = new FlyForbidItem();
                                    // Degrees become integer millionths, truncated toward zero:
                                    // 22.5430967 becomes 22543096.
                                    fItem.latitude = (int) (mCheckList.get(i2).latitude * 1000000.0d);
                                    fItem.longitude = (int) (mCheckList.get(i2).longitude * 1000000.0d);
                                    fItem.radius = mCheckList.get(i2).radius;
                                    fItem.heightLimit = mCheckList.get(i2).heightLimit;
                                    fItem.level = mCheckList.get(i2).level;
                                    fItem.areaId = mCheckList.get(i2).areaId;
                                    this.forbidList.add(fItem);
                                }
                            }
                            if (hitCount > 0) {
                                this.sendIndex = 0;
                                sendBatch(this.sendIndex);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // A null result leaves forbidList as it was, though the check point has
                    // already moved.
                    DJILogHelper.getInstance().LOGE("", "CheckFlyForbidTask, mCheckList == null ");
                }
            } else {
                DJILogHelper.getInstance().LOGE("", "onEventBackgroundThread DataFlycGetPushRequestLimitUpdate In 2");
            }
        }
    }
}

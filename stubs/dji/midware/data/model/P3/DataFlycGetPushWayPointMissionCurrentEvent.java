/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataPushBase;

/**
 * A waypoint-mission event: type 1 = the mission finished (the repeat flag 4 means it goes round
 * again), type 2 = a waypoint was reached.
 */
public class DataFlycGetPushWayPointMissionCurrentEvent extends DataPushBase {
    private static final DataFlycGetPushWayPointMissionCurrentEvent INSTANCE = new DataFlycGetPushWayPointMissionCurrentEvent();

    private int eventType;
    private int finishIncidentIsRepeat;

    public static DataFlycGetPushWayPointMissionCurrentEvent getInstance() {
        return INSTANCE;
    }

    public int getEventType() { return eventType; }
    public int getFinishIncidentIsRepeat() { return finishIncidentIsRepeat; }
    public void setEvent(int eventType, int finishIncidentIsRepeat) {
        this.eventType = eventType;
        this.finishIncidentIsRepeat = finishIncidentIsRepeat;
    }
}

/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.model.P3;

import java.util.ArrayList;

import dji.midware.data.model.base.DataPushBase;
import dji.midware.flyforbid.model.FlyForbidLimitRecord;

/** The flight controller's no-fly push: the area state, the action it takes, and the zones it limits against. */
public class DataFlycGetPushForbidStatus extends DataPushBase {
    private static final DataFlycGetPushForbidStatus INSTANCE = new DataFlycGetPushForbidStatus();

    /** Values follow the SDK's NoFlyZoneState codes. */
    public enum FlightLimitAreaState {
        NONE(0), NEAR_ZONE(1), IN_HALF_ZONE(2), IN_SLOW_DOWN_AREA(3), IN_ZONE(4);

        private final int value;

        FlightLimitAreaState(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** Values follow the SDK's NoFlyZoneAction codes. */
    public enum DJIFlightLimitActionEvent {
        NONE(0), EXIT_LANDING(1), TOUCH_ZONE(2), START_LANDING(3);

        private final int value;

        DJIFlightLimitActionEvent(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private FlightLimitAreaState areaState = FlightLimitAreaState.NONE;
    private DJIFlightLimitActionEvent actionEvent = DJIFlightLimitActionEvent.NONE;
    private final ArrayList<FlyForbidLimitRecord> areaModels = new ArrayList<>();

    public static DataFlycGetPushForbidStatus getInstance() {
        return INSTANCE;
    }

    public FlightLimitAreaState getFlightLimitAreaState() { return areaState; }
    public void setFlightLimitAreaState(FlightLimitAreaState areaState) { this.areaState = areaState; }
    public DJIFlightLimitActionEvent getDJIFlightLimitActionEvent() { return actionEvent; }
    public void setDJIFlightLimitActionEvent(DJIFlightLimitActionEvent actionEvent) { this.actionEvent = actionEvent; }

    /** A copy: the reader may clear it. */
    public ArrayList<FlyForbidLimitRecord> getFlightLimitAreaModels() {
        return new ArrayList<>(areaModels);
    }

    public void setFlightLimitAreaModels(java.util.List<FlyForbidLimitRecord> models) {
        areaModels.clear();
        areaModels.addAll(models);
    }
}

/*
 * Holds one waypoint as plain public fields, with two enums that map the int codes to named values
 * and a list of actions for the point. The constructor sets turn mode Clockwise, a repeat count of
 * 1 and an empty action list. addAction keeps hasAction in step with the list, but assigning
 * waypointActions directly leaves hasAction as it was.
 */
package dji.sdk.MissionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One point of a waypoint mission: position in degrees and metres, how the aircraft turns and what
 * it does there.
 */
public class DJIWaypoint {

    /** Direction in which the aircraft turns to its heading on the way to this point. */
    public enum DJIWaypointTurnMode {
        Clockwise(0),
        CounterClockwise(1);

        private final int value;

        DJIWaypointTurnMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public boolean _equals(int value) {
            return this.value == value;
        }

        /** Unmatched values map to Clockwise. */
        public static DJIWaypointTurnMode find(int value) {
            // Linear search with _equals; for example, find(1) gives CounterClockwise.
            for (DJIWaypointTurnMode mode : values()) {
                if (mode._equals(value)) {
                    return mode;
                }
            }
            return Clockwise;
        }
    }

    /** What is done at the point; the value is the code the aircraft takes. */
    public enum DJIWaypointActionType {
        Stay(0),
        StartTakePhoto(1),
        StartRecord(2),
        StopRecord(3),
        RotateAircraft(4),
        RotateGimbalPitch(5);

        private final int value;

        DJIWaypointActionType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public boolean _equals(int value) {
            return this.value == value;
        }

        /** Unmatched values map to Stay. */
        public static DJIWaypointActionType find(int value) {
            // For example, find(4) gives RotateAircraft and find(9) gives Stay, so a bad code
            // reads as a plain stay rather than failing.
            for (DJIWaypointActionType type : values()) {
                if (type._equals(value)) {
                    return type;
                }
            }
            return Stay;
        }
    }

    public static class DJIWaypointAction {
        public DJIWaypointActionType mActionType;
        /**
         * Its meaning depends on the action type, and nothing here checks its range.
         */
        public int mActionParam;

        public DJIWaypointAction(DJIWaypointActionType actionType, int actionParam) {
            this.mActionType = actionType;
            this.mActionParam = actionParam;
        }
    }

    public double latitude;
    public double longitude;
    public float altitude;
    public int heading;
    public float cornerRadiusInMeters;
    public DJIWaypointTurnMode turnMode;
    public boolean hasAction;
    public int actionTimeoutInSeconds;
    public int actionRepeatTimes;
    public float gimbalPitch;
    public List<DJIWaypointAction> waypointActions;

    public DJIWaypoint(double latitude, double longitude, float altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.turnMode = DJIWaypointTurnMode.Clockwise;
        // Actions run once unless changed.
        this.actionRepeatTimes = 1;
        this.waypointActions = new ArrayList<DJIWaypointAction>();
    }

    /** Adds an action to the point; the point then has actions to do. */
    public boolean addAction(DJIWaypointAction action) {
        // A null action is refused and leaves hasAction unchanged.
        if (action == null) {
            return false;
        }
        // Set before the add and never cleared here, so it stays true even if actions are later
        // removed from the list.
        hasAction = true;
        return waypointActions.add(action);
    }
}

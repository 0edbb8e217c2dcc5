/*
 * Tracks the no-fly zones the flight controller pushes and answers map queries for zones near a
 * point. A status listener registered on the default EventBus handles each push on a background
 * thread. It turns the area and action codes into enum states kept in static fields and compares
 * the pushed zone records with a cached copy to flag a change or a clear. It then rebuilds zone
 * models from the latest records and notifies the registered listener. queryZones works
 * separately: it reads the zone database, picks the record class from the query's data source and
 * converts each record to NoFlyZoneInfo.
 */
package dji.sdk.FlightController;

import de.greenrobot.event.EventBus;

import dji.midware.data.model.P3.DataFlycGetPushForbidStatus;
import dji.midware.flyforbid.FlyForbidZoneQuery;
import dji.midware.flyforbid.model.AirmapFlyForbidRecord;
import dji.midware.flyforbid.model.FlyForbidLimitRecord;
import dji.midware.flyforbid.model.FlyForbidRecord;
import dji.midware.util.PreferenceUtils;
import dji.sdk.FlightController.NoFlyZoneInfo.ZoneType;
import dji.sdk.SDKManager.DJISDKManager;

import java.util.ArrayList;
import java.util.List;

public class NoFlyZoneManager {
	private static final String TAG = "DJINoFlyZoneManager";

	/**
	 * Fifteen minutes in milliseconds: 1000 * 60 * 15 = 900000.
	 */
	private static final long UPDATE_INTERVAL = 1000 * 60 * 15;

	private ArrayList<FlyForbidLimitRecord> flightLimitRecords;
	private ArrayList<DJINoFlyZoneModel> zones;
	private DJINoFlyZoneModel.DJINoFlyZoneState zoneState;
	private NoFlyZoneListener listener;

	private NoFlyZoneStatusListener statusListener = null;

	public static boolean dataReady = false;

	private int areaState = 0x00;
	private int actionState = 0x00;
	/**
	 * cachedRecords is the copy each push is compared against, while latestRecords is replaced by
	 * the list that each push carries.
	 */
	private ArrayList<FlyForbidLimitRecord> cachedRecords = new ArrayList<FlyForbidLimitRecord>();
	private ArrayList<FlyForbidLimitRecord> latestRecords = new ArrayList<FlyForbidLimitRecord>();
	boolean zonesChanged = false;
	boolean zonesCleared = false;

	/**
	 * These hold the previous query's results and are cleared before the next query replaces them.
	 */
	private List<FlyForbidRecord> mapResults = null;
	private List<AirmapFlyForbidRecord> airmapResults = null;
	/**
	 * queryZones returns this same list and clears it on the next call, so a caller that keeps the
	 * returned reference sees its contents change.
	 */
	private List<NoFlyZoneInfo> noFlyZoneInfos = new ArrayList<NoFlyZoneInfo>();

	/**
	 * Creating the status listener registers it with EventBus at once, so pushes can update this
	 * manager as soon as construction finishes.
	 */
	NoFlyZoneManager() {
		zones = new ArrayList<DJINoFlyZoneModel>();
		flightLimitRecords = new ArrayList<FlyForbidLimitRecord>();
		statusListener = new NoFlyZoneStatusListener();
	}

	/**
	 * Reads the last update time stored under "data_latest_update_time", defaulting to 0, and
	 * compares it with now. With no stored time, any current clock value minus 0 exceeds 900000,
	 * so the data counts as stale.
	 */
	public static boolean isDataStale() {
		long lastUpdateTime = PreferenceUtils.getLong(DJISDKManager.getInstance().getContext(), "data_latest_update_time", 0L);
		long current = System.currentTimeMillis();
		return current - lastUpdateTime > UPDATE_INTERVAL;
	}

	public class NoFlyZoneStatusListener {
		public NoFlyZoneStatusListener() {
			// Registration makes EventBus call onEventBackgroundThread on a background thread for
			// each DataFlycGetPushForbidStatus event posted.
			EventBus.getDefault().register(this);
		}

		/**
		 * Called by stopListening; after that, pushes no longer update this manager.
		 */
		public void unregister3() {
			EventBus.getDefault().unregister(this);
		}

		public void onEventBackgroundThread(DataFlycGetPushForbidStatus dataFlycGetPushForbidStatus) {
			if (dataFlycGetPushForbidStatus == null) {
				return;
			}
			// The raw codes go through fromValue, so an unlisted code becomes OTHER instead of
			// failing.
			areaState = dataFlycGetPushForbidStatus.getFlightLimitAreaState().value();
			actionState = dataFlycGetPushForbidStatus.getDJIFlightLimitActionEvent().value();
			DJINoFlyZoneModel.DJINoFlyZoneState.noFlyZoneState = NoFlyZoneState.fromValue(areaState);
			DJINoFlyZoneModel.DJINoFlyZoneState.noFlyZoneAction = NoFlyZoneAction.fromValue(actionState);
			latestRecords = dataFlycGetPushForbidStatus.getFlightLimitAreaModels();
			int latestRecordsSize = latestRecords.size();
			// An empty cache takes any non-empty push as a change. Equal sizes are compared
			// position by position, and a size difference replaces the cache outright. Example: a
			// cache of 2 records and a push of 3 counts as changed without comparing any fields.
			if (latestRecordsSize > 0) {
				if (cachedRecords.size() <= 0) {
					cachedRecords.addAll(latestRecords);
					zonesChanged = true;
				} else {
					if (cachedRecords.size() == latestRecordsSize) {
						for (int i = 0; i < latestRecordsSize; ++i) {
							// Only latitude, longitude and the two radii are compared, so a record
							// whose only difference is its type is not treated as a change.
							if (cachedRecords.get(i).latitude != latestRecords.get(i).latitude
									|| cachedRecords.get(i).longitude != latestRecords.get(i).longitude
									|| cachedRecords.get(i).innerRadius != latestRecords.get(i).innerRadius
									|| cachedRecords.get(i).outerRadius != latestRecords.get(i).outerRadius) {
								cachedRecords.clear();
								cachedRecords.addAll(latestRecords);
								zonesChanged = true;
								break;
							}
						}
					} else {
						cachedRecords.clear();
						cachedRecords.addAll(latestRecords);
						zonesChanged = true;
					}
				}
			} else if (latestRecordsSize == 0) {
				// An empty push sets zonesCleared only when the cache held records.
				if (cachedRecords.size() != 0) {
					cachedRecords.clear();
					latestRecords.clear();
					zonesCleared = true;
				}
			}

			// The models are rebuilt on every push, whether or not the zones changed, and the
			// result is null when the push carried no records.
			DJINoFlyZoneModel.DJINoFlyZoneState.noFlyZonesinFlightController = buildZoneModels();
			// Notification needs a set flag and a listener passed to setListener.
			if ((zonesChanged || zonesCleared) && listener != null) {
				listener.onReceivingNoFlyZone(zoneState);
			}
		}
	}

	/**
	 * Maps each latest record to a DJINoFlyZoneModel, translating the record's type code through
	 * the switch below. The record codes differ from ZoneType's own codes, which is why
	 * ZoneType.fromValue is not used here. Returns the shared zones list, or null when there are
	 * no records.
	 */
	private ArrayList<DJINoFlyZoneModel> buildZoneModels() {
		if (zones == null) {
			zones = new ArrayList<DJINoFlyZoneModel>();
		}
		zones.clear();

		// This aliases latestRecords rather than copying it.
		flightLimitRecords = latestRecords;

		if (flightLimitRecords.size() > 0) {
			for (int i = 0; i < flightLimitRecords.size(); ++i) {
				ZoneType type;
				// Example: record type 2 becomes Military_Zone, whose own code is 3, and type 23
				// becomes Power_Plant. Types 15 to 18 all become Airport, and 21, 22 and any
				// unlisted code become Unknown.
				switch (flightLimitRecords.get(i).type) {
				case 0:
					type = ZoneType.Airport;
					break;

				case 1:
					type = ZoneType.Special_Zone;
					break;
				case 2:
					type = ZoneType.Military_Zone;
					break;
				case 11:
					type = ZoneType.Commercial_Airport;
					break;
				case 12:
					type = ZoneType.Private_Commercial_Airport;
					break;
				case 13:
					type = ZoneType.Recreational_Airport;
					break;
				case 14:
					type = ZoneType.Private_Recreational_Airport;
					break;
				case 15:
					type = ZoneType.Airport;
					break;
				case 16:
					type = ZoneType.Airport;
					break;
				case 17:
					type = ZoneType.Airport;
					break;
				case 18:
					type = ZoneType.Airport;
					break;
				case 19:
					type = ZoneType.Heliport;
					break;
				case 20:
					type = ZoneType.National_Park;
					break;
				case 21:
					type = ZoneType.Unknown;
					break;
				case 22:
					type = ZoneType.Unknown;
					break;
				case 23:
					type = ZoneType.Power_Plant;
					break;
				case 24:
					type = ZoneType.Prison;
					break;
				case 25:
					type = ZoneType.School;
					break;
				case 26:
					type = ZoneType.Stadium;
					break;
				case 27:
					type = ZoneType.Prohibited_Special_Use_Airspace;
					break;
				case 28:
					type = ZoneType.Restricted_Special_User_Airspace;
					break;
				case 29:
					type = ZoneType.Temporary_Flight_Restriction;
					break;
				default:
					type = ZoneType.Unknown;
					break;
				}

				DJINoFlyZoneModel zone = new DJINoFlyZoneModel(flightLimitRecords.get(i).latitude,
						flightLimitRecords.get(i).longitude, flightLimitRecords.get(i).innerRadius,
						flightLimitRecords.get(i).outerRadius, type);
				zones.add(zone);
			}
		} else {
			// Setting zones to null makes the next call recreate the list through the null check
			// at the top.
			zones = null;
		}
		return zones;

	}

	private void stopListening() {
		statusListener.unregister3();
	}

	/**
	 * The radius goes straight to the zone query in meters.
	 */
	public List<NoFlyZoneInfo> queryZones(double latitude, double longitude, int radiusMeters){
		String dataSource = FlyForbidZoneQuery.getInstance().getDataSource();
		// The data source string picks the record class, and any other value, including null,
		// takes the else branch.
		if("airmap".equals(dataSource)) {
			if(airmapResults != null){
				airmapResults.clear();
			}
			airmapResults = FlyForbidZoneQuery.getInstance().
					query(AirmapFlyForbidRecord.class, latitude, longitude, radiusMeters);
			if(noFlyZoneInfos != null){
				noFlyZoneInfos.clear();
			}
			for(AirmapFlyForbidRecord airmapFlyForbidRecord : airmapResults){
				// The type and warning-level codes go through fromValue, so an unlisted code
				// becomes Unknown.
				NoFlyZoneInfo noFlyZoneInfo = new NoFlyZoneInfo(airmapFlyForbidRecord.latitude, airmapFlyForbidRecord.longitude, airmapFlyForbidRecord.radius,
						ZoneType.fromValue(airmapFlyForbidRecord.type), NoFlyZoneInfo.WarningLevel.fromValue(airmapFlyForbidRecord.warningLevel),
						airmapFlyForbidRecord.areaId, airmapFlyForbidRecord.name, airmapFlyForbidRecord.description, airmapFlyForbidRecord.beginTime,
						airmapFlyForbidRecord.endTime, airmapFlyForbidRecord.height, airmapFlyForbidRecord.regionCode,
						airmapFlyForbidRecord.priority);
				noFlyZoneInfos.add(noFlyZoneInfo);
			}
		} else {
			if(mapResults != null){
				mapResults.clear();
			}
			// Unlike the first branch, this branch passes the SDK context to getInstance.
			mapResults = FlyForbidZoneQuery.getInstance(DJISDKManager.getInstance().getContext()).
					query(FlyForbidRecord.class, latitude, longitude, radiusMeters);
			if(noFlyZoneInfos != null){
				noFlyZoneInfos.clear();
			}
			for(FlyForbidRecord flyForbidRecord : mapResults){
				NoFlyZoneInfo noFlyZoneInfo = new NoFlyZoneInfo(flyForbidRecord.latitude, flyForbidRecord.longitude, flyForbidRecord.radius,
						ZoneType.fromValue(flyForbidRecord.type), NoFlyZoneInfo.WarningLevel.fromValue(flyForbidRecord.warningLevel),
						flyForbidRecord.areaId, flyForbidRecord.name, flyForbidRecord.description, flyForbidRecord.beginTime,
						flyForbidRecord.endTime, flyForbidRecord.height, flyForbidRecord.regionCode,
						flyForbidRecord.priority);
				noFlyZoneInfos.add(noFlyZoneInfo);
			}
		}

		return noFlyZoneInfos;
	}

	/**
	 * Keeps one listener at a time, and each call replaces the previous one. Passing null stops
	 * notifications.
	 */
	protected void setListener(NoFlyZoneListener listener) {
		this.listener = listener;
	}


	public enum NoFlyZoneState {
		None(0),
		NearNoFlyZone(1),
		InHalfNoFlyZone(2),
		InSlowDownArea(3),
		InNoFlyZone(4),
		OTHER(100);

		private int value;

		private NoFlyZoneState(int value) {
			this.value = value;
		}

		public boolean matches(int value) {
			return this.value == value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Codes 0 to 4 map to their constants, and any other code, for example 7, gives OTHER.
		 */
		public static NoFlyZoneState fromValue(int value) {
			NoFlyZoneState state = OTHER;

			for (int i = 0; i < NoFlyZoneState.values().length; ++i) {
				if (NoFlyZoneState.values()[i].matches(value)) {
					state = NoFlyZoneState.values()[i];
					break;
				}
			}

			return state;
		}
	}

	public enum NoFlyZoneAction {
		None(0),
		ExitLanding(1),
		TouchNoFlyZone(2),
		StartLanding(3),
		OTHER(100);

		private int value;

		private NoFlyZoneAction(int value) {
			this.value = value;
		}

		public boolean matches(int value) {
			return this.value == value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Codes 0 to 3 map to their constants, and any other code gives OTHER.
		 */
		public static NoFlyZoneAction fromValue(int value) {
			NoFlyZoneAction action = OTHER;

			for (int i = 0; i < NoFlyZoneAction.values().length; ++i) {
				if (NoFlyZoneAction.values()[i].matches(value)) {
					action = NoFlyZoneAction.values()[i];
					break;
				}
			}

			return action;
		}


	}

	public interface NoFlyZoneListener {
		/**
		 * The push handler calls this on the EventBus background thread, not on the main thread.
		 */
		void onReceivingNoFlyZone(DJINoFlyZoneModel.DJINoFlyZoneState state);
	}
}

/*
 * Groups the flight-controller value types: virtual-stick limit constants, plain holders for
 * attitude, IMU state, smart go-home figures, coordinates, no-fly zones and stick input, one
 * aggregate current-state snapshot, and a set of enums that each wrap an integer code. Each enum
 * that has a static find turns a raw code into a constant by scanning its values in declaration
 * order, and falls back to a fixed constant when nothing matches; value() gives the code back. The
 * holders expose public getters, but most setters are package-private, so only code in this
 * package fills them. The snapshot's constructor pre-creates its nested attitude, home, location
 * and go-home objects, so those getters start out non-null.
 */
package dji.sdk.FlightController;

/**
 * Holds no state of its own. Every member is a static constant or a nested type, so the class
 * serves only as an outer name for them.
 */
public class DJIFlightControllerDataType
{
    /**
     * The limits come in pairs that are symmetric around zero for roll/pitch and yaw, for example
     * angle -30 to 30 and velocity -15 to 15. Nothing in this file clamps a
     * DJIVirtualStickFlightControlData value against them, so a caller that needs the range must
     * check it itself.
     */
    public static final float DJIVirtualStickRollPitchControlMaxAngle = 30.0f;
    public static final float DJIVirtualStickRollPitchControlMaxVelocity = 15.0f;
    public static final float DJIVirtualStickRollPitchControlMinAngle = -30.0f;
    public static final float DJIVirtualStickRollPitchControlMinVelocity = -15.0f;
    /**
     * Unlike the other pairs, vertical position is not symmetric: it runs from 0 to 500, while
     * vertical velocity spans -4 to 4.
     */
    public static final float DJIVirtualStickVerticalControlMaxPosition = 500.0f;
    public static final float DJIVirtualStickVerticalControlMaxVelocity = 4.0f;
    public static final float DJIVirtualStickVerticalControlMinPosition = 0.0f;
    public static final float DJIVirtualStickVerticalControlMinVelocity = -4.0f;
    /**
     * Yaw angle spans -180 to 180, and yaw angular velocity spans -100 to 100.
     */
    public static final float DJIVirtualStickYawControlMaxAngle = 180.0f;
    public static final float DJIVirtualStickYawControlMaxAngularVelocity = 100.0f;
    public static final float DJIVirtualStickYawControlMinAngle = -180.0f;
    public static final float DJIVirtualStickYawControlMinAngularVelocity = -100.0f;
    /**
     * Public mutable fields with no range checks. The no-argument constructor leaves all three at
     * 0.0, and that is the attitude DJIFlightControllerCurrentState starts from.
     */
    public static class DJIAttitude
    {
        public double pitch;
        public double roll;
        public double yaw;
        public DJIAttitude()
        {
        }
        /**
         * Arguments go in pitch, roll, yaw order. All three are double, so swapping two of them
         * still compiles and silently stores the wrong axis.
         */
        public DJIAttitude(double pitch, double roll, double yaw)
        {
            this.pitch = pitch;
            this.roll = roll;
            this.yaw = yaw;
        }
    }
    /**
     * Declared without public, so only code in this package can name it. Unlike the other enums
     * here it has no find or _equals, so mapping a raw code to a constant means scanning values()
     * by hand. The codes skip 15, and 255 is the last entry.
     */
    enum DJIFCAircraftError
    {
        No_Error(0),
        ConfigError(1),
        SerialNummberError(2),
        IMUError(3),
        X1Error(4),
        X2Error(5),
        PMUError(6),
        TransmitterError(7),
        SensorError(8),
        CompassError(9),
        IMUCalibrationError(10),
        CompassCalibrationError(11),
        TransmitterCalibrationError(12),
        InvalidBatteryError(13),
        InvalidBatteryCommunicationError(14),
        LowBatteryError(16),
        SeriousBatteryError(17),
        UnknownError(255);

        /**
         * Set once by the constructor for each constant and never reassigned, so value() always
         * returns the declared code.
         */
        private int value;
        private DJIFCAircraftError(int value)
        {
            this.value = value;
        }

        public int value()
        {
            return value;
        }
    }
    /**
     * Codes 0 through 4 are contiguous and 0xFF belongs to Unknown. find also returns Unknown for
     * any code it does not recognize.
     */
    public static enum DJIIMUCalibrationStatus
    {
        Initialization(0x00),
        InProgress(0x01),
        Succeed(0x02),
        Failed(0x03),
        None(0x04),
        Unknown(0xFF);

        private int data;

        private DJIIMUCalibrationStatus(int data)
        {
            this.data = data;
        }

        public int value()
        {
            return data;
        }

        /**
         * Compares the integer code exactly, with no masking, so 0x102 does not match Succeed even
         * though its low byte is 0x02.
         */
        public boolean _equals(int type)
        {
            if (data == type)
                return true;
            return false;
        }

        /**
         * Linear scan in declaration order that stops at the first match. The codes are unique, so
         * the order does not change the result. Example: find(2) returns Succeed, find(7) matches
         * nothing and returns Unknown, and find(0xFF) also returns Unknown, by a real match. It
         * never returns null.
         */
        public static DJIIMUCalibrationStatus find(int type)
        {
            // Starting from the fallback means a miss needs no extra branch after the loop; the
            // variable is only overwritten on a match.
            DJIIMUCalibrationStatus result = Unknown;
            for (int i = 0; i < DJIIMUCalibrationStatus.values().length; i ++)
            {
                if (DJIIMUCalibrationStatus.values()[i]._equals(type))
                {
                    result = DJIIMUCalibrationStatus.values()[i];
                    break;
                }
            }
            return result;
        }
    }
    /**
     * Snapshot of one IMU. A fresh instance has both sensor states and the calibration status
     * null, and the progress and ID at 0, until package code calls the setters.
     */
    public static class DJIIMUState
    {
        private DJIIMUSensorState acceleratorState;
        /**
         * No range is enforced here; whatever setCalibrationProgress receives is returned
         * unchanged by getCalibrationProgress.
         */
        private int calibrationProgress;
        private DJIIMUCalibrationStatus calibrationStatus;
        private DJIIMUSensorState gyroscopeState;
        private int imuID;

        public DJIIMUState()
        {
        }

        public DJIIMUSensorState getAcceleratorState()
        {
            return acceleratorState;
        }

        public int getCalibrationProgress()
        {
            return calibrationProgress;
        }

        public DJIIMUCalibrationStatus getCalibrationStatus()
        {
            return calibrationStatus;
        }

        public DJIIMUSensorState getGyroscopeState()
        {
            return gyroscopeState;
        }

        public int getImuId()
        {
            return imuID;
        }

        /**
         * The setters are package-private, so callers outside dji.sdk.FlightController can read an
         * instance but not change it.
         */
        void setAcceleratorState(DJIIMUSensorState acceleratorState)
        {
            this.acceleratorState  = acceleratorState;
        }

        void setCalibrationProgress(int calibrationProgress)
        {
            this.calibrationProgress = calibrationProgress;
        }

        void setCalibrationStatus(DJIIMUCalibrationStatus calibrationStatus)
        {
            this.calibrationStatus = calibrationStatus;
        }

        void setGyroscopeState(DJIIMUSensorState gyroscopeState)
        {
            this.gyroscopeState = gyroscopeState;
        }

        void setImuID(int imuID)
        {
            this.imuID = imuID;
        }
    }
    /**
     * On construction every number is zero and aircraftShouldGoHome is false.
     * DJIFlightControllerCurrentState creates one up front, so its getter returns this zeroed
     * object until package code replaces or fills it.
     */
    public static class DJIFlightControllerSmartGoHomeStatus
    {
        private boolean aircraftShouldGoHome;
        private int batteryPercentageNeededToGoHome;
        /**
         * The only float among these figures; the times and the battery percentage are whole ints,
         * and none of them is range-checked.
         */
        private float maxRadiusAircraftCanFlyAndGoHome;
        private int remainingFlightTime;
        private int timeNeededToGoHome;
        private int timeNeededToLandFromCurrentHeight;

        public int getBatteryPercentageNeededToGoHome()
        {
            return batteryPercentageNeededToGoHome;
        }

        public float getMaxRadiusAircraftCanFlyAndGoHome()
        {
            return maxRadiusAircraftCanFlyAndGoHome;
        }

        public int getRemainingFlightTime()
        {
            return remainingFlightTime;
        }

        public int getTimeNeededToGoHome()
        {
            return timeNeededToGoHome;
        }

        public int getTimeNeededToLandFromCurrentHeight()
        {
            return timeNeededToLandFromCurrentHeight;
        }

        public DJIFlightControllerSmartGoHomeStatus()
        {
        }

        /**
         * Read accessor for aircraftShouldGoHome. It follows the is-prefix used for booleans, so
         * it has no get-prefixed twin.
         */
        public boolean isAircraftShouldGoHome()
        {
            return aircraftShouldGoHome;
        }

        /**
         * Like the other setters here it is package-private, so only this package can change the
         * go-home figures.
         */
        void setAircraftShouldGoHome(boolean aircraftShouldGoHome)
        {
            this.aircraftShouldGoHome = aircraftShouldGoHome;
        }

        void setBatteryPercentageNeededToGoHome(int batteryPercentageNeededToGoHome)
        {
            this.batteryPercentageNeededToGoHome = batteryPercentageNeededToGoHome;
        }

        void setMaxRadiusAircraftCanFlyAndGoHome(float maxRadiusAircraftCanFlyAndGoHome)
        {
            this.maxRadiusAircraftCanFlyAndGoHome = maxRadiusAircraftCanFlyAndGoHome;
        }

        void setRemainingFlightTime(int remainingFlightTime)
        {
            this.remainingFlightTime = remainingFlightTime;
        }

        void setTimeNeededToGoHome(int timeNeededToGoHome)
        {
            this.timeNeededToGoHome = timeNeededToGoHome;
        }

        void setTimeNeededToLandFromCurrentHeight(int timeNeededToLandFromCurrentHeight)
        {
            this.timeNeededToLandFromCurrentHeight = timeNeededToLandFromCurrentHeight;
        }
    }

    /**
     * Keeps altitude next to a DJILocationCoordinate2D instead of in separate fields, so latitude
     * and longitude reads and writes all go through that inner object.
     */
    public static class DJILocationCoordinate3D
    {
        private DJILocationCoordinate2D coordinate2D;
        private float altitude;

        /**
         * Builds its own inner object, so, unlike the other constructor, nothing outside this
         * instance shares it.
         */
        public DJILocationCoordinate3D(double latitude, double longitude, float altitude)
        {
            this.coordinate2D = new DJILocationCoordinate2D(latitude, longitude);
            this.altitude = altitude;
        }

        /**
         * Stores the given object itself, not a copy. Later changes made through any other
         * reference to it show up here. Passing null makes getLatitude, getLongitude, setLatitude
         * and setLongitude throw NullPointerException.
         */
        public DJILocationCoordinate3D(DJILocationCoordinate2D coordinate2D, float altitude)
        {
            this.coordinate2D = coordinate2D;
            this.altitude = altitude;
        }

        public float getAltitude()
        {
            return altitude;
        }

        /**
         * Returns the inner object itself, so changing its latitude or longitude changes this
         * coordinate too.
         */
        public DJILocationCoordinate2D getCoordinate2D()
        {
            return coordinate2D;
        }

        /**
         * Reads the package-private field of the inner object directly instead of calling its
         * getter; this only works because both classes are in the same package.
         */
        public double getLatitude()
        {
            return coordinate2D.latitude;
        }

        public double getLongitude()
        {
            return coordinate2D.longitude;
        }

        void setAltitude(float altitude)
        {
            this.altitude = altitude;
        }

        /**
         * Replaces the inner reference rather than copying into it. Objects fetched earlier
         * through getCoordinate2D keep their old values and stop tracking this coordinate.
         */
        void setCoordinate2D(DJILocationCoordinate2D coordinate2D)
        {
            this.coordinate2D = coordinate2D;
        }

        /**
         * Writes into the inner object, so any other holder of the same DJILocationCoordinate2D,
         * for example one returned earlier by getCoordinate2D, sees the new latitude too.
         */
        void setLatitude(double latitude)
        {
            coordinate2D.latitude = latitude;
        }

        void setLongitude(double longitude)
        {
            coordinate2D.longitude = longitude;
        }
    }

    /**
     * The fields are package-private, so DJILocationCoordinate3D can read and write them without
     * the accessors. The setters here are public, unlike most setters in this file.
     */
    public static class DJILocationCoordinate2D
    {
        double latitude;
        double longitude;

        /**
         * Leaves both values at 0.0. DJIFlightControllerCurrentState uses this for its initial
         * home point and its initial aircraft location.
         */
        public DJILocationCoordinate2D() {}

        public DJILocationCoordinate2D(double latitude, double longitude)
        {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /**
         * Copies the two doubles, so the new object is independent of other afterwards. A null
         * argument throws NullPointerException.
         */
        public DJILocationCoordinate2D(DJILocationCoordinate2D other)
        {
            this.latitude = other.latitude;
            this.longitude = other.longitude;
        }

        public double getLatitude()
        {
            return latitude;
        }

        public double getLongitude()
        {
            return longitude;
        }
        public void setLatitude(double latitude)
        {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude)
        {
            this.longitude = longitude;
        }
    }
    /**
     * A new instance has a null center and a radius of 0 until package code sets them. The center
     * is held by reference.
     */
    public static class DJINoFlyZone
    {
        DJILocationCoordinate2D zoneCenterCoordinate;
        float zoneRadius;

        public DJINoFlyZone() {}

        public DJILocationCoordinate2D getZoneCenterCoordinate()
        {
            return zoneCenterCoordinate;
        }

        public float getZoneRadius()
        {
            return zoneRadius;
        }

        /**
         * Stores the reference as given, so later changes to that coordinate object also move this
         * zone's center.
         */
        void setZoneCenterCoordinate(DJILocationCoordinate2D zoneCenterCoordinate)
        {
            this.zoneCenterCoordinate = zoneCenterCoordinate;
        }

        void setZoneRadius(float zoneRadius)
        {
            this.zoneRadius = zoneRadius;
        }
    }
    /**
     * Carries one set of stick inputs. The four values are stored exactly as given, with no
     * clamping against the DJIVirtualStick limit constants above.
     */
    public static class DJIVirtualStickFlightControlData
    {
        private float mPitch;
        private float mRoll;
        private float mYaw;
        private float mVerticalThrottle;

        /**
         * Argument order is pitch, roll, yaw, verticalThrottle. All four are float, so a swap
         * compiles without warning.
         */
        public DJIVirtualStickFlightControlData(float pitch, float roll, float yaw, float verticalThrottle)
        {
            this.mPitch = pitch;
            this.mRoll = roll;
            this.mYaw = yaw;
            this.mVerticalThrottle = verticalThrottle;
        }

        public float getPitch()
        {
            return mPitch;
        }

        public float getRoll()
        {
            return mRoll;
        }

        public float getVerticalThrottle()
        {
            return mVerticalThrottle;
        }

        public float getYaw()
        {
            return mYaw;
        }

        public void setPitch(float pitch)
        {
            this.mPitch = pitch;
        }

        public void setRoll(float roll)
        {
            this.mRoll = roll;
        }

        /**
         * Unlike the other three setters, this one is package-private. Code outside the package
         * can change pitch, roll and yaw in place, but must build a new instance to change the
         * throttle.
         */
        void setVerticalThrottle(float verticalThrottle)
        {
            this.mVerticalThrottle = verticalThrottle;
        }

        public void setYaw(float yaw)
        {
            this.mYaw = yaw;
        }
    }
    /**
     * Aggregate snapshot that is filled field by field through package-private setters and read
     * through public getters. Nothing here validates values or keeps fields consistent with each
     * other, so isFlying and areMotorsOn, for instance, report whatever they were last given even
     * if the two disagree.
     */
    public static class DJIFlightControllerCurrentState
    {
        private int mFlightControllerVersion;
        private int mGoHomeHeight;
        private int mGoHomeMode;
        private double mSatelliteCount;
        private double mVoltageLevelWarning;
        private float mFlyTime;
        private float mHomePointAltitude;
        private float mRemainingBatteryCapacity;
        private float mUltrasonicHeight;
        private DJIAircraftRemainingBatteryState mRemainingBattery;
        private DJIAttitude mAttitude;
        private DJIFlightControllerFlightMode mFlightMode;
        private DJIFlightOrientationMode mIOCMode;
        private DJIGoHomeStatus mGoHomeStatus;
        private DJIGPSSignalStatus mGpsSignalStatus;
        private DJILocationCoordinate2D mHomepoint;
        private DJILocationCoordinate3D mAircraftLocation;
        private DJIFlightControllerSmartGoHomeStatus mSmartGoHomeStatus;
        private String mFlightModeString;
        private boolean mAreMotorsOn;
        private boolean mHasCompassError;
        private boolean mIsBeginnerMode;
        private boolean mIsCompassCalibrating;
        private boolean mIsDynamicHomePointEnabled;
        private boolean mIsFailsafe;
        private boolean mIsFlying;
        private boolean mIsGoingHome;
        private boolean mIsHomePointSet;
        private boolean mIsIMUPreheating;
        private boolean mIsIOCEnabled;
        private boolean mIsMultipModeOpen;
        private boolean mIsReachLimitedHeight;
        private boolean mIsReachLimitedRadius;
        private boolean mIsUltrasonicBeingUsed;
        private boolean mIsUltrasonicError;
        private boolean mIsVisionSensorBeingUsed;
        private int mAircraftHeadDirection;
        private DJIFlightControllerNoFlyStatus noFlyStatus;
        private DJILocationCoordinate2D noFlyZoneCenter;
        private double noFlyZoneRadius;
        private int motorStartedTimes;
        private float velocityX;
        private float velocityY;
        private float velocityZ;
        private short mCourseLockAngle;

        /**
         * Pre-creates the four object fields, so getAttitude, getHomeLocation, getAircraftLocation
         * and getSmartGoHomeStatus return zeroed objects, not null, before any setter runs. The
         * enum fields, the flight-mode string and the no-fly zone center stay null until set.
         */
        public DJIFlightControllerCurrentState()
        {
            this.mAttitude = new DJIAttitude();
            this.mHomepoint = new DJILocationCoordinate2D();
            // Altitude 0.0f with a zeroed inner 2D object, so getAircraftLocation().getLatitude()
            // returns 0.0 instead of throwing before the first update.
            this.mAircraftLocation = new DJILocationCoordinate3D(new DJILocationCoordinate2D(), 0.0f);
            this.mSmartGoHomeStatus = new DJIFlightControllerSmartGoHomeStatus();
        }

        public boolean areMotorsOn()
        {
            return mAreMotorsOn;
        }

        public int getAircraftHeadDirection()
        {
            return mAircraftHeadDirection;
        }

        /**
         * Returns the held object, not a copy. A caller that changes it changes this state.
         */
        public DJILocationCoordinate3D getAircraftLocation()
        {
            return mAircraftLocation;
        }

        /**
         * Returns the held DJIAttitude; its fields are public, so a caller can change this state's
         * attitude through it.
         */
        public DJIAttitude getAttitude()
        {
            return mAttitude;
        }

        /**
         * Null until setFlightMode runs, because the constructor does not assign a default mode.
         */
        public DJIFlightControllerFlightMode getFlightMode()
        {
            return mFlightMode;
        }

        public String getFlightModeString()
        {
            return mFlightModeString;
        }

        public float getFlyTime()
        {
            return mFlyTime;
        }

        public int getGoHomeHeight()
        {
            return mGoHomeHeight;
        }

        public int getGoHomeMode()
        {
            return mGoHomeMode;
        }

        public DJIGoHomeStatus getGoHomeStatus()
        {
            return mGoHomeStatus;
        }

        public DJIGPSSignalStatus getGpsSignalStatus()
        {
            return mGpsSignalStatus;
        }

        /**
         * Backed by mHomepoint, which setHomepoint fills. The getter and setter names differ, so
         * search for both when tracing the home point.
         */
        public DJILocationCoordinate2D getHomeLocation()
        {
            return mHomepoint;
        }

        public float getHomePointAltitude()
        {
            return mHomePointAltitude;
        }

        public DJIFlightControllerNoFlyStatus getNoFlyStatus()
        {
            return noFlyStatus;
        }

        /**
         * Null until setNoFlyZoneCenter runs; unlike the home point, the constructor does not
         * pre-create it.
         */
        public DJILocationCoordinate2D getNoFlyZoneCenter()
        {
            return noFlyZoneCenter;
        }

        public double getNoFlyZoneRadius()
        {
            return noFlyZoneRadius;
        }

        /**
         * Backed by mIOCMode, which setIOCMode fills, and null until then.
         */
        public DJIFlightOrientationMode getOrientaionMode()
        {
            return mIOCMode;
        }

        public DJIAircraftRemainingBatteryState getRemainingBattery()
        {
            return mRemainingBattery;
        }

        /**
         * Stored as a double and returned exactly as setSatelliteCount received it, with no
         * rounding.
         */
        public double getSatelliteCount()
        {
            return mSatelliteCount;
        }

        /**
         * Returns the held object, which starts as the zeroed instance made by the constructor.
         */
        public DJIFlightControllerSmartGoHomeStatus getSmartGoHomeStatus()
        {
            return mSmartGoHomeStatus;
        }

        public float getUltrasonicHeight()
        {
            return mUltrasonicHeight;
        }

        public float getVelocityX()
        {
            return velocityX;
        }

        public float getVelocityY()
        {
            return velocityY;
        }

        public float getVelocityZ()
        {
            return velocityZ;
        }

        /**
         * Like every boolean here it starts false and changes only through its package-private
         * setter.
         */
        public boolean isFailsafe()
        {
            return mIsFailsafe;
        }

        public boolean isFlying()
        {
            return mIsFlying;
        }

        public boolean isGoingHome()
        {
            return mIsGoingHome;
        }

        public boolean isHomePointSet()
        {
            return mIsHomePointSet;
        }

        public boolean isIMUPreheating()
        {
            return mIsIMUPreheating;
        }

        public boolean isMultipModeOpen()
        {
            return mIsMultipModeOpen;
        }

        public boolean isReachLimitedHeight()
        {
            return mIsReachLimitedHeight;
        }

        public boolean isReachLimitedRadius()
        {
            return mIsReachLimitedRadius;
        }

        public boolean isUltrasonicBeingUsed()
        {
            return mIsUltrasonicBeingUsed;
        }

        public boolean isUltrasonicError()
        {
            return mIsUltrasonicError;
        }

        public boolean isVisionSensorBeingUsed()
        {
            return mIsVisionSensorBeingUsed;
        }

        void setAircraftHeadDirection(int direction)
        {
            this.mAircraftHeadDirection = direction;
        }

        /**
         * Replaces the held reference. An object fetched earlier through getAircraftLocation keeps
         * its old values and no longer tracks this state, and passing null makes later
         * getAircraftLocation calls return null.
         */
        void setAircraftLocation(DJILocationCoordinate3D location)
        {
            this.mAircraftLocation = location;
        }

        /**
         * Replaces the held attitude reference in the same way, so a caller that still holds the
         * old object sees stale values.
         */
        void setAttitude(DJIAttitude attitude)
        {
            this.mAttitude = attitude;
        }

        void setFailsafe(boolean isFailsafe)
        {
            this.mIsFailsafe = isFailsafe;
        }

        void setFlightMode(DJIFlightControllerFlightMode flightMode)
        {
            this.mFlightMode = flightMode;
        }

        void setFlightModeString(String flightModeString)
        {
            this.mFlightModeString = flightModeString;
        }

        void setFlyTime(float flyTime)
        {
            this.mFlyTime = flyTime;
        }

        void setFlying(boolean isFlying)
        {
            this.mIsFlying = isFlying;
        }

        void setGoHomeHeight(int height)
        {
            this.mGoHomeHeight = height;
        }

        void setGoHomeMode(int mode)
        {
            this.mGoHomeMode = mode;
        }

        void setGoHomeStatus(DJIGoHomeStatus goHomeStatus)
        {
            this.mGoHomeStatus = goHomeStatus;
        }

        void setGoingHome(boolean isGoingHome)
        {
            this.mIsGoingHome = isGoingHome;
        }

        void setGpsSignalStatus(DJIGPSSignalStatus gpsSignalStatus)
        {
            this.mGpsSignalStatus = gpsSignalStatus;
        }

        void setHomePointAltitude(float altitude)
        {
            this.mHomePointAltitude = altitude;
        }

        void setHomePointSet(boolean isHomePointSet)
        {
            this.mIsHomePointSet = isHomePointSet;
        }

        /**
         * Fills the field that getHomeLocation returns. The argument is held by reference, not
         * copied.
         */
        void setHomepoint(DJILocationCoordinate2D locaiton)
        {
            this.mHomepoint = locaiton;
        }

        void setIMUPreheating(boolean isIMUPreheating)
        {
            this.mIsIMUPreheating = isIMUPreheating;
        }

        /**
         * Fills the field that getOrientaionMode returns.
         */
        void setIOCMode(DJIFlightOrientationMode mode)
        {
            this.mIOCMode = mode;
        }

        void setMotorsOn(boolean isMotorsOn)
        {
            this.mAreMotorsOn = isMotorsOn;
        }

        void setMultipModeOpen(boolean isMultipModeOpen)
        {
            this.mIsMultipModeOpen = isMultipModeOpen;
        }

        void setNoFlyStatus(DJIFlightControllerNoFlyStatus status)
        {
            this.noFlyStatus = status;
        }

        void setNoFlyZoneCenter(DJILocationCoordinate2D location)
        {
            this.noFlyZoneCenter = location;
        }

        void setNoFlyZoneRadius(double radius)
        {
            this.noFlyZoneRadius = radius;
        }

        void setReachLimitedHeight(boolean isReachLimitedHeight)
        {
            this.mIsReachLimitedHeight = isReachLimitedHeight;
        }

        void setReachLimitedRadius(boolean isReachLimitedRadius)
        {
            this.mIsReachLimitedRadius = isReachLimitedRadius;
        }

        void setRemainingBattery(DJIAircraftRemainingBatteryState remainingBattery)
        {
            this.mRemainingBattery = remainingBattery;
        }

        void setSatelliteCount(double satelliteCount)
        {
            this.mSatelliteCount = satelliteCount;
        }

        /**
         * Replaces the zeroed instance made by the constructor. Passing null makes
         * getSmartGoHomeStatus return null from then on.
         */
        void setSmartGoHomeStatus(DJIFlightControllerSmartGoHomeStatus smartGoHomeStatus)
        {
            this.mSmartGoHomeStatus = smartGoHomeStatus;
        }

        void setUltrasonicBeingUsed(boolean isUltrasonicBeingUsed)
        {
            this.mIsUltrasonicBeingUsed = isUltrasonicBeingUsed;
        }

        void setUltrasonicError(boolean isUltrasonicError)
        {
            this.mIsUltrasonicError = isUltrasonicError;
        }

        void setUltrasonicHeight(float ultrasonicHeight)
        {
            this.mUltrasonicHeight = ultrasonicHeight;
        }

        void setVelocityX(float velocityX)
        {
            this.velocityX = velocityX;
        }

        void setVelocityY(float velocityY)
        {
            this.velocityY = velocityY;
        }

        void setVelocityZ(float velocityZ)
        {
            this.velocityZ = velocityZ;
        }

        /**
         * Fills the field read by isVisionSensorBeingUsed; the plural 'Sensors' appears only in
         * this setter's name.
         */
        void setVisionSensorsBeingUsed(boolean isVisionSensorBeingUsed)
        {
            this.mIsVisionSensorBeingUsed = isVisionSensorBeingUsed;
        }

        @Override
        public String toString()
        {
            // Returns the fixed text {} followed by CR and LF whatever the field values are, so
            // logging a snapshot shows none of its contents.
            return new StringBuffer().append("{").append("}").append("\r\n").toString();
        }
    }
    /**
     * Codes 0 to 2 name the levels. find(3), or any other unlisted code, returns Reserved, and so
     * does find(0xFF), by a real match.
     */
    public static enum DJIAircraftRemainingBatteryState
    {
        Normal(0x00),
        Low(0x01),
        VeryLow(0x02),
        Reserved(0xFF);
        private int data;

        private DJIAircraftRemainingBatteryState(int data)
        {
            this.data = data;
        }

        /**
         * Same scan-and-fallback pattern as the other enums. find(x).value() equals x only when x
         * is one of the listed codes.
         */
        public static DJIAircraftRemainingBatteryState find(int type)
        {
            DJIAircraftRemainingBatteryState result = Reserved;
            for (int i = 0; i < DJIAircraftRemainingBatteryState.values().length; i ++)
            {
                if (DJIAircraftRemainingBatteryState.values()[i]._equals(type))
                {
                    result = DJIAircraftRemainingBatteryState.values()[i];
                    break;
                }
            }
            return result;
        }

        public boolean _equals(int type)
        {
            if (data == type)
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        public int value()
        {
            return data;
        }
    }

    /**
     * Codes 0x00 to 0x11 are contiguous; any other code makes find return N_A.
     */
    public static enum DJIFlightControlState
    {
        Manual(0x00),
        Atti(0x01),
        Landing(0x02),
        TakeOff(0x03),
        GoHome(0x04),
        Joystick(0x05),
        Navi(0x06),
        ClickGo(0x07),
        P_Atti(0x08),
        P_Opti(0x09),
        P_GPS(0x0A),
        F_Atti(0x0B),
        F_Opti(0x0C),
        F_GPS(0x0D),
        Tracking(0x0E),
        Pointing(0x0F),
        Sport(0x10),
        Novice(0x11),
        N_A(0xFF);

        private int data;

        private DJIFlightControlState(int data)
        {
            this.data = data;
        }

        public int value()
        {
            return data;
        }

        public boolean _equals(int type)
        {
            if (data == type)
                return true;
            return false;
        }

        /**
         * Example: find(0x0A) returns P_GPS, while find(0x12) falls through the loop and returns
         * N_A.
         */
        public static DJIFlightControlState find(int type)
        {
            DJIFlightControlState result = N_A;
            for (int i = 0; i < DJIFlightControlState.values().length; i ++)
            {
                if (DJIFlightControlState.values()[i]._equals(type))
                {
                    result = DJIFlightControlState.values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Codes have gaps at 0x12 to 0x16 and 0x1C to 0x1E, so find(0x14) returns Unknown while
     * find(0x1F) returns GPSSport.
     */
    public static enum DJIFlightControllerFlightMode
    {
        Manual(0x00),
        Atti(0x01),
        AttiCourseLock(0x02),
        AttiHover(0x03),
        Hover(0x04),
        GPSBlake(0x05),
        GPSAtti(0x06),
        GPSCourseLock(0x07),
        GPSHomeLock(0x08),
        GPSHotPoint(0x09),
        AssistedTakeOff(0x0A),
        AutoTakeOff(0x0B),
        AutoLanding(0x0C),
        AttiLanding(0x0D),
        GPSWaypoint(0x0E),
        GoHome(0x0F),
        ClickGo(0x10),
        Joystick(0x11),
        AttiLimited(0x17),
        GPSAttiLimited(0x18),
        GPSFollowMe(0x19),
        Tracking(0x1A),
        Pointing(0x1B),
        GPSSport(0x1F),
        GPSNovice(0x20),
        Unknown(0xFF);

        private int data;

        private DJIFlightControllerFlightMode(int data)
        {
            this.data = data;
        }

        public int value()
        {
            return data;
        }

        public boolean _equals(int type)
        {
            if (data == type)
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        /**
         * Falls back to Unknown. Because Unknown also has a real code, 0xFF, a caller cannot tell
         * an unlisted code from an explicit 0xFF by the result alone.
         */
        public static DJIFlightControllerFlightMode find(int type)
        {
            DJIFlightControllerFlightMode result = Unknown;
            for (int i = 0; i < DJIFlightControllerFlightMode.values().length; i ++)
            {
                if (DJIFlightControllerFlightMode.values()[i]._equals(type))
                {
                    result = DJIFlightControllerFlightMode.values()[i];
                    break;
                }
            }
            return result;
        }

    }

    /**
     * Code 0x07 is not listed, so find(7) returns UnknownStatus, the same as find(0xFF).
     */
    public static enum DJIFlightControllerNoFlyStatus
    {
        FlyingNormally(0x00),
        TakeOffProhibited(0x01),
        ForceAutoLanding(0x02),
        ApproachingNoFlyZone(0x03),
        ReachMaxFlyingHeight(0x04),
        ReachMaxFlyingDistance(0x05),
        UnderLimitFlyZone(0x06),
        HeightLimited(0x08),
        UnknownStatus(0xFF);

        private int data;

        private DJIFlightControllerNoFlyStatus(int data)
        {
            this.data = data;
        }

        public static DJIFlightControllerNoFlyStatus find(int type)
        {
            DJIFlightControllerNoFlyStatus result = UnknownStatus;
            for (int i = 0; i < DJIFlightControllerNoFlyStatus.values().length; i ++)
            {
                if (DJIFlightControllerNoFlyStatus.values()[i]._equals(type))
                {
                    result = DJIFlightControllerNoFlyStatus.values()[i];
                    break;
                }
            }
            return result;
        }

        public boolean _equals(int type)
        {
            if (data == type)
                return true;

            return false;
        }

        public int value()
        {
            return data;
        }
    }

    /**
     * The fallback DefaultAircraftHeading also owns code 0xFF. So find(0) or find(3) returns it
     * too, and value() then reports 0xFF, not the code that was passed in.
     */
    public static enum DJIFlightOrientationMode
    {
        DefaultAircraftHeading(0xFF),
        CourseLock(0x01),
        HomeLock(0x02);

        private int data;

        private DJIFlightOrientationMode(int data)
        {
            this.data = data;
        }

        /**
         * Example: find(2) returns HomeLock; find(0) matches nothing and returns
         * DefaultAircraftHeading.
         */
        public static DJIFlightOrientationMode find(int type)
        {
            DJIFlightOrientationMode result = DefaultAircraftHeading;
            for (int i = 0; i < DJIFlightOrientationMode.values().length; i ++)
            {
                if (DJIFlightOrientationMode.values()[i]._equals(type))
                {
                    result = DJIFlightOrientationMode.values()[i];
                    break;
                }
            }
            return result;
        }

        public boolean _equals(int type)
        {
            if (data == type)
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        public int value()
        {
            return data;
        }
    }
    /**
     * Declared out of code order, so ordinal() differs from the code: GoUpToHeight has ordinal 2
     * but code 1. Use value() whenever the wire code is needed. Code 3 is not listed, so find(3)
     * returns Failed.
     */
    public static enum DJIGoHomeStatus
    {
        None(0x00),
        TurnDirectionToHomePoint(0x02),
        GoUpToHeight(0x01),
        AutoFlyToHomePoint(0x04),
        GoDownToGround(0x07),
        Completion(0x08),
        Braking(0x05),
        Bypassing(0x06),
        Failed(0xFF);

        private int data;

        private DJIGoHomeStatus(int data)
        {
            this.data = data;
        }

        /**
         * The scan does not depend on declaration order because the codes are unique; find(0x07)
         * returns GoDownToGround.
         */
        public static DJIGoHomeStatus find(int type)
        {
            DJIGoHomeStatus result = Failed;
            for (int i = 0; i < DJIGoHomeStatus.values().length; i ++)
            {
                if (DJIGoHomeStatus.values()[i]._equals(type))
                {
                    result = DJIGoHomeStatus.values()[i];
                    break;
                }
            }
            return result;
        }

        public boolean _equals(int type)
        {
            if (data == type)
                return true;
            return false;
        }

        public int value()
        {
            return data;
        }
    }

    /**
     * Level0 to Level5 use codes equal to their digit, so find(3) returns Level3. Codes 6 and up,
     * other than 0xFF, return None.
     */
    public static enum DJIGPSSignalStatus
    {
        Level0(0x00),
        Level1(0x01),
        Level2(0x02),
        Level3(0x03),
        Level4(0x04),
        Level5(0x05),
        None(0xFF);

        private int data;

        private DJIGPSSignalStatus(int data)
        {
            this.data = data;
        }

        public static DJIGPSSignalStatus find(int type)
        {
            DJIGPSSignalStatus result = None;
            for (int i = 0; i < DJIGPSSignalStatus.values().length; i ++)
            {
                if (DJIGPSSignalStatus.values()[i]._equals(type))
                {
                    result = DJIGPSSignalStatus.values()[i];
                    break;
                }
            }
            return result;
        }

        public boolean _equals(int type)
        {
            if (data == type)
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        public int value()
        {
            return data;
        }
    }

    /**
     * No constant has code 0, so find(0) returns Unknown. Unknown is declared first, so its
     * ordinal is 0 while its code is 0xFF.
     */
    public static enum DJIIMUSensorState
    {
        Unknown(0xFF),
        Disconnect(0x01),
        Calibrating(0x02),
        Failed(0x03),
        DataException(0x04),
        WarmingUp(0x05),
        Motion(0x06),
        BiasMedium(0x07),
        BiasNormal(0x08),
        BiasLarge(0x09);
        private int data;

        private DJIIMUSensorState(int data)
        {
            this.data = data;
        }

        /**
         * Example: find(0x08) returns BiasNormal; find(0x0A) matches nothing and returns Unknown.
         */
        public static DJIIMUSensorState find(int type)
        {
            DJIIMUSensorState result = Unknown;
            for (int i = 0; i < DJIIMUSensorState.values().length; i ++)
            {
                if (DJIIMUSensorState.values()[i]._equals(type))
                {
                    result = DJIIMUSensorState.values()[i];
                    break;
                }
            }
            return result;
        }

        public boolean _equals(int type)
        {
            if (data == type)
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        public int value()
        {
            return data;
        }
    }

    /**
     * The fallback Ground is a real mode with code 0, so find(5) returns Ground just as find(0)
     * does; a bad code cannot be detected from the result.
     */
    public static enum DJIVirtualStickFlightCoordinateSystem
    {
        Ground(0x00),
        Body(0x01);

        private int data;

        private DJIVirtualStickFlightCoordinateSystem(int data)
        {
            this.data = data;
        }

        public static DJIVirtualStickFlightCoordinateSystem find(int type)
        {
            DJIVirtualStickFlightCoordinateSystem result = Ground;
            for (int i = 0; i < DJIVirtualStickFlightCoordinateSystem.values().length; i ++)
            {
                if (DJIVirtualStickFlightCoordinateSystem.values()[i]._equals(type))
                {
                    result = DJIVirtualStickFlightCoordinateSystem.values()[i];
                    break;
                }
            }
            return result;
        }

        public boolean _equals(int type)
        {
            if (data == type)
                return true;
            return false;
        }

        public int value()
        {
            return data;
        }
    }

    /**
     * Same as the coordinate system: the fallback Angle is a real mode, so any code other than 1
     * yields Angle.
     */
    public static enum DJIVirtualStickRollPitchControlMode
    {
        Angle(0x00),
        Velocity(0x01);

        private int data;

        private DJIVirtualStickRollPitchControlMode(int data)
        {
            this.data = data;
        }

        public static DJIVirtualStickRollPitchControlMode find(int type)
        {
            DJIVirtualStickRollPitchControlMode result = Angle;
            for (int i = 0; i < DJIVirtualStickRollPitchControlMode.values().length; i ++)
            {
                if (DJIVirtualStickRollPitchControlMode.values()[i]._equals(type))
                {
                    result = DJIVirtualStickRollPitchControlMode.values()[i];
                    break;
                }
            }
            return result;
        }

        public boolean _equals(int type)
        {
            if (data == type)
                return true;
            return false;
        }

        public int value()
        {
            return data;
        }
    }

    /**
     * Here code 0 means Velocity, while in the roll/pitch and yaw enums code 0 means Angle. Codes
     * are not shared across these enums, so each must be decoded with its own find.
     */
    public static enum DJIVirtualStickVerticalControlMode
    {
        Velocity(0x00),
        Position(0x01);

        private int data;

        private DJIVirtualStickVerticalControlMode(int data)
        {
            this.data = data;
        }

        /**
         * Falls back to Velocity, so any code other than 1 yields Velocity; only find(1) returns
         * Position.
         */
        public static DJIVirtualStickVerticalControlMode find(int type)
        {
            DJIVirtualStickVerticalControlMode result = Velocity;
            for (int i = 0; i < DJIVirtualStickVerticalControlMode.values().length; i ++)
            {
                if (DJIVirtualStickVerticalControlMode.values()[i]._equals(type))
                {
                    result = DJIVirtualStickVerticalControlMode.values()[i];
                    break;
                }
            }
            return result;
        }

        public boolean _equals(int type)
        {
            if (data == type)
                return true;
            return false;
        }

        public int value()
        {
            return data;
        }
    }

    /**
     * Code 1 selects AngularVelocity; every other code, including out-of-range ones, returns
     * Angle.
     */
    public static enum DJIVirtualStickYawControlMode
    {
        Angle(0x00),
        AngularVelocity(0x01);

        private int data;

        private DJIVirtualStickYawControlMode(int data)
        {
            this.data = data;
        }

        public static DJIVirtualStickYawControlMode find(int type)
        {
            DJIVirtualStickYawControlMode result = Angle;
            for (int i = 0; i < DJIVirtualStickYawControlMode.values().length; i ++)
            {
                if (DJIVirtualStickYawControlMode.values()[i]._equals(type))
                {
                    result = DJIVirtualStickYawControlMode.values()[i];
                    break;
                }
            }
            return result;
        }

        public boolean _equals(int type)
        {
            if (data == type)
                return true;
            return false;
        }

        public int value()
        {
            return data;
        }
    }
}

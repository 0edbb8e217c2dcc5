/*
 * Keeps a process-wide cache of the product reported by the DJI SDK manager, plus two flags
 * derived from it: whether the gimbal can yaw widely and which hardware flight-mode switch
 * position virtual stick control needs. Component accessors all read that cache, so
 * setProductInstance must run after a product connects or changes before they return anything.
 * updatePreferences separately loads the yaw-follow preference that use3DGimbal combines with the
 * gimbal flag. The rest are stateless helpers: angle wrapping, clamping, vector math, bitmap
 * loading, create-or-update-or-remove of Google Maps circle and line overlays, and display strings
 * for camera setting enums.
 */
package com.daltator.dji.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import dji.sdk.AirLink.DJIAirLink;
import dji.sdk.Battery.DJIBattery;
import dji.sdk.Camera.DJICamera;
import dji.sdk.Camera.DJICameraSettingsDef;
import dji.sdk.FlightController.DJIFlightController;
import dji.sdk.FlightController.DJIFlightControllerDataType;
import dji.sdk.Gimbal.DJIGimbal;
import dji.sdk.Gimbal.ConstrainedGimbal;
import dji.sdk.HandheldController.DJIHandheldController;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.Products.DJIHandHeld;
import dji.sdk.RemoteController.DJIRemoteController;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseProduct;

import java.util.ArrayList;
import java.util.List;

import static java.lang.Math.abs;
import static java.lang.Math.atan2;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;

public class Utility {

    /**
     * Written only by setHas3DGimbal, which runs only when setProductInstance finds a product, so
     * after a disconnect it keeps the last connected product's value.
     */
    private static boolean sHas3DGimbal = false;
    /**
     * Stays F until a product is cached; becomes null for handheld products, which have no such
     * switch.
     */
    private static DJIRemoteController.DJIRCHardwareFlightModeSwitchState sVirtualStickRequiredMode = DJIRemoteController.DJIRCHardwareFlightModeSwitchState.F;
    /**
     * Loaded only by updatePreferences and false until that is called.
     */
    private static boolean mYawFollowMode = false;

    public static final float MAX_ABSOLUTE_YAW_CONTROL = 90;

    /**
     * Needs the IMU to have finished preheating, at least 4 satellites and a numeric aircraft
     * position; a NaN latitude or longitude counts as no fix even when enough satellites are seen.
     */
    public static boolean isDroneGPSLocked(DJIFlightControllerDataType.DJIFlightControllerCurrentState flightControllerCurrentState){
        return !flightControllerCurrentState.isIMUPreheating()
                && flightControllerCurrentState.getSatelliteCount() >= 4f
                && !Double.isNaN(flightControllerCurrentState.getAircraftLocation().getLatitude())
                && !Double.isNaN(flightControllerCurrentState.getAircraftLocation().getLongitude());
    }

    /**
     * A NaN in either home coordinate counts as no home point recorded.
     */
    public static boolean isHomeLocationValid(DJIFlightControllerDataType.DJIFlightControllerCurrentState flightControllerCurrentState){
        return !Double.isNaN(flightControllerCurrentState.getHomeLocation().getLatitude())
                && !Double.isNaN(flightControllerCurrentState.getHomeLocation().getLongitude());
    }

    /**
     * Wraps an angle into [-180, 180] by adding or subtracting whole turns, and both ends stay as
     * they are. Example: 540 becomes 180 after one step and 180 stays 180; -190 becomes 170. NaN
     * fails both comparisons and comes back unchanged. The loop runs once per 360 degrees of
     * excess, so the cost grows with the input's size.
     */
    public static double normalizedDegrees(double deg){
        double normalized = deg;
        if (normalized>180){
            do{
                normalized = normalized-360;
            }
            while (normalized>180);
        }
        else if (normalized<-180){
            do{
                normalized = normalized+360;
            }
            while (normalized<-180);
        }
        return normalized;
    }

    /**
     * Straight-line distance in the points' own units, e.g. (0,0) to (3,4) gives 5.
     */
    public static float euclideanDist(PointF p1, PointF p2){
        float sqrDist = (float)pow((p1.x-p2.x),2) + (float)pow((p1.y-p2.y),2);
        return (float)sqrt(sqrDist);
    }

    /**
     * Returns a new unit-length vector and leaves the input untouched; a zero-length input divides
     * 0 by 0 and yields NaN components.
     */
    public static PointF normalize(PointF v){
        float mag = v.length();
        PointF result = new PointF();
        result.x = v.x/mag;
        result.y = v.y/mag;
        return result;
    }

    /**
     * Must be called again after the yaw-follow preference changes, since use3DGimbal reads only
     * the cached copy.
     */
    public static void updatePreferences(Context context){
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);

        mYawFollowMode = p.getBoolean(context.getString(R.string.pref_key_gimbal_yaw_follow), false);
    }

    /**
     * Reflects the gimbal of the product cached by the last setProductInstance that found one.
     */
    public static boolean has3DGimbal(){
        return sHas3DGimbal;
    }

    // A yaw range wider than 15 degrees counts as a 3D gimbal
    private static void setHas3DGimbal(DJIGimbal gimbal){
        // No gimbal, so no yaw range to measure.
        if (gimbal == null){
            sHas3DGimbal = false;
        }
        else if (gimbal instanceof ConstrainedGimbal){
            // This gimbal type takes its yaw limit from getConstraints() rather than from
            // getDjiGimbalConstraints().
            sHas3DGimbal = (abs(((ConstrainedGimbal)gimbal).getConstraints().getYawStopMax()) > 15.0f);
        }
        else if (gimbal.getDjiGimbalConstraints() == null){
            // Without constraint data the yaw range is unknown, so the gimbal is treated as not
            // 3D.
            sHas3DGimbal = false;
        }
        else {
            // abs makes a negative limit count by its size; the test is strict, so a limit of
            // exactly 15 gives false and 320 gives true.
            sHas3DGimbal = (abs(gimbal.getDjiGimbalConstraints().getYawStopMax()) > 15.0f);
        }
    }

    /**
     * Handheld products always use 3D gimbal control; an aircraft does only when its gimbal has
     * the wide yaw range and the yaw-follow preference is off.
     */
    public static boolean use3DGimbal(){
        return (Utility.getHandHeld() != null) || (has3DGimbal() && !mYawFollowMode);
    }

    /**
     * The product must be non-null: a null fails the instanceof test and getModel would then
     * throw. setProductInstance checks for null before calling this. Phantom 4 needs switch
     * position P and every other aircraft F.
     */
    private static void setVirtualStickRequiredFlightMode(DJIBaseProduct product){
        if (product instanceof DJIHandHeld){
            sVirtualStickRequiredMode = null;
        }
        else if (product.getModel() == DJIBaseProduct.Model.Phantom_4){
            sVirtualStickRequiredMode = DJIRemoteController.DJIRCHardwareFlightModeSwitchState.P;
        }
        else {
            sVirtualStickRequiredMode = DJIRemoteController.DJIRCHardwareFlightModeSwitchState.F;
        }
    }

    /**
     * Null means a handheld product, where no switch position applies.
     */
    public static DJIRemoteController.DJIRCHardwareFlightModeSwitchState getVirtualStickRequiredFlightMode(){
        return sVirtualStickRequiredMode;
    }

    /**
     * Clamps into [lower, upper], e.g. (120, -90, 90) gives 90. The upper test runs first, so if
     * lower exceeds upper, values above upper still come back as upper. NaN fails both tests and
     * passes through.
     */
    public static float bound(float value, float lower, float upper){
        return (value > upper) ? upper : (value < lower) ? lower : value;
    }

    /**
     * Symmetric clamp to [-bound, bound]; bound is expected to be non-negative, e.g. (-120, 90)
     * gives -90.
     */
    public static float bound(float value, float bound){
        return bound(value, -bound, bound);
    }

    /**
     * A BitmapDrawable hands back its own bitmap instance. Any other drawable is drawn into a new
     * ARGB_8888 bitmap at its intrinsic size. A drawable without a positive intrinsic width and
     * height yields null, as does a BitmapDrawable with no bitmap.
     */
    public static Bitmap loadBitmapFromResource(Resources res, int id){
        Bitmap bitmap = null;
        Drawable imageDrawable = res.getDrawable(id);
        if (imageDrawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) imageDrawable;
            if (bd.getBitmap() != null)
                bitmap = bd.getBitmap();
        }
        else if (imageDrawable.getIntrinsicWidth() > 0 && imageDrawable.getIntrinsicHeight() > 0){
            bitmap = Bitmap.createBitmap(
                    imageDrawable.getIntrinsicWidth(),
                    imageDrawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            // A drawable draws within its bounds, so they are set to the full canvas first;
            // without this the drawing lands in an empty area and the bitmap stays blank.
            imageDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            imageDrawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * The caller must store the returned circle and pass it back next time. A non-null position
     * moves an existing circle or creates one; a null position removes it. Radius, color, stroke
     * and z-index apply only on creation, so later calls change only the center.
     */
    public static Circle setCircleMarker(GoogleMap mMap, Circle marker, LatLng position, float radius, int color, float strokeWidth, float zIndex){
        if (position != null){
            if (marker != null) {
                marker.setCenter(position);
            }
            else {
                // A positive stroke width draws an outlined ring with fill color 0; otherwise
                // stroke width is 0 and the circle is a filled disc in the given color.
                marker = mMap.addCircle(new CircleOptions()
                        .center(position)
                        .radius(radius)
                        .strokeWidth(strokeWidth > 0 ? strokeWidth : 0)
                        .strokeColor(color)
                        .fillColor(strokeWidth > 0 ? 0 : color)
                        .zIndex(zIndex)
                );
            }
        }
        else if (marker != null){
            // Nulling the reference makes the next call with a position create a new circle
            // instead of touching the removed one.
            marker.remove();
            marker = null;
        }
        return marker;
    }

    /**
     * Same create, update or remove pattern as setCircleMarker, needing both ends to be non-null.
     * Updates replace only the two points, and width, color and z-index stay as they were at
     * creation.
     */
    public static Polyline setLineMarker(GoogleMap mMap, Polyline marker, LatLng startPos, LatLng endPos, int color, float width, float zIndex){
        if (startPos != null && endPos != null) {
            if (marker != null) {
                // setPoints takes a whole list, so a fresh two-point list replaces the old path.
                List<LatLng> pointList = new ArrayList<>();
                pointList.add(startPos);
                pointList.add(endPos);
                marker.setPoints(pointList);
            }
            else{
                // Creation is the only place width, color and z-index are applied.
                marker = mMap.addPolyline(new PolylineOptions()
                        .add(startPos)
                        .add(endPos)
                        .width(width)
                        .color(color)
                        .zIndex(zIndex));
            }
        }
        else if (marker != null){
            // Either end being null removes the line and returns null so the next call recreates
            // it.
            marker.remove();
            marker = null;
        }
        return marker;
    }

    /**
     * Moves a position by an offset whose length is the distance passed to
     * SphericalUtil.computeOffset, which takes meters and a heading in degrees clockwise from
     * north. With heading atan2(y, x), x runs north and y east: (10, 0) moves 10 north at heading
     * 0, and (0, 10) moves 10 east at heading 90.
     */
    public static LatLng sphericalOffset(LatLng position, PointF offset){
        double distance = offset.length();
        double heading = toDegrees(atan2(offset.y, offset.x));
        return SphericalUtil.computeOffset(position, distance, heading);
    }

    /**
     * Flattens the points into [lat0, lon0, lat1, lon1, ...], so n points give 2n entries and an
     * empty polyline gives an empty array.
     */
    public static double[] getPolylineAsDoubleArray2D(Polyline polyline) {
        List<LatLng> path = polyline.getPoints();
        double[] pathArray = new double[path.size()*2];
        int i = 0;
        for (LatLng point : path) {
            pathArray[i] = point.latitude;
            pathArray[i+1] = point.longitude;
            i+=2;
        }
        return pathArray;
    }

    /**
     * Snapshot of the SDK's product, read and written only through the synchronized pair below; it
     * changes only when setProductInstance runs.
     */
    private static DJIBaseProduct sProduct = null;

    public static synchronized void setProductInstance(){
        // A null product still replaces the cache, but the gimbal flag and required flight mode
        // keep their earlier values.
        sProduct = DJISDKManager.getInstance().getDJIProduct();
        if (sProduct != null){
            setHas3DGimbal(sProduct.getGimbal());
            setVirtualStickRequiredFlightMode(sProduct);
        }
    }

    public static synchronized DJIBaseProduct getProductInstance() {
        return sProduct;
    }

    public static DJIBaseProduct.Model getProductModel() {
        // Each accessor reads the snapshot once into a local, so a concurrent setProductInstance
        // cannot turn it null between the check and the use.
        DJIBaseProduct djiProduct = getProductInstance();
        if (djiProduct != null) {
            return djiProduct.getModel();
        }

        return null;
    }

    public static DJIAircraft getAircraft() {
        DJIBaseProduct djiProduct = getProductInstance();
        DJIAircraft djiAircraft = null;
        // A null or non-aircraft product fails instanceof and yields null.
        if (djiProduct instanceof DJIAircraft) {
            djiAircraft = (DJIAircraft) djiProduct;
        }

        return djiAircraft;
    }

    public static DJIHandHeld getHandHeld() {
        DJIBaseProduct djiProduct = getProductInstance();
        DJIHandHeld handHeld = null;
        // A null or non-handheld product yields null.
        if (djiProduct instanceof DJIHandHeld) {
            handHeld = (DJIHandHeld) djiProduct;
        }

        return handHeld;
    }

    public static boolean isProductConnected() {
        DJIBaseProduct djiProduct = getProductInstance();
        // Requires both a cached product and the product reporting itself connected.
        return (djiProduct != null) && djiProduct.isConnected();
    }

    public static boolean isAircraftConnected() {
        DJIAircraft djiAircraft = getAircraft();
        // False for handheld products as well as when nothing is cached.
        return (djiAircraft != null) && djiAircraft.isConnected();
    }

    public static boolean isHandHeldConnected() {
        DJIHandHeld handHeld = getHandHeld();
        return (handHeld != null) && handHeld.isConnected();
    }

    public static DJICamera getCamera() {
        DJIBaseProduct djiProduct = getProductInstance();
        return (djiProduct != null) ? djiProduct.getCamera() : null;
    }

    public static DJIGimbal getGimbal() {
        DJIBaseProduct djiProduct = getProductInstance();
        return (djiProduct != null) ? djiProduct.getGimbal() : null;
    }

    public static DJIRemoteController getRemoteController() {
        // Remote controller and flight controller are taken only from an aircraft, so a handheld
        // product gives null.
        DJIAircraft aircraft = getAircraft();
        return (aircraft != null) ? aircraft.getRemoteController() : null;
    }

    public static DJIFlightController getFlightController() {
        DJIAircraft aircraft = getAircraft();
        return (aircraft != null) ? aircraft.getFlightController() : null;
    }

    public static DJIBattery getBattery() {
        DJIBaseProduct djiProduct = getProductInstance();
        return (djiProduct != null) ? djiProduct.getBattery() : null;
    }

    public static DJIAirLink getAirlink() {
        DJIBaseProduct djiProduct = getProductInstance();
        return (djiProduct != null) ? djiProduct.getAirLink() : null;
    }

    public static DJIHandheldController getHandheldController() {
        // Available only when the cached product is handheld.
        DJIHandHeld handHeld = getHandHeld();
        return (handHeld != null) ? handHeld.getHandHeldController() : null;
    }

    /**
     * Switching on a null enum throws NullPointerException; any constant not listed becomes
     * "Unknown".
     */
    public static String toDisplayString(DJICameraSettingsDef.CameraISO iso) {
        String result;
        switch(iso) {
            case Auto:
                result = "Auto";
                break;
            case ISO_100:
                result = "100";
                break;
            case ISO_200:
                result = "200";
                break;
            case ISO_400:
                result = "400";
                break;
            case ISO_800:
                result = "800";
                break;
            case ISO_1600:
                result = "1600";
                break;
            case ISO_3200:
                result = "3200";
                break;
            case ISO_6400:
                result = "6400";
                break;
            case ISO_12800:
                result = "12800";
                break;
            case ISO_25600:
                result = "25600";
                break;
            default:
                result = "Unknown";
                break;
        }

        return result;
    }

    /**
     * Fast speeds show as fractions and slower ones as plain seconds; a p in a constant name marks
     * the decimal point, e.g. ShutterSpeed1_12p5 gives "1/12.5" and ShutterSpeed2p5 gives "2.5".
     * Unlisted values become "Unknown".
     */
    public static String toDisplayString(DJICameraSettingsDef.CameraShutterSpeed shutterSpeed) {
        String result;

        switch(shutterSpeed) {
            case ShutterSpeed1_8000:
                result = "1/8000";
                break;
            case ShutterSpeed1_6400:
                result = "1/6400";
                break;
            case ShutterSpeed1_5000:
                result = "1/5000";
                break;
            case ShutterSpeed1_4000:
                result = "1/4000";
                break;
            case ShutterSpeed1_3200:
                result = "1/3200";
                break;
            case ShutterSpeed1_2500:
                result = "1/2500";
                break;
            case ShutterSpeed1_2000:
                result = "1/2000";
                break;
            case ShutterSpeed1_1600:
                result = "1/1600";
                break;
            case ShutterSpeed1_1250:
                result = "1/1250";
                break;
            case ShutterSpeed1_1000:
                result = "1/1000";
                break;
            case ShutterSpeed1_800:
                result = "1/800";
                break;
            case ShutterSpeed1_640:
                result = "1/640";
                break;
            case ShutterSpeed1_500:
                result = "1/500";
                break;
            case ShutterSpeed1_400:
                result = "1/400";
                break;
            case ShutterSpeed1_320:
                result = "1/320";
                break;
            case ShutterSpeed1_240:
                result = "1/240";
                break;
            case ShutterSpeed1_200:
                result = "1/200";
                break;
            case ShutterSpeed1_160:
                result = "1/160";
                break;
            case ShutterSpeed1_120:
                result = "1/120";
                break;
            case ShutterSpeed1_100:
                result = "1/100";
                break;
            case ShutterSpeed1_80:
                result = "1/80";
                break;
            case ShutterSpeed1_60:
                result = "1/60";
                break;
            case ShutterSpeed1_50:
                result = "1/50";
                break;
            case ShutterSpeed1_40:
                result = "1/40";
                break;
            case ShutterSpeed1_30:
                result = "1/30";
                break;
            case ShutterSpeed1_25:
                result = "1/25";
                break;
            case ShutterSpeed1_20:
                result = "1/20";
                break;
            case ShutterSpeed1_15:
                result = "1/15";
                break;
            case ShutterSpeed1_12p5:
                result = "1/12.5";
                break;
            case ShutterSpeed1_10:
                result = "1/10";
                break;
            case ShutterSpeed1_8:
                result = "1/8";
                break;
            case ShutterSpeed1_6p25:
                result = "1/6.25";
                break;
            case ShutterSpeed1_5:
                result = "1/5";
                break;
            case ShutterSpeed1_4:
                result = "1/4";
                break;
            case ShutterSpeed1_3:
                result = "1/3";
                break;
            case ShutterSpeed1_2p5:
                result = "1/2.5";
                break;
            case ShutterSpeed1_2:
                result = "1/2";
                break;
            case ShutterSpeed1_1p67:
                result = "1/1.67";
                break;
            case ShutterSpeed1_1p25:
                result = "1/1.25";
                break;
            case ShutterSpeed1p0:
                result = "1.0";
                break;
            case ShutterSpeed1p3:
                result = "1.3";
                break;
            case ShutterSpeed1p6:
                result = "1.6";
                break;
            case ShutterSpeed2p0:
                result = "2.0";
                break;
            case ShutterSpeed2p5:
                result = "2.5";
                break;
            case ShutterSpeed3p0:
                result = "3.0";
                break;
            case ShutterSpeed3p2:
                result = "3.2";
                break;
            case ShutterSpeed4p0:
                result = "4.0";
                break;
            case ShutterSpeed5p0:
                result = "5.0";
                break;
            case ShutterSpeed6p0:
                result = "6.0";
                break;
            case ShutterSpeed7p0:
                result = "7.0";
                break;
            case ShutterSpeed8p0:
                result = "8.0";
                break;
            default:
                result = "Unknown";
                break;
        }

        return result;
    }

    /**
     * N_ constants show with a minus sign and P_ ones with a plus sign, the underscore between
     * digits becoming a point, e.g. N_1_7 gives "-1.7". Zero alone shows as a bare "0".
     */
    public static String toDisplayString(DJICameraSettingsDef.CameraExposureCompensation exposureCompensation) {
        String result;

        switch(exposureCompensation) {
            case N_5_0:
                result = "-5.0";
                break;
            case N_4_7:
                result = "-4.7";
                break;
            case N_4_3:
                result = "-4.3";
                break;
            case N_4_0:
                result = "-4.0";
                break;
            case N_3_7:
                result = "-3.7";
                break;
            case N_3_3:
                result = "-3.3";
                break;
            case N_3_0:
                result = "-3.0";
                break;
            case N_2_7:
                result = "-2.7";
                break;
            case N_2_3:
                result = "-2.3";
                break;
            case N_2_0:
                result = "-2.0";
                break;
            case N_1_7:
                result = "-1.7";
                break;
            case N_1_3:
                result = "-1.3";
                break;
            case N_1_0:
                result = "-1.0";
                break;
            case N_0_7:
                result = "-0.7";
                break;
            case N_0_3:
                result = "-0.3";
                break;
            case N_0_0:
                result = "0";
                break;
            case P_0_3:
                result = "+0.3";
                break;
            case P_0_7:
                result = "+0.7";
                break;
            case P_1_0:
                result = "+1.0";
                break;
            case P_1_3:
                result = "+1.3";
                break;
            case P_1_7:
                result = "+1.7";
                break;
            case P_2_0:
                result = "+2.0";
                break;
            case P_2_3:
                result = "+2.3";
                break;
            case P_2_7:
                result = "+2.7";
                break;
            case P_3_0:
                result = "+3.0";
                break;
            case P_3_3:
                result = "+3.3";
                break;
            case P_3_7:
                result = "+3.7";
                break;
            case P_4_0:
                result = "+4.0";
                break;
            case P_4_3:
                result = "+4.3";
                break;
            case P_4_7:
                result = "+4.7";
                break;
            case P_5_0:
                result = "+5.0";
                break;
            default:
                result = "Unknown";
                break;
        }

        return result;
    }

    /**
     * Labels are shortened for display, e.g. WaterSuface shows as "Water" and
     * CustomColorTemperature as "Custom".
     */
    public static String toDisplayString(DJICameraSettingsDef.CameraWhiteBalance whiteBalance) {
        String result;
        switch(whiteBalance) {
            case Auto:
                result = "Auto";
                break;
            case Sunny:
                result = "Sunny";
                break;
            case Cloudy:
                result = "Cloudy";
                break;
            case WaterSuface:
                result = "Water";
                break;
            case IndoorIncandescent:
                result = "Incandescent";
                break;
            case IndoorFluorescent:
                result = "Fluorescent";
                break;
            case CustomColorTemperature:
                result = "Custom";
                break;
            default:
                result = "Unknown";
                break;
        }

        return result;
    }

    /**
     * The short form is not unique: both 4096x2160 and 3840x2160 show as "4K". Unlisted
     * resolutions give "Unknown" whatever the flag.
     */
    public static String toDisplayString(DJICameraSettingsDef.CameraVideoResolution resolution, boolean shortString) {
        String result;
        switch(resolution) {
            case Resolution_1280x720:
                result = shortString ? "720P" : "1280x720";
                break;
            case Resolution_1920x1080:
                result = shortString ? "1080P" : "1920x1080";
                break;
            case Resolution_4096x2160:
                result = shortString ? "4K" : "4096x2160";
                break;
            case Resolution_2704X1520:
                result = shortString ? "2.7K" : "2704X1520";
                break;
            case Resolution_3840x2160:
                result = shortString ? "4K" : "3840x2160";
                break;
            default:
                result = "Unknown";
                break;
        }

        return result;
    }

    /**
     * Returns only the number, without an fps suffix; unlisted rates give "Unknown".
     */
    public static String toDisplayString(DJICameraSettingsDef.CameraVideoFrameRate frameRate) {
        String result;

        switch(frameRate) {
            case FrameRate_24fps:
                result = "24";
                break;
            case FrameRate_25fps:
                result = "25";
                break;
            case FrameRate_30fps:
                result = "30";
                break;
            case FrameRate_48fps:
                result = "48";
                break;
            case FrameRate_50fps:
                result = "50";
                break;
            case FrameRate_60fps:
                result = "60";
                break;
            case FrameRate_120fps:
                result = "120";
                break;
            default:
                result = "Unknown";
                break;
        }

        return result;
    }
}

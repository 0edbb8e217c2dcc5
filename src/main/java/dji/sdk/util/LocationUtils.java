/*
 * Finds the device's position from Android's location services. getLastBestLocation first asks
 * checkLocationPermission, so it never touches LocationManager without fine or coarse permission.
 * It then compares the last cached fix of each enabled provider and requests no new fix.
 */
package dji.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import dji.sdk.SDKManager.DJISDKManager;

/**
 * The mobile device's own position, for checks against the aircraft's.
 */
public class LocationUtils {
    /**
     * Either fine or coarse permission is enough. A null context from the SDK manager counts as no
     * permission.
     */
    public static boolean checkLocationPermission() {
        Context context = DJISDKManager.getInstance().getContext();
        return context != null
                && (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The most accurate of the providers' last fixes, preferring a newer one when accuracy is
     * equal; null without permission or any fix.
     */
    @SuppressWarnings("MissingPermission")
    public static Location getLastBestLocation() {
        if (!checkLocationPermission()) {
            return null;
        }
        LocationManager manager = (LocationManager) DJISDKManager.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        // Only enabled providers are listed, and a provider with no cached fix is skipped. A
        // smaller getAccuracy radius wins, so a 5 m fix beats a 20 m fix. Between two 10 m fixes,
        // the one with the later getTime wins.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            if (best == null || location.getAccuracy() < best.getAccuracy()
                    || (location.getAccuracy() == best.getAccuracy() && location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}

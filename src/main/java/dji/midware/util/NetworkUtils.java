/*
 * Checks network reachability and Wi-Fi state. measurePingLevel probes a host up to three times
 * with a 300 ms timeout and turns the average time into a level or a score. The two async methods
 * run it on a new thread per call and deliver the result to a ResultCallback. isWifiConnected
 * stores its answer in the static wifiConnected, and getWifiSsid asks WifiManager only after that
 * check passes.
 */
package dji.midware.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.UnknownHostException;

import sdk.core.common.callback.ResultCallback;

public class NetworkUtils {
    private static boolean wifiConnected = false;

    /**
     * The loop stops at the first failed probe, so only three successes produce an average;
     * otherwise avetime stays 300, level mode returns 0 and score mode returns 70. The score is
     * (1000 - avetime) / 10: an average of 180 ms gives 82, and under 100 ms avetime is zeroed so
     * the score is 100.
     */
    public static int measurePingLevel(String pingHost, boolean isLavel) {
        int ret = 0;
        int count = 0;
        long total_time = 0;
        int result = -1;
        for (int i = 0; i < 3; i++) {
            long time = System.currentTimeMillis();
            result = -1;
            try {
                if (ProcessUtils.isHostReachable(pingHost, 300)) {
                    result = 0;
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (result != 0) {
                break;
            }
            total_time += System.currentTimeMillis() - time;
            count++;
        }
        int avetime = 300;
        int lavel = 0;
        // average time in ms mapped to a level from 0 (worst) to 4 (best)
        if (count == 3) {
            avetime = ((int) total_time) / 3;
            if (avetime < 100) {
                lavel = 4;
                avetime = 0;
            } else if (avetime < 250) {
                lavel = 3;
            } else if (avetime < 500) {
                lavel = 2;
            } else if (avetime < 1000) {
                lavel = 1;
            } else {
                lavel = 0;
            }
        } else {
            lavel = 0;
        }
        if (isLavel) {
            ret = lavel;
        } else {
            ret = (1000 - avetime) / 10;
            if (ret < 0) {
                ret = 0;
            }
        }
        return ret;
    }

    public static void pingRouterAsync(boolean isLavel, ResultCallback cb) {
        new Thread(new PingRouterTask(isLavel, cb)).start();
    }

    public static void pingGatewayAsync(boolean isLavel, ResultCallback cb) {
        new Thread(new PingGatewayTask(isLavel, cb)).start();
    }

    public static boolean isWifiConnected(Context context) {
        boolean z = false;
        // wifiConnected is rewritten on each call, so it holds the last result.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        if (cm != null) {
            if (cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
                z = true;
            }
            wifiConnected = z;
        } else {
            wifiConnected = false;
        }
        return wifiConnected;
    }

    /**
     * Any exception, including an unknown host, is printed and reported as false.
     */
    public static boolean pingHost(String host, int timeout) {
        boolean result = false;
        try {
            return ProcessUtils.isHostReachable(host, timeout);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return result;
        } catch (Exception e2) {
            e2.printStackTrace();
            return result;
        }
    }

    public static String getWifiSsid(Context context) {
        if (!isWifiConnected(context)) {
            return "";
        }
        WifiInfo wifiInfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
        if (wifiInfo == null) {
            return "";
        }
        // getSSID wraps a readable name in double quotes; every quote character is removed,
        // including any inside the name.
        return wifiInfo.getSSID().replaceAll("\"", "");
    }
}

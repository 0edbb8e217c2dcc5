/*
 * A minimal Android service with no work of its own; what matters is that it exists and stays
 * started.
 */
package dji.sdk.SDKManager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's service, started when the SDK is initialised so that the process keeps running with
 * the link to the product while no activity is shown. It offers no binding.
 */
public class DJIGlobalService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks Android to recreate the service after the system kills it.
        return START_STICKY;
    }
}

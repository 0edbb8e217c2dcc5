/*
 * Base activity that times each visible period for analytics: a duration started in onStart is
 * sent in onStop, and the shared analytics instance is flushed when the activity is destroyed.
 */
package com.daltator.dji.tracker;

import android.app.Activity;

import com.daltator.mixpanel.MixpanelBase;
import com.daltator.mixpanel.MixpanelManager;

public class MixpanelActivity extends Activity {
    private MixpanelBase mActivityDuration;


    @Override
    protected void onStart() {
        super.onStart();
        // A new duration is started on every onStart, named after the subclass's simple name, so
        // each start and stop pair sends one duration.
        mActivityDuration = MixpanelManager.startActivity(this, getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActivityDuration.send();
    }

    @Override
    protected void onDestroy() {
        // Flushes before super.onDestroy so queued data is pushed while the activity is still
        // alive.
        MixpanelManager.getMixpanel().flush();
        super.onDestroy();
    }
}

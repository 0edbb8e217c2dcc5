/*
 * Keeps one process-wide MixpanelAPI instance that init sets and getMixpanel returns. It also
 * creates timed people properties named from the total-application-time string resource.
 */
package com.daltator.mixpanel;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.daltator.dji.tracker.R;

public class MixpanelManager {
	private static final String KEY_NAME = "Name";
	/**
	 * Stays null until init runs, so getMixpanel returns null before then.
	 */
	private static MixpanelAPI sMixpanel;
	
	public static void init(Context context, String token) {
		sMixpanel = MixpanelAPI.getInstance(context, token);
	}
	
	public static MixpanelAPI getMixpanel() {
		return sMixpanel;
	}
	
	public static TimedPeopleProperty startActivity(Context context, String actvityName) {
		
		TimedPeopleProperty retval = new TimedPeopleProperty(context.getString(R.string.property_total_application_time));
		
		return retval;
	}
}

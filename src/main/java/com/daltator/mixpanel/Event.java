/*
 * Builds one analytics event: put calls collect properties into a JSON object and return this for
 * chaining, and send hands the name and properties to the shared Mixpanel instance.
 */
package com.daltator.mixpanel;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named analytics event with properties, built by chained put calls and tracked on send.
 */
public class Event extends MixpanelBase {
    private static final String TAG = "Event";
    private final String mName;
    private final JSONObject mProperties = new JSONObject();

    public Event(String name) {
        mName = name;
    }

    public Event put(String key, Object value) {
        try {
            mProperties.put(key, value);
        } catch (JSONException e) {
            Log.e(TAG, "Cannot add property " + key, e);
        }
        return this;
    }

    public Event putValue(int value) {
        return put("Value", value);
    }

    public Event putSize(int width, int height) {
        return put("Width", width).put("Height", height);
    }

    @Override
    public void send() {
        MixpanelManager.getMixpanel().track(mName, mProperties);
    }
}

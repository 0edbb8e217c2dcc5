/*
 * Adds the time since construction, in seconds, to a people property when sent.
 */
package com.daltator.mixpanel;

/**
 * Measures from its creation to send, then adds the seconds to a numeric people property.
 */
public class TimedPeopleProperty extends MixpanelBase {
    private final String mProperty;
    private final long mStartMs = System.currentTimeMillis();

    public TimedPeopleProperty(String property) {
        mProperty = property;
    }

    @Override
    public void send() {
        // 90,000 ms adds 90.0; each send adds the full time again.
        MixpanelManager.getMixpanel().getPeople().increment(mProperty, (System.currentTimeMillis() - mStartMs) / 1000.0);
    }
}

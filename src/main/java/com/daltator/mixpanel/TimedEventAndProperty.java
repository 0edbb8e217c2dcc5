/*
 * Times from construction to send and reports the seconds both as the event's Duration and as a
 * people-property increment.
 */
package com.daltator.mixpanel;

/**
 * An event that measures from its creation to send: it is tracked with its duration in seconds,
 * and the seconds are added to a numeric people property.
 */
public class TimedEventAndProperty extends Event {
    private final String mProperty;
    private final long mStartMs = System.currentTimeMillis();

    public TimedEventAndProperty(String event, String property) {
        super(event);
        mProperty = property;
    }

    @Override
    public void send() {
        // E.g. 2,500 ms gives 2.5; a second send measures from construction again.
        double seconds = (System.currentTimeMillis() - mStartMs) / 1000.0;
        put("Duration", seconds);
        super.send();
        MixpanelManager.getMixpanel().getPeople().increment(mProperty, seconds);
    }
}

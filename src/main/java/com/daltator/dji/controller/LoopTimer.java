/*
 * Logs how often flag() is called: once a period has passed since the period began, it logs count
 * over elapsed time and starts a new period.
 */
package com.daltator.dji.controller;

import android.util.Log;

/**
 * Measures how often a loop runs: each iteration calls flag(), and once per period the rate over
 * that period is logged.
 */
public class LoopTimer {
    private final String mName;
    private final long mPeriodNs;
    private long mPeriodStartNs = -1;
    private int mCount = 0;

    public LoopTimer(String name, double periodSec) {
        mName = name;
        mPeriodNs = (long) (periodSec * 1e9);
    }

    public synchronized void flag() {
        long now = System.nanoTime();
        if (mPeriodStartNs < 0) {
            mPeriodStartNs = now;
        }
        mCount++;
        long elapsed = now - mPeriodStartNs;
        if (elapsed >= mPeriodNs) {
            // After a report the count restarts at 0, so with flags every 100 ms and a 1 s period
            // later reports read 10.0 Hz.
            Log.v(mName, String.format("%.1f Hz", mCount * 1e9 / elapsed));
            mPeriodStartNs = now;
            mCount = 0;
        }
    }
}

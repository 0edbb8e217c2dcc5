package com.daltator.dji.controller;

public class ControlRange
{
    private final float mMin;
    private final float mMax;
    private final float mMid;
    private final float mRange;

    public ControlRange(float min, float max) {
        mMin = min;
        mMax = max;
        mMid = (min + max) / 2;
        mRange = max - min;
    }


    public float getMin() {
        return mMin;
    }

    public float getMax() {
        return mMax;
    }

    public float getMid() {
        return mMid;
    }

    public float getRange() {
        return mRange;
    }


    /**
     * Ratio of this span to r2's span; r2 with min equal to max gives a zero divisor and an
     * infinite or NaN result.
     */
    public float getRelativeScale(ControlRange r2) {
        return mRange / r2.mRange;
    }


    /**
     * Maps linearly about the midpoints, e.g. joystick 330 into PITCH_ROLL_ANGLE gives (330 - 0) *
     * (60 / 1320) + 0 = 15. No clamping is done, so out-of-range input gives out-of-range output.
     */
    public float convertFrom(ControlRange fromRange, float fromValue) {
        return (fromValue - fromRange.mMid) * getRelativeScale(fromRange) + mMid;
    }

    public float convertFromJoystick(float fromValue) {
        return convertFrom(JOYSTICK, fromValue);
    }


    /**
     * Stick values span -660..660; every other range is a symmetric target for
     * convertFromJoystick.
     */
    public static final ControlRange JOYSTICK = new ControlRange(-660, 660);
    public static final ControlRange THROTTLE = new ControlRange(-2.5f, 2.5f);
    public static final ControlRange PITCH_ROLL_ANGLE = new ControlRange(-30, 30);
    public static final ControlRange PITCH_ROLL_VELOCITY = new ControlRange(-10, 10);
    public static final ControlRange YAW_RATE = new ControlRange(-100, 100);
    public static final ControlRange YAW_ANGLE = new ControlRange(-45, 45);
}

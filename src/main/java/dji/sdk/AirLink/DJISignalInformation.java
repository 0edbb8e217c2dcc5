package dji.sdk.AirLink;

/**
 * `DJISignalInformation` is used as the callback function parameter type to encapsulate
 * and pass the generic signal information from device.
 *
 */
public class DJISignalInformation {
    /**
     * Link quality share, as filled in by the air link push handler.
     */
    private int mPercent;
    /**
     * Aerial power; 0 when the product reports no power for each aerial.
     */
    private int mPower;

    //region private API
    DJISignalInformation(int percent, int power)
    {
        mPercent = percent;
        mPower = power;
    }
    //endregion

    //region getter
    public int getPercent() { return mPercent; }

    public int getPower() { return mPower; }
    //endregion

    //region setter
    void setPercent(int percent)
    {
        mPercent = percent;
    }
    void setPower(int power)
    {
        mPower = power;
    }
    //endregion
}

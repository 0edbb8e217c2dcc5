/*
 * Flight controller variant that installs a landing gear object at construction and reports that
 * its landing gear is movable.
 */
package dji.sdk.FlightController;

public class MovableLandingGearController extends FlightControllerImpl {

    public MovableLandingGearController(){
        super();
        mLandingGear = new DJILandingGear();
    }

    @Override
    public boolean isLandingGearMovable() {
        return true;
    }
}

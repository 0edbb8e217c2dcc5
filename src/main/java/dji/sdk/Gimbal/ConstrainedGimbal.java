/*
 * An abstract DJIGimbal layer whose one added duty is getConstraints(); a subclass such as Gimbal
 * returns the limits its model stores.
 */
package dji.sdk.Gimbal;

/**
 * The gimbal type that the app checks (Gimbal extends it): its constraints come from
 * getConstraints(), which gives the limits the gimbal model sets, since
 * getDjiGimbalConstraints() stays null.
 */
public abstract class ConstrainedGimbal extends DJIGimbal {
    public abstract DJIGimbalConstraints getConstraints();
}

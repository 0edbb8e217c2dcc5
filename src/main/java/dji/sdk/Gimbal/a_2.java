package dji.sdk.Gimbal;

/**
 * The gimbal type under the name the app checks (Gimbal extends it): its constraints come from
 * c(), which gives the limits the gimbal model sets, since getDjiGimbalConstraints() stays null.
 */
public abstract class a_2 extends DJIGimbal {
    public abstract DJIGimbalConstraints c();
}

/*
 * Gimbal subclass whose only change is to replace the inherited constraints with one fixed set of
 * limits.
 */
package dji.sdk.Gimbal;

public class DefaultGimbal
        extends Phantom3Gimbal {
    public DefaultGimbal() {
        this.constraints = new DJIGimbal.DJIGimbalConstraints(true, false, true, 30.0F, -90.0F, 0.0F, 0.0F, 15.0F, -15.0F);
    }
}

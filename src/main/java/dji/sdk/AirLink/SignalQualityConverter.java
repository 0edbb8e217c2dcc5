/*
 * Clamps a raw quality reading to 0..100.
 */
package dji.sdk.AirLink;

/**
 * The video down-link quality is pushed raw, unlike the remote controller's up-link, which is
 * already a percent; this bounds it to a percent.
 */
class SignalQualityConverter {
    static int toPercent(int quality) {
        // −5 gives 0, 130 gives 100.
        return Math.max(0, Math.min(100, quality));
    }
}

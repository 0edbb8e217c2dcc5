/*
 * Converts between raw camera codes and the camera settings enums. It reads aperture and exposure
 * compensation from the latest pushed shot parameters, rebuilds shutter speeds from an integer
 * part and a fraction part, and maps ISO numbers and aperture codes in both directions. The two
 * nested singleton locks let one thread block for up to two seconds until another thread delivers
 * a boolean result. A lock round must begin with `startWaiting` before `waitForResult` or
 * `setResult` is called.
 */
package dji.sdk.Camera;

import android.util.Log;

import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.sdk.Camera.DJICameraSettingsDef.CameraAperture;
import dji.sdk.Camera.DJICameraSettingsDef.CameraExposureCompensation;
import dji.sdk.Camera.DJICameraSettingsDef.CameraISO;
import dji.sdk.Camera.DJICameraSettingsDef.CameraShutterSpeed;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CameraSettingsConverter {
    static CameraAperture currentAperture(int i) {
        int realApertureSize = DataCameraGetPushShotParams.getInstance().getRealApertureSize();
        // The aperture code comes from the pushed shot parameters and is looked up in a freshly
        // built table. For example, 280 gives F_2p8, and a code missing from the table, such as
        // 300, gives Unknown.
        return apertureByCode().containsKey(Integer.valueOf(realApertureSize)) ? (CameraAperture) apertureByCode().get(Integer.valueOf(realApertureSize)) : CameraAperture.Unknown;
    }

    static CameraShutterSpeed shutterSpeedOf(boolean reciprocal, int i, int percent) {
        // The two ints are joined as decimal text and parsed. For example, i=1 and percent=25 give
        // "1.25", or 1.25f; percent 5 and percent 50 both give 1.5f. A negative percent gives text
        // like "1.-5", which makes `Float.valueOf` throw NumberFormatException.
        float shutter = Float.valueOf(String.valueOf(i) + "." + percent).floatValue();
        if (!reciprocal) {
            return CameraShutterSpeed.find(shutter);
        }
        // In the reciprocal case the parsed number is inverted before lookup: 2.5 becomes 0.4. A
        // parsed zero becomes float Infinity.
        return CameraShutterSpeed.find(1.0f / shutter);
    }

    /**
     * Each key is the number in the constant's name times 100, so 170 maps to F_1p7 and 2200 maps
     * to F_22p0. A new map is returned on each call, so callers can change it without touching
     * other lookups.
     */
    static HashMap<Integer, CameraAperture> apertureByCode() {
        HashMap<Integer, CameraAperture> aperture = new HashMap();
        aperture.put(Integer.valueOf(1000), CameraAperture.F_10p0);
        aperture.put(Integer.valueOf(1100), CameraAperture.F_11p0);
        aperture.put(Integer.valueOf(1300), CameraAperture.F_13p0);
        aperture.put(Integer.valueOf(1400), CameraAperture.F_14p0);
        aperture.put(Integer.valueOf(1600), CameraAperture.F_16p0);
        aperture.put(Integer.valueOf(1800), CameraAperture.F_18p0);
        aperture.put(Integer.valueOf(170), CameraAperture.F_1p7);
        aperture.put(Integer.valueOf(180), CameraAperture.F_1p8);
        aperture.put(Integer.valueOf(2000), CameraAperture.F_20p0);
        aperture.put(Integer.valueOf(2200), CameraAperture.F_22p0);
        aperture.put(Integer.valueOf(200), CameraAperture.F_2p0);
        aperture.put(Integer.valueOf(220), CameraAperture.F_2p2);
        aperture.put(Integer.valueOf(250), CameraAperture.F_2p5);
        aperture.put(Integer.valueOf(280), CameraAperture.F_2p8);
        aperture.put(Integer.valueOf(320), CameraAperture.F_3p2);
        aperture.put(Integer.valueOf(350), CameraAperture.F_3p5);
        aperture.put(Integer.valueOf(400), CameraAperture.F_4p0);
        aperture.put(Integer.valueOf(450), CameraAperture.F_4p5);
        aperture.put(Integer.valueOf(500), CameraAperture.F_5p0);
        aperture.put(Integer.valueOf(560), CameraAperture.F_5p6);
        aperture.put(Integer.valueOf(630), CameraAperture.F_6p3);
        aperture.put(Integer.valueOf(710), CameraAperture.F_7p1);
        aperture.put(Integer.valueOf(800), CameraAperture.F_8p0);
        aperture.put(Integer.valueOf(900), CameraAperture.F_9p0);
        return aperture;
    }

    static CameraExposureCompensation exposureCompensationOf(int i) {
        // When the pushed exposure mode has code 1, the argument is ignored and the pushed
        // compensation value is looked up instead. Otherwise the argument i is passed to `find`.
        if (DataCameraGetPushShotParams.getInstance().getExposureMode().code() == 1) {
            return CameraExposureCompensation.find(DataCameraGetPushShotParams.getInstance().getExposureCompensation());
        }
        return CameraExposureCompensation.find(i);
    }

    static EnumMap<CameraAperture, Short> apertureShortCodes() {
        // This is the reverse of `apertureByCode`, with short values: F_2p8 maps to 280. Both
        // tables must list the same 24 pairs, or a round trip from code to enum and back will lose
        // values.
        EnumMap<CameraAperture, Short> aperture = new EnumMap(CameraAperture.class);
        aperture.put(CameraAperture.F_10p0, Short.valueOf((short) 1000));
        aperture.put(CameraAperture.F_11p0, Short.valueOf((short) 1100));
        aperture.put(CameraAperture.F_13p0, Short.valueOf((short) 1300));
        aperture.put(CameraAperture.F_14p0, Short.valueOf((short) 1400));
        aperture.put(CameraAperture.F_16p0, Short.valueOf((short) 1600));
        aperture.put(CameraAperture.F_18p0, Short.valueOf((short) 1800));
        aperture.put(CameraAperture.F_1p7, Short.valueOf((short) 170));
        aperture.put(CameraAperture.F_1p8, Short.valueOf((short) 180));
        aperture.put(CameraAperture.F_20p0, Short.valueOf((short) 2000));
        aperture.put(CameraAperture.F_22p0, Short.valueOf((short) 2200));
        aperture.put(CameraAperture.F_2p0, Short.valueOf((short) 200));
        aperture.put(CameraAperture.F_2p2, Short.valueOf((short) 220));
        aperture.put(CameraAperture.F_2p5, Short.valueOf((short) 250));
        aperture.put(CameraAperture.F_2p8, Short.valueOf((short) 280));
        aperture.put(CameraAperture.F_3p2, Short.valueOf((short) 320));
        aperture.put(CameraAperture.F_3p5, Short.valueOf((short) 350));
        aperture.put(CameraAperture.F_4p0, Short.valueOf((short) 400));
        aperture.put(CameraAperture.F_4p5, Short.valueOf((short) 450));
        aperture.put(CameraAperture.F_5p0, Short.valueOf((short) 500));
        aperture.put(CameraAperture.F_5p6, Short.valueOf((short) 560));
        aperture.put(CameraAperture.F_6p3, Short.valueOf((short) 630));
        aperture.put(CameraAperture.F_7p1, Short.valueOf((short) 710));
        aperture.put(CameraAperture.F_8p0, Short.valueOf((short) 800));
        aperture.put(CameraAperture.F_9p0, Short.valueOf((short) 900));
        return aperture;
    }

    static CameraISO isoOf(int i) {
        // Only exact ISO numbers match. Any other input, such as 300 or 0, yields Unknown.
        switch (i) {
            case 100:
                return CameraISO.ISO_100;
            case 200:
                return CameraISO.ISO_200;
            case 400:
                return CameraISO.ISO_400;
            case 800:
                return CameraISO.ISO_800;
            case 1600:
                return CameraISO.ISO_1600;
            case 3200:
                return CameraISO.ISO_3200;
            case 6400:
                return CameraISO.ISO_6400;
            case 12800:
                return CameraISO.ISO_12800;
            case 25600:
                return CameraISO.ISO_25600;
            default:
                return CameraISO.Unknown;
        }
    }

    // Blocks a caller until a result is delivered or two seconds pass.
    public enum TimeoutLock {
        /**
         * The single constant makes this a process-wide lock, so its latch and result are shared
         * by every caller.
         */
        TIMEOUT_LOCK;

        private CountDownLatch latch;
        private boolean result = false;
        private boolean waiting = false;

        public static TimeoutLock getInstance() {
            return TIMEOUT_LOCK;
        }

        /**
         * Waits at most 2000 ms. The boolean returned by `await` is dropped, so a timeout looks
         * the same as a false result; `getResult` stays false and `isWaiting` stays true. An
         * interrupt is caught and printed, and the method returns early.
         */
        public void waitForResult() {
            try {
                this.latch.await(2000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public void setResult(boolean result) {
            // The result and flag are written before `countDown`, because a latch's count-down
            // happens-before the waiter's return from `await`. This ordering lets the woken thread
            // see the new result.
            this.result = result;
            this.waiting = false;
            this.latch.countDown();
        }

        public void startWaiting() {
            // A fresh one-count latch is created for each round, so a count-down from an earlier
            // round cannot release the new wait. It also resets the result to false.
            this.latch = new CountDownLatch(1);
            this.result = false;
            this.waiting = true;
        }

        public boolean getResult() {
            return this.result;
        }

        public boolean isWaiting() {
            return this.waiting;
        }
    }

    // Same as TimeoutLock, but logs each step.
    public enum LoggingTimeoutLock {
        /**
         * This lock has the same contract as TimeoutLock, but it is a separate singleton whose
         * latch and result are not shared with TimeoutLock.
         */
        TIMEOUT_LOCK;

        private CountDownLatch latch;
        private boolean result = false;
        private boolean waiting = false;

        public static LoggingTimeoutLock getInstance() {
            return TIMEOUT_LOCK;
        }

        public void waitForResult() {
            // Error-level log markers under the tag "WaitResult": "1" before the wait, "2" after
            // it returns (by result or by timeout), and "3" when a round starts.
            Log.e("WaitResult", "1");
            try {
                this.latch.await(2000L, TimeUnit.MILLISECONDS);
                Log.e("WaitResult", "2");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public void setResult(boolean result) {
            this.result = result;
            this.waiting = false;
            this.latch.countDown();
        }

        public void startWaiting() {
            this.latch = new CountDownLatch(1);
            Log.e("WaitResult", "3");
            this.result = false;
            this.waiting = true;
        }

        public boolean getResult() {
            return this.result;
        }

        public boolean isWaiting() {
            return this.waiting;
        }
    }
}

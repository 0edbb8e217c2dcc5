/*
 * Lookups scan values() in declaration order and return the first constant whose number equals the
 * input, so numbers must stay unique within an enum. CameraShutterSpeed has no number and matches
 * by nearest duration instead. Numbers differ from ordinals in several enums (CameraMode,
 * CameraExposureMode, CameraPhotoBurstCount, and every Unknown at 255), so value(), not ordinal(),
 * is what goes to the camera. Thermal enums hold only Unknown.
 */
package dji.sdk.Camera;

/**
 * The camera's settings: one enum a setting, each with the number the camera uses for it
 * (value(), find(int); an unknown number gives the enum's fallback), and the two parameter
 * objects of AEB and interval shooting. Never instantiated.
 */
public class DJICameraSettingsDef {
    /**
     * Private, so the class only groups the nested types and is never instantiated.
     */
    private DJICameraSettingsDef() {
    }

    /**
     * The camera's work mode. The camera numbers playback 2 and media download 4 in its pushes; media download is sent to it as 7.
     */
    public enum CameraMode {
        ShootPhoto(0),
        RecordVideo(1),
        Playback(2),
        MediaDownload(4),
        Unknown(255);

        /**
         * The camera's number for the mode; from MediaDownload on it no longer equals the ordinal
         * (ordinal 3, value 4).
         */
        private int value;

        private CameraMode(int value) {
            this.value = value;
        }

        /**
         * Use this, not ordinal(), when building a command; for MediaDownload they give 4 and 3.
         */
        public int value() {
            return this.value;
        }

        /**
         * Compares the camera number, so _equals(3) is false for every constant here.
         */
        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraMode find(int v) {
            // find(2) gives Playback and find(4) MediaDownload, but find(3) and find(7) give
            // Unknown, since no constant holds those numbers.
            CameraMode ret = Unknown;
            // values() returns a new copy of the constant array on every call, and this loop calls
            // it up to twice per step; the scan stops at the first match.
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * How one press of the shutter shoots.
     */
    public enum CameraShootPhotoMode {
        Single(0),
        HDR(1),
        Burst(2),
        AEBCapture(3),
        Interval(4),
        TimeLapse(5);

        /**
         * Equal to the ordinal for every constant, 0 through 5; there is no Unknown constant.
         */
        private int value;

        private CameraShootPhotoMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * A plain number comparison; TimeLapse matches only 5.
         */
        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Single.
         */
        public static CameraShootPhotoMode find(int v) {
            // An unmatched number such as 9 returns Single, the same as a real 0, so the result
            // alone cannot tell a bad reading from single shooting.
            CameraShootPhotoMode ret = Single;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Program (1), shutter priority (2), aperture priority (3) and manual (4), the numbers the camera pushes.
     */
    public enum CameraExposureMode {
        Program(1),
        ShutterPriority(2),
        AperturePriority(3),
        Manual(4),
        Unknown(255);

        /**
         * Starts at 1, so each value is its ordinal plus one; 0 belongs to no mode.
         */
        private int value;

        private CameraExposureMode(int value) {
            this.value = value;
        }

        /**
         * Manual returns 4 though its ordinal is 3.
         */
        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraExposureMode find(int v) {
            // find(0) and find(5) give Unknown; find(1) gives Program.
            CameraExposureMode ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * ISO in the camera's numbering; the app lists values() in this order.
     */
    public enum CameraISO {
        Auto(0),
        ISO_100(1),
        ISO_200(2),
        ISO_400(3),
        ISO_800(4),
        ISO_1600(5),
        ISO_3200(6),
        ISO_6400(7),
        ISO_12800(8),
        ISO_25600(9),
        Unknown(255);

        /**
         * Above Auto each step doubles the ISO, value k being ISO 100 × 2^(k−1): 5 is ISO_1600 and
         * 9 is ISO_25600.
         */
        private int value;

        private CameraISO(int value) {
            this.value = value;
        }

        /**
         * Auto returns 0, which find maps back to Auto, not Unknown.
         */
        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraISO find(int v) {
            // find(10) and above give Unknown, as nothing lies past ISO_25600; find(255) gives
            // Unknown by a direct match.
            CameraISO ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Exposure compensation in thirds of a stop, -5.0 (1) to +5.0 (31) with 0.0 at 16; the app lists values() in this order.
     */
    public enum CameraExposureCompensation {
        N_5_0(1),
        N_4_7(2),
        N_4_3(3),
        N_4_0(4),
        N_3_7(5),
        N_3_3(6),
        N_3_0(7),
        N_2_7(8),
        N_2_3(9),
        N_2_0(10),
        N_1_7(11),
        N_1_3(12),
        N_1_0(13),
        N_0_7(14),
        N_0_3(15),
        N_0_0(16),
        P_0_3(17),
        P_0_7(18),
        P_1_0(19),
        P_1_3(20),
        P_1_7(21),
        P_2_0(22),
        P_2_3(23),
        P_2_7(24),
        P_3_0(25),
        P_3_3(26),
        P_3_7(27),
        P_4_0(28),
        P_4_3(29),
        P_4_7(30),
        P_5_0(31),
        Unknown(255);

        /**
         * Stops are (value − 16) / 3, rounded to a tenth in the name: 22 gives +2.0 and 11 gives
         * −1.7.
         */
        private int value;

        private CameraExposureCompensation(int value) {
            this.value = value;
        }

        /**
         * A step of one in value is a third of a stop, so adding 3 moves one full stop.
         */
        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraExposureCompensation find(int v) {
            // find(0) and find(32) give Unknown, being just outside 1 to 31.
            CameraExposureCompensation ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * White balance presets; a custom colour temperature is sent as type 6.
     */
    public enum CameraWhiteBalance {
        Auto(0),
        Sunny(1),
        Cloudy(2),
        WaterSuface(3),
        IndoorIncandescent(4),
        IndoorFluorescent(5),
        CustomColorTemperature(6),
        Unknown(255);

        /**
         * Equal to the ordinal from Auto through CustomColorTemperature; only Unknown (255) breaks
         * the pattern.
         */
        private int value;

        private CameraWhiteBalance(int value) {
            this.value = value;
        }

        /**
         * Carries only the preset number; no colour temperature is stored with
         * CustomColorTemperature.
         */
        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraWhiteBalance find(int v) {
            // find(7) gives Unknown; 6 is the highest preset.
            CameraWhiteBalance ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Shutter speeds from the fastest to the slowest, each with its duration in seconds; the app
     * lists values() in this order.
     */
    public enum CameraShutterSpeed {
        ShutterSpeed1_8000(1.0f / 8000f),
        ShutterSpeed1_6400(1.0f / 6400f),
        ShutterSpeed1_5000(1.0f / 5000f),
        ShutterSpeed1_4000(1.0f / 4000f),
        ShutterSpeed1_3200(1.0f / 3200f),
        ShutterSpeed1_2500(1.0f / 2500f),
        ShutterSpeed1_2000(1.0f / 2000f),
        ShutterSpeed1_1600(1.0f / 1600f),
        ShutterSpeed1_1250(1.0f / 1250f),
        ShutterSpeed1_1000(1.0f / 1000f),
        ShutterSpeed1_800(1.0f / 800f),
        ShutterSpeed1_640(1.0f / 640f),
        ShutterSpeed1_500(1.0f / 500f),
        ShutterSpeed1_400(1.0f / 400f),
        ShutterSpeed1_320(1.0f / 320f),
        ShutterSpeed1_240(1.0f / 240f),
        ShutterSpeed1_200(1.0f / 200f),
        ShutterSpeed1_160(1.0f / 160f),
        ShutterSpeed1_120(1.0f / 120f),
        ShutterSpeed1_100(1.0f / 100f),
        ShutterSpeed1_80(1.0f / 80f),
        ShutterSpeed1_60(1.0f / 60f),
        ShutterSpeed1_50(1.0f / 50f),
        ShutterSpeed1_40(1.0f / 40f),
        ShutterSpeed1_30(1.0f / 30f),
        ShutterSpeed1_25(1.0f / 25f),
        ShutterSpeed1_20(1.0f / 20f),
        ShutterSpeed1_15(1.0f / 15f),
        ShutterSpeed1_12p5(1.0f / 12.5f),
        ShutterSpeed1_10(1.0f / 10f),
        ShutterSpeed1_8(1.0f / 8f),
        ShutterSpeed1_6p25(1.0f / 6.25f),
        ShutterSpeed1_5(1.0f / 5f),
        ShutterSpeed1_4(1.0f / 4f),
        ShutterSpeed1_3(1.0f / 3f),
        ShutterSpeed1_2p5(1.0f / 2.5f),
        ShutterSpeed1_2(1.0f / 2f),
        ShutterSpeed1_1p67(1.0f / 1.67f),
        ShutterSpeed1_1p25(1.0f / 1.25f),
        ShutterSpeed1p0(1.0f),
        ShutterSpeed1p3(1.3f),
        ShutterSpeed1p6(1.6f),
        ShutterSpeed2p0(2.0f),
        ShutterSpeed2p5(2.5f),
        ShutterSpeed3p0(3.0f),
        ShutterSpeed3p2(3.2f),
        ShutterSpeed4p0(4.0f),
        ShutterSpeed5p0(5.0f),
        ShutterSpeed6p0(6.0f),
        ShutterSpeed7p0(7.0f),
        ShutterSpeed8p0(8.0f);

        /**
         * The nominal duration that find compares with; it is final, so an overwrite of
         * shutterSpeed does not change matching. Unlike the other enums this one has no camera
         * number, value() or Unknown.
         */
        private final float seconds;
        /** The duration in seconds; a camera reading may overwrite it with the measured value. */
        public float shutterSpeed;

        private CameraShutterSpeed(float seconds) {
            this.seconds = seconds;
            // Both start equal; enum constants are shared by the whole process, so an overwrite of
            // shutterSpeed is seen by every user of that constant.
            this.shutterSpeed = seconds;
        }

        /**
         * The speed nearest to a duration in seconds, compared by ratio, so a reading of 1/60.2 s
         * gives ShutterSpeed1_60.
         */
        public static CameraShutterSpeed find(float seconds) {
            // Starts at the fastest speed: if no distance is finite, as for 0 (infinite) or a
            // negative duration (NaN), no test passes and ShutterSpeed1_8000 comes back.
            CameraShutterSpeed ret = values()[0];
            double best = Double.MAX_VALUE;
            for (CameraShutterSpeed s : values()) {
                // |ln(seconds / nominal)| treats ratios above and below alike: for 0.0185 s it is
                // 0.078 against 1/50 and 0.104 against 1/60, so ShutterSpeed1_50 wins.
                double d = Math.abs(Math.log(seconds / s.seconds));
                // Strict less-than keeps the earlier, faster speed on a tie; anything longer than
                // 8 s ends on ShutterSpeed8p0.
                if (d < best) {
                    best = d;
                    ret = s;
                }
            }
            return ret;
        }
    }

    /**
     * Where the camera meters light.
     */
    public enum CameraMeteringMode {
        Center(0),
        Average(1),
        Spot(2),
        Unknown(255);

        /**
         * Numbered from 0 in declaration order, so each value equals its ordinal.
         */
        private int value;

        private CameraMeteringMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraMeteringMode find(int v) {
            // Only 0 to 2 and 255 match; find(3) gives Unknown.
            CameraMeteringMode ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Mains frequency the exposure avoids flickering with.
     */
    public enum CameraAntiFlicker {
        Auto(0),
        Hz60(1),
        Hz50(2),
        Unknown(255);

        /**
         * Hz60 is 1 and Hz50 is 2, so the value is a code, not the frequency.
         */
        private int value;

        private CameraAntiFlicker(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraAntiFlicker find(int v) {
            // find(50) and find(60) give Unknown; the code, not hertz, must be passed.
            CameraAntiFlicker ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Contrast; the camera takes 0 for standard, -3 soft and 3 hard (mapped by the callers).
     */
    public enum CameraContrast {
        Standard(0),
        Hard(1),
        Soft(2),
        Unknown(255);

        /**
         * This enum's own index, Standard 0, Hard 1, Soft 2, so the order does not run from
         * softest to hardest.
         */
        private int value;

        private CameraContrast(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraContrast find(int v) {
            // find(−3) and find(3) give Unknown, so a camera number must go through the callers'
            // mapping before lookup.
            CameraContrast ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Sharpness; mapped like the contrast by the callers.
     */
    public enum CameraSharpness {
        Standard(0),
        Hard(1),
        Soft(2),
        Unknown(255);

        /**
         * Same numbering as CameraContrast: Standard 0, Hard 1, Soft 2.
         */
        private int value;

        private CameraSharpness(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraSharpness find(int v) {
            // find(2) gives Soft; find(3) gives Unknown.
            CameraSharpness ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * The camera's colour filter.
     */
    public enum CameraDigitalFilter {
        None(0),
        Art(1),
        BlackAndWhite(2),
        Bright(3),
        Unknown(255);

        /**
         * None is 0, so a zeroed field reads as no filter, not as Unknown.
         */
        private int value;

        private CameraDigitalFilter(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraDigitalFilter find(int v) {
            // find(4) and above give Unknown.
            CameraDigitalFilter ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * The user-settings slots the camera can save to and load from.
     */
    public enum CameraCustomSettings {
        Default(0),
        Profile1(1),
        Profile2(2),
        Profile3(3),
        Profile4(4),
        Unknown(255);

        /**
         * Profile slots carry their own number, Profile3 being 3; Default takes 0.
         */
        private int value;

        private CameraCustomSettings(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraCustomSettings find(int v) {
            // find(5) gives Unknown; only slots 0 to 4 match.
            CameraCustomSettings ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Whether file numbering restarts on a new card or goes on.
     */
    public enum CameraFileIndexMode {
        Reset(0),
        Sequence(1),
        Unknown(255);

        /**
         * Reset is 0 and Sequence 1, equal to their ordinals.
         */
        private int value;

        private CameraFileIndexMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraFileIndexMode find(int v) {
            // find(2) gives Unknown.
            CameraFileIndexMode ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Photo aspect ratio.
     */
    public enum CameraPhotoAspectRatio {
        AspectRatio_4_3(0),
        AspectRatio_16_9(1),
        Unknown(255);

        /**
         * A code, not the ratio: 0 is 4:3 and 1 is 16:9.
         */
        private int value;

        private CameraPhotoAspectRatio(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraPhotoAspectRatio find(int v) {
            // find(2) gives Unknown, and so do find(4) and find(16).
            CameraPhotoAspectRatio ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Photos taken by one burst.
     */
    public enum CameraPhotoBurstCount {
        BurstCount_3(3),
        BurstCount_5(5),
        BurstCount_7(7),
        Unknown(255);

        /**
         * Unlike the other enums, value is the photo count itself, 3, 5 or 7, not an index.
         */
        private int value;

        private CameraPhotoBurstCount(int value) {
            this.value = value;
        }

        /**
         * BurstCount_5 returns 5 while its ordinal is 1, so ordinal() must not stand in for the
         * count.
         */
        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraPhotoBurstCount find(int v) {
            // find(5) gives BurstCount_5, while find(0), find(1) and find(4) give Unknown.
            CameraPhotoBurstCount ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Photo file format. The camera's raw number is used as the ordinal, so the order here is the camera's numbering; only 1 (JPEG) is not raw.
     */
    public enum CameraPhotoFileFormat {
        RAW(0),
        JPEG(1),
        RAWAndJPEG(2),
        Unknown(255);

        /**
         * Values 0 to 2 equal the ordinals; Unknown's ordinal is 3 but its value is 255, so for it
         * the two numberings part.
         */
        private int value;

        private CameraPhotoFileFormat(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraPhotoFileFormat find(int v) {
            // find(1) gives JPEG; find(3) gives Unknown by fallback and find(255) by a direct
            // match.
            CameraPhotoFileFormat ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * JPEG quality.
     */
    public enum CameraPhotoQuality {
        Normal(0),
        Fine(1),
        Excellent(2),
        Unknown(255);

        /**
         * Quality rises with the value: Normal 0, Fine 1, Excellent 2.
         */
        private int value;

        private CameraPhotoQuality(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraPhotoQuality find(int v) {
            // find(3) gives Unknown.
            CameraPhotoQuality ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * What a time-lapse keeps; value 1 is the camera's save type 2.
     */
    public enum CameraPhotoTimeLapseFileFormat {
        Video(0),
        JPEGAndVideo(1),
        Unknown(255);

        /**
         * Video is 0 and JPEGAndVideo 1, the enum's own numbers.
         */
        private int value;

        private CameraPhotoTimeLapseFileFormat(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraPhotoTimeLapseFileFormat find(int v) {
            // find(2) gives Unknown, so the camera's save type must be converted before lookup.
            CameraPhotoTimeLapseFileFormat ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Video container.
     */
    public enum CameraVideoFileFormat {
        MOV(0),
        MP4(1),
        Unknown(255);

        /**
         * MOV is 0 and MP4 is 1.
         */
        private int value;

        private CameraVideoFileFormat(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraVideoFileFormat find(int v) {
            // Any number other than 0, 1 and 255 gives Unknown.
            CameraVideoFileFormat ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Video standard.
     */
    public enum CameraVideoStandard {
        PAL(0),
        NTSC(1),
        Unknown(255);

        /**
         * PAL is 0 and NTSC 1.
         */
        private int value;

        private CameraVideoStandard(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraVideoStandard find(int v) {
            // find(2) gives Unknown.
            CameraVideoStandard ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Video resolutions; the camera codes are mapped by the callers.
     */
    public enum CameraVideoResolution {
        Resolution_1280x720(0),
        Resolution_1920x1080(1),
        Resolution_2704X1520(2),
        Resolution_3840x2160(3),
        Resolution_4096x2160(4),
        Unknown(255);

        /**
         * Indexes in rising pixel count, 0 for 1280×720 up to 4 for 4096×2160, not the camera's
         * codes.
         */
        private int value;

        private CameraVideoResolution(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraVideoResolution find(int v) {
            // find(5) gives Unknown; the highest index is 4.
            CameraVideoResolution ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Video frame rates; the camera codes 1 to 7 are mapped by the callers.
     */
    public enum CameraVideoFrameRate {
        FrameRate_24fps(0),
        FrameRate_25fps(1),
        FrameRate_30fps(2),
        FrameRate_48fps(3),
        FrameRate_50fps(4),
        FrameRate_60fps(5),
        FrameRate_120fps(6),
        Unknown(255);

        /**
         * Indexes in rising rate: 0 is 24 fps, 2 is 30 fps and 6 is 120 fps.
         */
        private int value;

        private CameraVideoFrameRate(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraVideoFrameRate find(int v) {
            // find(7) gives Unknown, since the indexes stop at 6.
            CameraVideoFrameRate ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Apertures; their codes (f-number times 100) are in CameraSettingsConverter.
     */
    public enum CameraAperture {
        F_1p7(0),
        F_1p8(1),
        F_2p0(2),
        F_2p2(3),
        F_2p5(4),
        F_2p8(5),
        F_3p2(6),
        F_3p5(7),
        F_4p0(8),
        F_4p5(9),
        F_5p0(10),
        F_5p6(11),
        F_6p3(12),
        F_7p1(13),
        F_8p0(14),
        F_9p0(15),
        F_10p0(16),
        F_11p0(17),
        F_13p0(18),
        F_14p0(19),
        F_16p0(20),
        F_18p0(21),
        F_20p0(22),
        F_22p0(23),
        Unknown(255);

        /**
         * Index in rising f-number, 0 for f/1.7 up to 23 for f/22, not the f-number itself.
         */
        private int value;

        private CameraAperture(int value) {
            this.value = value;
        }

        /**
         * F_5p6 returns 11, so the value cannot be read as a stop.
         */
        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraAperture find(int v) {
            // find(5) gives F_2p8, not f/5; find(24) and up give Unknown.
            CameraAperture ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Lens focus mode; the callers fold every mode above 1 into 255.
     */
    public enum CameraLensFocusMode {
        Manual(0),
        Auto(1),
        Unknown(255);

        /**
         * Manual is 0 and Auto 1.
         */
        private int value;

        private CameraLensFocusMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraLensFocusMode find(int v) {
            // find(2) and every higher number except 255 give Unknown by fallback.
            CameraLensFocusMode ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Lens focusing state.
     */
    public enum CameraLensFocusStatus {
        Idle(0),
        Focusing(1),
        Succeeded(2),
        Failed(3),
        Unknown(255);

        /**
         * Idle 0, Focusing 1, Succeeded 2, Failed 3.
         */
        private int value;

        private CameraLensFocusStatus(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraLensFocusStatus find(int v) {
            // find(4) gives Unknown.
            CameraLensFocusStatus ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Lens kind.
     */
    public enum CameraLensType {
        AF(0),
        MF(1),
        Unknown(255);

        /**
         * AF is 0 and MF 1.
         */
        private int value;

        private CameraLensType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraLensType find(int v) {
            // find(2) gives Unknown.
            CameraLensType ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * State of a delete in playback.
     */
    public enum CameraMediaFileDeleteStatus {
        Failure(0),
        Deleting(1),
        Successful(2),
        Unknown(255);

        /**
         * Failure is 0, so a zeroed status reads as a failed delete rather than Unknown.
         */
        private int value;

        private CameraMediaFileDeleteStatus(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraMediaFileDeleteStatus find(int v) {
            // find(3) gives Unknown.
            CameraMediaFileDeleteStatus ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * File kind shown in playback.
     */
    public enum CameraMediaFileType {
        JPEG(0),
        DNG(1),
        VIDEO(2),
        Unknown(255);

        /**
         * JPEG 0, DNG 1, VIDEO 2; a different numbering from CameraPhotoFileFormat, where 0 is RAW
         * and 1 JPEG.
         */
        private int value;

        private CameraMediaFileType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraMediaFileType find(int v) {
            // find(3) gives Unknown.
            CameraMediaFileType ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * What the playback screen shows.
     */
    public enum CameraPlaybackMode {
        SinglePhotoPlayback(0),
        SingleVideoPlaybackStart(1),
        SingleVideoPlaybackPause(2),
        MultipleFilesEdit(3),
        MultipleMediaFilesDisplay(4),
        Download(5),
        Unknown(255);

        /**
         * Equal to the ordinal, 0 to 5.
         */
        private int value;

        private CameraPlaybackMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraPlaybackMode find(int v) {
            // find(6) gives Unknown.
            CameraPlaybackMode ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Thermal-camera setting; the cameras here support none.
     */
    public enum CameraThermalDigitalZoomScale {
        Unknown(255);

        /**
         * Unknown is the only constant, so value is always 255.
         */
        private int value;

        private CameraThermalDigitalZoomScale(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraThermalDigitalZoomScale find(int v) {
            // Returns Unknown for every input, by a direct match for 255 and by fallback
            // otherwise.
            CameraThermalDigitalZoomScale ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Thermal-camera setting; the cameras here support none.
     */
    public enum CameraThermalGainMode {
        Unknown(255);

        /**
         * Always 255, the only constant's number.
         */
        private int value;

        private CameraThermalGainMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraThermalGainMode find(int v) {
            // Every input gives Unknown.
            CameraThermalGainMode ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Thermal-camera setting; the cameras here support none.
     */
    public enum CameraThermalIsothermUnit {
        Unknown(255);

        /**
         * Only Unknown exists, so this holds 255.
         */
        private int value;

        private CameraThermalIsothermUnit(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraThermalIsothermUnit find(int v) {
            // Unknown whatever the input.
            CameraThermalIsothermUnit ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Thermal-camera setting; the cameras here support none.
     */
    public enum CameraThermalPalette {
        Unknown(255);

        /**
         * Always 255.
         */
        private int value;

        private CameraThermalPalette(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraThermalPalette find(int v) {
            // Every input, 255 or not, gives Unknown.
            CameraThermalPalette ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Thermal-camera setting; the cameras here support none.
     */
    public enum CameraThermalProfile {
        Unknown(255);

        /**
         * Only Unknown exists, so this holds 255.
         */
        private int value;

        private CameraThermalProfile(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraThermalProfile find(int v) {
            // Every input gives Unknown.
            CameraThermalProfile ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Thermal-camera setting; the cameras here support none.
     */
    public enum CameraThermalROI {
        Unknown(255);

        /**
         * Always 255, the only constant's number.
         */
        private int value;

        private CameraThermalROI(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraThermalROI find(int v) {
            // Unknown whatever the input.
            CameraThermalROI ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Thermal-camera setting; the cameras here support none.
     */
    public enum CameraThermalScene {
        Unknown(255);

        /**
         * Only Unknown exists, so this holds 255.
         */
        private int value;

        private CameraThermalScene(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int v) {
            return this.value == v;
        }

        /**
         * An unmatched value falls back to Unknown.
         */
        public static CameraThermalScene find(int v) {
            // Every input, 255 or not, gives Unknown.
            CameraThermalScene ret = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(v)) {
                    return values()[i];
                }
            }
            return ret;
        }
    }

    /**
     * Auto exposure bracketing: the exposure step between shots and the number of shots.
     */
    public static class CameraPhotoAEBParam {
        /**
         * Both fields start at 0; the no-argument constructor sets nothing, so they stay 0 until
         * assigned.
         */
        public int exposureOffset;
        public int captureCount;

        public CameraPhotoAEBParam() {
        }
    }

    /**
     * Interval shooting: the number of photos and the seconds between them.
     */
    public static class CameraPhotoIntervalParam {
        /**
         * Both fields start at 0 until assigned; the class does no checks on them.
         */
        public int captureCount;
        public int timeIntervalInSeconds;

        public CameraPhotoIntervalParam() {
        }
    }
}

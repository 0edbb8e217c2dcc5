/*
 * Converts between ints and single bytes, treating a byte as unsigned.
 */
package dji.sdk.util;

/**
 * Conversions between the single-byte values the camera sends and ints.
 */
public class BytesUtil {
    /** The low byte of the value. */
    public static byte getByte(int value) {
        // Only the low eight bits survive: 300 becomes 44, and 255 becomes -1, which getInt turns
        // back into 255.
        return (byte) value;
    }

    /** The byte read as unsigned, 0..255. */
    public static int getInt(byte value) {
        return value & 0xFF;
    }
}

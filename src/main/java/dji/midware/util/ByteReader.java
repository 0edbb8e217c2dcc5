/*
 * Static helpers for the device's little-endian fields and UTF-8 text.
 */
package dji.midware.util;

import java.nio.charset.StandardCharsets;

/**
 * Reads little-endian values out of byte arrays, as the device sends them.
 */
public class ByteReader {
    /** Two bytes at pos, low byte first, as 0..65535. */
    public static int readUnsignedShort(byte[] data, int pos) {
        // Bytes 34 12 give 0x1234 (4660); masking with 0xFF stops sign extension.
        return (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8);
    }

    /** Four bytes at pos, low byte first. */
    public static int readInt(byte[] data, int pos) {
        // A top byte of 0x80 or more makes the result negative, e.g. FF FF FF FF gives −1.
        return (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8) | ((data[pos + 2] & 0xFF) << 16) | ((data[pos + 3] & 0xFF) << 24);
    }

    /** The text as the device stores it (UTF-8). */
    public static byte[] getBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}

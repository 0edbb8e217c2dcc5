/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.natives;

/** The ground station's image conversion, done in Java. */
public class GroudStation {
    /**
     * Converts a packed YUV 4:2:2 frame (Y0 U Y1 V per two pixels, BT.601) into ARGB pixels,
     * row by row. Missing input bytes leave the rest of the picture black.
     */
    public static int[] native_yuv422ToImage(byte[] data, int width, int height) {
        int[] argb = new int[width * height];
        for (int i = 0; i + 1 < argb.length; i += 2) {
            int p = i * 2;
            if (p + 3 >= data.length) {
                argb[i] = 0xFF000000;
                argb[i + 1] = 0xFF000000;
                continue;
            }
            int u = (data[p + 1] & 0xFF) - 128;
            int v = (data[p + 3] & 0xFF) - 128;
            argb[i] = toArgb(data[p] & 0xFF, u, v);
            argb[i + 1] = toArgb(data[p + 2] & 0xFF, u, v);
        }
        return argb;
    }

    private static int toArgb(int y, int u, int v) {
        int c = y - 16;
        int r = clamp((298 * c + 409 * v + 128) >> 8);
        int g = clamp((298 * c - 100 * u - 208 * v + 128) >> 8);
        int b = clamp((298 * c + 516 * u + 128) >> 8);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static int clamp(int x) {
        return x < 0 ? 0 : (x > 255 ? 255 : x);
    }
}

/*
 * Tests that Avconv.convertH264ToMp4 turns a raw H.264 file into an output file and returns false
 * for a stream without parameter sets, and that pictureSize reads the picture size from the
 * sequence parameter set. write() puts the input units into the app's files directory, where the
 * output is written too. The output must hold exactly the three frame units in order, with the
 * parameter sets left out.
 */
package com.daltator.libav;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AvconvTest {
    // Baseline parameter sets of a 64 x 64 picture, a key frame and two predicted frames.
    private static final byte[] SPS = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1e, (byte) 0xf4, 0x21, 0x32};
    private static final byte[] PPS = {0, 0, 0, 1, 0x68, (byte) 0xce, 0x38, (byte) 0x80};
    private static final byte[] IDR = {0, 0, 0, 1, 0x65, (byte) 0x88, 0x10, 0x20};
    private static final byte[] P1 = {0, 0, 0, 1, 0x41, (byte) 0x9a, 0x11};
    private static final byte[] P2 = {0, 0, 0, 1, 0x41, (byte) 0x9a, 0x12};

    /**
     * Writes the parts back to back with nothing between them and replaces any existing file of
     * that name.
     */
    private static File write(String name, byte[]... parts) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (byte[] part : parts) {
                out.write(part);
            }
        }
        return file;
    }

    @Test
    public void turnsRawStreamIntoMp4AndRefusesOneWithoutParameterSets() throws IOException {
        File mp4 = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        // The input has the parameter sets first, then one key frame and two predicted frames.
        assertTrue(Avconv.convertH264ToMp4(write("clip.h264", SPS, PPS, IDR, P1, P2), mp4));
        // The muxer received one sample a frame, the parameter sets going into the track format.
        ByteArrayOutputStream samples = new ByteArrayOutputStream();
        samples.write(IDR);
        samples.write(P1);
        samples.write(P2);
        assertArrayEquals(samples.toByteArray(), Files.readAllBytes(mp4.toPath()));
        assertArrayEquals(new int[]{64, 64}, Avconv.pictureSize(SPS));

        // bare.h264 starts at the key frame with no parameter sets, so the conversion must report
        // false.
        assertFalse(Avconv.convertH264ToMp4(write("bare.h264", IDR, P1), new File(mp4.getParent(), "bare.mp4")));
    }
}

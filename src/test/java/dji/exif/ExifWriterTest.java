/*
 * Tests ExifWriter.writeExifTags: it writes a blank 32x24 JPEG with ImageIO, applies the tags, and
 * reads them back with Sanselan. Config names the plain Android Application, so no app-specific
 * Application runs. The last check requires the temporary copy made during the rewrite to be gone
 * afterwards.
 */
package dji.exif;

import org.apache.sanselan.Sanselan;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.tiff.TiffField;
import org.apache.sanselan.formats.tiff.constants.ExifTagConstants;
import org.apache.sanselan.formats.tiff.constants.TagInfo;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExifWriterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns null for a missing tag, and the Number casts below then throw, which also fails the
     * test.
     */
    private static Object value(JpegImageMetadata metadata, TagInfo tag) throws Exception {
        TiffField field = metadata.findEXIFValue(tag);
        return field == null ? null : field.getValue();
    }

    @Test
    public void writesTheCameraSettingsIntoTheJpeg() throws Exception {
        File photo = folder.newFile("photo.jpg");
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        // Of the numeric arguments, the assertions check an f-number of 2.8, an exposure time
        // given as the string "0.01", ISO 400 and metering mode 2.
        ExifWriter.writeExifTags(photo, 2.8f, "0.01", 2, 1, 400, "FC330", "2026:12:14 12:00:00");

        JpegImageMetadata metadata = (JpegImageMetadata) Sanselan.getMetadata(photo);
        assertEquals(400, ((Number) value(metadata, ExifTagConstants.EXIF_TAG_ISO)).intValue());
        assertEquals("FC330", value(metadata, ExifTagConstants.EXIF_TAG_MODEL));
        assertEquals("2026:12:14 12:00:00", value(metadata, ExifTagConstants.EXIF_TAG_DATE_TIME_ORIGINAL));
        assertEquals(2, ((Number) value(metadata, ExifTagConstants.EXIF_TAG_METERING_MODE)).intValue());
        // The tolerances allow for EXIF storing f-number and exposure time as rationals.
        assertEquals(2.8, ((Number) value(metadata, ExifTagConstants.EXIF_TAG_FNUMBER)).doubleValue(), 0.01);
        assertEquals(0.01, ((Number) value(metadata, ExifTagConstants.EXIF_TAG_EXPOSURE_TIME)).doubleValue(), 0.0001);
        // The rewritten copy replaced the photo.
        assertFalse(new File(photo.getPath() + ".tmp").exists());
    }
}

/*
 * Turns camera byte buffers into Android bitmaps: a fixed-size native YUV conversion, encoded
 * images decoded by BitmapFactory, and embedded previews found by walking JPEG segments and TIFF
 * directories. decodeEmbeddedJpeg and decodeTiffThumbnail share one pattern: read an IFD offset,
 * scan its 12-byte entries for a pair of tags, then follow the offset after the entries until both
 * tags are seen. In both, fits guards every read and a visited set stops loops. decodeExifPreview
 * instead lets Sanselan parse the metadata and hands raw samples to unpackSamples, which scales
 * them into opaque grey pixels.
 */
package dji.midware.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import dji.midware.natives.GroudStation;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.formats.tiff.TiffField;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;

public class BitmapDecoder {
    public static Bitmap yuv422ToBitmap(byte[] data) {
        // The native call gets the same fixed 160 by 120 size the bitmap is created with, and
        // createBitmap needs the returned array to hold at least 19200 pixels.
        int[] nativeImage = GroudStation.native_yuv422ToImage(data, 160, 120);
        return Bitmap.createBitmap(nativeImage, 160, 120, Config.ARGB_8888);
    }

    /**
     * Subtracting from data.length rather than adding pos and length keeps the check from
     * overflowing; with a 10-byte array, pos 8 and length 2 pass while pos 9 fails.
     */
    private static boolean fits(byte[] data, int pos, int length) {
        return pos >= 0 && length >= 0 && pos <= data.length - length;
    }

    /**
     * Returns the Exif thumbnail of a JPEG, or null as soon as a marker, directory or range does
     * not check out. Reading starts at start; end only bounds where the thumbnail may lie.
     */
    public static Bitmap decodeEmbeddedJpeg(byte[] jpegData, int start, int end) {
        int pos0 = start;
        // JPEG SOI marker
        if (!fits(jpegData, pos0, 2) || ByteReader.readUnsignedShort(jpegData, pos0) != 55551) {
            return null;
        }
        int pos = pos0 + 2;
        // walk the segments up to APP1, giving up at EOI
        while (pos < jpegData.length) {
            if (!fits(jpegData, pos, 4)) {
                return null;
            }
            int marker = ByteReader.readUnsignedShort(jpegData, pos);
            pos += 2;
            // The segment size is combined high byte first, the JPEG byte order.
            int size = ((jpegData[pos] & 255) << 8) | (jpegData[pos + 1] & 255);
            pos += 2;
            // On this marker pos is left just past the size field, at the identifier checked
            // below.
            if (marker == 57855) {
                break;
            }
            // The size counts its own two bytes, so with size 16 the next marker is read 14 bytes
            // after the size field.
            int pos2 = pos + size - 2;
            if (!fits(jpegData, pos2, 2)) {
                return null;
            }
            marker = ByteReader.readUnsignedShort(jpegData, pos2);
            pos = pos2;
            if (55807 == marker) {
                return null;
            }
        }
        // Also reached when the segment walk runs off the array; six bytes are needed for the
        // identifier and its padding.
        if (!fits(jpegData, pos, 6)) {
            return null;
        }
        int exifMarker = ByteReader.readUnsignedShort(jpegData, pos);
        pos += 2;
        int exifMarker2 = ByteReader.readUnsignedShort(jpegData, pos);
        pos += 2;
        int exifPadding = ByteReader.readUnsignedShort(jpegData, pos);
        pos += 2;
        // "Exif" followed by two zero bytes
        if (exifMarker != 30789 || exifMarker2 != 26217 || exifPadding != 0) {
            return null;
        }
        // tiffOffset marks the TIFF header, the base for every IFD and thumbnail offset below;
        // skipping 4 bytes passes its byte-order mark and magic number to reach the first IFD
        // offset.
        int tiffOffset = pos;
        pos += 4;
        int tiffGotThumSize = 0;
        int tiffGotPreviewStart = 0;
        int jpegThumOffset = 0;
        int jpegThumSize = 0;
        Set<Integer> visitedIFDs = new HashSet<Integer>();
        while (true) {
            // Both flags set means the last directory supplied both tags, so no further IFD is
            // read.
            if (tiffGotThumSize != 0 && tiffGotPreviewStart != 0) {
                break;
            }
            if (!fits(jpegData, pos, 4)) {
                return null;
            }
            int nextIFDOffset = ByteReader.readInt(jpegData, pos);
            // A negative offset, or one already seen, ends the walk, so a directory chain that
            // points back on itself cannot loop forever.
            if (nextIFDOffset < 0 || !visitedIFDs.add(nextIFDOffset)) {
                return null;
            }
            // IFD offsets count from the TIFF header: with tiffOffset 12 and offset 8, the entry
            // count is read at 20.
            int subDatumOffset = tiffOffset + nextIFDOffset;
            if (!fits(jpegData, subDatumOffset, 2)) {
                return null;
            }
            int subDatumCount = ByteReader.readUnsignedShort(jpegData, subDatumOffset);
            int subDatumOffset2 = subDatumOffset + 2;
            // Each entry is 12 bytes: tag, type, count and a 4-byte value; only the tag and value
            // feed the result.
            for (int subIndex = 0; subIndex < subDatumCount; subIndex++) {
                if (!fits(jpegData, subDatumOffset2, 12)) {
                    return null;
                }
                int jpegTag = ByteReader.readUnsignedShort(jpegData, subDatumOffset2);
                subDatumOffset2 += 2;
                int type = ByteReader.readUnsignedShort(jpegData, subDatumOffset2);
                int subDatumOffset3 = subDatumOffset2 + 2;
                int count = ByteReader.readInt(jpegData, subDatumOffset3);
                subDatumOffset3 += 4;
                int val = ByteReader.readInt(jpegData, subDatumOffset3);
                subDatumOffset2 = subDatumOffset3 + 4;
                // 513: thumbnail offset, 514: thumbnail length
                if (jpegTag == 513) {
                    tiffGotPreviewStart = 1;
                    jpegThumOffset = val;
                } else if (jpegTag == 514) {
                    tiffGotThumSize = 1;
                    jpegThumSize = val;
                }
                if (tiffGotThumSize != 0 && tiffGotPreviewStart != 0) {
                    break;
                }
            }
            // After a full scan subDatumOffset2 sits on the 4-byte next-IFD offset that follows
            // the entries, which the next pass reads.
            pos = subDatumOffset2;
        }
        // Keeps an empty or negative length away from BitmapFactory.
        if (jpegThumSize <= 0) {
            return null;
        }
        // The sum is taken in long so a large offset cannot wrap to a small int; the thumbnail
        // must end within both end and the array.
        long thumStart = (long) tiffOffset + jpegThumOffset;
        long thumEnd = thumStart + jpegThumSize;
        if (thumStart < 0 || thumEnd > end || thumEnd > jpegData.length) {
            return null;
        }
        Options opts = new Options();
        // RGB_565 uses two bytes per pixel against four for ARGB_8888, and sample size 1 keeps
        // full resolution.
        opts.inPreferredConfig = Config.RGB_565;
        opts.inSampleSize = 1;
        return BitmapFactory.decodeByteArray(jpegData, tiffOffset + jpegThumOffset, jpegThumSize, opts);
    }

    /**
     * Packs each sample of bytes bytes, lowest byte first, into out, then stretches min to max
     * over 0 to 256 and writes it as an opaque grey pixel. out must start zeroed, because bytes
     * are added into it.
     */
    private static void unpackSamples(byte[] data, int offset, int size, int bytes, int[] out) {
        int i;
        int min = 100000;
        int max = 0;
        for (i = offset; i < offset + size; i += bytes) {
            int j;
            int index = (i - offset) / bytes;
            for (j = 0; j < bytes; j++) {
                out[index] = out[index] + ((data[i + j] & 255) << (j * 8));
            }
            if (min >= out[index]) {
                min = out[index];
            }
            if (max <= out[index]) {
                max = out[index];
            }
        }
        // Example: min 1000 and max 3560 give step 10, so a sample of 2280 becomes 128. If all
        // samples are equal, step is 0, 0/0 is NaN, and Math.round turns that into 0, giving
        // black.
        float step = (((float) (max - min)) * 1.0f) / 256.0f;
        for (i = 0; i < out.length; i++) {
            out[i] = Math.round(((float) (out[i] - min)) / step);
            // The grey level is copied into the blue, green and red bytes, and OR-ing with
            // -16777216 sets the alpha byte to 255.
            out[i] = (out[i] | ((out[i] << 8) | (out[i] << 16))) | -16777216;
        }
    }

    /**
     * Decodes the image data that the strip tags of a TIFF, whose header starts at start, point
     * to; returns null if a tag is missing or the strip falls outside the bounds.
     */
    public static Bitmap decodeTiffThumbnail(byte[] jpegData, int start, int end) {
        // Skips the byte-order mark and magic number to the first IFD offset; as in
        // decodeEmbeddedJpeg, every offset counts from the header.
        int pos = start + 4;
        int stripSize = 0;
        int stripOffset = 0;
        int stripSizeTag = 0;
        int stripOffsetTag = 0;
        Set<Integer> visitedIFDs = new HashSet<Integer>();
        // The walk also stops once fewer than 19 bytes remain before end, and then falls through
        // to the null return if a tag is still missing.
        while ((stripSizeTag == 0 || stripOffsetTag == 0) && pos + 18 < end) {
            if (!fits(jpegData, pos, 4)) {
                return null;
            }
            int nextIFDOffset = ByteReader.readInt(jpegData, pos);
            if (nextIFDOffset < 0 || !visitedIFDs.add(nextIFDOffset)) {
                return null;
            }
            int subDatumOffset = start + nextIFDOffset;
            if (!fits(jpegData, subDatumOffset, 2)) {
                return null;
            }
            int subDatumCount = ByteReader.readUnsignedShort(jpegData, subDatumOffset);
            subDatumOffset += 2;
            for (int i = 0; i < subDatumCount; i++) {
                if (!fits(jpegData, subDatumOffset, 12)) {
                    return null;
                }
                int jpegTag = ByteReader.readUnsignedShort(jpegData, subDatumOffset);
                subDatumOffset += 2;
                int type = ByteReader.readUnsignedShort(jpegData, subDatumOffset);
                subDatumOffset += 2;
                int count = ByteReader.readInt(jpegData, subDatumOffset);
                subDatumOffset += 4;
                int val = ByteReader.readInt(jpegData, subDatumOffset);
                subDatumOffset += 4;
                // 273: strip offset, 279: strip byte count
                if (jpegTag == 273) {
                    stripOffsetTag = 1;
                    stripOffset = val;
                } else if (jpegTag == 279) {
                    stripSizeTag = 1;
                    stripSize = val;
                }
                if (stripSizeTag != 0 && stripOffsetTag != 0) {
                    break;
                }
            }
            pos = subDatumOffset;
        }
        if (stripSizeTag != 0 && stripOffsetTag != 0) {
            if (stripSize <= 0) {
                return null;
            }
            // Summed in long, the strip must fit inside both end and the array before decoding.
            long stripStart = (long) start + stripOffset;
            long stripEnd = stripStart + stripSize;
            if (stripStart < 0 || stripEnd > end || stripEnd > jpegData.length) {
                return null;
            }
            Options opts = new Options();
            opts.inPreferredConfig = Config.RGB_565;
            opts.inSampleSize = 1;
            return BitmapFactory.decodeByteArray(jpegData, start + stripOffset, stripSize, opts);
        }
        return null;
    }

    /**
     * Decodes the encoded image in data from offset for length bytes into 16-bit RGB_565 pixels at
     * full size; BitmapFactory returns null for bytes it cannot decode.
     */
    public static Bitmap decodeRgb565(byte[] data, int offset, int length) {
        Options opts = new Options();
        opts.inPreferredConfig = Config.RGB_565;
        opts.inSampleSize = 1;
        return BitmapFactory.decodeByteArray(data, offset, length, opts);
    }

    /**
     * Parses the given slice as TIFF metadata with Sanselan and builds an ARGB_8888 grey bitmap
     * from the raw preview samples it describes; returns null on bad ranges, missing fields or
     * parse errors.
     */
    public static Bitmap decodeExifPreview(byte[] exifPreview, int offset, int length) {
        if (offset < 0 || length < 0 || offset > exifPreview.length - length) {
            return null;
        }
        try {
            // Copying the slice lets Sanselan see it from index 0, so the preview start it reports
            // indexes exifData directly.
            byte[] exifData = new byte[length];
            System.arraycopy(exifPreview, offset, exifData, 0, length);
            IImageMetadata metadata = Sanselan.getMetadata(exifData);
            if (!(metadata instanceof TiffImageMetadata)) {
                return null;
            }
            TiffImageMetadata metaData = (TiffImageMetadata) metadata;
            TiffField width = metaData.findField(TiffConstants.EXIF_TAG_IMAGE_WIDTH_IFD0);
            TiffField height = metaData.findField(TiffConstants.EXIF_TAG_IMAGE_HEIGHT_IFD0);
            TiffField previewStart = metaData.findField(TiffConstants.EXIF_TAG_PREVIEW_IMAGE_START_IFD0);
            TiffField previewLength = metaData.findField(TiffConstants.EXIF_TAG_PREVIEW_IMAGE_LENGTH_IFD0);
            TiffField bitsPerSample = metaData.findField(TiffConstants.EXIF_TAG_BITS_PER_SAMPLE);
            if (width == null || height == null || previewStart == null || previewLength == null || bitsPerSample == null) {
                return null;
            }
            // For example, 16 bits per sample gives 2 bytes, so the preview length must be even;
            // fewer than 8 bits gives 0 and is rejected.
            int bytesPerSample = bitsPerSample.getIntValue() / 8;
            int previewDataSize = previewLength.getIntValue();
            int previewDataStart = previewStart.getIntValue();
            if (bytesPerSample <= 0 || previewDataSize % bytesPerSample != 0 || !fits(exifData, previewDataStart, previewDataSize)) {
                return null;
            }
            int imageWidth = width.getIntValue();
            int imageHeight = height.getIntValue();
            // The product is taken in long. A 160 by 120 image at 2 bytes per sample needs at
            // least 38400 preview bytes, since createBitmap reads width times height entries.
            if (imageWidth <= 0 || imageHeight <= 0 || (long) imageWidth * imageHeight > previewDataSize / bytesPerSample) {
                return null;
            }
            int[] previewData = new int[(previewDataSize / bytesPerSample)];
            unpackSamples(exifData, previewDataStart, previewDataSize, bytesPerSample, previewData);
            return Bitmap.createBitmap(previewData, imageWidth, imageHeight, Config.ARGB_8888);
        } catch (ImageReadException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
    }
}

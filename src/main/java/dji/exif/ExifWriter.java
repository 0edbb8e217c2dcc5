/*
 * Rewrites the EXIF metadata of image files in place through Sanselan. Each write reads the file's
 * existing TIFF output set, or starts an empty one, and replaces chosen fields. It then writes the
 * image losslessly to a sibling ".tmp" file, deletes the original and renames the temp file over
 * it. writeExifTags gathers camera values and the decoded image size into a tag map for
 * writeTagMap. copyExifExcluding merges a source file's fields into a target file, skipping listed
 * tags. Failures are printed rather than thrown.
 */
package dji.exif;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.ImageWriteException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.constants.ExifTagConstants;
import org.apache.sanselan.formats.tiff.constants.TagInfo;
import org.apache.sanselan.formats.tiff.constants.TiffFieldTypeConstants;
import org.apache.sanselan.formats.tiff.write.TiffOutputDirectory;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

public class ExifWriter {
	
	/**
	 * Returns the output directory of the same type as the given one, creating and adding an empty
	 * one when absent; yields null if adding fails.
	 */
	private static TiffOutputDirectory findOrAddDirectory(TiffOutputSet outputSet, TiffOutputDirectory directory) {
		TiffOutputDirectory retval = outputSet.findDirectory(directory.type);
		 if (retval == null) {
             retval = new TiffOutputDirectory(directory.type);
             try {
				outputSet.addDirectory(retval);
			} catch (ImageWriteException e) {
				retval = null;
			}
		 }
		return retval;
	}
	
	/**
	 * Builds an output set from the file's existing metadata. JPEG metadata contributes its EXIF
	 * part, and any other metadata is cast to TIFF metadata. When no set results, a JPEG without
	 * EXIF for example, a fresh set is made.
	 */
	@SuppressWarnings("rawtypes")
	private static TiffOutputSet readOutputSet(File sourceFile, int defaultByteOrder) throws IOException, ImageReadException, ImageWriteException {
		TiffOutputSet retval = null;
		
		IImageMetadata metadata = Sanselan.getMetadata(sourceFile);
		TiffImageMetadata tiffMetadata = null;
		if (metadata instanceof JpegImageMetadata) {
		    final JpegImageMetadata asJpeg = (JpegImageMetadata) metadata;
		    if (asJpeg != null) {
		    	tiffMetadata = asJpeg.getExif();
		    	retval = tiffMetadata != null ? tiffMetadata.getOutputSet() : null;
		    }
		} else {
			tiffMetadata = (TiffImageMetadata)metadata;
			retval = tiffMetadata != null ? tiffMetadata.getOutputSet() : null;
		}
		
		if (retval == null) {
			// The fresh set keeps the file's own byte order when TIFF metadata exists, otherwise
			// the caller's default.
			retval = new TiffOutputSet(tiffMetadata != null ? tiffMetadata.contents.header.byteOrder : defaultByteOrder);
		}
		
		return retval;
	}	
	
	/**
	 * Writes the given camera parameters into the EXIF data of the file.
	 * Note: This is expensive function
	 */
	public static void writeExifTags(File sourceFile, Float aperture, String exposureTime, Integer meteringMode, Integer whiteBalance, Integer iso, String name, String date) {
		// Exposure time is saved through ExifInterface before the Sanselan pass. Because
		// readOutputSet later reads the saved file, that value survives. An IOException here is
		// printed, and the remaining tags are still written.
		try {
			ExifInterface oldExif = new ExifInterface(sourceFile.getAbsolutePath());
			oldExif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exposureTime);
			oldExif.saveAttributes();
		}catch (IOException e) {
			e.printStackTrace();
		}
		
		// Decoding only the bounds fills outWidth and outHeight from the file header without
		// loading pixels.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), opt);

		// Value types pick the encoding in writeTagMap: Integer and Float values become numeric
		// fields, and Strings become ASCII.
		HashMap<TagInfo, Object> tags = new HashMap<TagInfo, Object>();
		tags.put(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_WIDTH, opt.outWidth);
		tags.put(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_LENGTH, opt.outHeight);
		tags.put(ExifTagConstants.EXIF_TAG_METERING_MODE, meteringMode);
		tags.put(ExifTagConstants.EXIF_TAG_WHITE_BALANCE_1, whiteBalance);
		tags.put(ExifTagConstants.EXIF_TAG_ISO, iso);
		tags.put(ExifTagConstants.EXIF_TAG_FNUMBER, aperture);
		tags.put(ExifTagConstants.EXIF_TAG_MODEL, name);
		tags.put(ExifTagConstants.EXIF_TAG_DATE_TIME_ORIGINAL, date);
		tags.put(ExifTagConstants.EXIF_TAG_CREATE_DATE, date);
		
		writeTagMap(sourceFile, tags);
	}
	
	/**
	 * Replaces each mapped tag in the file while keeping all other existing fields, then swaps the
	 * rewritten copy in for the original.
	 */
	public static void writeTagMap(File sourceFile, HashMap<TagInfo, Object> tags) {
		// For "/x/a.jpg" the rewritten copy goes to "/x/a.jpg.tmp".
		String tempFilePath = sourceFile.getAbsolutePath()+".tmp";
		File resultFile = new File(tempFilePath);
		
		try{
			// 73 is 'I', the Intel byte order
			TiffOutputSet outputSet = readOutputSet(sourceFile, 73);
			List<TiffOutputDirectory> outputDirectories = outputSet.getDirectories();
			
			// All tags go into the first directory when the set has any; an EXIF directory is
			// created only for an empty set.
			TiffOutputDirectory destExifDirectory = outputDirectories.size()>0 ? outputDirectories.get(0) : outputSet.getOrCreateExifDirectory();
			for (Map.Entry<TagInfo, Object> tagValuePair : tags.entrySet()) {
				// Removing first makes a tag already present get replaced rather than duplicated.
				destExifDirectory.removeField(tagValuePair.getKey());
				
				if (tagValuePair.getValue() instanceof Number) {
					destExifDirectory.add(TiffOutputField.create(tagValuePair.getKey(), outputSet.byteOrder, (Number)tagValuePair.getValue()));
				} else if (tagValuePair.getValue() instanceof String) {
					// TiffOutputField.create refuses text for tags typed plain ASCII (Model, dates), so the field is built directly.
					byte[] text = TiffFieldTypeConstants.FIELD_TYPE_ASCII.writeData(tagValuePair.getValue(), outputSet.byteOrder);
					destExifDirectory.add(new TiffOutputField(tagValuePair.getKey(), TiffFieldTypeConstants.FIELD_TYPE_ASCII, text.length, text));
				} else { // array
					// Any value that is neither Number nor String is cast to Number[].
					destExifDirectory.add(TiffOutputField.create(tagValuePair.getKey(), outputSet.byteOrder, (Number[])tagValuePair.getValue()));
				}
			}
			
			OutputStream os = new BufferedOutputStream(new FileOutputStream(resultFile));
			ExifRewriter rewriter = new ExifRewriter();
			
			// Image data is copied unchanged while the EXIF segment is replaced with the output
			// set.
			rewriter.updateExifMetadataLossless(sourceFile, os, outputSet);
			os.close();
			
			// If the original cannot be deleted it stays as it was, and the ".tmp" file is left
			// beside it.
			if (sourceFile.delete()) {
				resultFile.renameTo(sourceFile);
			}
		}catch (ImageWriteException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ImageReadException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true after the target is rewritten. Returns false when the two files' byte orders
	 * differ or an exception is caught; the finally block then closes the stream and deletes any
	 * leftover temp file.
	 */
	public static boolean copyExifExcluding(File sourceFile, File targetFile, List<TagInfo> removeTags) {
		String tempFilePath = targetFile.getAbsolutePath()+".tmp";
		File resultFile = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		// The target's dimensions are used because the target's pixel data is what gets kept.
		BitmapFactory.decodeFile(targetFile.getAbsolutePath(), opt);
		
		OutputStream os = null;
		try{
			resultFile = new File(tempFilePath);
			
			// 73 is 'I', the Intel byte order
			TiffOutputSet sourceOutput = readOutputSet(sourceFile, 73);
			
			// The source's byte order is the fallback, so a target without EXIF matches it. A
			// mismatch arises only when the target has its own metadata in the other order.
			TiffOutputSet outputSet = readOutputSet(targetFile, sourceOutput.byteOrder);
			if (sourceOutput.byteOrder != outputSet.byteOrder) {
				return false;
			}
			
			outputSet.getOrCreateExifDirectory();
			List<TiffOutputDirectory> outputDirectories = sourceOutput.getDirectories();
			for (int d = 0; d < outputDirectories.size(); ++d) {
				TiffOutputDirectory srcDir = outputDirectories.get(d);
				// Directories are matched by type, so each source directory merges into the
				// target's directory of the same kind.
				TiffOutputDirectory existingDir = findOrAddDirectory(outputSet, srcDir);
				if (existingDir != null) {
					existingDir.removeField(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_WIDTH);
					existingDir.removeField(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_LENGTH);
					existingDir.add(TiffOutputField.create(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_WIDTH, sourceOutput.byteOrder, opt.outWidth));
					existingDir.add(TiffOutputField.create(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_LENGTH, sourceOutput.byteOrder, opt.outHeight));
					List<TiffOutputField> srcList = srcDir.getFields();
					for (int f=0; f<srcList.size(); ++f){
						TiffOutputField field = srcList.get(f);
						// Tag numbers are compared, so source width and length never override the
						// target's own size.
						if (field.tag == ExifTagConstants.EXIF_TAG_EXIF_IMAGE_WIDTH.tag || field.tag == ExifTagConstants.EXIF_TAG_EXIF_IMAGE_LENGTH.tag) {
							continue;
						}
						
						// Excluded tags are removed from the target too, so they end up absent
						// rather than merely not copied.
						if (removeTags != null && removeTags.contains(field.tagInfo)) {
							existingDir.removeField(field.tagInfo);
						} else {
							existingDir.removeField(field.tagInfo);
							existingDir.add(field);
						}
					}
				}
			}
			
			os = new BufferedOutputStream(new FileOutputStream(resultFile));
			ExifRewriter rewriter = new ExifRewriter();
			rewriter.updateExifMetadataLossless(targetFile, os, outputSet);
			os.close();
			// Clearing the reference stops the finally block from closing the stream a second
			// time.
			os = null;
			
			if (targetFile.delete()) {
				resultFile.renameTo(targetFile);
			}
			return true;
			
		} catch (ImageReadException e) {
			e.printStackTrace();
		} catch (ImageWriteException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					
				}
			}
			// After a successful rename the temp file no longer exists, so this removes it only on
			// failure paths.
			if (resultFile != null && resultFile.exists()) {
				resultFile.delete();
			}
		}
		return false;
	}
}

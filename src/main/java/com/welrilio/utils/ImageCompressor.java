/*
 * Shrinks an image file to fit a 50x50 thumbnail box or a 1280x720 box, turns it upright from its
 * EXIF orientation, and writes it to the given file as a JPEG at quality 70. It first decodes with
 * a power-of-two sample size chosen from the EXIF dimensions, so the image is not decoded at full
 * size, and then scales it exactly. When a checksum is requested, it compresses the final bitmap
 * again in memory and returns the hex CRC32 of those bytes; otherwise it returns null.
 */
package com.welrilio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

/**
 * Utility class to compress images.
 * 
 */
public final class ImageCompressor {
	public static String compressImage(String filePath, File compressedImageFile, boolean isThumbnail,
			boolean getChecksum) throws IOException {
		// The output file is opened before any decoding, so it exists even when decoding fails.
		FileOutputStream fileOutputStream = new FileOutputStream(compressedImageFile);
		int DESIRED_WIDTH = isThumbnail ? 50 : 1280;
		int DESIRED_HEIGHT = isThumbnail ? 50 : 720;
		String hexChecksumString = null;
		// compute inSampleSize
		ExifInterface exifInterface = new ExifInterface(filePath);
		int originalWidth = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
		int originalHeight = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
		int inSampleSize = 1;
		int sampledWidth = originalWidth;
		int sampledHeight = originalHeight;
		// Halves both sides until each is at most twice DESIRED_WIDTH. For example, 4000x3000
		// against 1280 becomes 2000x1500, which gives inSampleSize 2. If EXIF has no sizes, both
		// read 0 and the sample size stays 1.
		while (sampledWidth > DESIRED_WIDTH * 2 || sampledHeight > DESIRED_WIDTH * 2) {
			inSampleSize *= 2;
			sampledWidth /= 2;
			sampledHeight /= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		Bitmap originalBitmap = BitmapFactory.decodeFile(filePath, options);
		// decodeFile returns null for input it cannot decode, so the stream is closed before
		// throwing.
		if (originalBitmap == null) {
			fileOutputStream.close();
			throw new IOException("Not an image: " + filePath);
		}
		// compute bounds
		float newRatio = (float) originalBitmap.getWidth() / originalBitmap.getHeight();
		Bitmap scaledBitmap = null;
		// For landscape, the side that overshoots its limit by more sets the scale. For example,
		// 2000x1500 gives 1.5625 against 2.083, so the height becomes 720 and the width becomes
		// int(720 * 1.333) = 960.
		if (newRatio > 1) {
			if (originalBitmap.getWidth() > DESIRED_WIDTH || originalBitmap.getHeight() > DESIRED_HEIGHT) {
				if ((float) originalBitmap.getWidth() / DESIRED_WIDTH > (float) originalBitmap.getHeight()
						/ DESIRED_HEIGHT)
					scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, DESIRED_WIDTH,
							(int) (DESIRED_WIDTH / newRatio), false);
				else
					scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, (int) (DESIRED_HEIGHT * newRatio),
							DESIRED_HEIGHT, false);
				// The source is recycled only when a new scaled bitmap was created; otherwise
				// scaledBitmap is that same object.
				if (!originalBitmap.isRecycled())
					originalBitmap.recycle();
			} else
				scaledBitmap = originalBitmap;
		} else {
			// For portrait or square images the limits are swapped: height is held to
			// DESIRED_WIDTH and width to DESIRED_HEIGHT.
			if (originalBitmap.getHeight() > DESIRED_WIDTH || originalBitmap.getWidth() > DESIRED_HEIGHT) {
				if ((float) originalBitmap.getHeight() / DESIRED_WIDTH > (float) originalBitmap.getWidth()
						/ DESIRED_HEIGHT)
					scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, (int) (DESIRED_WIDTH * newRatio),
							DESIRED_WIDTH, false);
				else
					scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, DESIRED_HEIGHT,
							(int) (DESIRED_HEIGHT / newRatio), false);
				if (!originalBitmap.isRecycled())
					originalBitmap.recycle();
			} else
				scaledBitmap = originalBitmap;
		}
		// Only the 90, 180 and 270 orientations rotate the image; every other value leaves it as
		// it is.
		int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		int rotateDegrees = 0;
		if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
			rotateDegrees = 90;
		else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
			rotateDegrees = 180;
		else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
			rotateDegrees = 270;
		Matrix matrix = new Matrix();
		if (rotateDegrees != 0)
			matrix.preRotate(rotateDegrees);
		Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(),
				matrix, true);
		// createBitmap can return its input unchanged, so the scaled bitmap is recycled only when
		// a separate copy exists.
		if ((scaledBitmap != rotatedBitmap) && (!scaledBitmap.isRecycled())) {
			scaledBitmap.recycle();
		}
		rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
		fileOutputStream.close();
		// The bitmap is compressed a second time into memory with the same format and quality, and
		// the checksum is taken over those bytes.
		if (getChecksum) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            byte[] imageBytes = baos.toByteArray();
            baos.close();
            CRC32 crc32 = new CRC32();
            crc32.update(imageBytes);
            // save memory
            if (!rotatedBitmap.isRecycled()) rotatedBitmap.recycle();
            // Hex output has no leading zeros, so the string can be shorter than eight characters.
            hexChecksumString = Long.toHexString(crc32.getValue());
        }
		else if (!rotatedBitmap.isRecycled()) {
			rotatedBitmap.recycle();
		}
        return hexChecksumString;
	}
}

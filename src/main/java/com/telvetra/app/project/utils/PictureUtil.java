/*
 * Shrinks an image file by a power-of-two sample and saves it again as JPEG quality 80 next to the
 * source. It reads the size first, picks the sample, then decodes and writes the copy. Any decode
 * or write failure returns the source file unchanged.
 */
package com.telvetra.app.project.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/** Shrinks a picture for upload. */
public class PictureUtil {

	private static final int MAX_SIDE = 1280;

	/**
	 * A JPEG copy at most 1280 pixels on a side, beside the original; the original file when it
	 * cannot be decoded or written.
	 */
	public static File scalImageFile(String path) {
		File source = new File(path);
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			// The first pass reads only width and height, so no pixel memory is used yet.
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bounds);
			int sample = 1;
			// Doubles the sample until the longer side fits: a 4000x3000 photo gives 4000/2=2000,
			// then 4000/4=1000, so sample 4. An unreadable file leaves sizes negative, so the
			// sample stays 1 and the decode below returns null.
			while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null) {
				return source;
			}
			// The copy keeps the old extension and adds .jpg, so a.png becomes scaled_a.png.jpg.
			File scaled = new File(source.getParentFile(), "scaled_" + source.getName() + ".jpg");
			FileOutputStream out = new FileOutputStream(scaled);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				// Closing in finally releases the file even when compress throws.
				out.close();
			}
			return scaled;
		} catch (Exception e) {
			return source;
		}
	}
}

/*
 * Scales a bitmap to exactly the given width and height with filtering, without keeping the aspect
 * ratio.
 */
package com.telvetra.app.project.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

	public static Bitmap scaleImage(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}

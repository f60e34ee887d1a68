/*
 * Saves and loads the signed-in user's UserInfo with Java serialization in a private file, and
 * draws a QR code into a black-and-white bitmap.
 */
package com.telvetra.app.project.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvetra.app.qlearn.modles.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/** The signed-in user's profile, kept in a file, and the QR card image. */
public class CustomerUtil {

	private static File file(Context context) {
		return new File(context.getFilesDir(), "user_info.dat");
	}

	public static void saveUserInfo(Context context, UserInfo info) {
		try {
			// Overwrites the file, and UserInfo must be Serializable. Any failure is only logged,
			// so callers cannot tell that the save failed.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context)));
			try {
				out.writeObject(info);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			LogUtil.e("saveUserInfo: " + e);
		}
	}

	public static UserInfo getUserInfo(Context context) {
		File f = file(context);
		if (!f.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			try {
				return (UserInfo) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Also null when the file cannot be read back, for example after UserInfo has changed
			// incompatibly.
			return null;
		}
	}

	public static Bitmap createQRImage(String content, int width, int height) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// UTF-8 lets content outside ASCII be encoded.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// The matrix is sized to width × height, so the loops below read every cell.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major: with width 200, the pixel at x 3, y 2 goes to index 403.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			// Encoding failures and invalid sizes or content return null rather than throwing.
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}

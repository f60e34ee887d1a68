/*
 * Maps each string key to a file in the ACache folder under the app's cache directory, named by
 * the key's MD5 digest in hex. put writes the expiry instant in milliseconds, a newline, then the
 * value as UTF-8. getAsString reads the whole file back, splits it at the first newline and
 * deletes the file once that instant has passed. The static get hands out one shared instance per
 * folder.
 */
package com.telvetra.app.afinalcache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * A disk cache of strings under the app's cache folder; each entry keeps its expiry time.
 */
public class ACache {

	private static ACache instance;
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static synchronized ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		// A different cache directory, such as one from another Context, replaces the shared
		// instance with one on that folder.
		if (instance == null || !instance.dir.equals(dir)) {
			instance = new ACache(dir);
		}
		return instance;
	}

	private File file(String key) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			// Signum 1 keeps the digest positive, and %032x pads it, so a digest that starts with
			// a zero byte still gives a 32-digit hex name.
			return new File(dir, String.format("%032x", new BigInteger(1, md5)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void put(String key, String value, int saveTimeSeconds) {
		// The 1000L factor makes the product a long, so a large number of seconds does not
		// overflow int.
		long expiry = System.currentTimeMillis() + saveTimeSeconds * 1000L;
		try {
			OutputStream out = new FileOutputStream(file(key));
			try {
				out.write((expiry + "\n" + value).getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// a cache that cannot be written is simply not used
		}
	}

	/** The value, or null when it is missing or has expired. */
	public String getAsString(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(f);
			byte[] data;
			try {
				data = new byte[(int) f.length()];
				int off = 0;
				while (off < data.length) {
					int n = in.read(data, off, data.length - off);
					if (n < 0) {
						break;
					}
					off += n;
				}
			} finally {
				in.close();
			}
			String text = new String(data, "UTF-8");
			int nl = text.indexOf('\n');
			// A first line that fails to parse lands in the catch below, which returns null and
			// leaves the file in place.
			if (nl < 0 || Long.parseLong(text.substring(0, nl)) < System.currentTimeMillis()) {
				f.delete();
				return null;
			}
			return text.substring(nl + 1);
		} catch (Exception e) {
			return null;
		}
	}
}

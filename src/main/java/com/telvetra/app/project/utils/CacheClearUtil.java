/*
 * Measures and empties the internal and external cache folders, walking each folder tree
 * recursively.
 */
package com.telvetra.app.project.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/** The size of the app's cache folders, and clearing them. */
public class CacheClearUtil {

	private static File[] dirs(Context context) {
		// getExternalCacheDir returns null when external storage is not usable; both walks skip
		// null.
		return new File[] { context.getCacheDir(), context.getExternalCacheDir() };
	}

	public static long getCachSize(Context context) {
		long size = 0;
		for (File dir : dirs(context)) {
			size += size(dir);
		}
		return size;
	}

	private static long size(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles gives null on an I/O error, and such a folder counts as zero.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += size(child);
			}
		}
		return size;
	}

	public static void clearCach(Context context) {
		for (File dir : dirs(context)) {
			// Only the contents are deleted; the cache folders themselves stay.
			File[] children = dir == null ? null : dir.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
	}

	private static void delete(File file) {
		// Deletes children first, since a folder must be empty before it can be deleted; failed
		// deletions are ignored.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** "0B", "12.5KB", "1.2MB", "2.00GB". */
	public static String formetFileSize(long size) {
		// Always two decimals: 1536 bytes gives 1.50KB, and 512 gives 512B.
		DecimalFormat df = new DecimalFormat("#.00");
		if (size <= 0) {
			return "0B";
		} else if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}

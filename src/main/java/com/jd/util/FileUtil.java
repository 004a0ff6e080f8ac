package com.jd.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtil {

	/**
	 * True when the folder exists and can be read and written.
	 */
	public static boolean checkFolderAvailability(File folder) {
		return folder != null && folder.isDirectory() && folder.canRead() && folder.canWrite();
	}

	/**
	 * True when the name ends with one of the suffixes, ignoring case.
	 */
	public static boolean checkEndsWithInStringArray(String name, String[] suffixes) {
		for (String suffix : suffixes) {
			if (name.toLowerCase().endsWith(suffix.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The text after the last dot, or defaultValue when the name has none.
	 */
	public static String getExtension(String name, String defaultValue) {
		int dot = name.lastIndexOf('.');
		return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : defaultValue;
	}

	/**
	 * Opens the file in an app that views its type; false when there is none.
	 */
	public static boolean openFile(Context context, File file) {
		String extension = getExtension(file.getName(), "");
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	public static void delAll(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delAll(child);
			}
		}
		file.delete();
	}
}

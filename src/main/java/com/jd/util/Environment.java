package com.jd.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's storage volumes.
 */
public class Environment {

	/**
	 * The root of each mounted external storage volume, the primary one first.
	 */
	public static File[] getExternalStorageList(Context context) {
		List<File> list = new ArrayList<File>();
		for (File dir : context.getExternalFilesDirs(null)) {
			if (dir != null) {
				String path = dir.getAbsolutePath();
				int app = path.indexOf("/Android/data/");
				list.add(app > 0 ? new File(path.substring(0, app)) : dir);
			}
		}
		return list.toArray(new File[list.size()]);
	}

	public static File getExternalStorageDirectory() {
		return android.os.Environment.getExternalStorageDirectory();
	}

	/**
	 * True when one of the volumes is the internal eMMC storage.
	 */
	public static boolean isEmmcSupport(List<File> storageList) {
		for (File file : storageList) {
			if (file.getAbsolutePath().toLowerCase().contains("emmc")) {
				return true;
			}
		}
		return false;
	}
}

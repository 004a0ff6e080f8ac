/*
 * Wraps a file so its name reports its last-modified time plus the original extension.
 */
package com.jd.surdoc.sync;

import com.jd.util.FileUtil;
import com.jd.util.StringUtil;

import java.io.File;

public class BackupFile extends File {

	public BackupFile(File dir, String filename) {
		super(dir, filename);
	}

	@Override
	public String getName() {
		// A null extension gives the bare timestamp, with no dot.
		String extension = FileUtil.getExtension(super.getName(), null);
		return StringUtil.date2Str(lastModified(), "yyyy-MM-dd HH.mm.ss")
				+ (extension == null ? "" : "." + extension);
	}
}

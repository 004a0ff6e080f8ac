package com.jd.surdoc;

import java.util.HashMap;
import java.util.Map;

public class Constants {

	/**
	 * A file's extension (lower case, with its dot) to its icon's level (drawable dmv_file_icon). 1
	 * is a plain file; 4, 7, 14, 17 and 20 are the images, which open in the device's own apps.
	 */
	public static final Map<String, Integer> FILE_EXT_MAPPING = new HashMap<String, Integer>();

	static {
		FILE_EXT_MAPPING.put(".doc", 2);
		FILE_EXT_MAPPING.put(".docx", 2);
		FILE_EXT_MAPPING.put(".xls", 3);
		FILE_EXT_MAPPING.put(".xlsx", 3);
		FILE_EXT_MAPPING.put(".jpg", 4);
		FILE_EXT_MAPPING.put(".jpeg", 4);
		FILE_EXT_MAPPING.put(".ppt", 5);
		FILE_EXT_MAPPING.put(".pptx", 5);
		FILE_EXT_MAPPING.put(".pdf", 6);
		FILE_EXT_MAPPING.put(".png", 7);
		FILE_EXT_MAPPING.put(".txt", 8);
		FILE_EXT_MAPPING.put(".rtf", 9);
		FILE_EXT_MAPPING.put(".odt", 9);
		FILE_EXT_MAPPING.put(".gif", 14);
		FILE_EXT_MAPPING.put(".bmp", 17);
		FILE_EXT_MAPPING.put(".tif", 20);
		FILE_EXT_MAPPING.put(".tiff", 20);
	}
}

package com.jd.surdoc.sync;

import com.jd.util.EncryptUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SyncFileUtils {

	// return the md5, sha1 and hex length of a file joined into one string.
	public static String calculateDigest(File file) {
		
		try {
			String md5Value = EncryptUtil.getFileMD5String(file).toLowerCase();
			String sha1Value = EncryptUtil.getFileSha1String(file);			
			long fileSize = file.length();
			String lengthValue = Long.toHexString(fileSize);
						
			return md5Value + sha1Value + lengthValue;
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Change the folder separator to back slash
	public static String fixPath(String winPath) {
		// Drops the first "/" and turns the rest into back slashes, for example "/docs/a.txt"
		// becomes "docs\a.txt".
		String rLeadingSlash = winPath.replaceFirst("/", "");
		String pDownloadPath = rLeadingSlash.replace("/", "\\");
		return pDownloadPath;
	}

	/**
	 * read file data into memory.
	 * */
	public static byte[] getBytesFromFile(File file) throws IOException {
		// Get the size of the file
		long length = file.length();

		// You cannot create an array using a long type.
		// It needs to be an int type.
		// Before converting to an int type, check
		// to ensure that file is not larger than Integer.MAX_VALUE.
		if (length > Integer.MAX_VALUE) {
			// File is too large
			throw new IOException("File is too large!");
		}

		// Create the byte array to hold the data
		byte[] bytes = new byte[(int) length];

		// Read in the bytes
		int offset = 0;
		int numRead = 0;
		InputStream is = new FileInputStream(file);
		try {
			// read() may return fewer bytes than asked for, so the loop keeps going until the
			// array is full or read() returns -1. An empty file skips the loop.
			while (offset < bytes.length
					&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
				offset += numRead;
			}
		} finally {
			// Close the input stream
			is.close();
		}

		// Ensure all the bytes have been read in
		if (offset < bytes.length) {
			// The file shrank while it was being read.
			throw new IOException("Could not completely read file "
					+ file.getName());
		}

		return bytes;
	}
	
	// formats the time as "yyyy-MM-dd HH:mm:ss" in the local time zone
	public static String getLocalTimeString(long time){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new Date(time));
	}

	// formats the time as "yyyy-MM-dd HH:mm:ss" in UTC
	public static String getUTCTimeString(long time){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date toDate = new Date(time);
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(toDate);
	}
}

/*
 * Computes lower-case hex MD5 and SHA-1 digests. The string form hashes the text's UTF-8 bytes,
 * the file forms stream the file through the digest in 8 KB chunks, and every form formats its
 * result through toHex.
 */
package com.jd.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests (lower case) of a string or a file's bytes.
 */
public class EncryptUtil {

	public static String getStringMD5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A missing MD5 or UTF-8 support is wrapped in an unchecked IllegalStateException, so
			// callers need no try block; a null text also ends up there, as a wrapped
			// NullPointerException.
			return toHex(md.digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getFileMD5String(File file) throws IOException, NoSuchAlgorithmException {
		return getFileDigest(file, "MD5");
	}

	public static String getFileSha1String(File file) throws IOException, NoSuchAlgorithmException {
		return getFileDigest(file, "SHA-1");
	}

	private static String getFileDigest(File file, String algorithm) throws IOException,
			NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance(algorithm);
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				md.update(buffer, 0, read);
			}
		} finally {
			// Closing in finally keeps a read error from leaving the file open, while the error
			// itself still reaches the caller.
			in.close();
		}
		return toHex(md.digest());
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff maps a negative byte into 0..255, so -1 prints as "ff", and %02x
			// pads 10 as "0a" so every byte takes two characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}

/*
 * Output is the 16-byte tag followed by the AES ciphertext, encoded together; decrypt splits it
 * the same way, decrypts, and accepts the result only if recomputing the tag gives the same bytes.
 * One SHA-256 of the key serves both jobs: bytes 0–15 are the AES key and bytes 16–31 the HMAC
 * key.
 */
package com.lorranix.ddlib.qinghua.common;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具：AES/CBC，密钥由key的SHA-256得出。IV取明文的HMAC，同一明文总得同一密文(可作缓存文件名)，
 * 解密时据此认出自己的密文；不是其密文的文本原样返回。输出为URL及文件名安全的Base64。
 */
public final class CryptoUtil {

	private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

	public static String encrypt(String text, String key) {
		try {
			byte[] plain = text.getBytes("UTF-8");
			byte[] iv = sign(plain, key);
			byte[] body = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain);
			// Layout is the IV, then the ciphertext: a 5-byte text pads to one 16-byte block,
			// giving 32 bytes and a 43-character string without padding.
			byte[] out = Arrays.copyOf(iv, iv.length + body.length);
			System.arraycopy(body, 0, out, iv.length, body.length);
			return Base64.encodeToString(out, FLAGS);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String text, String key) {
		try {
			byte[] data = Base64.decode(text, FLAGS);
			// Rejects input that can't be a 16-byte IV plus at least one whole AES block.
			if (data.length >= 32 && data.length % 16 == 0) {
				byte[] iv = Arrays.copyOf(data, 16);
				byte[] plain = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data, 16, data.length - 16);
				// The recomputed tag is compared in constant time; on a mismatch, or on any
				// exception above, the original text is returned as it is.
				if (MessageDigest.isEqual(iv, sign(plain, key))) {
					return new String(plain, "UTF-8");
				}
			}
		} catch (Exception e) {
		}
		return text;
	}

	private static byte[] keyBytes(String key, int from) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		// from 0 yields hash bytes 0–15, and from 16 yields bytes 16–31.
		return Arrays.copyOfRange(hash, from, from + 16);
	}

	private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes(key, 0), "AES"), new IvParameterSpec(iv));
		return cipher;
	}

	private static byte[] sign(byte[] plain, String key) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(keyBytes(key, 16), "HmacSHA256"));
		// The HMAC is cut to its first 16 bytes to match the AES block size needed for the IV.
		return Arrays.copyOf(mac.doFinal(plain), 16);
	}
}

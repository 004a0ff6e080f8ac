package com.lorranix.ddlib.qinghua.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

	@Test
	public void roundTripWithTheKeyAndPlainTextPassesThrough() {
		// Common's static block decrypts its plain defaults: they come out unchanged
		assertEquals("43", Common.libraryId);
		assertEquals("http://library.example/ddlib/images/desktop/logo_43.png", Common.logoUrl);

		String key = Common.getKey();
		String text = "uid=读者 1&pw=p@ss/+=?";
		String enc = CryptoUtil.encrypt(text, key);
		assertTrue(enc, enc.matches("[A-Za-z0-9_-]+"));
		assertEquals(enc, CryptoUtil.encrypt(text, key));
		assertNotEquals(enc, CryptoUtil.encrypt(text + " ", key));
		assertEquals(text, CryptoUtil.decrypt(enc, key));
		assertEquals(text, CryptoUtil.decrypt(CryptoUtil.decrypt(enc, key), key));
		assertEquals("", CryptoUtil.decrypt(CryptoUtil.encrypt("", key), key));

		// another key's cipher text, and plain text that reads as Base64, are handed back
		assertEquals(enc, CryptoUtil.decrypt(enc, key + "x"));
		String plain = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQ";
		assertEquals(plain, CryptoUtil.decrypt(plain, key));
	}
}

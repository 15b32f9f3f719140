/*
 * Checks three string helpers against fixed inputs: the phone-number and zip-code format checks,
 * and the HTML rewrite that makes image sources absolute under the static base URL.
 */
package com.taldavel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RulesTest {
	@Test
	public void phoneIsElevenDigitsStartingWithOne() {
		assertTrue(LoginUtil.phoneFormat("13800138000"));
		// Each bad value breaks a single rule: empty, ten or twelve digits, a wrong first digit, a
		// letter, or a leading space. The string itself is the failure message.
		for (String bad : new String[] {"", "1380013800", "138001380001", "23800138000", "1380013800a", " 13800138000"}) {
			assertFalse(bad, LoginUtil.phoneFormat(bad));
		}
	}

	@Test
	public void zipIsSixDigits() {
		assertTrue(LoginUtil.ZipFormat("518000"));
		for (String bad : new String[] {"", "51800", "5180000", "51800a"}) {
			assertFalse(bad, LoginUtil.ZipFormat(bad));
		}
	}

	@Test
	public void setAbsSourceMakesRelativeSrcAbsoluteAndLeavesAbsoluteOnes() {
		// main_url is static and shared by the whole run, so it is saved here and restored in
		// finally.
		String saved = JsonUtils.main_url;
		JsonUtils.main_url = "http://127.0.0.1:8080";
		try {
			// A relative src gets main_url prefixed whether or not it has a leading slash, and the
			// original quote style is kept.
			assertEquals("<p><img src=\"http://127.0.0.1:8080/uploads/a.png\"/>"
					+ "<img src='http://127.0.0.1:8080/uploads/b.png'/></p>",
					HttpUtil.setAbsSource("<p><img src=\"/uploads/a.png\"/><img src='uploads/b.png'/></p>"));
			// Sources that already start with http or https are left unchanged, even when the
			// attribute is written in upper case.
			String absolute = "<img src=\"http://cdn.example/a.png\"/><img SRC=\"https://cdn.example/b.png\"/>";
			assertEquals(absolute, HttpUtil.setAbsSource(absolute));
		} finally {
			JsonUtils.main_url = saved;
		}
	}
}

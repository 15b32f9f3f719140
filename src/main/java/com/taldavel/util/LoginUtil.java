/*
 * Format checks that must match the whole string through String.matches; null input throws.
 */
package com.taldavel.util;

public class LoginUtil {

	/**
	 * 手机号码: 1开头的11位数字
	 */
	public static boolean phoneFormat(String phone) {
		return phone.matches("^1\\d{10}$");
	}

	/**
	 * 邮编: 6位数字
	 */
	public static boolean ZipFormat(String zip) {
		return zip.matches("^\\d{6}$");
	}
}

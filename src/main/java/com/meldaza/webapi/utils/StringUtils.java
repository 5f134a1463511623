/*
 * Null-or-blank checks for strings, where the text null in any letter case also counts as empty.
 */
package com.meldaza.webapi.utils;

public class StringUtils {

	private StringUtils() {
	}

	/**
	 * 任一值为空（null、空白或"null"）即为true
	 */
	public static boolean isEmpty(String... values) {
		// With no arguments the loop never runs and the result is false.
		for (String value : values) {
			if (value == null || value.trim().length() == 0 || "null".equalsIgnoreCase(value.trim())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 值为空时返回replacement
	 */
	public static String isEmptyReplace(String value, String replacement) {
		return isEmpty(value) ? replacement : value;
	}
}

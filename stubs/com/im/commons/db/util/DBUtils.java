// Stand-in for the host's API: small SQL text helpers.
package com.im.commons.db.util;

public final class DBUtils {

	private DBUtils() {
	}

	/** 'text' and "text" become text. */
	public static String stripQuotes(String value) {
		final int last = value.length() - 1;
		if (last > 0 && (value.charAt(0) == '\'' || value.charAt(0) == '"') && value.charAt(last) == value.charAt(0)) {
			return value.substring(1, last);
		}
		return value;
	}
}

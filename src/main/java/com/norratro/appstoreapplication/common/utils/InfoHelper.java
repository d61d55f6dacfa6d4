/*
 * Small helpers for blank-string checks and integer percentages.
 */
package com.norratro.appstoreapplication.common.utils;

public class InfoHelper {

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	// 百分比 0-100
	public static int percentInt(long current, long total) {
		// A zero or negative total gives 0 instead of dividing by zero.
		if (total <= 0) {
			return 0;
		}
		// The multiplication is done in long before truncating, so 45 of 100 gives 45 and 1 of 3
		// gives 33.
		return (int) (current * 100 / total);
	}

	// 如 "45%"
	public static String percent(long current, long total) {
		return percentInt(current, total) + "%";
	}
}

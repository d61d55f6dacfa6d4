/*
 * Forwards to android.util.Log, using the tag "LogM" when none is given. String.valueOf turns a
 * null message into "null" before it reaches Log.
 */
package com.norratro.appstoreapplication.common.utils;

import android.util.Log;

/**
 * 日志（msg 可为 null）
 */
public class LogM {
	private static final String TAG = "LogM";

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}

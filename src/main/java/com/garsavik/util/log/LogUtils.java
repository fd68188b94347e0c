/*
 * Writes error-level log messages under one fixed tag.
 */
package com.garsavik.util.log;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "garsavik";

	public static void printE(String msg) {
		Log.e(TAG, msg);
	}
}

/*
 * Keeps the enable switch and lowest level in static fields shared by the whole process; each call
 * compares its own fixed level with them.
 */
package com.pelterel.jolopay.utils;

import android.util.Log;

/**
 * Switchable logcat logging of the pay screens. Nothing is logged until init enables it; only
 * messages at or above the chosen level are written.
 */
public class SLog {
	public static final int LEVEL_DEBUG = Log.DEBUG;

	private static boolean sEnable = false;
	/**
	 * android.util.Log priorities rise DEBUG < INFO < ERROR, so this default lets both i and e
	 * through.
	 */
	private static int sLevel = LEVEL_DEBUG;

	/**
	 * @param enable   log at all
	 * @param toFile   not supported: logs go to logcat only
	 * @param level    lowest level written, e.g. LEVEL_DEBUG
	 * @param withTrace not supported
	 */
	public static void init(boolean enable, boolean toFile, int level, boolean withTrace) {
		sEnable = enable;
		sLevel = level;
	}

	public static void i(String tag, String msg) {
		if (sEnable && sLevel <= Log.INFO) {
			// String.valueOf logs a null message as "null".
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (sEnable && sLevel <= Log.ERROR) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}

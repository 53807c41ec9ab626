/*
 * Formats epoch milliseconds as date or date-time strings in the default time zone and locale.
 */
package com.tordarex.home.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond times for display in the device's time zone.
 */
public class JoloDateUtils {

	/** e.g. "2024-05-01 13:45:09" */
	public static String getTimeYMDHMS(long time) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
	}

	/** e.g. "2024-05-01" */
	public static String getTimeYMD(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
	}
}

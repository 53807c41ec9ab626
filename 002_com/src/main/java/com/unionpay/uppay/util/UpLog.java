/*
 * Wraps android.util.Log for debug, info and error messages. A message prints only when logLevel
 * is at or below its priority. If debugEnabled is set, the line is also appended to a file named
 * uppay at the external storage root. With the initial logLevel of Integer.MAX_VALUE, which is
 * above every Log priority, no call prints and each returns 0.
 */
package com.unionpay.uppay.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public final class UpLog {

	// when true, log lines are also appended to a file on external storage
	private static boolean debugEnabled = false;
	// minimum android.util.Log priority that gets printed
	private static int logLevel = Integer.MAX_VALUE;

	static {
		debugEnabled = false;
		logLevel = Integer.MAX_VALUE;
	}

	public static int logDebug(String tag, String msg) {
		int res = 0;
		// Log.DEBUG is 3, so logLevel 3 prints debug, info and error messages, while logLevel 6
		// prints only errors.
		if (logLevel <= Log.DEBUG) {
			res = Log.d(tag, msg);
			if (debugEnabled) {
				writeLogToFile("[ DEBUG ] " + tag + ":" + msg);
			}
		}
		return res;
	}

	public static int logInfo(String tag, String msg) {
		int res = 0;
		if (logLevel <= Log.INFO) {
			res = Log.i(tag, msg);
			if (debugEnabled) {
				writeLogToFile("[  INFO ] " + tag + ":" + msg);
			}
		}
		return res;
	}

	public static int logError(String tag, String msg) {
		int res = 0;
		if (logLevel <= Log.ERROR) {
			res = Log.e(tag, msg);
			if (debugEnabled) {
				writeLogToFile("[ ERROR ] " + tag + ":" + msg);
			}
		}
		return res;
	}

	/**
	 * Opens the file in append mode on each call and closes it again, writing the message plus a
	 * newline in the platform default charset.
	 */
	private static void writeLogToFile(String msg) {
		try {
			boolean existed = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (false == existed) {
				// Cleared before logError so that call does not re-enter this method.
				debugEnabled = false;
				logError("uppay", "sd card is not exist!!!!");
			}
			File sdRoot = Environment.getExternalStorageDirectory();
			if (!sdRoot.exists()) {
				return;
			}
			File logFile = new File(sdRoot.getAbsolutePath() + File.separator
					+ "uppay");
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			String supplement = msg + "\n";
			FileOutputStream fos = new FileOutputStream(logFile, true);
			fos.write(supplement.getBytes());
			fos.close();
		} catch (Exception e) {
			// Any failure turns file logging off for later calls.
			debugEnabled = false;
		}
	}
}

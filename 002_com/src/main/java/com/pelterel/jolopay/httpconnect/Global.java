/*
 * Chooses the server base URL by whether a marker file named paydebug.txt exists on external
 * storage: the test address if it does, the public one if not. A second file, paylog.txt, switches
 * isOpenLog on the same way.
 */
package com.pelterel.jolopay.httpconnect;

import android.os.Environment;

import java.io.File;

public class Global {
	
	private static String jolopayURL_public = "http://pay.vendor.example/";
	private static String jolopayURL_test = "http://203.0.113.10:12103/";        //测试环境
	
	public static final String DEBUG = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "paydebug.txt";
	public static final String OPENLOG = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "paylog.txt";
	
	/**
	 * The file is checked on every call, so creating or deleting it switches the mode without a
	 * restart.
	 */
	public static boolean isDebug() {
		File f = new File(DEBUG);
		return f.exists();
	}
	
	public static boolean isOpenLog() {
		File f = new File(OPENLOG);
		return f.exists();
	}
	
	public static String getJoloPushURL() {
		return isDebug() ? jolopayURL_test:jolopayURL_public;
	}
}

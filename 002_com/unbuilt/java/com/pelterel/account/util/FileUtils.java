/*
 * Builds absolute paths for a "prinorio" folder and its "database" subfolder under external
 * storage. The paths are computed once, when the class loads.
 */
package com.pelterel.account.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {
	final public static String CFG_PATH_SDCARD = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	final public static String CFG_PATH_SDCARD_PRINORIO_DIR = CFG_PATH_SDCARD
			+ File.separator + "prinorio";

	final public static String CFG_PATH_SDCARD_DATABASE_DIR = CFG_PATH_SDCARD_PRINORIO_DIR
			+ File.separator + "database";

}

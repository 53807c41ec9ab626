/*
 * Path constants built once when the class loads. The prinorio tree sits under external storage,
 * and the backup location sits under the app's data directory.
 */
package com.pelterel.account.util;

import android.os.Environment;

import com.pelterel.account.beans.ClientInfo;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtils {
	
	/***********************************卡目录**********************************/
	
	public static final String CFG_PATH_SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static final String CFG_PATH_SDCARD_PRINORIO_DIR = CFG_PATH_SDCARD + File.separator + "prinorio";
	
	/**
	 * DataBaseUtils uses this as the folder of the source jladb.db.
	 */
	public static final String CFG_PATH_SDCARD_DATABASE_DIR = CFG_PATH_SDCARD_PRINORIO_DIR + File.separator + "database";
	/***********************************卡目录**********************************/
	
	/***********************************备份常量**********************************/
	public static final String BACKUP_PATH = Environment.getDataDirectory().getPath()
			+ File.separator + "data" + File.separator + ClientInfo.packageName
			+ File.separator + "database" + File.separator;
	
	/**
	 * Appended directly to BACKUP_PATH, which already ends with a separator, giving
	 * .../database/jladb_backup.db.
	 */
	public static final String BACKUP_FILENAME = "jladb_backup.db";
	/***********************************备份常量**********************************/

}

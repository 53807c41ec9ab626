/*
 * Subclasses keep SQLiteOpenHelper's create and upgrade handling unchanged; only the file's
 * location moves. The wrapped Context answers getDatabasePath with a file under the SD card
 * directory instead of the app's private database directory.
 */
package com.pelterel.account.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelterel.account.util.FileUtils;

import java.io.File;

/**
 * SQLiteOpenHelper whose database file lives in the SD card directory FileUtils.CFG_PATH_SDCARD_DATABASE_DIR
 * (the file DataBaseUtils backs up and restores).
 */
public abstract class SDSQLiteOpenHelper extends SQLiteOpenHelper {

	public SDSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(new ContextWrapper(context) {
			@Override
			public File getDatabasePath(String name) {
				File dir = new File(FileUtils.CFG_PATH_SDCARD_DATABASE_DIR);
				// Creates the directory on every lookup so it exists before SQLite opens the file;
				// the result of mkdirs is ignored.
				dir.mkdirs();
				return new File(dir, name);
			}
		}, name, factory, version);
	}
}

/*
 * Backs up or restores one database file in an AsyncTask. doDataBackUp stores the MessageShow
 * listener and runs BackUpTask with a command string. The task copies jladb.db to the backup file
 * or back again. onPostExecute then reports the integer result code through the listener on the UI
 * thread.
 */
package com.pelterel.account.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DataBaseUtils {

	private Context context;
	/**
	 * Replaced on every doDataBackUp call, so overlapping tasks all report to the last listener
	 * given.
	 */
	private MessageShow ms;
	private final int BACKUP_OK = 1;
	private final int BACKUP_FAIL = -1;
	private final int RECOVER_OK = 2;
	private final int RECOVER_FAIL = -2;
	/**
	 * Commands are matched with equals, so callers must pass these exact strings as dataType.
	 */
	public static final String COMMAND_RESTORE = "restroeDatabase";
	private static final String COMMAND_BACKUP = "backupDatabase";

	private String DB_PATH;
	private String DB_BACKUP_PATH;
	private String APP_PATH;
	private String SOURCE_PATH;

	@TargetApi(3)
	class BackUpTask extends AsyncTask<String, Void, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (ms != null) {
				ms.onPepare();
			}
		}

		@Override
		protected Integer doInBackground(String... params) {
			SOURCE_PATH = FileUtils.CFG_PATH_SDCARD_DATABASE_DIR + File.separator;
			File db = context.getDatabasePath(SOURCE_PATH + "jladb.db");
			int result = 0;
			APP_PATH = FileUtils.BACKUP_PATH;
			File f = new File(APP_PATH);
			// The backup directory is created first so that createNewFile and the copy have
			// somewhere to write.
			if (!f.exists()) {
				f.mkdirs();
			}
			DB_BACKUP_PATH = APP_PATH + FileUtils.BACKUP_FILENAME;
			File dbbackup = new File(DB_BACKUP_PATH);
			// Only the first parameter is read.
			String command = params[0];
			if (command.equals(COMMAND_BACKUP)) {
				try {
					dbbackup.createNewFile();
					fileCopy(db, dbbackup);
					result = BACKUP_OK;
					Log.d("backup", "ok");
				} catch (Exception e) {
					e.printStackTrace();
					result = BACKUP_FAIL;
					Log.d("backup", "fail");
				}
			} else if (command.equals(COMMAND_RESTORE)) {
				try {
					// A restore overwrites the live database with the backup's bytes; a missing
					// backup throws and gives RECOVER_FAIL.
					fileCopy(dbbackup, db);
					result = RECOVER_OK;
					Log.d("restore", "success");
				} catch (Exception e) {
					e.printStackTrace();
					result = RECOVER_FAIL;
					Log.d("restore", "fail");
				}
			} else {
				return null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Both failure codes end in onFail with no code, so the listener cannot tell a backup
			// failure from a restore failure. Successes pass 1 or 2 to onSuccess.
			switch (result) {
			case BACKUP_FAIL:
				if (ms != null) {
					ms.onFail();
				}
				break;
			case BACKUP_OK:
				if (ms != null) {
					ms.onSuccess(BACKUP_OK);
				}
				break;
			case RECOVER_OK:
				if (ms != null) {
					ms.onSuccess(RECOVER_OK);
				}
				break;
			case RECOVER_FAIL:
				if (ms != null) {
					ms.onFail();
				}
				break;
			}

		}

	}

	public DataBaseUtils(Context context) {
		this.context = context;
	}

	public void doDataBackUp(String dataType, MessageShow ms) {
		this.ms = ms;
		new BackUpTask().execute(dataType);
	}

	/**
	 * Copies the whole source in one transferTo from offset 0. Opening a FileOutputStream
	 * truncates the target first, and errors are logged and rethrown so the task can report
	 * failure.
	 */
	private void fileCopy(File db, File dbbackup) throws IOException {
		FileChannel inChannel = new FileInputStream(db).getChannel();
		FileChannel outChannel = new FileOutputStream(dbbackup).getChannel();
		try {
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} catch (IOException e) {
			Log.e("fileCopy_error", e.getMessage());
			throw e;
		} finally {
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}
	}

	/**
	 * Callback for the task: onPepare runs on the UI thread before the copy starts, and exactly
	 * one of onSuccess or onFail follows for a known command.
	 */
	public interface MessageShow {
		public void onPepare();

		public void onSuccess(int result);

		public void onFail();
	}
}

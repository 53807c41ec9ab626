/*
 * Keeps one process-wide SQLite database, jladb.db, opened through SDSQLiteOpenHelper. Inserts,
 * updates, deletes and raw SQL are queued on SQLSingleThreadExcutor, so they run one after another
 * off the calling thread. Queries run at once on the caller's thread. initJlADB must run before
 * any static write or query, because those methods use the static database and pool directly.
 * onCreate builds table_ja, the account table that JlAccountDAO reads and writes.
 * releaseJlADBHelper closes and clears the database and helper but keeps the pool.
 */
package com.pelterel.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelterel.account.threads.SQLSingleThreadExcutor;

/**
 * sd card database helper
 * 
 * 
 */
public class JlADBHelper extends SDSQLiteOpenHelper {
	/**
	 * delet table if exsit
	 */
	public static final String SQL_DELETE_TABLE = "drop table if exists ";

	/**
	 * create one table
	 */
	public static final String SQL_CREATE_TABLE = "create table if not exists ";
	/**
	 * Shared by every static method. These stay null until initJlADB has run.
	 */
	private static JlADBHelper dbHelper = null;
	private static SQLiteDatabase database;
	private static SQLSingleThreadExcutor SQLSingleThreadPool;

	/**
	 * The schema version handed to the open helper. onUpgrade does nothing, so raising this number
	 * leaves an existing table_ja as it is.
	 */
	private static final int JLADB_VERSION = 3101;

	public JlADBHelper(Context context) {
		super(context, "jladb.db", null, JLADB_VERSION);
	}

	/**
	 * Init it in the application
	 * 
	 * @param ctx
	 */
	public static void initJlADB(Context ctx) {
		if (dbHelper == null) {
			try {
				dbHelper = new JlADBHelper(ctx);
				database = dbHelper.getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (SQLSingleThreadPool == null) {
			SQLSingleThreadPool = SQLSingleThreadExcutor.getInstance();
		}

	}

	/**
	 * Release it in the application
	 */
	public static void releaseJlADBHelper() {
		if (database != null) {
			database.close();
			database = null;
		}
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
	}

	/**
	 * Opens the database on first use. Returns null if opening it threw.
	 */
	public static SQLiteDatabase getDatabase(Context ctx) {
		if (database == null) {
			initJlADB(ctx);
		}
		return database;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Columns u, f, lt, s, p and n hold the user code, flag, last-login time, session id,
			// password and login name. They follow _id, and JlAccountDAO's column indexes 0 to 5
			// refer to them in that order.
			db.execSQL("create table if not exists table_ja" + "(_id INTEGER primary key AUTOINCREMENT,"
					+ "u TEXT,f INT,lt INT64,s TEXT,p TEXT,n TEXT);");
		} catch (Exception e) {
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Only queues the statement. Errors are printed inside the worker, so the caller never sees
	 * them and cannot tell whether the write succeeded.
	 */
	public static void executeSQL(final String sql, final Object[] bindArgs) {
		SQLSingleThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (bindArgs != null)
						database.execSQL(sql, bindArgs);
					else
						database.execSQL(sql);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void update(final String table, final ContentValues values, final String whereClause,
			final String[] whereArgs) {

		SQLSingleThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					database.update(table, values, whereClause, whereArgs);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	public static void insert(final String table, final String nullColumnHack, final ContentValues values) {
		SQLSingleThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					database.insert(table, nullColumnHack, values);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	public static void delete(final String table, final String whereClause, final String[] whereArgs) {
		SQLSingleThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					database.delete(table, whereClause, whereArgs);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Unlike the writes, this runs on the calling thread. A read made straight after an insert can
	 * therefore run before the queued insert. Returns null if the query throws, and the caller
	 * must close the cursor.
	 */
	public static Cursor query(final String table, final String[] columns, final String selection,
			final String[] selectionArgs, final String groupBy, final String having, final String orderBy) {
		Cursor cusor = null;

		try {
			cusor = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cusor;
	}

}

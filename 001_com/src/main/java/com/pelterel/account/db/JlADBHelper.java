/*
 * Owns one process-wide SQLite database, opened through a static helper. Every write (insert,
 * update, delete, raw SQL) runs on SQLSingleThreadExcutor, so writes execute one at a time in
 * submission order, off the caller's thread. Queries run synchronously on the caller's thread
 * against the same static database. initJlADB must run before any write, because the write methods
 * use the static database and pool directly.
 */
package com.pelterel.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelterel.account.threads.SQLSingleThreadExcutor;

public class JlADBHelper extends SDSQLiteOpenHelper{
	/** 建表语句前缀 */
	public final static String SQL_CREATE_TABLE="create table if not exists ";
	/** 删除表 */
	public final static String SQL_DELETE_TABLE ="drop table if exists ";
	
	private static JlADBHelper dbHelper;
 	private static SQLiteDatabase database;
 	/**
 	 * Passed to the open helper; onUpgrade does nothing, so raising this number leaves existing
 	 * tables as they are.
 	 */
 	private static final int JLADB_VERSION = 3101;
 	private static SQLSingleThreadExcutor SQLSingleThreadPool;
	
	public JlADBHelper(Context context){
		super(context, "jladb.db", null, JLADB_VERSION);
	}
	
	/** 
	 * 初始db
	 * @param context
	 */
	public static void initJlADB(Context context){
		// Repeated calls reuse an existing helper and pool instead of opening new ones.
		if(dbHelper == null){
			try {
				dbHelper=new JlADBHelper(context);
				database = dbHelper.getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(SQLSingleThreadPool == null){
			SQLSingleThreadPool = SQLSingleThreadExcutor.getInstance();
		}
	}
	
	/**
	 * 释放相关资源
	 */
	public static void releaseJlADBHelper(){
		// Closes the database before its helper; a later getDatabase or initJlADB reopens both,
		// while the thread pool is kept.
		if(database != null){
			database.close();
			database = null;
		}
		if(dbHelper != null){
			dbHelper.close();
			dbHelper = null;
		}
	}
	
	public static SQLiteDatabase getDatabase(Context mContext){
		if(database == null){
			initJlADB(mContext);
		}
		return database;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates the account table on the first open; the statement itself uses "if not exists".
		try{
			db.execSQL(JlAccountTable.SQL_CREATE_ACCOUT_TABLE);
		}catch(Exception e){
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/** 执行sql语句 */
	public static void executeSQL(final String sql,final Object[] bindArgs){
		// The statement is queued, not run, so this returns before it executes; errors are only
		// printed and never reach the caller.
		SQLSingleThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if(bindArgs != null){
						database.execSQL(sql, bindArgs);
					}else{
						database.execSQL(sql);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void update(final String table,final ContentValues values,final String whereClause,final String[] whereArgs){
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
	
	public static void insert(final String table,final String nullColumnHack,final ContentValues values){
		SQLSingleThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					database.insert(table,nullColumnHack, values);
					Log.e("JALog_database_insert", "插入数据库成功");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void delete(final String table,final String whereClause,final String[] whereArgs){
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
	
	public static Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy){
		// Returns null if the query throws, and the caller owns and must close the cursor. It runs
		// directly rather than on the pool, so writes submitted just before may not be visible
		// yet.
		Cursor cusor = null;
		try {
			cusor = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cusor;
	}

	
}

/*
 * Stores UserMsg records in a SQLite table through MySqliteOpenHelper. Messages are inserted, read
 * back newest first, counted while unread, and marked read or deleted by updating their row. Each
 * method gets a database from the helper and closes it at the end of its normal path, so no handle
 * is held between calls. Read and deleted states are soft flags: getAllMsgs filters on isDelete
 * and getNewMsgsCount filters on isRead, both compared with "0".
 */
package com.tordarex.home.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tordarex.home.bean.UserMsg;
import com.tordarex.home.db.MySqliteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MyMessageDao {
	private MySqliteOpenHelper myMessageHelper;
	
	/**
	 * Selection argument for isDelete=?. Booleans put into ContentValues are bound by SQLite as 0
	 * or 1, so "0" matches rows not yet deleted.
	 */
	private static final String MSG_NO_DELETE = "0";
	/**
	 * Selection argument for isRead=?, matching messages not yet read.
	 */
	private static final String MSG_IS_NEW = "0";
	
	/**
	 * 构造方法
	 * @param context	上下文。
	 * @param tableName	表名。
	 * @param fileName	数据库名。
	 */
	public MyMessageDao(Context context, String tableName, String fileName) {
		// Passes schema version 1 and this tableName to the helper; each method still takes its
		// own tableName argument.
		myMessageHelper = new MySqliteOpenHelper(context, fileName, 1, tableName);
	}


	/**
	 * 添加信息记录到数据库
	 * @param msg
	 */
	public void addMsg2DB(UserMsg msg,  String tableName) {
		SQLiteDatabase db = myMessageHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("msgId", msg.getMsgId());
			values.put("msgTitle", msg.getMsgTitle());
			values.put("msgCntent", msg.getMsgCntent());
			values.put("msgTimeNick", msg.getMsgTimeNick());
			values.put("isRead", msg.isRead());
			values.put("isDelete", msg.isDelete());
			db.insert(tableName, null, values);
			db.close();
		}
	}

	/**
	 * 添加信息列表到数据库
	 * @param msgList
	 */
	public void addMsg2DB(List<UserMsg> msgList,  String tableName) {
		SQLiteDatabase db = myMessageHelper.getWritableDatabase();
		if (db.isOpen()) {
			// All rows go through one open handle. With no transaction, each insert commits by
			// itself, and an empty list just opens and closes the database.
			for(UserMsg msg : msgList){
				
				ContentValues values = new ContentValues();
				values.put("msgId", msg.getMsgId());
				values.put("msgTitle", msg.getMsgTitle());
				values.put("msgCntent", msg.getMsgCntent());
				values.put("msgTimeNick", msg.getMsgTimeNick());
				values.put("isRead", msg.isRead());
				values.put("isDelete", msg.isDelete());
				db.insert(tableName, null, values);
			}
			
			db.close();
		}
	}

	/**
	 * 查询当前已经保存的最大消息ID
	 */
	public long getMaxMsgID(String tableName){
		long maxMsgId = 0;
		SQLiteDatabase db = myMessageHelper.getReadableDatabase();
		// Fetches every msgId, deleted rows included, and finds the maximum in Java. With no rows
		// the result stays 0; for example, ids 5, 12 and 9 give 12.
		Cursor cursor = db.query(tableName, new String[]{"msgId"}, null, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				long msgId = cursor.getLong(0);
				
				if(maxMsgId < msgId){
					maxMsgId = msgId;
				}
			}
			cursor.close();
		}

		db.close();
		return maxMsgId;
	}
	

	/**
	 * 得到所有未删除消息。
	 */
	public List<UserMsg> getAllMsgs(String tableName) {
		List<UserMsg> msgs = null;
		SQLiteDatabase db = myMessageHelper.getReadableDatabase();
		if (db.isOpen()) {
			String col[] = {"msgId","msgTitle", "msgCntent", "msgTimeNick", "isRead", "isDelete"};
			// Returns only rows with isDelete 0, newest msgId first. msgs stays null when the
			// database is not open, and is an empty list when nothing matches.
			Cursor cursor = db.query(tableName, col, "isDelete=?", new String[]{MSG_NO_DELETE}, null, null, "msgId desc");
			if (cursor != null) {
				msgs = new ArrayList<UserMsg>();
				UserMsg msg = null;
				while (cursor.moveToNext()) {
					msg = new UserMsg();
					msg.setMsgId(cursor.getLong(0));
					msg.setMsgTitle(cursor.getString(1));
					msg.setMsgCntent(cursor.getString(2));
					msg.setMsgTimeNick(cursor.getString(3));
					// Stored flags come back as integers, so 1 means true and any other value
					// means false.
					msg.setRead(cursor.getInt(4) == 1 ? true : false);
					msg.setDelete(cursor.getInt(5) == 1 ? true : false);
					msgs.add(msg);
				}
				cursor.close();
			}
			db.close();
		}
		return msgs;
	}


	/**
	 * 得到未读信息数。
	 */
	public int getNewMsgsCount(String tableName) {
		int newMsgCount = 0;
		SQLiteDatabase db = myMessageHelper.getReadableDatabase();
		if (db.isOpen()) {
			// Counts unread rows by stepping through the cursor; the result stays 0 when the
			// database is not open or nothing matches.
			Cursor cursor = db.query(tableName, new String[]{"msgId"}, "isRead=?", new String[]{MSG_IS_NEW}, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					newMsgCount++;
				}
				cursor.close();
			}
			db.close();
		}
		return newMsgCount;
	}
	
	/**
	 * 删除信息。
	 */
	public void deleteMsg(UserMsg msg, String tableName) {
		SQLiteDatabase db = myMessageHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Writes whatever flag the caller set on msg, so it must already be true to hide the row
		// from getAllMsgs. getMsgId must be non-null, or toString throws.
		values.put("isDelete", msg.isDelete());
		db.update(tableName, values, "msgId=?", new String[]{msg.getMsgId().toString()});
		db.close();
	}
	
	/**
	 * 阅读信息。
	 */
	public void readMsg(UserMsg msg, String tableName) {
		SQLiteDatabase db = myMessageHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Stores the caller's isRead flag in the same way; once it is true, the message no longer
		// counts in getNewMsgsCount.
		values.put("isRead", msg.isRead());
		db.update(tableName, values, "msgId=?", new String[]{msg.getMsgId().toString()});
		db.close();
	}

}

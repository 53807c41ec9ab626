/*
 * Builds the create-table statement for a caller-named message table in the constructor and runs
 * it in onCreate; onUpgrade does nothing, so a version bump leaves the existing table unchanged.
 */
package com.tordarex.home.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqliteOpenHelper extends SQLiteOpenHelper {
    private String sql;

    /**
     * tablename is concatenated into the SQL, so it must be a valid identifier.
     */
    public MySqliteOpenHelper(Context context, String name, int version, String tablename) {
        super(context, name, null,version);
        //拼接建表语句
        sql = "create table "+tablename+" (_id integer primary key autoincrement,msgId integer," +
                "msgTitle varchar,msgCntent varchar,msgTimeNick varchar,isRead integer,isDelete integer,"
            +"userCoder varchar)";

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}

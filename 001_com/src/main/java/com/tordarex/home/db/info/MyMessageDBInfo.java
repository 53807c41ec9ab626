package com.tordarex.home.db.info;

/**
 * Shared names for the message database.
 */
public interface MyMessageDBInfo {

  //起始数据库版本号 第一次打开或者重新安装都是该版本
  public static final int START_VERSION = 1;

  public static final String TABLE_NAME_ALL = "mymessage";//公共消息数据库

  public static final String COLUMN_MSG_ID = "msgId";
  public static final String COLUMN_MSG_TITLE = "msgTitle";
  /**
   * Each name must match the column text in MySqliteOpenHelper's create statement exactly,
   * including the spellings msgCntent and userCoder.
   */
  public static final String COLUMN_MSG_CONTENT = "msgCntent";
  public static final String COLUMN_MSG_TIME_NICK = "msgTimeNick";
  public static final String COLUMN_MSG_IS_READ = "isRead";
  public static final String COLUMN_MSG_IS_DELETE = "isDelete";
  public static final String COLUMN_USER_CODE = "userCoder";


}

/*
 * Names the single account table and its one-letter columns, and builds the statements that create
 * and drop it. JlADBHelper.onCreate runs the create statement. The column names must match those
 * requested in JlAccountDAO.
 */
package com.pelterel.account.db;

public class JlAccountTable {
	
	public static final String TABLE_JLACCOUT = "table_ja";
	
	/**
	 * An auto-increment key that the DAO never reads; rows are found by user code instead.
	 */
	public static final String ID = "_id";
	
	/** 用户id */
	public static final String ACCOUNT_USER_CODE = "u";
	
	/** 帐号来源 */
	public static final String ACCOUNT_FLAG = "f";
	
	/** 上一次登录此帐户的时间 */
	public static final String ACCOUNT_LAST_TIME = "lt";
	
	/** 用户session */
	public static final String ACCOUNT_SESSIONID = "s";
	
	/** 用户密码 */
	public static final String ACCOUNT_PWD = "p";

	/** 登录名 */
	public static final String ACCOUNT_USERNAME = "n";
	
	/** 帐户表创建语句 */
	public final static String SQL_CREATE_ACCOUT_TABLE="create table if not exists "+TABLE_JLACCOUT+"("+
		JlAccountTable.ID+" INTEGER primary key AUTOINCREMENT,"+
		JlAccountTable.ACCOUNT_USER_CODE+" TEXT,"+
		JlAccountTable.ACCOUNT_FLAG+" INT,"+
		JlAccountTable.ACCOUNT_LAST_TIME+" INT64,"+
		JlAccountTable.ACCOUNT_SESSIONID+" TEXT,"+
		JlAccountTable.ACCOUNT_PWD+" TEXT,"+
		JlAccountTable.ACCOUNT_USERNAME+" TEXT"+
		");";
	
	/** 删除帐户表 */
	public final static String SQL_DELETE_ACCOUT_TABLE ="drop table if exists "+TABLE_JLACCOUT;
	
}

/*
 * Opens the local SQLite database holding the userSessionInfo table, one row of profile and score
 * columns per account, through a single shared helper. Callers get it from getInstance and read or
 * write through the helper's databases. closeDB drops the shared instance, so the next getInstance
 * builds a new one.
 */
package com.solrovia.account.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseManager extends SQLiteOpenHelper{
	public static final String DATABASE_NAME = "userSessionInfoDB";
	public static int DATABASE_VERSION = 1;
	
	
	private static DataBaseManager dbHelper = null;
	public DataBaseManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	
	/**
	 * The first caller's context is the one kept; later calls return the same helper whatever
	 * context they pass.
	 */
	public static DataBaseManager getInstance(Context mCtx) {
		if (dbHelper == null) {
			synchronized (DataBaseManager.class) {
				if (dbHelper == null) {
					dbHelper = new DataBaseManager(mCtx);
				}
			}
		}
		return dbHelper;
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS userSessionInfo"
				+ " (account VARCHAR, st VARCHAR,"
				+"name VARCHAR,sex int default 0,nick VARCHAR,headurl VARCHAR,mobile VARCHAR,email VARCHAR,wx VARCHAR,birthday VARCHAR,country VARCHAR,province VARCHAR,city VARCHAR,"
				+"boundmobile int default 0,boundwx int default 0,boundmail int default 0,"
				+"haspws  default 0,"
				+"lv int,lvImg VARCHAR,"
				+"score int,scoreUnit int,signinScore int ,signinDays int,signinDaysScore int"
				+");");
		
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	public static void closeDB() {
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
	}
	
}

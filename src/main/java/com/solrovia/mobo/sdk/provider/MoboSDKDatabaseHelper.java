package com.solrovia.mobo.sdk.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SDK的数据库：act配置、参数配置、已安装应用MD5
 */
public class MoboSDKDatabaseHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "mobo_sdk.db";
	public static final int DATABASE_VERSION = 1;

	private static MoboSDKDatabaseHelper instance;
	private final Context appContext;

	private MoboSDKDatabaseHelper(Context appContext) {
		super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
		this.appContext = appContext;
	}

	/**
	 * 同一个Application共用一个实例；Application换了（新进程）时重新建立
	 */
	public static synchronized MoboSDKDatabaseHelper getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.appContext != appContext) {
			instance = new MoboSDKDatabaseHelper(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// act、url 须是前两列，ActConfigProvider.listAll 按列序读取
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ActConfigProvider.URL_TABLE + " (act INTEGER, url TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ParamConfigProvider.PARAM_TABLE
				+ " (param_key INTEGER, param_value TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + InstalledMd5Provider.MD5_TABLE
				+ " (package_name TEXT, md5 TEXT, modify INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

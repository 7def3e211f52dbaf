package com.solrovia.discover.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrovia.discover.business.DiscoverTabBusiness;

/**
 * 发现tab菜单的数据库，表 discover_tab_table 保存服务器下发的菜单
 */
public class DiscoverDatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "discover.db";
	private static final int DB_VERSION = 1;

	private static DiscoverDatabaseHelper mInstance;
	private final Context mContext;

	/**
	 * 每个应用上下文一个实例
	 */
	public static synchronized DiscoverDatabaseHelper getInstance(Context ctx) {
		Context app = ctx.getApplicationContext();
		if (mInstance == null || mInstance.mContext != app) {
			if (mInstance != null) {
				mInstance.close();
			}
			mInstance = new DiscoverDatabaseHelper(app);
		}
		return mInstance;
	}

	private DiscoverDatabaseHelper(Context ctx) {
		super(ctx, DB_NAME, null, DB_VERSION);
		mContext = ctx;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DiscoverTabBusiness.DISCOVER_TAB_TABLE
				+ " (id INTEGER, icon TEXT, name TEXT, type INTEGER, url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

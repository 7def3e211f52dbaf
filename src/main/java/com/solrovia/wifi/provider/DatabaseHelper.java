package com.solrovia.wifi.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * WiFi模块的数据库：wifi_info 表（WiFiInfoProvider 读写）
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "mobo_wifi.db";
    public static final int DATABASE_VERSION = 1;

    private static final String CREATE_WIFI_INFO = "CREATE TABLE IF NOT EXISTS "
            + WiFiInfoProvider.TABLE_NAME + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + WiFiInfoProvider.ITEM_KEY + " TEXT, "
            + WiFiInfoProvider.ITEM_BSSID + " TEXT, "
            + WiFiInfoProvider.ITEM_SSID + " TEXT, "
            + WiFiInfoProvider.ITEM_KEY_STATUS + " INTEGER, "
            + WiFiInfoProvider.ITEM_FROM + " INTEGER, "
            + WiFiInfoProvider.ITEM_SECURITY_LEVEL + " TEXT, "
            + WiFiInfoProvider.ITEM_TYPE + " INTEGER, "
            + WiFiInfoProvider.ITEM_PWDS + " BLOB, "
            + WiFiInfoProvider.ITEM_TS + " INTEGER, "
            + WiFiInfoProvider.ITEM_PWD_STATE + " INTEGER)";

    private static DatabaseHelper instance;
    private final Context appContext;

    private DatabaseHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * 同一个Application共用一个实例；Application换了（新进程）时重新建立
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new DatabaseHelper(appContext);
        }
        return instance;
    }

    /**
     * 打开数据库并建好 wifi_info 表（启动页显示时调用）
     */
    public void initMoboWiFiTable() {
        getWritableDatabase().execSQL(CREATE_WIFI_INFO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_WIFI_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

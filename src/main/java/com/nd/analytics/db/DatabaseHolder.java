package com.nd.analytics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the analytics database; AnalyticsStore closes the returned database after each call and
 * the helper opens it again on the next.
 */
public class DatabaseHolder {
    /**
     * File in the app's private database directory. A new name starts with an empty store.
     */
    private static final String DB_NAME = "nd_analytics.db";
    /**
     * Raising this runs onUpgrade, which does nothing, so existing tables keep their old columns.
     */
    private static final int DB_VERSION = 1;

    public final Helper helper;

    public DatabaseHolder(Context context) {
        helper = new Helper(context);
    }

    /**
     * SQLiteOpenHelper runs onCreate only for a database that has no schema version yet. Changes
     * to onCreate never reach databases already created.
     */
    public static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * The first open creates the file and runs onCreate.
         */
        public SQLiteDatabase writeDatabase() {
            return getWritableDatabase();
        }

        /**
         * This may return the writable database; it is read-only only when writing is not
         * possible.
         */
        public SQLiteDatabase readDatabase() {
            return getReadableDatabase();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // column order is fixed: AnalyticsStore reads the columns by index
            db.execSQL("CREATE TABLE tab_event (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, module INTEGER,"
                    + " uid TEXT, netmode INTEGER, millis INTEGER, session INTEGER, label TEXT, params TEXT,"
                    + " extentdata TEXT)");
            db.execSQL("CREATE TABLE tab_eventacc (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, module INTEGER,"
                    + " label TEXT, millis INTEGER, daymillis INTEGER, acc INTEGER)");
            db.execSQL("CREATE TABLE tab_session (_id INTEGER PRIMARY KEY AUTOINCREMENT, begintime INTEGER,"
                    + " endtime INTEGER, millis INTEGER, uid TEXT)");
            db.execSQL("CREATE TABLE tab_error (_id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT, millis INTEGER,"
                    + " versionname TEXT)");
            db.execSQL("CREATE TABLE tab_login (_id INTEGER PRIMARY KEY AUTOINCREMENT, millis INTEGER, uid TEXT,"
                    + " netmode INTEGER, recall INTEGER)");
            db.execSQL("CREATE TABLE tab_installation (_id INTEGER PRIMARY KEY AUTOINCREMENT, millis INTEGER,"
                    + " uid TEXT, netmode INTEGER, versionname TEXT, channel TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

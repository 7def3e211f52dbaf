/*
 * Opens the app_control database at version 3, holding three tables that each map a package name
 * (primary key) to an integer type. The create strings omit the CREATE TABLE keywords, which
 * onCreate prepends. Any upgrade rebuilds all three tables but carries over only the
 * running-process rows; a downgrade rebuilds them empty.
 */
package com.solrovia.toolbox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

class TKDBOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "TKDBOpenHelper";

    /**
     * Raising this number runs onUpgrade on the next open; lowering it runs onDowngrade.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "app_control.db";

    /**
     * Table for the running-process whitelist
     */
    public static final String TABLE_NAME_RUNNING = "apprunning";

    /**
     * Table for the trash-clean whitelist
     */
    public static final String TABLE_NAME_TRASH = "apptrashclean";

    /**
     * Table for the autorun whitelist
     */
    public static final String TABLE_NAME_AUTORUN = "appautorun";

    /**
     * Columns shared by all three tables; p_name is the primary key, so replace on the same
     * package overwrites its row.
     */
    public static final String FIELD_PKG_NAME = "p_name";
    public static final String FIELD_PKG_TYPE = "p_type";

    /**
     * Create table SQL statement for the running-process table
     */
    private static final String TABLE_RUNNING_CREATE = ""//
            + TABLE_NAME_RUNNING//
            + " ("//
            + FIELD_PKG_NAME + " TEXT PRIMARY KEY,"//
            + FIELD_PKG_TYPE + " INTEGER);"//
        ;

    /**
     * Create table SQL statement for the trash-clean table
     */
    private static final String TABLE_TRASH_CREATE = ""//
            + TABLE_NAME_TRASH//
            + " ("//
            + FIELD_PKG_NAME + " TEXT PRIMARY KEY,"//
            + FIELD_PKG_TYPE + " INTEGER);"//
        ;

    /**
     * Create table SQL statement for the autorun table
     */
    private static final String TABLE_AUTORUN_CREATE = ""//
            + TABLE_NAME_AUTORUN//
            + " ("//
            + FIELD_PKG_NAME + " TEXT PRIMARY KEY,"//
            + FIELD_PKG_TYPE + " INTEGER);"//
        ;


    /**
     * TKDBOpenHelper constructor.
     *
     * @param context
     */
    public TKDBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_RUNNING_CREATE);
        db.execSQL("CREATE TABLE " + TABLE_TRASH_CREATE);
        db.execSQL("CREATE TABLE " + TABLE_AUTORUN_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log
                .i(TAG, "Upgrading the DB, old: " + oldVersion + ", new: "
                        + newVersion);

        // True for every upgrade to version 3, so each upgrade goes through this rebuild.
        if (newVersion > 1) {
            Cursor cs = null;
            try {
                // If the query fails, for example because the table is missing, the error is
                // logged and cs stays null, so the running table is recreated empty.
                cs = db
                        .query(TKDBOpenHelper.TABLE_NAME_RUNNING, null, null,
                                null, null, null, null);
            } catch (Exception e) {
                Log.e(TAG, "Unknow exception:" + e.getMessage());
            }

            HashMap<String, Integer> values = new HashMap<String, Integer>();
            if (cs != null) {
                if (cs.getCount() > 0) {
                    int nameColumn = cs.getColumnIndex(FIELD_PKG_NAME);
                    int typeColumn = cs.getColumnIndex(FIELD_PKG_TYPE);

                    while (cs.moveToNext()) {
                        values.put(cs.getString(nameColumn), cs
                                .getInt(typeColumn));
                    }
                }

                cs.close();
            }

            // Trash-clean and autorun rows were not saved above, so their contents are lost here.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_RUNNING);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_TRASH);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_AUTORUN);

            onCreate(db);

            // Writes the saved running rows back into the new table, one row per package name.
            for (String key : values.keySet()) {
                ContentValues row = new ContentValues();
                row.put(FIELD_PKG_NAME, key);
                row.put(FIELD_PKG_TYPE, values.get(key));

                db.replace(TKDBOpenHelper.TABLE_NAME_RUNNING, null, row);
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all three tables and carries no data over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_RUNNING);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_TRASH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_AUTORUN);

        onCreate(db);
    }
}

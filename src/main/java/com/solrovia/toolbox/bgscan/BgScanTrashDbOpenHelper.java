/*
 * Owns the SQLite database for background-scan results. It holds one trashinfo table whose rows
 * carry an integer type, three text fields and a free-form filepathlist column, and the table is
 * created on first open. getInstance hands out one shared instance, and release drops it.
 */
package com.solrovia.toolbox.bgscan;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 后台扫描结果数据库
 */
public final class BgScanTrashDbOpenHelper extends SQLiteOpenHelper {
	private static final int DBVERSION = 1;
	public final static String DATABASE_NAME = "bgscantrashinfo.db";
    public final static String DB_TABLE_TRASHINFO = "trashinfo";
    public final static String COLLUM_ID = "_id";
    public final static String COLLUM_TRASHTYPE = "type";
    public final static String COLLUM_FILEPATH = "filepath";
    public final static String COLLUM_LABEL = "label";
    public final static String COLLUM_ICONURI = "iconuri";
    public final static String COLLUM_FILEPATHLIST = "filepathlist";
    
	private static BgScanTrashDbOpenHelper instance = null;

    /**
     * With AUTOINCREMENT, ids only increase and are not reused after deletes, so id lists stored
     * in parent rows never point at newer rows.
     */
    final private static String CREATE_TEBLE_PKGINFO_SQL = "create table IF NOT EXISTS " + DB_TABLE_TRASHINFO +
            " (" + COLLUM_ID + " integer PRIMARY KEY AUTOINCREMENT" + ", "
            + COLLUM_TRASHTYPE + " integer" + ", " + COLLUM_FILEPATH +" text" + ", "
            + COLLUM_LABEL + " text" + ", " + COLLUM_ICONURI + " text" + ", " +
            COLLUM_FILEPATHLIST + " text" +");";
	
	private BgScanTrashDbOpenHelper(Context context) {
		super(context, BgScanTrashDbOpenHelper.DATABASE_NAME, null, DBVERSION);
	}

	/**
	 * The first caller's context is kept for the life of the instance; later contexts are ignored.
	 */
	public synchronized static BgScanTrashDbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new BgScanTrashDbOpenHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// If execSQL throws, setTransactionSuccessful is skipped and endTransaction rolls back.
		// The error is only logged.
		db.beginTransaction();
		try {
            db.execSQL(CREATE_TEBLE_PKGINFO_SQL);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("Error", e.toString());
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards all stored results and recreates an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_TRASHINFO);
		onCreate(db);
	}

    /**
     * Only clears the static reference; the next getInstance builds a new helper.
     */
    public synchronized static void release() {
        if (instance != null) {
            instance = null;
        }
    }
	
}

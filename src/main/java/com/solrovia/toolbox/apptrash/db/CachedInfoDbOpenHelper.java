/*
 * Owns the cachedtrashinfo.db schema and hands out one shared helper per process. pkginfo keys
 * rows by an integer pkgid with a unique package name, and dirinfo keys rows by dirid with a
 * unique full path; both tables are created together in one transaction on first open. A version
 * change drops and recreates both tables, losing every cached row, and release only clears the
 * static reference, so the next getInstance builds a fresh helper.
 */
package com.solrovia.toolbox.apptrash.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库的OpenHelper
 */
public final class CachedInfoDbOpenHelper extends SQLiteOpenHelper {
    // 表名
    public static final String DB_TABLE_PKGINFO = "pkginfo";
    public static final String DB_TABLE_DIRINFO = "dirinfo";

    public static final String COLLUM_PKGID = "pkgid";
    public static final String COLLUM_PNAME = "pname";
    public static final String COLLUM_SNAME = "sname";
    public static final String COLLUM_DIRID = "dirid";
    public static final String COLLUM_DIRIDS = "dirids";
    public static final String COLLUM_DIRFULL = "fulldir";
    public static final String COLLUM_CLEANTIME = "cleantime";
    public static final String COLLUM_DESC = "desc";
    public static final String COLLUM_SCANTIME = "scantime";
    public static final String COLLUM_CLEANTIMEUNINSTALL = "uncleantime";

    /**
     * pkgid is declared integer PRIMARY KEY, so it aliases the rowid that insert returns; dirid is
     * declared long, so it does not alias it.
     */
    private final static String CREATE_TEBLE_PKGINFO_SQL = "create table IF NOT EXISTS " + DB_TABLE_PKGINFO + " (" + COLLUM_PKGID + " integer PRIMARY KEY, " + COLLUM_PNAME + " text UNIQUE, " + COLLUM_SNAME + " text, " + COLLUM_DIRIDS
            + " text, " + COLLUM_SCANTIME + " long" + ");";
    private final static String CREATE_TEBLE_DIRINFO_SQL = "create table IF NOT EXISTS " + DB_TABLE_DIRINFO + " (" + COLLUM_DIRID + " long PRIMARY KEY, " + COLLUM_DIRFULL + " text UNIQUE, " + COLLUM_CLEANTIME + " integer, " + COLLUM_DESC
            + " text, " + COLLUM_CLEANTIMEUNINSTALL + " integer" + ");";
    private static CachedInfoDbOpenHelper instance = null;
    public static final String DATABASE_NAME = "cachedtrashinfo.db";
    private static final int DBVERSION = 1;

    private CachedInfoDbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DBVERSION);
    }

    /**
     * The context from the first call is kept for the singleton's lifetime, and later contexts are
     * ignored until release.
     */
    public synchronized static CachedInfoDbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CachedInfoDbOpenHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL(CREATE_TEBLE_PKGINFO_SQL);
            db.execSQL(CREATE_TEBLE_DIRINFO_SQL);
            // If either CREATE fails, the error is only logged and the transaction rolls back, so
            // neither table exists.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e("Error", e.toString());
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_PKGINFO);
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_DIRINFO);
        onCreate(db);
    }

    public synchronized static void release() {
        if (instance != null) {
            instance = null;
        }
    }

}

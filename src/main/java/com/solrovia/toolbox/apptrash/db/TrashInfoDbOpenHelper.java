/*
 * Defines the schema of the trash information database, five tables and their column names, and
 * hands out one shared SQLiteOpenHelper for it. Before the helper is first built, getInstance lets
 * TrashInfoDbUtils move a newer downloaded database file over trashinfo.db, so the renamed file is
 * the one the helper will open. Tables are created only in onCreate. With version 1 and an empty
 * onUpgrade, no migration is done.
 */
package com.solrovia.toolbox.apptrash.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The APP_TRASH ToolBox SQLite Database Open Helper
 */
public final class TrashInfoDbOpenHelper extends SQLiteOpenHelper {
	/**
	 * The table to save every directory part of the specific directory of
	 * application's trash path
	 */
	public static final String TABLE_DIRPART = "dirpart";
	/**
	 * The table to save every specific application trash directory informaion
	 */
	public static final String TABLE_DIRQUERY = "dirquery";
	/**
	 * The table to save trash clean type description
	 */
	public static final String TABLE_TRASHDESC = "trashdesc";
	/**
	 * The table mapping a package id to its trash directory ids
	 */
	public static final String TABLE_PKGDIRREFLECT = "pkgdirReflect";
	/**
	 * The table to save some applications information such as application's
	 * package name,application's show name
	 */
	public static final String TABLE_PKGINFO = "pkginfo";
	/**
	 * Staging file that TrashDbUpgradeHelper copies the asset database into before renaming it to
	 * DATABASE_NAME; the downloaded database handled by TrashInfoDbUtils uses a different file
	 * name.
	 */
	public static final String TEMP_DATABASE_NAME = "temptrashinfo.db";
	public static final String DATABASE_NAME = "trashinfo.db";
	private static final int DBVERSION = 1;
	private static TrashInfoDbOpenHelper instance = null;
	private static final String TAG = TrashInfoDbOpenHelper.class
			.getSimpleName();
	private static final boolean DEBUG = false;
	public static final String COLLUM_DIRPARTID = "dirpartid";
	public static final String COLLUM_PATHNAME = "pathname";
	public static final String COLLUM_DIRID = "dirid";
	public static final String COLLUM_DIRFULL = "fulldir";
	public static final String COLLUM_CLEANTIME = "cleantime";
	/**
	 * Named descid because it is both the key of trashdesc and the column in dirquery that points
	 * to it.
	 */
	public static final String COLLUM_TYPEID = "descid";
	public static final String COLLUM_NAME = "name";
	public static final String COLLUM_PKGID = "pkgid";
	/**
	 * Holds a package's directory ids as one ';'-separated string, which TrashInfoDbAdapter
	 * splits.
	 */
	public static final String COLLUM_DIRIDS = "dirids";
	public static final String COLLUM_PNAME = "pname";
	public static final String COLLUM_SNAME = "sname";
	public static final String COLLUM_CLEANTIMEUNINSTALL = "uncleantime";
	private static final String CREATE_TABLE_DIRPART_SQL = "create table IF NOT EXISTS "
			+ TABLE_DIRPART
			+ " ("
			+ COLLUM_DIRPARTID
			+ " integer PRIMARY KEY AUTOINCREMENT, "
			+ COLLUM_PATHNAME + " text UNIQUE);";
	private static final String CREATE_TABLE_PKGINFO_SQL = "create table IF NOT EXISTS "
			+ TABLE_PKGINFO
			+ " ("
			+ COLLUM_PKGID
			+ " integer PRIMARY KEY AUTOINCREMENT, "
			+ COLLUM_PNAME + " text UNIQUE, " + COLLUM_SNAME + " text);";
	/**
	 * pkgid here has no AUTOINCREMENT; it is UNIQUE, so each package has at most one directory-id
	 * list.
	 */
	private static final String CREATE_TABLE_PKGDIRREFLECT_SQL = "create table IF NOT EXISTS "
			+ TABLE_PKGDIRREFLECT
			+ " ("
			+ COLLUM_PKGID
			+ " integer UNIQUE, " + COLLUM_DIRIDS + " text);";
	private static final String CREATE_TABLE_DIRQUERY_SQL = "create table IF NOT EXISTS "
			+ TABLE_DIRQUERY
			+ " ("
			+ COLLUM_DIRID
			+ " integer PRIMARY KEY AUTOINCREMENT, "
			+ COLLUM_DIRFULL
			+ " text UNIQUE, "
			+ COLLUM_CLEANTIME
			+ " integer, "
			+ COLLUM_TYPEID
			+ " integer,"
			+ COLLUM_CLEANTIMEUNINSTALL
			+ " integer" + ");";
	private static final String CREATE_TABLE_TABLE_TRASHDESC_SQL = "create table IF NOT EXISTS "
			+ TABLE_TRASHDESC
			+ " ("
			+ COLLUM_TYPEID
			+ " integer PRIMARY KEY AUTOINCREMENT, "
			+ COLLUM_NAME + " text UNIQUE);";

	private TrashInfoDbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DBVERSION);
	}

	/**
	 * The rename check runs only when no instance exists, that is on the first call and after
	 * release(); later calls reuse the helper and its first context.
	 */
	public static synchronized TrashInfoDbOpenHelper getInstance(Context context) {
		if (TrashInfoDbOpenHelper.instance == null) {
			TrashInfoDbUtils.checkWetherRenameServerDb(context);
			TrashInfoDbOpenHelper.instance = new TrashInfoDbOpenHelper(context);
		}
		return TrashInfoDbOpenHelper.instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With IF NOT EXISTS and one transaction, a failing statement is logged,
		// setTransactionSuccessful is skipped, and endTransaction rolls all five tables back
		// together.
		db.beginTransaction();
		try {
			db.execSQL(CREATE_TABLE_DIRPART_SQL);
			db.execSQL(CREATE_TABLE_PKGINFO_SQL);
			db.execSQL(CREATE_TABLE_PKGDIRREFLECT_SQL);
			db.execSQL(CREATE_TABLE_DIRQUERY_SQL);
			db.execSQL(CREATE_TABLE_TABLE_TRASHDESC_SQL);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("Error", e.toString());
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Only drops the reference and does not close the database; the next getInstance repeats the
	 * rename check and builds a new helper.
	 */
	public static synchronized void release() {
		if (TrashInfoDbOpenHelper.instance != null) {
			TrashInfoDbOpenHelper.instance = null;
		}
	}

}

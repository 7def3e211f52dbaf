package com.solrovia.toolbox.apptrash.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrovia.toolbox.apptrash.utils.AppTrashConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * the app trash database to copy the database from assets into default path and
 * the tool method to maintain and use the database at the place it will used
 */
public final class TrashInfoDbUtils {
	private static final String TAG = TrashInfoDbUtils.class.getSimpleName();
	private static final boolean DEBUG = false;

	private TrashInfoDbUtils() {
	}

	/**
	 * to copy the app_trash database from assets folder
	 */
	public static synchronized  void copyDbFromAssert(Context context) {
		// Runs only when no version has been recorded, for example on first start.
		int curr = AppTrashConstants.readVersion(context);
		// a negative version means the database hasn't been copied from
		// assets yet
		if (curr < 0) {
			File datadir = context
					.getDatabasePath(TrashInfoDbOpenHelper.DATABASE_NAME);
			if (datadir.exists()) {
				// An existing file is deleted before copying so the asset fully replaces it.
				datadir.delete();
			} else {
				File dirc = datadir.getParentFile();
				if (!dirc.exists()) {
					dirc.mkdirs();
				}
			}
			try {
				InputStream myInput = context.getAssets().open(
						TrashInfoDbOpenHelper.DATABASE_NAME);
				OutputStream myOutput = new FileOutputStream(datadir);
				byte[] buffer = new byte[1024];
				int length;
				// Copies in 1 KB chunks until read returns 0 or less.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
				myOutput.close();
				myInput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			boolean isdbRigth = TrashInfoDbUtils.isDbRight(
					context, TrashInfoDbOpenHelper.DATABASE_NAME);
			// if the copied db is usable, record the version of the db
			// shipped in assets
			if (isdbRigth) {
				// Version 1 is recorded for the asset copy; a server database recorded with a
				// higher version replaces it later.
				AppTrashConstants.writeVersion(context, 1);
			}
		}

	}

	/**
	 * to check whearh the database with name <code>dbname</code> is right
	 * availabel
	 * 
	 * @param cxt
	 * @param dbname
	 * @return true if the package table holds at least one row
	 */
	public static boolean isDbRight(Context cxt, String dbname) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		// Opening with empty callbacks on a missing file creates an empty database, which then
		// fails the pkginfo query and reports false.
		SQLiteOpenHelper sqopen = new SQLiteOpenHelper(cxt, dbname, null, 1) {

			@Override
			public void onCreate(SQLiteDatabase db) {

			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {

			}

		};
		try {
			db = sqopen.getReadableDatabase();
			cursor = db.rawQuery(
					"select * from pkginfo", null);
			if (cursor == null) {
				return false;
			}
			int count = cursor.getCount();
			// A database whose pkginfo table is empty counts as not usable.
			if (count > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return false;
	}

	public static synchronized void checkWetherRenameServerDb(Context context) {
		int currentVersion = AppTrashConstants.readVersion(context);
		int tempVersion = AppTrashConstants.readTempVersion(context);
		// if the version from server is -1,then the file isn't download from
		// server
		if (tempVersion != -1 && tempVersion > currentVersion) {
			renameFile(context, tempVersion);
		}
	}

	private static synchronized boolean renameFile(Context context,
			int versionFromServer) {
		String dbname = TrashInfoDbOpenHelper.DATABASE_NAME;
		File tempfile = context.getDatabasePath("tempfilepath.db");
		String temppath = tempfile.getAbsolutePath();
		File destFile = context.getDatabasePath(dbname);
		// The current database is deleted only when a replacement file exists, so a missing temp
		// file leaves it untouched.
		if (destFile.exists() && tempfile.exists()) {
			destFile.delete();
		}
		if (tempfile.renameTo(destFile)) {
			File tempfile1 = new File(temppath);
			tempfile1.delete();
			// The temp version is reset to -1 so the same file is not swapped in again.
			AppTrashConstants.writeTempVersion(context, -1);
			AppTrashConstants.writeVersion(context, versionFromServer);
			return true;
		}
		return false;
	}
}

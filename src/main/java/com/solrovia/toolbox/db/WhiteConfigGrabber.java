/*
 * Keeps a process whitelist in three SQLite tables and records in default shared preferences when
 * it was last loaded and from which version string. getPostData returns the stored version, reset
 * to "<SDK_INT>_0" when it was recorded under another platform level. parseData takes name/type
 * pairs and writes each into the table its type selects, inside one SQLiteTransaction; on success
 * it stores the current time and the given version. A static flag makes a parseData call that
 * arrives while another is writing return at once.
 */
package com.solrovia.toolbox.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.preference.PreferenceManager;

import com.solrovia.toolbox.module.Pair;

import java.util.ArrayList;

public final class WhiteConfigGrabber {
	public static final int BUFFER_SIZE = 2048;
	public static final String PROCESS_WHITE_DATASET_TIME = "process_whitelist_data_time";
	public static final String PROCESS_WHITE_DATASET_VERSION = "process_whitelist_data_version";
	/**
	 * Set while parseData writes, and cleared both in the transaction's finally block and after
	 * run returns, so an overlapping call returns without touching the tables.
	 */
	static boolean mUpdateing = false;

	private WhiteConfigGrabber() {
	}

	public static String getStringPreference(String name, String value,
			Context context) {
		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		return shared.getString(name, value);
	}

	public static void setStringPreference(String name, String value,
			Context context) {
		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor e = shared.edit();
		e.putString(name, value);
		// commit writes synchronously, so the value is stored before this method returns.
		e.commit();
	}

	public static long getLongPreference(String name, long value,
			Context context) {
		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		return shared.getLong(name, value);
	}

	public static void setLongPreference(String name, long value,
			Context context) {
		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor e = shared.edit();
		e.putLong(name, value);
		e.commit();
	}

	public static String getPostData(Context context) {
		// On API 23 the default is "23_0"; a stored "22_4" fails the prefix check below and is
		// replaced by "23_0", so the version starts over after a platform change.
		String defaultVersion = Build.VERSION.SDK_INT + "_" + "0";
		String version = getStringPreference(PROCESS_WHITE_DATASET_VERSION,
				defaultVersion, context);
		if (!version.startsWith(String.valueOf(Build.VERSION.SDK_INT))) {
			setStringPreference(PROCESS_WHITE_DATASET_VERSION, defaultVersion,
					context);
			version = defaultVersion;
		}
		return version;
	}

	public static void parseData(ArrayList<Pair<String, Integer>> list,
			final Context context, final String version, TKDBOpenHelper dbHelper)
			throws Exception {

		// A null list returns before the flag is set.
		if (mUpdateing || list == null) {
			return;
		} else {
			mUpdateing = true;
		}
		final ArrayList<Pair<String, Integer>> pairs = list;
		SQLiteTransaction st = new SQLiteTransaction() {
			@Override
			protected boolean performTransaction(SQLiteDatabase db) {
				// Only the type 0 and type 2 tables are emptied; apprunning keeps its rows, and
				// prepareForReplace below makes each insert an INSERT OR REPLACE, so a row that
				// conflicts with an existing one overwrites it.
				db.delete("appautorun", null, null);
				db.delete("apptrashclean", null, null);
				DatabaseUtils.InsertHelper insertHelperApp = new DatabaseUtils.InsertHelper(db, "apprunning");
				DatabaseUtils.InsertHelper insertDownloadApp = new DatabaseUtils.InsertHelper(db, "apptrashclean");
				DatabaseUtils.InsertHelper insertThirdApp = new DatabaseUtils.InsertHelper(db, "appautorun");
				try {
					for (int i = 0; i < pairs.size(); i++) {
						Pair<String, Integer> pair = pairs.get(i);
						if (pair == null) {
							continue;
						}
						String name = pair.mFirst;
						int type = pair.mSecond;
						// Type 1 goes to apprunning, 0 to apptrashclean and 2 to appautorun; null
						// pairs and any other type are skipped. For example ("com.a", 2) becomes
						// an appautorun row with p_name "com.a" and p_type 2.
						if (type == 1) {
							int colApp = insertHelperApp.getColumnIndex("p_name");
							int colType = insertHelperApp.getColumnIndex("p_type");
							insertHelperApp.prepareForReplace();
							insertHelperApp.bind(colApp, name);
							insertHelperApp.bind(colType, type);
							insertHelperApp.execute();
						} else if (type == 0) {
							int colDown = insertDownloadApp.getColumnIndex("p_name");
							int colType = insertDownloadApp.getColumnIndex("p_type");
							insertDownloadApp.prepareForReplace();
							insertDownloadApp.bind(colDown, name);
							insertDownloadApp.bind(colType, type);
							insertDownloadApp.execute();
						}else if(type == 2){
							int colThird = insertThirdApp.getColumnIndex("p_name");
							int colType = insertThirdApp.getColumnIndex("p_type");
							insertThirdApp.prepareForReplace();
							insertThirdApp.bind(colThird, name);
							insertThirdApp.bind(colType, type);
							insertThirdApp.execute();
						}
					}
				} catch (Exception e) {

					// An insert failure ends the loop and returns false without updating the
					// stored time or version; finally still closes the helpers and clears the
					// flag.
					return false;
				} finally {
					insertHelperApp.close();
					insertThirdApp.close();
					insertDownloadApp.close();
					mUpdateing = false;
				}
				// Reached only when the loop finished without an exception; the version saved here
				// is what getPostData returns afterwards.
				setLongPreference(PROCESS_WHITE_DATASET_TIME,
						System.currentTimeMillis(), context);
				setStringPreference(PROCESS_WHITE_DATASET_VERSION, version,
						context);
				return true;
			}
		};
		st.run(dbHelper.getWritableDatabase());
		mUpdateing = false;
	}
}

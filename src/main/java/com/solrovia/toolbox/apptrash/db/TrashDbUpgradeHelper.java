/*
 * Replaces the installed trash information database with the copy bundled in assets when the
 * installed one fails TrashInfoDbUtils.isDbRight, which needs at least one pkginfo row. The check
 * runs on the caller's thread. The copy runs in a task that writes to a staging file first and
 * renames it over the live file only when the copy reports success; otherwise it discards the
 * staging file.
 */
package com.solrovia.toolbox.apptrash.db;

import android.content.Context;

import com.solrovia.commonlib.utils.AsyncTask;
import com.solrovia.commonlib.utils.FileUtils;

import java.io.File;
import java.io.InputStream;

/**
 * to manage trashinfo database upgrade or init
 */
public final class TrashDbUpgradeHelper {
	public static final String TAG = TrashDbUpgradeHelper.class.getSimpleName();
	private static final boolean DEBUG = false;
	private static TrashDbUpgradeHelper instance = null;

	private Context mContext = null;

	private TrashDbUpgradeHelper(Context context) {
		mContext = context;
	}

	/**
	 * Keeps only the first caller's context; later arguments are ignored until release() clears
	 * the instance.
	 */
	public static synchronized TrashDbUpgradeHelper getInstance(Context context) {
		if (TrashDbUpgradeHelper.instance == null) {
			TrashDbUpgradeHelper.instance = new TrashDbUpgradeHelper(context);
		}
		return TrashDbUpgradeHelper.instance;
	}

	/**
	 * to check whether database should upgrade or not
	 */
	public void checkUpdate() {
		// check whether database currently in use is right ?
		boolean isDbRight = TrashInfoDbUtils.isDbRight(this.mContext, TrashInfoDbOpenHelper.DATABASE_NAME);

		// when current database isn't right, replace it with the copy
		// shipped in assets
		if (!isDbRight) {
			AsyncTask<Object, Integer, Object> task = new AsyncTask<Object, Integer, Object>() {

				@Override
				protected Object doInBackground(Object... params) {
					File file = TrashDbUpgradeHelper.this.mContext
							.getDatabasePath(TrashInfoDbOpenHelper.DATABASE_NAME);
					File tempFile = TrashDbUpgradeHelper.this.mContext
							.getDatabasePath(TrashInfoDbOpenHelper.TEMP_DATABASE_NAME);
					try {
						InputStream in = TrashDbUpgradeHelper.this.mContext.getAssets().open(
								TrashInfoDbOpenHelper.DATABASE_NAME);

						// Writing to a separate file keeps a failed or partial copy from replacing
						// the database that is already in place.
						boolean flag = FileUtils.copyToFile(in, tempFile);
						if (flag) {
							tempFile.renameTo(file);
						} else {
							tempFile.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					return null;
				}

			};

			task.execute(0);
		}

	}

	public static synchronized void release() {
		if (TrashDbUpgradeHelper.instance != null) {
			TrashDbUpgradeHelper.instance = null;
		}
	}

}

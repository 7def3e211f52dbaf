/*
 * Reads the bundled trash information database and copies one package's trash entry into the
 * cached database through CachedInfoDbAdapter. For a package name it joins the package row with
 * its list of directory ids, resolves each id to a directory record with its description and real
 * path, and stores the package together with its directories. The other lookups each query through
 * the shared TrashInfoDbOpenHelper and close the cursor in finally. On no match or an error they
 * return a fallback: null, an empty list or "notfound".
 */
package com.solrovia.toolbox.apptrash.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.solrovia.toolbox.apptrash.bean.CachedTrashAppInfo;
import com.solrovia.toolbox.apptrash.bean.DirInfo;
import com.solrovia.toolbox.apptrash.utils.DirUtils;

import java.util.ArrayList;

/**
 * trash information database table access adapter to provide some interface for
 * upper class invoke
 */
public class TrashInfoDbAdapter {
	private static final String TAG = TrashInfoDbAdapter.class.getSimpleName();
	private static final boolean DEBUG = false;

	private Context mContext;

	public TrashInfoDbAdapter(Context cxt) {
		// Stores the application context rather than the caller's, so the adapter does not keep an
		// Activity or Service alive.
		mContext = cxt.getApplicationContext();
	}

	/**
	 * query trash information of application which indicated by
	 * <code>pname</code> and save it into the cached database
	 * 
	 * @param pname
	 *            the package name of some application
	 * @param isneedCheckExist
	 *            save only if at least one trash directory exists on sdcard
	 */
	public void queryFullTrashinfoByPnameAndSaveToCachedDb(String pname,
			boolean isneedCheckExist) {
		if (TextUtils.isEmpty(pname)) {
			return;
		}
		CachedInfoDbAdapter cacheddbAdapter = new CachedInfoDbAdapter(mContext);
		CachedTrashAppInfo cached = cacheddbAdapter
				.queryCachedTrashAppInfoByPacakgeName(pname);
		// A package already in the cached database is left as it is; nothing is re-read or
		// overwritten.
		if (cached != null) {
			return;
		}
		StringBuilder strb = new StringBuilder();
		// The join on pkgid pairs the package row with its pkgdirReflect row, where dirids holds
		// the package's directory ids as one ';'-separated string; a package without a reflect row
		// yields no result and nothing is saved.
		strb.append("SELECT a." + TrashInfoDbOpenHelper.COLLUM_PKGID + ",a."
				+ TrashInfoDbOpenHelper.COLLUM_PNAME + ",a."
				+ TrashInfoDbOpenHelper.COLLUM_SNAME + ",b."
				+ TrashInfoDbOpenHelper.COLLUM_DIRIDS + " FROM "
				+ TrashInfoDbOpenHelper.TABLE_PKGINFO + " a JOIN "
				+ TrashInfoDbOpenHelper.TABLE_PKGDIRREFLECT + " b ON a."
				+ TrashInfoDbOpenHelper.COLLUM_PKGID + "=b."
				+ TrashInfoDbOpenHelper.COLLUM_PKGID + " where a."
				+ TrashInfoDbOpenHelper.COLLUM_PNAME + "=?;");
		String sql = strb.toString();
		Cursor c = null;
		CachedTrashAppInfo cachedinfo = null;
		try {
			c = TrashInfoDbOpenHelper.getInstance(mContext)
					.getReadableDatabase().rawQuery(sql, new String[] { pname });
			// Only the first row is read, and mScantime records when this lookup happened.
			if (c != null && c.moveToFirst()) {
				cachedinfo = new CachedTrashAppInfo();
				cachedinfo.mPackageName = pname;
				cachedinfo.mPkgid = c.getInt(c
						.getColumnIndex(TrashInfoDbOpenHelper.COLLUM_PKGID));
				cachedinfo.mSname = c.getString(c
						.getColumnIndex(TrashInfoDbOpenHelper.COLLUM_SNAME));
				cachedinfo.mDirids = c.getString(c
						.getColumnIndex(TrashInfoDbOpenHelper.COLLUM_DIRIDS));
				cachedinfo.mScantime = System.currentTimeMillis();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		if (cachedinfo != null) {
			ArrayList<String> dirlist = DirUtils.splitpaths(
					cachedinfo.mDirids, ";");
			ArrayList<DirInfo> dirinfolist = new ArrayList<DirInfo>();
			// Ids whose directory row is missing come back null and are skipped, so the saved list
			// can be shorter than dirids.
			if (dirlist != null) {
				for (String dirid : dirlist) {
					DirInfo dir = queryDirinfoByDirid(dirid);
					if (dir != null) {
						dirinfolist.add(dir);
					}
				}
			}
			boolean isSave = false;
			// With the check on, one existing directory is enough: with two resolved directories
			// of which only the second exists on the sdcard, the package is saved with both. An
			// empty list never passes the check.
			if (isneedCheckExist) {
				for (DirInfo dirinfo : dirinfolist) {
					if (DirUtils.isSdcardFileExist(dirinfo.mFullDir)) {
						isSave = true;
						break;
					}
				}
			} else {
				isSave = true;
			}
			if (isSave) {
				cacheddbAdapter.insertCachedTrashinfoIntoDb(cachedinfo);
				cacheddbAdapter.insertCachedDirinfoList(dirinfolist);
			}

		}
	}

	/**
	 * Returns packages whose pkgid is strictly greater than minPkgid, in ascending pkgid order,
	 * with only name and id filled; for minPkgid 10 the first entry has id 11 or higher. The list
	 * is empty, not null, when nothing matches or the query fails.
	 */
	public ArrayList<CachedTrashAppInfo> queryAllPnamesInTrashinfoDb(
			int minPkgid) {
		ArrayList<CachedTrashAppInfo> pkginfoMap = new ArrayList<CachedTrashAppInfo>();
		Cursor c = null;
		try {
			c = TrashInfoDbOpenHelper
					.getInstance(mContext)
					.getReadableDatabase()
					.query(TrashInfoDbOpenHelper.TABLE_PKGINFO, null,
							TrashInfoDbOpenHelper.COLLUM_PKGID + ">?",
							new String[] { String.valueOf(minPkgid) }, null,
							null, TrashInfoDbOpenHelper.COLLUM_PKGID);

			if (c != null) {
				while (c.moveToNext()) {
					CachedTrashAppInfo info = new CachedTrashAppInfo();
					String pname = c.getString(c.getColumnIndex(TrashInfoDbOpenHelper.COLLUM_PNAME));
					int pkgid = c.getInt(c.getColumnIndex(TrashInfoDbOpenHelper.COLLUM_PKGID));
					info.mPackageName = pname;
					info.mPkgid = pkgid;
					pkginfoMap.add(info);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return pkginfoMap;
	}

	/**
	 * Returns null when the id has no row in dirquery.
	 */
	public DirInfo queryDirinfoByDirid(String dirid) {
		DirInfo dirinfo = null;
		Cursor c = null;
		try {
			c = TrashInfoDbOpenHelper
					.getInstance(mContext)
					.getReadableDatabase()
					.query(TrashInfoDbOpenHelper.TABLE_DIRQUERY, null,
							TrashInfoDbOpenHelper.COLLUM_DIRID + "=?",
							new String[] { dirid }, null, null, null);
			if (c != null && c.moveToFirst()) {
				dirinfo = new DirInfo();
				dirinfo.mId = c.getLong(c
						.getColumnIndex(TrashInfoDbOpenHelper.COLLUM_DIRID));
				dirinfo.mCleantime = c.getInt(c
						.getColumnIndex(TrashInfoDbOpenHelper.COLLUM_CLEANTIME));
				dirinfo.mCleantimeUninstall = c
						.getInt(c
								.getColumnIndex(TrashInfoDbOpenHelper.COLLUM_CLEANTIMEUNINSTALL));
				dirinfo.mDescId = c.getInt(c
						.getColumnIndex(TrashInfoDbOpenHelper.COLLUM_TYPEID));
				String dirbefore = c
						.getString(c
								.getColumnIndex(TrashInfoDbOpenHelper.COLLUM_DIRFULL));
				// The description is fetched with a second query while this cursor is still open;
				// a missing description leaves "notfound".
				dirinfo.mDesc = queryDescByDescid(dirinfo.mDescId);
				// The stored fulldir value is turned into a device path by DirUtils before it
				// becomes mFullDir, the value the caller's existence check tests.
				String dirafter = DirUtils.transferDirInIdIntoRealDir(
						dirbefore, mContext);
				dirinfo.mFullDir = dirafter;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return dirinfo;
	}

	public String getDirPartNameById(String dirpartid) {
		// "notfound" is returned when no dirpart row has this id or the query fails.
		String dirpart = "notfound";
		Cursor c = null;
		try {
			c = TrashInfoDbOpenHelper
					.getInstance(mContext)
					.getReadableDatabase()
					.query(TrashInfoDbOpenHelper.TABLE_DIRPART, null,
							TrashInfoDbOpenHelper.COLLUM_DIRPARTID + "=?",
							new String[] { dirpartid }, null, null, null);
			if (c != null && c.moveToFirst()) {
				dirpart = c.getString(c
						.getColumnIndex(TrashInfoDbOpenHelper.COLLUM_PATHNAME));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return dirpart;

	}

	public String queryDescByDescid(int descid) {
		String desc = "notfound";
		// A negative id returns the fallback without touching the database.
		if (descid < 0) {
			return desc;
		}
		Cursor c = null;
		try {
			c = TrashInfoDbOpenHelper
					.getInstance(mContext)
					.getReadableDatabase()
					.query(TrashInfoDbOpenHelper.TABLE_TRASHDESC, null,
							TrashInfoDbOpenHelper.COLLUM_TYPEID + "=?",
							new String[] { String.valueOf(descid) }, null, null,
							null);
			if (c != null && c.moveToFirst()) {
				desc = c.getString(c
						.getColumnIndex(TrashInfoDbOpenHelper.COLLUM_NAME));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return desc;
	}

}

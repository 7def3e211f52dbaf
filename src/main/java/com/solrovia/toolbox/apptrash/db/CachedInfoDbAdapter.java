/*
 * Reads and writes the two cache tables, pkginfo with one row per package and dirinfo with one row
 * per trash directory, through the shared CachedInfoDbOpenHelper singleton. Each insert method
 * first looks up an existing row by key, then updates or inserts inside a transaction, so callers
 * get back either an affected-row count or a new rowid. Read methods turn rows into beans through
 * the two private readers and mostly print exceptions rather than throw them, returning null, 0 or
 * an empty list instead. The install-state query also checks each row against AppManager's
 * installed package map.
 */
package com.solrovia.toolbox.apptrash.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solrovia.toolbox.apptrash.bean.CachedTrashAppInfo;
import com.solrovia.toolbox.apptrash.bean.DirInfo;
import com.solrovia.toolbox.manage.AppManager;

import java.util.ArrayList;

public class CachedInfoDbAdapter {

    private Context mContext;
    private final static boolean DEBUG = false;
    private static final String TAG = CachedInfoDbAdapter.class.getSimpleName();

    public CachedInfoDbAdapter(Context context) {
        mContext = context;
    }

    /**
     * The existence check matches by package name while the update matches by pkgid, so a row
     * found by name whose pkgid differs from cachedinfo.mPkgid changes nothing and returns 0. The
     * result is the update count when the name exists, otherwise the insert's rowid, or -1 when
     * the insert fails.
     */
    public long insertCachedTrashinfoIntoDb(CachedTrashAppInfo cachedinfo) {
        boolean isExist = false;
        StringBuffer sql = new StringBuffer();
        sql.append("select * from ").append(CachedInfoDbOpenHelper.DB_TABLE_PKGINFO);
        sql.append(" where ").append(CachedInfoDbOpenHelper.COLLUM_PNAME).append("=?");
        Cursor cc = null;
        try {
            // Only the pkgid column is fetched, because this cursor is used just to learn whether
            // any row with this package name exists.
            cc = CachedInfoDbOpenHelper.getInstance(mContext).getReadableDatabase().query(CachedInfoDbOpenHelper.DB_TABLE_PKGINFO, new String[] { CachedInfoDbOpenHelper.COLLUM_PKGID }, CachedInfoDbOpenHelper.COLLUM_PNAME + "=?", new String[] { cachedinfo.mPackageName }, null, null, null);
            if (cc != null && cc.moveToFirst()) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }

        ContentValues initialValues = new ContentValues();
        // mPkgid is always written, so a bean still holding its default of -1 is stored with pkgid
        // -1 rather than getting a generated key.
        initialValues.put(CachedInfoDbOpenHelper.COLLUM_PKGID, cachedinfo.mPkgid);
        initialValues.put(CachedInfoDbOpenHelper.COLLUM_PNAME, cachedinfo.mPackageName);
        initialValues.put(CachedInfoDbOpenHelper.COLLUM_SNAME, cachedinfo.mSname);
        initialValues.put(CachedInfoDbOpenHelper.COLLUM_DIRIDS, cachedinfo.mDirids);
        initialValues.put(CachedInfoDbOpenHelper.COLLUM_SCANTIME, cachedinfo.mScantime);
        long ret = -1;
        SQLiteDatabase sd = CachedInfoDbOpenHelper.getInstance(mContext).getWritableDatabase();
        sd.beginTransaction();
        if (isExist) {
            int count = sd.update(CachedInfoDbOpenHelper.DB_TABLE_PKGINFO, initialValues, CachedInfoDbOpenHelper.COLLUM_PKGID + "=?", new String[] { String.valueOf(cachedinfo.mPkgid) });
            ret = count;
        } else {
            // pkgid is an integer PRIMARY KEY, so the returned rowid equals the stored pkgid; a
            // clash on the UNIQUE pname column makes insert return -1.
            ret = sd.insert(CachedInfoDbOpenHelper.DB_TABLE_PKGINFO, null, initialValues);
        }
        sd.setTransactionSuccessful();
        sd.endTransaction();
        return ret;
    }

    /**
     * 查询DB 中最早的扫描时间
     */
    public long queryTheEarliestScanTimeStamp() {
        // Returns 0 when the query fails or yields no row; the SQL names the table and column
        // directly instead of using the helper's constants, so both must stay in step.
        String sql = "SELECT min(scantime) FROM pkginfo;";
        long ret = 0;
        Cursor cc = null;
        try {
            cc = CachedInfoDbOpenHelper.getInstance(mContext).getReadableDatabase().rawQuery(sql, null);
            if (cc != null && cc.moveToFirst()) {
                ret = cc.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
        return ret;

    }

    /**
     * Returns null for an empty name, no match or a query error; pname is UNIQUE, so at most one
     * row can match and only the first row is read.
     */
    public CachedTrashAppInfo queryCachedTrashAppInfoByPacakgeName(String packageName) {
        CachedTrashAppInfo ret = null;
        if (!TextUtils.isEmpty(packageName)) {
            Cursor cc = null;
            try {
                cc = CachedInfoDbOpenHelper.getInstance(mContext).getReadableDatabase().query(CachedInfoDbOpenHelper.DB_TABLE_PKGINFO, null, CachedInfoDbOpenHelper.COLLUM_PNAME + "=?", new String[] { packageName }, null, null, null);
                if (cc != null && cc.moveToFirst()) {
                    ret = readCachedTrashAppInfoFromCursor(cc);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cc != null) {
                    cc.close();
                }
            }

        }
        return ret;
    }

    /**
     * Columns are found by name, so the cursor must include all five pkginfo columns, which the
     * callers' null projection provides.
     */
    private CachedTrashAppInfo readCachedTrashAppInfoFromCursor(Cursor cc) {
        CachedTrashAppInfo ret = null;
        if (cc != null) {
            ret = new CachedTrashAppInfo();
            ret.mPackageName = cc.getString(cc.getColumnIndex(CachedInfoDbOpenHelper.COLLUM_PNAME));
            ret.mPkgid = cc.getInt(cc.getColumnIndex(CachedInfoDbOpenHelper.COLLUM_PKGID));
            ret.mSname = cc.getString(cc.getColumnIndex(CachedInfoDbOpenHelper.COLLUM_SNAME));
            ret.mDirids = cc.getString(cc.getColumnIndex(CachedInfoDbOpenHelper.COLLUM_DIRIDS));
            ret.mScantime = cc.getLong(cc.getColumnIndex(CachedInfoDbOpenHelper.COLLUM_SCANTIME));
        }
        return ret;
    }

    /**
     * 查询所有的缓存信息
     */
    public ArrayList<CachedTrashAppInfo> queryAllCachedTrashAppInfos() {
        // The list stays null if the query throws before it is created, while an empty table
        // yields an empty list.
        ArrayList<CachedTrashAppInfo> list = null;
        Cursor cc = null;
        try {
            cc = CachedInfoDbOpenHelper.getInstance(mContext).getReadableDatabase().query(CachedInfoDbOpenHelper.DB_TABLE_PKGINFO, null, null, null, null, null, null);
            if (cc != null) {
                list = new ArrayList<CachedTrashAppInfo>();
                while (cc.moveToNext()) {
                    CachedTrashAppInfo info = readCachedTrashAppInfoFromCursor(cc);
                    if (info != null) {
                        list.add(info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
        return list;
    }

    /**
     * 查询所有的缓存信息 根据是否安装
     */
    public ArrayList<CachedTrashAppInfo> queryAllCachedTrashAppInfosByInstallState(boolean isInstalledList) {
        ArrayList<CachedTrashAppInfo> list = null;
        Cursor cc = null;
        try {
            cc = CachedInfoDbOpenHelper.getInstance(mContext).getReadableDatabase().query(CachedInfoDbOpenHelper.DB_TABLE_PKGINFO, null, null, null, null, null, null);
            if (cc != null) {
                list = new ArrayList<CachedTrashAppInfo>();
                while (cc.moveToNext()) {
                    CachedTrashAppInfo info = readCachedTrashAppInfoFromCursor(cc);
                    if (info != null) {
                        // Installed rows are kept only when isInstalledList is true and the others
                        // only when it is false; for example, a cached package that has since been
                        // uninstalled appears only in the false list. The installed map is fetched
                        // again for every row.
                        if (AppManager.getInstance(mContext).getInstalledPnamesList().containsKey(info.mPackageName)) {
                            if (isInstalledList) {
                                list.add(info);
                            }
                        } else {
                            if (!isInstalledList) {
                                list.add(info);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }

        return list;
    }

    /**
     * 删除缓存数据库中的某一条
     * 
     * @param cachedinfo
     */
    public void deleteCachedTrashAppInfo(CachedTrashAppInfo cachedinfo) {
        // Deletes by pkgid, not by package name; a null argument and any exception are ignored
        // without a trace.
        try {
            if (cachedinfo != null) {
                CachedInfoDbOpenHelper.getInstance(mContext).getWritableDatabase().delete(CachedInfoDbOpenHelper.DB_TABLE_PKGINFO, CachedInfoDbOpenHelper.COLLUM_PKGID + "=?", new String[] { String.valueOf(cachedinfo.mPkgid) });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 删除数据库所有数据
     */
    public void deleteAllDataInDb() {
        // Clears both tables with no transaction and no catch, so unlike the other methods an
        // exception reaches the caller and the first table may already be empty.
        CachedInfoDbOpenHelper.getInstance(mContext).getWritableDatabase().delete(CachedInfoDbOpenHelper.DB_TABLE_PKGINFO, null, null);
        CachedInfoDbOpenHelper.getInstance(mContext).getWritableDatabase().delete(CachedInfoDbOpenHelper.DB_TABLE_DIRINFO, null, null);

    }

    /**
     * 插入路径dir 列表信息
     * 
     * @param dirInfolist
     */
    public void insertCachedDirinfoList(ArrayList<DirInfo> dirInfolist) {
        // Each entry is upserted on its own, in its own transaction; null entries return -1 from
        // the upsert and are skipped.
        if (dirInfolist != null) {
            for (DirInfo dirinfo : dirInfolist) {
                insertCachedDirinfoIntoDb(dirinfo);
            }
        }
    }

    /**
     * 插入或更新指定的dirInfo
     * 
     * @param dirinfo
     */
    public long insertCachedDirinfoIntoDb(DirInfo dirinfo) {
        // Keyed by dirid, but fulldir is UNIQUE too, so a new id with a path already stored under
        // another id makes the insert return -1.
        if (dirinfo == null) {
            return -1;
        }

        boolean isExist = false;
        Cursor cc = null;
        try {
            cc = CachedInfoDbOpenHelper.getInstance(mContext).getReadableDatabase().query(CachedInfoDbOpenHelper.DB_TABLE_DIRINFO, null, CachedInfoDbOpenHelper.COLLUM_DIRID + "=?", new String[] { String.valueOf(dirinfo.mId) }, null, null, null);
            if (cc != null && cc.moveToFirst()) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }

        ContentValues initialValues = new ContentValues();
        initialValues.put(CachedInfoDbOpenHelper.COLLUM_DIRID, dirinfo.mId);
        initialValues.put(CachedInfoDbOpenHelper.COLLUM_DIRFULL, dirinfo.mFullDir);
        initialValues.put(CachedInfoDbOpenHelper.COLLUM_CLEANTIME, dirinfo.mCleantime);
        initialValues.put(CachedInfoDbOpenHelper.COLLUM_DESC, dirinfo.mDesc);
        initialValues.put(CachedInfoDbOpenHelper.COLLUM_CLEANTIMEUNINSTALL, dirinfo.mCleantimeUninstall);

        long ret = -1;
        SQLiteDatabase sd = CachedInfoDbOpenHelper.getInstance(mContext).getWritableDatabase();
        sd.beginTransaction();
        if (isExist) {
            int count = sd.update(CachedInfoDbOpenHelper.DB_TABLE_DIRINFO, initialValues, CachedInfoDbOpenHelper.COLLUM_DIRID + "=?", new String[] { String.valueOf(dirinfo.mId) });
            ret = count;
        } else {
            ret = sd.insert(CachedInfoDbOpenHelper.DB_TABLE_DIRINFO, null, initialValues);
        }

        sd.setTransactionSuccessful();
        sd.endTransaction();

        return ret;
    }

    /**
     * Unlike the pkginfo list queries, this always returns a non-null list, which is empty when
     * the table is empty or the query fails.
     */
    public ArrayList<DirInfo> getAllDirInfos() {
        ArrayList<DirInfo> list = new ArrayList<DirInfo>();
        Cursor c = null;

        try {
            c = CachedInfoDbOpenHelper.getInstance(mContext).getReadableDatabase().query(CachedInfoDbOpenHelper.DB_TABLE_DIRINFO, null, null, null, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    DirInfo info = readCachedDirinfoFromCursor(c);
                    if (info != null) {
                        list.add(info);
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return list;
    }

    /**
     * The id is given as a string and bound as the dirid argument; an empty id returns null
     * without querying, as do no match and a query error.
     */
    public DirInfo getCachedDirInfoById(String id) {
        DirInfo ret = null;
        if (!TextUtils.isEmpty(id)) {

            Cursor c = null;
            try {
                c = CachedInfoDbOpenHelper.getInstance(mContext).getReadableDatabase().query(CachedInfoDbOpenHelper.DB_TABLE_DIRINFO, null, CachedInfoDbOpenHelper.COLLUM_DIRID + "=?", new String[] { id }, null, null, null, null);
                if (c != null && c.moveToFirst()) {
                    ret = readCachedDirinfoFromCursor(c);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }

        }
        return ret;
    }

    /**
     * Fills all five stored dirinfo columns by name; mDescId and state keep their default of -1
     * because the table has no columns for them.
     */
    private DirInfo readCachedDirinfoFromCursor(Cursor cc) {
        DirInfo ret = null;
        if (cc != null) {
            ret = new DirInfo();
            ret.mId = cc.getLong(cc.getColumnIndex(CachedInfoDbOpenHelper.COLLUM_DIRID));
            ret.mFullDir = cc.getString(cc.getColumnIndex(CachedInfoDbOpenHelper.COLLUM_DIRFULL));
            ret.mCleantime = cc.getInt(cc.getColumnIndex(CachedInfoDbOpenHelper.COLLUM_CLEANTIME));
            ret.mDesc = cc.getString(cc.getColumnIndex(CachedInfoDbOpenHelper.COLLUM_DESC));
            ret.mCleantimeUninstall = cc.getInt(cc.getColumnIndex(CachedInfoDbOpenHelper.COLLUM_CLEANTIMEUNINSTALL));
        }
        return ret;

    }

}

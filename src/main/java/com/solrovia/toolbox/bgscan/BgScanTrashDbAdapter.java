/*
 * Stores background-scan trash results in the single trashinfo table and rebuilds them on read.
 * Container entries become one parent row plus child rows. Each child is inserted first, and the
 * row ids returned by insert are joined with ";" and saved in the parent's filepathlist column.
 * queryTrashByType later loads every child row of the matching kind into a map keyed by _id and
 * reattaches the children to each parent. An APK entry is a single row whose filepathlist holds
 * its generated tags. Methods that touch the database fetch the helper singleton on each call.
 */
package com.solrovia.toolbox.bgscan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solrovia.toolbox.apptrash.utils.DirUtils;
import com.solrovia.toolbox.module.ApkFile;
import com.solrovia.toolbox.module.AppTrash;
import com.solrovia.toolbox.module.AppTrashDir;
import com.solrovia.toolbox.module.BaseTrashInfo;
import com.solrovia.toolbox.module.InstalledAppTrash;
import com.solrovia.toolbox.module.MemoryCacheInfo;
import com.solrovia.toolbox.module.UninstalledAppTrash;
import com.solrovia.toolbox.utils.TrashCompartor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class BgScanTrashDbAdapter {
    private final static String TAG = BgScanTrashDbAdapter.class.getSimpleName();
    private final static boolean DEBUG = false;
    /**
     * Passed to the helper singleton on every call; only the call that first creates the singleton
     * actually uses it.
     */
    private Context mContext;

    public BgScanTrashDbAdapter(Context context) {
        mContext = context;
    }

    /**
     * 获取db中是否已经存在数据
     */
    public boolean isDbHasData() {
        boolean ret = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = BgScanTrashDbOpenHelper.getInstance(mContext).getReadableDatabase();
            // Fetches every row just to test the count. Any exception, including a failure to open
            // the database, leaves the result false.
            cursor = db.query(BgScanTrashDbOpenHelper.DB_TABLE_TRASHINFO, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * 将list内容写入table
     */
    public void insertTrashList(ArrayList<BaseTrashInfo> trashlist) {
        // A null list is ignored. Each element is written through insertTrash with no surrounding
        // transaction, so a failure partway leaves the earlier elements stored.
        if (trashlist != null) {
            for (BaseTrashInfo baseinfo : trashlist) {
                insertTrash(baseinfo);
            }
        }
    }

    /**
     * 插入系统缓存
     */
    public boolean insertSysMemInfoTrash(BaseTrashInfo baseinfo) {
        if (baseinfo == null) {
            return false;
        }
        SQLiteDatabase db = BgScanTrashDbOpenHelper.getInstance(mContext).getWritableDatabase();

        if (baseinfo instanceof InstalledAppTrash) {
            InstalledAppTrash installedTrash = (InstalledAppTrash) baseinfo;
            // Only installed-app trash flagged as system cache is handled here. Everything else
            // returns false, so insertTrash falls back to the directory layout.
            if (installedTrash.mIsSystemCache) {
                ArrayList<MemoryCacheInfo> meminfolist = installedTrash.mSysCacheList;
                Comparator<BaseTrashInfo> comparator = new TrashCompartor();
                // Sorts the caller's mSysCacheList in place with TrashCompartor, so the rows kept
                // are the first ten in that order.
                Collections.sort(meminfolist, comparator);
                StringBuilder sb = new StringBuilder();
                //每个包名只存排序后的前10个缓存
                int max = 10;
                int num = meminfolist.size();
                // Caps the child rows: with 15 cached entries num becomes 10, and with 4 it stays
                // 4.
                if (num > max) {
                    num = max;
                }

                for (int i = 0; i < num; i++) {
                    MemoryCacheInfo meminfo = meminfolist.get(i);
                    ContentValues initialValues = new ContentValues();
                    fillContentValuesWithBaseInfo(initialValues, meminfo);
                    // A memory-cache child has no paths, so its size is stored in filepathlist.
                    // queryAllSysMeminfoDir parses it back with Integer.parseInt.
                    initialValues.put(BgScanTrashDbOpenHelper.COLLUM_FILEPATHLIST, meminfo.mSize);

                    // insert returns the new _id, or -1 if the row was not written, and the value
                    // is appended either way. For example, ids 7 and 8 give "7;8;".
                    long result = db.insert(BgScanTrashDbOpenHelper.DB_TABLE_TRASHINFO, null, initialValues);
                    sb.append(result);
                    sb.append(";");
                }
                //真插入的时候，再插入InstalledAppTrash的gatherpaths
                ContentValues initialValues = new ContentValues();
                fillContentValuesWithBaseInfo(initialValues, installedTrash);
                // Overrides the type set by fillContentValuesWithBaseInfo so the parent is found
                // by queryTrashByType(BaseTrashInfo.TRASH_TYPE_SYSMEMINFO).
                initialValues.put(BgScanTrashDbOpenHelper.COLLUM_TRASHTYPE, 12);
                initialValues.put(BgScanTrashDbOpenHelper.COLLUM_FILEPATHLIST, sb.toString());
                // Only the parent insert is guarded. An exception here is swallowed and true is
                // still returned, so insertTrash does not write the entry again as directories.
                try {
                    db.insert(BgScanTrashDbOpenHelper.DB_TABLE_TRASHINFO, null, initialValues);
                } catch (Exception e) {
                }
                return true;
            }
        }

        return false;
    }

    /**
     * 将trashinfo内容写入table
     */
    public void insertTrash(BaseTrashInfo baseinfo) {
        if (baseinfo == null) {
            return;
        }
        SQLiteDatabase db = BgScanTrashDbOpenHelper.getInstance(mContext).getWritableDatabase();
        if (baseinfo instanceof AppTrash) {
            // For any AppTrash the system-cache layout is tried first. The entry is stored as
            // directories only when that method declines it.
            if (!insertSysMemInfoTrash(baseinfo)) {
                AppTrash apptrash = (AppTrash) baseinfo;
                ArrayList<AppTrashDir> dirlist = apptrash.mDirInfolist;
                StringBuilder sb = new StringBuilder();
                if (dirlist != null) {
                    for (AppTrashDir dir : dirlist) {
                        ContentValues initialValues = new ContentValues();
                        if (dir.mFilePaths != null) {
                            // A directory with null mFilePaths gets no filepathlist value.
                            // Otherwise its paths are merged into one string, which
                            // queryAllAppTrashDir reads back by splitting on ";".
                            String dirs = DirUtils.gatherDirsTogether(dir.mFilePaths);
                            initialValues.put(BgScanTrashDbOpenHelper.COLLUM_FILEPATHLIST, dirs);
                        }
                        fillContentValuesWithBaseInfo(initialValues, dir);

                        // When dirlist is null or empty, no child is written but the parent row
                        // below is still inserted, with an empty id string.
                        long result = db.insert(BgScanTrashDbOpenHelper.DB_TABLE_TRASHINFO, null, initialValues);
                        sb.append(result);
                        sb.append(";");
                    }
                }

                //真插入的时候，再插入AppTrash的gatherpaths
                ContentValues initialValues = new ContentValues();
                initialValues.put(BgScanTrashDbOpenHelper.COLLUM_FILEPATHLIST, sb.toString());
                fillContentValuesWithBaseInfo(initialValues, apptrash);
                try {
                    db.insert(BgScanTrashDbOpenHelper.DB_TABLE_TRASHINFO, null, initialValues);
                } catch (Exception e) {
                }
            }
        } else if (baseinfo instanceof ApkFile) {
            // An APK becomes one self-contained row whose tags are decoded later by
            // ApkFile.parseTags. Trash that is neither AppTrash nor ApkFile reaches no branch and
            // is not stored.
            ApkFile apk = (ApkFile) baseinfo;
            ContentValues initialValues = new ContentValues();
            fillContentValuesWithBaseInfo(initialValues, apk);
            initialValues.put(BgScanTrashDbOpenHelper.COLLUM_FILEPATHLIST, apk.generateApkTags());
            try {
                db.insert(BgScanTrashDbOpenHelper.DB_TABLE_TRASHINFO, null, initialValues);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 清空所有垃圾
     */
    public void clearAllTrashes() {
        SQLiteDatabase writableDatabase = BgScanTrashDbOpenHelper.getInstance(mContext).getWritableDatabase();
        try {
            // Deletes every row. Because _id is AUTOINCREMENT, rows inserted afterwards never
            // reuse the old ids.
            writableDatabase.delete(BgScanTrashDbOpenHelper.DB_TABLE_TRASHINFO, null, null);
        } catch (Exception e) {
        }
    }

    /**
     * 更新iconuri包含某个包名的记录的type
     */
    public void changeAppTrashType(String pname, int type) {
        String sql = "select * FROM" + " " + BgScanTrashDbOpenHelper.DB_TABLE_TRASHINFO + " " + "WHERE " + BgScanTrashDbOpenHelper.COLLUM_ICONURI + " LIKE ?";
        // Matches any row whose iconuri contains pname anywhere, so a name that is a substring of
        // another also matches, and % or _ inside pname act as wildcards. A null pname becomes the
        // text "null".
        String[] likeArgs = new String[] {"%" + pname + "%"};
        Cursor c = null;
        boolean hasdata = false;
        try {
            SQLiteDatabase readableDatabase = BgScanTrashDbOpenHelper.getInstance(mContext).getWritableDatabase();
            c = readableDatabase.rawQuery(sql, likeArgs);
            if (c != null) {
                if (c.moveToFirst()) {
                    hasdata = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // The select only checks that some row matches. The update reuses the same LIKE argument,
        // so it changes the type of every matching row, whatever its current type.
        if (hasdata) {
            ContentValues initialValues = new ContentValues();
            initialValues.put(BgScanTrashDbOpenHelper.COLLUM_TRASHTYPE, type);
            try {
                BgScanTrashDbOpenHelper.getInstance(mContext).getWritableDatabase().update(
                        BgScanTrashDbOpenHelper.DB_TABLE_TRASHINFO, initialValues, BgScanTrashDbOpenHelper.COLLUM_ICONURI
                                + " LIKE ?", likeArgs);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取指定类型的数据
     */
    public ArrayList<BaseTrashInfo> queryTrashByType(int type) {
        ArrayList<BaseTrashInfo> trashlist = new ArrayList<BaseTrashInfo>();
        SQLiteDatabase db = BgScanTrashDbOpenHelper.getInstance(mContext).getWritableDatabase();

        // Only types 3, 2, 6 and 12 are rebuilt; any other value returns an empty list.
        if (type == 3) {
            //取得apk所有信息存入
            Cursor cursor = null;
            try {
                cursor = db.query(BgScanTrashDbOpenHelper.DB_TABLE_TRASHINFO, null, BgScanTrashDbOpenHelper.COLLUM_TRASHTYPE + "=?", new String[] {String.valueOf(type)}, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        ApkFile apk = new ApkFile();
                        readTrashInfoFromCursor(cursor, apk);
                        String apktags = cursor.getString(cursor.getColumnIndex(BgScanTrashDbOpenHelper.COLLUM_FILEPATHLIST));
                        // filepathlist holds the tags string written by generateApkTags in
                        // insertTrash.
                        apk.parseTags(apktags);
                        trashlist.add(apk);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (type == 2 || type == 6) {
            // All directory child rows are loaded once up front, so each parent resolves its ids
            // by map lookup instead of running another query.
            HashMap<Integer, AppTrashDir> trashdirmap = queryAllAppTrashDir();
            Cursor cursor = null;
            try {
                cursor = db.query(BgScanTrashDbOpenHelper.DB_TABLE_TRASHINFO, null, BgScanTrashDbOpenHelper.COLLUM_TRASHTYPE + "=?", new String[] {String.valueOf(type)}, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Type 6 rows are rebuilt as installed-app trash and type 2 rows as
                        // uninstalled-app trash; both are resolved the same way.
                        if (type == 6) {
                            InstalledAppTrash installedAppTrash = new InstalledAppTrash();
                            readTrashInfoFromCursor(cursor, installedAppTrash);

                            String trashdirinfos = cursor.getString(cursor.getColumnIndex(BgScanTrashDbOpenHelper.COLLUM_FILEPATHLIST));
                            ArrayList<String> dirinfoids = DirUtils.splitpaths(trashdirinfos, ";");
                            for (String dirid : dirinfoids) {
                                // An id missing from the map yields null, which is passed to
                                // addOnedirInfo unchanged. An id that is not a number throws; the
                                // catch below ends the loop and the rows built so far are
                                // returned.
                                AppTrashDir apptrashdir = trashdirmap.get(Integer.parseInt(dirid));
                                installedAppTrash.addOnedirInfo(apptrashdir);
                            }
                            trashlist.add(installedAppTrash);
                        } else {
                            UninstalledAppTrash uninstalledAppTrash = new UninstalledAppTrash();
                            readTrashInfoFromCursor(cursor, uninstalledAppTrash);

                            String trashdirinfos = cursor.getString(cursor.getColumnIndex(BgScanTrashDbOpenHelper.COLLUM_FILEPATHLIST));
                            ArrayList<String> dirinfoids = DirUtils.splitpaths(trashdirinfos, ";");
                            for (String dirid : dirinfoids) {
                                AppTrashDir apptrashdir = trashdirmap.get(Integer.parseInt(dirid));
                                uninstalledAppTrash.addOnedirInfo(apptrashdir);
                            }
                            trashlist.add(uninstalledAppTrash);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (type == 12) {
            HashMap<Integer, MemoryCacheInfo> meminfomap = queryAllSysMeminfoDir();
            Cursor cursor = null;
            try {
                cursor = db.query(BgScanTrashDbOpenHelper.DB_TABLE_TRASHINFO, null, BgScanTrashDbOpenHelper.COLLUM_TRASHTYPE + "=?", new String[] {String.valueOf(type)}, null, null, null);
                // Only the first type-12 row is read, so at most one system-cache entry is
                // returned even if insertSysMemInfoTrash ran more than once.
                if (cursor != null && cursor.moveToFirst()) {
                    InstalledAppTrash installedAppTrash = new InstalledAppTrash();
                    // The system-cache flag is set here because no column stores it.
                    installedAppTrash.mIsSystemCache = true;
                    readTrashInfoFromCursor(cursor, installedAppTrash);

                    String trashdirinfos = cursor.getString(cursor.getColumnIndex(BgScanTrashDbOpenHelper.COLLUM_FILEPATHLIST));
                    ArrayList<String> dirinfoids = DirUtils.splitpaths(trashdirinfos, ";");
                    for (String dirid : dirinfoids) {
                        MemoryCacheInfo meminfo = meminfomap.get(Integer.parseInt(dirid));
                        installedAppTrash.addOneMemCache(meminfo);
                    }
                    trashlist.add(installedAppTrash);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return trashlist;
    }

    public HashMap<Integer, AppTrashDir> queryAllAppTrashDir() {
        HashMap<Integer, AppTrashDir> querymap = new HashMap<Integer, AppTrashDir>();
        SQLiteDatabase db = BgScanTrashDbOpenHelper.getInstance(mContext).getWritableDatabase();
        Cursor cursor = null;
        try {
            // Directory child rows are picked out by type 11. Their filepathlist holds their own
            // paths, not ids.
            cursor = db.query(BgScanTrashDbOpenHelper.DB_TABLE_TRASHINFO, null, BgScanTrashDbOpenHelper.COLLUM_TRASHTYPE + "=?", new String[] {String.valueOf(11)}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AppTrashDir appdir = new AppTrashDir();
                    readTrashInfoFromCursor(cursor, appdir);

                    String trashfilepaths = cursor.getString(cursor.getColumnIndex(BgScanTrashDbOpenHelper.COLLUM_FILEPATHLIST));
                    ArrayList<String> paths = DirUtils.splitpaths(trashfilepaths, ";");
                    appdir.mFilePaths = paths;
                    // Keyed by _id so the keys match the ids recorded in parent rows.
                    int id = cursor.getInt(cursor.getColumnIndex(BgScanTrashDbOpenHelper.COLLUM_ID));
                    querymap.put(id, appdir);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return querymap;
    }

    public HashMap<Integer, MemoryCacheInfo> queryAllSysMeminfoDir() {
        HashMap<Integer, MemoryCacheInfo> querymap = new HashMap<Integer, MemoryCacheInfo>();
        SQLiteDatabase db = BgScanTrashDbOpenHelper.getInstance(mContext).getWritableDatabase();
        Cursor cursor = null;
        try {
            // Memory-cache child rows are picked out by type 1.
            cursor = db.query(BgScanTrashDbOpenHelper.DB_TABLE_TRASHINFO, null, BgScanTrashDbOpenHelper.COLLUM_TRASHTYPE + "=?", new String[] {String.valueOf(1)}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MemoryCacheInfo meminfo = new MemoryCacheInfo();
                    readTrashInfoFromCursor(cursor, meminfo);
                    String strsize = cursor.getString(cursor.getColumnIndex(BgScanTrashDbOpenHelper.COLLUM_FILEPATHLIST));
                    // A null or empty size leaves mSize at its default. A non-numeric size throws,
                    // which ends the whole map build and returns the entries read so far.
                    if (!TextUtils.isEmpty(strsize)) {
                        meminfo.mSize = Integer.parseInt(strsize);
                    }
                    int id = cursor.getInt(cursor.getColumnIndex(BgScanTrashDbOpenHelper.COLLUM_ID));
                    querymap.put(id, meminfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return querymap;
    }

    /**
     * Restores only the three shared text fields. Type and filepathlist are interpreted by each
     * caller.
     */
    public void readTrashInfoFromCursor(Cursor c, BaseTrashInfo trashinfo) {
        trashinfo.mFilePath = c.getString(c.getColumnIndex(BgScanTrashDbOpenHelper.COLLUM_FILEPATH));
        trashinfo.mIconUri = c.getString(c.getColumnIndex(BgScanTrashDbOpenHelper.COLLUM_ICONURI));
        trashinfo.mLabel = c.getString(c.getColumnIndex(BgScanTrashDbOpenHelper.COLLUM_LABEL));
    }

    public void fillContentValuesWithBaseInfo(ContentValues initialValues, BaseTrashInfo baseinfo) {
        if (baseinfo != null) {
            // A null baseinfo leaves the values unchanged. The type comes from getTrashType, so a
            // caller that needs another type must put it after this call, as insertSysMemInfoTrash
            // does.
            initialValues.put(BgScanTrashDbOpenHelper.COLLUM_TRASHTYPE, baseinfo.getTrashType());
            initialValues.put(BgScanTrashDbOpenHelper.COLLUM_LABEL, baseinfo.mLabel);
            initialValues.put(BgScanTrashDbOpenHelper.COLLUM_ICONURI, baseinfo.mIconUri);
            initialValues.put(BgScanTrashDbOpenHelper.COLLUM_FILEPATH, baseinfo.mFilePath);
        }
    }
}

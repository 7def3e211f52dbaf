/*
 * Keeps MD5 hashes of installed apps' APK files, in a static map and in installed_md5_table, so a
 * package is rehashed only when its APK's last-modified time changes. init loads the table into
 * the map once, until exit resets it. getMd5 looks up the installed APK, returns the stored hash
 * when the modify time matches, and otherwise hashes the file and updates or inserts the row.
 * getMd5 reads only the map, so init must run first for stored hashes to be used. update calls
 * init, then getMd5 for each app in a list.
 */
package com.solrovia.mobo.sdk.provider;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrovia.mobo.sdk.bean.InstalledAppBean;
import com.solrovia.mobo.sdk.bean.InstalledMd5Bean;
import com.solrovia.mobo.sdk.util.code.MD5Util;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstalledMd5Provider {

	private static Map<String, InstalledMd5Bean> map = new HashMap<String, InstalledMd5Bean>();
	public static final String MD5_TABLE = "installed_md5_table";
	private static boolean isInit = false;

	//清空内存
	public static void exit(){
		isInit = false;
		// A fresh map plus isInit false makes the next init reload everything from the table.
		map = new HashMap<String, InstalledMd5Bean>();
	}
	public static void init(Context context) {
		if(!isInit){
			// Set before loading, so a failed load is not retried until exit runs.
			isInit = true;
			map.clear();
			String sql = "select package_name,md5,modify from installed_md5_table";
			MoboSDKDatabaseHelper dh = null;
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				dh = MoboSDKDatabaseHelper.getInstance(context);
				db = dh.getWritableDatabase();
				cursor = db.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					do {
						InstalledMd5Bean bean = new InstalledMd5Bean();
						bean.packageName = cursor.getString(0);
						bean.md5 = cursor.getString(1);
						bean.modify = cursor.getLong(2);
						// If the table holds several rows for one package, the last one read wins.
						map.put(bean.packageName, bean);
					} while (cursor.moveToNext());
				}
				cursor.close();
				cursor = null;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	public static void update(Context context, List<InstalledAppBean> list) {
		try {
			init(context);
			for (InstalledAppBean mxPackageBean : list) {
				// The hash is discarded; the call is made for its side effect of hashing new or
				// changed APKs and storing the result.
				getMd5(context, mxPackageBean.packageName);
			}
		} catch (Exception e) {
			// A null list throws here and is caught and printed.
			e.printStackTrace();
		}
	}

	public static String getMd5(Context context, String packageName) {
		return getMd5(context, packageName, true);
	}
	
	public static String getMd5(Context context, String packageName, boolean isUpdate) {
		// null is returned for a package that is not installed, for a stale or unseen package when
		// isUpdate is false, and on any exception.
		String DEFAULT_MD5  = null;
		try {
			// Throws NameNotFoundException for a package that is not installed; the catch below
			// handles it.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
			if (ai != null) {
				File apkFile = new File(ai.sourceDir);
				InstalledMd5Bean bean = map.get(packageName);
				if (bean != null) {
					long modify = apkFile.lastModified();
					// Example: a stored modify of 1000 and a lastModified of 1000 return the
					// stored hash without reading the file, while 2000 forces a rehash.
					if (bean.modify == modify) {
						return bean.md5;
					} else {
						if(!isUpdate){
							return DEFAULT_MD5;
						}
						// The map bean is changed in place, so memory matches the row written by
						// the update below.
						bean.modify = modify;
						bean.md5 = MD5Util.getFileMD5(apkFile.getAbsolutePath());
						// Execution returns here, so no second row is inserted and the file is
						// hashed only once.
						update(context, bean);
						return bean.md5;
					}
				}
				if(isUpdate){
					bean = new InstalledMd5Bean();
					bean.md5 = MD5Util.getFileMD5(apkFile.getAbsolutePath());
					bean.modify = apkFile.lastModified();
					bean.packageName = packageName;
					// The new bean is written only to the table; it reaches the map on the next
					// init after exit.
					insert(context, bean);
					return bean.md5;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return DEFAULT_MD5;
	}


	private static void insert(Context context, InstalledMd5Bean bean) {
		String sql = "insert into installed_md5_table(package_name,md5,modify) values (?,?,?)";
		excuteSQL(context, sql, new Object[] { bean.packageName, bean.md5, bean.modify });
	}

	/**
	 * Private overload taking one bean; the public update takes a list.
	 */
	private static void update(Context context, InstalledMd5Bean bean) {

		String sql = "update installed_md5_table set md5 = ?, " + "modify = ?"
				+ " where package_name = ?";
		excuteSQL(context, sql, new Object[] { bean.md5, bean.modify, bean.packageName });
	}

	/**
	 * 封装一些没有返回值的方法
	 * 
	 * @param context
	 * @param sql
	 * @param objects
	 */
	private static void excuteSQL(Context context, String sql, Object[] objects) {
		// Exceptions are discarded, so callers cannot tell whether the write happened. A null
		// objects array runs the statement without bound arguments.
		MoboSDKDatabaseHelper dh = null;
		SQLiteDatabase db = null;
		try {
			dh = MoboSDKDatabaseHelper.getInstance(context);
			db = dh.getWritableDatabase();
			if (objects != null) {
				db.execSQL(sql, objects);
			} else {
				db.execSQL(sql);
			}
		} catch (Exception e) {
		}
	}


}

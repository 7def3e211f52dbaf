/*
 * Stores a map of integer act ids to URL strings in the act_config table and reads it back whole.
 * insert upserts each entry: it queries for the act, then updates or inserts. listAll loads every
 * row into a HashMap. Both use the shared MoboSDKDatabaseHelper and catch and print exceptions, so
 * callers get partial results rather than errors.
 */
package com.solrovia.mobo.sdk.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * act配置url的数据库存取
 */
public class ActConfigProvider {
	public static final String URL_TABLE = "act_config";

	/**
	 * 存储或更新act对应的url
	 */
	public static void insert(Context context, HashMap<Integer, String> basicUrlMap) {
		// A null map does nothing; an empty map runs no queries.
		if (basicUrlMap == null) {
			return;
		}
		MoboSDKDatabaseHelper manager = null;
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			manager = MoboSDKDatabaseHelper.getInstance(context);
			db = manager.getWritableDatabase();
			Set<Map.Entry<Integer, String>> entrySet = basicUrlMap.entrySet();
			for (Map.Entry<Integer, String> entry : entrySet) {
				int infoId = entry.getKey();
				String strUrl = entry.getValue();

				// The act id is bound as a string argument; one query per entry decides between
				// update and insert.
				c = db.query(URL_TABLE, new String[] { "act" }, "act" + " = ?", new String[] { infoId + "" }, null,
						null, null);
				if (c.moveToNext()) {
					ContentValues values = new ContentValues();
					values.put("url", strUrl);
					db.update(URL_TABLE, values, "act" + " = ?", new String[] { infoId + "" });
				} else {
					ContentValues values = new ContentValues();
					values.put("act", infoId);
					values.put("url", strUrl);
					// The empty string is the nullColumnHack, which only matters for empty values,
					// and values always has two columns here.
					db.insert(URL_TABLE, "", values);
				}
				// Closing and nulling the cursor each pass means the finally block only closes a
				// cursor left open by an exception mid-loop.
				c.close();
				c = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}


	/**
	 * 查询全部act配置
	 * @param context
	 * @return
	 */
	public static HashMap<Integer, String> listAll(Context context) {
		HashMap<Integer, String> list = new HashMap<Integer, String>();
		MoboSDKDatabaseHelper manager = null;
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			manager = MoboSDKDatabaseHelper.getInstance(context);
			db = manager.getReadableDatabase();
			c = db.query(URL_TABLE, null, null, null, null, null, null);
			while (c.moveToNext()) {
				// Reads column 0 as the key and column 1 as the value, so this depends on the
				// table's column order; for duplicate acts the last row wins.
				list.put( c.getInt(0), c.getString(1));
			}
			c.close();
			c = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// On failure returns the rows read so far, possibly an empty map, never null.
		return list;
	}

}

package com.solrovia.mobo.sdk.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务端下发的客户端参数（key对应value）的数据库存取
 */
public class ParamConfigProvider {
	public static final String PARAM_TABLE = "param_config";

	/**
	 * 存储或更新key对应的value
	 */
	public static void insert(Context context, HashMap<Integer, String> paramMap) {
		if (paramMap == null) {
			return;
		}
		Cursor c = null;
		try {
			SQLiteDatabase db = MoboSDKDatabaseHelper.getInstance(context).getWritableDatabase();
			for (Map.Entry<Integer, String> entry : paramMap.entrySet()) {
				String[] args = new String[] { entry.getKey() + "" };
				c = db.query(PARAM_TABLE, new String[] { "param_key" }, "param_key = ?", args, null, null, null);
				ContentValues values = new ContentValues();
				values.put("param_value", entry.getValue());
				if (c.moveToNext()) {
					db.update(PARAM_TABLE, values, "param_key = ?", args);
				} else {
					values.put("param_key", entry.getKey());
					db.insert(PARAM_TABLE, "", values);
				}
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
	 * 查询全部参数
	 */
	public static HashMap<Integer, String> listAll(Context context) {
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		Cursor c = null;
		try {
			SQLiteDatabase db = MoboSDKDatabaseHelper.getInstance(context).getReadableDatabase();
			c = db.query(PARAM_TABLE, new String[] { "param_key", "param_value" }, null, null, null, null, null);
			while (c.moveToNext()) {
				map.put(c.getInt(0), c.getString(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return map;
	}
}

/*
 * Persists ConnectItem records in the wifi_info SQLite table, one row per key, through the
 * DatabaseHelper instance obtained from CommonLib.mCtx. insertOrUpdate serializes the password
 * list with ObjectUtils and passes it through NativeCodec.safeA before storing it as the pwds
 * blob. Every reader that restores passwords runs that blob through NativeCodec.safeB and then
 * ObjectUtils.toObject. Two readers also apply an age check to the ts column, with the rule chosen
 * by pwd_state. All methods are static and synchronized on the class, so they run one at a time,
 * and each catches exceptions, prints the trace and returns a default.
 */
package com.solrovia.wifi.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.jni.NativeCodec;
import com.solrovia.commonlib.data.ConnectItem;
import com.solrovia.commonlib.data.Password;
import com.solrovia.commonlib.data.SystemConst;
import com.solrovia.commonlib.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class WiFiInfoProvider {

	public static final String TABLE_NAME = "wifi_info";

	/**
	 * Column names shared by insertOrUpdate and every reader; key is the only column any where
	 * clause filters on.
	 */
	public static final String ITEM_KEY = "key";
	public static final String ITEM_BSSID = "bssid";
	public static final String ITEM_SSID = "ssid";
	public static final String ITEM_KEY_STATUS = "key_status";
	public static final String ITEM_FROM = "wifi_from";
	public static final String ITEM_SECURITY_LEVEL = "security_level";
	public static final String ITEM_TYPE = "type";
	public static final String ITEM_PWDS = "pwds";
	public static final String ITEM_TS = "ts";
	public static final String ITEM_PWD_STATE = "pwd_state";

	/**
	 * 无密码的在库里缓存时效，一个月
	 */
	private static final long VALID_TIME_NO_PWD = SystemConst.MONTH;
	/**
	 * 有密码的在库里缓存时效，一个月
	 */
	private static final long VALID_TIME_HAS_PWD = VALID_TIME_NO_PWD;

	/**
	 * Returns the number of rows updated when a row with the item's key exists, otherwise the row
	 * id from insert, which is -1 when the insert fails; -1 is also returned when any exception is
	 * thrown.
	 */
	public synchronized static int insertOrUpdate(ConnectItem item) {
		int re = -1;
		try {
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(CommonLib.mCtx);
			dbHelper.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put(ITEM_KEY, item.getKey());
			values.put(ITEM_BSSID, item.getBssid());
			values.put(ITEM_SSID, item.getSsid());
			values.put(ITEM_KEY_STATUS, item.getKeyStatus());
			values.put(ITEM_FROM, item.getFrom());
			values.put(ITEM_SECURITY_LEVEL, item.getSecurityLevel());
			// Type is stored only when it is 1 and pwd state is neither 0 nor 3: type 1 with state
			// 2 stores 1, type 1 with state 3 stores 0, and any other type stores 0.
			if(item.getType() !=1|| item.getPwdState() ==0 || item.getPwdState() ==3){
				values.put(ITEM_TYPE, 0);
			}else{
				values.put(ITEM_TYPE, item.getType());
			}

			ArrayList<Password> pwds = item.getPasswordList();
			// A null or empty password list leaves pwds out of the values, so an update keeps the
			// blob the row already has.
			if (pwds != null && pwds.size() > 0) {
				byte[] data = ObjectUtils.toByteArray(pwds);
				data = NativeCodec.safeA(data, data.length, CommonLib.mCtx);
				// A null result from the codec skips the column instead of writing null over an
				// existing blob.
				if (data != null) {
					values.put(ITEM_PWDS, data);
				}
			}
			values.put(ITEM_TS, item.getTimeMillis());
			values.put(ITEM_PWD_STATE, item.getPwdState());
			String whereClause = ITEM_KEY + "=?";
			String[] whereArgs = { item.getKey() };

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Update comes first and insert runs only when no row matched, which keeps one row per
			// key as long as writes go through this method.
			re = db.update(TABLE_NAME, values, whereClause, whereArgs);
			if (re < 1) {
				long rev = db.insert(TABLE_NAME, null, values);
				// insert returns a long row id, narrowed to int to share the return value with
				// update's row count.
				re = (int) rev;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;

	}

	/**
	 * Reads the row for key with no age check and restores its passwords; returns null when
	 * nothing matches or reading fails, and if several rows matched, the last one read wins.
	 */
	public synchronized static ConnectItem getConnectItems(String key) {
		Cursor cr = null;
		ConnectItem item = null;
		try {
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(CommonLib.mCtx);
			SQLiteDatabase sqlDb = dbHelper.getReadableDatabase();
			String whereClause = ITEM_KEY + "=?";
			String[] whereArgs = { key };
			cr = sqlDb.query(TABLE_NAME, null, whereClause, whereArgs, null,
					null, null);
			while (cr.moveToNext()) {
				item = new ConnectItem();
				// The key column is never copied back into the item by any reader in this class.
				item.setBssid(cr.getString(cr.getColumnIndex(ITEM_BSSID)));
				item.setSsid(cr.getString(cr.getColumnIndex(ITEM_SSID)));
				item.setKeyStatus(cr.getInt(cr.getColumnIndex(ITEM_KEY_STATUS)));
				item.setFrom(cr.getInt(cr.getColumnIndex(ITEM_FROM)));
				item.setType(cr.getInt(cr.getColumnIndex(ITEM_TYPE)));
				item.setSecurityLevel(cr.getString(cr
						.getColumnIndex(ITEM_SECURITY_LEVEL)));
				// A missing or empty blob, or a null result from safeB, leaves the item's password
				// list unset.
				byte[] pwdsBytes = cr.getBlob(cr.getColumnIndex(ITEM_PWDS));
				if (pwdsBytes != null && pwdsBytes.length > 0) {
					pwdsBytes = NativeCodec.safeB(pwdsBytes, pwdsBytes.length,
							CommonLib.mCtx);
					if (pwdsBytes != null) {
						ArrayList<Password> pwds = (ArrayList<Password>) ObjectUtils
								.toObject(pwdsBytes);
						item.setPasswordList(pwds);
					}
				}
				item.setTimeMillis(cr.getLong(cr.getColumnIndex(ITEM_TS)));
				item.setPwdState(cr.getInt(cr.getColumnIndex(ITEM_PWD_STATE)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			item = null;
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		return item;
	}

	/**
	 * True once any row has the given key; a failed query leaves the result false.
	 */
	public synchronized static boolean isExist(String key) {
		Cursor cr = null;
		boolean isExist = false;
		try {
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(CommonLib.mCtx);
			SQLiteDatabase sqlDb = dbHelper.getReadableDatabase();
			String whereClause = ITEM_KEY + "=?";
			String[] whereArgs = { key };
			cr = sqlDb.query(TABLE_NAME, null, whereClause, whereArgs, null,
					null, null);
			while (cr.moveToNext()) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		return isExist;
	}

	/**
	 * 获取未失效的连接信息
	 */
	public synchronized static ConnectItem getVaildConnectItems(String key) {
		// Returns the row for key only when it passes the age check for its pwd state, otherwise
		// null.
		Cursor cr = null;
		ConnectItem item = null;
		boolean isValid = false;
		try {
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(CommonLib.mCtx);
			SQLiteDatabase sqlDb = dbHelper.getReadableDatabase();
			String whereClause = ITEM_KEY + "=?";
			String[] whereArgs = { key };
			cr = sqlDb.query(TABLE_NAME, null, whereClause, whereArgs, null,
					null, null);

			while (cr.moveToNext()) {
				item = new ConnectItem();
				item.setBssid(cr.getString(cr.getColumnIndex(ITEM_BSSID)));
				item.setSsid(cr.getString(cr.getColumnIndex(ITEM_SSID)));
				item.setKeyStatus(cr.getInt(cr.getColumnIndex(ITEM_KEY_STATUS)));
				item.setFrom(cr.getInt(cr.getColumnIndex(ITEM_FROM)));
				item.setType(cr.getInt(cr.getColumnIndex(ITEM_TYPE)));
				item.setTimeMillis(cr.getLong(cr.getColumnIndex(ITEM_TS)));
				item.setPwdState(cr.getInt(cr.getColumnIndex(ITEM_PWD_STATE)));
				item.setSecurityLevel(cr.getString(cr
						.getColumnIndex(ITEM_SECURITY_LEVEL)));
				// 按密码状态判断缓存是否过期
				switch (item.getPwdState()) {
				// States 0 and 1 are valid while ts lies within VALID_TIME_NO_PWD of now on either
				// side, because of Math.abs: a ts ten days ahead of the clock passes just like one
				// ten days old.
				case 0:
				case 1:
					long deltaNoPwd = item.getTimeMillis()
							- System.currentTimeMillis();
					if (Math.abs(deltaNoPwd) < VALID_TIME_NO_PWD) {
						isValid = true;
					} else {
						isValid = false;
					}
					break;
				// States 2 and 4 need a fresh ts and a non-empty pwds blob; a fresh row with no
				// blob is rejected, while a blob that safeB turns into null keeps the row valid
				// without passwords.
				case 2:
				case 4:
					long deltaHasPwd = item.getTimeMillis()
							- System.currentTimeMillis();
					if (Math.abs(deltaHasPwd) < VALID_TIME_HAS_PWD) {
						isValid = true;
					} else {
						isValid = false;
					}
					byte[] pwdsBytes = cr
							.getBlob(cr.getColumnIndex(ITEM_PWDS));
					if (pwdsBytes != null && pwdsBytes.length > 0) {
						pwdsBytes = NativeCodec.safeB(pwdsBytes,
								pwdsBytes.length, CommonLib.mCtx);
						if (pwdsBytes != null) {
							ArrayList<Password> pwds = (ArrayList<Password>) ObjectUtils
									.toObject(pwdsBytes);
							item.setPasswordList(pwds);
						}
					} else {
						isValid = false;
					}

					break;
				// State 3 is never returned here, whatever its age; a state outside 0 to 4 matches
				// no case, so isValid keeps its earlier value, false for the first row.
				case 3:
					isValid = false;
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		// Validity and item both come from the last row the loop read.
		return isValid ? item : null;
	}

	/**
	 * Lists every row with restored passwords and no age check; an empty table or a failed query
	 * gives an empty list, and a failure partway keeps the rows already added.
	 */
	public synchronized static List<ConnectItem> getConnectItems() {
		Cursor cr = null;
		List<ConnectItem> connectItems = new ArrayList<ConnectItem>();
		try {
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(CommonLib.mCtx);
			SQLiteDatabase sqlDb = dbHelper.getReadableDatabase();
			String whereClause = null;
			String[] whereArgs = null;
			cr = sqlDb.query(TABLE_NAME, null, whereClause, whereArgs, null,
					null, null);
			while (cr.moveToNext()) {
				ConnectItem item = new ConnectItem();
				item.setBssid(cr.getString(cr.getColumnIndex(ITEM_BSSID)));
				item.setSsid(cr.getString(cr.getColumnIndex(ITEM_SSID)));
				item.setKeyStatus(cr.getInt(cr.getColumnIndex(ITEM_KEY_STATUS)));
				item.setFrom(cr.getInt(cr.getColumnIndex(ITEM_FROM)));
				item.setType(cr.getInt(cr.getColumnIndex(ITEM_TYPE)));
				item.setSecurityLevel(cr.getString(cr
						.getColumnIndex(ITEM_SECURITY_LEVEL)));
				byte[] pwdsBytes = cr.getBlob(cr.getColumnIndex(ITEM_PWDS));
				if (pwdsBytes != null && pwdsBytes.length > 0) {
					pwdsBytes = NativeCodec.safeB(pwdsBytes, pwdsBytes.length,
							CommonLib.mCtx);
					if (pwdsBytes != null) {
						ArrayList<Password> pwds = (ArrayList<Password>) ObjectUtils
								.toObject(pwdsBytes);
						item.setPasswordList(pwds);
					}
				}
				item.setTimeMillis(cr.getLong(cr.getColumnIndex(ITEM_TS)));
				item.setPwdState(cr.getInt(cr.getColumnIndex(ITEM_PWD_STATE)));
				connectItems.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		return connectItems;
	}

	/**
	 * Collects rows that fail the age check; the rules match getVaildConnectItems except that
	 * state 3 counts as valid while fresh, so only stale state-3 rows are listed.
	 */
	public synchronized static List<ConnectItem> getInvalidConnectItems() {
		Cursor cr = null;
		List<ConnectItem> connectItems = new ArrayList<ConnectItem>();
		try {
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(CommonLib.mCtx);
			SQLiteDatabase sqlDb = dbHelper.getReadableDatabase();
			String whereClause = null;
			String[] whereArgs = null;
			cr = sqlDb.query(TABLE_NAME, null, whereClause, whereArgs, null,
					null, null);
			while (cr.moveToNext()) {
				ConnectItem item = new ConnectItem();

				// Only pwd state and ts are read before the check; the other columns are read only
				// for rows that go into the result.
				item.setPwdState(cr.getInt(cr.getColumnIndex(ITEM_PWD_STATE)));

				long ts = cr.getLong(cr.getColumnIndex(ITEM_TS));
				item.setTimeMillis(ts);

				boolean isValid = false;
				// 按密码状态判断缓存是否过期
				switch (item.getPwdState()) {
				case 0:
				case 1:
					long deltaNoPwd = item.getTimeMillis()
							- System.currentTimeMillis();
					if (Math.abs(deltaNoPwd) < VALID_TIME_NO_PWD) {
						isValid = true;
					} else {
						isValid = false;
					}
					break;
				case 2:
				case 4:
					long deltaHasPwd = item.getTimeMillis()
							- System.currentTimeMillis();
					if (Math.abs(deltaHasPwd) < VALID_TIME_HAS_PWD) {
						isValid = true;
					} else {
						isValid = false;
					}
					// Passwords are restored here even though a row that passes the check is
					// dropped; a failing row of state 2 or 4 keeps its restored list.
					byte[] pwdsBytes = cr
							.getBlob(cr.getColumnIndex(ITEM_PWDS));
					if (pwdsBytes != null && pwdsBytes.length > 0) {
						pwdsBytes = NativeCodec.safeB(pwdsBytes,
								pwdsBytes.length, CommonLib.mCtx);
						if (pwdsBytes != null) {
							ArrayList<Password> pwds = (ArrayList<Password>) ObjectUtils
									.toObject(pwdsBytes);
							item.setPasswordList(pwds);
						}
					} else {
						isValid = false;
					}
					break;
				// State 3 uses the no-password window, VALID_TIME_NO_PWD, for its age check.
				case 3:
					long deltaErrorHasPwd = item.getTimeMillis()
							- System.currentTimeMillis();
					if (Math.abs(deltaErrorHasPwd) < VALID_TIME_NO_PWD) {
						isValid = true;
					} else {
						isValid = false;
					}
					break;
				}
				// A pwd state outside 0 to 4 leaves isValid false, so such rows are always listed.
				if (!isValid) {

					item.setBssid(cr.getString(cr.getColumnIndex(ITEM_BSSID)));
					item.setSsid(cr.getString(cr.getColumnIndex(ITEM_SSID)));
					item.setKeyStatus(cr.getInt(cr
							.getColumnIndex(ITEM_KEY_STATUS)));
					item.setFrom(cr.getInt(cr.getColumnIndex(ITEM_FROM)));
					item.setType(cr.getInt(cr.getColumnIndex(ITEM_TYPE)));
					item.setSecurityLevel(cr.getString(cr
							.getColumnIndex(ITEM_SECURITY_LEVEL)));

					connectItems.add(item);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		return connectItems;
	}
}

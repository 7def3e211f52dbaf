/*
 * Reads and writes user session rows in the userSessionInfo table through the shared
 * DataBaseManager helper, using the ITEM_ constants as column names. The write path copies every
 * field of a UserSessionInfo into one set of values. It updates the rows whose account matches and
 * inserts only when none matched. Two readers map the first row of a query into a new
 * UserSessionInfo, one filtered by account and one unfiltered. All three methods take the context
 * from CommonLib.mCtx and swallow exceptions, reporting failure as -1 or null.
 */
package com.solrovia.account.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrovia.account.bean.UserSessionInfo;
import com.solrovia.commonlib.CommonLib;

public class UserSessionInfoDao {
	/**
	 * These column names must match those created in DataBaseManager.onCreate; renaming one side
	 * alone breaks the lookups below.
	 */
	public static final String USER_SESSION_INFO_TABLE = "userSessionInfo";//用户session表
	
	public static final String ITEM_ACCOUNT = "account";
	public static final String ITEM_ST = "st";
	public static final String ITEM_NAME = "name";
	public static final String ITEM_SEX = "sex";
	
	public static final String ITEM_NICK = "nick";
	public static final String ITEM_HEADURL = "headurl";
	public static final String ITEM_MOBILE = "mobile";
	public static final String ITEM_EMAIL = "email";
	public static final String ITEM_WX = "wx";
	public static final String ITEM_BIRTHDAY = "birthday";
	public static final String ITEM_COUNTRY = "country";
	public static final String ITEM_PROVINCE = "province";
	public static final String ITEM_CITY = "city";
	public static final String ITEM_BOUNDMOBILE = "boundmobile";
	public static final String ITEM_BOUNDWX = "boundwx";
	public static final String ITEM_BOUNDMAIL = "boundmail";
	public static final String ITEM_HASPWS = "haspws";
	public static final String ITEM_LV = "lv";
	public static final String ITEM_LVIMG = "lvImg";
	public static final String ITEM_SCORE = "score";
	public static final String ITEM_SCOREUNIT = "scoreUnit";
	public static final String ITEM_SIGNINSCORE = "signinScore";
	public static final String ITEM_SIGNINDAYS = "signinDays";
	public static final String ITEM_SIGNINDAYSSCORE = "signinDaysScore";
	
	
	
	
	/**
	 * Upsert keyed on account, synchronized on the class so two calls cannot both find no matching
	 * row and both insert. Returns the number of updated rows when a row existed, the new row id
	 * when it inserted, and -1 if the insert failed or anything threw.
	 */
	public synchronized static int updateOrInsertUserSessionInfo(UserSessionInfo si) {
		int re = -1;
		try {
			DataBaseManager db = DataBaseManager.getInstance(CommonLib.mCtx);
			SQLiteDatabase sb = db.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(ITEM_ACCOUNT, si.account);
			cv.put(ITEM_ST, si.st);
			
			cv.put(ITEM_NAME, si.name);
			cv.put(ITEM_SEX, si.sex);
			cv.put(ITEM_NICK, si.nick);
			cv.put(ITEM_HEADURL, si.headurl);
			cv.put(ITEM_MOBILE, si.mobile);
			cv.put(ITEM_EMAIL, si.email);
			cv.put(ITEM_WX, si.wx);
			cv.put(ITEM_BIRTHDAY, si.birthday);
			cv.put(ITEM_COUNTRY, si.country);
			cv.put(ITEM_PROVINCE, si.province);
			cv.put(ITEM_CITY, si.city);
			cv.put(ITEM_BOUNDMOBILE, si.boundmobile);
			cv.put(ITEM_BOUNDWX, si.boundwx);
			cv.put(ITEM_BOUNDMAIL, si.boundmail);
			cv.put(ITEM_HASPWS, si.haspws);
			cv.put(ITEM_LV, si.lv);
			cv.put(ITEM_LVIMG, si.lvImg);
			cv.put(ITEM_SCORE, si.score);
			cv.put(ITEM_SCOREUNIT, si.scoreUnit);
			cv.put(ITEM_SIGNINSCORE, si.signinScore);
			cv.put(ITEM_SIGNINDAYS, si.signinDays);
			cv.put(ITEM_SIGNINDAYSSCORE, si.signinDaysScore);

			// The schema has no unique constraint on account, so if duplicate rows exist the
			// update rewrites all of them and the count can exceed 1.
			String whe = ITEM_ACCOUNT + "=?";
			String[] whv = new String[] { si.account };

			re = sb.update(USER_SESSION_INFO_TABLE, cv, whe, whv);
			// Example: the account is absent, so update returns 0, the row is inserted and re
			// becomes its row id, such as 1; insert's long id is narrowed to int.
			if (re < 1) {
				re = (int)sb.insert(USER_SESSION_INFO_TABLE, null, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}
	
	/**
	 * Returns the first row whose account equals the argument, or null when none matches or the
	 * query fails.
	 */
	public static UserSessionInfo getUserSessionInfo(String account) {
		UserSessionInfo ui = null;
		Cursor cursor = null;
		try {
			DataBaseManager db = DataBaseManager.getInstance(CommonLib.mCtx);
			SQLiteDatabase sb = db.getReadableDatabase();

			String[] whereValue = { account };
			// Null columns selects every column, so each getColumnIndex lookup below finds its
			// ITEM_ name.
			cursor = sb.query(USER_SESSION_INFO_TABLE, null ,ITEM_ACCOUNT + "=?", whereValue,null, null, null);
			// Only the first matching row is read; further rows for the same account are ignored.
			if (cursor.moveToNext()) {
				ui = new UserSessionInfo();
				
				// getColumnIndex gives -1 for an unknown column, which makes the getter throw; ui
				// is already created, so the caller then gets a partly filled object.
				ui.account = cursor.getString(cursor.getColumnIndex(ITEM_ACCOUNT));
				ui.st = cursor.getString(cursor.getColumnIndex(ITEM_ST));
				
				ui.name = cursor.getString(cursor.getColumnIndex(ITEM_NAME));
				ui.sex = cursor.getInt(cursor.getColumnIndex(ITEM_SEX));
				
				ui.nick = cursor.getString(cursor.getColumnIndex(ITEM_NICK));
				ui.headurl = cursor.getString(cursor.getColumnIndex(ITEM_HEADURL));
				ui.mobile = cursor.getString(cursor.getColumnIndex(ITEM_MOBILE));
				ui.email = cursor.getString(cursor.getColumnIndex(ITEM_EMAIL));
				ui.wx = cursor.getString(cursor.getColumnIndex(ITEM_WX));
				ui.birthday = cursor.getString(cursor.getColumnIndex(ITEM_BIRTHDAY));
				ui.country = cursor.getString(cursor.getColumnIndex(ITEM_COUNTRY));
				ui.province = cursor.getString(cursor.getColumnIndex(ITEM_PROVINCE));
				ui.city = cursor.getString(cursor.getColumnIndex(ITEM_CITY));
				ui.boundmobile = cursor.getInt(cursor.getColumnIndex(ITEM_BOUNDMOBILE));
				ui.boundwx = cursor.getInt(cursor.getColumnIndex(ITEM_BOUNDWX));
				ui.boundmail = cursor.getInt(cursor.getColumnIndex(ITEM_BOUNDMAIL));				
				ui.haspws = cursor.getInt(cursor.getColumnIndex(ITEM_HASPWS));
				
				ui.lv = cursor.getString(cursor.getColumnIndex(ITEM_LV));
				ui.lvImg = cursor.getString(cursor.getColumnIndex(ITEM_LVIMG));
				ui.score = cursor.getInt(cursor.getColumnIndex(ITEM_SCORE));
				ui.scoreUnit = cursor.getInt(cursor.getColumnIndex(ITEM_SCOREUNIT));
				ui.signinScore = cursor.getInt(cursor.getColumnIndex(ITEM_SIGNINSCORE));
				ui.signinDays = cursor.getInt(cursor.getColumnIndex(ITEM_SIGNINDAYS));
				ui.signinDaysScore = cursor.getInt(cursor.getColumnIndex(ITEM_SIGNINDAYSSCORE));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor on both success and exception paths; a
			// failure while closing is only printed.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ui;
	}
	
	/**
	 * Returns the first row of the whole table with no filter or ordering, so with several
	 * accounts stored, which one comes back depends on SQLite's row order; null when the table is
	 * empty.
	 */
	public static UserSessionInfo getUserSessionInfo() {
		UserSessionInfo ui = null;
		Cursor cursor = null;
		try {
			DataBaseManager db = DataBaseManager.getInstance(CommonLib.mCtx);
			SQLiteDatabase sb = db.getReadableDatabase();
			
			cursor = sb.query(USER_SESSION_INFO_TABLE, null, null, null,null, null, null);
			if (cursor.moveToNext()) {
				ui = new UserSessionInfo();
				
				ui.account = cursor.getString(cursor.getColumnIndex(ITEM_ACCOUNT));
				ui.st = cursor.getString(cursor.getColumnIndex(ITEM_ST));
				
				ui.name = cursor.getString(cursor.getColumnIndex(ITEM_NAME));
				ui.sex = cursor.getInt(cursor.getColumnIndex(ITEM_SEX));
				
				ui.nick = cursor.getString(cursor.getColumnIndex(ITEM_NICK));
				ui.headurl = cursor.getString(cursor.getColumnIndex(ITEM_HEADURL));
				ui.mobile = cursor.getString(cursor.getColumnIndex(ITEM_MOBILE));
				ui.email = cursor.getString(cursor.getColumnIndex(ITEM_EMAIL));
				ui.wx = cursor.getString(cursor.getColumnIndex(ITEM_WX));
				ui.birthday = cursor.getString(cursor.getColumnIndex(ITEM_BIRTHDAY));
				ui.country = cursor.getString(cursor.getColumnIndex(ITEM_COUNTRY));
				ui.province = cursor.getString(cursor.getColumnIndex(ITEM_PROVINCE));
				ui.city = cursor.getString(cursor.getColumnIndex(ITEM_CITY));
				ui.boundmobile = cursor.getInt(cursor.getColumnIndex(ITEM_BOUNDMOBILE));
				ui.boundwx = cursor.getInt(cursor.getColumnIndex(ITEM_BOUNDWX));
				ui.boundmail = cursor.getInt(cursor.getColumnIndex(ITEM_BOUNDMAIL));				
				ui.haspws = cursor.getInt(cursor.getColumnIndex(ITEM_HASPWS));
				
				ui.lv = cursor.getString(cursor.getColumnIndex(ITEM_LV));
				ui.lvImg = cursor.getString(cursor.getColumnIndex(ITEM_LVIMG));
				ui.score = cursor.getInt(cursor.getColumnIndex(ITEM_SCORE));
				ui.scoreUnit = cursor.getInt(cursor.getColumnIndex(ITEM_SCOREUNIT));
				ui.signinScore = cursor.getInt(cursor.getColumnIndex(ITEM_SIGNINSCORE));
				ui.signinDays = cursor.getInt(cursor.getColumnIndex(ITEM_SIGNINDAYS));
				ui.signinDaysScore = cursor.getInt(cursor.getColumnIndex(ITEM_SIGNINDAYSSCORE));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ui;
	}
	
	
	
	
}

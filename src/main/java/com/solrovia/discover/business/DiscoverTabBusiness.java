/*
 * Keeps a local SQLite copy of the discover tab list in step with a server config.
 * asyncDiscoverTab runs requestDiscoverTab through an AsyncTask, moves the static mStatus from
 * REQUEST_INIT to REQUEST_ING and then REQUEST_FINISH, and reports each change to the single
 * registered listener. clear resets the status and drops the listener. requestDiscoverTab sends
 * the last stored version, saves the version returned, and replaces the stored rows with the
 * returned menus; queryAll reads them back.
 */
package com.solrovia.discover.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrovia.commonlib.utils.AsyncTask;
import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.discover.provider.DiscoverDatabaseHelper;
import com.solrovia.mobo.sdk.net.JSONUtil;
import com.solrovia.resmodule.CommonConfigURL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverTabBusiness {

	public static final String KEY_DISCOVER_TAB_VER = "KEY_DISCOVER_TAB_VER";
	public static final String DISCOVER_TAB_TABLE = "discover_tab_table";

	//状态
	public static final int REQUEST_INIT = 0;
	public static final int REQUEST_ING = 1;
	public static final int REQUEST_FINISH = 2;

	/**
	 * Shared by all callers; it stays REQUEST_FINISH after a run until clear is called.
	 */
	private static int mStatus = REQUEST_INIT;
	private static DiscoverTabListener mDiscoverTabListener;

	//监听接口
	public interface DiscoverTabListener{
		public void update(int status);
	}

	public static void setDiscoverTabListener(DiscoverTabListener discoverTabListener){
		mDiscoverTabListener = discoverTabListener;
	}

	public static void removeDiscoverTabListener(){
		mDiscoverTabListener = null;
	}

	public static void clear(){
		mStatus = REQUEST_INIT;
		removeDiscoverTabListener();
	}

	public static void asyncDiscoverTab(final Context ctx){

		new AsyncTask<String, Integer, String>() {

			@Override
			protected String doInBackground(String... params) {
				//开始
				mStatus = REQUEST_ING;
				if(mDiscoverTabListener != null){
					mDiscoverTabListener.update(mStatus);
				}
				// Failures caught inside requestDiscoverTab do not stop onPostExecute from
				// reporting REQUEST_FINISH.
				requestDiscoverTab(ctx);
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				//结束
				mStatus = REQUEST_FINISH;
				if(mDiscoverTabListener != null){
					mDiscoverTabListener.update(mStatus);
				}
			}
		}.execute();
	}

	public static int getStatus(){
		return mStatus;
	}
	
	public static void requestDiscoverTab(Context ctx) {
		/**
		 * 获取配置的ver并请求更新
		 */
		String ver = PreferenceUtil.getString(ctx, KEY_DISCOVER_TAB_VER, "0");
		// The stored version, "0" when none has been saved, is appended directly to the tab URL.
		String url = CommonConfigURL.getDiscoverTabUrl() + ver;
		try {
			// 联网获取配置文件
			JSONObject json = JSONUtil.loadJSON(ctx, url);
			if (json != null) {
				// getString throws when "ver" is absent, which skips the rest. The version is
				// saved before "menus" is read, so a reply without menus still updates it while
				// the old rows stay.
				String v = json.getString("ver");
				// 更新版本ver到本地
				PreferenceUtil.putString(ctx, KEY_DISCOVER_TAB_VER, v);
				// 菜单列表
				JSONArray ja = json.getJSONArray("menus");
				// An empty menus array keeps the old rows. Only a non-empty one clears the table
				// and then inserts each tab in array order.
				if (ja != null && ja.length() > 0) {
					// 删除旧的配置
					deleteAll(ctx);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonTab = ja.getJSONObject(i);
						DiscoverTab tab = new DiscoverTab();
						tab.parseObject(jsonTab);
						insert(ctx, tab);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Synchronized on the class, as is deleteAll. A failed insert is printed, and the remaining
	 * tabs are still inserted.
	 */
	private synchronized static void insert(Context ctx, DiscoverTab app) {
		try {
			DiscoverDatabaseHelper databaseHelper = DiscoverDatabaseHelper.getInstance(ctx);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			
			values.put("id", app.id);
			values.put("icon", app.icon);
			values.put("name", app.name);
			values.put("type", app.type);
			values.put("url", app.url);
			db.insert(DISCOVER_TAB_TABLE, null, values);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private synchronized static void deleteAll(Context ctx){
		try {
			DiscoverDatabaseHelper databaseHelper = DiscoverDatabaseHelper.getInstance(ctx);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			db.delete(DISCOVER_TAB_TABLE, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the tabs in the database's default row order. On any error it returns the rows read
	 * so far, possibly none, and it closes the cursor whenever one was opened.
	 */
	public static List<DiscoverTab> queryAll(Context ctx) {
		List<DiscoverTab> mTabList = new ArrayList<DiscoverTab>();
		Cursor cursor = null;
		try {
			DiscoverDatabaseHelper databaseHelper = DiscoverDatabaseHelper.getInstance(ctx);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			cursor = db.query(DISCOVER_TAB_TABLE, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				DiscoverTab app = new DiscoverTab();
				app.icon = cursor.getString(cursor.getColumnIndex("icon"));
				app.id = cursor.getInt(cursor.getColumnIndex("id"));
				app.name = cursor.getString(cursor.getColumnIndex("name"));
				app.type = cursor.getInt(cursor.getColumnIndex("type"));
				app.url = cursor.getString(cursor.getColumnIndex("url"));
				mTabList.add(app);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null) cursor.close();
		}
		return mTabList;
	}

}

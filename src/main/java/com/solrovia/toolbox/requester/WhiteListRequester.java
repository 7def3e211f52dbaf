/*
 * Asks the server for the cleanup whitelist, sending a version value taken from
 * WhiteConfigGrabber. It turns the JSON reply into one flat list of entry strings, each tagged
 * with a type code, and keeps the reply's version string. BaseRequestor drives the exchange: it
 * collects getRequestParams, then passes the raw response text to parseResult, and callers
 * afterwards read getData and getVersion.
 */
package com.solrovia.toolbox.requester;

import android.content.Context;

import com.solrovia.commonlib.requestor.BaseRequestor;
import com.solrovia.toolbox.db.WhiteConfigGrabber;
import com.solrovia.toolbox.module.Pair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***  
* 功能：清理白名单信息<br>  
*<br>
******************************/
public class WhiteListRequester extends BaseRequestor{
	public static final boolean DEBUG = false;
	public static final String TAG = WhiteListRequester.class.getSimpleName();
	/**
	 * Replaced by a new list on each successful reply whose data object holds all three arrays;
	 * otherwise it keeps its earlier value, which is null before the first such reply.
	 */
	private ArrayList<Pair<String, Integer>> mDataArr;
	private String mVersion;

	public WhiteListRequester(Context context){
		this(context, "");
	}
	
	public WhiteListRequester(Context context, String url) {
		super(context, url);
	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			Exception {
	}

	@Override
	protected List<NameValuePair> getRequestParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("version", WhiteConfigGrabber.getPostData(mContext)));
		return params;
	}

	@Override
	protected boolean parseResult(String result) {
		boolean success = false;
		JSONObject json;
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
			return success;
		}
		// A missing error_no counts as 0, so it is treated as success.
		int errorNo = json.optInt("error_no", 0);
		if (errorNo != 0) {
			success = false;
		} else {
			// 更新数据
			if (json.has("data")) {
				JSONArray mem;
				JSONArray trash;
				JSONArray autorun;
				try {
					// If any of the three arrays is absent, the method returns false before
					// mDataArr or mVersion change. A successful reply with no data key still
					// returns true but updates only the version.
					JSONObject jo = json.getJSONObject("data");
					mem = jo.getJSONArray("mem_white");
					trash = jo.getJSONArray("trash_white");
					autorun = jo.getJSONArray("selfboot_white");
				} catch (JSONException e) {
					return success;
				}

				// whitelist type: 0 = trash, 1 = memory, 2 = autorun
				mDataArr = new ArrayList<Pair<String, Integer>>();
				// Entries are appended in fixed order: trash, then memory, then autorun. For
				// example, trash ["a"], mem_white ["b","c"] and selfboot_white [] give (a,0),
				// (b,1), (c,1).
				if (trash != null && trash.length() > 0) {
					for (int i = 0; i < trash.length(); i++) {
						String first = trash.optString(i);
						Pair<String, Integer> p = new Pair<String, Integer>(first, 0);
						mDataArr.add(p);
					}
				}
				if (mem != null && mem.length() > 0) {
					for (int i = 0; i < mem.length(); i++) {
						String first = mem.optString(i);
						Pair<String, Integer> p = new Pair<String, Integer>(first, 1);
						mDataArr.add(p);
					}
				}
				if (autorun != null && autorun.length() > 0) {
					for (int i = 0; i < autorun.length(); i++) {
						String first = autorun.optString(i);
						Pair<String, Integer> p = new Pair<String, Integer>(first, 2);
						mDataArr.add(p);
					}
				}
			}

			// optString yields an empty string when version is missing.
			mVersion = json.optString("version");
			setErrorCode(0);
			success = true;
		}
		return success;
	}

	public ArrayList<Pair<String, Integer>> getData() {
		return mDataArr;
	}

	public String getVersion() {
		return mVersion;
	}
}

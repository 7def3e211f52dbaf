/*
 * Fetches the task list for a date and turns it into TaskInfo objects. The constructor binds
 * AccountParamsConfig.getTasksList() and keeps the date string. When a user is logged in,
 * getRequestBody sends account, st and date as JSON through NativeCodec.safeA. parseData builds a
 * fresh list from the reply's "data" array, which getTasksList returns.
 */
package com.solrovia.account.business;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solrovia.account.bean.TaskInfo;
import com.solrovia.account.common.AccountParamsConfig;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.jni.NativeCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TasksListRequestor extends AbstractAccountRequestor {
	private String mDate;
	/**
	 * Null until parseData handles a non-null reply; an empty "data" array gives an empty list
	 * rather than null.
	 */
	private List<TaskInfo> mTasksList;

	public TasksListRequestor(Context ctx, String date) {
		super(ctx, AccountParamsConfig.getTasksList());
		this.mDate=date;
	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			Exception {
		if (resultJson != null) {
			JSONArray array = resultJson.getJSONArray("data");
			if (array == null) {
				return;
			}
			// The list is replaced rather than appended to, so parsing a second reply drops the
			// earlier tasks; each array element is passed to the TaskInfo constructor as a
			// JSONObject.
			mTasksList = new ArrayList<TaskInfo>();
			int size = array.length();
			for (int i = 0; i < size; i++) {
				mTasksList.add(new TaskInfo(array.getJSONObject(i)));
			}
		}
	}

	@Override
	protected List<NameValuePair> getRequestParams() {
		return null;
	}

	
	@Override
	protected byte[] getRequestBody() {
		byte[] code = null;
		if (SessionManage.isLogined()) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("account", SessionManage.getSessionUserInfo().account);
			paramsMap.put("st", SessionManage.getSessionUserInfo().st);
			paramsMap.put("date", mDate);
			String jsonStr = JSON.toJSONString(paramsMap);
			try {
				code = jsonStr.getBytes("UTF-8");
				code = NativeCodec.safeA(code, code.length, CommonLib.mCtx);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return code;
	}
	public List<TaskInfo> getTasksList() {
		return mTasksList;
	}

}

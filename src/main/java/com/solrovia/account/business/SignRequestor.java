/*
 * Queries sign-in data for a month and keeps what the server reports. getRequestBody sends
 * account, month and st as JSON through NativeCodec.safeA. parseData reads month, today and days
 * from the reply's "data" object into fields that the getters expose. The month field is shared:
 * the request sends it and the reply overwrites it with the server's value.
 */
package com.solrovia.account.business;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solrovia.account.common.AccountParamsConfig;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.jni.NativeCodec;
import com.solrovia.mobo.sdk.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SignRequestor extends  AbstractAccountRequestor {

	
	private int mMonth;//签到月
	private int today;//今天是否签到
	private int days;//签到天数
	private String mAccount;
	private String mSt;

	public SignRequestor(Context ctx,int month) {
		super(ctx, AccountParamsConfig.getSignMonth());
		this.mMonth = month;
	}

	/**
	 * Leaves mMonth at its default of 0, which the body then sends as "month".
	 */
	public SignRequestor(Context ctx) {
		super(ctx, AccountParamsConfig.getSignMonth());
	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			Exception {
		if (resultJson != null) {
			// getJSONObject and getInt throw JSONException if "data" or one of its keys is
			// missing; because mMonth is assigned first, a reply without "today" updates mMonth
			// but not today or days.
			JSONObject obj = resultJson.getJSONObject("data");
			this.mMonth = obj.getInt("month");
			this.today = obj.getInt("today");
			this.days = obj.getInt("days");
		}
	}

	@Override
	protected byte[] getRequestBody() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("account", SessionManage.getSessionUserInfo().account);
		paramsMap.put("month", mMonth);
		paramsMap.put("st", SessionManage.getSessionUserInfo().st);
		String jsonStr = JSON.toJSONString(paramsMap);
		// the request carries the session token, so only the month is logged
		LogUtil.d("SignRequestor", "month=" + mMonth);
		byte[] code = null;
		try {
			code = jsonStr.getBytes("UTF-8");
			code = NativeCodec.safeA(code, code.length, CommonLib.mCtx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	public int getDays() {
		return days;
	}

	public int getmMonth() {
		return mMonth;
	}

	public int getToday() {
		return today;
	}
	
	@Override
	protected List<NameValuePair> getRequestParams() {
		return null;
	}
}

/*
 * Asks the server for a reward of a given type and keeps the score it returns. The constructor
 * binds the endpoint from AccountParamsConfig.getRequestReward(). getRequestBody sends account, st
 * and the type as JSON passed through NativeCodec.safeA. parseData stores the reply's integer
 * "data" field, which getScore returns.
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

public class RewardRequestor extends AbstractAccountRequestor {
	/**
	 * Stays 0 until parseData reads a non-null reply, so getScore returns 0 before that or after a
	 * null reply.
	 */
	private int score = 0;
	public static final int REWARD_SHARE = 1;
	public static final int REWARD_CONNETION = 2;
	private Context mContext;

	/**
	 * Sent unchecked as "type", so any int reaches the body, not only REWARD_SHARE or
	 * REWARD_CONNETION.
	 */
	private int mType;

	public RewardRequestor (Context ctx, int type) {
		super(ctx, AccountParamsConfig.getRequestReward());
		mContext = ctx;
		this.mType = type;
	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			Exception {
		if (resultJson != null) {
			// getInt throws JSONException when "data" is absent or not a number, and score then
			// keeps its earlier value.
			score = resultJson.getInt("data");
		}
	}

	@Override
	protected List<NameValuePair> getRequestParams() {
		return null;
	}

	@Override
	protected byte[] getRequestBody() {
		byte[] code = null;
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("account", SessionManage.getSessionUserInfo().account);
		paramsMap.put("st", SessionManage.getSessionUserInfo().st);
		paramsMap.put("type", mType);
		String jsonStr = JSON.toJSONString(paramsMap);
		// the request carries the session token, so only the type is logged
		LogUtil.d("RewardRequestor", "type=" + mType);
		try {
			code = jsonStr.getBytes("UTF-8");
			code = NativeCodec.safeA(code, code.length, CommonLib.mCtx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
	
	public int getScore()
	{
		return score;
	}
}

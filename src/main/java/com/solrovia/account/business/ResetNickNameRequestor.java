/*
 * Builds the request that changes the logged-in user's nickname. The constructor binds the
 * endpoint from AccountParamsConfig.getResetNickname() and keeps the new name. getRequestBody
 * packs account, st and nick into a JSON body, and getNickName returns the same name. parseData
 * reads nothing from the reply.
 */
package com.solrovia.account.business;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solrovia.account.common.AccountParamsConfig;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.jni.NativeCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetNickNameRequestor extends AbstractAccountRequestor {
	private String mNickname;

	public ResetNickNameRequestor(Context ctx, String nickname) {
		super(ctx, AccountParamsConfig.getResetNickname());
		this.mNickname = nickname;
	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			Exception {
	}

	@Override
	protected List<NameValuePair> getRequestParams() {
		return null;
	}

	@Override
	protected byte[] getRequestBody() {
		// Stays null when no user is logged in, so no body is built in that case; an exception is
		// only printed, and code is returned as it stands.
		byte[] code = null;
		if (SessionManage.isLogined()) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("account", SessionManage.getSessionUserInfo().account);
			paramsMap.put("st", SessionManage.getSessionUserInfo().st);
			paramsMap.put("nick", mNickname);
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

	public String getNickName() {
		return mNickname;
	}
}

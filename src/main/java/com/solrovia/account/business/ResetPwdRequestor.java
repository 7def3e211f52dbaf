/*
 * Builds the password-change request for the logged-in user. The constructor binds the endpoint
 * from AccountParamsConfig.getRestPassword() and holds the old and new passwords. getRequestBody
 * turns account, st, pws_old and pws into JSON and passes its UTF-8 bytes through
 * NativeCodec.safeA. getRequestParams returns null, so all data goes in the body, and parseData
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

/**
 * 
 *@description: 修改密码
 */
public class ResetPwdRequestor extends AbstractAccountRequestor {
	private String mOldPwd;
	private String mNewPwd;

	public ResetPwdRequestor(Context ctx, String oldpwd, String newpwd) {
		super(ctx, AccountParamsConfig.getRestPassword());
		this.mOldPwd = oldpwd;
		this.mNewPwd = newpwd;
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
		// Left null when no session is logged in; if an exception is thrown it is only printed,
		// and code is returned as it stands.
		byte[] code = null;
		if (SessionManage.isLogined()) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("account", SessionManage.getSessionUserInfo().account);
			paramsMap.put("st", SessionManage.getSessionUserInfo().st);
			paramsMap.put("pws_old", mOldPwd);
			paramsMap.put("pws", mNewPwd);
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
}

/*
 * Builds the request that sets the logged-in user's sex. The constructor binds
 * AccountParamsConfig.getResetSex() and stores the int value. getRequestBody turns account, st and
 * sex into JSON and passes its UTF-8 bytes through NativeCodec.safeA, and getSex returns the
 * stored value. The reply is ignored.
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

public class SexRequestor extends AbstractAccountRequestor {
	/**
	 * Sent unchanged as the "sex" value; the class applies no range check, so any int reaches the
	 * body.
	 */
	private int mSex = 0;

	public SexRequestor(Context ctx, int sex) {
		super(ctx, AccountParamsConfig.getResetSex());
		this.mSex = sex;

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
		byte[] code = null;
		if (SessionManage.isLogined()) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("account", SessionManage.getSessionUserInfo().account);
			paramsMap.put("st", SessionManage.getSessionUserInfo().st);
			paramsMap.put("sex", mSex);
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

	public int getSex() {
		return mSex;
	}

}

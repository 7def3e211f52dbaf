/*
 * Uploads a new head image for the logged-in user and keeps the URL the server returns.
 * getRequestBody reads the file at the given path and adds its MD5 and a Base64 string of
 * BitmapHelper.getHeadBitmapBytes(file) next to account and st. It then passes the JSON's UTF-8
 * bytes through NativeCodec.safeA. parseData stores the reply's "data" string for getFileUrl.
 */
package com.solrovia.account.business;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solrovia.account.common.AccountParamsConfig;
import com.solrovia.account.common.util.BitmapHelper;
import com.solrovia.account.common.util.encrypter.Base64;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.jni.NativeCodec;
import com.solrovia.commonlib.utils.code.MD5Util;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHeadRequestor extends AbstractAccountRequestor {
	private String mFilePath;
	/**
	 * Null until parseData reads a non-null reply that has a "data" string.
	 */
	private String mFileUrl;

	public UpdateHeadRequestor(Context ctx, String filepath) {
		super(ctx, AccountParamsConfig.getUpdateHead());
		this.mFilePath = filepath;
	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			Exception {
		if (resultJson != null) {
			mFileUrl = resultJson.getString("data");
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
			// An empty or null path, or a path to a file that does not exist, leaves out md5 and
			// img, so the body then holds only account and st.
			if (!TextUtils.isEmpty(mFilePath)) {
				File file = new File(mFilePath);
				if (file.exists()) {
					paramsMap.put("md5", MD5Util.getFileMD5(file));
					paramsMap.put(
							"img",
							Base64.encode(
									BitmapHelper.getHeadBitmapBytes(file)));
				}
			}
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

	public String getFileUrl() {
		return mFileUrl;
	}
}

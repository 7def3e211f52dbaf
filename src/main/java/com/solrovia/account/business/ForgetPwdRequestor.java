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
 * Sends the email for a password reset together with the current account and session token.
 */
public class ForgetPwdRequestor extends AbstractAccountRequestor {
    private String mEmail;

    public ForgetPwdRequestor(Context ctx, String email) {
        super(ctx, AccountParamsConfig.getForgetPwd());
        this.mEmail = email;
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
        byte[] requestBody = null;
        // A logged-in session adds its account and st; logged out (the login screen), the typed
        // email alone names the account.
        if (SessionManage.isLogined() || mEmail != null) {
            Map<String, Object> paramsMap = new HashMap<>();
            if (SessionManage.isLogined()) {
                paramsMap.put("account", SessionManage.getSessionUserInfo().account);
                paramsMap.put("st", SessionManage.getSessionUserInfo().st);
            }
            paramsMap.put("email", mEmail);
            String json = JSON.toJSONString(paramsMap);
            try {
                requestBody = json.getBytes("UTF-8");
                // Encoded the same way as the other account bodies. On an exception it can return
                // the unencoded bytes.
                requestBody = NativeCodec.safeA(requestBody, requestBody.length, CommonLib.mCtx);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return requestBody;
    }

    public String getEmail() {
        return mEmail;
    }
}

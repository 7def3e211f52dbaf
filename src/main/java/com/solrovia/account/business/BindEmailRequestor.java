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
 * 绑定邮箱
 *
 */
public class BindEmailRequestor extends AbstractAccountRequestor {
    private String mEmail;

    public BindEmailRequestor(Context ctx, String email) {
        super(ctx, AccountParamsConfig.getBindEmail());

        this.mEmail = email;
    }

    /**
     * A success needs no data from the reply; the caller updates local state itself.
     */
    @Override
    protected void parseData(JSONObject resultJson) throws JSONException,
            Exception {
    }

    @Override
    protected List<NameValuePair> getRequestParams() {
        // Parameters go in the encrypted body, not the query.
        return null;
    }

    @Override
    protected byte[] getRequestBody() {
        byte[] requestBody = null;
        // When no one is logged in, the body stays null and nothing identifies the user.
        if (SessionManage.isLogined()) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("account", SessionManage.getSessionUserInfo().account);
            paramsMap.put("st", SessionManage.getSessionUserInfo().st);
            paramsMap.put("email", mEmail);
            String json = JSON.toJSONString(paramsMap);
            try {
                requestBody = json.getBytes("UTF-8");
                // The JSON is encoded by NativeCodec.safeA before sending. An exception here is
                // only printed, and the method returns the value reached so far, which may be the
                // plain UTF-8 bytes.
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

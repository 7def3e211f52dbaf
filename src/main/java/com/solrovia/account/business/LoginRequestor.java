package com.solrovia.account.business;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.Base64;
import com.solrovia.account.bean.UserSessionInfo;
import com.solrovia.account.common.AccountParamsConfig;
import com.solrovia.account.provider.UserSessionInfoDao;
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

/**
 * 请求登录地址
 *
 */
public class LoginRequestor extends AbstractAccountRequestor {

    private String mAccount;
    private String mSecret;
    /**
     * Device id; both callers in AccountBusiness pass SystemVal.cuid.
     */
    private String mDevid;//传cuid

    public static final int LOGIN_AUTO = 0;
    public static final int LOGIN_NORMAL = 1;
    /**
     * With LOGIN_INFO, mSecret holds the session token ("st") instead of a password.
     */
    public static final int LOGIN_INFO = 2;
    private int mType = LOGIN_AUTO;


    /**
     * 自动登录
     */
    public LoginRequestor(Context ctx, String devid) {
        super(ctx, AccountParamsConfig.getLoginUrl());
        this.mDevid = devid;
        mType = LOGIN_AUTO;

    }


    /**
     * 登录
     */
    public LoginRequestor(Context ctx, String account, String secret, String devid, int type) {
        super(ctx, AccountParamsConfig.getLoginUrl());
        this.mAccount = account;
        this.mSecret = secret;
        this.mType = type;
        this.mDevid = devid;
    }

    @Override
    protected synchronized boolean parseResult(String result) throws JSONException, Exception {
        if (!TextUtils.isEmpty(result)) {
            byte[] base64 = Base64.decodeFast(result);
            String codeResult = new String(NativeCodec.safeB(base64, base64.length, CommonLib.mCtx), "UTF-8");
            JSONObject json = new JSONObject(codeResult);
            int code = json.getInt("code");
            LogUtil.d("LoginRequestor", "code=" + code);
            if (code != 0) {
                setErrorCode(code);
            } else {
                parseData(json);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void parseData(JSONObject resultJson) throws JSONException, Exception {
        if (resultJson != null) {
            JSONObject object = resultJson.getJSONObject("data");
            UserSessionInfo info = new UserSessionInfo(object);
            // Stored before it is made the live session, so the saved copy and the in-memory copy
            // match once this returns.
            UserSessionInfoDao.updateOrInsertUserSessionInfo(info);
            SessionManage.updateUserInfo(info);
        }

    }

    @Override
    protected List<NameValuePair> getRequestParams() {
        return null;
    }

    @Override
    protected byte[] getRequestBody() {
        byte[] requestBody = null;
        Map<String, Object> paramsMap = new HashMap<>();
        // The body fields depend on mType. Normal login sends account, pws and devid; info login
        // sends account and st; any other type sends devid only.
        if (mType == LOGIN_NORMAL) {
            paramsMap.put("account", mAccount);
            paramsMap.put("pws", mSecret);
            paramsMap.put("devid", mDevid);
        } else if (mType == LOGIN_INFO) {
            paramsMap.put("account", mAccount);
            paramsMap.put("st", mSecret);
        } else {
            paramsMap.put("devid", mDevid);
        }

        String jsonStr = JSON.toJSONString(paramsMap);
        // only the login type is logged, the body holds password or session token
        LogUtil.d("LoginRequestor", "type=" + mType);

        try {
            requestBody = jsonStr.getBytes("UTF-8");
            requestBody = NativeCodec.safeA(requestBody, requestBody.length, CommonLib.mCtx);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestBody;
    }
}

package com.solrovia.account.business;

import android.content.Context;
import android.text.TextUtils;

import com.solrovia.commonlib.requestor.BaseRequestor;
import com.solrovia.commonlib.requestor.WebRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for account calls. Bodies are POSTed encrypted and signed, with the common parameters
 * added.
 */
public abstract class AbstractAccountRequestor extends BaseRequestor {

    public AbstractAccountRequestor(Context ctx, String url) {
        super(ctx, url);
        setRequestType(WebRequestTask.RequestType.POST_ENCRYPT);
        commonParamFlag = true;
        mIsSign = true;
        mSN = "YOUR_SIGN_KEY";
    }

    @Override
    protected synchronized boolean parseResult(String result) throws JSONException, Exception {
        if (!TextUtils.isEmpty(result)) {
            JSONObject json = new JSONObject(result);
            int code = json.getInt("code");
            if (code != 0) {
                setErrorCode(code);
            } else {
                parseData(json);
                return true;
            }
        }
        return false;
    }
}

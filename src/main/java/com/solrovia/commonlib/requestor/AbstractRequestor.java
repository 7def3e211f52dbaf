package com.solrovia.commonlib.requestor;

import android.content.Context;

import com.solrovia.commonlib.utils.SystemVal;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 请求的基类：子类给出地址、参数、请求体和结果解析；{@link #request} 在后台线程发出请求，
 * 在主线程回调 {@link OnRequestListener}。
 */
public abstract class AbstractRequestor {

    /**
     * 请求结果回调（主线程）
     */
    public interface OnRequestListener {
        void onSuccess(AbstractRequestor requestor);

        void onFailed(AbstractRequestor requestor, int errorCode);
    }

    protected Context mContext;
    /** 是否附加公共参数（SystemVal） */
    protected boolean commonParamFlag;
    /** 是否签名：sign = md5(查询串 + mSN) */
    protected boolean mIsSign;
    protected String mSN;

    private WebRequestTask.RequestType mRequestType = WebRequestTask.RequestType.GET;
    private int mErrorCode;
    private String mErrorMessage;

    public AbstractRequestor(Context context) {
        this.mContext = context;
    }

    public void setRequestType(WebRequestTask.RequestType requestType) {
        this.mRequestType = requestType;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    protected abstract String getRequestUrl();

    protected abstract List<NameValuePair> getRequestParams();

    protected abstract byte[] getRequestBody();

    /** @return true when the reply means success; false leaves the error code for onFailed */
    protected abstract boolean parseResult(String result) throws JSONException, Exception;

    /** 发起请求 */
    public void request(OnRequestListener listener) {
        // Reset before each send, so a reused requestor does not report an earlier failure.
        mErrorCode = IRequestErrorCode.ERROR_CODE_UNKNOW;
        new WebRequestTask(this, listener).execute();
    }

    /** The address with the common parameters and the signature appended as flags ask. */
    RequestParams buildRequestParams() {
        String url = getRequestUrl();
        // A null URL passes through unchanged. doInBackground rejects it before this method runs.
        if (url != null && (commonParamFlag || mIsSign)) {
            List<NameValuePair> common = new ArrayList<NameValuePair>();
            if (commonParamFlag) {
                common.add(new BasicNameValuePair("pid", SystemVal.pid));
                common.add(new BasicNameValuePair("mt", SystemVal.MT));
                common.add(new BasicNameValuePair("sv", SystemVal.versionName));
                common.add(new BasicNameValuePair("osv", SystemVal.firmwareVersion));
                common.add(new BasicNameValuePair("dm", SystemVal.model));
                common.add(new BasicNameValuePair("imei", SystemVal.imei));
                common.add(new BasicNameValuePair("imsi", SystemVal.imsi));
                common.add(new BasicNameValuePair("chl", SystemVal.channel));
                common.add(new BasicNameValuePair("nt", SystemVal.nt));
                common.add(new BasicNameValuePair("lan", SystemVal.language));
                common.add(new BasicNameValuePair("cuid", SystemVal.cuid));
            }
            String query = RequestParams.encode(common);
            if (mIsSign) {
                int q = url.indexOf('?');
                String signed = q < 0 ? "" : url.substring(q + 1);
                signed += (signed.length() > 0 && query.length() > 0 ? "&" : "") + query;
                // sign always comes last; with query empty this gives just "sign=...".
                query += (query.length() > 0 ? "&" : "") + "sign=" + md5(signed + mSN);
            }
            // A URL that already has a query gets "&"; any other gets "?".
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setParams(getRequestParams());
        params.setRequestType(mRequestType);
        return params;
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, and %02x zero-pads it: 10 gives
                // "0a". The result is 32 lowercase hex chars, or "" on failure.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

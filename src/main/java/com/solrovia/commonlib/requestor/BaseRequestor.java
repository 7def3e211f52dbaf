/*
 * Base for requests to a fixed URL, sent as GET with no body from this class. The JSON reply is
 * checked for an error code before subclasses read the payload through parseData. On code zero,
 * parseResult passes the first ResponseObject element and any Result object to parseData.
 */
package com.solrovia.commonlib.requestor;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequestor extends AbstractRequestor {


    protected static final int ERROR_CODE_NO_ERROR = 0;

    public static final String JSON_KEY_DATA = "FormList";
    public static final String JSON_KEY_RESULT = "ResponseObject";
    public static final String JSON_KEY_ERROR_CODE = "error_no";
    public static final String JSON_KEY_ERROR_MESSAGE = "message";
    public static final String JSON_KEY_EXF = "exf";
    public static final String JSON_KEY_HAS_GENERAL_DISPLAY = "generalDisplay";

    private String mUrl;
    private String mRequestParamFromPage = "";
    private boolean mIsSetFromPageExplicity;
    protected String mExf = "";

    public BaseRequestor(Context context, String url) {
        super(context);
        this.mUrl = url;
        this.setRequestType(WebRequestTask.RequestType.GET);
    }

    /**
     * @return the mUrl
     */
    @Override
    protected String getRequestUrl() {
        return mUrl;
    }

    @Override
    public void request(OnRequestListener listener) {
        super.request(listener);
    }

    public String getRequestParamFromPage() {
        return mRequestParamFromPage;
    }

    protected boolean isSetFromPageExplicity() {
        return mIsSetFromPageExplicity;
    }

    /**
     * Marks the page parameter as set on purpose, so isSetFromPageExplicity tells an explicit
     * empty string apart from the initial one.
     */
    public void setRequestParamFromPage(String requestParamFromPage) {
        this.mIsSetFromPageExplicity = true;
        this.mRequestParamFromPage = requestParamFromPage;
    }

    @Override
    protected synchronized boolean parseResult(String result) throws JSONException, Exception {

        boolean isSuccess = false;
        // An empty or null reply returns false without touching the error code or message.
        if (!TextUtils.isEmpty(result)) {
            JSONObject root = new JSONObject(result);
            // A reply without error_no counts as success, since the code defaults to zero.
            setErrorCode(root.optInt(JSON_KEY_ERROR_CODE,ERROR_CODE_NO_ERROR));
            setErrorMessage(root.optString(JSON_KEY_ERROR_MESSAGE));
            // 没有错误
            if (getErrorCode() == ERROR_CODE_NO_ERROR) {
                if (root.has("ResponseObject")) {
                    JSONArray array;
                    array = root.getJSONArray("ResponseObject");
                    // Only the first element is parsed; an empty array makes getJSONObject throw
                    // JSONException, which propagates out of parseResult.
                    JSONObject childJson = array.getJSONObject(0);
                    parseData(childJson);
                }

                // When both keys are present, parseData runs twice: first on the ResponseObject
                // element, then on Result.
                if (root.has("Result")) {
                    JSONObject resultObject = root.getJSONObject("Result");
                    parseData(resultObject);
                }

                // Success is reported even when neither key is present and parseData never runs.
                isSuccess = true;
            }
        }

        return isSuccess;
    }


    @Override
    protected byte[] getRequestBody() {
        return null;
    }

    protected abstract void parseData(JSONObject childJson) throws JSONException, Exception;

}

package com.solrovia.commonlib.requestor;

import com.solrovia.commonlib.utils.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

/**
 * 后台执行一个请求：{@link HttpURLRequest} 取回结果文本，{@link AbstractRequestor#parseResult}
 * 解析，然后在主线程回调监听者。
 */
public class WebRequestTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * 请求方式
     */
    public enum RequestType {
        GET, POST, POST_ENCRYPT
    }

    private final AbstractRequestor mRequestor;
    private final AbstractRequestor.OnRequestListener mListener;
    private String mResult;
    private int mNetErrorCode;

    public WebRequestTask(AbstractRequestor requestor, AbstractRequestor.OnRequestListener listener) {
        this.mRequestor = requestor;
        this.mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Checked before any parameters are built, so a null or empty address fails without a
        // network call.
        String url = mRequestor.getRequestUrl();
        if (url == null || url.length() == 0) {
            mRequestor.setErrorCode(IRequestErrorCode.ERROR_CODE_NO_URL);
            return false;
        }
        RequestParams requestParams = mRequestor.buildRequestParams();
        HttpURLRequest request = new HttpURLRequest(mRequestor.mContext, requestParams, null);
        // Only non-GET requests carry the requestor's own body.
        if (requestParams.getRequestType() != RequestType.GET) {
            request.setRequestBody(mRequestor.getRequestBody());
        }
        mNetErrorCode = 0;
        // mResult and mNetErrorCode are read as soon as request returns.
        request.request(new InputStreamResponseHandler() {
            @Override
            public void onResponseSuccess(int statusCode, String contentEncoding, int contentLength, InputStream in) {
                try {
                    mResult = readText(in);
                } catch (IOException e) {
                    mNetErrorCode = IRequestErrorCode.ERROR_CODE_NET_FAILED;
                }
            }

            @Override
            public void onResponseFail(int code, String msg) {
                mNetErrorCode = IRequestErrorCode.ERROR_CODE_NET_FAILED;
            }

            @Override
            public void onFail(int code, String msg) {
                mNetErrorCode = IRequestErrorCode.ERROR_CODE_NO_URL;
            }
        });
        // If no callback ran, mResult stays null and parseResult receives null.
        if (mNetErrorCode != 0) {
            mRequestor.setErrorCode(mNetErrorCode);
            return false;
        }
        try {
            // When this is false, the error code is whatever parseResult set, or ERROR_CODE_UNKNOW
            // from request().
            return mRequestor.parseResult(mResult);
        } catch (JSONException e) {
            mRequestor.setErrorCode(IRequestErrorCode.ERROR_CODE_RESULT_IS_NOT_JSON_STYLE);
        } catch (Exception e) {
            mRequestor.setErrorCode(IRequestErrorCode.ERROR_CODE_PARSE_DATA_ERROR);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (mListener == null) {
            return;
        }
        // A null result counts as failure.
        if (success != null && success) {
            mListener.onSuccess(mRequestor);
        } else {
            mListener.onFailed(mRequestor, mRequestor.getErrorCode());
        }
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end; with a non-empty buffer it never returns 0 before that.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Decoded as UTF-8 whatever the reply's declared charset.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading fails.
            in.close();
        }
    }
}

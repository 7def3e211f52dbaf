package com.solrovia.commonlib.requestor;

import java.io.InputStream;

/**
 * {@link HttpURLRequest} 的结果回调。
 */
public interface InputStreamResponseHandler {

    /** A 2xx reply; the handler reads and closes the stream. */
    void onResponseSuccess(int statusCode, String contentEncoding, int contentLength, InputStream in);

    /** Every attempt failed (network error or a status outside 2xx). */
    void onResponseFail(int code, String msg);

    /** The request could not be made (no URL). */
    void onFail(int code, String msg);
}

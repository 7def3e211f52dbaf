package com.solrovia.wifi.wificonnect.callback;

import com.solrovia.commonlib.requestor.AbstractRequestor;

/**
 * 服务器请求的结果回调（主线程）
 */
public interface OnRequestSucessListener<T> {

    /**
     * Called on the main thread with the result the server returned.
     */
    void OnRequestSucess(T result);

    /**
     * The failed requestor comes with its error code.
     */
    void OnRequestFaild(AbstractRequestor requestor, int errorCode);
}

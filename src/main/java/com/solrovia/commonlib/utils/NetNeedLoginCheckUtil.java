package com.solrovia.commonlib.utils;

import android.os.Handler;
import android.os.Looper;

import com.solrovia.resmodule.CommonConfigURL;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检测当前网络是否需要网页登录（Portal）：请求一个应答 204 的地址。
 */
public class NetNeedLoginCheckUtil {

    /** 无法访问网络 */
    public static final int RESULT_NO_NETWORK = 2;
    /** 需要网页登录：应答被拦截改写 */
    public static final int RESULT_NEED_LOGIN = 3;
    /** 网络通畅 */
    public static final int RESULT_ONLINE = 4;

    private static final String CHECK_URL = "http://connect.appservice.example/generate_204";

    public interface NeedLoginCallBack {
        void needLogin(int result);
    }

    /** Probes in the background and calls back on the main thread with one of the RESULT_ codes. */
    public static void needLoginNetworkCheck(final NeedLoginCallBack callBack) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final int result = check();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the probe still runs; only the result is dropped.
                        if (callBack != null) {
                            callBack.needLogin(result);
                        }
                    }
                });
            }
        });
    }

    private static int check() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(CommonConfigURL.local(CHECK_URL)).openConnection();
            // Redirects are not followed, so a portal's redirect comes back as a 3xx and counts as
            // needing login.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setUseCaches(false);
            // Any status other than 204, including 200, means the reply was rewritten.
            return conn.getResponseCode() == 204 ? RESULT_ONLINE : RESULT_NEED_LOGIN;
        } catch (Exception e) {
            // Connect failures and the 10 s timeouts all land here.
            return RESULT_NO_NETWORK;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

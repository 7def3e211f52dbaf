/*
 * Builds the request URLs for account actions: each public getter passes a fixed action code to
 * getCommonUrl, which appends that code and ACCOUNT_IV as query parameters to the account address
 * from CommonConfigURL.
 */
package com.solrovia.account.common;

import com.solrovia.resmodule.CommonConfigURL;

/**
 * 请求配置
 */
public class AccountParamsConfig {

    /**
     * Sent as the iv parameter on every URL that getCommonUrl builds.
     */
    public static final int ACCOUNT_IV = 1;

    public static final String SN = "YOUR_SN_KEY";

    //奖励：type,分享
    public static final int REWARD_TYPE_SHARE = 1;
    //奖励：type,Wifi连接
    public static final int REWARD_TYPE_WIFI_CONSUCCESS = 2;

    //显示-隐藏
    public static final String KEY_IS_SHOW_ACCOUNT = "KEY_IS_SHOW_ACCOUNT";


    /**
     * A '?' is always appended after the base address, so the address is expected to carry no
     * query string of its own; for example getLoginUrl yields the address followed by
     * ?act=1001&iv=1.
     */
    public static String getCommonUrl(int actionID) {
        String url = CommonConfigURL.getAccountAddress();
        StringBuffer sb = new StringBuffer(url);
        sb.append("?act=" + actionID);
        sb.append("&iv=" + ACCOUNT_IV);
        return sb.toString();
    }

    public static String getLoginUrl() {
        int act = 1001;
        return getCommonUrl(act);
    }

    public static String getBindEmail() {
        int act = 1002;
        return getCommonUrl(act);
    }

    public static String getRestPassword() {
        int act = 1003;
        return getCommonUrl(act);
    }

    public static String getResetNickname() {
        int act = 1004;
        return getCommonUrl(act);
    }

    public static String getUpdateHead() {
        int act = 1005;
        return getCommonUrl(act);
    }

    public static String getResetSex() {
        int act = 1006;
        return getCommonUrl(act);
    }

    public static String getSignMonth() {
        int act = 1011;
        return getCommonUrl(act);
    }

    public static String getRequestReward() {
        int act = 1012;
        return getCommonUrl(act);
    }

    public static String getTasksList() {
        int act = 1013;
        return getCommonUrl(act);
    }

    public static String getForgetPwd() {
        int act = 1014;
        return getCommonUrl(act);
    }

}

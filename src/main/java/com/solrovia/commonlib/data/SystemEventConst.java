package com.solrovia.commonlib.data;

/**
 * 系统事件类型
 */
public enum SystemEventConst {
    /** 账号登录成功 */
    ACCOUNT_LOGIN_SUCCESS,
    /** 账号信息更新 */
    ACCOUNT_USERINFO_UPDATE,
    /** 网络可用 */
    NETWORK_AVAILABLE,
    /** WiFi已连接 */
    WIFI_CONNECTED,
    /** WiFi已断开 */
    WIFI_DISCONNECTED,
    /** WiFi开关状态变化, extra "WIFI_STATE_CHANGED" (int) */
    WIFI_STATE_CHANGED,
    /** 密码验证失败, extra "SUPPLICANT_STATE_CHANGED" (SupplicantExtra) */
    AUTHENTICATING_ERROR,
    /** 断开当前WiFi */
    DISCONNECT_CURRENT_WIFI
}

/*
 * Result codes for adding and running download tasks. SUCCESS is 0, and codes 1 to 4 report a task
 * already held by the downloader or a pending service. Every other code is negative and marks a
 * failure.
 */
package com.solrovia.mobo.sdk.download;

public class TaskCode {

    /**
     * BaseInfo.validation and the default of addTaskCode use this as the passing value.
     */
    public static final int SUCCESS = 0;
    public static final int INVALD = -1;
    public static final int FAILUED = -2;
    /** 下载器已经托管了 */
    public static final int EXIST = 1;
    public static final int EXIST_DOWNLOADING = 2;
    public static final int EXIST_DONE = 3;
    public static final int ERROR = -3;

    public static final int ERROR_SERVICE_PENDDING = 4;

    /**
     * The -40x codes name individual connection and HTTP exception types, so callers can tell
     * timeouts, unknown hosts and missing responses apart.
     */
    public static final int ERROR_CONNECTEXCEPTION = -404;

    /** 开启任务失败 */
    public static final int ERROR_CREATE_TASK_FAILED = -11;
    
    /** APK文件转发失败 */
    public static final int ERROR_CREATE_APK_FAILED = -13;
    
    /** INVALD INFO */
    public static final int ERROR_INVAID_INFO = -10;
    /** JSON解析失败 */
    public static final int ERROR_JSON_FAILED = -204;

    /** 网络失败 */
    public static final int ERROR_NET = -12;

    /** 空间不足 验证错误 */
    public static final int ERROR_INSUFFICIENT_DISK_SPACE = -14;

    /** 下载地址错误 */
    public static final int ERROR_URL_EXCPTION = -15;
    /** 下载地址错误，后缀不符合 */
    public static final int ERROR_SUFFIX_UNMATCH = -16;
    
    /** 路径失败 */
    public static final int ERROR_CREATE_FILE = -411;

    /**
     * The -2010xx codes separate verification failures of the apk, the xdt file and the merged
     * result from an invalid apk.
     */
    public static final int ERROR_APK_VERIFY_INVAID = -201001;
    public static final int ERROR_XDT_VERIFY_INVAID = -201002;
    public static final int ERROR_MERGE_VERIFY_INVAID = -201003;
    public static final int ERROR_APK_INVAID = -201010;
    public static final int ERROR_XDT_INVAID = -202;
    public static final int ERROR_XL_CREATE_FAILED = -203;
    public static final int ERROR_SIZE_DISMATCH = -17;

    public static final int ERROR_CONNECTTIMEOUTEXCEPTION = -402;
    public static final int ERROR_NOHTTPRESPONSEEXCEPTION = -401;
    public static final int ERROR_SOCKETTIMEOUTEXCEPTION = -403;
    public static final int ERROR_UNKNOWNSERVICEEXCEPTION = -406;
    public static final int ERROR_UNKNOWNHOSTEXCEPTION = -407;
    public static final int ERROR_HTTPHOSTCONNECTEXCEPTION = -405;
    
    /** 请求过于频繁，等待再创建任务*/
    public static final int ERROR_CREATE_TASK = -410;
    /** 无法多线程下载 */
    public static final int ERROR_MULTI_DOWNLOAD_RESPONSE_ERROR = -409;
    /** 无法识别 bundle 文件 */
    public static final int ERROR_PARSE_NPK = -412;
    
    /**
     * Kept distinct from ERROR_UNKNOWNHOSTEXCEPTION (-407), so the two unknown-host cases stay
     * apart.
     */
    public static final int ERROR_UNKNOWNHOSTEXCEPTION_207 = -408;

    public static final int ERROR_INEXISTENCE_SDCARD = -18;
    /** 截断传输 */
    public static final int ERROR_TRANSPORT_BREAK = -19;
    public static final int ERROR_NOT_REDIRECT = -20;
    public static final int ERROR_URL_REDIRECT_EXCPTION = -21;
    public static final int ERROR_UNCATCH_EXCEPTION = -22;
    
    public static final int ERROR_BATCH_APP_UNINSTALL = -205;
}

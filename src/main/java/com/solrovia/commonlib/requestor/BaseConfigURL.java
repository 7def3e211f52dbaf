/*
 * Builds request URLs: the fixed getters join the server or config-server address with query
 * parameters, and getUrl looks URLs up by key. The constructor gathers default URLs from public
 * fields marked with Default. Each field's value becomes a key, and an annotation path starting
 * with a slash is prefixed with the server address. getUrl prefers an entry in mUrls and falls
 * back to those defaults.
 */
package com.solrovia.commonlib.requestor;

import android.content.Context;
import android.text.TextUtils;

import com.solrovia.resmodule.CommonConfigURL;

import java.lang.reflect.Field;
import java.util.HashMap;

public class BaseConfigURL {
    private static final int IV = 2;
    private static BaseConfigURL instance = null;

    protected Context mContext;

    protected HashMap<String, String> mUrls = new HashMap<String, String>();
    /**
     * Field initializers run before the constructor body, so this is already set when
     * loadDefaultUrl prefixes paths with it.
     */
    protected final String mServer = getServerAddress();



    protected HashMap<String, String> mDefaultUrlMap = new HashMap<String, String>();

    public BaseConfigURL(Context context) {
        this.init(context);
        loadDefaultUrl();
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public synchronized static BaseConfigURL getInstance(Context context) {
        if (instance == null) {
            instance = new BaseConfigURL(context);
        }
        return instance;
    }

    private void init(Context context) {
        mContext = context.getApplicationContext();
    }

    private void loadDefaultUrl() {
        // getFields returns only public fields, inherited ones included. For example, a field
        // holding "login" marked with Default("/login") maps "login" to the server address
        // followed by "/login".
        Field[] fields = this.getClass().getFields();
        for (Field f : fields) {
            Default def = f.getAnnotation(Default.class);
            if (def != null && !TextUtils.isEmpty(def.value())) {
                try {
                    String url = def.value();
                    if (url.startsWith("/")) {
                        url = mServer + url;
                    }
                    mDefaultUrlMap.put(f.get(this).toString(), url);
                } catch (Exception e) {
                    // A field whose value is null or cannot be read is skipped after its stack
                    // trace is printed.
                    e.printStackTrace();
                }
            }
        }
    }

    public String getUrl(String key) {
        String url = mUrls.get(key);
        // An empty string in mUrls also counts as missing, so the default is used; the result is
        // null when neither map has the key.
        if (TextUtils.isEmpty(url)) {
            url = mDefaultUrlMap.get(key);
        }
        return url;
    }




    public static String getServerAddress() {
        return CommonConfigURL.getServerAddress();
    }

    public static String getConfigServerAddress() {
        return CommonConfigURL.getConfigServerAddress();
    }

    /**
     * 获取macs上传结果
     */
    public String getWifiReportFileUrl() {
        return getServerAddress() + "?act=1&iv=" + IV;
    }

    /**
     * 文件上传结果
     */
    public String getWifiReportUrl() {
        return getServerAddress() + "?act=2&iv=" + IV;
    }

    /**
     * 获取wifi详情和侦查
     */
    public String getWifiInfoUrl() {
        return getServerAddress() + "?act=3&iv=" + IV;
    }

    /**
     * 获取wifi连接配置信息
     */
    public String getWifiConfigUrl() {
        return getConfigServerAddress() + "?act=1";
    }

    /**
     * 免密码wifi上报
     */
    public String getReportNoPwdWiFiUrl() {
        return getServerAddress() + "?act=6&iv=" + IV;
    }

    /**
     * DNS检测接口
     */
    public String getDNSCheckUrl() {
        return getConfigServerAddress() + "?act=200";
    }
}

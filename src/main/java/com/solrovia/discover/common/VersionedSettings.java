package com.solrovia.discover.common;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * 按系统版本设置 WebSettings，并处理 Web SQL 数据库和 AppCache 的配额申请
 */
public class VersionedSettings {
    /** 数据库和 AppCache 合计最多可用的空间 */
    static final long MAX_QUOTA = 20 * 1024 * 1024;

    private static VersionedSettings sInstance;

    public static synchronized VersionedSettings getInstance() {
        if (sInstance == null) {
            sInstance = new VersionedSettings();
        }
        return sInstance;
    }

    public void initWebSettings(Context context, WebSettings settings) {
        // BaseWebView 在页面开始和加载完成时同步 cookie，需先建立 CookieSyncManager
        CookieSyncManager.createInstance(context);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 4.4 起数据库路径由系统管理
            settings.setDatabasePath(context.getDir("webview_database", Context.MODE_PRIVATE).getPath());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Script in file pages may not read other file or web origins.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is partly allowed, as the system's compatibility mode decides.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * 页面需要的数据库空间在总量以内则给出，否则保持原配额
     */
    public void onExceededDatabaseQuota(WebView view, String url, String databaseIdentifier,
                                        long currentQuota, long estimatedSize, long totalUsedQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
        // The total after granting is the used total minus this database's quota plus the new one.
        // Used 18 MB, current 5 MB and estimated 8 MB give 21 MB, above the 20 MB cap, so the
        // quota stays 5 MB.
        long newQuota = Math.max(currentQuota, estimatedSize);
        if (totalUsedQuota - currentQuota + newQuota <= MAX_QUOTA) {
            // updateQuota is called on both branches, so the request is always answered.
            quotaUpdater.updateQuota(newQuota);
        } else {
            quotaUpdater.updateQuota(currentQuota);
        }
    }

    /**
     * AppCache 所需空间在总量以内则给出，否则配额不变
     */
    public void onReachedMaxAppCacheSize(WebView view, long spaceNeeded, long totalUsedQuota,
                                         WebStorage.QuotaUpdater quotaUpdater) {
        // For example, 15 MB used plus 6 MB needed is 21 MB, over the cap, so the quota stays at
        // the used total.
        if (totalUsedQuota + spaceNeeded <= MAX_QUOTA) {
            quotaUpdater.updateQuota(totalUsedQuota + spaceNeeded);
        } else {
            quotaUpdater.updateQuota(totalUsedQuota);
        }
    }
}

package com.solrovia.wifimaster;

import android.app.Application;

import com.solrovia.commonlib.CommonLib;

/**
 * 应用入口：各模块的初始化。CommonLib first: static initialisers elsewhere read CommonLib.mCtx.
 */
public class WMApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 公共库: mCtx, 主线程 Handler, 请求公共参数
        CommonLib.init(this);
    }
}

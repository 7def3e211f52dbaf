package com.solrovia.wifimaster;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.utils.SystemVal;
import com.solrovia.mobo.sdk.MoboSDK;
import com.solrovia.toolbox.apptrash.AppTrashScanManager;
import com.solrovia.toolbox.apptrash.db.TrashInfoDbUtils;
import com.solrovia.toolbox.ui.AppIconImageDownloader;
import com.solrovia.wifi.service.WMService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

/**
 * 应用入口：各模块的初始化。CommonLib first: static initialisers elsewhere read CommonLib.mCtx.
 */
public class WMApplication extends Application {

    @Override
    public void onCreate() {
        // Keep this order: CommonLib.init must come before the other modules, since their static
        // state reads CommonLib.mCtx. SystemVal.pid must be numeric, or Integer.parseInt throws
        // and start-up stops.
        super.onCreate();
        // 公共库: mCtx, 主线程 Handler, 请求公共参数
        CommonLib.init(this);
        // 移动SDK: 设备信息和目录、本地保存的服务端配置、统计
        MoboSDK.init(this, SystemVal.pid, Integer.parseInt(SystemVal.pid));
        // 账号: avatar and level images load through xUtils
        x.Ext.init(this);
        // 工具箱: first start copies the trash-rules database from assets
        TrashInfoDbUtils.copyDbFromAssert(this);
        // 工具箱: 应用安装/卸载和屏幕广播 (卸载残留窗口, 锁屏扫描, 清理提醒)
        AppTrashScanManager.getInstance(this).initAppManager();
        // 工具箱界面: 列表图标 (ImageLoader; "包名@版本号" 和安装包路径由 AppIconImageDownloader 读取)
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new AppIconImageDownloader(this)).build());
        // WiFi: 收集服务 (注册解锁广播, 收集周围的WiFi)
        startService(new Intent(this, WMService.class));
    }

    /**
     * 退出应用 (主界面连按两次返回键): 关闭调用的页面并结束进程
     */
    public void closeApplication(Context context) {
        // Only an Activity can be finished; any other context goes straight to the kill.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        // Ends everything running in this process, including the other open screens and WMService.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

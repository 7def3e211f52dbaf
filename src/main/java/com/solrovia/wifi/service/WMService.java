package com.solrovia.wifi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台服务：运行一个WiFi收集线程（CollectWiFiRunnable），并注册解锁广播的接收者。
 */
public class WMService extends Service {

    /** 收集线程在运行；线程被中断结束时由 CollectWiFiRunnable 清除 */
    public static boolean isRunning = false;

    @Override
    public void onCreate() {
        super.onCreate();
        CollectReceiverUtil.register();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (WMService.class) {
            if (!isRunning) {
                isRunning = true;
                new Thread(new CollectWiFiRunnable(getApplicationContext())).start();
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

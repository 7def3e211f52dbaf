package com.solrovia.wifi.utils;

import android.content.Context;

import com.solrovia.commonlib.data.SystemConst;
import com.solrovia.commonlib.utils.PreferenceUtil;

/**
 * 提示（通知/自动连接）的时间间隔
 */
public class DialogUtil {
    /**
     * 两次连接提示之间至少相隔的时间
     */
    public static final long PUSH_INTERVAL = SystemConst.HOUR;

    /**
     * True when the time stored under the key (none = 0) is at least PUSH_INTERVAL away from now.
     */
    public static boolean getPushDate(Context context, String key) {
        long last = PreferenceUtil.getLong(context, key, 0);
        return Math.abs(System.currentTimeMillis() - last) >= PUSH_INTERVAL;
    }
}

/*
 * Picks one optimization suggestion on a background thread and reports it through
 * OnInspectListener with a type code. Apps that can be moved to external storage take priority;
 * otherwise the default ringtone and notification sound URIs decide between types 1 and 2.
 */
package com.solrovia.toolbox.manage;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import com.solrovia.toolbox.module.AppItem;

import java.util.List;

public class TaskRecommendOptimize extends Thread {
    private Context mContext;
    private OnInspectListener mOnInspectListener;

    private static final String EXTERNAL_URI_PREFIX = "content://media/external";

    public static interface OnInspectListener {
        // int type 1 = 铃声, 2 = 信息提示音, 3 = 应用被转移入口
        void onFinish(int type, Bundle data);
    }

    public TaskRecommendOptimize(Context context, OnInspectListener listener) {
        mContext = context;
        mOnInspectListener = listener;
    }

    @Override
    public void run() {
        List<AppItem> appItems = AppManager.getInstance(
                mContext.getApplicationContext()).getMovableAppList();
        // Any movable app yields type 3 with the count in the bundle, and the sound checks are
        // skipped.
        int canMoveSize = appItems.size();
        if (canMoveSize > 0) {
            Bundle canMoveBundle = new Bundle();
            canMoveBundle.putInt("recommend_app_can_move_sdcard_counts",
                    canMoveSize);
            if (mOnInspectListener != null) {
                mOnInspectListener.onFinish(3, canMoveBundle);
            }
        } else {
            boolean isRingtoneExternal = false;
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(mContext,
                    RingtoneManager.TYPE_RINGTONE);
            if (uri != null)
                isRingtoneExternal = uri.toString().startsWith(
                        EXTERNAL_URI_PREFIX);

            // The notification sound is checked only when the ringtone is external, and a null
            // notification URI leaves the flag true. Type 2 therefore needs an external ringtone
            // plus a notification sound that is external or unset; every other case gives type 1.
            if (isRingtoneExternal) {
                uri = RingtoneManager.getActualDefaultRingtoneUri(mContext,
                        RingtoneManager.TYPE_NOTIFICATION);
                if (uri != null)
                    isRingtoneExternal = uri.toString().startsWith(
                            EXTERNAL_URI_PREFIX);
            }
            if (mOnInspectListener != null) {
                if (!isRingtoneExternal) {
                    mOnInspectListener.onFinish(1, null);
                } else {
                    mOnInspectListener.onFinish(2, null);
                }
            }
        }
    }

}

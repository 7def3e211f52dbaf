/*
 * Reports that no update is ever available: isUpdatable always returns false, getNewVersionName
 * returns a fixed empty name, and the dialog, dismiss and request methods do nothing.
 */
package com.solrovia.my.branch;

import android.content.Context;

/**
 * 检测版本更新
 */
public class CheckUpdateUtil {
    public boolean isUpdatable(Context context) {
        return false;
    }

    public String getNewVersionName() {
        return "";
    }

    public void showRoundProcessDialog(Context mContext) {
    }

    private void dismissSafely() {
    }

    /**
     * update request
     */
    public void requestUpdate(Context context, boolean showDialog) {
    }
}

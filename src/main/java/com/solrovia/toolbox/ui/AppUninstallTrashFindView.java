package com.solrovia.toolbox.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.solrovia.toolbox.R;

/**
 * 卸载残留提示悬浮窗的内容（R.layout.apptrash_custom_dialog）。
 */
public class AppUninstallTrashFindView extends FrameLayout {

    public AppUninstallTrashFindView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.apptrash_custom_dialog, this, true);
    }

    /**
     * 填好悬浮窗参数：系统悬浮窗层、居中、宽度铺满、不抢焦点
     */
    @SuppressWarnings("deprecation")
    public void setWindowParams(WindowManager.LayoutParams params) {
        // From API 26 apps must use TYPE_APPLICATION_OVERLAY; earlier versions use TYPE_PHONE.
        // Both need the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // NOT_FOCUSABLE leaves keys and Back with the app underneath. NOT_TOUCH_MODAL passes
        // touches outside this window to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }
}

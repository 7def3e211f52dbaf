package com.solrovia.commonlib.utils;

import android.content.res.Resources;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtil {

    /**
     * Adding 0.5 rounds positive values to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5,
     * so 5px.
     */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

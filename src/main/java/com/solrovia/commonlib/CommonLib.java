package com.solrovia.commonlib;

import android.content.Context;

import com.solrovia.commonlib.utils.RunOnUiThreadUtils;
import com.solrovia.commonlib.utils.SystemVal;

/**
 * 公共库的全局入口：应用上下文，由 Application 最先设置。
 */
public class CommonLib {

    /** The application context; read by static initialisers (Constants, ToolboxConstants), so it is set first. */
    public static Context mCtx;

    /**
     * Sets {@link #mCtx} and runs the library's own start-up: the main-thread handler of
     * RunOnUiThreadUtils and the request values of SystemVal. Call on the main thread.
     */
    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so this static field never holds
        // an Activity alive.
        mCtx = context.getApplicationContext();
        RunOnUiThreadUtils.init();
        SystemVal.init(mCtx);
    }
}

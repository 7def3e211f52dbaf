package com.solrovia.discover.common;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView 的 pause/resume 入口：记录暂停状态（mPaused），子类据此避免重复暂停或恢复
 */
public class FixedWebView extends WebView {

    protected boolean mPaused = false;

    public FixedWebView(Context context) {
        super(context);
    }

    public FixedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void pause() {
        onPause();
        // The flag is set after the WebView call and not checked here, so every repeated call
        // still reaches onPause.
        mPaused = true;
    }

    public void resume() {
        onResume();
        mPaused = false;
    }
}

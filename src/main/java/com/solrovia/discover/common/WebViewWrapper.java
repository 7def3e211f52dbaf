package com.solrovia.discover.common;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovia.discover.R;
import com.solrovia.mobo.sdk.util.TelephoneUtil;

/**
 * 包住 BaseWebView 的容器：在网页上面盖加载中（webview_loading）和出错（webview_error）两层视图
 */
public class WebViewWrapper extends FrameLayout implements View.OnClickListener {
    private View mLoadingView;
    private View mErrorView;
    private String mFailingUrl;

    public WebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View getLoadingView() {
        if (mLoadingView == null) {
            // Inflated on first use and added as a child, so bringToFront can lift it above the
            // web view.
            mLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.webview_loading, this, false);
            addView(mLoadingView);
        }
        return mLoadingView;
    }

    private View getErrorView() {
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(getContext()).inflate(R.layout.webview_error, this, false);
            // Listeners are attached once, at inflation.
            mErrorView.findViewById(R.id.retry_button).setOnClickListener(this);
            mErrorView.findViewById(R.id.go_network_setting).setOnClickListener(this);
            addView(mErrorView);
        }
        return mErrorView;
    }

    public void showLoadingView() {
        View loading = getLoadingView();
        loading.bringToFront();
        loading.setVisibility(View.VISIBLE);
        // The animation restarts on every call.
        loading.findViewById(R.id.loading_imageView).startAnimation(
                AnimationUtils.loadAnimation(getContext(), R.anim.try_loading));
    }

    public void hideLoadingView() {
        if (mLoadingView != null) {
            // The animation is cleared so it does not keep running while hidden.
            mLoadingView.findViewById(R.id.loading_imageView).clearAnimation();
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public void showErrorMsgView(int errCode, String msg, String failingUrl) {
        // Kept for retry.
        mFailingUrl = failingUrl;
        View error = getErrorView();
        TextView msgView = (TextView) error.findViewById(R.id.webview_error_msg);
        // 没有网络时提示去设置网络，否则提示加载失败
        boolean online = TelephoneUtil.isNetworkAvailable(getContext());
        // When online, the page itself failed. When offline, the no-network text and the settings
        // button are shown.
        msgView.setText(online ? R.string.blank_page_connet_network_fail_msg
                : R.string.blank_page_connet_network_null_msg);
        error.findViewById(R.id.go_network_setting).setVisibility(online ? View.GONE : View.VISIBLE);
        error.bringToFront();
        error.setVisibility(View.VISIBLE);
    }

    public void hideErrorMsgView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    public void setLoadingText(String text) {
        ((TextView) getLoadingView().findViewById(R.id.webview_loading_text)).setText(text);
    }

    public void setLoadingBG(int resId) {
        getLoadingView().setBackgroundResource(resId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry_button) {
            retry();
        } else if (v.getId() == R.id.go_network_setting) {
            try {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                // getContext may not be an Activity, so a new task is requested. Any failure to
                // open settings shows a toast instead.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getContext(), R.string.cant_open_setting_page, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 重新加载出错的地址；门户检查失败时网页还没加载过，就加载浏览器要打开的地址
     */
    private void retry() {
        BaseWebView webView = null;
        // The last BaseWebView child wins; without one, retry does nothing.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BaseWebView) {
                webView = (BaseWebView) getChildAt(i);
            }
        }
        if (webView == null) {
            return;
        }
        // Fallback order is the failing address, then the web view's current address, then the
        // browser's address.
        String url = mFailingUrl;
        if (TextUtils.isEmpty(url)) {
            url = webView.getUrl();
        }
        if (TextUtils.isEmpty(url) && webView.mCustomBrowser != null) {
            url = webView.mCustomBrowser.getUrl();
        }
        // The error view is hidden before reloading so the loading view can show.
        hideErrorMsgView();
        webView.loadUrl(url);
    }
}

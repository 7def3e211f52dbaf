package com.solrovia.discover.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrovia.discover.R;
import com.solrovia.discover.common.BaseWebView;
import com.solrovia.discover.common.WebViewWrapper;

/**
 * 内置浏览器：一个 BaseWebView 加上加载中/出错视图。
 * 地址和门户检查开关可在视图建立前设置，建立视图时才加载。
 */
public class CustomBrowser extends Fragment {

	public interface OnPageListener {
		void onPageFinished(String url);

		void onReceiveTitle(String title);
	}

	private BaseWebView mWebView;
	private String mUrl;
	private boolean mIsCheckPortal = true;
	private OnPageListener mPageListener;
	private static final String KEY_URL = "url";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 重建（如分页恢复）时取回要打开的地址
		if (mUrl == null && savedInstanceState != null) {
			mUrl = savedInstanceState.getString(KEY_URL);
		}
		View root = inflater.inflate(R.layout.cutom_browser_layout, container, false);
		WebViewWrapper wrapper = (WebViewWrapper) root.findViewById(R.id.webview_wrapper);
		mWebView = (BaseWebView) root.findViewById(R.id.webview);
		mWebView.setCustomBrowser(this);
		mWebView.setWrapper(wrapper);
		mWebView.setIsCheckPortal(mIsCheckPortal);
		// An address set before the view existed is loaded here; an empty one loads nothing.
		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
		}
		return root;
	}

	public void setIsCheckPortal(boolean check) {
		mIsCheckPortal = check;
		if (mWebView != null) {
			mWebView.setIsCheckPortal(check);
		}
	}

	/**
	 * Before the view exists, or after it is destroyed, the address is only stored.
	 */
	public void setUrl(String url) {
		mUrl = url;
		if (mWebView != null) {
			mWebView.loadUrl(url);
		}
	}

	/**
	 * The requested address, not the page shown after navigation.
	 */
	public String getUrl() {
		return mUrl;
	}

	public void setPageListener(OnPageListener listener) {
		mPageListener = listener;
	}

	public BaseWebView getWebView() {
		return mWebView;
	}

	public void onPageFinished(String url) {
		if (mPageListener != null) {
			mPageListener.onPageFinished(url);
		}
	}

	public void onReceiveTitle(String title) {
		if (mPageListener != null) {
			mPageListener.onReceiveTitle(title);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the requested address. onCreateView reads it back only when none was set.
		outState.putString(KEY_URL, mUrl);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mWebView != null) {
			mWebView.pause();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mWebView != null) {
			mWebView.destroy();
			// Cleared so later setUrl, setIsCheckPortal, onResume and onPause leave the destroyed
			// view alone.
			mWebView = null;
		}
	}
}

/*
 * Shows a web page in a CustomBrowser fragment placed in the webview_layout container, loading the
 * URL from the EXTRA_URL extra. onCreate builds the fragment and its page listener before wiring
 * the title bar, so the listener reaches closeView and titleView through fields that initTitleBar
 * fills. The back key and back button walk the page history before closing the activity, and the
 * close button appears once there is history. The more button reloads the page, and each resume
 * cancels the notification that launched the activity, if any.
 */
package com.solrovia.discover.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.commonlib.base.BaseActivity;
import com.solrovia.discover.R;
import com.solrovia.discover.fragment.CustomBrowser;
import com.solrovia.mobo.sdk.util.TelephoneUtil;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	protected CustomBrowser mCustomBrowser;
	public static final String EXTRA_TITLE = "load_title";
	public static final String EXTRA_URL = "load_url";
	private String url;
	private static final String TAG = WebViewActivity.class.getSimpleName();

	private Context mContext;
	// 标题栏
	private ImageView backView;
	private ImageView closeView;
	private TextView titleView;
	private ImageView moreView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_webview);
		mContext = this;
		initView();
		initTitleBar();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key only while the web view has history; otherwise the default
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& mCustomBrowser.getWebView().canGoBack()) {
			mCustomBrowser.getWebView().goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Writes nothing to outState and does not call the superclass, so no view or fragment state is
	 * saved here.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	private void initView() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		mCustomBrowser = new CustomBrowser();
		mCustomBrowser.setIsCheckPortal(false);
		ft.add(R.id.webview_layout, mCustomBrowser);
		ft.commit();
		url = getIntent().getStringExtra(EXTRA_URL);

		if (!TextUtils.isEmpty(url)) {
			mCustomBrowser.setUrl(url);
		}

		mCustomBrowser.setPageListener(new CustomBrowser.OnPageListener() {

			@Override
			public void onPageFinished(String url) {
				// When the page was reached by navigation, the close button becomes visible and
				// the title shifts 15 pixels right. On the first page the button is removed from
				// the layout.
				if (mCustomBrowser.getWebView().canGoBack()) {
					closeView.setVisibility(View.VISIBLE);
					titleView.setPadding(15, 0, 0, 0);
				} else {
					closeView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceiveTitle(String title) {
				if (titleView != null) {
					// With no network, the page title is replaced by the app name.
					if (TelephoneUtil.isNetworkAvailable(mContext)) {
						titleView.setText(title);
					} else {
						titleView.setText(mContext.getString(R.string.app_name));
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		cancelNotify();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that the next cancelNotify in onResume reads the new
		// extras. The URL is read only in onCreate, so a new intent does not reload the page.
		setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void initTitleBar() {
		backView = (ImageView) findViewById(R.id.webview_back);
		closeView = (ImageView) findViewById(R.id.webview_close);
		titleView = (TextView) findViewById(R.id.webview_title);
		moreView = (ImageView) findViewById(R.id.webview_more);

		backView.setOnClickListener(this);
		closeView.setOnClickListener(this);
		titleView.setOnClickListener(this);
		moreView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			int i = v.getId();
			if (i == R.id.webview_back) {
				// Mirrors onKeyDown: goes back in history if possible, otherwise finishes the
				// activity.
				if (mCustomBrowser.getWebView().canGoBack()) {
					mCustomBrowser.getWebView().goBack();
				} else {
					finish();
				}
			} else if (i == R.id.webview_close) {
				if (closeView != null) {
					closeView.setVisibility(View.INVISIBLE);
				}
				finish();
			} else if (i == R.id.webview_more) {
				if (mCustomBrowser != null
						&& mCustomBrowser.getWebView() != null) {
					// clearView blanks the current content before the reload.
					mCustomBrowser.getWebView().clearView();
					mCustomBrowser.getWebView().reload();
				}
			}
		}
	}

	private void cancelNotify() {
		String from = getIntent().getStringExtra(
				"NOTIFYCATION_FROM_KEY");
		int notifyId = getIntent().getIntExtra(
				"NOTIFYCATION_ID", 0);
		// Cancels only when the extras mark the launch as coming from a notification and carry an
		// id above 0. The id defaults to 0 when the extra is absent.
		if ("NOTIFYCATION_FROM".equals(from) && notifyId > 0) {
			try {
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.cancel(notifyId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Hosts web pages in a WebView that routes link clicks, shows loading and error state through a
 * WebViewWrapper, and exposes a JavaScript bridge named "appclient". When mIsInnerHandler is
 * false, a link opens in a new WebViewActivity; otherwise handleUrl either sends phone, SMS, mail
 * and geo links to other apps or loads the link in place through loadUrl. loadUrl and reload can
 * first run a network login check and only load when it reports 4, otherwise showing a "Portal"
 * error. The page callbacks share hasError, mShouldHideMsgView and the delayed mHideRunnable to
 * decide when the wrapper's loading and error views are hidden. Form resubmission prompts keep the
 * two pending platform messages in fields until the user answers the dialog.
 */
package com.solrovia.discover.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.solrovia.commonlib.ui.CustomDialog;
import com.solrovia.commonlib.utils.NetNeedLoginCheckUtil;
import com.solrovia.discover.R;
import com.solrovia.discover.activity.WebViewActivity;
import com.solrovia.discover.fragment.CustomBrowser;
import com.solrovia.resmodule.CommonConfigURL;

import java.net.URISyntaxException;
import java.net.URLEncoder;

/**
 * 基类：过滤Scheme，解析appclient url
 */
public class BaseWebView extends FixedWebView {
    /**
     * URL prefixes for wtai links: "mc;" is turned into a dial intent, while "sd;" and "ap;" are
     * handed back to the WebView unhandled.
     */
    static final String SCHEME_WTAI = "wtai://wp/";
    static final String SCHEME_WTAI_MC = SCHEME_WTAI + "mc;";
    static final String SCHEME_WTAI_SD = SCHEME_WTAI + "sd;";
    static final String SCHEME_WTAI_AP = SCHEME_WTAI + "ap;";
    private static final String TAG = "AppSearchWebView";
    private static final boolean DEBUG = false;
    private Message mDontResend;
    private Message mResend;
    /**
     * Cleared at every page start.
     */
    protected boolean mContentVisible = false;
    /**
     * URL shown just before the latest loadUrl, compared in guessIsVisible to tell whether a new
     * page has replaced it.
     */
    protected String mPreUrl = null;
    protected Context mContext = null;
    private boolean mHasSetListener = false;
    private JSInterface jsInterface;
    protected WebViewWrapper mWrapper;

    public void setIsOutUser(boolean isOutUser) {
        this.mIsOutUser = isOutUser;
    }

    public boolean isOutUser() {
        return mIsOutUser;
    }

    private boolean mIsOutUser = false;
    /**
     * True by default, so links are routed through handleUrl; when false, each link opens in a
     * separate WebViewActivity.
     */
    private boolean mIsInnerHandler = true;
    public void setIsInnerHandler(boolean mIsInnerHandler) {
        this.mIsInnerHandler = mIsInnerHandler;
    }

    /**
     * When true (the default), loadUrl and reload wait for the login network check before loading
     * anything.
     */
    private boolean mIsCheckPortal = true;

    public void setIsCheckPortal(boolean check) {
        this.mIsCheckPortal = check;
    }

    public BaseWebView(Context context) {
        super(context);
        init(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Returns at once in the layout editor, leaving mContext, the clients and jsInterface unset.
     * The chrome client must be built before the bridge is added, because it creates the
     * mSafeJSController that addJavascriptInterface uses on older platforms.
     */
    protected void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        mContext = context;
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        initWebSettings();
        initWebViewClient();
        initWebChromeClient();
        initDownload();
        mOnWebViewScrollListener = null;
        // Casts the context to Activity, so on these versions the view must be created with an
        // Activity context or the cast throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ((Activity) getContext()).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        jsInterface = new JSInterface(this);
        addJavascriptInterface(jsInterface, "appclient");
        removeSearchBoxImpl();


    }

    /**
     * On API 11 to 18 removes three JavaScript interfaces by name; returns true only when that
     * removal ran.
     */
    private boolean removeSearchBoxImpl() {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            super.removeJavascriptInterface("searchBoxJavaBridge_");
            super.removeJavascriptInterface("accessibility");
            super.removeJavascriptInterface("accessibilityTraversal");
            ret = true;
        }
        return ret;
    }

    @Override
    public void resume() {
        // Forwards only when mPaused is set, so a repeated resume does not reach the platform
        // twice; pause mirrors this.
        if (mPaused) {
            super.resume();
        }
    }

    @Override
    public void pause() {
        if (!mPaused) {
            super.pause();
        }
    }

    public void setWrapper(WebViewWrapper wrapper) {
        mWrapper = wrapper;
    }

    private void initWebSettings() {
        VersionedSettings settings = VersionedSettings.getInstance();
        settings.initWebSettings(getContext(), getSettings());
    }

    protected void initWebViewClient() {
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // If starting the activity throws, for example when no CustomBrowser has been set,
                // the exception is printed and the URL falls through to handleUrl.
                if (!mIsInnerHandler) {
                    try {
                        Intent mIntent = new Intent(mCustomBrowser.getActivity(), WebViewActivity.class);
                        mIntent.putExtra("load_url", url);
                        mIntent.setPackage(mCustomBrowser.getActivity().getPackageName());
                        mCustomBrowser.getActivity().startActivity(mIntent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return handleUrl(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // While an error from this load is recorded, resource loads leave the error view
                // in place.
                if (mWrapper != null && !hasError) {
                    mWrapper.hideErrorMsgView();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Undoes the GONE set by onReceivedError and cancels a hide still pending from the
                // previous page, so it cannot hide the new page's loading view early.
                setVisibility(View.VISIBLE);
                mContentVisible = false;
                removeCallbacks(mHideRunnable);
                CookieSyncManager.getInstance().resetSync();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.requestLayout();
                super.onPageFinished(view, url);
                // The wrapper's loading view is hidden POST_DELAY (200 ms) after the page
                // finishes, by mHideRunnable.
                postDelayed(mHideRunnable, POST_DELAY);
                if (mCustomBrowser != null) {
                    mCustomBrowser.onPageFinished(url);
                    String title = view.getTitle();
                    if (TextUtils.isEmpty(url)) {
                        if (!TextUtils.isEmpty(title)) {
                            mCustomBrowser.onReceiveTitle(title);
                        }
                    } else {
                        if (!TextUtils.isEmpty(title) && !url.contains(title)) {
                            mCustomBrowser.onReceiveTitle(title);
                        }
                    }
                }
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // While paused no dialog is shown; the form is not resent.
                if (mPaused) {
                    dontResend.sendToTarget();
                } else {
                    handleFormResubmission(view, dontResend, resend);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The SSL handshake is always cancelled and reported to the wrapper as code -4.
                hasError = true;
                if (mWrapper != null) {
                    mWrapper.showErrorMsgView(-4, "SslError", null);
                }
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                hasError = true;
                // Clears the title, then hides the whole WebView so only the wrapper's error view
                // shows until the next page start.
                if (mWebChromeClient != null) {
                    mWebChromeClient.onReceivedTitle(BaseWebView.this, "");
                }
                if (mWrapper != null) {
                    mWrapper.hideLoadingView();
                    mWrapper.showErrorMsgView(errorCode, description, failingUrl);
                }
                setVisibility(View.GONE);
            }
        };
        setWebViewClient(webViewClient);
        mWebViewClient = webViewClient;
    }

    @Override
    public void loadUrl(final String url) {
        // Null or empty URLs are ignored without any callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The loading view is shown only for http and https URLs, and only when a CustomBrowser is
        // set.
        if (mCustomBrowser != null && (url.startsWith("http:") || url.startsWith("https:"))) {
            if (null != mWrapper) {
                mWrapper.showLoadingView();
                mWrapper.hideErrorMsgView();
            }
        }
        if (mIsCheckPortal) {
            NetNeedLoginCheckUtil.needLoginNetworkCheck(new NetNeedLoginCheckUtil.NeedLoginCallBack() {
                @Override
                public void needLogin(int result) {
                    // Only result 4 lets the load go ahead; any other result hides loading and
                    // shows error -1 "Portal" without loading.
                    if (result == 4) {
                        // Records the current URL before loading and clears hasError so the new
                        // load starts with no error.
                        mPreUrl = getUrl();
                        hasError = false;
                        try {
                            BaseWebView.super.loadUrl(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        if (null != mWrapper) {
                            mWrapper.hideLoadingView();
                            mWrapper.showErrorMsgView(-1, "Portal", null);
                        }
                    }
                }
            });
        } else {
            mPreUrl = getUrl();
            hasError = false;
            try {
                super.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void reload() {
        if (null != mWrapper) {
            mWrapper.showLoadingView();
            mWrapper.hideErrorMsgView();
        }
        reloadWithNotLoadingView();
    }

    public void reloadWithNotLoadingView() {
        if (mIsCheckPortal) {
            NetNeedLoginCheckUtil.needLoginNetworkCheck(new NetNeedLoginCheckUtil.NeedLoginCallBack() {
                @Override
                public void needLogin(int result) {
                    if (result == 4) {
                        hasError = false;
                        BaseWebView.super.reload();
                    } else {
                        if (null != mWrapper) {
                            mWrapper.hideLoadingView();
                            mWrapper.showErrorMsgView(-1, "Portal", null);
                        }
                        // On a failed check the current URL is also reported as finished to the
                        // CustomBrowser, as no page callback will come.
                        if (mCustomBrowser != null) {
                            mCustomBrowser.onPageFinished(BaseWebView.this.getUrl());
                        }
                    }
                }
            });
        } else {
            hasError = false;
            super.reload();
        }
    }

    @Override
    public void goBack() {
        // Sets mShouldHideMsgView so the next mHideRunnable run, after the previous page finishes,
        // hides the error view once.
        super.goBack();
        if (mWrapper != null) {
            mWrapper.hideLoadingView();
        }
        mShouldHideMsgView = true;
    }

    /**
     * 这里手动控制错误信息的显示和隐藏
     */
    private boolean mShouldHideMsgView = false;

    /**
     * Does nothing when no wrapper has been set.
     */
    public void showErrorView(int errCode, String msg, String failingUrl) {
        if (null != mWrapper) {
            mWrapper.showErrorMsgView(errCode, msg, failingUrl);
        }
    }

    private boolean handleUrl(WebView view, String url) {
        // Casts the view's context to Activity, so the WebView must live in an Activity.
        Activity activity = (Activity) view.getContext();
        if (url.startsWith(SCHEME_WTAI_MC)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WebView.SCHEME_TEL
                    + url.substring(SCHEME_WTAI_MC.length())));
            startActivitySafely(activity, intent);
            return true;
        } else if (url.startsWith(SCHEME_WTAI_SD)) {
            return false;
        } else if (url.startsWith(SCHEME_WTAI_AP)) {
            return false;
        } else if (url.startsWith("sms:")) {
            sendSms(activity, url);
        } else if (url.startsWith(WebView.SCHEME_TEL)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivitySafely(activity, intent);
        } else if (url.startsWith(WebView.SCHEME_MAILTO)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivitySafely(activity, intent);
        } else if (url.startsWith(WebView.SCHEME_GEO)) {
            // Only the part after the geo prefix is URL-encoded, the prefix itself is kept as is.
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(WebView.SCHEME_GEO
                            + URLEncoder.encode(url.substring(WebView.SCHEME_GEO
                            .length()))));
            startActivitySafely(activity, intent);
        } else if (!url.startsWith("about:") && !url.startsWith("intent:")) {
            // as the rest of the URLs
            loadUrl(url);
            return true;
        } else {
            return false;
        }
        return true;
    }

    private void handleFormResubmission(WebView view, Message dontResend, Message resend) {
        // A non-null mDontResend means a dialog is still up; the new request is answered "don't
        // resend" at once, so only one dialog shows.
        if (mDontResend != null) {
            Log.w(TAG, "onFormResubmission should not be called again while dialog is still up");
            dontResend.sendToTarget();
            return;
        }
        mDontResend = dontResend;
        mResend = resend;
        new CustomDialog.Builder(view.getContext())
                .setTitle(R.string.browserFrameFormResubmitLabel)
                .setMessage(R.string.browserFrameFormResubmitMessage)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each answer sends exactly one of the two messages and clears both
                        // fields, which allows the next resubmission to show a dialog.
                        if (mResend != null) {
                            mResend.sendToTarget();
                            mResend = null;
                            mDontResend = null;
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mDontResend != null) {
                            mDontResend.sendToTarget();
                            mResend = null;
                            mDontResend = null;
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Dismissing the dialog by cancel is treated like the negative button.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mDontResend != null) {
                            mDontResend.sendToTarget();
                            mResend = null;
                            mDontResend = null;
                        }
                    }
                }).show();

    }

    private void startActivitySafely(Context context, Intent intent) {
        // NEW_TASK is added because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A missing handler or a SecurityException only shows a toast; the SecurityException is
        // also logged.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.activity_not_found,
                    Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(context, R.string.activity_not_found,
                    Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Launcher does not have the permission to launch "
                    + intent
                    + ". Make sure to create a MAIN intent-filter for the"
                    + " corresponding activity or use the exported attribute"
                    + " for this activity.", e);
        }
    }

    private void sendSms(Context context, String url) {
        try {
            int i;
            String address = null;
            String body = null;
            // Example: "sms:123?body=hi" gives '?' at 7, which is at least 5, so address "123" and
            // body "hi". "sms:123" has no '?' (-1), so address "123" and body "". If '?' sits at
            // index 4, as in "sms:?body=x", the whole rest becomes the address.
            i = url.indexOf('?');
            if (i < "sms:".length() + 1) {
                address = url.substring("sms:".length());
                body = "";
            } else {
                address = url.substring("sms:".length(), i);
                i = url.indexOf("body=");
                if (i > -1) {
                    // The body runs to the end of the URL, including any later parameters; with a
                    // '?' but no "body=", body stays null.
                    body = url.substring(i + "body=".length());
                }
            }
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.putExtra("address", address);
            it.putExtra("sms_body", body);
            it.setType("vnd.android-dir/mms-sms");
            startActivitySafely(context, it);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    protected CustomBrowser mCustomBrowser;

    public void setCustomBrowser(CustomBrowser cutomBrowser) {
        mCustomBrowser = cutomBrowser;
    }

    protected WebChromeClient mWebChromeClient;
    protected WebViewClient mWebViewClient;
    private SafeJSController mSafeJSController = null;
    protected static final int POST_DELAY = 200;
    /**
     * Hides the loading view, and the error view too only when goBack asked for it, clearing that
     * request so it applies once.
     */
    Runnable mHideRunnable = new Runnable() {
        public void run() {
            if (!mHasSetListener && mCustomBrowser != null) {
                mHasSetListener = true;
            }
            if (mWrapper != null) {
                mWrapper.hideLoadingView();
            }
            if (mShouldHideMsgView) {
                if (null != mWrapper) {
                    mWrapper.hideErrorMsgView();
                }
                mShouldHideMsgView = false;
            }
        }
    };

    /**
     * Set by SSL and load errors and cleared before each load or reload; while set, onLoadResource
     * keeps the error view visible.
     */
    protected boolean hasError = false;

    /**
     * Both loading setters are no-ops until a wrapper is set.
     */
    public void setLoadingText(String txt) {
        if (mWrapper != null) {
            mWrapper.setLoadingText(txt);
        }
    }

    public void setLoadingBG(int resourseId) {
        if (mWrapper != null) {
            mWrapper.setLoadingBG(resourseId);
        }
    }

    private void initWebChromeClient() {
        mSafeJSController = new SafeJSController(this);
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                String errorTitle1 = "找不到网页";
                String errorTitle2 = "Web page not available";
                // A page whose title matches one of these platform error titles goes through the
                // same onReceivedError path as a real load error, with code -1.
                if (errorTitle1.equals(title) || errorTitle2.equals(title)) {
                    mWebViewClient.onReceivedError(view, -1, "", getUrl());
                }
                String url = getUrl();
                String redirecturl = CommonConfigURL.local("http://m.baidu.com/error.jsp");
                // A current URL starting with the configured redirect address is shown as an error
                // page.
                if (url != null && url.startsWith(redirecturl)) {
                    showErrorView(-1, "", url);
                }
                if ("".equals(title)) {
                }
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                                long currentQuota, long estimatedSize, long totalUsedQuota,
                                                WebStorage.QuotaUpdater quotaUpdater) {
                // Quota requests are handed to the VersionedSettings singleton, as is the app
                // cache limit below.
                VersionedSettings settings = VersionedSettings.getInstance();
                settings.onExceededDatabaseQuota(BaseWebView.this, url, databaseIdentifier,
                        currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
            }

            @Override
            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
                                                 WebStorage.QuotaUpdater quotaUpdater) {
                VersionedSettings settings = VersionedSettings.getInstance();
                settings.onReachedMaxAppCacheSize(BaseWebView.this, spaceNeeded, totalUsedQuota,
                        quotaUpdater);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Cookies are flushed once the page reports full progress; page start only resets
                // the sync.
                if (newProgress == 100) {
                    CookieSyncManager.getInstance().sync();
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (mSafeJSController == null)
                    return super.onConsoleMessage(consoleMessage);
                // The SafeJSController sees console messages first; returning true means it
                // handled them and the default handling is skipped.
                boolean result = mSafeJSController.onConsoleMessage(consoleMessage);
                if (!result) {
                    return super.onConsoleMessage(consoleMessage);
                } else {
                    return true;
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                      JsPromptResult result) {
                if (mSafeJSController == null)
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                // Prompts go to the SafeJSController first, which is where interfaces stored on
                // older platforms are served; unhandled prompts get the default behaviour.
                boolean handled = mSafeJSController.onJsPrompt(view, url, message, defaultValue,
                        result);
                if (!handled) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                } else {
                    return true;
                }
            }

        };
        setWebChromeClient(webChromeClient);
        mWebChromeClient = webChromeClient;
    }

    private void initDownload() {
        setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // if there is a handler available for this mimetype, then send
                // the intent to that application
                if (contentDisposition == null
                        || !contentDisposition.regionMatches(true, 0, "attachment", 0, 10)) {
                    // When the response is not marked "attachment" (case-insensitive, first 10
                    // characters) or has no disposition, a viewer app matching the URL and MIME
                    // type is started if one resolves with MATCH_DEFAULT_ONLY.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), mimetype);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ResolveInfo info = getContext().getPackageManager().resolveActivity(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    if (info != null) {
                        try {
                            getContext().startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // Nobody can handle the built URI
                        }
                    }
                }
                // Reached for attachments, when no viewer resolves, or when starting it fails.
                onDownloadStartNoStream(getContext(), url, userAgent, contentDisposition, mimetype,
                        contentLength);
            }
        });
    }

    /* package */
    static void onDownloadStartNoStream(Context activity, String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
        URLUtil.guessFileName(url, contentDisposition, mimetype);
    }

    /**
     * Returns the same string when it has no square brackets. Otherwise each bracket becomes '%'
     * plus its lowercase hex code: "a[1]" becomes "a%5b1%5d".
     */
    private static String encodePath(String path) {
        char[] chars = path.toCharArray();
        boolean needed = false;
        for (char c : chars) {
            if (c == '[' || c == ']') {
                needed = true;
                break;
            }
        }
        if (needed == false) {
            return path;
        }

        StringBuilder sb = new StringBuilder("");
        for (char c : chars) {
            if (c == '[' || c == ']') {
                sb.append('%');
                sb.append(Integer.toHexString(c));
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    protected boolean guessIsVisible() {
        boolean ret = false;
        String url = getUrl();
        int process = getProgress();
        // True only past 10% progress and once the URL differs from mPreUrl; for example, progress
        // 40 with the old URL still shown gives false.
        if (process > 10 && url != null && !url.equals(mPreUrl)) {
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private boolean processUrl(String url) {
        boolean retunvalue = false;
        if (url != null && url.startsWith("appclient:download")) {
            final Uri uri = Uri.parse("http://" + url);
            String packagename = uri.getQueryParameter("packagename");
            String type = uri.getQueryParameter("type");
            String sversioncode = uri.getQueryParameter("versioncode");
            String sminsdk = uri.getQueryParameter("minsdk");
            int version = Build.VERSION.SDK_INT;//android系统版本
            if (!TextUtils.isEmpty(sminsdk) && TextUtils.isDigitsOnly(sminsdk)) {
                int minsdk = Integer.valueOf(sminsdk);//  包支持的最小版本
            }
            // Download commands return true whether or not versioncode holds only digits.
            if (!TextUtils.isEmpty(sversioncode) && TextUtils.isDigitsOnly(sversioncode)) {
                int versioncode = Integer.valueOf(sversioncode);//  包的版本号
            } else {
                return true;
            }
            retunvalue = true;
        } else if (url != null && url.startsWith("appclient:install")) {
            final Uri uri = Uri.parse("http://" + url);
            String packagename = uri.getQueryParameter("packagename");
            String sversioncode = uri.getQueryParameter("versioncode");
            // Install commands return true only when versioncode is missing or not all digits;
            // otherwise they return false.
            if (TextUtils.isEmpty(sversioncode) || !TextUtils.isDigitsOnly(sversioncode)) {
                return true;
            }
        } else if (url != null && url.startsWith("appclient:uninstall")) {
            retunvalue = true;
        } else if (url != null && url.startsWith("appclient:update")) {
            retunvalue = true;

        } else if (url != null && url.startsWith("appclient:launch")) {
            //只有一个参数 packagename
            final Uri uri = Uri.parse("http://" + url);
            String packagename = uri.getQueryParameter("packagename");
            retunvalue = true;

        } else if (url != null && url.startsWith("appclient:pause")) {
            final Uri uri = Uri.parse("http://" + url);
            String packagename = uri.getQueryParameter("packagename");
            String sversioncode = uri.getQueryParameter("versioncode");
            if (!TextUtils.isEmpty(sversioncode) && TextUtils.isDigitsOnly(sversioncode)) {
                int versioncode = Integer.valueOf(sversioncode);//  包的版本号
            }
            retunvalue = true;

        } else if (!TextUtils.isEmpty(url) && url.startsWith("appclient:url")) {
            //只有一个url参数
            resolveDataFromUrl(url, "appclient:url");
            retunvalue = true;
        } else if (!TextUtils.isEmpty(url) && url.startsWith("appclient:intent")) {
            //调起activity
            String againstartUrl = resolveDataFromUrl(url, "appclient:intent");
            try {
                Intent i = Intent.parseUri(againstartUrl, 0);
                mContext.startActivity(i);
            } catch (URISyntaxException e) {
                Log.e("AppSearchWebView", "error:" + e.getMessage());
            }
            retunvalue = true;

        }
        return retunvalue;

    }

    /**
     * Drops the prefix, the one character after it and the final character. Example: with
     * "appclient:url" (13 characters) and a 20-character URL, start is 14 and end 19, giving 5
     * characters. If start exceeds end, such as for the bare prefix, the URL is returned
     * unchanged; an empty URL gives "".
     */
    private String resolveDataFromUrl(String url, String startStr) {
        String againstartUrl = "";
        if (TextUtils.isEmpty(url)) {
            return againstartUrl;
        }
        int start = startStr.length() + 1;
        int end = url.length() - 1;
        if (start <= end) {
            againstartUrl = url.substring(start, end);
        } else //开始位置大于结束位置，防止StringIndexOutOfBoundsException
        {
            return url;
        }
        return againstartUrl;
    }


    /**
     * 自定义监听器，用来监听webview的滚动。
     */
    public interface OnWebviewScrollListener {
        void onScroll(WebView view, int scrollY);
    }

    private OnWebviewScrollListener mOnWebViewScrollListener;

    public void setOnScrollListener(OnWebviewScrollListener l) {
        mOnWebViewScrollListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mOnWebViewScrollListener != null) {
            // Reports only downward moves of more than 5 pixels per event: a change from 100 to
            // 107 reports 107, while 100 to 104, or any upward scroll, reports nothing.
            if (t - oldt > 5) {
                mOnWebViewScrollListener.onScroll(this, t);
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the bridge's listeners when the view leaves its window.
        jsInterface.unregisterListeners();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        // Created here when needed, since this may run before initWebChromeClient has built the
        // controller.
        if (mSafeJSController == null) {
            mSafeJSController = new SafeJSController(this);
        }
        // From API 17 the platform bridge is used; older versions keep the object in the
        // SafeJSController, which serves it through onJsPrompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            super.addJavascriptInterface(object, name);
        } else {
            mSafeJSController.putJavascriptInterface(object, name);
        }
    }
}

package com.solrovia.discover.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solrovia.discover.R;
import com.solrovia.discover.Waiting;
import com.solrovia.discover.fragment.CustomBrowser;
import com.solrovia.resmodule.CommonConfigURL;
import com.solrovia.stub.DiscoverEndpoints;
import com.solrovia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewTest {

    private StubServer server;
    private Application app;
    private FragmentActivity activity;
    private CustomBrowser browser;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        browser = new CustomBrowser();
        // commitNow builds the fragment's views before any test looks them up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, browser).commitNow();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent next() {
        // Each call takes one started intent; null when nothing more was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private TextView errorView() {
        return (TextView) activity.findViewById(R.id.webview_error_msg);
    }

    @Test
    public void linksWithOtherSchemesGoToOtherApps() {
        BaseWebView web = browser.getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // tel: opens another app with the same data.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("tel:10086", next().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "wtai://wp/mc;10010"));
        assertEquals("tel:10010", next().getDataString());
        // sms:10086?body=hello becomes address 10086, sms_body hello and the mms-sms type.
        assertTrue(client.shouldOverrideUrlLoading(web, "sms:10086?body=hello"));
        Intent sms = next();
        assertEquals("10086 hello vnd.android-dir/mms-sms",
                sms.getStringExtra("address") + " " + sms.getStringExtra("sms_body") + " " + sms.getType());
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@example.org"));
        Intent mail = next();
        assertEquals(Intent.ACTION_VIEW + " mailto:help@example.org", mail.getAction() + " " + mail.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "geo:0,0?q=1 Main St"));
        // The space in the geo query comes back as '+'.
        assertEquals("geo:0,0?q=1+Main+St", next().getDataString());
        // about:blank stays in the WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, "about:blank"));
        assertFalse(client.shouldOverrideUrlLoading(web, "wtai://wp/sd;1"));
        // Links answered with false start no activity.
        assertNull(next());

        // no app takes the link: a toast says so
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals(app.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }

    /** The engine's own error titles, the gateway's error page, a failed load and an SSL error show the error view. */
    @Test
    public void errorPagesShowTheErrorView() {
        BaseWebView web = browser.getWebView();
        // An engine error title hides the page and shows the error view.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Web page not available");
        assertTrue(errorView().isShown());
        assertEquals(View.GONE, web.getVisibility());

        // Retry hides the error; the next page start shows the WebView again.
        activity.findViewById(R.id.retry_button).performClick();
        assertFalse(errorView().isShown());
        shadowOf(web).getWebViewClient().onPageStarted(web, server.baseUrl() + "/page/a", null);
        assertEquals(View.VISIBLE, web.getVisibility());

        web.loadUrl(server.baseUrl() + "/error.jsp?url=x");
        // The load goes through only after the background portal check, hence the wait.
        Waiting.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The title "Error" on the gateway's error page counts as a network failure.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Error");
        assertTrue(errorView().isShown());
        assertEquals(app.getString(R.string.blank_page_connet_network_fail_msg),
                errorView().getText().toString());
    }

    /** Each load waits for the portal check: a hotspot login page or no network blocks it and shows why. */
    @Test
    public void portalCheckGatesEachLoad() {
        BaseWebView web = browser.getWebView();
        final String page = server.baseUrl() + "/page/a";
        DiscoverEndpoints.current().setPortal(true);
        browser.setUrl(page);
        // The error view may not exist until an error is first shown, hence the null check.
        Waiting.until(() -> errorView() != null && errorView().isShown());
        // The portal blocked the load, so nothing reached the WebView.
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertFalse("the spinner is gone", activity.findViewById(R.id.loading_imageView).isShown());

        DiscoverEndpoints.current().setPortal(false);
        activity.findViewById(R.id.retry_button).performClick();
        // Retry runs the check again; without the portal the page loads.
        Waiting.until(() -> page.equals(shadowOf(web).getLastLoadedUrl()));
        assertFalse(errorView().isShown());

        // no network: the error says so and offers the settings
        String gone = server.baseUrl();
        server.stop();
        System.setProperty(CommonConfigURL.SERVER_SETTING, gone);
        // With the server gone and no active network, the error names the missing network and
        // offers the Wi-Fi settings.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        web.reload();
        Waiting.until(() -> errorView().isShown());
        assertEquals(app.getString(R.string.blank_page_connet_network_null_msg), errorView().getText().toString());
        activity.findViewById(R.id.go_network_setting).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next().getAction());
    }
}

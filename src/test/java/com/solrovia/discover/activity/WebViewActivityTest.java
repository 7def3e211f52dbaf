package com.solrovia.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solrovia.discover.PageTitleShadow;
import com.solrovia.discover.R;
import com.solrovia.discover.common.BaseWebView;
import com.solrovia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * With PageTitleShadow, getTitle reads the page's <title> from the server, for example "Page a".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageTitleShadow.class)
public class WebViewActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WebViewActivity open(String url) {
        // NOTIFYCATION_ID 7 matches the notification posted in the test; opening the activity must
        // cancel it.
        Intent intent = new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.EXTRA_URL, url)
                .putExtra("NOTIFYCATION_FROM_KEY", "NOTIFYCATION_FROM").putExtra("NOTIFYCATION_ID", 7);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** Plays the engine: the page enters the history and finishes loading. */
    private static void engineLoads(BaseWebView web, String url) {
        // The history entry makes back navigation and getUrl work; onPageFinished triggers the
        // title update.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    @Test
    public void browserShowsTitlesWalksBackReloadsClosesAndCancelsItsNotification() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Posted before opening so its cancellation can be observed.
        nm.notify(7, new Notification.Builder(app, "net").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        String pageA = server.baseUrl() + "/page/a";
        String pageB = server.baseUrl() + "/page/b";
        WebViewActivity activity = open(pageA);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        BaseWebView web = activity.mCustomBrowser.getWebView();
        final WebViewClient client = shadowOf(web).getWebViewClient();
        TextView title = (TextView) activity.findViewById(R.id.webview_title);
        View close = activity.findViewById(R.id.webview_close);
        // The activity loads EXTRA_URL on its own when it starts.
        assertEquals(pageA, shadowOf(web).getLastLoadedUrl());
        engineLoads(web, pageA);
        assertEquals("Page a", title.getText().toString());
        assertEquals(View.GONE, close.getVisibility());

        // a link on the page opens in the same view
        assertTrue(client.shouldOverrideUrlLoading(web, pageB));
        // The link is loaded in this WebView, not handed to another app.
        assertEquals(pageB, shadowOf(web).getLastLoadedUrl());
        engineLoads(web, pageB);
        assertEquals("Page b", title.getText().toString());
        assertEquals(View.VISIBLE, close.getVisibility());

        // The "more" button clears the view and reloads exactly once.
        activity.findViewById(R.id.webview_more).performClick();
        assertTrue(shadowOf(web).wasClearViewCalled());
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // With history, back steps back to page a instead of finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(pageA, web.getUrl());
        assertFalse(activity.isFinishing());
        // Back to the first page, the back button finishes the activity.
        activity.findViewById(R.id.webview_back).performClick();
        assertTrue(activity.isFinishing());

        WebViewActivity second = open(pageA);
        engineLoads(second.mCustomBrowser.getWebView(), pageA);
        engineLoads(second.mCustomBrowser.getWebView(), pageB);
        // Close finishes the activity even with pages in the history.
        second.findViewById(R.id.webview_close).performClick();
        assertTrue(second.isFinishing());
    }

    /** Without a network the failed page's title is replaced by the app name. */
    @Test
    public void withoutNetworkTheTitleIsTheAppName() {
        WebViewActivity activity = open(server.baseUrl() + "/page/a");
        // The network goes away after the page was opened, so only the finished-page handling sees
        // it.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        BaseWebView web = activity.mCustomBrowser.getWebView();
        shadowOf(web).getWebViewClient().onPageFinished(web, server.baseUrl() + "/page/a");
        assertEquals(app.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.webview_title)).getText().toString());
    }
}

package com.solrovia.wifimaster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.account.userinfo.UserData;
import com.solrovia.branch.AgreementActivity;
import com.solrovia.commonlib.data.SystemEvent;
import com.solrovia.commonlib.data.SystemEventConst;
import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.mobo.sdk.business.ConfigParamsBusiness;
import com.solrovia.stub.ConfigEndpoints;
import com.solrovia.stub.StubServer;
import com.solrovia.umeng.UmengEvent;
import com.solrovia.wifi.service.WMService;
import com.solrovia.wifimaster.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // the app's statics outlive a test: the session and the login listeners of earlier tests' activities
        SessionManage.release();
        SystemEvent.removeListener(SystemEventConst.ACCOUNT_LOGIN_SUCCESS);
        // calls is static. Without clearing it, an event from an earlier test would satisfy the
        // contains() checks here.
        UmengEvent.calls.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ActivityController<MainActivity> launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private void agreementAccepted() {
        // The same key that the enter button sets (see the first test). With it, the splash skips
        // the agreement.
        PreferenceUtil.putBoolean(app, "IS_NOT_FIRST_START", true);
    }

    private void wifiConnected() {
        // The arguments are: detailed state, network type, subtype 0, available, and state.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper until the condition holds (requests answer from worker threads). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // A 20 s limit. The assertion fails with "timed out" instead of letting the test hang.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            // Runs what worker threads have posted to the main looper. The sleep gives those
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The bottom tabs' titles; null while the tabs are not loaded. */
    private static List<String> tabs(MainActivity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        // The adapter stays null until the tabs load, and callers test for that null.
        if (pager.getAdapter() == null) {
            return null;
        }
        SmartTabLayout tabLayout = (SmartTabLayout) a.findViewById(R.id.viewpagertab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(((TextView) tabLayout.getTabAt(i).findViewById(R.id.tab_text)).getText().toString());
        }
        return titles;
    }

    private static View tab(MainActivity a, int position) {
        return ((SmartTabLayout) a.findViewById(R.id.viewpagertab)).getTabAt(position);
    }

    private static int page(MainActivity a) {
        return ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem();
    }

    private static int visibility(MainActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /** First start: the splash holds the agreement (its link opens AgreementActivity) until enter loads the tabs. */
    @Test
    public void firstStartShowsTheAgreementAndEnterLoadsTheTabs() {
        // This must come before the launch. getNextStartedService takes the first queued start,
        // which is the Application's own.
        assertEquals("the Application started the WiFi collection", WMService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        MainActivity a = launch(new Intent()).get();
        assertEquals(View.VISIBLE, visibility(a, R.id.loadingView));
        assertEquals(View.VISIBLE, visibility(a, R.id.enterBtn));
        TextView agreement = (TextView) a.findViewById(R.id.agreementTV);
        String tip = a.getString(R.string.loading_tip);
        assertEquals(tip + a.getString(R.string.loading_agreement), agreement.getText().toString());

        Spanned text = (Spanned) agreement.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The link starts right after the tip, so only the agreement words are clickable.
        assertEquals(tip.length(), text.getSpanStart(links[0]));
        links[0].onClick(agreement);
        assertEquals(AgreementActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Twice the later-start splash delay: on a first start no amount of time loads the tabs
        // without enter.
        idleFor(3000);
        assertNull("no tabs before enter", tabs(a));
        a.findViewById(R.id.enterBtn).performClick();
        assertTrue(PreferenceUtil.getBoolean(a, "IS_NOT_FIRST_START"));
        assertEquals(View.GONE, visibility(a, R.id.loadingView));
        assertEquals(List.of("WiFi", "Discover", "Me"), tabs(a));
        int[] icons = {R.drawable.launcher_btn_conn, R.drawable.launcher_btn_discover, R.drawable.launcher_btn_account};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = (ImageView) tab(a, i).findViewById(R.id.tab_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertTrue(UmengEvent.calls.toString().contains("onEvent[app_main]"));
    }

    /** Later starts: tabs after the splash delay, Discover selected on WiFi; config key 102 "false" drops Discover. */
    @Test
    public void laterStartLoadsTheTabsAfterTheSplashAndConfigCanHideDiscover() throws Exception {
        agreementAccepted();
        wifiConnected();
        // The server answers key 102 with "false", but this start still shows three tabs. The
        // value is read from the config that came back, which only the next start uses.
        ConfigEndpoints.clientConfig.put(102, "false");
        MainActivity a = launch(new Intent()).get();
        assertEquals(View.GONE, visibility(a, R.id.enterBtn));
        assertNull(tabs(a));
        idleFor(1500);
        assertEquals(View.GONE, visibility(a, R.id.loadingView));
        assertEquals(List.of("WiFi", "Discover", "Me"), tabs(a));
        // Page 1 is Discover, chosen because the network is WiFi.
        assertEquals(1, page(a));

        // the tabs' load asked the config server (MoboSDK.requestTask); the next start follows its answer
        await(() -> "false".equals(ConfigParamsBusiness.getParamValue(102)));
        MainActivity next = launch(new Intent()).get();
        idleFor(1500);
        assertEquals(List.of("WiFi", "Me"), tabs(next));
        // With Discover gone, page 0 is WiFi and Me moves to tab 1, where its yellow point is
        // checked.
        assertEquals(0, page(next));
        assertEquals(View.VISIBLE, visibility(tab(next, 1), R.id.yellowPointIV));
    }

    /** Share sends the share intent and drops the red point; the account tab's yellow point goes once it is entered. */
    @Test
    public void shareAndTheAccountTabClearTheirPoints() {
        agreementAccepted();
        MainActivity a = launch(new Intent()).get();
        idleFor(1500);
        assertEquals(View.VISIBLE, visibility(a, R.id.redPointIV));
        a.findViewById(R.id.wifi_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text ends with the store path of this package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + a.getPackageName()));
        assertEquals(View.GONE, visibility(a, R.id.redPointIV));
        assertTrue(UmengEvent.calls.toString().contains("onEvent[app_share]"));

        assertEquals(View.VISIBLE, visibility(tab(a, 2), R.id.yellowPointIV));
        tab(a, 1).performClick();
        // Entering another tab leaves the Me tab's point in place.
        assertEquals(View.VISIBLE, visibility(tab(a, 2), R.id.yellowPointIV));
        tab(a, 2).performClick();
        assertEquals(2, page(a));
        assertEquals(View.INVISIBLE, visibility(tab(a, 2), R.id.yellowPointIV));

        // A new launch shows that both cleared points were kept in storage, not only in the views.
        MainActivity next = launch(new Intent()).get();
        idleFor(1500);
        assertEquals(View.GONE, visibility(next, R.id.redPointIV));
        assertEquals(View.INVISIBLE, visibility(tab(next, 2), R.id.yellowPointIV));
    }

    /** A notification's launch cancels it and opens the page it asks for; a later plain start is not steered by it. */
    @Test
    public void launchFromANotificationCancelsItAndOpensItsPage() {
        agreementAccepted();
        wifiConnected();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = new Notification.Builder(app, "default").setContentTitle("notice").build();
        // Two notifications, so the test can check that only the one whose id came in the intent
        // is cancelled.
        nm.notify(7, notice);
        nm.notify(8, notice);

        Intent fromNotice = new Intent().putExtra(MainActivity.PAGEFROM, MainActivity.FROMNOTIFY)
                .putExtra(MainActivity.FROMNOTIFYID, 7).putExtra("CommandConnection", 100);
        ActivityController<MainActivity> controller = launch(fromNotice);
        MainActivity a = controller.get();
        assertNull(shadowOf(nm).getNotification(7));
        assertNotNull(shadowOf(nm).getNotification(8));
        idleFor(1500);
        assertEquals("a connection command opens the WiFi page", 0, page(a));

        // a tap on another notification while the app is open: the running activity gets the new intent
        controller.pause().newIntent(new Intent().putExtra(MainActivity.PAGEFROM, MainActivity.FROMNOTIFY)
                .putExtra(MainActivity.FROMNOTIFYID, 8).putExtra("NOTIFYCATION_ACTION_KEY", 1)).resume();
        assertNull(shadowOf(nm).getNotification(8));
        assertEquals("action 1 opens Discover", 1, page(a));
        // The handled action is set to 0 in the activity's intent, so the resume below does not
        // act on it again.
        assertEquals(0, a.getIntent().getIntExtra("NOTIFYCATION_ACTION_KEY", -1));
        controller.pause().resume();
        assertEquals("the action is taken once, then page 0", 0, page(a));

        // A plain launch after the notification ones: with WiFi on, Discover shows that nothing
        // left by them steers it.
        MainActivity plain = launch(new Intent()).get();
        idleFor(1500);
        assertEquals("on WiFi a plain start opens Discover", 1, page(plain));
    }

    /** Cold start from a notification with an action: once the splash's tabs load, the page it asks for is shown. */
    @Test
    public void coldLaunchFromANotificationWithAnActionOpensItsPageOnceTheTabsLoad() {
        agreementAccepted();
        Intent fromNotice = new Intent().putExtra(MainActivity.PAGEFROM, MainActivity.FROMNOTIFY)
                .putExtra("NOTIFYCATION_ACTION_KEY", 1);
        MainActivity a = launch(fromNotice).get();
        // The action reaches resume before any tab exists, so it has to wait for the tabs. Without
        // WiFi, page 1 can only come from the action.
        assertNull("resumed before the tabs", tabs(a));
        idleFor(1500);
        assertEquals(List.of("WiFi", "Discover", "Me"), tabs(a));
        assertEquals("off WiFi a plain start stays on page 0, action 1 opens Discover", 1, page(a));
        assertEquals(0, a.getIntent().getIntExtra("NOTIFYCATION_ACTION_KEY", -1));
    }

    /** Auto login at start; the login event records the day's login only once the agreement was accepted. */
    @Test
    public void autoLoginAtStartRecordsTheUserOnceTheAgreementIsAccepted() throws Exception {
        MainActivity a = launch(new Intent()).get();
        // The auto login runs in the background at start, even before the agreement is accepted.
        await(SessionManage::isLogined);
        String account = SessionManage.getSessionUserInfo().account;
        // Lets the login event's work on the main looper run before the record is checked.
        idleFor(100);
        assertEquals("not before the agreement", "", PreferenceUtil.getString(a, UserData.LOGIN_TIMED + account, ""));
        a.findViewById(R.id.enterBtn).performClick();
        assertFalse(PreferenceUtil.getString(a, UserData.LOGIN_TIMED + account, "").isEmpty());
        // The reward toast shows the points the login earned.
        assertEquals(app.getString(R.string.user_login_success_reward) + SessionManage.getSessionUserInfo().signinScore,
                ShadowToast.getTextOfLatestToast());

        // a later start: the login's event records the user
        PreferenceUtil.putString(a, UserData.LOGIN_TIMED + account, "");
        SessionManage.release();
        launch(new Intent());
        await(() -> !PreferenceUtil.getString(app, UserData.LOGIN_TIMED + account, "").isEmpty());
    }

    /** Back once shows the quit toast; a second press within 2 s closes the app, one after a pause does not. */
    @Test
    public void doubleBackWithinTwoSecondsQuits() throws Exception {
        agreementAccepted();
        ActivityController<MainActivity> controller = launch(new Intent());
        MainActivity a = controller.get();
        idleFor(1500);
        // The login's own toast must come before the reset below, so that only toasts from Back
        // are counted.
        await(SessionManage::isLogined);
        idleFor(100);
        String quit = a.getString(R.string.press_again_to_quit) + a.getString(R.string.app_name);

        ShadowToast.reset();
        back(a);
        assertEquals(quit, ShadowToast.getTextOfLatestToast());
        // A pause between the presses starts the count over, so the second press shows the toast
        // again instead of quitting.
        controller.pause().resume();
        back(a);
        assertEquals("after a pause: the toast again", 2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // This press follows the previous one with no pause or clock change in between, so it
        // quits. ShadowProcess records the kill.
        back(a);
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private static void back(MainActivity a) {
        // Only the key-down event is sent, and the app acts on it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}

package com.solrovia.toolbox.notifymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.resmodule.CommonConfigURL;
import com.solrovia.toolbox.R;
import com.solrovia.toolbox.activity.CleanActivity;
import com.solrovia.toolbox.activity.OneKeySpeedUpResultActivity;
import com.solrovia.toolbox.speedup.MemoryBusiness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotifyBusinessTest {

    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the launcher activity (app start) that the WiFi notices open
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Registered for the exact launcher query, main action, launcher category and this
        // package, so only that intent resolves to it.
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = app.getPackageName();
        ri.activityInfo.name = "com.solrovia.wifimaster.main.MainActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, ri);
    }

    /** Sets the memory in use to the given percent of the total. */
    private void memoryUsed(int percent) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // Free memory is set from the total: with a total of 2,000,000,000 bytes and 90, free is
        // 20,000,000 * 10 = 200,000,000, 10% of the total.
        mi.availMem = MemoryBusiness.getTotalMemory() / 100 * (100 - percent);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
    }

    /** The notification's content view, inflated. */
    private View content(Notification n) {
        // RemoteViews are applied into a throwaway parent so their texts can be read like normal
        // views.
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Unlock with memory 90% used posts the speed-up notice; the WiFi notices post with their texts and open what they should. */
    @Test
    public void memoryAndWifiNotices() {
        memoryUsed(90);
        new NotifyBusiness().doNotify(app);
        // Notices are posted under the id of their string resource.
        Notification speed = shadowOf(nm).getNotification(R.string.notify_one_speed);
        assertNotNull(speed);
        assertEquals("Memory is 90% used", speed.tickerText.toString());
        View v = content(speed);
        assertEquals(app.getString(R.string.notify_one_speed_title), text(v, R.id.content_view_title));
        assertEquals("Memory is 90% used, speed it up now", text(v, R.id.content_view_text));
        Intent open = shadowOf(speed.contentIntent).getSavedIntent();
        assertEquals(OneKeySpeedUpResultActivity.class.getName(), open.getComponent().getClassName());
        // The opened screen learns which notice started it from FROMNOTIFYID.
        assertEquals(R.string.notify_one_speed, open.getIntExtra(OneKeySpeedUpResultActivity.FROMNOTIFYID, 0));

        NotifyBusiness business = new NotifyBusiness();
        business.notifyWIF(app);
        Notification changed = shadowOf(nm).getNotification(R.string.wifi_xiaoxi_1);
        assertEquals(app.getString(R.string.wifi_xiaoxi_1), text(content(changed), R.id.content_view_text));
        // notifyWIF's notice passes CommandConnection 1100 to what it opens.
        assertEquals(1100, shadowOf(changed.contentIntent).getSavedIntent().getIntExtra("CommandConnection", 0));

        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("CafeNet");
        // The login notice's title names the connected network's SSID.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        business.notifyWIFI_login(app);
        v = content(shadowOf(nm).getNotification(R.string.wifi_xiaoxi));
        assertEquals("CafeNet needs a login", text(v, R.id.content_view_title));
        // The first button opens the web view on the home URL; the second sends a broadcast
        // limited to this package carrying the notice id.
        v.findViewById(R.id.notify_common_btn).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("com.solrovia.discover.activity.WebViewActivity", login.getComponent().getClassName());
        assertEquals(CommonConfigURL.getHomeUrl(), login.getStringExtra("load_url"));
        v.findViewById(R.id.notify_common_btn1).performClick();
        // Takes the newest broadcast, the one the button just sent.
        Intent out = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("login.out.btn_click_action", out.getAction());
        assertEquals(app.getPackageName(), out.getPackage());
        assertEquals(R.string.wifi_xiaoxi, out.getIntExtra("NOTIFYCATION_ID", 0));

        business.notifyCommandConnection(app);
        Intent command = shadowOf(shadowOf(nm).getNotification(R.string.notify_notice).contentIntent).getSavedIntent();
        // notifyCommandConnection passes CommandConnection 100, not notifyWIF's 1100.
        assertEquals(100, command.getIntExtra("CommandConnection", 0));
        business.notifyAutoConnection(app);
        Notification auto = shadowOf(nm).getNotification(R.string.notify_connection);
        assertEquals(app.getString(R.string.notify_auto_connection_title), text(content(auto), R.id.content_view_title));
        // The auto-connection notice passes NOTIFYCATION_ACTION_KEY 1.
        assertEquals(1, shadowOf(auto.contentIntent).getSavedIntent().getIntExtra("NOTIFYCATION_ACTION_KEY", -1));
    }

    /** Moves a stored time stamp back, as if it was taken that long ago. */
    private void ago(String key, Duration d) {
        // A key not yet stored counts as 0, so moving it back gives a stamp far in the past.
        PreferenceUtil.putLong(app, key, PreferenceUtil.getLong(app, key, 0) - d.toMillis());
    }

    /** An unlock checks at most every 30 minutes; the notice needs 75% of memory in use, comes once a day and 3 days after the last one. */
    @Test
    public void unlockNoticeRules() {
        NotifyBusiness business = new NotifyBusiness();
        memoryUsed(74);
        // Below 75% nothing is posted, but the check still records its time.
        business.doNotify(app);
        assertNull(shadowOf(nm).getNotification(R.string.notify_one_speed));
        memoryUsed(80);
        business.doNotify(app);
        // 80% is enough, yet the check at 74% was just now, within 30 minutes, so this unlock is
        // skipped.
        assertNull(shadowOf(nm).getNotification(R.string.notify_one_speed));
        ago(NotifyUtil.KEY_UNLOCK_CHECKED_TIME, Duration.ofMinutes(31));
        business.doNotify(app);
        // 31 minutes later the check runs and posts.
        assertNotNull(shadowOf(nm).getNotification(R.string.notify_one_speed));

        nm.cancelAll();
        ago(NotifyUtil.KEY_UNLOCK_CHECKED_TIME, Duration.ofMinutes(31));
        business.doNotify(app);
        // Another check 31 minutes on finds a notice already sent today.
        assertNull(shadowOf(nm).getNotification(R.string.notify_one_speed));
        // a new day, but only 2 days after the last notice
        PreferenceUtil.putString(app, NotifyUtil.KEY_DAY_NOTIFY_TIME, "2000-01-01");
        ago(NotifyUtil.KEY_UNLOCK_CHECKED_TIME, Duration.ofMinutes(31));
        ago(NotifyUtil.KEY_NOTIFY_ONE_SPEED_TIME, Duration.ofDays(2));
        business.doNotify(app);
        assertNull(shadowOf(nm).getNotification(R.string.notify_one_speed));
        ago(NotifyUtil.KEY_UNLOCK_CHECKED_TIME, Duration.ofMinutes(31));
        // Together with the 2 days above, the last notice is now 3 days back, enough to post
        // again.
        ago(NotifyUtil.KEY_NOTIFY_ONE_SPEED_TIME, Duration.ofDays(1));
        business.doNotify(app);
        assertNotNull(shadowOf(nm).getNotification(R.string.notify_one_speed));
    }

    /** Unlock with memory below 75% but storage 80% used posts the clean-up notice, which opens the clean screen. */
    @Test
    public void storageNotice() {
        memoryUsed(50);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 100 blocks with 20 free and 20 available: 20% free, 80% used.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 20);
        new NotifyBusiness().doNotify(app);
        // At 50% memory the speed-up notice stays off and storage decides instead.
        assertNull(shadowOf(nm).getNotification(R.string.notify_one_speed));
        Notification clean = shadowOf(nm).getNotification(R.string.notify_clearup);
        assertNotNull(clean);
        assertEquals("Only 20% of storage is free, clean it now", text(content(clean), R.id.content_view_text));
        assertEquals(CleanActivity.class.getName(), shadowOf(clean.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}

package com.solrovia.discover.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.solrovia.commonlib.CommonLib;
import com.solrovia.discover.R;
import com.solrovia.discover.Waiting;
import com.solrovia.discover.activity.WebViewActivity;
import com.solrovia.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** What a page can do through window.appclient. */
@RunWith(RobolectricTestRunner.class)
public class JSInterfaceTest {

    /** The device's calendar: keeps the rows it is given. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Rows are kept in insert order, so the event lands at index 0 and its reminder at index
         * 1.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The id is the row count after the add, so the first insert returns id 1, which is
            // the EVENT_ID the reminder is checked against.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * These tests only exercise insert; the other operations answer null or 0.
         */
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private StubServer server;
    private Application app;
    private FragmentActivity activity;
    private BaseWebView web;
    private JSInterface js;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Assigned before the activity and web view are built, so everything created below sees
        // this application in CommonLib.mCtx.
        CommonLib.mCtx = app;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        web = new BaseWebView(activity);
        // This is the object registered under "appclient", so the tests call exactly what
        // window.appclient reaches.
        js = (JSInterface) shadowOf(web).getJavascriptInterface("appclient");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Pops the next started activity, or returns null once none are left; the bad-input test
     * relies on that null.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void linkToAndTheIntentStartersOpenWhatThePageAsks() {
        String page = server.baseUrl() + "/page/help";
        // linkTo answers the strings "true" and "false", not a boolean. Type 1 opens
        // WebViewActivity with url and title as extras, and type 0 starts the intent URI under
        // bundle.intent.
        assertEquals("true", js.linkTo("{\"type\":1,\"url\":\"" + page + "\",\"title\":\"Help\"}"));
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page + " Help", web.getStringExtra("load_url") + " " + web.getStringExtra("load_title"));
        assertEquals("true", js.linkTo("{\"type\":0,\"bundle\":{\"intent\":\"intent:#Intent;action=android.intent.action.DIAL;end\"}}"));
        assertEquals(Intent.ACTION_DIAL, next().getAction());

        assertTrue(js.startActivityIntent("intent:#Intent;action=android.settings.WIFI_SETTINGS;end"));
        assertEquals("android.settings.WIFI_SETTINGS", next().getAction());
        assertTrue(js.startBroadcastIntent("intent:#Intent;action=com.solrovia.PAGE_EVENT;S.from=page;end"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the latest broadcast is checked. An S. extra in the URI arrives as a string extra.
        assertEquals("page", sent.get(sent.size() - 1).getStringExtra("from"));
        assertTrue(js.startServiceIntent("intent:#Intent;component=com.solrovia.wifimaster/com.solrovia.wifi.service.WMService;end"));
        assertEquals("com.solrovia.wifi.service.WMService", shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Null when nothing was broadcast, so a refused call can be asserted without an index error.
     */
    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    /** The icon is the stand-in's 20x20 level badge; delete sends the intent the shortcut was made with. */
    @Test
    public void shortcutOfAPageIsInstalledAndUninstalledByName() {
        String page = server.baseUrl() + "/page/news";
        js.addShortcut("News", server.baseUrl() + "/lv/3.png",
                "{\"jump\":{\"type\":1,\"url\":\"" + page + "\",\"title\":\"News\"}}");
        Intent install = lastBroadcast();
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("News", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(20, ((Bitmap) install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON)).getWidth());
        Intent open = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(WebViewActivity.class.getName() + " " + page, open.getComponent().getClassName() + " " + open.getStringExtra("load_url"));

        js.deleteShortcut("News");
        Intent uninstall = lastBroadcast();
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT News", uninstall.getAction() + " " + uninstall.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // assertSame checks identity. The uninstall must carry the very Intent built at install
        // for that name, not an equal copy.
        assertSame(open, uninstall.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        js.copy("GIFT-2024");
        assertEquals("GIFT-2024", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        // The hint toast is shown from the resource string.
        assertEquals(app.getString(R.string.gift_copy_hint_title), ShadowToast.getTextOfLatestToast());
    }

    /** Page codes 1-5 are the platform's streams, 6 the voice call and 7 DTMF; 0 and below are refused. */
    @Test
    public void volumeIsSetAndReadPerStream() {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // Page codes 1-5 pass straight through, so STREAM_MUSIC is addressed by its own platform
        // value.
        assertTrue(js.setVolume(AudioManager.STREAM_MUSIC, 4));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(4, js.getVolume(AudioManager.STREAM_MUSIC));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), js.getMaxVolume(AudioManager.STREAM_MUSIC));
        // Page code 6 maps to STREAM_VOICE_CALL, which is 0 on the platform, and code 7 to
        // STREAM_DTMF, which is 8. For these two the page code is not the platform value.
        assertTrue(js.setVolume(6, 2));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        assertEquals(2, js.getVolume(6));
        assertTrue(js.setVolume(7, 3));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_DTMF));
        // Page code 0 is refused even though 0 is the platform's voice-call stream. A refused code
        // gives false from set and -1 from both getters.
        assertFalse(js.setVolume(0, 1));
        assertEquals(-1, js.getVolume(0));
        assertEquals(-1, js.getMaxVolume(-1));
    }

    @Test
    public void gyroscopeChangesReachThePageCallbackUntilCancelled() {
        SensorManager sensors = activity.getSystemService(SensorManager.class);
        // No gyroscope is reported until one is added to the shadow sensor manager.
        assertFalse(js.isSupportGyroscopeSensor());
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyro);
        assertTrue(js.isSupportGyroscopeSensor());

        js.detectGyroscopeSensor("onGyro");
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(gyro, new float[] {0.123f, 1f, -2.346f}).build());
        // Values reach the page rounded to two decimals: 0.123 becomes 0.12, 1 becomes 1.0 and
        // -2.346 becomes -2.35. Delivery is asynchronous, hence the wait.
        Waiting.until(() -> "javascript:onGyro(0.12, 1.0, -2.35);".equals(shadowOf(web).getLastLoadedUrl()));
        js.cancelDetectGyroscopeSensor();
        // Cancelling must unregister the listener, leaving none.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void calendarReminderIsWrittenToTheCalendar() {
        // Registered under the com.android.calendar authority, which the Events and Reminders URIs
        // point at.
        CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        assertTrue(js.addCalendarRemind("{\"event_title\":\"Match\",\"begin_time\":1000,\"end_time\":2000,"
                + "\"remind_minutes\":15,\"description\":\"Final\"}"));
        ContentValues event = calendar.rows.get(0);
        ContentValues reminder = calendar.rows.get(1);
        // Title, description and times pass through unchanged, and the event is written to
        // calendar id 1.
        assertEquals("Match Final 1 1000 2000", event.getAsString(Events.TITLE) + " " + event.getAsString(Events.DESCRIPTION)
                + " " + event.getAsLong(Events.CALENDAR_ID) + " " + event.getAsLong(Events.DTSTART) + " " + event.getAsLong(Events.DTEND));
        assertEquals(1L, (long) reminder.getAsLong(Reminders.EVENT_ID));
        assertEquals(15, (int) reminder.getAsInteger(Reminders.MINUTES));
        assertEquals(Reminders.METHOD_ALERT, (int) reminder.getAsInteger(Reminders.METHOD));
    }

    @Test
    public void mapCameraAndAlbumOpenTheirApps() {
        // An empty location falls back to geo:0,0.
        assertTrue(js.openMap(""));
        assertEquals("geo:0,0", next().getDataString());
        assertTrue(js.openMap("geo:31.2,121.5?q=cafe"));
        assertEquals("geo:31.2,121.5?q=cafe", next().getDataString());
        String photo = app.getCacheDir() + "/photo.jpg";
        assertTrue(js.openCamera(photo));
        Intent camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("file://" + photo, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        assertTrue(js.openAlbum());
        Intent album = next();
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", album.getAction() + " " + album.getType());
    }

    /** Broken JSON, unknown jump types, jumps without a url, bad intent URIs and incomplete reminders are refused. */
    @Test
    public void badInputFromThePageIsRefused() {
        // In order: truncated JSON, jump type 9, and a type 1 jump without a url.
        assertEquals("false", js.linkTo("{\"type\":1,\"url\""));
        assertEquals("false", js.linkTo("{\"type\":9,\"url\":\"http://127.0.0.1/\"}"));
        assertEquals("false", js.linkTo("{\"type\":1}"));
        assertFalse(js.startActivityIntent("intent:#Intent;launchFlags=many;end"));
        assertFalse(js.startBroadcastIntent("intent:#Intent;launchFlags=many;end"));
        assertFalse(js.startServiceIntent("intent:#Intent;launchFlags=many;end"));
        // Broken JSON here must neither throw nor start anything.
        js.softRegister("{\"packagename\":", "cb");
        assertFalse(js.addCalendarRemind("{\"event_title\":\"Match\"}"));
        // An empty name is refused, and so is a jump without a url.
        js.addShortcut("", server.baseUrl() + "/lv/1.png", "{\"jump\":{\"type\":1,\"url\":\"" + server.baseUrl() + "/page/news\"}}");
        js.addShortcut("Bad", server.baseUrl() + "/lv/1.png", "{\"jump\":{\"type\":1}}");
        // Deleting a name never added sends no uninstall broadcast.
        js.deleteShortcut("Never added");
        // None of the calls above may have started an activity or sent a broadcast.
        assertEquals(null, next());
        assertEquals(null, lastBroadcast());
    }
}

package com.solrovia.account.userinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solrovia.account.AccountTestSupport;
import com.solrovia.account.R;
import com.solrovia.account.login.UserLoginActivity;
import com.solrovia.account.provider.DataBaseManager;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.commonlib.ui.CustomDialog;
import com.solrovia.discover.activity.WebViewActivity;
import com.solrovia.resmodule.CommonConfigURL;
import com.solrovia.stub.AccountEndpoints;
import com.solrovia.stub.Codec;
import com.solrovia.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInforActivityTest {

    private AccountEndpoints server;
    private UserInforActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AccountTestSupport.start();
        server.add("dave", "pw1234");
        server.add("erin", "pw5678").email = "erin@example.com";
        AccountTestSupport.login("dave", "pw1234");
        activity = Robolectric.buildActivity(UserInforActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a row's text dialog, types, confirms. */
    private void edit(int row, String value) {
        activity.findViewById(row).performClick();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email)).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String column(String name) {
        // This reads the stored row directly, so the asserts cover what was persisted and not only
        // the in-memory session.
        try (Cursor c = DataBaseManager.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT " + name + " FROM userSessionInfo WHERE account = ?", new String[] {"dave"})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** The nickname goes to the server, the screen, the session and its stored row. */
    @Test
    public void nicknameIsSentShownAndStored() {
        assertEquals("dave", text(R.id.nicknameID));
        // The padding must be trimmed before the value reaches the server, the screen and the
        // store.
        edit(R.id.nickname_layout, "  Dave D  ");
        // Both the server record and the row text are awaited, because the reply arrives off the
        // main thread.
        AccountTestSupport.await(() -> "Dave D".equals(server.accounts.get("dave").nick) && text(R.id.nicknameID).equals("Dave D"));
        assertEquals("Dave D", SessionManage.getSessionUserInfo().nick);
        assertEquals("Dave D", column("nick"));
    }

    /** Picking a gender sends it; the row shows it. */
    @Test
    public void sexIsSentAndShown() {
        assertEquals(activity.getString(R.string.user_unset), text(R.id.sexID));
        activity.findViewById(R.id.sex_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.girl).performClick();
        AccountTestSupport.await(() -> text(R.id.sexID).equals(activity.getString(R.string.user_sex_girl)));
        // The girl choice is sent and stored as 2.
        assertEquals(2, server.accounts.get("dave").sex);
        assertEquals(2, SessionManage.getSessionUserInfo().sex);
    }

    /** A gender update that fails leaves the row as it was; picking the same gender again sends it. */
    @Test
    public void sexIsSentAgainAfterAFailedUpdate() {
        System.setProperty(CommonConfigURL.SERVER_SETTING, "http://127.0.0.1:1"); // nothing listens there
        activity.findViewById(R.id.sex_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.girl).performClick();
        AccountTestSupport.await(() -> ShadowToast.showedToast(activity.getString(R.string.connect_header_disable_name)));
        assertEquals(activity.getString(R.string.user_unset), text(R.id.sexID));

        System.setProperty(CommonConfigURL.SERVER_SETTING, AccountTestSupport.stub.baseUrl());
        // Picking the same gender after the failure must still send it, so the failed attempt must
        // not count as the current value.
        activity.findViewById(R.id.sex_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.girl).performClick();
        AccountTestSupport.await(() -> text(R.id.sexID).equals(activity.getString(R.string.user_sex_girl)));
        assertEquals(2, server.accounts.get("dave").sex);
    }

    /** An address bound elsewhere is refused; a free one is bound, kept in the session and shown masked. */
    @Test
    public void emailIsBoundUnlessAnotherAccountHasIt() {
        // A bad format is refused on the phone, so its toast is asserted without waiting.
        edit(R.id.email_layout, "not-an-email");
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.email_format_error)));
        edit(R.id.email_layout, "erin@example.com");
        // erin already has this address bound.
        AccountTestSupport.await(() -> ShadowToast.showedToast(activity.getString(R.string.user_bindemail_others)));
        edit(R.id.email_layout, "dave@example.com");
        AccountTestSupport.await(() -> ShadowToast.showedToast(activity.getString(R.string.user_bindemail_success)));
        assertEquals("dave@example.com", server.accounts.get("dave").email);
        assertEquals("dave@example.com", SessionManage.getSessionUserInfo().email);
        assertEquals("dave@example.com", column("email"));
        // Five asterisks replace the local part whatever its length ("dave" has four letters).
        assertEquals("*****@example.com", text(R.id.email_content));
    }

    /** A photo from the camera and a picture from the gallery, with no crop app, are uploaded and served back (real decoding, as the start command's). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromCameraAndGalleryIsUploaded() throws Exception {
        // a camera and a gallery are installed, no crop app
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        install(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        install(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"));

        pick(R.id.user_header_camaralayout);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The activity chooses the output file. The test writes the photo there, as a camera
        // would.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(out.getPath()), Color.RED);
        // A camera result carries no data, so the activity has to read the file it named in
        // EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        AccountTestSupport.await(() -> SessionManage.getSessionUserInfo().headurl.contains("/avatar/"));
        assertServed(SessionManage.getSessionUserInfo().headurl);
        assertTrue(((ImageView) activity.findViewById(R.id.userImage)).getDrawable() instanceof BitmapDrawable);

        String first = SessionManage.getSessionUserInfo().headurl;
        pick(R.id.user_header_piclayout);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        writeJpeg(picked, Color.BLUE);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The second upload must yield a different URL, or this wait would pass on the first one.
        AccountTestSupport.await(() -> !first.equals(SessionManage.getSessionUserInfo().headurl));
        assertServed(SessionManage.getSessionUserInfo().headurl);
        assertEquals(SessionManage.getSessionUserInfo().headurl, server.accounts.get("dave").headurl);
    }

    private static void install(Intent intent) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "other.app";
        // The name is built from the action so the two installed entries stay distinct.
        app.activityInfo.name = "other.app." + intent.getAction();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    private void pick(int source) {
        activity.findViewById(R.id.head_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
    }

    private static void writeJpeg(File file, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The avatar URL answers with the picture of the last upload (act 1005's "img"). */
    private static void assertServed(String url) throws Exception {
        StubServer.Request upload = null;
        for (StubServer.Request r : AccountTestSupport.stub.requests) {
            // The loop keeps the last act 1005 request, so after two uploads the check is against
            // the newest picture.
            if ("1005".equals(r.query.get("act"))) {
                upload = r;
            }
        }
        // The upload body is passed through Codec.decode before parsing. "img" is the Base64 of
        // the bytes the server must serve back unchanged.
        String img = JSON.parseObject(new String(Codec.decode(upload.body), StandardCharsets.UTF_8)).getString("img");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        assertArrayEquals(Base64.getDecoder().decode(img), StubServer.readAll(c.getInputStream()));
    }

    /** The level row opens the web page with the session; the page shows that session's level. */
    @Test
    public void levelPageOpensWithTheSession() throws Exception {
        activity.findViewById(R.id.user_grade_layout).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, WebViewActivity.class), web.getComponent());
        String url = web.getStringExtra("load_url");
        assertTrue(url, url.startsWith(System.getProperty("solrovia.server") + "/wifi/userinfo/index.aspx?"));
        Uri uri = Uri.parse(url);
        // The page URL carries the session's st value and its account.
        assertEquals(SessionManage.getSessionUserInfo().st, uri.getQueryParameter("st"));
        assertEquals("dave", uri.getQueryParameter("account"));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(new String(StubServer.readAll(c.getInputStream()), StandardCharsets.UTF_8)
                .contains("dave: level " + SessionManage.getSessionUserInfo().lv));
    }

    /** "switch user" opens the login screen; a login there refreshes this screen and is reported back. */
    @Test
    public void switchUserRefreshesTheProfile() {
        activity.findViewById(R.id.switch_user).performClick();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Building the login screen from the started intent passes on its extras, so the name
        // field comes filled with the current account.
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
        assertEquals("dave", ((EditText) screen.findViewById(R.id.input_user)).getText().toString());
        ((EditText) screen.findViewById(R.id.input_user)).setText("erin");
        ((EditText) screen.findViewById(R.id.input_pwd)).setText("pw5678");
        screen.findViewById(R.id.user_login).performClick();
        AccountTestSupport.await(screen::isFinishing);
        assertEquals("erin", text(R.id.accountID));
        assertEquals("*****@example.com", text(R.id.email_content));
        activity.finish();
        // Finishing the profile after a switch reports user_ischange = true to its caller.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("user_ischange", false));
    }
}

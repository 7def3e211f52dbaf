package com.solrovia.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import com.solrovia.account.AccountTestSupport;
import com.solrovia.account.R;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.commonlib.ui.CustomDialog;
import com.solrovia.stub.AccountEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    private AccountEndpoints server;
    private UserLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AccountTestSupport.start();
        server.add("alice", "secret1").email = "alice@example.com";
        activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private boolean toasted(int resId) {
        return ShadowToast.showedToast(activity.getString(resId));
    }

    /** Empty fields are refused on the phone, a wrong password by the server, the right one logs in. */
    @Test
    public void loginChecksTheFieldsThenLogsIn() {
        activity.findViewById(R.id.user_login).performClick();
        assertTrue(toasted(R.string.user_name_is_null));
        type(R.id.input_user, "alice");
        activity.findViewById(R.id.user_login).performClick();
        assertTrue(toasted(R.string.user_password_is_null));

        type(R.id.input_pwd, "secret9");
        activity.findViewById(R.id.user_login).performClick();
        AccountTestSupport.await(() -> toasted(R.string.user_login_failure));
        assertFalse(activity.isFinishing());
        assertFalse(SessionManage.isLogined());

        type(R.id.input_pwd, "secret1");
        activity.findViewById(R.id.user_login).performClick();
        AccountTestSupport.await(activity::isFinishing);
        assertTrue(toasted(R.string.user_login_success));
        assertEquals("alice", SessionManage.getSessionUserInfo().account);
        assertEquals(1, SessionManage.getSessionUserInfo().haspws);
        // the day's first login shows its reward once
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.user_login_success_reward)
                + AccountEndpoints.LOGIN_POINTS));
    }

    /** Logged out, the typed address gets the reset mail when an account has it bound; else the failure text. */
    @Test
    public void forgotPasswordSendsTheResetMail() {
        forgot("nobody@example.com");
        AccountTestSupport.await(() -> toasted(R.string.email_send_reset_failure_1));
        forgot("alice@example.com");
        AccountTestSupport.await(() -> toasted(R.string.email_send_reset_success));
        assertEquals(1, server.resetMails.size());
        assertEquals("alice", server.resetMails.get(0)[0]);
    }

    private void forgot(String email) {
        activity.findViewById(R.id.forget_password).performClick();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email)).setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }
}

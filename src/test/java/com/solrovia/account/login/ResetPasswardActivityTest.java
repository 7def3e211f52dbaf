package com.solrovia.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.solrovia.account.AccountTestSupport;
import com.solrovia.account.R;
import com.solrovia.account.business.AccountBusiness;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.stub.AccountEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswardActivityTest {

    private AccountEndpoints server;

    @Before
    public void setUp() throws Exception {
        server = AccountTestSupport.start();
        // An account with a password, so the old-password row is shown.
        server.add("carol", "oldpw12");
        AccountTestSupport.login("carol", "oldpw12");
    }

    private ResetPasswardActivity open() {
        // haspwd from the session decides whether the old-password row shows.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ResetPasswardActivity.class)
                .putExtra("account", SessionManage.getSessionUserInfo().account).putExtra("haspwd", SessionManage.getSessionUserInfo().haspws);
        return Robolectric.buildActivity(ResetPasswardActivity.class, i).setup().get();
    }

    /** Fills the three fields, taps "done", and tells whether the given message was shown. */
    private static boolean submit(ResetPasswardActivity a, String old, String first, String second, int message) {
        // Cleared so toasts from an earlier submit don't count.
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.old_passward)).setText(old);
        ((EditText) a.findViewById(R.id.first_passward)).setText(first);
        ((EditText) a.findViewById(R.id.second_passward)).setText(second);
        a.findViewById(R.id.register).performClick();
        return ShadowToast.showedToast(a.getString(message));
    }

    /** Each check on the phone in its order, then the server's wrong-old-password answer, then the change. */
    @Test
    public void changePasswordChecksThenSends() {
        ResetPasswardActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.old_passward_layout).getVisibility());
        // Each case passes every earlier check and fails only the next one: empty old password, 3
        // characters too short, 13 too long, a mismatch, then "-" not allowed; 7 characters pass
        // both length checks.
        assertTrue(submit(a, "", "newpw12", "newpw12", R.string.reset_hint_old_pwd));
        assertTrue(submit(a, "oldpw12", "abc", "abc", R.string.pwd_min_lengh));
        assertTrue(submit(a, "oldpw12", "abcdefghijklm", "abcdefghijklm", R.string.pwd_max_lengh));
        assertTrue(submit(a, "oldpw12", "newpw12", "newpw13", R.string.pwd_no_match));
        assertTrue(submit(a, "oldpw12", "new-pw1", "new-pw1", R.string.pwd_no_format));
        // Failed checks on the phone leave the screen open.
        assertFalse(a.isFinishing());

        // The server refuses the wrong old password; the screen closes and the password stays as
        // it was.
        submit(a, "wrong12", "newpw12", "newpw12", R.string.rest_pwd_failure_1);
        AccountTestSupport.await(() -> ShadowToast.showedToast(a.getString(R.string.rest_pwd_failure_1)));
        assertTrue(a.isFinishing());
        assertEquals("oldpw12", server.accounts.get("carol").password);

        // A new screen, since the first one has finished.
        ResetPasswardActivity b = open();
        submit(b, "oldpw12", "newpw12", "newpw12", R.string.rest_pwd_success);
        AccountTestSupport.await(b::isFinishing);
        assertTrue(ShadowToast.showedToast(b.getString(R.string.rest_pwd_success)));
        assertEquals("newpw12", server.accounts.get("carol").password);
    }

    /** For a device account: no old-password row, the first password is set and the session says so. */
    @Test
    public void deviceAccountSetsItsFirstPassword() throws Exception {
        // A fresh start, logged out, before auto login makes a device account without a password.
        server = AccountTestSupport.start(); // a device no password login has bound yet
        AccountTestSupport.Result auto = new AccountTestSupport.Result();
        AccountBusiness.getInstance().autoLogin(RuntimeEnvironment.getApplication(), auto);
        auto.await();
        String device = SessionManage.getSessionUserInfo().account;
        ResetPasswardActivity a = open();
        // With no password yet, the old-password row is hidden and an empty old password is
        // accepted.
        assertEquals(View.GONE, a.findViewById(R.id.old_passward_layout).getVisibility());
        submit(a, "", "first12", "first12", R.string.rest_pwd_success);
        AccountTestSupport.await(a::isFinishing);
        assertEquals("first12", server.accounts.get(device).password);
        // The session now records that the account has a password.
        assertEquals(1, SessionManage.getSessionUserInfo().haspws);
    }
}

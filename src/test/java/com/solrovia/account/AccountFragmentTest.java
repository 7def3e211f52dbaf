package com.solrovia.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrovia.account.business.AccountBusiness;
import com.solrovia.account.login.UserLoginActivity;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.account.sign.SignDetailsActivity;
import com.solrovia.account.userinfo.UserInforActivity;
import com.solrovia.commonlib.data.SystemEvent;
import com.solrovia.commonlib.data.SystemEventConst;
import com.solrovia.discover.activity.WebViewActivity;
import com.solrovia.my.activity.MenumoreActivity;
import com.solrovia.toolbox.activity.CleanActivity;
import com.solrovia.toolbox.activity.OneKeySpeedUpResultActivity;
import com.solrovia.toolbox.hotspot.PersonHotSpotActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    private FragmentActivity host;
    private View view;

    @Before
    public void setUp() throws Exception {
        // A fresh server and a logged-out session before the fragment first reads the session.
        AccountTestSupport.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountFragment fragment = new AccountFragment();
        // commitNow, so the view exists before getView is called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        view = fragment.getView();
    }

    /**
     * Clicks the view and returns the class of the activity it started, or null if it started
     * none.
     */
    private String opened(int id) {
        view.findViewById(id).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private String userName() {
        return ((TextView) view.findViewById(R.id.user_name)).getText().toString();
    }

    /** Logged out the account entries lead to login; the network's return logs in, the header follows login and profile events. */
    @Test
    public void headerFollowsTheSessionAndEntriesOpenTheirScreens() throws Exception {
        assertEquals(host.getString(R.string.user_not_login), userName());
        // Logged out, all three account entries lead to the login screen.
        assertEquals(UserLoginActivity.class.getName(), opened(R.id.header_img));
        assertEquals(UserLoginActivity.class.getName(), opened(R.id.sign_in));
        assertEquals(UserLoginActivity.class.getName(), opened(R.id.user_grade_layout));

        // Network availability sets off the auto login; the waits idle the main looper until the
        // session and then the header catch up.
        SystemEvent.fireEvent(SystemEventConst.NETWORK_AVAILABLE);
        AccountTestSupport.await(SessionManage::isLogined);
        AccountTestSupport.await(() -> userName().equals(SessionManage.getSessionUserInfo().account));
        // Once logged in, the level row holds exactly one child.
        assertEquals(1, ((LinearLayout) view.findViewById(R.id.user_level_img_relayout)).getChildCount());

        // A name change in the session redraws the header at once, with no wait.
        AccountBusiness.getInstance().updateSessionInfo(null, "Walker", 0, null);
        assertEquals("Walker", userName());

        // Logged in, each entry opens its own screen instead of login.
        assertEquals(UserInforActivity.class.getName(), opened(R.id.header_img));
        assertEquals(SignDetailsActivity.class.getName(), opened(R.id.sign_in));
        assertEquals(WebViewActivity.class.getName(), opened(R.id.user_grade_layout));
        assertEquals(PersonHotSpotActivity.class.getName(), opened(R.id.phone_layout));
        assertEquals(CleanActivity.class.getName(), opened(R.id.passward_layout));
        assertEquals(OneKeySpeedUpResultActivity.class.getName(), opened(R.id.email_layout));
        assertEquals(MenumoreActivity.class.getName(), opened(R.id.menu_titile_layout));
    }
}

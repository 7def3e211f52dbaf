package com.solrovia.account.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import com.solrovia.account.AccountTestSupport;
import com.solrovia.account.AccountTestSupport.Result;
import com.solrovia.account.bean.TaskInfo;
import com.solrovia.account.bean.UserSessionInfo;
import com.solrovia.account.provider.DataBaseManager;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.stub.AccountEndpoints;

import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountBusinessTest {

    private AccountEndpoints server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        server = AccountTestSupport.start();
        ctx = RuntimeEnvironment.getApplication();
    }

    /** Auto login by device id makes a device account, kept in memory and in userSessionInfoDB; after a password login it answers that user. */
    @Test
    public void autoLoginCreatesTheDeviceAccountAndStoresTheSession() {
        Result first = new Result();
        AccountBusiness.getInstance().autoLogin(ctx, first);
        // A device account has no password (haspws 0) and gets the login points and one sign-in
        // day on its first login.
        assertNull(first.await().errorCode);
        UserSessionInfo info = SessionManage.getSessionUserInfo();
        AccountEndpoints.Account device = server.accounts.get(info.account);
        assertNull(device.password);
        assertEquals(0, info.haspws);
        assertEquals(AccountEndpoints.LOGIN_POINTS, info.signinScore);
        assertEquals(1, info.signinDays);
        String firstSt = info.st;

        Result again = new Result();
        // A second auto login keeps the account but gets a new st, and scores 0 the same day.
        AccountBusiness.getInstance().autoLogin(ctx, again);
        assertNull(again.await().errorCode);
        assertEquals(device.account, SessionManage.getSessionUserInfo().account);
        assertNotEquals(firstSt, SessionManage.getSessionUserInfo().st);
        assertEquals(0, SessionManage.getSessionUserInfo().signinScore);
        // userSessionInfo still holds one row, updated with the new st rather than added to.
        try (Cursor c = DataBaseManager.getInstance(ctx).getReadableDatabase()
                .rawQuery("SELECT account, st FROM userSessionInfo", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(device.account, c.getString(0));
            assertEquals(SessionManage.getSessionUserInfo().st, c.getString(1));
        }

        // the login sends the device id; a restart's auto login (MainActivity.onCreate) gets the same user back
        server.add("ann", "secret1");
        AccountTestSupport.login("ann", "secret1");
        // release clears only the in-memory session, as a restart would; auto login then gets ann
        // back by the device id.
        SessionManage.release();
        Result restart = new Result();
        AccountBusiness.getInstance().autoLogin(ctx, restart);
        assertNull(restart.await().errorCode);
        assertEquals("ann", SessionManage.getSessionUserInfo().account);
    }

    /** The public reward and task-list calls return what the stand-in computed; unknown types and bad passwords fail. */
    @Test
    public void rewardAndTasksListReturnWhatTheServerComputed() {
        server.add("ann", "secret1");
        Result wrong = new Result();
        AccountBusiness.getInstance().login(ctx, "ann", "secret2", wrong);
        // A wrong password fails with LOGIN_FAILURE.
        assertEquals(Integer.valueOf(AccountEndpoints.LOGIN_FAILURE), wrong.await().errorCode);
        AccountTestSupport.login("ann", "secret1");

        Result share = new Result();
        // Type 1 pays SHARE_POINTS and type 2 CONNECT_POINTS; type 7 is unknown and fails with
        // TASK_FAILURE.
        AccountBusiness.getInstance().reward(ctx, 1, share);
        assertEquals(AccountEndpoints.SHARE_POINTS, ((RewardRequestor) share.await().requestor).getScore());
        Result connect = new Result();
        AccountBusiness.getInstance().reward(ctx, 2, connect);
        assertEquals(AccountEndpoints.CONNECT_POINTS, ((RewardRequestor) connect.await().requestor).getScore());
        Result unknown = new Result();
        AccountBusiness.getInstance().reward(ctx, 7, unknown);
        assertEquals(Integer.valueOf(AccountEndpoints.TASK_FAILURE), unknown.await().errorCode);
        // The failed type adds nothing: the score is login plus share plus connect points.
        assertEquals(AccountEndpoints.LOGIN_POINTS + AccountEndpoints.SHARE_POINTS + AccountEndpoints.CONNECT_POINTS,
                server.accounts.get("ann").score);

        Result tasks = new Result();
        // Date as yyyyMMdd taken from the server's own day, so the list matches what it counted.
        AccountBusiness.getInstance().getTasksList(ctx, server.today.format(DateTimeFormatter.BASIC_ISO_DATE), tasks);
        List<TaskInfo> list = ((TasksListRequestor) tasks.await().requestor).getTasksList();
        // Three tasks, each with progress 1.
        assertEquals(3, list.size());
        for (TaskInfo t : list) {
            assertEquals("task " + t.type, 1, t.progress);
        }
    }
}

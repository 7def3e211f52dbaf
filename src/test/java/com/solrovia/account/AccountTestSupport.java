package com.solrovia.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solrovia.account.business.AccountBusiness;
import com.solrovia.account.provider.DataBaseManager;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.commonlib.requestor.AbstractRequestor;
import com.solrovia.stub.AccountEndpoints;
import com.solrovia.stub.StubServer;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test set-up for the account area: the stand-in server, the app's globals, a logged-out start. */
public final class AccountTestSupport {

    /** The stand-in server of the running test. */
    public static StubServer stub;

    private AccountTestSupport() {
    }

    /** Starts a fresh stand-in server, logged out (WMApplication has set up the rest). */
    public static AccountEndpoints start() throws Exception {
        // Replaces the server, clears the in-memory session and closes the account database, so no
        // login carries over from an earlier test.
        stub = StubServer.start();
        SessionManage.release();
        DataBaseManager.closeDB();
        return AccountEndpoints.current;
    }

    /** Idles the main looper until the condition holds: requests run on worker threads and answer on the main one. */
    public static void await(BooleanSupplier done) {
        // Gives up after 20 seconds with "timed out" rather than hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the main-thread callbacks where request results arrive.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short sleep gives the worker threads time to run.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The outcome of one request: null while it runs, then true (success) or the error code. */
    public static class Result implements AbstractRequestor.OnRequestListener {
        /**
         * volatile: set in the callbacks and read by the waiting loop.
         */
        public volatile AbstractRequestor requestor;
        public volatile Integer errorCode;
        public volatile boolean done;

        @Override
        public void onSuccess(AbstractRequestor r) {
            requestor = r;
            done = true;
        }

        @Override
        public void onFailed(AbstractRequestor r, int code) {
            requestor = r;
            errorCode = code;
            // done is set last, so a waiter sees the requestor and code already in place.
            done = true;
        }

        public Result await() {
            AccountTestSupport.await(() -> done);
            return this;
        }
    }

    /** Logs in through the app's own requestor, as the login screen does. */
    public static void login(String account, String password) {
        Result r = new Result();
        AccountBusiness.getInstance().login(RuntimeEnvironment.getApplication(), account, password, r);
        r.await();
        // A null errorCode means onSuccess was called.
        assertTrue("login failed: " + r.errorCode, r.errorCode == null);
    }
}

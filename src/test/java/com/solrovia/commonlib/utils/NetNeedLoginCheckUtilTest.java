package com.solrovia.commonlib.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solrovia.stub.DiscoverEndpoints;
import com.solrovia.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The portal check behind WiFiStateReceiver and BaseWebView: 4 online, 3 a portal answers, 2 nothing answers. */
@RunWith(RobolectricTestRunner.class)
public class NetNeedLoginCheckUtilTest {

    private static int check() throws InterruptedException {
        // 0 means no answer yet; the results checked here are 2, 3 and 4. -1 marks a callback off
        // the main looper.
        final int[] result = {0};
        NetNeedLoginCheckUtil.needLoginNetworkCheck(new NetNeedLoginCheckUtil.NeedLoginCallBack() {
            @Override
            public void needLogin(int r) {
                result[0] = Looper.myLooper() == Looper.getMainLooper() ? r : -1;
            }
        });
        // Up to about 10 s before giving up with 0.
        for (int i = 0; i < 1000 && result[0] == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void onlinePortalAndNoNetwork() throws Exception {
        StubServer server = StubServer.start();
        try {
            assertEquals(NetNeedLoginCheckUtil.RESULT_ONLINE, check());
            // Switches the running server into portal mode for the next check.
            DiscoverEndpoints.current().setPortal(true);
            assertEquals(NetNeedLoginCheckUtil.RESULT_NEED_LOGIN, check());
        } finally {
            server.stop();
        }
        String setting = System.getProperty("solrovia.server"); // the run's own setting, put back below
        // Points the check at the stopped server's address, where nothing answers.
        System.setProperty("solrovia.server", server.baseUrl());
        try {
            assertEquals(NetNeedLoginCheckUtil.RESULT_NO_NETWORK, check());
        } finally {
            // A previous null cannot be put back with setProperty, which rejects null, so the key
            // is cleared.
            if (setting == null) {
                System.clearProperty("solrovia.server");
            } else {
                System.setProperty("solrovia.server", setting);
            }
        }
    }
}

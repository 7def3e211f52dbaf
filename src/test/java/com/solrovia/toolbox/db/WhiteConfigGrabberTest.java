package com.solrovia.toolbox.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.solrovia.commonlib.requestor.AbstractRequestor;
import com.solrovia.stub.StubServer;
import com.solrovia.stub.ToolboxEndpoints;
import com.solrovia.toolbox.requester.WhiteListRequester;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class WhiteConfigGrabberTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private WhiteListRequester fetch(Context ctx) throws Exception {
        final WhiteListRequester requester = new WhiteListRequester(ctx, server.baseUrl() + "/toolbox/whitelist");
        final boolean[] done = new boolean[1];
        requester.request(new AbstractRequestor.OnRequestListener() {
            public void onSuccess(AbstractRequestor r) {
                done[0] = true;
            }

            public void onFailed(AbstractRequestor r, int errorCode) {
                throw new AssertionError("failed: " + errorCode);
            }
        });
        // The reply is delivered through the main looper, so it is idled in a loop for up to 10
        // seconds; a failure throws from inside that idle, and a timeout fails the assert below.
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(true, done[0]);
        return requester;
    }

    private static Map<String, Integer> rows(TKDBOpenHelper helper, String table) {
        Map<String, Integer> rows = new TreeMap<String, Integer>();
        Cursor c = helper.getReadableDatabase().query(table, null, null, null, null, null, null);
        while (c.moveToNext()) {
            // Reads column 0 as the package and column 1 as its type, relying on the tables'
            // column order.
            rows.put(c.getString(0), c.getInt(1));
        }
        c.close();
        return rows;
    }

    /** The server's reply fills the three whitelist tables and records its version; at that version it sends
     *  nothing new and the tables stay as they are. */
    @Test
    public void serverWhitelistsFillTheTables() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        // Versions take the form <SDK_INT>_<number>.
        String version = android.os.Build.VERSION.SDK_INT + "_7";
        ToolboxEndpoints.publish(version, Arrays.asList("com.example.keep"), Arrays.asList("com.example.a", "com.example.b"),
                Arrays.asList("com.example.boot"));
        TKDBOpenHelper helper = new TKDBOpenHelper(ctx);

        WhiteListRequester first = fetch(ctx);
        // Before any whitelist is stored, the request sends version <SDK_INT>_0.
        assertEquals(android.os.Build.VERSION.SDK_INT + "_0", server.requests.get(0).query.get("version"));
        WhiteConfigGrabber.parseData(first.getData(), ctx, first.getVersion(), helper);
        // Each table gets its own type value: 1 for apprunning, 0 for apptrashclean, 2 for
        // appautorun.
        assertEquals("{com.example.keep=1}", rows(helper, "apprunning").toString());
        assertEquals("{com.example.a=0, com.example.b=0}", rows(helper, "apptrashclean").toString());
        assertEquals("{com.example.boot=2}", rows(helper, "appautorun").toString());
        // The version parsed from the reply is what the next request sends.
        assertEquals(version, WhiteConfigGrabber.getPostData(ctx));

        WhiteListRequester second = fetch(ctx);
        assertEquals(version, server.requests.get(1).query.get("version"));
        // Asking at the current version returns no data, and parseData with null leaves the tables
        // untouched.
        assertNull(second.getData());
        WhiteConfigGrabber.parseData(second.getData(), ctx, second.getVersion(), helper);
        assertEquals("{com.example.a=0, com.example.b=0}", rows(helper, "apptrashclean").toString());
    }
}

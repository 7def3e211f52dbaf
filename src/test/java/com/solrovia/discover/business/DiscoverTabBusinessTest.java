package com.solrovia.discover.business;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.discover.Waiting;
import com.solrovia.resmodule.CommonConfigURL;
import com.solrovia.stub.DiscoverEndpoints;
import com.solrovia.stub.DiscoverEndpoints.Menu;
import com.solrovia.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTabBusinessTest {

    private StubServer server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The menu business keeps static state, reset here between tests.
        DiscoverTabBusiness.clear();
        server.stop();
    }

    @Test
    public void syncStoresTheMenusAndTheirVersion() {
        final List<Integer> statuses = new ArrayList<>();
        // Every status change is recorded; the sync must report 1, then 2.
        DiscoverTabBusiness.setDiscoverTabListener(statuses::add);
        DiscoverTabBusiness.asyncDiscoverTab(ctx);
        // asyncDiscoverTab returns at once, so the looper runs until the status becomes
        // REQUEST_FINISH.
        Waiting.until(() -> DiscoverTabBusiness.getStatus() == DiscoverTabBusiness.REQUEST_FINISH);

        assertEquals("[1, 2]", statuses.toString());
        assertEquals("/menu/0", server.requests.get(0).path);
        assertEquals("4", server.requests.get(0).query.get("mt"));
        assertEquals("1", PreferenceUtil.getString(ctx, DiscoverTabBusiness.KEY_DISCOVER_TAB_VER, "0"));
        assertEquals("News " + server.baseUrl() + "/page/news, Games " + server.baseUrl() + "/page/games",
                rows());
    }

    /** At the current version the server sends no menus: the stored ones stay; a new version replaces them. */
    @Test
    public void menusStayUntilANewVersionReplacesThem() {
        // requestDiscoverTab is checked right after it returns, with no waiting.
        DiscoverTabBusiness.requestDiscoverTab(ctx);
        String first = rows();
        DiscoverTabBusiness.requestDiscoverTab(ctx);
        assertEquals("/menu/1", server.requests.get(1).path);
        assertEquals(first, rows());

        // Version 2 has one menu, and it replaces all stored rows.
        DiscoverEndpoints.current().publish("2", new Menu(5, "Video", 1, "http://video.example/"));
        DiscoverTabBusiness.requestDiscoverTab(ctx);
        assertEquals("Video http://video.example/", rows());
        assertEquals("2", PreferenceUtil.getString(ctx, DiscoverTabBusiness.KEY_DISCOVER_TAB_VER, "0"));
    }

    /** A portal page instead of JSON, a reply without "Code" or "ver", and no network change nothing. */
    @Test
    public void badRepliesAndNoNetworkKeepMenusAndVersion() {
        DiscoverTabBusiness.requestDiscoverTab(ctx);
        String stored = rows();
        DiscoverEndpoints.current().publish("2", new Menu(5, "Video", 1, "http://video.example/"));
        // A non-JSON page, a reply without "Code", and a reply without "ver".
        String[] replies = {"<html><title>Sign in to the hotspot</title></html>",
                "{\"ver\":\"2\",\"menus\":[{\"id\":5,\"name\":\"Video\"}]}",
                "{\"Code\":0,\"menus\":[{\"id\":5,\"name\":\"Video\"}]}"};
        for (final String reply : replies) {
            // Overrides every /menu/ path, whatever version it asks for.
            server.route("/menu/", (request, exchange) -> StubServer.replyJson(exchange, reply));
            DiscoverTabBusiness.requestDiscoverTab(ctx);
            assertEquals(stored, rows());
            assertEquals("1", PreferenceUtil.getString(ctx, DiscoverTabBusiness.KEY_DISCOVER_TAB_VER, "0"));
        }
        // no network: nothing answers at the server's address
        String gone = server.baseUrl();
        server.stop();
        // Points the server setting at the stopped address, where nothing answers.
        System.setProperty(CommonConfigURL.SERVER_SETTING, gone);
        DiscoverTabBusiness.requestDiscoverTab(ctx);
        assertEquals(stored, rows());
    }

    private String rows() {
        StringBuilder sb = new StringBuilder();
        for (DiscoverTab tab : DiscoverTabBusiness.queryAll(ctx)) {
            // Rows are joined as "name url" with ", " between them.
            sb.append(sb.length() == 0 ? "" : ", ").append(tab.name).append(' ').append(tab.url);
        }
        return sb.toString();
    }
}

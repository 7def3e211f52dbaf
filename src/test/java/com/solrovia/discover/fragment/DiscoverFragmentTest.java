package com.solrovia.discover.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.solrovia.discover.R;
import com.solrovia.discover.Waiting;
import com.solrovia.discover.business.DiscoverTabBusiness;
import com.solrovia.stub.StubServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        // DiscoverTabBusiness keeps static state, so it is cleared to let the next test start with
        // no stored menus or sync status.
        DiscoverTabBusiness.clear();
        server.stop();
    }

    /** Opened before any menu is stored, the tab waits for the sync, then shows one page per menu loading its url. */
    @Test
    public void showsOnePagePerStoredMenuOnceTheSyncFinishes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoverFragment fragment = new DiscoverFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.viewpager);
        // No menu is stored yet, so the adapter starts empty.
        assertEquals(0, pager.getAdapter().getCount());

        DiscoverTabBusiness.asyncDiscoverTab(activity);
        // The pages follow the sync rather than arriving with it, so the test waits for the status
        // first and then for the adapter.
        Waiting.until(() -> DiscoverTabBusiness.getStatus() == DiscoverTabBusiness.REQUEST_FINISH);
        Waiting.until(() -> pager.getAdapter().getCount() == 2);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.loadingview).getVisibility());
        SmartTabLayout tabs = (SmartTabLayout) fragment.getView().findViewById(R.id.discovertab);
        // Tab 1 is the second stored menu.
        assertEquals("Games", ((TextView) tabs.getTabAt(1)).getText().toString());

        // each page loads its menu's url once the portal check has found the network open
        Waiting.until(() -> loaded(fragment, 0) != null && loaded(fragment, 1) != null);
        List<Fragment> pages = fragment.getChildFragmentManager().getFragments();
        assertEquals(server.baseUrl() + "/page/news " + server.baseUrl() + "/page/games",
                loaded(pages.get(0)) + " " + loaded(pages.get(1)));
    }

    /**
     * Returns null until the child fragment at that index exists, so it can be polled.
     */
    private static String loaded(DiscoverFragment fragment, int page) {
        List<Fragment> pages = fragment.getChildFragmentManager().getFragments();
        return pages.size() > page ? loaded(pages.get(page)) : null;
    }

    private static String loaded(Fragment page) {
        // Every page is a CustomBrowser.
        return shadowOf(((CustomBrowser) page).getWebView()).getLastLoadedUrl();
    }
}

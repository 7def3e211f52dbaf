package com.solrovia.toolbox.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solrovia.toolbox.EngineTestSupport;
import com.solrovia.toolbox.module.ProcessItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProcessWhitelistTest {

    /** Ticking a process into the whitelist and taking it out again, kept in app_control.db. */
    @Test
    public void whitelistAddAndRemoveArePersisted() {
        Context ctx = EngineTestSupport.reset();
        EngineTestSupport.install("com.example.app1", 1, "App 1", 10061);
        EngineTestSupport.install("com.example.app2", 1, "App 2", 10062);
        AppTaskUtils utils = AppTaskUtils.getInstance(ctx);
        ProcessItem ticked = new ProcessItem();
        ticked.pkgName = "com.example.app1";
        ticked.mIsChecked = true;
        // Saving a checked item puts its package in the whitelist, the same as add with
        // TYPE_WHITE.
        utils.update(ticked);
        utils.add("com.example.app2", AppTaskUtils.TYPE_WHITE);
        List<String> list = utils.getAppProcessWhiteList();
        // The list comes back in no set order.
        Collections.sort(list);
        assertEquals(Arrays.asList("com.example.app1", "com.example.app2"), list);

        // A package holds one type: adding it as TYPE_BLACK replaces its white entry.
        utils.add("com.example.app2", AppTaskUtils.TYPE_BLACK);
        // Dropping the singleton makes the next instance read app_control.db afresh, so the checks
        // below see only what was stored.
        AppTaskUtils.releaseSingleInstance();
        AppTaskUtils reloaded = AppTaskUtils.getInstance(ctx);
        assertEquals(Arrays.asList("com.example.app1"), reloaded.getAppProcessWhiteList());
        assertEquals(AppTaskUtils.TYPE_BLACK, reloaded.getType("com.example.app2"));
        // A package never stored reads as TYPE_UNKNOWN.
        assertEquals(AppTaskUtils.TYPE_UNKNOWN, reloaded.getType("com.example.app3"));
    }
}

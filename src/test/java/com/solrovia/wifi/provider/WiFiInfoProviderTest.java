package com.solrovia.wifi.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.solrovia.commonlib.data.ConnectItem;
import com.solrovia.commonlib.data.Password;
import com.solrovia.commonlib.data.SystemConst;
import com.solrovia.commonlib.utils.ObjectUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WiFiInfoProviderTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Start-up makes wifi_info; a network with passwords is stored encoded (native codec) and read back; a second write updates the row. */
    @Test
    public void storesNetworksWithPasswordsThroughTheCodec() throws Exception {
        // The table has to exist before the insert and the raw query against wifi_info below.
        DatabaseHelper.getInstance(app).initMoboWiFiTable();

        ConnectItem item = item("Cafe", "AA:BB:CC:00:00:01", 2, System.currentTimeMillis(), "latte42", "mocha");
        item.setType(1);
        // An insert only needs a positive result; the update further down must report exactly one
        // row.
        assertTrue(WiFiInfoProvider.insertOrUpdate(item) > 0);

        Cursor c = DatabaseHelper.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT pwds FROM wifi_info WHERE key=?", new String[]{item.getKey()});
        assertTrue(c.moveToFirst());
        byte[] blob = c.getBlob(0);
        c.close();
        // The stored blob must differ from the plain serialized password list, so the list is not
        // kept in that form.
        assertFalse(Arrays.equals(ObjectUtils.toByteArray(item.getPasswordList()), blob));

        ConnectItem back = WiFiInfoProvider.getVaildConnectItems(item.getKey());
        assertEquals("Cafe", back.getSsid());
        assertEquals(1, back.getType());
        assertEquals(Arrays.asList("latte42", "mocha"), pwds(back));

        item.setPwdState(1);
        item.setPasswordList(null);
        // Same key as before, so this updates the existing row instead of adding a second one.
        assertEquals(1, WiFiInfoProvider.insertOrUpdate(item));
        assertEquals(1, WiFiInfoProvider.getConnectItems().size());
        // an update without passwords keeps the stored ones; type 1 with state 1 is kept too
        assertEquals(Arrays.asList("latte42", "mocha"), pwds(WiFiInfoProvider.getConnectItems(item.getKey())));
        assertEquals(1, WiFiInfoProvider.getConnectItems(item.getKey()).getPwdState());
    }

    /** Valid and expired rows by password state and age (a month). */
    @Test
    public void validityFollowsStateAndAge() {
        long now = System.currentTimeMillis();
        // A month and a day back, just past the one-month age limit.
        long old = now - SystemConst.MONTH - SystemConst.DAY;
        WiFiInfoProvider.insertOrUpdate(item("fresh-none", "01", 1, now));
        WiFiInfoProvider.insertOrUpdate(item("fresh-nopwds", "02", 2, now));
        WiFiInfoProvider.insertOrUpdate(item("fresh-new", "03", 3, now));
        WiFiInfoProvider.insertOrUpdate(item("old-new", "04", 3, old));
        WiFiInfoProvider.insertOrUpdate(item("old-pwds", "05", 4, old, "x"));
        // A timestamp more than a month in the future counts as expired as well.
        WiFiInfoProvider.insertOrUpdate(item("future-none", "06", 0, now + SystemConst.MONTH + SystemConst.DAY));

        assertEquals("fresh-none", WiFiInfoProvider.getVaildConnectItems("fresh-none@01").getSsid());
        // State 2 is valid only with passwords, like the Cafe row in the first test; without them
        // it is expired even when fresh.
        assertNull(WiFiInfoProvider.getVaildConnectItems("fresh-nopwds@02"));
        assertNull(WiFiInfoProvider.getVaildConnectItems("fresh-new@03"));
        assertNull(WiFiInfoProvider.getVaildConnectItems("old-pwds@05"));
        assertNull(WiFiInfoProvider.getVaildConnectItems("missing@00"));

        List<String> invalid = new ArrayList<>();
        for (ConnectItem item : WiFiInfoProvider.getInvalidConnectItems()) {
            invalid.add(item.getSsid());
        }
        // The expected order is the order the expired rows were inserted.
        assertEquals(Arrays.asList("fresh-nopwds", "old-new", "old-pwds", "future-none"), invalid);
    }

    /**
     * Security level is fixed at "2"; the password list is set only when passwords are passed.
     */
    private static ConnectItem item(String ssid, String bssid, int pwdState, long ts, String... pwds) {
        ConnectItem item = new ConnectItem();
        item.setSsid(ssid);
        item.setBssid(bssid);
        item.setSecurityLevel("2");
        item.setPwdState(pwdState);
        item.setTimeMillis(ts);
        if (pwds.length > 0) {
            ArrayList<Password> list = new ArrayList<>();
            for (String pwd : pwds) {
                Password p = new Password();
                p.setPwd(pwd);
                list.add(p);
            }
            item.setPasswordList(list);
        }
        return item;
    }

    private static List<String> pwds(ConnectItem item) {
        List<String> list = new ArrayList<>();
        for (Password p : item.getPasswordList()) {
            list.add(p.getPwd());
        }
        return list;
    }
}

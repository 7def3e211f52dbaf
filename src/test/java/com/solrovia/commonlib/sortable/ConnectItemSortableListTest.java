package com.solrovia.commonlib.sortable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solrovia.commonlib.data.ConnectItem;

import java.util.stream.Collectors;

import org.junit.Test;

/** Higher type first (an open network of type 0 counts as type 1), then the stronger signal. */
public class ConnectItemSortableListTest {

    private static ConnectItem item(String ssid, int type, String security, int rssi) {
        ConnectItem item = new ConnectItem();
        item.setSsid(ssid);
        // The BSSID follows the SSID length, so items built with the same SSID share it. The put
        // and remove below rely on such items mapping to the same key.
        item.setBssid("AA:BB:CC:00:00:0" + ssid.length());
        item.setType(type);
        item.setSecurityLevel(security);
        item.setRssi(rssi);
        return item;
    }

    private static String order(AbstractSortableList list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.getValue(i).getSsid()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void ordersByTypeThenSignalAndResortsAfterChanges() {
        ConnectItemSortableList list = new ConnectItemSortableList(new SortableList());
        for (ConnectItem item : new ConnectItem[]{
                item("locked", 0, "2", -30), item("open", 0, "0", -70), item("saved", 3, "2", -80),
                item("shared", 1, "2", -50), item("x", 0, "not a number", -90)}) {
            list.put(item.getKey(), item);
        }
        assertEquals("saved shared open x locked", list.getConnectList().stream()
                .map(ConnectItem::getSsid).collect(Collectors.joining(" ")));
        // The list view and index access must agree on the order.
        assertEquals("saved shared open x locked", order(list));

        ConnectItem stronger = item("open", 0, "0", -40);
        list.put(stronger.getKey(), stronger);
        // The replacement at -40 now beats shared at -50, so open moves up.
        assertEquals("saved open shared x locked", order(list));
        list.remove(item("saved", 3, "2", 0).getKey());
        assertEquals("open shared x locked", order(list));
        assertEquals(-40, list.getValue(stronger.getKey()).getRssi());
        // An index past the end gives null instead of throwing.
        assertNull(list.getValue(9));
    }
}

/*
 * Gives the decorator a comparator that puts items of higher type first, then items with stronger
 * signal first.
 */
package com.solrovia.commonlib.sortable;

import com.solrovia.commonlib.data.ConnectItem;

import java.util.Comparator;

public class ConnectItemSortableList extends SortableListDecorator {
	public ConnectItemSortableList(AbstractSortableList sortblelist) {
		super(sortblelist);
		mSortComparator = new ConnectItemComparator();
	}

	static class ConnectItemComparator implements Comparator<ConnectItem> {
		@Override
		public int compare(ConnectItem connectItem1, ConnectItem connectItem2) {
			// 连接是否接入
			int item1Type = connectItem1.getType();
			// An item of type 0 whose security level is also 0 ranks as type 1, so it sorts
			// alongside type 1 items.
			if(item1Type == 0 && connectItem1.getIntSecurityLevel() == 0) {
				item1Type = 1;
			}
			int item2Type = connectItem2.getType();
			if(item2Type == 0 && connectItem2.getIntSecurityLevel() == 0) {
				item2Type = 1;
			}
			// Subtracting item1 from item2 sorts in descending order: if item1 has type 1 and
			// item2 has type 0, the result is -1, so item1 comes first.
			int type = item2Type - item1Type;
			// 信号强度
			int item1Rssi = connectItem1.getRssi();
			int item2Rssi = connectItem2.getRssi();
			int rssi = item2Rssi - item1Rssi;

			// 最终排序结果
			int retn;
			if (type != 0) {
				retn = type;
			} else {
				retn = rssi;
			}
			return retn;
		}
	}
}

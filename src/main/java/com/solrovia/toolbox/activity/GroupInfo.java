/*
 * Holds one result group: its type key, title, child trash items and the totals that refresh
 * recomputes. refresh derives the all-checked flag, total and selected sizes and the item count
 * from childs; for installed-app children it also rewrites each child's mSize as the sum of its
 * sub-entries. The activities read and set typeStr and title directly.
 */
package com.solrovia.toolbox.activity;

import com.solrovia.toolbox.module.BaseTrashInfo;
import com.solrovia.toolbox.module.InstalledAppTrash;

import java.util.ArrayList;

public final class GroupInfo {
    boolean isChecked = true;
    boolean isExpanded;
    boolean isScaning = true;
    long size;
    long sizeSelected;
    String title;
    String typeStr;
    long trashnum;
    ArrayList<BaseTrashInfo> childs = new ArrayList<BaseTrashInfo>();

    void refresh() {
        // isChecked ends true only if every child is checked, and the loop stops at the first
        // unchecked child. With no children it keeps its previous value.
        for (BaseTrashInfo info : childs) {
            if (!info.mIsChecked) {
                isChecked = false;
                break;
            }
            isChecked = true;
        }
        size = 0;
        sizeSelected = 0;
        for (BaseTrashInfo info : childs) {
            // Sub-entries 100 (checked) and 50 (unchecked) make mSize 150, add 150 to size and 100
            // to sizeSelected, whatever the parent's own check flag. A null or empty sub-list
            // gives 0.
            if (info.getTrashType() == BaseTrashInfo.TRASH_TYPE_INSTALLED_APP) {
                InstalledAppTrash appTrash = (InstalledAppTrash) info;
                ArrayList<? extends BaseTrashInfo> list = null;
                if (appTrash.mIsSystemCache) {
                    list = appTrash.mSysCacheList;
                } else {
                    list = appTrash.mDirInfolist;
                }
                appTrash.mSize = 0;
                if (list != null && list.size() > 0) {
                    for (BaseTrashInfo appTrashInfo : list) {
                        appTrash.mSize += appTrashInfo.mSize;
                        if (appTrashInfo.mIsChecked) {
                            sizeSelected += appTrashInfo.mSize;
                        }
                    }
                }
            } else {
                if (info.mIsChecked) {
                    sizeSelected += info.mSize;
                }
            }
            size += info.mSize;
        }
        trashnum = childs.size();
    }

    @Override
    public String toString() {
        return "GroupInfo [isChecked=" + isChecked + ", isExpanded="
                + isExpanded + ", isScaning=" + isScaning
                + ", title=" + title + ", size=" + size +
                " sizeSelected =" + sizeSelected + ", typeStr=" + typeStr + "]";
    }
}

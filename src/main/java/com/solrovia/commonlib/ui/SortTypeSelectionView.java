package com.solrovia.commonlib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.solrovia.commonlib.utils.PreferenceUtil;

import java.util.ArrayList;

/**
 * 标题栏上的排序方式按钮：点击弹出排序方式列表，选中项保存在偏好 preferenceNameToSave 中。
 */
public class SortTypeSelectionView extends FrameLayout {

    /** 一种排序方式 */
    public static class SortTypeItem {
        public final String name;

        public SortTypeItem(String name) {
            this.name = name;
        }
    }

    public interface SortTypeChangedListener {
        void onSortTypeChanged(SortTypeItem item);
    }

    private ArrayList<SortTypeItem> mItems = new ArrayList<SortTypeItem>();
    private String mPreferenceName;
    private View mAnchor;
    private SortTypeChangedListener mListener;

    public SortTypeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context, LayoutInflater inflater, ArrayList<SortTypeItem> items,
                     String preferenceNameToSave, View anchor) {
        // With no anchor, the menu pops up at this view.
        mAnchor = anchor != null ? anchor : this;
        update(items, preferenceNameToSave);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
    }

    public void update(ArrayList<SortTypeItem> items, String preferenceNameToSave) {
        // Null items become an empty list, so the popup then has no entries.
        mItems = items != null ? items : new ArrayList<SortTypeItem>();
        mPreferenceName = preferenceNameToSave;
    }

    public void setOnSortTypeChangedListener(SortTypeChangedListener listener) {
        mListener = listener;
    }

    private void showPopup() {
        PopupMenu popup = new PopupMenu(getContext(), mAnchor);
        // The stored value is an index into the items. The default 0 checks the first item.
        int selected = PreferenceUtil.getInteger(getContext(), mPreferenceName, 0);
        for (int i = 0; i < mItems.size(); i++) {
            // Each item's id and order are its list index; that index is what gets saved and
            // looked up again.
            popup.getMenu().add(Menu.NONE, i, i, mItems.get(i).name).setCheckable(true).setChecked(i == selected);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Saved before notifying, so the listener already reads the new choice.
                PreferenceUtil.putInteger(getContext(), mPreferenceName, item.getItemId());
                if (mListener != null) {
                    mListener.onSortTypeChanged(mItems.get(item.getItemId()));
                }
                return true;
            }
        });
        popup.show();
    }
}

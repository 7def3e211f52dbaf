package com.solrovia.toolbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 可动画展开分组的ExpandableListView：expandGroupWithAnimation 展开分组后，
 * 该组的子项依次从上方滑入淡入。适配器需继承 AnimatedExpandableListAdapter。
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /** 每个子项动画时长 */
    private static final int ANIMATION_DURATION = 300;
    /** 相邻子项动画的间隔 */
    private static final int CHILD_DELAY = 40;

    /**
     * This is null when the adapter isn't an AnimatedExpandableListAdapter;
     * expandGroupWithAnimation then expands without animation.
     */
    private AnimatedExpandableListAdapter mAdapter;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AnimatedExpandableListAdapter) {
            mAdapter = (AnimatedExpandableListAdapter) adapter;
        } else {
            mAdapter = null;
        }
    }

    /**
     * 展开分组，子项带动画出现。
     *
     * @return 分组此前未展开、现在已展开时为true
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        if (mAdapter == null) {
            return expandGroup(groupPos);
        }
        // 子项在展开后第一次绑定时开始动画，动画全部结束后清除该组的状态
        mAdapter.startExpandAnimation(groupPos);
        // The delay covers the last child's start offset plus its duration. With 5 children it is
        // 300 + 40*5 = 500 ms, and the last child ends at 160 + 300 = 460 ms.
        int count = mAdapter.getRealChildrenCount(groupPos);
        final int group = groupPos;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The adapter may have been replaced or cleared before this runs.
                if (mAdapter != null) {
                    mAdapter.stopExpandAnimation(group);
                }
            }
        }, ANIMATION_DURATION + (long) CHILD_DELAY * count);
        // startExpandAnimation must run before expandGroup so the children bound by the expansion
        // find their group's array.
        return expandGroup(groupPos);
    }

    /**
     * 适配器基类：子类实现 getRealChildrenCount / getRealChildView，
     * 正在动画展开的分组的子项在绑定时附加入场动画。
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /** 正在动画展开的分组 -> 已开始动画的子项 */
        private final SparseArray<boolean[]> mAnimatingGroups = new SparseArray<boolean[]>();

        public abstract int getRealChildrenCount(int groupPosition);

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        void startExpandAnimation(int groupPosition) {
            // The array is sized to the child count at start. Children beyond that length are
            // shown without animation.
            mAnimatingGroups.put(groupPosition, new boolean[getRealChildrenCount(groupPosition)]);
        }

        void stopExpandAnimation(int groupPosition) {
            mAnimatingGroups.remove(groupPosition);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            boolean[] started = mAnimatingGroups.get(groupPosition);
            // Each child animates once per expansion; rebinding it while the group is still marked
            // does not restart the animation.
            if (view != null && started != null && childPosition < started.length && !started[childPosition]) {
                started[childPosition] = true;
                view.startAnimation(createChildInAnimation(childPosition));
            }
            return view;
        }

        private Animation createChildInAnimation(int childPosition) {
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new AlphaAnimation(0f, 1f));
            // Each child starts one full own height above its slot and slides down into place.
            set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f));
            set.setDuration(ANIMATION_DURATION);
            // Child n starts after 40*n ms, e.g. the third child (n=2) starts at 80 ms.
            set.setStartOffset((long) CHILD_DELAY * childPosition);
            set.setInterpolator(new DecelerateInterpolator());
            return set;
        }
    }
}

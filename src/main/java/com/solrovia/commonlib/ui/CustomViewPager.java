package com.solrovia.commonlib.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager 可关闭手势滑动与切换动画。
 */
public class CustomViewPager extends ViewPager {

    private boolean mScanScroll = true;
    private boolean mSmoothScroll = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** false: 禁止手势滑动切换页面 */
    public void setScanScroll(boolean scanScroll) {
        this.mScanScroll = scanScroll;
    }

    /** false: setCurrentItem(int) 直接跳转，没有动画 */
    public void setSmoothScroll(boolean smoothScroll) {
        this.mSmoothScroll = smoothScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When it does not intercept, touches still reach the child views.
        return mScanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScanScroll && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // One-argument calls follow mSmoothScroll. The two-argument form still uses its own flag.
        super.setCurrentItem(item, mSmoothScroll);
    }
}

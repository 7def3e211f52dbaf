package com.solrovia.toolbox.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 数字从from变到to的动画：挂在任一View上启动，每帧通过AnimationListener.onAnimation给出当前数值。
 */
public class NumberAnimation extends Animation {

    public interface AnimationListener {
        void onAnimationStart();

        /**
         * @param proportion 当前数值
         */
        void onAnimation(long proportion);

        void onAnimationEnd();
    }

    private final long mFrom;
    private final long mTo;
    private final AnimationListener mListener;

    public NumberAnimation(long from, long to, AnimationListener listener) {
        mFrom = from;
        mTo = to;
        mListener = listener;
        // This internal listener forwards start and end. Calling setAnimationListener later
        // replaces it, and those callbacks stop.
        setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mListener != null) {
                    mListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mListener != null) {
                    mListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (mListener != null) {
            // The Transformation is left untouched, so the host view doesn't move. For example, 0
            // to 1000 at interpolatedTime 0.25 gives 250, with the fraction dropped toward zero.
            mListener.onAnimation(mFrom + (long) ((mTo - mFrom) * interpolatedTime));
        }
    }
}

/*
 * Draws concentric rings around a center point that keep moving outward or inward and fade with
 * distance, optionally with a wide translucent halo band inside each ring. Attributes are read
 * once at construction. Each time the window gains focus, init sizes the paints and geometry from
 * the current view size and starts a background thread; losing focus or detaching clears the
 * running flag. That thread advances the shared mRadius every 50 ms and posts invalidations, and
 * onDraw on the UI thread turns the phase of mRadius into the set of rings.
 */
package com.solrovia.commonlib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.solrovia.commonlib.R;
import com.solrovia.commonlib.utils.ScreenUtil;

/**
 * 水波效果，支持背景透明，和往里/往外展开
 */
public class CircleWaveView extends View implements Runnable {

    /**
     * Value of centerAlign that puts the center on the bottom edge; any other value centers it
     * vertically.
     */
    private static final int GRAVITY_BOTTOM = 1;

    private int centerAlign;
    private float centerPaddingBottom;

    private float mWidth;
    private float mHeight;

    private int waveInterval;      //水波间距，像素
    private float mMinRadius = 20;      //最小半径，像素
    private float mMaxRadius;      //最大半径，像素
    private static final float RADIUS_STEP = 4;      //每次半径增长像素
    private float mCenterX;          //中心点 x
    private float mCenterY;          //中心点 y

    private int waveColor;
    private Paint mStrokePaint = new Paint();
    private Paint mSolidPaint = new Paint();

    /**
     * Written on the UI thread by start and stop and read by the animation thread on every loop
     * pass, hence volatile.
     */
    private volatile boolean mIsRunning;
    private static final int REFRESH_INTERNAL = 50;         //刷新间隔
    private float mRadius;

    private boolean isInsideToOutside;  //true: 往外展开    false: 往里收缩
    private boolean isUseHalo;          //是否使用光环效果

    public CircleWaveView(Context context) {
        super(context);
    }

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttrs(context, attrs);
    }

    public CircleWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttrs(context, attrs);
    }

    private void loadAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleWaveView);
        waveColor = a.getColor(R.styleable.CircleWaveView_waveColor, Color.WHITE);
        waveInterval = a.getDimensionPixelSize(R.styleable.CircleWaveView_waveInterval, 60);
        // waveInterval is the ring spacing and the modulus of every phase computation, so zero or
        // negative values fall back to 60 px.
        if (waveInterval <= 0) {
            waveInterval = 60;
        }
        isInsideToOutside = a.getBoolean(R.styleable.CircleWaveView_isInsideToOutside, true);
        isUseHalo = a.getBoolean(R.styleable.CircleWaveView_isUseHalo, false);
        // -1 marks an absent attribute; init replaces it once with half the smaller side, and
        // later focus gains keep that computed value.
        mMaxRadius = a.getDimensionPixelSize(R.styleable.CircleWaveView_maxRadius, -1);
        centerAlign = a.getInt(R.styleable.CircleWaveView_centerAlign, Gravity.CENTER);
        centerPaddingBottom = a.getDimensionPixelSize(R.styleable.CircleWaveView_centerPaddingBottom, 0);
        a.recycle();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            init();
        } else {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    private void init() {
        mWidth = getWidth();
        mHeight = getHeight();

        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStrokeWidth(ScreenUtil.dip2px(1));
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(waveColor);

        mSolidPaint.setStyle(Paint.Style.FILL);
        mSolidPaint.setColor(getResources().getColor(R.color.android_white));

        // In halo mode the solid paint becomes a stroke one interval wide, so each circle it draws
        // is a band from radius minus half an interval to radius plus half an interval.
        if (isUseHalo){
            mSolidPaint.setStyle(Paint.Style.STROKE);
            mSolidPaint.setStrokeWidth(waveInterval);
            mSolidPaint.setColor(waveColor);
        }

        mCenterX = mWidth / 2;
        if (centerAlign == GRAVITY_BOTTOM) {
            mCenterY = mHeight;
        } else {
            mCenterY = mHeight / 2;
        }
        // centerPaddingBottom lifts the center up from the chosen position.
        mCenterY -= centerPaddingBottom;
        if (mMaxRadius == -1) {
            mMaxRadius = mWidth < mHeight ? mWidth / 2 : mHeight / 2;
        }

        // Makes the span from min to max a whole number of intervals; e.g. max 310 and interval 60
        // give min 10, so wrapping from 310 back to 10 leaves mRadius % waveInterval unchanged and
        // the rings do not jump.
        mMinRadius = mMaxRadius % waveInterval;

        mRadius = mMinRadius;
        start();
    }

    /**
     * 绘制透明度逐渐减弱的水波圈
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMaxRadius <= 0) {// 最大半径必须为正的
            return;
        }

        // Only the phase of mRadius within one interval matters; the first ring sits one to two
        // intervals out, outside the center circle of radius waveInterval.
        float radius = mRadius % waveInterval + waveInterval;
        canvas.drawCircle(mCenterX, mCenterY, waveInterval, mSolidPaint);
        while (true) {
            // 距离圆心越远，paint的透明度越大
            int alpha = (int) ((1 - (radius - waveInterval) / mMaxRadius) * 120);
            if (alpha <= 0) {
                break;
            }

            if (isUseHalo){
                // Halo bands use a quarter of the ring alpha and are centered half an interval
                // inside the ring.
                mSolidPaint.setAlpha(alpha>>2);
                canvas.drawCircle(mCenterX, mCenterY, radius-waveInterval/2, mSolidPaint);
            }

            mStrokePaint.setAlpha(alpha);
            // 画一个空心圆(利用画笔)
            canvas.drawCircle(mCenterX, mCenterY, radius, mStrokePaint);

            radius += waveInterval;
        }
    }

    @Override
    public void run() {
        // Each new thread restarts the motion from the start of its direction.
        if (isInsideToOutside) {
            mRadius = mMinRadius;
        } else {
            mRadius = mMaxRadius;
        }

        while (mIsRunning) {
            if (isInsideToOutside) {
                //往外展开
                mRadius += RADIUS_STEP;
                if (mRadius > mMaxRadius) {
                    mRadius = mMinRadius;
                }
            } else {
                //往里收缩
                mRadius -= RADIUS_STEP;
                if (mRadius < mMinRadius) {
                    mRadius = mMaxRadius;
                }
            }

            // postInvalidate because this runs off the UI thread.
            postInvalidate();

            try {
                // Interrupts are swallowed; only mIsRunning ends the loop, checked after each
                // sleep.
                Thread.sleep(REFRESH_INTERNAL);
            } catch (InterruptedException e) {
            }

        }
    }

    /**
     * 开始扩散
     */
    private void start() {
        // The flag guard stops repeated focus gains from launching another thread while the flag
        // is still set.
        if (!mIsRunning) {
            mIsRunning = true;
            Thread t = new Thread(this);
            t.start();
        }
    }

    /**
     * 停止扩散
     */
    private void stop() {
        // Only clears the flag; the thread leaves its loop at the next check, up to one sleep
        // later.
        mIsRunning = false;
    }
}

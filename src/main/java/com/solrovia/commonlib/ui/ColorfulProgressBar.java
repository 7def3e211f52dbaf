/*
 * A RelativeLayout that paints itself as a layered progress bar from a LayerDrawable background
 * with at least three layers: levels set on layers 1 and 2 show the progress values, and layer 0
 * is redrawn only over the unfilled right part. An ImageView arrow child slides left to right in a
 * repeating animation while progress is going and is drawn only over the filled part. The
 * setProgress variants clamp their input, set the layer levels and store a clip level;
 * dispatchDraw then paints the layers, the clipped layer 0 and the arrow. A rounded-rectangle path
 * built in onSizeChanged clips everything in draw when a corner radius is set.
 */
package com.solrovia.commonlib.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrovia.commonlib.R;

@SuppressLint("Recycle")
public class ColorfulProgressBar extends RelativeLayout {
	/**
	 * Full scale for the exact setters, equal to the top Drawable level, so exact values reach
	 * setLevel unchanged; FULL_PROGRESS is the percent scale, multiplied by 100 to reach the same
	 * range.
	 */
	public final static int FULL_EXACT_PROGRESS = 10000;
	public final static int FULL_PROGRESS = 100;
	
	private int mSecondProgress = 0;
	private int mFirstProgress = 0;
	protected LayerDrawable mLayerDrawable = null;
	private Drawable mClipDrawable = null;
	private Drawable mFirstProgressClipImage = null;

	private static final long ARROW_ANIM_DURING = 1000;
	private int mCornerRadius;
	private View mArrow = null;
	private Animation mArrowAnim = null;
	private boolean mArrowAnimShow = false;
	private Drawable mArrowAnimDrawable = null;
	
	public String text;

	private Animation.AnimationListener mArrowAnimListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

		}
	};

	public ColorfulProgressBar(Context context) {
		this(context, null);
	}

	public ColorfulProgressBar(Context context, AttributeSet attrSet) {
		super(context, attrSet);
		init(context, attrSet);
	}
	
	/**
	 * Keeps the string form in the public text field; a null argument throws NullPointerException.
	 */
	public void setText(CharSequence text){
		this.text = text.toString();
	}
	
	/**
	 * Once mArrow is null, setProgressGoing and dispatchDraw skip all arrow work.
	 */
	public void removeArrow(){
		this.removeView(mArrow);
		mArrow = null;
	}
	
	@SuppressLint("NewApi")
	private void init(Context context, AttributeSet attrSet) {
		// In the layout editor nothing is set up, and dispatchDraw draws nothing there either.
		if (!this.isInEditMode()) {
			TypedArray typedArray = context.obtainStyledAttributes(attrSet, R.styleable.libui_ColorfulProgressBar, 0, 0);

			mCornerRadius = typedArray.getDimensionPixelSize(R.styleable.libui_ColorfulProgressBar_libui_cpb_corner, 0);

			mArrowAnimDrawable = typedArray.getDrawable(R.styleable.libui_ColorfulProgressBar_libui_arrow_anim);
			if (mArrowAnimDrawable == null) {
				mArrowAnimDrawable = this.getResources().getDrawable(R.drawable.libui_progress_arrow);
			}
			typedArray.recycle();
			if (Build.VERSION.SDK_INT >= 11) {
				// The clipPath in draw then runs on a software canvas.
				this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			ImageView arrow = new ImageView(this.getContext());
			// A fixed-width arrow strip spanning the full height; its animation is built in
			// onLayout, once its width is known.
			RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
					this.getResources().getDimensionPixelSize(R.dimen.libui_progress_arrow_len),
					RelativeLayout.LayoutParams.FILL_PARENT);
			arrow.setLayoutParams(arrowParams);
			arrow.setBackgroundDrawable(mArrowAnimDrawable);
			this.addView(arrow);
			mArrow = arrow;
			// Requires the background to be a LayerDrawable with at least three layers, otherwise
			// the cast or getDrawable(2) fails; a bar made without one gets the clean header's layers.
			if (this.getBackground() == null) {
				this.setBackgroundResource(R.drawable.colorful_progressbar_layer_for_cleantrash);
			}
			this.setupBackgroundDrawable();
			// Starts full, so the clip level is 0 and layer 0 stays hidden until a lower value is
			// set.
			this.setProgress(FULL_PROGRESS);
		}
	}

	/**
	 * Runs again on every background change; layer 0 keeps the previous background's level when
	 * there was one, otherwise it is set to full and the clip level is zeroed.
	 */
	private void setupBackgroundDrawable() {
		Drawable oldClipDrawable = mClipDrawable;
		mLayerDrawable = (LayerDrawable) this.getBackground();
		mClipDrawable = mLayerDrawable.getDrawable(0);
		if (oldClipDrawable != null) {
			mClipDrawable.setLevel(oldClipDrawable.getLevel());
		} else {
			mClipDrawable.setLevel(FULL_EXACT_PROGRESS);
			setClipImgLevel(0);
		}
		mFirstProgressClipImage = mLayerDrawable.getDrawable(2);
	}
	
	@Override
	public void setBackground(Drawable background) {
		// Both background setters re-read the layers, so any new background must also be a
		// LayerDrawable with three or more layers.
		super.setBackgroundDrawable(background);
		this.setupBackgroundDrawable();
	}
	
	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
		this.setupBackgroundDrawable();
	}

	private int mClipImgLevel;

	private void setClipImgLevel(int level) {
		mClipImgLevel = level;
	}

	@Override
	public void setVisibility(int visibility) {
		// GONE resets both values and empties layers 1 and 2; the clip level and layer 0 keep
		// their state.
		if (visibility == View.GONE) {
			mFirstProgress = 0;
			mSecondProgress = 0;

			if (mLayerDrawable != null) {
				mLayerDrawable.getDrawable(1).setLevel(0);
				mLayerDrawable.getDrawable(2).setLevel(0);
			}
		}
		super.setVisibility(visibility);
	}

	@SuppressLint("NewApi")
	public void setProgressGoing(boolean isGoing) {
		invalidate();
		if (mArrow != null) {
            // Before the first layout there is no animation yet; the wanted state is still saved
            // in mArrowAnimShow and applied by onLayout.
            if (mArrowAnim != null) {
                // The getAnimation check keeps repeated true calls from restarting a running
                // animation.
                if (isGoing && mArrow.getAnimation() == null) {
				//停止->进行中
					mArrow.clearAnimation();
					mArrow.setVisibility(View.VISIBLE);
					mArrow.setAnimation(mArrowAnim);
					mArrowAnim.start();
				} else if (!isGoing) {
					//进行中->停止
					mArrowAnim.cancel();
					mArrow.setVisibility(View.GONE);
					mArrow.clearAnimation();
				}
			}
			mArrowAnimShow = isGoing;
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Built once, after layout gives real widths, and not rebuilt on later size changes: the
		// arrow moves from fully left of the bar to its right edge each second, forever.
		if (mArrowAnim == null && mArrow != null) {
			TranslateAnimation anim = new TranslateAnimation(-mArrow.getWidth(), this.getWidth(), 0, 0);
			anim.setDuration(ARROW_ANIM_DURING);
			anim.setInterpolator(new LinearInterpolator());
			anim.setRepeatCount(Animation.INFINITE);
			anim.setAnimationListener(mArrowAnimListener);
			mArrowAnim = anim;
			setProgressGoing(mArrowAnimShow);
		}
	}

	/**
	 * Percent setter that drops any first progress; e.g. 30 sets layer 1 to 3000, layer 2 to 0 and
	 * the clip level to 7000.
	 */
	public void setProgress(int progress) {
		mFirstProgress = 0;
		mSecondProgress = progress;

		if (mSecondProgress < 0) {
            mSecondProgress = 0;
        }
        if (mSecondProgress > FULL_PROGRESS) {
            mSecondProgress = FULL_PROGRESS;
        }
        setClipImgLevel((FULL_PROGRESS - mSecondProgress) * 100);

		if (mFirstProgress != 0) {
			mLayerDrawable.getDrawable(1).setLevel(mFirstProgress * 100);
			mLayerDrawable.getDrawable(2).setLevel(mSecondProgress * 100);
		} else {
			mLayerDrawable.getDrawable(2).setLevel(0);
			mLayerDrawable.getDrawable(1).setLevel(mSecondProgress * 100);
		}
	}

	public void setProgress(int[] progress) {
		// Null input, a length other than two, or a second value below the first is ignored;
		// clamping both values to the same bounds keeps that order.
		if (progress == null || progress.length != 2 || progress[1] < progress[0]) {
            return;
        }

		mFirstProgress = progress[0];

		if (mFirstProgress < 0) {
            mFirstProgress = 0;
        }
		if (mFirstProgress > FULL_PROGRESS) {
            mFirstProgress = FULL_PROGRESS;
        }
		
		mSecondProgress = progress[1];

		if (mSecondProgress < 0) {
            mSecondProgress = 0;
        }
		if (mSecondProgress > FULL_PROGRESS) {
            mSecondProgress = FULL_PROGRESS;
        }

		// Here layer 2 takes the first value and layer 1 the second; e.g. {20, 60} gives 2000,
		// 6000 and a clip level of 4000.
		if (mFirstProgress != 0) {
			mLayerDrawable.getDrawable(2).setLevel(mFirstProgress * 100);
			mLayerDrawable.getDrawable(1).setLevel(mSecondProgress * 100);
		} else {
			mLayerDrawable.getDrawable(2).setLevel(0);
			mLayerDrawable.getDrawable(1).setLevel(mSecondProgress * 100);
		}

		setClipImgLevel((FULL_PROGRESS - mSecondProgress) * 100);
	}

	/**
	 * Same as the percent setter but in units of 1/10000 with no scaling; e.g. 2500 gives a clip
	 * level of 7500.
	 */
	public void setExactProgress(int progress) {
		mFirstProgress = 0;
		mSecondProgress = progress;

		if (mSecondProgress < 0) {
			mSecondProgress = 0;
		}
		if (mSecondProgress > FULL_EXACT_PROGRESS) {
			mSecondProgress = FULL_EXACT_PROGRESS;
		}

		setClipImgLevel(FULL_EXACT_PROGRESS - mSecondProgress);

		if (mFirstProgress != 0) {
			mLayerDrawable.getDrawable(1).setLevel(mFirstProgress);
			mLayerDrawable.getDrawable(2).setLevel(mSecondProgress);
		} else {
			mLayerDrawable.getDrawable(2).setLevel(0);
			mLayerDrawable.getDrawable(1).setLevel(mSecondProgress);
		}
	}

	public void setExactProgress(int[] progress) {
		if (progress == null || progress.length != 2 || progress[1] < progress[0]) {
			return;
		}

		mFirstProgress = progress[0];

		if (mFirstProgress < 0) {
			mFirstProgress = 0;
		}
		if (mFirstProgress > FULL_EXACT_PROGRESS) {
			mFirstProgress = FULL_EXACT_PROGRESS;
		}

		mSecondProgress = progress[1];

		if (mSecondProgress < 0) {
			mSecondProgress = 0;
		}
		if (mSecondProgress > FULL_EXACT_PROGRESS) {
			mSecondProgress = FULL_EXACT_PROGRESS;
		}

		if (mFirstProgress != 0) {
			mLayerDrawable.getDrawable(2).setLevel(mFirstProgress);
			mLayerDrawable.getDrawable(1).setLevel(mSecondProgress);
		} else {
			mLayerDrawable.getDrawable(2).setLevel(0);
			mLayerDrawable.getDrawable(1).setLevel(mSecondProgress);
		}

		setClipImgLevel(FULL_EXACT_PROGRESS - mSecondProgress);
	}
	
	/**
	 * Reused on every frame so drawing does not allocate them.
	 */
	private Rect mClipImgRect = new Rect();
	private Path mClipPath = new Path();
	private RectF mFrameRect = new RectF();
	
	@Override
	public void draw(Canvas canvas) {
		// Clips the whole view, background and children, to the rounded rectangle; an empty path
		// means square corners.
		if (!mClipPath.isEmpty()) {
			canvas.clipPath(mClipPath);
		}

		super.draw(canvas);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// super.dispatchDraw is never called, so the arrow is the only child drawn, and only here;
		// layer 2 is drawn a second time on top of the full layer stack.
		if (!this.isInEditMode()) {
			mLayerDrawable.draw(canvas);
			int h = this.getHeight();
			mFirstProgressClipImage.draw(canvas);
			{
				mClipImgRect.set(0, 0, getWidth(), getHeight());
				
				// The clip level is the unfilled share in 1/10000; e.g. 7000 on a 200 px bar gives
				// clipW 140, so layer 0 fills x 60 to 200 and the arrow is clipped to x 0 to 60.
				int clipW = mClipImgLevel * getWidth() / FULL_EXACT_PROGRESS;
				mClipImgRect.left = getWidth() - clipW;
				canvas.save();
				canvas.clipRect(mClipImgRect);
				mClipDrawable.draw(canvas);
				canvas.restore();

				if (mArrow != null) {
					if (mArrow.getVisibility() == VISIBLE) {
						canvas.save();
						final Rect clipArrowRect = new Rect();
						clipArrowRect.set(0, 0, getWidth() - clipW, h);
						canvas.clipRect(clipArrowRect);
						try {
							drawChild(canvas, mArrow, getDrawingTime());
						}catch (Exception e){
							e.printStackTrace();
						}
						canvas.restore();
					}
				}
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// With no corner radius the path stays empty and draw skips clipping.
		mClipPath.reset();
		mFrameRect.set(0, 0, w, h);
		if (mCornerRadius > 0) {
			mClipPath.addRoundRect(mFrameRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
		}
	}
}

/*
 * Shows a progress bar with a caption from an inflated layout and can animate that bar by itself.
 * startProgress resets a counter and requests a draw. Each onDraw then pushes the counter into the
 * bar, adds one and posts another draw 100 ms later. Without cancelProgress the run stalls once 95
 * has been shown; with it the run goes on to 100 and then clears the started flag.
 */
package com.solrovia.commonlib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.commonlib.R;

public class ProgressButton
		extends RelativeLayout
{
	private static final int DEFAULT_UPDATE_PERCENT = 1;
	/**
	 * Delay in milliseconds between two animation steps, so a full run from 0 to 100 (101 steps)
	 * takes about ten seconds.
	 */
	private static final long DEFAULT_REFRESH_PERIOD = 100;
	protected Context mContext;
	protected LayoutInflater mLayoutInflater;

	protected ColorfulProgressBar mProgress;
	protected TextView mActionText;
	protected boolean mUseDefaultLayout = true;

	/**
	 * Next value to show: startProgress sets it to 0 and each animated draw raises it by one.
	 */
	private int mCurrentProgress;
	private boolean mIsStart = false;
	private boolean mIsCancel = false;

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutInflater.inflate(R.layout.common_progress_bar, this);
		// A layout skips onDraw unless told otherwise, and onDraw runs the progress loop.
		setWillNotDraw(false);

	}

	/**
	 * The bar and caption fields are set in onFinishInflate, so this must be called after
	 * inflation.
	 */
	public void setUseDefaultLayout(boolean useDefault) {
		mUseDefaultLayout = useDefault;
		if (mUseDefaultLayout) {
			mProgress.setVisibility(VISIBLE);
			mActionText.setVisibility(VISIBLE);
		} else {
			mProgress.setVisibility(GONE);
			mActionText.setVisibility(GONE);
		}
	}

	@Override
	public void setPressed(boolean pressed) {
		// A press that arrives while the parent view is already pressed is dropped, so pressing an
		// enclosing row does not light this view as well; a release always goes through.
		if (pressed && ((View) getParent()) != null && ((View) getParent()).isPressed()) {
			return;
		}
		super.setPressed(pressed);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (isInEditMode()) {
			return;
		}
		mProgress = (ColorfulProgressBar) findViewById(R.id.action_image);
		mActionText = (TextView) findViewById(R.id.action_text);
		// The bar starts out full.
		mProgress.setProgress(100);
	}

	public void setProgressImageResource(int resId) {
		mProgress.setBackgroundResource(resId);
	}

	public void setProgressShow(boolean showProgress) {
	}

	public void setProgress(int[] progress) {
		mProgress.setProgress(progress);
	}

	public void setProgress(int progress) {
		mProgress.setProgress(progress);
	}
	
	public void setProgress(int progress,boolean isSmooth){
		mProgress.setProgress(progress);
	}

	public void setImageViewResource(int resid) {
		mProgress.setBackgroundResource(resid);
	}

	public void setTextViewText(int resid) {
		mActionText.setText(resid);
	}

	public void setTextViewText(String text) {
		mActionText.setText(text);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// After a cancel the run continues past 95 and stops at counter 101, when mIsStart drops.
		// Without a cancel, posting stops once the counter passes 95, leaving the bar at 95 until
		// cancelProgress lets it finish.
		if (mIsStart && mIsCancel && mCurrentProgress <= 100) {
			mProgress.setProgress(mCurrentProgress);
			mCurrentProgress++;
			if (mCurrentProgress > 100) {
				mIsStart = false;
			} else {
				postInvalidateDelayed(DEFAULT_REFRESH_PERIOD);
			}
		} else if (mIsStart && mCurrentProgress <= 95) {
			mProgress.setProgress(mCurrentProgress);
			mCurrentProgress++;
			if (mCurrentProgress > 100) {
				mIsStart = false;
				;
			} else {
				postInvalidateDelayed(DEFAULT_REFRESH_PERIOD);
			}
		}
	}

	public void startProgress() {
		mIsStart = true;
		mIsCancel = false;
		mCurrentProgress = 0;
		postInvalidate();
	}

	/**
	 * True while a run is under way or stalled at 95 (counter 96). False before the first start,
	 * and after a finished run leaves the counter at 101.
	 */
	public boolean isShowing() {
		if (mCurrentProgress <= 100 && mCurrentProgress > 0)
			return true;
		else
			return false;
	}

	/**
	 * Only sets a flag and asks for a draw; onDraw then lets a stalled run go past 95.
	 */
	public void cancelProgress() {
		mIsCancel = true;
		postInvalidate();
	}
}

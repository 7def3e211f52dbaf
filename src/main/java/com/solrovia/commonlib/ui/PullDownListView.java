/*
 * Wraps a ListView in a pull-to-refresh frame: a refresh bar is added as the first child, the list
 * from the layout becomes the second, and both shift together by the bar's top offset. Touches go
 * through dispatchTouchEvent into a GestureDetector whose onScroll feeds damped distances to move,
 * which offsets both children and updates the arrow and caption. On lift, release starts
 * FlingRunnable, a Scroller-driven loop that keeps calling move until the bar is fully open or
 * hidden. Reaching the open position during a refresh scroll calls onRefresh and the listener, and
 * onRefreshComplete closes the bar again. mPading carries the offset into onLayout, so a relayout
 * keeps it.
 */
package com.solrovia.commonlib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.R;
import com.solrovia.commonlib.utils.Constants;
import com.solrovia.commonlib.utils.Utility;

public class PullDownListView extends FrameLayout implements
		GestureDetector.OnGestureListener, Animation.AnimationListener
{
	/** 刷新中 */
	public static final int STATE_REFRESH = 1;
	/** 向上滚动(关闭刷新标题) */
	public static final int SCROLL_TO_CLOSE = 2;
	/** 向下滚动(打开刷新标题) */
	public static final int SCROLL_TO_REFRESH = 3;
	/** 松开刷新的默认时间(毫秒) */
	private static final int REFRESHDELAY = 300;
	/** 关闭刷新标题的默认时间(毫秒) */
	private static final int CLOSEDELAY = 300;
	/**
	 * Damping for drags: onScroll multiplies each distance by it, so a 50 px finger move shifts
	 * the bar by 20 px.
	 */
	public static final double SCALE = 0.4;
	
	/**
	 * Holds one of the three named states, -1 once a close scroll has finished, or 0 before
	 * anything has set it.
	 */
	private int mState;
	/** 手势动作 */
	private GestureDetector mDetector;
	/** 拖动效果 */
	private FlingRunnable mFlinger;
	/** 是否在长按状态 */
	private boolean mLongPressing;
	private float lastY;

	/** 最大拉动距离 */
	public int MAX_LENGHT = 0;
	/**
	 * Bar top used by onLayout: -MAX_LENGHT keeps the bar hidden above the list, and 0 shows it
	 * fully.
	 */
	private int mPading = 0;
	/** listview中的滚动标志，默认为false */
	private boolean listviewDoScroll = false;

	private String pulldowntorefresh;
	private String releasetorefresh;
	private String loading;
	/** 上次拉动位置 */
	private int mLastTop;
	/** 箭头 */
	private ImageView mArrow;
	/** 进度条 */
	private ProgressBar mProgressBar;
	private Animation mAnimationUp;
	private Animation mAnimationDown;
	/** 刷新标题布局 */
	private LinearLayout mRefreshTitleview;
	private TextView mTitle;
	private TextView mTime;
	/** 当前是否是第一次加载数据 */
	private boolean isFirstLoading = false;
	/** 目标位置 */
	private int mDestPading;
	/** 是否停止拉动事件的拉取 */
	private boolean mPendingRemoved = false;
	private OnRefreshListioner mRefreshListioner;
	/** 刷新监听器 */
	public interface OnRefreshListioner
	{
		void onRefresh();
	}

	public ListView mListView;

	/** 是否关闭了下拉刷新功能 */
	private boolean mTurnOffPullDown = false;

	public void setTurnOffPullDown(boolean turnOffPullDown) {
		this.mTurnOffPullDown = turnOffPullDown;
	}

	public PullDownListView(Context context) {
		super(context);
		mDetector = new GestureDetector(context, this);
		mFlinger = new FlingRunnable();
		addRefreshBar();
	}

	public PullDownListView(Context context, AttributeSet att) {
		super(context, att);
		if (isInEditMode())
			return;
		mDetector = new GestureDetector(this);
		mFlinger = new FlingRunnable();
		init();
		addRefreshBar();
	}

	private void addRefreshBar() {
		mAnimationUp = AnimationUtils.loadAnimation(getContext(),
				R.anim.rotate_up);
		mAnimationUp.setAnimationListener(this);
		mAnimationDown = AnimationUtils.loadAnimation(getContext(),
				R.anim.rotate_down);
		mAnimationDown.setAnimationListener(this);

		mRefreshTitleview = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.refresh_bar, null);
		// The bar is added before any children from XML, so it sits at index 0 and the list at
		// index 1. onFinishInflate and onScroll rely on that order.
		addView(mRefreshTitleview);
		mArrow = (ImageView) mRefreshTitleview
				.findViewById(R.id.pulldown_arrow);
		mProgressBar = (RotateProgressBar) mRefreshTitleview
				.findViewById(R.id.pulldown_progressbar);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTime = (TextView) findViewById(R.id.tv_time);

		mTitle.setText(pulldowntorefresh);
		mTime.setText(Utility.updateTimeParse(getContext(), Constants.getCheckTime(getContext())));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mListView = (ListView) getChildAt(1);
	}

	private void init() {
		MAX_LENGHT = (int) getResources().getDimensionPixelSize(R.dimen.refreshbar_height);
		setDrawingCacheEnabled(false);
		setBackgroundDrawable(null);
		setClipChildren(false);
		mDetector.setIsLongpressEnabled(false);
		// Both offsets start at minus the bar height, so the first layout places the bar just
		// above the visible area.
		mPading = -MAX_LENGHT;
		mLastTop = -MAX_LENGHT;
		pulldowntorefresh = getContext().getText(R.string.drop_dowm).toString();
		releasetorefresh = getContext().getText(R.string.release_refresh)
				.toString();
		loading = getContext().getText(R.string.refresh_list).toString();
	}

	/**
	 * @param auto
	 *            是否是自动拉动 true-自动拉动
	 */
	private boolean move(float deltaY, boolean auto) {
		// deltaY is positive when the content goes up and negative when it is pulled down; each
		// child is offset by -deltaY. Pushing up while the bar is already hidden moves nothing and
		// returns false.
		if (deltaY > 0 && mRefreshTitleview.getTop() == -MAX_LENGHT) {
			// 向上拉动，并且刷新标题栏已被关闭，return
			mPading = -MAX_LENGHT;
			return false;
		}

		if (auto) {
			// 自动拉动(第一次刷新或快速滑动/回弹))
			if (mRefreshTitleview.getTop() - deltaY < mDestPading)
				deltaY = mRefreshTitleview.getTop() - mDestPading;
			// Keeps the bar from passing mDestPading. For example, with MAX_LENGHT 60 and a close
			// to -60, a step of 15 from top -50 is cut to 10, landing on -60.
			mRefreshTitleview.offsetTopAndBottom((int) -deltaY);
			mListView.offsetTopAndBottom((int) -deltaY);
			mPading = mRefreshTitleview.getTop();

			// 松开刷新 到达刷新
			if (mDestPading == 0 && mRefreshTitleview.getTop() == 0
					&& mState == SCROLL_TO_REFRESH) {
				// A refresh starts only when a refresh scroll lands exactly on top 0.
				onRefresh();
			}
			invalidate();
			updateView();
			return true;
		} else {
			// This condition reduces to "refreshing and not pushing up". During a refresh, a
			// downward drag can only reveal the bar up to top 0: from top -10 with deltaY -30, the
			// step is cut to the 10 px left.
			if (mState == STATE_REFRESH
					&& (mState != STATE_REFRESH || !(deltaY > 0))) {
				// 当前处于刷新状态
				// 向下拉动
				if (mState == STATE_REFRESH && deltaY < 0
						&& mRefreshTitleview.getTop() <= 0) {
					// 已经露出一部分刷新标题
					if (mRefreshTitleview.getTop() - deltaY > 0) {
						deltaY = mRefreshTitleview.getTop();
					}
					mRefreshTitleview.offsetTopAndBottom((int) -deltaY);
					mListView.offsetTopAndBottom((int) -deltaY);
					mPading = mRefreshTitleview.getTop();
				}
			} else {
				// 当前处于未刷新状态，或向上拉动
				mRefreshTitleview.offsetTopAndBottom((int) -deltaY);
				mListView.offsetTopAndBottom((int) -deltaY);
				mPading = mRefreshTitleview.getTop();
			}

			// Undoes an upward overshoot. With MAX_LENGHT 60, top -55 and deltaY 10 first give
			// -65, then an offset of 5 puts the bar back at -60; false reports it closed.
			if (deltaY > 0 && mRefreshTitleview.getTop() <= -MAX_LENGHT) {
				// 向上拉动，并且拉倒顶
				mPading = -MAX_LENGHT;
				deltaY = -MAX_LENGHT - mRefreshTitleview.getTop();
				mRefreshTitleview.offsetTopAndBottom((int) deltaY);
				mListView.offsetTopAndBottom((int) deltaY);
				mPading = mRefreshTitleview.getTop();
				updateView();
				invalidate();
				return false;
			}
			updateView();
			invalidate();
		}
		return true;

	}

	/**
	 * 更新界面
	 */
	private void updateView() {
		// 当前不是刷新状态则改变文字和箭头
		if (mState != STATE_REFRESH) {
			if (mRefreshTitleview.getTop() < 0) {
				// "下拉刷新"
				mArrow.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);

				mTitle.setText(pulldowntorefresh);

				// Animates only on the step where the top crosses from 0 or above to below 0, and
				// not while closing after a refresh.
				if (mLastTop >= 0) {
					if (mState != SCROLL_TO_CLOSE) {
						mArrow.startAnimation(mAnimationUp);
					}
				}
			} else if (mRefreshTitleview.getTop() > 0) {
				// "松开刷新"
				mTitle.setText(releasetorefresh);
				mProgressBar.setVisibility(View.INVISIBLE);

				mArrow.setVisibility(View.VISIBLE);
				// Likewise rotates only on the step that crosses from 0 or below to above 0.
				if (mLastTop <= 0) {
					mArrow.startAnimation(mAnimationDown);
				}
			}
		}

		if (mRefreshTitleview.getTop() < 0) {
			mTime.setText(Utility.updateTimeParse(getContext(), Constants.getCheckTime(getContext())));
		}

		mLastTop = mRefreshTitleview.getTop();
	}

	private boolean release() {
		boolean bool = false;
		if (listviewDoScroll) {
			listviewDoScroll = false;
			bool = true;
		} else {
			// Only a pull past full exposure (top above 0) leads to a refresh; anything less
			// springs closed.
			if (mRefreshTitleview.getTop() > 0)
				scrollToUpdate(false);
			else
				scrollToClose();
			invalidate();
		}
		return bool;
	}

	private void scrollToClose() {
		mDestPading = -MAX_LENGHT;
		// The Scroller runs from 0 to MAX_LENGHT, giving positive steps to move, which clamps at
		// -MAX_LENGHT.
		mFlinger.startUsingDistance(MAX_LENGHT, CLOSEDELAY);
	}

	/**
	 * 松开刷新
	 */
	public void scrollToUpdate(boolean load) {
		mState = SCROLL_TO_REFRESH;
		mDestPading = 0;
		if (load) {
			// load uses a fixed 50 px run instead of the bar's current top.
			mFlinger.startUsingDistance(50, REFRESHDELAY);
		} else {
			// Scrolls by the current top so the bar ends at 0, where move calls onRefresh.
			mFlinger.startUsingDistance(mRefreshTitleview.getTop(), REFRESHDELAY);
		}
	}

	private void onRefresh() {
		mState = STATE_REFRESH;
		mTitle.setText(loading);
		mProgressBar.setVisibility(View.VISIBLE);
		mArrow.setVisibility(View.INVISIBLE);

		// This stored time is what mTime later shows through Utility.updateTimeParse.
		Constants.setCheckTime(CommonLib.mCtx, System.currentTimeMillis());
		if (mRefreshListioner != null)
			mRefreshListioner.onRefresh();
	}
	
	/**
	 * 刷新结束
	 */
	public void onRefreshComplete() {
		onRefreshComplete(null);
	}

	/**
	 * 刷新结束
	 */
	public void onRefreshComplete(String date) {
		// The closing state stops updateView from rotating the arrow on the way back;
		// FlingRunnable sets it to -1 when the scroll ends.
		mState = SCROLL_TO_CLOSE;
		isFirstLoading = false;
		mArrow.setImageResource(R.drawable.arrow_down);
		scrollToClose();
	}

	public void onFirstLoad() {
		// While the flag is set, dispatchTouchEvent returns false without dispatching anything,
		// until onRefreshComplete clears it.
		isFirstLoading = true;
		mState = STATE_REFRESH;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		boolean bool = false;
		if (mTurnOffPullDown) {
			bool = super.dispatchTouchEvent(e);
		} else if (!isFirstLoading) {
			boolean consume = false;
			float y = e.getY();
			int action = e.getAction();
			if (!mLongPressing || action == MotionEvent.ACTION_DOWN) {
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					// 按下
					mLongPressing = true;
				}
				// 手势
				consume = mDetector.onTouchEvent(e);

				// For a move, consume is what onScroll returned, that is, whether move shifted the
				// bar.
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// 按下
					mLongPressing = false;
					mPendingRemoved = false;
					// Children always receive the down event, so the list can start its own
					// tracking.
					super.dispatchTouchEvent(e);
					break;
				case MotionEvent.ACTION_MOVE:
					// 滚动
					float deltaY = lastY - y;
					lastY = y;
					// 拉动成功,停止接收拉动事件
					if (!mPendingRemoved)
						mPendingRemoved = true;
					// While the bar is hidden and the detector moved nothing, the move goes to the
					// list so it scrolls normally.
					if (!consume && mRefreshTitleview.getTop() == -MAX_LENGHT) {
						try {
							return super.dispatchTouchEvent(e);
						} catch (Exception ex) {
							ex.printStackTrace();
							return true;
						}
					}

					// Once a drag has pulled the list down, children get a cancel instead, so the
					// list stops tracking this gesture.
					if (consume && mListView.getTop() > 0 && deltaY < 0) {
						// 不拉动
						e.setAction(MotionEvent.ACTION_CANCEL);
						super.dispatchTouchEvent(e);
					}
					break;

				case MotionEvent.ACTION_UP:
					// 抬起
					boolean listViewHit = false;
					if (mListView.getTop() <= e.getY()
							&& e.getY() <= mListView.getBottom())
						listViewHit = true;
					// && binds before ||. The lift goes to the children for an unconsumed lift
					// inside the list with the bar hidden, or at any time during a refresh;
					// otherwise release animates the bar.
					if (!consume
							&& mRefreshTitleview.getTop() == -MAX_LENGHT
							&& listViewHit || mState == STATE_REFRESH) {
						super.dispatchTouchEvent(e);
					} else {
						release();
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					// 系统中断事件
					release();
					super.dispatchTouchEvent(e);
					break;
				}
				// After handling, the event counts as consumed whatever the detector said.
				consume = true;
			}
			bool = consume;
		}
		return bool;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Sets the arrow image for the side of 0 the bar ended on; at exactly 0, it picks one by
		// comparing against mLastTop.
		int i = mRefreshTitleview.getTop();
		if (i < 0)
			mArrow.setImageResource(R.drawable.arrow_down);
		else if (i > 0)
			mArrow.setImageResource(R.drawable.arrow_up);
		else if (i < mLastTop)
			mArrow.setImageResource(R.drawable.arrow_down);
		else
			mArrow.setImageResource(R.drawable.arrow_up);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (isInEditMode())
			return;
		
		// With pull-down turned off, the bar stays hidden whatever offset was left.
		if (mTurnOffPullDown)
			mPading = -MAX_LENGHT;
		
		// Example with height 800 and MAX_LENGHT 60: mPading -60 lays out the bar at -60..0 and
		// the list at 0..800. mPading 0 gives 0..60 and 60..860.
		int top = mPading;
		int width = getMeasuredWidth();

		mRefreshTitleview.layout(0, top, width, top + MAX_LENGHT);
		int mListViewHeight = getMeasuredHeight() + mPading + MAX_LENGHT;
		mListView.layout(0, top + MAX_LENGHT, width, mListViewHeight);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean consume = false;
		distanceY *= SCALE;
		// 是否处于顶部
		boolean topState = false;
		// The list counts as at the top when it is empty, or when its first item is the first
		// visible row and sits flush with the top.
		if (mListView.getCount() == 0) {
			topState = true;
		} else {
			View view = mListView.getChildAt(0);
			if (mListView.getFirstVisiblePosition() == 0 && view != null
					&& view.getTop() == 0) {
				topState = true;
			}
		}
		// && binds first. A pull down at the top starts a drag, and once the bar (child 0) is
		// partly shown, moves in either direction go to move.
		if (distanceY < 0 && topState || getChildAt(0).getTop() > -MAX_LENGHT) {
			consume = move(distanceY, false);
		}
		return consume;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void setRefreshListioner(OnRefreshListioner mRefreshListioner) {
		this.mRefreshListioner = mRefreshListioner;
	}

	class FlingRunnable implements Runnable
	{
		private Scroller mScroller;
		private int mLastFlingY;

		public FlingRunnable() {
			mScroller = new Scroller(getContext());
		}

		private void startCommon() {
			// Drops any pending frame so two scrolls never run at once.
			PullDownListView.this.removeCallbacks(this);
		}

		@Override
		public void run() {
			boolean more = mScroller.computeScrollOffset();
			int curY = mScroller.getCurrY();
			// Scroller positions grow from 0 toward the distance. Only the change since the last
			// frame goes to move, and the runnable reposts itself until the scroll is done.
			int delta = (curY - mLastFlingY);

			if (more) {
				// 移动
				PullDownListView.this.move(delta, true);
				mLastFlingY = curY;
				PullDownListView.this.post(this);
			} else {
				// 停止事件
				PullDownListView.this.removeCallbacks(this);
				if (mState == SCROLL_TO_CLOSE) {
					// -1 leaves the closing state, so later arrow animations are no longer
					// suppressed.
					mState = -1;
				}
			}
		}

		public void startUsingDistance(int distance, int duration) {
			// A zero distance becomes -1, so the scroll always has a non-zero length.
			if (distance == 0)
				distance--;
			startCommon();

			mLastFlingY = 0;
			mScroller.startScroll(0, 0, 0, distance, duration);
			PullDownListView.this.post(this);
		}
		
	}
	
	/**
	 * Only changes what the bar shows; it neither moves the bar nor changes mState.
	 */
	public void showRefreshView() {
		mRefreshTitleview.setVisibility(View.VISIBLE);
		mArrow.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
		mTitle.setText(loading);
		mTime.setText(Utility.updateTimeParse(getContext(), Constants.getCheckTime(getContext())));
	}
}

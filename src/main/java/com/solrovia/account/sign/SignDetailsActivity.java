/*
 * Shows the user's sign-in calendar for the current or previous month. onCreate shows a spinner
 * and posts a delayed handler message, and the handler calls pullTSignStateData, which asks
 * AccountBusiness for sign data and reports back to listener. On success the response's year-month
 * and day bitmask feed updateSignStateView, which draws a seven-column grid with ticks on signed
 * days. On failure updateSignView draws the grid from the phone clock and ticks only today. The
 * fields year, month, day, mMonth, count and ISTHIS_MONTH are shared by these methods, so each
 * grid build depends on what the last response or getPhoneTime wrote.
 */
package com.solrovia.account.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.format.Time;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovia.account.R;
import com.solrovia.account.business.AccountBusiness;
import com.solrovia.account.business.SignRequestor;
import com.solrovia.account.sessionmanage.SessionManage;
import com.solrovia.account.userinfo.UserData;
import com.solrovia.commonlib.base.BaseActivity;
import com.solrovia.commonlib.requestor.AbstractRequestor;
import com.solrovia.commonlib.requestor.AbstractRequestor.OnRequestListener;
import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.commonlib.utils.Utility;
import com.solrovia.mobo.sdk.util.ToastUtil;

public class SignDetailsActivity extends BaseActivity implements OnClickListener {

	/*
	 * 签到系统页面
	 */
	private final int COLUMN_COUNT = 7;// 为了得到星期的位置
	/**
	 * These start as defaults; the sign response or getPhoneTime overwrites year and month, but
	 * day changes only in getPhoneTime.
	 */
	private int year = 2016;  // 返回年份
	private int month = 3; // 返回月份
	private int day = 9;   //天
	private int today; //今天
	/**
	 * Bitmask of signed days: bit n-1 set means day n was signed, so a value of 5 (binary 101)
	 * ticks days 1 and 3.
	 */
	private int days;  //服务器返回日历的数据(int类型)
	/**
	 * Year and month packed as yyyyMM, for example 201603; 0 means no month is known yet.
	 */
	private int mMonth;    //得到的日历年月
	/**
	 * Counts the day cells filled during one grid build and is reset to 0 after the loop, so the
	 * next build starts from day 1.
	 */
	private int count = 0;
	public static final int VIEW_LOADING = 0;
	public static final int VIEW_NET_ERROR = 1;
	public static final int VIEW_DATA_NULL = 2;
	private SignSpecialCalendar signSpecialCalendar;
	private View giftMain; // 内容布局
	private TextView year_month;
	private TextView user_sign_last_month;
	private TextView sign_count_days;
	private LinearLayout coinItemLayout; // 整个自定义的View

	private Animation rotate; // 旋转动画
	private FrameLayout mlaodingView; // 签到加载
	private ScrollView scroll_container;
	private int ContinuousSignDays = 0;
	private Context mContext;
	/**
	 * 1 shows the current month and 2 the previous month; onClick switches between them.
	 */
	public int ISTHIS_MONTH = 1; // 是否是本月
	private ImageView commonBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sign_details);
		signSpecialCalendar = new SignSpecialCalendar();
		initView();
		setLoadingView(mlaodingView, VIEW_LOADING);
		// The request is not sent directly; after 1500 ms the handler message calls
		// pullTSignStateData.
		mHadnler.sendEmptyMessageDelayed(0, 1500);
	}

	private void initView() {
		giftMain = findViewById(R.id.giftMain);
		View layout_top = findViewById(R.id.layout_top);
		TextView tvTitle = (TextView) layout_top.findViewById(R.id.name_label);
		tvTitle.setText(getResources().getString(
				R.string.sign_details_title));
		commonBack = (ImageView) layout_top.findViewById(R.id.common_back);
		commonBack.setVisibility(View.VISIBLE);
		commonBack.setOnClickListener(this);
		year_month = (TextView) this.findViewById(R.id.year_month);
		sign_count_days = (TextView) this.findViewById(R.id.sign_count_days);
		mlaodingView = (FrameLayout) findViewById(R.id.loadingview);
		scroll_container = (ScrollView) findViewById(R.id.scroll_container);
		coinItemLayout = (LinearLayout) giftMain
				.findViewById(R.id.layout_sign_item);
		user_sign_last_month = (TextView) findViewById(R.id.user_sign_last_month);
		user_sign_last_month.setOnClickListener(this);
	}

	@Override
	public void onClick(android.view.View v) {
		int id = v.getId();
		if (id == R.id.common_back) { // 点击返回
			finish();
		} else if (id == R.id.user_sign_last_month) {// 点击上一个月
			// Each tap flips the mode, shows the spinner, schedules a new fetch and relabels the
			// button to offer the other month.
			if (ISTHIS_MONTH == 1) {
				setLoadingView(mlaodingView, VIEW_LOADING);
				mHadnler.sendEmptyMessageDelayed(0, 1500);
				ISTHIS_MONTH = 2;
				user_sign_last_month
						.setText(R.string.user_sign_this_month);
			} else if (ISTHIS_MONTH == 2) {
				setLoadingView(mlaodingView, VIEW_LOADING);
				mHadnler.sendEmptyMessageDelayed(0, 1500);
				ISTHIS_MONTH = 1;
				user_sign_last_month
						.setText(R.string.user_sign_last_month);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Pending delayed messages are dropped so a queued fetch cannot run after the activity is
		// gone.
		if (mHadnler != null) {
			mHadnler.removeCallbacksAndMessages(null);
			mHadnler = null;
		}
		clearRotate();
		super.onDestroy();
	}
	/**
	 * Every message, whatever its what value, triggers one sign-data fetch.
	 */
	Handler mHadnler = new Handler() {
		public void handleMessage(Message msg) {
			pullTSignStateData();
		};
	};
	OnRequestListener listener = new OnRequestListener() {
		@Override
		public void onSuccess(AbstractRequestor requestor) {
			// The spinner is hidden before parsing, so the content shows even when requestor is
			// null.
			changeView();
			if (null != requestor) {
				SignRequestor sr = (SignRequestor) requestor;
				days = sr.getDays();
				mMonth = sr.getmMonth();
				today = sr.getToday();
				String date = String.valueOf(today);
				// mMonth is read as yyyyMM: 201603 gives year 2016 and month 3. The text set here
				// is replaced by updateSignStateView with "year-month".
				if (mMonth != 0) {//有本月数据
					String tempmonth = String.valueOf(mMonth);
					year_month.setText(String.valueOf(mMonth));
					int tempyear = Integer.parseInt(tempmonth.substring(0, 4));
					year = tempyear;
					month = Integer.parseInt(tempmonth.substring(4, 6));
				} else {
					String tempMonth = date.substring(0, 4)
							+ date.substring(4, 6);
					mMonth = Integer.parseInt(tempMonth);
					if (year_month != null) {
						int tempyear = Integer.parseInt(date.substring(0, 4));
						year = tempyear;
						month = Integer.parseInt(date.substring(4, 6));
					}
				}
				updateSignStateView(days);
			}
		}

		@Override
		public void onFailed(AbstractRequestor requestor, int errorCode) {
			// On failure the calendar is still drawn, from the phone clock, before the toast.
			changeView();
			updateSignView();
			ToastUtil.showToast(SignDetailsActivity.this,
					R.string.user_loading_failure);
		}
	};

	private void pullTSignStateData(){ 
		// Mode 1 passes 0 as the month argument. Mode 2 passes the month before mMonth, and calls
		// getPhoneTime first when mMonth is still 0 so getLastMonth gets a real yyyyMM value.
		if(ISTHIS_MONTH == 1){
			AccountBusiness.getInstance().sign(this, 0, listener);	
		}else if(ISTHIS_MONTH == 2){
			if (mMonth == 0) {
				getPhoneTime();
			}
			AccountBusiness.getInstance().sign(this, getLastMonth(mMonth), listener);	
		}
	}

	/**
	 * Takes a yyyyMM value: in January it rolls back the year (201601 becomes 201512), otherwise
	 * it subtracts 1 (201603 becomes 201602).
	 */
	public int getLastMonth(int tempData) {
		//获取上个月月份
		String tempMonth = String.valueOf(tempData);
		int tempyear = Integer.parseInt(tempMonth.substring(0, 4));
		int tempmontht = Integer.parseInt(tempMonth.substring(4));
		if (tempmontht == 1) {
			String month = 12 + "";
			String year = (tempyear - 1) + "";
			int toDate = Integer.parseInt(year + month);
			return toDate;
		} else {
			return tempData - 1;
		}
	} 
     //设置界面数据
	protected void updateSignStateView(int mdata) {
		// Old rows are cleared so a reload replaces the grid instead of appending to it.
		coinItemLayout.removeAllViews();
		if (year_month != null) {
			year_month.setText(String.valueOf(year) + "-"
					+ String.valueOf(month));
		}
		if (signSpecialCalendar == null) {
			signSpecialCalendar = new SignSpecialCalendar();
		}
		int countNum = signSpecialCalendar.getWeekCount(year, month)
				* COLUMN_COUNT; // 本月一共要展示几个天數
		// These are the last valid indices, so the right and bottom lines below are visible on
		// every cell.
		int maxRowIndex = countNum / COLUMN_COUNT - 1;
		int maxColIndex = COLUMN_COUNT - 1;
		if (giftMain != null) {
			if (coinItemLayout != null) {
				coinItemLayout.setVisibility(View.VISIBLE);
			}
			LinearLayout rowLayout = null;
			for (int i = 0; i < countNum; i++) {
				final int colIndex = i % COLUMN_COUNT;
				final int rowIndex = i / COLUMN_COUNT;
				if (colIndex == 0) {
					rowLayout = new LinearLayout(this);
					if (coinItemLayout != null) {
						coinItemLayout.addView(rowLayout,
								new LayoutParams(LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT));
					}
				}
				RelativeLayout itemLayout = (RelativeLayout) View.inflate(this,
						R.layout.sign_date_item, null);
				itemLayout.findViewById(R.id.line_right).setVisibility(
						colIndex <= maxColIndex ? View.VISIBLE : View.GONE);
				itemLayout.findViewById(R.id.line_bottom).setVisibility(
						rowIndex <= maxRowIndex ? View.VISIBLE : View.GONE);
				// Only first-column cells draw a left line and only first-row cells a top line, so
				// neighbouring cells share one line between them.
				itemLayout.findViewById(R.id.line_left).setVisibility(
						colIndex == 0 ? View.VISIBLE : View.GONE);
				itemLayout.findViewById(R.id.line_top).setVisibility(
						rowIndex == 0 ? View.VISIBLE : View.GONE);
				ImageView item_sign_bg = (ImageView) itemLayout
						.findViewById(R.id.item_sign_bg);
				TextView scaleTextView = (TextView) itemLayout
						.findViewById(R.id.scale);  // 天数 
				
					// Cells before the first weekday offset, and cells after count reaches the
					// month's day total, stay blank; for example, with offset 2, cells 0 and 1 are
					// empty and cell 2 is day 1.
					if (i >= signSpecialCalendar.getWeekdayOfMonth(year, month) && count < signSpecialCalendar.getMonthDays(year, month)) {
					count++;
					String tempDay = String.valueOf(i
							- signSpecialCalendar.getWeekdayOfMonth(year, month)
							+ 1);
					scaleTextView.setText(tempDay);
					// 服务器按位返回每天的签到状态，对应位大于0即已签到
					int judge = mdata & (1<<(i
							- signSpecialCalendar.getWeekdayOfMonth(year, month)
							+ 1 - 1));
					if(judge > 0){
						item_sign_bg.setBackgroundResource(R.drawable.account_sign_tick);
					} else if(i - signSpecialCalendar.getWeekdayOfMonth(year, month) + 1 < day){
						
					} 
				}
				LinearLayout.LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				params.weight = 1f;  // 每格平分一行的宽度
				rowLayout.addView(itemLayout, params);
			}
			// Reset so the next build, from either grid method, counts days from zero.
			count = 0;
			if (sign_count_days != null) {
				// The total shown comes from the session user's signinDays, not from counting bits
				// in mdata.
				int tempMon = SessionManage.getSessionUserInfo().signinDays;
				sign_count_days.setText(String.valueOf(tempMon));
			}
		}
	}

	/* 在此时封装一个判断是否已经签到的公共方法 */
	public void isGoSign(String UserID) {
		// 首先重置 日历签到数据
		UserData.resetSign(mContext, UserID);
		// 校验日历是否已经签到
		boolean issign_cur_phone = UserData.issign_cur_phone(mContext, UserID);
		// The tip is shown only when UserData reports no sign for this user on this phone; the
		// user ID is then stored as a true preference key and the sign time is recorded.
		// ContinuousSignDays is not changed in this class, so the tip gets "0" and shows the
		// generic message.
		if (!issign_cur_phone) {
			signInTip("" + ContinuousSignDays); // 连续签到天数
			PreferenceUtil.putBoolean(mContext, UserID, true);
			UserData.putSign_timed(mContext, UserID);

		}
	}
   //按手机当前时间显示本月日历
	protected void updateSignView() {
		// getPhoneTime runs first so year, month, day and mMonth reflect the phone's date before
		// the grid is drawn.
		coinItemLayout.removeAllViews();
		getPhoneTime();
		if (year_month != null) {
			year_month.setText(String.valueOf(year) + "-"
					+ String.valueOf(month));
		}

		// 每次更新都代表重置
		if (sign_count_days != null) {
			// Without server data the sign-day total is shown as 0.
			String tempdays = "0"; // 默认签到日期的天数为 0
			sign_count_days.setText(tempdays);
		}

		if (signSpecialCalendar == null) {
			signSpecialCalendar = new SignSpecialCalendar();
		}
		int countNum = signSpecialCalendar.getWeekCount(year, month)
				* COLUMN_COUNT;
		int maxRowIndex = countNum / COLUMN_COUNT - 1;
		int maxColIndex = COLUMN_COUNT - 1;
		if (giftMain != null) {
			if (coinItemLayout != null) {
				coinItemLayout.setVisibility(View.VISIBLE);
			}
			LinearLayout rowLayout = null;
			for (int i = 0; i < countNum; i++) {
				final int colIndex = i % COLUMN_COUNT;
				final int rowIndex = i / COLUMN_COUNT;
				if (colIndex == 0) {
					rowLayout = new LinearLayout(this);
					if (coinItemLayout != null) {
						coinItemLayout.addView(rowLayout,
								new LayoutParams(LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT));
					}
				}
				final RelativeLayout itemLayout = (RelativeLayout) View
						.inflate(SignDetailsActivity.this,
								R.layout.sign_date_item, null);
				itemLayout.findViewById(R.id.line_right).setVisibility(
						colIndex <= maxColIndex ? View.VISIBLE : View.GONE);
				itemLayout.findViewById(R.id.line_bottom).setVisibility(
						rowIndex <= maxRowIndex ? View.VISIBLE : View.GONE);
				itemLayout.findViewById(R.id.line_left).setVisibility(
						colIndex == 0 ? View.VISIBLE : View.GONE);
				itemLayout.findViewById(R.id.line_top).setVisibility(
						rowIndex == 0 ? View.VISIBLE : View.GONE);
				final ImageView item_sign_bg = (ImageView) itemLayout
						.findViewById(R.id.item_sign_bg);
				TextView scaleTextView = (TextView) itemLayout
						.findViewById(R.id.scale);

				if (i >= signSpecialCalendar.getWeekdayOfMonth(year,
								month)
						&& count < signSpecialCalendar
								.getMonthDays(year, month)) {
					count++;

					scaleTextView.setText(String.valueOf(i
							- signSpecialCalendar.getWeekdayOfMonth(year, month)
							+ 1));
					try {
						// Only the cell whose day number equals today's day gets a tick.
						if (i
								- signSpecialCalendar.getWeekdayOfMonth(year,
										month) + 1 == day) {
							item_sign_bg
									.setBackgroundResource(R.drawable.account_sign_tick);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				final LinearLayout.LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				params.weight = 1f;
				rowLayout.addView(itemLayout, params);
			}
			count = 0;
		}
	}

	// / 获取现在时间
	public void getPhoneTime() {
		// Uses the "GMT+8" time zone; Time.month is zero-based, hence the +1 below.
		Time time = new Time("GMT+8");
		time.setToNow();
		year = time.year; // 年
		month = time.month; // 月
		month += 1;
		day = time.monthDay; // 日
		// Months below 10 are zero-padded so mMonth keeps six digits: 2016 and 3 give 201603, not
		// 20163, which substring(4, 6) and getLastMonth expect.
		if (month < 10) {
			String tempMonth = String.valueOf(year) + "0" + String.valueOf(month);
			mMonth = Integer.parseInt(tempMonth);
		} else {
			String tempMonth = String.valueOf(year) + String.valueOf(month);
			mMonth = Integer.parseInt(tempMonth);
		}
	}

	//提示语处理
	protected void signInTip(String signCountDay) {
		// The count must parse as an integer. Only 3, 7 and 15 days get a special tip with the
		// user's sign-in score appended; any other count shows the plain sign-in toast.
		String signindaysScore = "" + SessionManage.getSessionUserInfo().signinDaysScore;
		int i_signCountDay = Integer.parseInt(signCountDay);
		if (i_signCountDay == 3) {
			ToastUtil.showToast(
					SignDetailsActivity.this,
					getString(R.string.user_sign_tip_3)
							+ signindaysScore);
		} else if (i_signCountDay == 7) {
			ToastUtil.showToast(
					SignDetailsActivity.this,
					getString(R.string.user_sign_tip_7)
							+ signindaysScore);
		} else if (i_signCountDay == 15) {
			ToastUtil.showToast(
					SignDetailsActivity.this,
					getString(R.string.user_sign_tip_15)
							+ signindaysScore);
		} else {
			ToastUtil.showToast(SignDetailsActivity.this,
					R.string.user_sign_today);
		}

	}
	/** 设置加载中 网络错误 数据为空 */
	private void setLoadingView(FrameLayout frameLayout, int type) {
		// The frame is emptied first so repeated calls do not stack loading or error views.
		frameLayout.setVisibility(View.VISIBLE);
		frameLayout.removeAllViews();
		if (type == VIEW_LOADING)
			addLoadingView(frameLayout);
		else
			addErrorView(frameLayout, type);
	}

	/** 加载中布局 */
	private void addLoadingView(FrameLayout frameLayout) {
		final View loading = View.inflate(mContext,
				R.layout.webview_loading, null);
		final android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// The rotation animation is loaded once and reused; clearRotate nulls it so the next
		// spinner loads a fresh one.
		if (rotate == null) {
			rotate = AnimationUtils.loadAnimation(mContext,
					R.anim.try_loading);
			final LinearInterpolator lir = new LinearInterpolator();
			rotate.setInterpolator(lir);
		}
		loading.findViewById(R.id.loading_imageView).startAnimation(rotate);
		frameLayout.addView(loading, lp);
	}

	/** 错误界面 */
	private void addErrorView(FrameLayout frameLayout, int type) {
		// The spinner's animation is stopped before the error view replaces it.
		clearRotate();
		final View mErrorMsgView = View.inflate(mContext,
				R.layout.webview_error, null);
		final android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		frameLayout.addView(mErrorMsgView, lp);
		final TextView tv = (TextView) mErrorMsgView
				.findViewById(R.id.webview_error_msg);
		// VIEW_DATA_NULL shows the empty-data text; any other type shows the network-failure text.
		if (type == VIEW_DATA_NULL) {// 数据为空
			tv.setText(R.string.blank_page_connet_network_null_msg);
		} else {// 网络错误
			tv.setText(R.string.blank_page_connet_network_fail_msg);
		}
		mErrorMsgView.findViewById(R.id.retry_button).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Retry swaps the error view back to the spinner; it posts no handler
						// message itself.
						setLoadingView(mlaodingView, VIEW_LOADING);
					}
				});
		mErrorMsgView.findViewById(R.id.go_network_setting)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// startActivitySafely returns false when the settings screen cannot be
						// opened, and a long toast reports it.
						if (!Utility.startActivitySafely(v.getContext(),
								new Intent(Settings.ACTION_SETTINGS)))
							Toast.makeText(v.getContext(),
									R.string.cant_open_setting_page,
									Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Called from onDestroy and addErrorView; cancels the running animation and drops it so it is
	 * reloaded next time.
	 */
	public void clearRotate() {
		if (rotate != null) {
			rotate.cancel();
			rotate = null;
		}
	}

	/**
	 * Hides the loading frame and shows the scrolling calendar; both listener paths call it first.
	 */
	public void changeView() {
		mlaodingView.setVisibility(View.GONE);
		scroll_container.setVisibility(View.VISIBLE);
	}
}

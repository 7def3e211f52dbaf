/*
 * Runs a one-tap memory speedup behind a spinning animation, then shows a result panel and closes
 * itself. If the timestamp saved under "onekeyspeeduptime" is more than a minute old, it starts
 * InspectAndOptimizeManager.quickOptimize. Otherwise it skips the work and shows the "already
 * done" result after 1.5 s. The optimize callback and the delayed message both reach mHandler,
 * which hides the animation, fills and shows the panel, and finishes the activity 2 s later.
 */
package com.solrovia.toolbox.speedup;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.base.BaseActivity;
import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.mobo.sdk.event.MoboEvent;
import com.solrovia.toolbox.R;
import com.solrovia.toolbox.manage.InspectAndOptimizeManager;


public class SpeedupActivity extends BaseActivity {
	
	/**
	 * Set from the isFromOutSideDesktop extra; when true, the animation is placed over the
	 * launching icon and a launch event is logged.
	 */
	private boolean isFromOutSide = false;
	RelativeLayout bg;
	private Long startTime,endTime;
	private View cleanSuccessView;
	private InspectAndOptimizeManager mInspectAndOptimizeManager;
	private InspectAndOptimizeManager.QuickOptimzeInfo mQuickOptimzeInfo;
	/**
	 * Minimum gap between real optimize runs: with the last run 30 s ago, 30000 < 60000, so the
	 * already-done path is taken.
	 */
	private static final long ONE_KEY_INTERVAL = 60 * 1000;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			isFromOutSide = getIntent().getBooleanExtra("isFromOutSideDesktop", false);
		} catch (Exception e) {
			isFromOutSide = false;
		}
		setContentView(R.layout.speedup_activity);
		cleanSuccessView = findViewById(R.id.cleansuccess_layout);
		cleanSuccessView.setVisibility(View.GONE);
		// bg must be assigned before getSource, which changes its layout params.
		bg = (RelativeLayout) findViewById(R.id.speedup_clean_anim);
		if(isFromOutSide){
			getSource();
			MoboEvent.onEvent(this, "tool_launcher_speedup_onclick");
		}
		play();
		if(System.currentTimeMillis() - PreferenceUtil.getLong(this, "onekeyspeeduptime", 0) > ONE_KEY_INTERVAL){
			// startTime must be set before quickOptimize starts, because the listener subtracts it
			// from endTime.
			startTime = System.currentTimeMillis();
			mInspectAndOptimizeManager = InspectAndOptimizeManager.getInstance(SpeedupActivity.this);
			mInspectAndOptimizeManager.quickOptimize(mQuickOptimizeListener);	
		}else{
			Message msg = mHandler.obtainMessage(MSG_ROTATE_FORWARD_ALREADY);
			mHandler.sendMessageDelayed(msg, 1500);
		}
	}
	
	private Rect rect;
	public void getSource() {
		rect = getIntent().getSourceBounds();
		if (rect != null) {
			// The 180x180 animation box is offset from the icon bounds. For left 100, top 200 and
			// an 80x80 icon, the margins are 90 and 160. The bounds are null when the intent was
			// not started with source bounds, and the layout is then left unchanged.
			int marginLeft = rect.left - rect.width()/8;
			int marginTop = rect.top - rect.height()/2;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(180, 180);
			layoutParams.leftMargin = marginLeft;
			layoutParams.topMargin = marginTop;
			bg.setLayoutParams(layoutParams);
		}
	}
	
	private static final int MSG_ROTATE_FORWARD = 257;
	private static final int MSG_ROTATE_FORWARD_ALREADY = 258;
	/**
	 * Both the optimize callback and the delayed path go through this handler, so the view changes
	 * run on the thread that created the activity, whichever thread calls back.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_ROTATE_FORWARD:
				showToast(false);
				findViewById(R.id.speedup_clean_anim).setVisibility(View.INVISIBLE);
				// Leaves the result panel on screen for 2 s before finishing.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						finish();
					}
				}, 2000);
				break;
			case MSG_ROTATE_FORWARD_ALREADY:
				showToast(true);
				findViewById(R.id.speedup_clean_anim).setVisibility(View.INVISIBLE);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						finish();
					}
				}, 2000);
			default:
				break;
			}
		}
	};
	
	public void showToast(boolean isAlready){
		if (cleanSuccessView != null) {
			TextView clean_memory = (TextView) cleanSuccessView.findViewById(R.id.clean_memory);	
			TextView title = (TextView) cleanSuccessView.findViewById(R.id.one_speed_toast_title);
			// The already-done case clears the memory text. The normal case shows the released
			// amount only if the optimize callback has delivered info.
			if (isAlready){
				title.setText(R.string.one_key_already);
				clean_memory.setText("");
			}else{
				title.setText(R.string.one_speed_toast_title);
				if(mQuickOptimzeInfo != null){
					clean_memory.setText(mQuickOptimzeInfo.mMemReleased);
				}
			}
			// Tapping the panel starts this package's own launch intent.
			cleanSuccessView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent LaunchIntent = CommonLib.mCtx.getPackageManager().getLaunchIntentForPackage(getPackageName());
					startActivity(LaunchIntent);
				}
			});
			cleanSuccessView.setVisibility(View.VISIBLE);
		}

	}
	
	public void play(){
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.speedup_loading_rotate);
		//添加匀速效果
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
		findViewById(R.id.clean_loading_img).startAnimation(anim);
		
		anim = AnimationUtils.loadAnimation(this, R.anim.speedup_center_rotate);
		lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        findViewById(R.id.clean_center_img).startAnimation(anim);
		
		anim = AnimationUtils.loadAnimation(this, R.anim.speedup_outside_rotate);
		lin = new LinearInterpolator();
        anim.setInterpolator(lin);
		findViewById(R.id.clean_outside_img).startAnimation(anim);
	}
	private InspectAndOptimizeManager.QuickOptimizeListener mQuickOptimizeListener = new InspectAndOptimizeManager.QuickOptimizeListener() {

		@Override
		public void onOptimzeFinish(InspectAndOptimizeManager.QuickOptimzeInfo retInfo) {
			Message msg = mHandler.obtainMessage(MSG_ROTATE_FORWARD);
			mQuickOptimzeInfo = retInfo;
			endTime = System.currentTimeMillis(); 
			// Keeps the animation up for at least 3 s from start: a run of 1200 ms delays the
			// message by 1800 ms, and a run of 3500 ms sends it at once.
			if(endTime-startTime>3000){
				mHandler.sendMessage(msg);
			}else{
				mHandler.sendMessageDelayed(msg, 3000-(endTime-startTime));
			}
			// The timestamp is written only when an optimize finishes, so a run that never calls
			// back does not start the one-minute wait.
			PreferenceUtil.putLong(SpeedupActivity.this, "onekeyspeeduptime",System.currentTimeMillis());
		}
	};

}

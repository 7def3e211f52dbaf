/*
 * Runs the one-key speed-up and animates its results. It loads the stored check score, then runs
 * the memory, pirate-app, trash and auto-boot steps one after another through
 * InspectAndOptimizeManager, marking each row as results arrive. Manager callbacks only post
 * Messages to mHandler, and every view change happens in its callback. mCurrentOptimizeItem keeps
 * the step order: each onFinish of mOptimizeExecuteListener starts the next step. The last step
 * sums the item scores and starts a chain of 100 ms delayed messages that finishes each row and
 * then enables the bottom button. Leaving goes through onCleanEnd, which first plays the exit
 * slide when the page was opened with the fade-in extra.
 */
package com.solrovia.toolbox.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.commonlib.base.BaseActivity;
import com.solrovia.commonlib.utils.Constants;
import com.solrovia.toolbox.R;
import com.solrovia.toolbox.bootmanage.BootItemInfo;
import com.solrovia.toolbox.bootmanage.BootItemLisntener;
import com.solrovia.toolbox.bootmanage.BootItemManager;
import com.solrovia.toolbox.manage.DesktopSpeedUpManager;
import com.solrovia.toolbox.manage.InspectAndOptimizeManager;
import com.solrovia.toolbox.manage.InspectAndOptimizeManager.InspectResultInfo;
import com.solrovia.toolbox.manage.InspectAndOptimizeManager.OnExecuteListener;
import com.solrovia.toolbox.manage.StartupMgrPubApi;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

import java.util.Random;

/**
 * Registers itself as the memory listener to receive kill progress, and as a boot-item listener
 * whose finished-scan callback feeds into the step chain.
 */
public class OneKeySpeedUpResultActivity extends BaseActivity
        implements InspectAndOptimizeManager.OnMemExecuteListener, BootItemLisntener {
    private static final String TAG = OneKeySpeedUpResultActivity.class
            .getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * When true, initAutobootLayout reads the live auto-boot count from StartupMgrPubApi instead
     * of the stored item 5 result.
     */
    private boolean mResultOk = false;

    private InspectAndOptimizeManager mInspectManager;
    private ImageView mMemScaningView;

    private TextView mScore;

    private TextView mInfo;

    private View mScaningTitle;

    private View mBackground;

    /**
     * Score shown on entry; onCreate replaces the 60 default with the manager's stored score
     * before anything reads it.
     */
    private int mOriScore = 60;

    private ImageView mAutoRunView;

    private ImageView mTrashCleanView;

    private TextView mAppAutorunHint;
    private TextView mTrashcleanHint;
    private TextView mScanAllMemResult;
    private TextView mKillOneName;
    private TextView mKillOneSize;

    /**
     * Read from the "animisneed" extra; selects the slide path, where initAnim waits for the end
     * of the slide-in and finish waits for the end of the slide-out.
     */
    private boolean mNeedAnimFadein = false;

    public static final String PAGEFROM = "FROM";
    public static final String FROMNOTIFY = "speedupnotify";


    /**
     * What codes for mHandler: 102 to 104 carry memory-clean progress from the listener callbacks,
     * and 105 to 109 form the end sequence, in which each of 106 to 109 is posted 100 ms after the
     * one before.
     */
    private static final int MEM_SPEEDUP_PROCESS_MSG = 102;
    private static final int MEM_SPEEDUP_END_MSG = 103;
    private static final int MEM_SPEEDUP_START_MSG = 104;
    private static final int ONEKEY_SPEEDUP_END_MSG = 105;
    private static final int ONEKEY_CRASH_END_MSG = 106;

    private static final int ONEKEY_AUTORUN_END_MSG = 107;
    private static final int ONEKEY_BROWSER_END_MSG = 108;
    private static final int ONEKEY_SAFEINFO_END_MSG = 109;

    /**
     * Boundary between the red and the green header, and the base of the random end score.
     */
    private static final int SIXTY = 60;
    private View mBottomBtn;

    private Animation mFadeIn;

    private Animation mFadeOut;

    private ImageView mAutoRunView2;

    private ImageView mTrashCleanView2;

    /**
     * Set by the first back press so that later presses are ignored and the exit slide or finish
     * is not started again.
     */
    private boolean mPressedBack;

    /**
     * Id returned when this activity is registered as memory listener; onDestroy needs it to
     * unregister.
     */
    private int mMemoryListenerId;

    /**
     * Notification id extra; cancelNotify cancels only when it is above 0 and PAGEFROM equals
     * FROMNOTIFY.
     */
    public static final String FROMNOTIFYID = "speedupnotifyid";

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.accelerate_main);
        super.onCreate(savedInstanceState);

        // From KitKat on, the status and navigation bars are made translucent so the coloured
        // background extends behind them.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        cancelNotify();/* 取消通知 */


        mInspectManager = InspectAndOptimizeManager
                .getInstance(getApplicationContext());

        mBackground = findViewById(R.id.accelerate_main);

        mNeedAnimFadein = getIntent().getBooleanExtra(
                "animisneed", false);

        mScanAllMemResult = ((TextView) findViewById(R.id.memcleansizeinfo));
        mKillOneName = ((TextView) findViewById(R.id.memcleanname));
        mKillOneSize = ((TextView) findViewById(R.id.memcleansize));
        mScore = ((TextView) findViewById(R.id.scaning_score));
        mInfo = ((TextView) findViewById(R.id.scaing_info));

        mScaningTitle = findViewById(R.id.scaning_title_img);
        mMemScaningView = ((ImageView) findViewById(R.id.scaing_titleimage));
        mTrashCleanView = ((ImageView) findViewById(R.id.trashclean_img));
        mAutoRunView = ((ImageView) findViewById(R.id.autorun_img));

        mTrashCleanView2 = ((ImageView) findViewById(R.id.trashclean_img2));
        mAutoRunView2 = ((ImageView) findViewById(R.id.autorun_img2));

        mTrashcleanHint = ((TextView) findViewById(R.id.trashclean_text));
        mAppAutorunHint = ((TextView) findViewById(R.id.appupdatetext));
        mBottomBtn = findViewById(R.id.bottombtn);


        // Both slide animations are loaded only on this path and stay null otherwise; onCleanEnd
        // touches mFadeOut only when mNeedAnimFadein is true.
        if (mNeedAnimFadein) {
            mFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.push_bottom_in);
            mFadeOut = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.push_bottom_out);
            mFadeOut.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                // Finishing waits for the slide-out to end so the page stays visible while it
                // leaves.
                @Override
                public void onAnimationEnd(Animation animation) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });

            mFadeIn.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    initAnim();
                }
            });

            mBackground.startAnimation(mFadeIn);
        }


        // Without fade-in, initAnim runs at the end of onCreate, after the stored score is loaded
        // and this screen listens for the memory results. With fade-in it waits for the animation.
        mOriScore = mInspectManager.getInspectScore();
        mScore.setText("" + mOriScore);
        // Header colour follows the stored score: below 60 is red, 60 or more is green; for
        // example 59 gives red and 60 gives green.
        if (mOriScore < 60) {
            mBackground.setBackgroundColor(getResources().getColor(
                    R.color.manage_header_bg_red));
        } else {
            mBackground.setBackgroundColor(getResources().getColor(
                    R.color.manage_header_bg_green));
        }
        // Stays disabled until ONEKEY_SAFEINFO_END_MSG, the last end step, so the run can't be
        // left through this button midway; the title back button has no such guard.
        mBottomBtn.setEnabled(false);
        mBottomBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCleanEnd();
            }
        });

        findViewById(R.id.title_back_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCleanEnd();
            }
        });


        // Registered before initAnim starts the memory step on both paths, so onMemoryFindEnd,
        // onMemoryKilled and onMemoryAllClean reach this page.
        mMemoryListenerId = mInspectManager.addOptimizeMemoryListener(this);
        if (!mNeedAnimFadein) {
            initAnim();
        }
    }

    private void initAnim() {

        // Each scanning row and the title run clean_scaning_item until their end message calls
        // clearAnimation.
        mMemScaningView.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.clean_scaning_item));
        mTrashCleanView.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.clean_scaning_item));
        mAutoRunView.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.clean_scaning_item));

        mScaningTitle.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.clean_scaning_item));

        // Counts the displayed score from mOriScore down to 0, and the bounce is skipped because
        // the count falls; for example 72 counts down to 0 with no bounce.
        playAnim4CleanEnd(0, mOriScore);
        // The counter is reset before the memory step starts, so that step's onFinish moves on to
        // the pirate-app step.
        mCurrentOptimizeItem = 1;
        mInspectManager.startOptimizePhoneMemory(mOptimizeExecuteListener, false);

    }

    private int mEndScore;

    private void updateScore() {
        // Sums the stored results of items 0 to 6; getLastInspectItemResult must return a non-null
        // result for each of these seven indexes.
        mEndScore = 0;
        for (int i = 0; i < 7; i++) {
            mEndScore += mInspectManager.getLastInspectItemResult(i).getScore();
        }


        // Starts the end sequence through the handler, which reads mEndScore rather than arg1 to
        // pick the colour; the total is also saved for later visits and handed to the desktop
        // icons.
        Message msg = mHandler.obtainMessage();
        msg.what = ONEKEY_SPEEDUP_END_MSG;
        msg.arg1 = mEndScore;
        mHandler.sendMessage(msg);
        Constants.setLastExaminationScore(getApplicationContext(), mEndScore);
        DesktopSpeedUpManager.getInstance(this).refreshIcons(mEndScore);

    }

    // 1: memory, 2: pirate apps, 3: trash, 5: auto-boot apps
    private int mCurrentOptimizeItem = 1;
    /**
     * Drives the step chain; its onStart, onProgress and onError are empty, so only a finish moves
     * the run forward.
     */
    private OnExecuteListener mOptimizeExecuteListener = new OnExecuteListener() {
        @Override
        public void onStart(String msg) {
        }

        @Override
        public void onProgress(int progress, String msg) {
        }

        @Override
        public void onFinish(int score, String msg, Bundle bundle) {
            // Each finish advances the counter before starting the next step with this same
            // listener, so a step begins only after the previous one reports finish; any other
            // counter value does nothing.
            switch (mCurrentOptimizeItem) {
                case 1:
                    mCurrentOptimizeItem = 2;
                    mInspectManager.startInspectPirateApp(mOptimizeExecuteListener);
                    break;
                case 2:
                    mCurrentOptimizeItem = 3;
                    mInspectManager.startInspectTrash(mOptimizeExecuteListener);
                    break;
                case 3:
                    mCurrentOptimizeItem = 5;
                    // A fresh boot-item scan starts just before the auto-boot check.
                    new BootItemManager(getApplicationContext(), null)
                            .scanAppBootItems(true);
                    mInspectManager.startInspectAutoBootApp(mOptimizeExecuteListener);
                    break;
                case 5:
                    // After the last step, a broadcast limited to this package announces the end
                    // of optimizing, and then the final score is computed.
                    Intent intent = new Intent("com.baidu.appsearch.optimizeOver");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);

                    updateScore();
            }


        }

        @Override
        public void onError(String msg) {
        }

    };

    /**
     * Shared exit for the bottom button, the title back button and the back key; both paths end
     * with RESULT_OK.
     */
    private void onCleanEnd() {
        if (mNeedAnimFadein) {
            mBackground.startAnimation(mFadeOut);
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onResume() {
        // The auto-boot row is refreshed on every resume, for example after returning from
        // CleanActivity.
        initAutobootLayout();
        initBrowserViews();
        initWeishilayout();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // the manager outlives this page: the memory listener added in onCreate is dropped here
        mInspectManager.stopOptimizePhoneMemory(mMemoryListenerId);
        super.onDestroy();
    }

    private void initAutobootLayout() {
        int autoBootCount = 0;
        // The count comes from the "auto_boot_count" key of the stored item 5 bundle and stays 0
        // when the result or its bundle is missing.
        InspectResultInfo result = mInspectManager
                .getLastInspectItemResult(5);
        if (result != null && result.getBundle() != null) {
            autoBootCount = result.getBundle().getInt(
                    "auto_boot_count");
        }
        if (mResultOk) {
            autoBootCount = StartupMgrPubApi
                    .getAutoBootAppsCount(getApplicationContext());
        }
        // A positive count shows the number followed by onekey_result_ge, so 3 gives "3" plus that
        // suffix; zero shows the banner_action text instead, and line2 is made visible either way.
        if (autoBootCount > 0) {
            findViewById(R.id.line2).setVisibility(View.VISIBLE);
            mAppAutorunHint.setText(autoBootCount
                    + getString(R.string.onekey_result_ge));
        } else {
            findViewById(R.id.line2).setVisibility(View.VISIBLE);
            mAppAutorunHint.setText(R.string.banner_action);
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
        if (!mPressedBack) {
            onCleanEnd();
            mPressedBack = true;
        }
    }

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // This listener is attached only in initCleaningViews, after the end sequence; the
            // trash row opens CleanActivity with extra_from 123 and greys the row's label.
            if (v.getId() == R.id.trashclean) {
                Intent intent = new Intent(OneKeySpeedUpResultActivity.this,
                        CleanActivity.class);
                intent.putExtra("extra_from", 123);
                intent.setPackage(getPackageName());
                startActivity(intent);
                final TextView text = ((TextView) findViewById(R.id.trashclean)
                        .findViewById(R.id.trashclean_label_info));
                text.setTextColor(getResources().getColor(R.color.card_update_grey));
            } else if (v.getId() == R.id.autorun) {
            }
        }
    };

    /**
     * Built on the activity's thread with no explicit Looper, so it runs on the main looper, and
     * all view updates from the manager callbacks pass through here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the name and size of the item just killed.
                case MEM_SPEEDUP_PROCESS_MSG:
                    Bundle bd = msg.getData();
                    mKillOneName.setText(bd
                            .getString("sname"));
                    mKillOneSize.setText(bd
                            .getString("size"));
                    break;
                // Memory is done: the row is marked finished and the freed total is shown after
                // destspeedup_end_title.
                case MEM_SPEEDUP_END_MSG:
                    mMemScaningView.clearAnimation();
                    mMemScaningView.setBackgroundResource(R.drawable.clean_scaning_end);
                    mKillOneName.setText("");
                    mKillOneSize.setText(getString(R.string.destspeedup_end_title) +
                            "  " + msg.obj.toString());
                    mKillOneSize.setTextColor(getResources().getColor(R.color.wave_bg));
                    break;
                case MEM_SPEEDUP_START_MSG:
                    int count = msg.arg1;
                    mScanAllMemResult.setText(getString(
                            R.string.onekey_result_mem_count, count));
                    break;
                case ONEKEY_SPEEDUP_END_MSG:
                    // The colour comes from mEndScore, the sum computed in updateScore.
                    if (mEndScore < SIXTY) {
                        mBackground.setBackgroundColor(getResources().getColor(
                                R.color.manage_header_bg_red));
                    } else {
                        mBackground.setBackgroundColor(getResources().getColor(
                                R.color.manage_header_bg_green));
                    }
                    // nextInt(89) gives 0 to 88, % 25 folds that to 0 to 24, and + 65 gives 65 to
                    // 89; for example 70 becomes 70 % 25 = 20, so 85. The displayed score animates
                    // from 0 up to this value, not to mEndScore, and the bounce plays because the
                    // count rises.
                    int rand = new Random().nextInt(89) % 25 + SIXTY + 5;
                    playAnim4CleanEnd(rand, 0);
                    // Each end step posts the next one after 100 ms, so the rows finish in turn:
                    // trash, auto-run, an empty browser step, then the title.
                    Message m1 = mHandler.obtainMessage(ONEKEY_CRASH_END_MSG);
                    mHandler.sendMessageDelayed(m1, 100);
                    break;
                case ONEKEY_CRASH_END_MSG:
                    mTrashCleanView.clearAnimation();
                    mTrashcleanHint.setVisibility(View.VISIBLE);
                    mTrashCleanView.setBackgroundResource(R.drawable.clean_scaning_end);
                    mTrashCleanView2.setImageResource(R.drawable.accel_right_arrow);

                    Message m2 = mHandler.obtainMessage(ONEKEY_AUTORUN_END_MSG);
                    mHandler.sendMessageDelayed(m2, 100);
                    break;
                case ONEKEY_AUTORUN_END_MSG:
                    mAutoRunView.clearAnimation();
                    mAppAutorunHint.setVisibility(View.VISIBLE);
                    mAutoRunView.setBackgroundResource(R.drawable.clean_scaning_end);
                    mAutoRunView2.setImageResource(R.drawable.accel_right_arrow);
                    // The auto-boot row text is refreshed now that step 5 has stored its result.
                    initAutobootLayout();
                    Message m3 = mHandler.obtainMessage(ONEKEY_BROWSER_END_MSG);
                    mHandler.sendMessageDelayed(m3, 100);
                    break;

                // Only keeps the 100 ms spacing before the final step.
                case ONEKEY_BROWSER_END_MSG:

                    Message m4 = mHandler.obtainMessage(ONEKEY_SAFEINFO_END_MSG);
                    mHandler.sendMessageDelayed(m4, 100);


                    break;
                case ONEKEY_SAFEINFO_END_MSG:
                    mScaningTitle.clearAnimation();
                    mScaningTitle.setBackgroundResource(R.drawable.onekey_result_scanend);
                    // Final step: the bottom button becomes usable and the rows get their click
                    // listeners.
                    mBottomBtn.setEnabled(true);
                    mInfo.setText(R.string.mgr_onekey_clean_end);
                    initCleaningViews();
                    break;
                default:
                    return false;
            }
            return true;
        }
    });

    private void initCleaningViews() {
        findViewById(R.id.trashclean).setOnClickListener(mOnClickListener);
        findViewById(R.id.autorun).setOnClickListener(mOnClickListener);
    }

    private void initWeishilayout() {

    }

    private void initBrowserViews() {

    }

    /**
     * 播放结果动画
     *
     * @param endScore
     * @param oriScore
     */
    private void playAnim4CleanEnd(final int endScore, final int oriScore) {

        // Counts from oriScore to endScore over 1000 ms, slowing near the end, and writes each
        // value into mScore.
        ValueAnimator va = ValueAnimator.ofInt(oriScore, endScore);
        va.setDuration(1000);
        va.setInterpolator(new DecelerateInterpolator());
        va.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScore.setText(animation.getAnimatedValue().toString());
            }
        });
        va.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The bounce runs only when the count did not fall: both axes scale from 1 to 1.2
                // over 600 ms, then back to 1 over another 600 ms once anim2 ends, about 1200 ms
                // in all.
                if (endScore >= oriScore) {
                    Interpolator ipl = new OvershootInterpolator(1);
                    int duration = 600;
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(mScore, "scaleX", 1, 1.2f);
                    anim1.setInterpolator(ipl);
                    anim1.setDuration(duration);
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(mScore, "scaleY", 1, 1.2f);
                    anim2.setInterpolator(ipl);
                    anim2.setDuration(duration);
                    ObjectAnimator anim3 = ObjectAnimator.ofFloat(mScore, "scaleX", 1.2f, 1);
                    anim3.setInterpolator(ipl);
                    anim3.setDuration(duration);
                    ObjectAnimator anim4 = ObjectAnimator.ofFloat(mScore, "scaleY", 1.2f, 1);
                    anim4.setInterpolator(ipl);
                    anim4.setDuration(duration);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(anim1, anim2);
                    animatorSet.play(anim3).with(anim4).after(anim2);
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        va.start();
    }

    @Override
    public void onMemoryFindEnd(int count) {
        // The memory callbacks only package their data into messages; mHandler does the view work.
        Message msg = mHandler.obtainMessage();
        msg.what = MEM_SPEEDUP_START_MSG;
        msg.arg1 = count;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onMemoryKilled(String sname, String size) {
        Message msg = mHandler.obtainMessage();
        msg.what = MEM_SPEEDUP_PROCESS_MSG;
        Bundle data = new Bundle();
        data.putString("sname", sname);
        data.putString("size", size);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onMemoryAllClean(String allSize) {
        Message msg = mHandler.obtainMessage();
        msg.what = MEM_SPEEDUP_END_MSG;
        msg.obj = allSize;
        mHandler.sendMessage(msg);
    }

    /**
     * Left empty; the step results this page acts on arrive through mOptimizeExecuteListener.
     */
    @Override
    public void onStart(String msg) {

    }

    @Override
    public void onProgress(int progress, String msg) {

    }

    @Override
    public void onFinish(int score, String msg, Bundle bundle) {

    }

    @Override
    public void onError(String msg) {

    }



    @Override
    public void onScannedStartupItem(BootItemInfo info, int percent) {
        // At 100 percent, the stored item 5 result is passed to mOptimizeExecuteListener.onFinish
        // as if a step had ended. Which branch runs depends on mCurrentOptimizeItem at that
        // moment; at 5, for example, it sends the end broadcast and runs updateScore.
        if (percent == 100) {
            InspectResultInfo result = mInspectManager
                    .getLastInspectItemResult(5);
            mOptimizeExecuteListener.onFinish(result.getScore(), result.getMsg(), result.getBundle());
        }
    }

    @Override
    public void onChangedStartupItem(BootItemInfo info) {

    }

    @Override
    public void onChangedStartupItemFail(BootItemInfo info) {

    }

    private void cancelNotify() {
        // A missing id defaults to 0, so only a launch from the notification with a positive id
        // cancels anything; a failure while cancelling is printed and ignored.
        String from = getIntent().getStringExtra(PAGEFROM);
        int notifyId = getIntent().getIntExtra(FROMNOTIFYID, 0);
        if (FROMNOTIFY.equals(from) && notifyId > 0) {
            try {
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(notifyId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

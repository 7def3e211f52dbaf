/*
 * Drives the standard cleanup screen on top of CleanBaseActivity: it registers four scan tasks
 * (process memory, installed-app trash, uninstalled-app leftovers and useless APKs), ranks and
 * titles their result groups, and routes the bottom button, back key and title icon. During
 * onCreate, before super.onCreate runs, it flags reuse of the result map held by the
 * TrashScanManager singleton if that map is non-empty and was saved under 60 seconds earlier. A
 * completed scan that was not force-stopped stores the map back with a fresh timestamp. After
 * cleaning, the map is cleared and a result view offers a link to CleanDeepActivity, while a
 * per-day cleaned-size counter rolls over when the stored date changes.
 */
package com.solrovia.toolbox.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrovia.commonlib.ui.CustomDialog;
import com.solrovia.toolbox.R;
import com.solrovia.toolbox.TrashScanManager;
import com.solrovia.toolbox.tasks.TaskScanBase;
import com.solrovia.toolbox.tasks.TaskScanInstalledAppTrash;
import com.solrovia.toolbox.tasks.TaskScanProcess;
import com.solrovia.toolbox.tasks.TaskScanUninstalledAppTrash;
import com.solrovia.toolbox.tasks.TaskScanUselessApk;
import com.solrovia.toolbox.utils.MemoryUtils;
import com.solrovia.toolbox.utils.ToolboxConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 常规垃圾清理，包括uninstalled_app,installed_app,apk,memory
 *
 * @see： TaskScanUninstalledAppTrash
 * @see： TaskScanInstalledAppTrash
 * @see： TaskScanUselessApk
 * @see： TaskScanProcess
 */
public class CleanActivity extends CleanBaseActivity {
    private static final String TAG = CleanActivity.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Intent extra key read by cancelNotify; when its value equals FROMNOTIFY, the notification
     * whose id is under FROMNOTIFYID is cancelled.
     */
    public static final String PAGEFROM = "cleanFROM";// 页面来源key
    public static final String FROMNOTIFY = "cleannotify";// 来源于通知
    /**
     * Extra holding that notification id; a missing extra reads as 0, and only ids above 0 are
     * cancelled.
     */
    public static final String FROMNOTIFYID = "cleannotifyid";// 通知id

    /**
     * Date string in yyyy-MM-dd form, as last stored in the manager; onCreate compares it with
     * today's date.
     */
    private String mDateNow;
    private TrashScanManager mScanDataMgr;
    private long mCleanedSizeAll;
    /**
     * Bytes cleaned today, taken from the manager when the stored date is today and reset to 0
     * otherwise.
     */
    private long mTodayTrashCleanedSize;
    /**
     * Start and end of the display window, in seconds; isShowApp multiplies both by 1000 before
     * comparing them with the clock in milliseconds.
     */
    private long mAppStartTime = 0;
    private long mAppEndTime = 0;
    private boolean mIsRequesting = false;
    /**
     * Memory ratio captured before super.onCreate, so it reflects the state before this screen
     * does any work.
     */
    private int mOriginScore;
    /**
     * Set from the launching intent; when true, the content slides in on open and slides out
     * before finish on exit.
     */
    private boolean mFromManagementScenarizedCard = false;
    private TaskScanUninstalledAppTrash mTrashScanTask;
    private TaskScanBase mInstalledAppScanTask;
    private TaskScanBase mUselessApkScanTask;
    private TaskScanBase mMemoryScanTask;

    @Override
    public int getScanMode() {
        // Mode 0 marks the standard scan; CleanDeepActivity returns 1.
        return 0;
    }

    @Override
    public void bottomButtonOnClick() {
        //未开始扫描和显示结果，触发清理操作
        if (!isScaning && !isCleaned && mCheckedTrashSizeAll > 0) {
            cleanAllSelectedTrash();
            mIsManualClickClean = true;
            // After the selected trash is cleaned, the manager's cached trashes are cleaned as
            // well and the clean time is stored.
            TrashScanManager.getInstance(getApplicationContext()).cleanAllCachedTrashes();
            ToolboxConstants.setCleanTrashTime(getApplicationContext());
        } else if (isScaning && !isCleaned) {//扫描或清理过程中点击取消
            stopScan();
        } else {//扫描清理都已经完成
            finish();
        }
    }

    @Override
    public int getBottomButtonStringId() {
        return R.string.one_key_clean;
    }

    /**
     * 当前时间是否处于应用展示时间段内（起止时间以秒计）
     */
    public boolean isShowApp() {
        // Both bounds are inclusive. With start 100 and end 200, any time from 100000 ms to 200000
        // ms returns true. With both fields at their initial 0, every current time lies past the
        // end, so the result is false.
        long currenttime = System.currentTimeMillis();
        return mAppStartTime * 1000 <= currenttime
                && currenttime <= mAppEndTime * 1000;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void cleanEndDealwith(final int ttype) {//显示一些定制的逻辑与tips等
        // Resets the stored pre-clean size and clears the manager's saved result map, so a later
        // onCreate finds nothing to reuse.
        ToolboxConstants.setPreCleanSize(this, 0);
        mScanDataMgr.clearOrgiDatas();
        // The result view is inflated and added once; the null check keeps repeat calls from
        // adding a second copy to mStickyLayout.
        if (mViewStubForCleanEnd == null) {
            mViewStubForCleanEnd = getLayoutInflater().inflate(
                    R.layout.main_clean_sub, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mStickyLayout.addView(mViewStubForCleanEnd, lp);
        }
        mViewStubForCleanEnd.findViewById(R.id.clean_end_item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CleanActivity.this, CleanDeepActivity.class);
                // Restricts the intent to this app's own package.
                intent.setPackage(getPackageName());// 指定包名
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; it only reads the launching intent.
        cancelNotify();
        mScanDataMgr = TrashScanManager.getInstance(getApplicationContext());
        savedRecDatas = mScanDataMgr.getOrgiDatas();
        if (savedRecDatas != null && savedRecDatas.size() > 0) {
            // Reuse applies only within one minute: a map saved 45000 ms ago passes (45000 <
            // 60000), while one saved 61000 ms ago leaves both flags unchanged, so a fresh scan is
            // flagged.
            if (System.currentTimeMillis() - ToolboxConstants.getSaveTrashRecordTime(getApplicationContext()) < 60000) {
                useSavedDatasRec = true;
                dontScanSdcard = true;
            }
        }
        mOriginScore = MemoryUtils.getMemoryRadio();
        super.onCreate(savedInstanceState);
        TextView infoText = (TextView) findViewById(R.id.headerView_info);
        infoText.setText(R.string.clean_jianyi);
        mFromManagementScenarizedCard = false;
        if (getIntent() != null) {
            mFromManagementScenarizedCard = getIntent().getBooleanExtra("from_management_scenarized_card", false);
            if (mFromManagementScenarizedCard) {
                Animation animationIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
                mContentView.startAnimation(animationIn);
            }
        }
        mCleanedSizeAll = mScanDataMgr.getTrashCleanTotalSize();
        Date datenow = new Date();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String datestr = df.format(datenow);
        mDateNow = mScanDataMgr.getTrashDate();
        // On the first run the stored date may be null; TextUtils.equals then returns false, so
        // today's counter starts at 0 and today's date is stored.
        if (TextUtils.equals(datestr, mDateNow)) {
            mTodayTrashCleanedSize = mScanDataMgr.getTrashCleanTodaySize();
        } else {
            mScanDataMgr.setTrashDate(datestr);
            mTodayTrashCleanedSize = 0;
            mScanDataMgr.setTrashCleanTodaySize(mTodayTrashCleanedSize);
        }
        findViewById(R.id.title_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any scan before leaving. With the card animation, finish waits for
                // onAnimationEnd so the slide-out can play.
                stopScan();
                if (mFromManagementScenarizedCard) {
                    Animation mAnimationOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
                    mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Only a launch carrying extra_from 123 sends this broadcast, limited
                            // to this package and carrying the same extra back.
                            if (getIntent().getIntExtra("extra_from", 0) == 123) {
                                Intent mIntent = new Intent("intent_action_from_cleanactivity");
                                mIntent.putExtra("extra_from", 123);
                                mIntent.setPackage(getPackageName());
                                sendBroadcast(mIntent);
                            }
                            finish();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    mContentView.startAnimation(mAnimationOut);
                } else {
                    if (getIntent().getIntExtra("extra_from", 0) == 123) {
                        Intent mIntent = new Intent("intent_action_from_cleanactivity");
                        mIntent.putExtra("extra_from", 123);
                        mIntent.setPackage(getPackageName());
                        sendBroadcast(mIntent);
                    }
                    finish();
                }
            }
        });
        TextView menuText = (TextView) findViewById(R.id.title_name);
        menuText.setText(R.string.clean_jianyinew);
        // Records the clean time as soon as the screen opens, whether or not anything is cleaned.
        ToolboxConstants.setLastCleanTime(this);
    }

    /**
     * Shares the title icon's exit path but null-checks the intent first. Both the animated and
     * the plain branch end in finish.
     */
    private void backPressed() {
        stopScan();
        if (mFromManagementScenarizedCard) {
            Animation mAnimationOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
            mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Intent mIntentN = getIntent();
                    if (mIntentN != null) {
                        if (mIntentN.getIntExtra("extra_from", 0) == 123) {
                            Intent mIntent = new Intent("intent_action_from_cleanactivity");
                            mIntent.putExtra("extra_from", 123);
                            mIntent.setPackage(getPackageName());
                            sendBroadcast(mIntent);
                        } else if (getIntent().getIntExtra("extra_from", 0) == 124) {
                        }
                    }
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mContentView.startAnimation(mAnimationOut);
        } else {
            Intent mIntentN = getIntent();
            if (mIntentN != null) {
                if (mIntentN.getIntExtra("extra_from", 0) == 123) {
                    Intent mIntent = new Intent("intent_action_from_cleanactivity");
                    mIntent.putExtra("extra_from", 123);
                    mIntent.setPackage(getPackageName());
                    sendBroadcast(mIntent);
                } else if (getIntent().getIntExtra("extra_from", 0) == 124) {
                }
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {// 后退处理
        // While a scan runs, leaving needs confirmation: the negative button does nothing, and the
        // positive one stops the scan and exits through backPressed.
        if (isScaning) {
            CustomDialog dialog = new CustomDialog.Builder(this)
                    .setTitle(R.string.dialog_title)
                    .setMessage(R.string.clean_scan_cancel_confirm)
                    .setNegativeButton(R.string.cancel_confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            })
                    .setPositiveButton(R.string.confirm_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (mGroupListForUi != null && mGroupListForUi.size() > 0) {
                                    }
                                    backPressed();
                                }
                            }).setPositiveStyle(1).create();
            dialog.show();
        } else {
            backPressed();
        }
    }

    @Override
    protected void scanCompleted() {
        super.scanCompleted();
        if (mGroupListForUi != null && mGroupListForUi.size() > 0) {
        }
        // A force-stopped scan is not saved. Otherwise the map and its timestamp are stored, and
        // onCreate measures the 60-second reuse window from that timestamp.
        if (!isForceStop && mOrgiDatas != null) {// 保存记录
            mScanDataMgr.setOrgiDatas(mOrgiDatas);
            ToolboxConstants.setSaveTrashRecordTime(getApplicationContext());
            if (!dontScanSdcard) {
                long time = System.currentTimeMillis() - mStartScanTime;
            }
        }
    }

    @Override
    protected void initData() {
        // The installed and uninstalled task constructors get false here, where the deep screen
        // passes true.
        mTrashScanTask = new TaskScanUninstalledAppTrash(getApplicationContext(), false);
        mInstalledAppScanTask = new TaskScanInstalledAppTrash(getApplicationContext(), false);
        mUselessApkScanTask = new TaskScanUselessApk(getApplicationContext());
        mMemoryScanTask = new TaskScanProcess(getApplicationContext());
        // Tasks are added to mScanTasks before super.initData, in the order memory, installed app,
        // uninstalled app, useless APK.
        mScanTasks.add(mMemoryScanTask);
        mScanTasks.add(mInstalledAppScanTask);
        mScanTasks.add(mTrashScanTask);
        mScanTasks.add(mUselessApkScanTask);
        super.initData();
    }

    @Override
    protected int getKeyPriority(String key) {
        int ret = -1;
        if (key.equals("trash_type_installed_app")) {
            ret = 0;
        } else if (key.equals("trash_type_process_cache")) {
            ret = 3;
        } else if (key.equals("trash_type_uninstalled_app")) {
            ret = 1;
        } else if (key.equals("trash_type_apk")) {
            ret = 2;
        }
        return ret;
    }

    @Override
    public void initOrgidatasWhenScanStart() {
        if (!mOrgiDatas.containsKey("trash_type_process_cache")) {
            mOrgiDatas.put("trash_type_process_cache", new ArrayList<>());
        }
        if (!mOrgiDatas.containsKey("trash_type_installed_app")) {
            mOrgiDatas.put("trash_type_installed_app", new ArrayList<>());
        }
        if (!mOrgiDatas.containsKey("trash_type_uninstalled_app")) {
            mOrgiDatas.put("trash_type_uninstalled_app", new ArrayList<>());
        }
        if (!mOrgiDatas.containsKey("trash_type_apk")) {
            mOrgiDatas.put("trash_type_apk", new ArrayList<>());
        }
    }

    @Override
    protected void setupGroupInfoTitle(GroupInfo group) {
        if (TextUtils.equals(group.typeStr, getTypeStr(0))) {
            group.title = getString(R.string.clean_memory);
        } else if (TextUtils.equals(group.typeStr, getTypeStr(6))) {
            group.title = getString(R.string.clean_cache);
        } else if (TextUtils.equals(group.typeStr, getTypeStr(2))) {
            group.title = getString(R.string.clean_trash);
        } else if (TextUtils.equals(group.typeStr, "trash_type_apk")) {
            group.title = getString(R.string.clean_apk_trash);
        }
    }

    private void cancelNotify() {
        String sFrom = getIntent().getStringExtra(PAGEFROM);
        int nid = getIntent().getIntExtra(FROMNOTIFYID, 0);
        // Both conditions must hold. Any exception from the notification service is printed and
        // swallowed, so the screen still opens.
        if (FROMNOTIFY.equals(sFrom) && nid > 0) {
            try {
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(nid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Runs a trash scan-and-clean screen. Scan tasks report through mScanListener, which posts
 * messages to the main-thread mHandler. The handler appends each found item to the raw map
 * mOrgiDatas, then modifyData2Ui rebuilds the per-type child lists, the group totals and the
 * header size from that map. mGroupListForUi, mChildListT and mGroupListForMem are also read by
 * the list adapter, and they are changed only from handler messages and animation callbacks, each
 * followed by a notify. Cleaning plays slide-out animations and a header countdown, starts a
 * TaskCleanTrash, and ends in cleanEnd, which swaps the list for a result panel. Subclasses supply
 * the scan mode, the group order, the bottom-button action and the result-panel hook.
 */
package com.solrovia.toolbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrovia.commonlib.ui.ColorfulProgressBar;
import com.solrovia.commonlib.utils.Constants;
import com.solrovia.commonlib.utils.Utility;
import com.solrovia.toolbox.R;
import com.solrovia.toolbox.animation.Rotate3dAnimation;
import com.solrovia.toolbox.callback.TrasheCleanListener;
import com.solrovia.toolbox.callback.TrasheScanListener;
import com.solrovia.toolbox.manage.InspectAndOptimizeManager;
import com.solrovia.toolbox.manage.MemoryMonitor;
import com.solrovia.toolbox.module.AppTrash;
import com.solrovia.toolbox.module.AppTrashDir;
import com.solrovia.toolbox.module.BaseTrashInfo;
import com.solrovia.toolbox.module.InstalledAppTrash;
import com.solrovia.toolbox.module.ThumbnailsTrashInfo;
import com.solrovia.toolbox.tasks.TaskCleanTrash;
import com.solrovia.toolbox.tasks.TaskScanBase;
import com.solrovia.toolbox.ui.NumberAnimation;
import com.solrovia.toolbox.ui.PinnedHeaderExpandableListView;
import com.solrovia.toolbox.ui.ScaleContentRelativeLayout;
import com.solrovia.toolbox.ui.StickyLayout;
import com.solrovia.toolbox.utils.ToolUtility;
import com.solrovia.toolbox.utils.TrashCompartor;
import com.nineoldandroids.animation.Animator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base screen that holds the scan, list and clean flow; it also reports to StickyLayout, through
 * giveUpTouchEvent, whether its scrollable content is at the top.
 */
public abstract class CleanBaseActivity extends FragmentActivity implements StickyLayout.OnGiveUpTouchEventListener {

    /**
     * Group keys used in mOrgiDatas, mChildListT and mGroupListForMem; getTypeStr maps numeric
     * trash types onto these strings.
     */
    protected static final String TRASH_TYPE_TEMPFILES = "trash_type_tempfiles";
    protected static final String TRASH_TYPE_APK = "trash_type_apk";
    protected static final String TRASH_TYPE_USEFULL_APK = "trash_type_usefull_apk";
    protected static final String TRASH_TYPE_LARGE_FILE = "trash_type_large_file";
    protected static final String TRASH_TYPE_UNINSTALLED_APP = "trash_type_uninstalled_app";
    protected static final String TRASH_TYPE_INSTALLED_APP = "trash_type_installed_app";
    protected static final String TRASH_TYPE_PROCESS_CACHE = "trash_type_process_cache";
    protected static final String TRASH_TYPE_MEMORY_CACHE = "trash_type_memory_cache";
    /**
     * Public action string; nothing in this class reads it.
     */
    public static final String INTENT_ACTION_FROM_CLEAN = "intent_action_from_cleanactivity";
    // 快速扫描
    public static final int SCANMODE_RECOMMAND = 0;
    // 深度扫描
    public static final int SCANMODE_DEEP = 1;
    /**
     * Passed to cleanEnd by MSG_CLEAN_FINSIH when some trash is still left after cleaning.
     */
    public static final int CLEAN_END_TYPE = 1;
    /**
     * Passed when nothing is left, and on the direct jump to the result page; it has the value 2,
     * the same as CLEAN_ALL_TYPE, so cleanEnd's manual-or-all check also accepts it.
     */
    public static final int CLEAN_PERFECT_TYPE = 2;
    /**
     * Intent extra read in onActivityResult; the long it holds is added to mTrashSizeCleared.
     */
    public static final String CLEANED_SIZE = "cleaned_size";

    // “一键清理”调用的结果页面Activity请求码
    public static final int CLEANACTIVITY_REQUESTCODE = 1;

    private static final String TAG = "CleanBaseActivity";
    private static final boolean DEBUG = false;
    // 扫描最大显示时间
    private static final int MAX_SCAN_TIME = 2;

    // 垃圾总量低于此值时，红色背景按比例变淡
    private static final long RED_OR_GREEN_TRASH_SIZE = 500l * 1024 * 1024;

    // 保存清理日志的时间间隔,1分钟
    public static final long SAVE_TRASH_RECORD_DURATION = 1000 * 60;

    // 距上次清理在此时间内，直接进入清理结果页面
    private static final long GOTO_RESULT_FOR_CLEAN_END_DURATION = 480 * 1000;

    /**
     * Public duration constant; it is not read anywhere in this class.
     */
    public static final int SCAN_COMPLETE_ANIMATION_DURATION = 100;

    /**
     * Batch cleaning slides out visible rows one at a time; once removeAnimCount reaches this
     * count, everything still in the clean list is removed in bulk.
     */
    private static final int CLEAN_REMOVE_VIEW_ANIMATION_MAX_COUNT = 4;

    // 动画数字增减时间
    public static final int CLEAN_NUM_CHANGE_TIME = 500;

    //单项清理
    private static final int CLEAN_ONE_TYPE = 1;

    //全部清理
    private static final int CLEAN_ALL_TYPE = 2;

    /**
     * calculateSpeedup maps a cleared size from 0 to SPEEDUP_MAX_TRASH_SIZE linearly onto
     * LOWLIMIT..HIGHLIMIT percent; above that size SPEEDUP_MAX is shown with an "over" string.
     */
    private static final int SPEEDUP_HIGHLIMIT = 26;
    private static final int SPEEDUP_LOWLIMIT = 8;
    private static final int SPEEDUP_MAX = 30; // 最大加速提升量
    private static final long SPEEDUP_MAX_TRASH_SIZE = 800l * 1024 * 1024;

    /**
     * Full value for the scan progress bar; it is also the base of the per-task share in
     * MSG_SCAN_ON_PROGRESS.
     */
    private static final int PERCENT100 = 100;

    // 从哪里进入的界面
    public static final String EXTRA_FROM = "extra_from";
    /**
     * Values that may arrive in EXTRA_FROM; this class only declares them.
     */
    public static final int EXTRA_FROM_ACCELERATE = 123;
    public static final int EXTRA_FROM_DOWNLOAD = 124;

    /**
     * When true, startScan replays saved results (savedRecDatas) and runs only the process-cache
     * scan task.
     */
    protected boolean dontScanSdcard = false;

    /**
     * Flag for subclasses; this class never reads it.
     */
    protected boolean useSavedDatasRec = false;

    /**
     * Set each time startScan starts the tasks.
     */
    protected long mStartScanTime = 0;

    /**
     * Message codes for mHandler; the scan listener and mCleanOneTaskListener post them from the
     * worker side, so all list and view work happens in handleMessage.
     */
    private static final int MSG_SCAN_TASK_START = 0;
    private static final int MSG_SCAN_TASK_FIND = 1;
    private static final int MSG_SCAN_TASK_FINSIH = 2;
    private static final int MSG_CLEAN_START = 3;
    private static final int MSG_CLEAN_ONE = 4;
    private static final int MSG_CLEAN_FINSIH = 5;
    private static final int MSG_SCAN_ON_PROGRESS = 6;

    /**
     * Filled by subclasses; updateScaningUi and the progress maths expect one group per task here.
     */
    protected ArrayList<TaskScanBase> mScanTasks = new ArrayList<TaskScanBase>();

    /**
     * Set at the end of cleanEndUpdateUI; it blocks a second cleanEnd, turns the header red alpha
     * to 0 and makes the bottom button show the finished text.
     */
    public boolean isCleaned = false;
    /**
     * 是否强制停止任务
     */
    public boolean isForceStop = false;
    /**
     * Starts true; scan listener callbacks are dropped once it is false, so late results after a
     * stop or a timeout never reach the list.
     */
    public boolean isScaning = true;
    public PinnedHeaderExpandableListView mExpandableListView;
    /**
     * Groups shown by the adapter, in getKeyPriority order; copy-on-write so that removing groups
     * while iterating does not throw.
     */
    public CopyOnWriteArrayList<GroupInfo> mGroupListForUi = new CopyOnWriteArrayList<GroupInfo>();

    public View mViewStubForCleanEnd;

    // 数据,String为key
    protected ConcurrentHashMap<String, List<BaseTrashInfo>> mChildListT = new ConcurrentHashMap<String, List<BaseTrashInfo>>();
    /**
     * One GroupInfo per key, created once and reused each time modifyData2Ui rebuilds, so adapter
     * state such as isScaning and isExpanded survives the rebuilds.
     */
    private HashMap<String, GroupInfo> mGroupListForMem = new HashMap<String, GroupInfo>();
    public MyexpandableListAdapter mListViewAdapter;

    // 原始数据,原始datas,
    protected ConcurrentHashMap<String, List<BaseTrashInfo>> mOrgiDatas;

    /**
     * Saved scan results; useSavedDataForRecommand copies only the installed-app, uninstalled-app
     * and APK entries from it.
     */
    protected ConcurrentHashMap<String, List<BaseTrashInfo>> savedRecDatas;

    /**
     * Makes the handler run its initialisation on the first MSG_SCAN_TASK_START only; later start
     * messages are ignored.
     */
    private boolean originStateInited = false;

    private boolean mIsNumMinusAnimation = false;

    private boolean isTasksInited = false;

    /**
     * Set through setClickedGroupPositions before leaving for a detail page, then used by
     * refreshTrashCleanedOutSide to find the item again.
     */
    private int mClickedGroupPosition;

    private int mClickedChildPosition;

    private TextView mHeaderInfoView;
    private TextView mHeaderInfoView2;
    private TextView mHeadBottomInfo;
    protected CheckBox mBottomBtn;
    private TextView mProgressInfoView;
    private TextView mProgressInfoDetailView;
    private View mHeaderColorRed;
    private TextView mTitleText;
    private ColorfulProgressBar mScaningProgress;
    private ImageLoader mImageLoader;
    private ScaleContentRelativeLayout mHeaderScaleLayout;
    protected StickyLayout mStickyLayout;
    /**
     * Pinned header height, read lazily in findRemoveAnimationView; rows whose top lies above half
     * of it count as covered and are not animated.
     */
    private int mHeaderheight;

    protected View mContentView = null;

    /**
     * Sum of all group sizes and of the checked sizes; calculateTotalSize recomputes both from
     * mGroupListForUi.
     */
    protected long mTotalTrashSizeAll;
    protected long mCheckedTrashSizeAll;
    /**
     * Running total shown on the result page; manual cleans, single-item cleans and returns from
     * the detail page all add to it.
     */
    protected long mTrashSizeCleared;

    protected boolean mIsManualClickClean = false;

    /**
     * Counts finished slide-out steps in one batch clean; cleanTrash resets it to 0 before each
     * batch.
     */
    private int removeAnimCount = 0;


    // 刷新cleanEnd界面
    public abstract void cleanEndDealwith(int type);


    /**
     * 获取各个垃圾的优先级，用于排序
     */
    protected abstract int getKeyPriority(String key);

    /**
     * 初始化
     */
    public abstract void initOrgidatasWhenScanStart();

    /**
     * 获取扫描模式
     */
    public abstract int getScanMode();

    /**
     * 获取点击底部按钮应该处理的方法
     */
    public abstract void bottomButtonOnClick();


    /**
     * 获取底部按钮应该显示的字
     */
    public abstract int getBottomButtonStringId();


    /**
     * Adds a cleaned item's size to mTrashSizeCleared and shows the current mTotalTrashSizeAll;
     * the MSG_CLEAN_ONE caller runs calculateTotalSize first so the header shows the total left.
     */
    private void refreshTotalTrashSize(long size) {
        mTrashSizeCleared += size;

        //当前还需要清理的“垃圾文件总量”
        String trashInfo[] = Utility.toFileSize(mTotalTrashSizeAll, true);
        mHeaderInfoView.setText(trashInfo[0]);
        mHeaderInfoView2.setText(trashInfo[1]);
    }

    /**
     * Opens the result panel only once (isCleaned) and only after a manual clean or a full/perfect
     * type; a single-item clean without a manual click leaves the list in place.
     */
    public void cleanEnd(final int type) {
        //手动点击过清理或全部清理时才进入cleanend页面
        if (!isCleaned && (mIsManualClickClean || type == CLEAN_ALL_TYPE)) {
            // Posted to the handler so the fade starts on the main thread even when the caller is
            // a message or an animation callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CleanBaseActivity.this.mStickyLayout.findViewById(R.id.headercontainer_info).setVisibility(View.GONE);
                    Animation animFadeout = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
                    animFadeout.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The content is hidden only after the header fade ends, so the list
                            // stays visible while the header fades out.
                            CleanBaseActivity.this.mStickyLayout.findViewById(R.id.content).setVisibility(View.GONE);
                            cleanEndUpdateUI(type);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    CleanBaseActivity.this.mStickyLayout.findViewById(R.id.headercontainer_info).startAnimation(animFadeout);
                }
            });
        }
    }

    /**
     * cleanend场景下，更新ui
     */
    private void cleanEndUpdateUI(final int type) {
        // Hides both views again, because gotoCleanResultPage calls this directly without running
        // the fade in cleanEnd.
        mStickyLayout.findViewById(R.id.headercontainer_info).setVisibility(View.GONE);
        mStickyLayout.findViewById(R.id.content).setVisibility(View.GONE);
        findViewById(R.id.headercontainer_cleanend).setVisibility(View.VISIBLE);
        refreshBottomBtnWithAnimation();
        mStickyLayout.setAntiSticky(false);


        // Switches the header to the green drawable and makes the result height its new origin
        // before resizing, so later scaling starts from the result-page height.
        mHeaderScaleLayout.setScaleContentBackGroundDrawable(getResources().getDrawable(R.drawable.clean_trash_head_green));
        int heightTo = getResources().getDimensionPixelSize(R.dimen.main_clean_clean_end_top_height);
        mHeaderScaleLayout.setOriginHeight(heightTo);

        // Animates from the current header height when the header view exists; otherwise the
        // height is written straight into the layout params.
        if (mStickyLayout.getHeaderView() != null) {
            mStickyLayout.smoothSetHeaderHeight(mStickyLayout.getHeaderView().getHeight(), heightTo, 300, true, null);
        } else {
            mStickyLayout.findViewById(R.id.header).getLayoutParams().height = heightTo;
        }

        String cleanedTrashSizeStr = Formatter.formatFileSize(getApplicationContext(), mTrashSizeCleared);
        TextView cleanedTrashSize = (TextView) findViewById(R.id.clean_selected_trash_size);
        cleanedTrashSize.setText(getString(R.string.clean_selected_trash_size_tip, cleanedTrashSizeStr));

        String cleanTrashSpeedUpStr = calculateSpeedup();
        TextView cleanTrashSpeedUp = (TextView) findViewById(R.id.clean_selected_trash_speedup);
        cleanTrashSpeedUp.setText(getString(R.string.clean_selected_trash_speedup_tip, cleanTrashSpeedUpStr));
        // The speed-up line is shown only when something was actually cleared; with 0 bytes it
        // would still read LOWLIMIT percent.
        if (mTrashSizeCleared > 0) {
            cleanTrashSpeedUp.setVisibility(View.VISIBLE);
        } else {
            cleanTrashSpeedUp.setVisibility(View.GONE);
        }

        // Subclass hook, called after the shared texts are set and before the entry animation
        // starts.
        cleanEndDealwith(type);

        Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_in_from_left);
        // The 300 ms offset lines the slide-in up with the 300 ms header resize above.
        anim1.setStartOffset(300);
        anim1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                ImageView cleanOkImage = (ImageView) findViewById(R.id.clean_end_ok);
                // The pivot is the image centre, taken when the slide-in ends, once the image has
                // been laid out.
                final float centerX = cleanOkImage.getWidth() / 2f;
                final float centerY = cleanOkImage.getHeight() / 2f;
                Rotate3dAnimation rotation = new Rotate3dAnimation(0, 360, centerX, centerY, 0f, true);
                rotation.setDuration(1000);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new AccelerateInterpolator());
                rotation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        View view = findViewById(R.id.headerview_end);
                        Animation animBreath = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.clean_trash_cleanend_breath);
                        view.startAnimation(animBreath);

                        // After the spin, the lists are rebuilt from mOrgiDatas, which skips items
                        // marked cleaned, and a memory-change notice is sent.
                        modifyData2Ui();
                        MemoryMonitor.getInstance(getApplicationContext()).sendMemoryChange();
                        mStickyLayout.setAntiSticky(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                cleanOkImage.startAnimation(rotation);

            }
        });

        // Only a subclass sets mViewStubForCleanEnd; when it is null there is no slide-in, so the
        // spin and the data rebuild never start.
        if (mViewStubForCleanEnd != null) {
            mViewStubForCleanEnd.startAnimation(anim1);
        }
        // Set before updateHeadColor so the red header alpha becomes 0.
        isCleaned = true;
        mIsManualClickClean = false;
        updateHeadColor();


    }

    /**
     * 回到cleanResult页面
     */
    private void gotoCleanResultPage() {
        //标记为非扫描状态
        isScaning = false;
        mProgressInfoView.setVisibility(View.GONE);
        mProgressInfoDetailView.setVisibility(View.GONE);
        mScaningProgress.setVisibility(View.GONE);
        //更新ui等操作
        cleanEndUpdateUI(CLEAN_PERFECT_TYPE);

        // Overwrites the size and speed-up texts that cleanEndUpdateUI just filled in, because no
        // clean happened in this session.
        TextView cleanedTrashSize = (TextView) findViewById(R.id.clean_selected_trash_size);
        cleanedTrashSize.setText(R.string.clean_have_cleaned);
        TextView cleanTrashSpeedUp = (TextView) findViewById(R.id.clean_selected_trash_speedup);
        cleanTrashSpeedUp.setText(R.string.clean_have_speedup);
    }

    /**
     * Turns mTrashSizeCleared into a speed-up label. Example: 400 MB cleared gives 400*(26-8)/800
     * = 9, plus 8, so "17%"; 0 bytes gives "8%"; anything above 800 MB uses SPEEDUP_MAX, 30, in
     * the over string with "%" appended.
     */
    private String calculateSpeedup() {
        int percent;
        final String str;
        if (mTrashSizeCleared > SPEEDUP_MAX_TRASH_SIZE) {
            percent = SPEEDUP_MAX;
            str = getString(R.string.clean_speedup_over, percent) + "%";
        } else {
            // The long multiply comes before the divide so the fraction is not cut to 0; the cast
            // happens only after the division.
            percent = (int) (mTrashSizeCleared * (SPEEDUP_HIGHLIMIT - SPEEDUP_LOWLIMIT) / SPEEDUP_MAX_TRASH_SIZE
                    + SPEEDUP_LOWLIMIT);
            str = percent + "%";
        }
        return str;
    }

    /**
     * 点击“清理”进行垃圾的清理
     */
    protected void cleanAllSelectedTrash() {
        // Collects every uncleaned, checked item across the visible groups; for an unchecked
        // installed-app entry it collects its checked sub-entries instead, taken from the
        // system-cache list or the dir list depending on mIsSystemCache.
        ArrayList<BaseTrashInfo> cleanlist = new ArrayList<BaseTrashInfo>();
        for (int i = 0; i < mGroupListForUi.size(); i++) {
            for (BaseTrashInfo info : mChildListT.get(mGroupListForUi.get(i).typeStr)) {
                if (!info.mIsCleaned) {
                    if (info.mIsChecked) {
                        cleanlist.add(info);
                    } else {
                        if (info.getTrashType() == BaseTrashInfo.TRASH_TYPE_INSTALLED_APP) {
                            InstalledAppTrash installedAppTrashInfo = (InstalledAppTrash) info;
                            ArrayList<? extends BaseTrashInfo> infos = null;
                            if (installedAppTrashInfo.mIsSystemCache) {
                                infos = installedAppTrashInfo.mSysCacheList;
                            } else {
                                infos = installedAppTrashInfo.mDirInfolist;
                            }
                            if (infos != null && infos.size() > 0) {
                                for (BaseTrashInfo appTrashInfo : infos) {
                                    if (!appTrashInfo.mIsCleaned && appTrashInfo.mIsChecked) {
                                        cleanlist.add(appTrashInfo);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        // 累加清理数量
        mTrashSizeCleared += mCheckedTrashSizeAll;
        // The checked total is added before cleaning starts, so the result page shows it even
        // though the batch task reports nothing back.
        cleanTrash(cleanlist, CLEAN_ALL_TYPE);
    }

    /**
     * 点击垃圾(非应用缓存与系统缓存)右侧“清理”，进行单个垃圾的清理
     *
     * @param groupPos
     * @param childPos
     */
    public void cleanTrashByGroupChild(int groupPos, int childPos) {
        // isIndexIllegal returns true when the position exists, so the clean runs only for a valid
        // row.
        if (isIndexIllegal(groupPos, childPos)) {
            ArrayList<BaseTrashInfo> cleanlist = new ArrayList<BaseTrashInfo>();
            cleanlist.add(mChildListT.get(mGroupListForUi.get(groupPos).typeStr).get(childPos));

            cleanTrash(cleanlist, CLEAN_ONE_TYPE);
        }
    }


    /**
     * 点击展开的应用缓存item上的“清理”来清理垃圾，包括应用缓存以及系统缓存
     */
    public void cleanAppTrashByTrashInfo(final BaseTrashInfo groupInfo, final BaseTrashInfo trashInfo, final View itemView,
                                         final boolean needCalculateScore) {
        // Cleans one sub-entry of an expanded app row; the row slides out first, and only then
        // does the task start and the data change.
        final ArrayList<BaseTrashInfo> cleanlist = new ArrayList<BaseTrashInfo>();
        cleanlist.add(trashInfo);

        // Only a caller that passes needCalculateScore sets the score to INSPECT_TRASH_SCORES[1].
        if (needCalculateScore) {
            //重新计算清理评分
            InspectAndOptimizeManager.getInstance(getApplicationContext()).setCleanScore(
                    InspectAndOptimizeManager.INSPECT_TRASH_SCORES[1]);
        }

        Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_out_from_left);
        anim1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // mCleanOneTaskListener posts MSG_CLEAN_ONE and MSG_CLEAN_FINSIH, so the totals
                // and the result panel follow the task's own callbacks.
                TaskCleanTrash task = new TaskCleanTrash(getApplicationContext());
                task.startClean(mCleanOneTaskListener, cleanlist);

                // The sub-entry is removed right away; if it was the app's last one, the app row
                // goes too.
                removeAppTrashFromDataset(groupInfo, trashInfo);
                mListViewAdapter.notifyDataSetChanged();
                updateTotalSizeNum();

                //开启数字更改动画
                startNumMinusAnimation(cleanlist, CLEAN_ONE_TYPE);
                refreshBottomBtn();
            }
        });
        itemView.startAnimation(anim1);
    }


    /**
     * 清理垃圾(垃圾针对除了应用缓存和系统缓存之外的清理)
     *
     * @param cleanlist 清理软件列表
     * @param type      清理方式。若是“单项垃圾的清理”，则是CLEAN_ONE_TYPE；批量清理则为CLEAN_ALL_TYPE
     */
    private void cleanTrash(final ArrayList<BaseTrashInfo> cleanlist, int type) {
        // A single clean always sets the middle score; a batch clean counts checked and cleaned
        // items to choose among three scores.
        if (type == CLEAN_ONE_TYPE) {
            //单项清理重新计算清理评分
            InspectAndOptimizeManager.getInstance(getApplicationContext()).setCleanScore(
                    InspectAndOptimizeManager.INSPECT_TRASH_SCORES[1]);
        } else {
            //全部清理重新计算清理评分
            reCaluateCleanScore();
        }
        // Must be reset before startRemoveViewAnimation, which counts steps through this field.
        removeAnimCount = 0;

        //开始移除动画
        startRemoveViewAnimation(cleanlist, type);
        //开启数字更改动画
        startNumMinusAnimation(cleanlist, type);
        // For a batch, the button shows "cleaning" at once and the delete task starts after 2 s
        // with no listener; the result panel comes from the number animation's end message, not
        // from the task.
        if (type != CLEAN_ONE_TYPE) {
            mHandler.obtainMessage(MSG_CLEAN_START).sendToTarget();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TaskCleanTrash task = new TaskCleanTrash(getApplicationContext());
                    task.startClean(null, cleanlist);
                }
            }, 2000);
        }
    }

    /**
     * Slides out the first visible row that belongs to cleanlist; for a batch it removes that item
     * and posts itself again. Steps 1 to 3 each remove one row; after the 4th the count reaches 4
     * and the rest of cleanlist is removed at once. If no row is visible, everything is removed
     * without animation.
     */
    private void startRemoveViewAnimation(final ArrayList<BaseTrashInfo> cleanlist, final int type) {
        final ViewAndPosition removeView = findRemoveAnimationView(cleanlist, mExpandableListView, false);
        if (removeView != null) {
            Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_out_from_left);
            anim1.setDuration(300);
            anim1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // For a single clean the task starts only after the row has left, and its
                    // listener messages do the data removal.
                    if (type == CLEAN_ONE_TYPE) {
                        TaskCleanTrash task = new TaskCleanTrash(getApplicationContext());
                        task.startClean(mCleanOneTaskListener, cleanlist);
                    } else {
                        removeAnimCount++;
                        if (removeAnimCount < CLEAN_REMOVE_VIEW_ANIMATION_MAX_COUNT) {
                            if (removeView.groupTrash != null) {
                                removeAppTrashFromDataset(removeView.groupTrash, removeView.trash);
                            } else {
                                removeTrashFromDataset(removeView.trash);
                            }
                            mListViewAdapter.notifyDataSetChanged();
                            // Posted rather than called directly so the adapter can lay the rows
                            // out again before the next visible row is looked up.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    startRemoveViewAnimation(cleanlist, type);
                                }
                            });
                        } else {
                            for (BaseTrashInfo bti : cleanlist) {
                                removeTrashFromDataset(bti);
                            }
                            mListViewAdapter.notifyDataSetChanged();
                            updateTotalSizeNum();
                        }
                    }
                }
            });
            removeView.view.startAnimation(anim1);
        } else {
            // A single clean with no visible row starts the task at once, and the loop below also
            // removes the item right away.
            if (type == CLEAN_ONE_TYPE) {
                TaskCleanTrash task = new TaskCleanTrash(getApplicationContext());
                task.startClean(mCleanOneTaskListener, cleanlist);
            }
            for (BaseTrashInfo bti : cleanlist) {
                removeTrashFromDataset(bti);
            }
            mListViewAdapter.notifyDataSetChanged();
            updateTotalSizeNum();
        }
    }

    /**
     * A row view, the item it shows and, for a third-level row, the app entry that owns it
     * (groupTrash).
     */
    private static class ViewAndPosition {
        View view;
        BaseTrashInfo trash;
        BaseTrashInfo groupTrash;
    }

    /**
     * Scans the visible rows of elv for a child row tagged with an item in cleanlist and returns
     * the first one whose top is at least half the pinned header height, so a row hidden under the
     * header is not animated.
     */
    private ViewAndPosition findRemoveAnimationView(ArrayList<BaseTrashInfo> cleanlist, ExpandableListView elv, boolean isThird) {
        ViewAndPosition removeView = null;
        if (mHeaderheight == 0) {
            if (elv instanceof PinnedHeaderExpandableListView) {
                PinnedHeaderExpandableListView plv = (PinnedHeaderExpandableListView) elv;
                mHeaderheight = plv.getHeaderHeight();
            }
        }
        // getChildAt is indexed from the first visible row, so j counts from 0 while i walks the
        // flat list positions.
        int positionFirst = elv.getFirstVisiblePosition();
        int positionLast = elv.getLastVisiblePosition();
        for (int i = positionFirst, j = 0; i <= positionLast; i++, j++) {
            long packedPosition = elv.getExpandableListPosition(i);
            int groupPos = PinnedHeaderExpandableListView.getPackedPositionGroup(packedPosition);
            int childPos = PinnedHeaderExpandableListView.getPackedPositionChild(packedPosition);
            // Group header rows unpack to child position -1 and are skipped; only child rows can
            // be animated.
            if (groupPos == -1 || childPos == -1) {
                continue;
            }
            View v = elv.getChildAt(j);
            if (v == null) {
                continue;
            }
            Object ob = v.getTag(R.id.child_icon);
            if (ob == null || !(ob instanceof BaseTrashInfo)) {
                continue;
            }
            BaseTrashInfo info = (BaseTrashInfo) ob;
            // A child row that is not in the list may hold a nested ExpandableListView of
            // sub-entries, which is searched with isThird set.
            if (cleanlist.contains(info)) {
                ViewAndPosition vp = new ViewAndPosition();
                vp.view = v;
                vp.trash = info;
                vp.groupTrash = null;
                if (isThird) {
                    // For a nested row the parent's top is added so that the comparison with the
                    // header uses the outer list's coordinates.
                    float fy = ((View) v.getParent()).getTop() + v.getTop();
                    if (fy >= mHeaderheight / 2) {
                        // The owning app entry is read from the nested list's own child_icon tag,
                        // so the removal goes through removeAppTrashFromDataset.
                        Object thirdob = elv.getTag(R.id.child_icon);
                        if (thirdob != null && thirdob instanceof BaseTrashInfo) {
                            thirdob = (BaseTrashInfo) thirdob;
                            vp.groupTrash = (BaseTrashInfo) thirdob;
                        }
                        removeView = vp;
                        break;
                    }
                } else {
                    float y = (float) v.getTop();
                    if (y >= mHeaderheight / 2) {
                        removeView = vp;
                        break;
                    }
                }
            } else {
                if (v instanceof ExpandableListView) {
                    ExpandableListView thirdelv = (ExpandableListView) v;
                    removeView = findRemoveAnimationView(cleanlist, thirdelv, true);
                    if (removeView != null) {
                        break;
                    }
                }
            }
        }
        return removeView;
    }

    /**
     * Counts items that are checked or already cleaned against all items in the visible groups.
     * Example: 5 items, 2 checked, gives INSPECT_TRASH_SCORES[1]; all 5 gives [2]; none gives [0].
     */
    private void reCaluateCleanScore() {
        int mBeCleanCount = 0;
        int mCleanTotal = 0;
        for (int i = 0; i < mGroupListForUi.size(); i++) {
            mCleanTotal += mChildListT.get(mGroupListForUi.get(i).typeStr).size();
            for (BaseTrashInfo info : mChildListT.get(mGroupListForUi.get(i).typeStr)) {
                if (info.mIsChecked && !info.mIsCleaned) {
                    mBeCleanCount++;
                } else if (info.mIsCleaned) {
                    mBeCleanCount++;
                }
            }
        }
        if (mBeCleanCount > 0) {
            if (mBeCleanCount == mCleanTotal) {
                InspectAndOptimizeManager.getInstance(getApplicationContext()).setCleanScore(
                        InspectAndOptimizeManager.INSPECT_TRASH_SCORES[2]);
            } else {
                InspectAndOptimizeManager.getInstance(getApplicationContext()).setCleanScore(
                        InspectAndOptimizeManager.INSPECT_TRASH_SCORES[1]);
            }
        } else {
            InspectAndOptimizeManager.getInstance(getApplicationContext()).setCleanScore(
                    InspectAndOptimizeManager.INSPECT_TRASH_SCORES[0]);
        }
    }

    /**
     * Countdown length; startNumMinusAnimation scales it for batches and resets it to the default
     * when the countdown ends.
     */
    private int mNumberMinusAnimTime = CLEAN_NUM_CHANGE_TIME;

    /**
     * Counts the header total down by the summed sizes in cleanlist. A batch lasts 500 ms per
     * item, capped at 4 items: 2 items give 1000 ms, 6 items give 2000 ms, matching the slide-out
     * steps.
     */
    private void startNumMinusAnimation(final ArrayList<BaseTrashInfo> cleanlist, final int type) {
        mIsNumMinusAnimation = true;
        int trashsize = cleanlist.size();
        //默认的移动单个view的时间
        mNumberMinusAnimTime = CLEAN_NUM_CHANGE_TIME;
        if (type != CLEAN_ONE_TYPE) {
            //设定数字minus的时间随垃圾清理的数量变化
            if (trashsize < CLEAN_REMOVE_VIEW_ANIMATION_MAX_COUNT) {
                mNumberMinusAnimTime = trashsize * CLEAN_NUM_CHANGE_TIME;
            } else {
                mNumberMinusAnimTime = CLEAN_NUM_CHANGE_TIME * CLEAN_REMOVE_VIEW_ANIMATION_MAX_COUNT;
            }
        }

        long trashSize = 0;
        try {
            for (BaseTrashInfo baseTrashInfo : cleanlist) {
                trashSize += baseTrashInfo.mSize;
            }

            // 执行数字变化动画
            ToolUtility.changeNumberTextAnimation(mHeaderInfoView, mTotalTrashSizeAll, mTotalTrashSizeAll - trashSize,
                    mNumberMinusAnimTime, new NumberAnimation.AnimationListener() {

                        @Override
                        public void onAnimationStart() {
                        }

                        @Override
                        public void onAnimation(long proportion) {
                            // The listener's values are taken as the current total; negative
                            // values are ignored.
                            if (proportion >= 0) {
                                String[] f = Utility.toFileSize(proportion, true);
                                mHeaderInfoView.setText(f[0]);
                                mHeaderInfoView2.setText(f[1]);
                                // The text width changes as digits drop, so the sticky layout is
                                // laid out again.
                                mStickyLayout.requestLayout();
                            }
                        }

                        @Override
                        public void onAnimationEnd() {
                            mIsNumMinusAnimation = false;
                            mNumberMinusAnimTime = CLEAN_NUM_CHANGE_TIME;
                            mHeaderInfoView.clearAnimation();
                            // Only a batch posts the finish message here; single cleans get it
                            // from mCleanOneTaskListener.
                            if (type != CLEAN_ONE_TYPE) {
                                mHandler.obtainMessage(MSG_CLEAN_FINSIH).sendToTarget();

                            }
                        }
                    });
        } catch (Exception e) {
            // 动画失败时直接显示清理后的数值
            String[] f = Utility.toFileSize(mTotalTrashSizeAll - mCheckedTrashSizeAll, true);
            mHeaderInfoView.setText(f[0]);
            mHeaderInfoView2.setText(f[1]);

            mListViewAdapter.notifyDataSetChanged();
        }


    }

    /**
     * 从数据集中移除已清理的垃圾
     *
     * @param bti
     */
    private void removeTrashFromDataset(BaseTrashInfo bti) {
        // Items are filed under the merged type key, so an app-cache type is looked up under the
        // installed-app key.
        if (bti != null) {
            String key = getTypeStr(transType(bti.getTrashType()));
            if (mChildListT.get(key) != null) {
                mChildListT.get(key).remove(bti);
            }
            // 更新mGroupListForUi
            for (GroupInfo ginfo : mGroupListForUi) {
                if (TextUtils.equals(ginfo.typeStr, key)) {
                    // GroupInfo.childs is a separate list from mChildListT, so both must drop the
                    // item before refresh recomputes the group.
                    ginfo.childs.remove(bti);
                    ginfo.refresh();
                    break;
                }
            }
        }
    }

    /**
     * 清理完毕应用缓存中的子项时调用
     *
     * @param groupInfo
     * @param trashInfo
     */
    private void removeAppTrashFromDataset(BaseTrashInfo groupInfo, BaseTrashInfo trashInfo) {
        // Only installed-app entries have sub-lists; for any other type nothing is removed.
        if (groupInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_INSTALLED_APP) {
            InstalledAppTrash installedAppTrashInfo = (InstalledAppTrash) groupInfo;
            ArrayList<? extends BaseTrashInfo> infos = null;
            if (installedAppTrashInfo.mIsSystemCache) {
                infos = installedAppTrashInfo.mSysCacheList;
            } else {
                infos = installedAppTrashInfo.mDirInfolist;
            }
            if (infos != null && infos.size() > 0) {
                infos.remove(trashInfo);
                // Emptying the sub-list removes the app entry itself and marks it cleaned, so
                // modifyData2Ui leaves it out of later rebuilds.
                if (infos.size() == 0) {
                    removeTrashFromDataset(groupInfo); // 若当前内部的child减为0了,需要把group给移除
                    groupInfo.mIsCleaned = true;
                }
            }

            // 更新mGroupListForUi
            for (GroupInfo ginfo : mGroupListForUi) {
                if (TextUtils.equals(ginfo.typeStr, getTypeStr(transType(groupInfo.getTrashType())))) {
                    ginfo.refresh();
                    break;
                }
            }
        }

    }

    /**
     * 初始化mChildListT
     */
    private void initChildList() {
        // Gives each key of mOrgiDatas an empty child list and a zeroed GroupInfo; the GroupInfo
        // is created and titled only once per key.
        ArrayList<String> sortedList = getSortedKeysInOrder();
        for (String key : sortedList) {
            mGroupListForUi.clear();
            List<BaseTrashInfo> trashList = mChildListT.get(key);
            if (trashList == null) {
                trashList = new ArrayList<BaseTrashInfo>();
                mChildListT.put(key, trashList);
            } else {
                trashList.clear();
            }
            GroupInfo info = mGroupListForMem.get(key);
            if (info == null) {
                info = new GroupInfo();
                info.typeStr = key;
                setupGroupInfoTitle(info);
                mGroupListForMem.put(key, info);
            }
            info.childs.clear();
            info.size = 0;
            info.sizeSelected = 0;
        }
    }

    /**
     * 更新ui
     */
    private void updateListViewUI() {
        // Rebuilds the visible group list in priority order from the cached GroupInfo objects,
        // which initChildList has made for every key, then sorts each child list with
        // TrashCompartor.
        mGroupListForUi.clear();
        ArrayList<String> sortedList = getSortedKeysInOrder();
        for (String key : sortedList) {
            GroupInfo groupInfo = mGroupListForMem.get(key);
            groupInfo.refresh();
            mGroupListForUi.add(groupInfo);
        }
        Comparator<BaseTrashInfo> comparator = new TrashCompartor();
        for (Map.Entry<String, List<BaseTrashInfo>> entry : mChildListT.entrySet()) {
            List<BaseTrashInfo> trashList = entry.getValue();
            Collections.sort(trashList, comparator);
        }
        mListViewAdapter.notifyDataSetChanged();
    }

    /**
     * 获取第一次扫描所需要呈现在界面上的数据，并同步到ui
     */
    private void modifyData2Ui() {
        // Rebuilds the whole view model from mOrgiDatas on each call: cleaned items are skipped,
        // recommended ones are checked and collapsed, and their sizes feed sizeSelected. Nothing
        // happens while the map is empty.
        if (mOrgiDatas != null && mOrgiDatas.size() != 0) {
            Log.d(TAG, "modifyData2Ui");
            initChildList();
            for (Map.Entry<String, List<BaseTrashInfo>> entry : mOrgiDatas.entrySet()) {
                List<BaseTrashInfo> trashList = entry.getValue();
                if (trashList != null && !trashList.isEmpty()) {
                    for (BaseTrashInfo trashInfo : trashList) {
                        if (!trashInfo.mIsCleaned) {
                            String type = getTypeStr(transType(trashInfo
                                    .getTrashType()));
                            List<BaseTrashInfo> childList = mChildListT
                                    .get(type);
                            GroupInfo groupInfo = mGroupListForMem.get(type);
                            if (groupInfo != null && childList != null) {
                                // Check state is reset from mIsRecommanded on every rebuild, so a
                                // user's manual checks are overwritten when new scan results
                                // arrive.
                                if (trashInfo.mIsRecommanded) {
                                    trashInfo.mIsChecked = true;
                                    trashInfo.mIsExpanded = false;
                                    groupInfo.sizeSelected += trashInfo.mSize;
                                } else {
                                    trashInfo.mIsChecked = false;
                                }
                                if (trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_INSTALLED_APP) {
                                    InstalledAppTrash installedAppTrashInfo = (InstalledAppTrash) trashInfo;
                                    ArrayList<? extends BaseTrashInfo> infos = null;
                                    if (installedAppTrashInfo.mIsSystemCache) {
                                        infos = installedAppTrashInfo.mSysCacheList;
                                    } else {
                                        infos = installedAppTrashInfo.mDirInfolist;
                                    }
                                    if (infos != null && infos.size() > 0) {
                                        for (BaseTrashInfo appTrashInfo : infos) {
                                            // Sub-entries are checked only when the parent app is
                                            // recommended; otherwise their own flag is kept.
                                            if (installedAppTrashInfo.mIsRecommanded) {
                                                appTrashInfo.mIsChecked = true;
                                            }
                                        }

                                        // 扫描结束后对子项排序
                                        if (!groupInfo.isScaning || !isScaning) {
                                            Comparator<BaseTrashInfo> comparator = new TrashCompartor();
                                            Collections.sort(infos, comparator);
                                        }
                                    }
                                }
                                childList.add(trashInfo);
                                groupInfo.childs.add(trashInfo);
                                groupInfo.size += trashInfo.mSize;
                            }
                        }
                    }
                }
            }
            updateListViewUI();
        }
    }

    /**
     * Keys from getTypeStr(0), (6) and (2) are the process-cache, installed-app and
     * uninstalled-app keys; any other key keeps whatever title it had.
     */
    protected void setupGroupInfoTitle(GroupInfo info) {
        if (TextUtils.equals(info.typeStr, getTypeStr(0))) {
            info.title = getString(R.string.clean_memory);
        } else if (TextUtils.equals(info.typeStr, getTypeStr(6))) {
            info.title = getString(R.string.clean_cache);
        } else if (TextUtils.equals(info.typeStr, getTypeStr(2))) {
            info.title = getString(R.string.clean_trash);
        } else if (TextUtils.equals(info.typeStr, TRASH_TYPE_APK)) {
            info.title = getString(R.string.clean_apk_trash);
        } else if (TextUtils.equals(info.typeStr, TRASH_TYPE_LARGE_FILE)) {
            info.title = getString(R.string.clean_large_file);
        } else if (TextUtils.equals(info.typeStr, TRASH_TYPE_USEFULL_APK)) {
            info.title = getString(R.string.clean_apk_unuse_trash);
        } else if (TextUtils.equals(info.typeStr, TRASH_TYPE_TEMPFILES)) {
            info.title = getString(R.string.clean_temp_file);
        }
    }

    /**
     * 更新右上角总大小等信息
     */
    public void updateTotalSizeNum() {
        // Totals come from the group sums, so groups already dropped from mGroupListForUi no
        // longer count.
        calculateTotalSize();

        String trashInfo[] = Utility.toFileSize(mTotalTrashSizeAll, true);
        mHeaderInfoView.setText(trashInfo[0]);
        mHeaderInfoView2.setText(trashInfo[1]);

        // 更新header颜色
        updateHeadColor();
    }

    /**
     * 更新header的颜色
     */
    private void updateHeadColor() {
        // Full red above 500 MB, otherwise scaled: 250 MB gives 250*255/500 = 127. After cleaning
        // the red layer is fully clear.
        int alpha = 0xFF;
        if (isCleaned) {
            alpha = 0;
        } else {
            if (mTotalTrashSizeAll < RED_OR_GREEN_TRASH_SIZE) {
                alpha = (int) (mTotalTrashSizeAll * 255 / RED_OR_GREEN_TRASH_SIZE);
            }
        }
        mHeaderColorRed.getBackground().setAlpha(alpha);
        if (getScanMode() == SCANMODE_RECOMMAND) {
            mTitleText.setText(R.string.clean_jianyinew);
        } else {
            mTitleText.setText(R.string.clean_deep);
        }

    }

    /**
     * 重新计算当前总正在删除/需要删除的垃圾的数量
     */
    private void calculateTotalSize() {
        // Both sums start again from 0 each time; nothing is added on top of the old values.
        mTotalTrashSizeAll = 0;
        mCheckedTrashSizeAll = 0;

        for (GroupInfo info : mGroupListForUi) {
            mTotalTrashSizeAll += info.size;
            mCheckedTrashSizeAll += info.sizeSelected;
        }

    }


    /**
     * The scan counts as complete when the number of groups no longer scanning equals the number
     * of scan tasks.
     */
    protected void updateScaningUi() {
        int scanCount = 0;
        for (GroupInfo info : mGroupListForUi) {
            if (!info.isScaning) {
                scanCount++;
            }
        }
        if (scanCount == mScanTasks.size()) {
            scanCompleted();
        } else {
            mListViewAdapter.notifyDataSetChanged();
        }
    }

    protected void scanCompleted() {

        mScaningProgress.setProgressGoing(false);
        mProgressInfoView.setText(R.string.clean_scan_end);
        mScaningProgress.setProgress(PERCENT100);
        mProgressInfoView.setVisibility(View.GONE);
        mProgressInfoDetailView.setVisibility(View.GONE);
        mScaningProgress.setVisibility(View.GONE);

        // The fallback start height is used only when the sticky layout has no header view yet.
        int heightFrom = getResources().getDimensionPixelSize(R.dimen.main_clean_top_height);
        int heightTo = getResources().getDimensionPixelSize(R.dimen.main_clean_scan_end_top_height);
        if (mStickyLayout.getHeaderView() != null) {
            heightFrom = mStickyLayout.getHeaderView().getHeight();
        }
        Animator.AnimatorListener heightAnim = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // isScaning turns false only after the shrink animation ends, so scan callbacks
                // that arrive during it are still accepted.
                isScaning = false;
                mHandler.removeCallbacks(mCancelScanRunnable);
                mListViewAdapter.setScanCompleteAnimation(true);
                mListViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
        mStickyLayout.smoothSetHeaderHeight(heightFrom, heightTo, 300, false, heightAnim);

        refreshBottomBtnWithAnimation();
    }

    /**
     * 展开所有GroupInfo的Child
     */
    public void expandGroupsChildren() {
        // Iterates over a snapshot while removing empty groups from the live list.
        CopyOnWriteArrayList<GroupInfo> groupListForUi = new CopyOnWriteArrayList<GroupInfo>(mGroupListForUi);
        for (int i = 0; i < groupListForUi.size(); i++) {
            GroupInfo ginfo = groupListForUi.get(i);
            if (ginfo.size <= 0) {
                mGroupListForUi.remove(ginfo);
            }
        }
        // With no groups left, the result panel opens instead of expanding anything.
        if (mGroupListForUi.size() == 0 && !isCleaned) {
            cleanEnd(CLEAN_ALL_TYPE);
            mListViewAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < mGroupListForUi.size(); i++) {
                GroupInfo ginfo = mGroupListForUi.get(i);
                if (ginfo.size > 0) {
                    ginfo.isExpanded = true;
                    // Only the first group expands with an animation; the others expand at once.
                    if (i == 0) {
                        mExpandableListView.expandGroupWithAnimation(i);
                    } else {
                        mExpandableListView.expandGroup(i);
                    }
                }
            }
            mListViewAdapter.notifyDataSetChanged();
        }
    }

    /* 针对于应用垃圾中的应用缓存（包括系统缓存）需要归并到一类 */
    private int transType(int type) {
        switch (type) {
            case 7:
            case 8:
            case 9: {
                type = 6;
            }
            break;
        }
        return type;
    }

    /**
     * 开始扫描
     */
    protected void initData() {
        mScaningProgress.setProgressGoing(true);
        // Must be set before startScan, which returns without doing anything while it is false.
        isTasksInited = true;
        startScan();
        mBottomBtn.setText(R.string.clean_stop_scan);
        mBottomBtn.setEnabled(true);
        isScaning = true;
    }

    /**
     * 扫描
     */
    protected void startScan() {
        if (isTasksInited) {
            // Every path ends by arming the 120 s timeout, which calls stopScan.
            mStartScanTime = System.currentTimeMillis();
            if (!dontScanSdcard) {
                for (TaskScanBase scanTask : mScanTasks) {
                        scanTask.startScan(mScanListener);
                    }
            } else {
                // Loads the saved groups into the list, reports every task except process cache as
                // finished, and lets only that one task scan.
                useSavedDataForRecommand();
                // 之后只扫描非扫描SD卡必须开启的项目
                for (TaskScanBase scanTask : mScanTasks) {
                    if (scanTask.getTrashType() != BaseTrashInfo.TRASH_TYPE_PROCESS_CACHE) {
                        mScanListener.onScanFinished(scanTask.getTrashType());
                    } else {
                        scanTask.startScan(mScanListener);
                    }
                }
            }
            // 超时后自动停止扫描
            mHandler.postDelayed(mCancelScanRunnable, 120000L);
        }
    }

    /**
     * 停止扫描
     */
    protected void stopScan() {
        if (isTasksInited) {
            // Marks every group as done so updateScaningUi sees all tasks finished and runs
            // scanCompleted.
            for (GroupInfo info : mGroupListForUi) {
                info.isScaning = false;
            }
            if (isScaning) {
                // Forcing isScaning false first makes the scan listener drop the stopped tasks'
                // late callbacks.
                isForceStop = true;
                isScaning = false;
                updateScaningUi();
                for (TaskScanBase scanTask : mScanTasks) {
                        scanTask.stopScan();
                    }
            }
            mHandler.removeCallbacks(mCancelScanRunnable);
        }
    }

    private Runnable mCancelScanRunnable = new Runnable() {

        @Override
        public void run() {
            stopScan();
        }
    };

    /**
     * Runs on the scan tasks' side and only forwards to mHandler, so the lists are changed on the
     * main thread alone.
     */
    private TrasheScanListener mScanListener = new TrasheScanListener() {

        @Override
        public void onFind(BaseTrashInfo bti) {
            if (isScaning) {
                mHandler.obtainMessage(MSG_SCAN_TASK_FIND, bti).sendToTarget();
            }
        }

        @Override
        public void onScanStarted(int trashType) {
            if (isScaning) {
                mHandler.obtainMessage(MSG_SCAN_TASK_START, trashType, 0).sendToTarget();
            }
        }

        @Override
        public void onScanFinished(int trashType) {
            // Finish reports for the app-cache codes 7 to 9 are dropped; those items belong to the
            // installed-app group, which is finished by its own report.
            if (isScaning && (trashType != 7) && (trashType != 8)
                    && (trashType != 9)) {
                mHandler.obtainMessage(MSG_SCAN_TASK_FINSIH, trashType, 0).sendToTarget();
            }
        }

        @Override
        public void onProgress(int progress, String file) {
            if (isScaning) {
                // arg1 is unused; the task's own progress travels in arg2 and the file path in
                // obj.
                mHandler.obtainMessage(MSG_SCAN_ON_PROGRESS, MSG_SCAN_ON_PROGRESS, progress, file).sendToTarget();
            }
        }
    };

    /**
     * Copies the uncleaned installed-app, uninstalled-app and APK items from savedRecDatas into
     * mOrgiDatas, creating a list for a key that is missing, and then rebuilds the list.
     */
    private void useSavedDataForRecommand() {
        initOrgidatasWhenScanStart();
        for (String key : savedRecDatas.keySet()) {
            if (key.equals(TRASH_TYPE_INSTALLED_APP) || key.equals(TRASH_TYPE_UNINSTALLED_APP)
                    || key.equals(TRASH_TYPE_APK)) {
                for (BaseTrashInfo bti : savedRecDatas.get(key)) {
                    if (!bti.mIsCleaned) {
                        if (mOrgiDatas.containsKey(key)) {
                            mOrgiDatas.get(key).add(bti);
                        } else {
                            mOrgiDatas.put(key, new ArrayList<BaseTrashInfo>());
                            mOrgiDatas.get(key).add(bti);
                        }
                    }
                }
            }
        }
        modifyData2Ui();
    }

    private TrasheCleanListener mCleanTaskListener = new TrasheCleanListener() {

        @Override
        public void onCleaned(BaseTrashInfo t) {

        }

        @Override
        public void onCleanStarted() {

        }

        @Override
        public void onCleanFinished() {

        }

    };

    /**
     * Used for single cleans: each cleaned item, the start and the finish are forwarded to the
     * handler.
     */
    private TrasheCleanListener mCleanOneTaskListener = new TrasheCleanListener() {

        @Override
        public void onCleaned(BaseTrashInfo t) {
            mHandler.obtainMessage(MSG_CLEAN_ONE, t).sendToTarget();
        }

        @Override
        public void onCleanStarted() {
            mHandler.obtainMessage(MSG_CLEAN_START).sendToTarget();
        }

        @Override
        public void onCleanFinished() {
            mHandler.obtainMessage(MSG_CLEAN_FINSIH).sendToTarget();
        }

    };

    private View.OnClickListener mBottomButtonOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            bottomButtonOnClick();
        }
    };

    /**
     * Every list and view change caused by scanning or cleaning runs here on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SCAN_TASK_START) {
                if (originStateInited) {
                    return;
                }
                // The first start message sets up the subclass's initial data and the first list
                // build; originStateInited stops repeats from later tasks.
                initOrgidatasWhenScanStart();
                modifyData2Ui();
                updateScaningUi();
                originStateInited = true;
            } else if (msg.what == MSG_SCAN_TASK_FIND) {
                BaseTrashInfo bti = (BaseTrashInfo) msg.obj;
                String type = getTypeStr(transType(bti.getTrashType()));
                // Found items are filed under the merged type key, and the whole list is then
                // rebuilt from mOrgiDatas.
                if (mOrgiDatas.containsKey(type)) {
                    List<BaseTrashInfo> list = mOrgiDatas.get(type);
                    list.add(bti);
                } else {
                    mOrgiDatas.put(type, new ArrayList<BaseTrashInfo>());
                    List<BaseTrashInfo> list = mOrgiDatas.get(type);
                    list.add(bti);
                }
                modifyData2Ui();
                updateTotalSizeNum();
                updateScaningUi();
            } else if (msg.what == MSG_SCAN_TASK_FINSIH) {
                for (GroupInfo gi : mGroupListForUi) {
                    // The finished code is merged with transType before matching, so app-cache
                    // codes map onto the installed-app group.
                    String type = getTypeStr(transType(msg.arg1));
                    if (TextUtils.equals(gi.typeStr, type)) {
                        gi.isScaning = false;
                    }
                }
                updateTotalSizeNum();
                modifyData2Ui();
                refreshBottomBtn();
                updateScaningUi();
            } else if (msg.what == MSG_CLEAN_START) {
                mStickyLayout.setAntiSticky(false);
                mBottomBtn.setText(R.string.clean_cleaning);
                mBottomBtn.setEnabled(false);
            } else if (msg.what == MSG_CLEAN_ONE) {
                final BaseTrashInfo bti = (BaseTrashInfo) msg.obj;
                //在清理完单个垃圾后的操作
                removeTrashFromDataset(bti);
                // Totals are recomputed before refreshTotalTrashSize so the header shows what
                // remains after this item.
                calculateTotalSize();
                //累加已经清理的垃圾总量
                refreshTotalTrashSize(bti.mSize);
                removeCleanedGroupItem();
                mListViewAdapter.notifyDataSetChanged();
                refreshBottomBtn();
            } else if (msg.what == MSG_CLEAN_FINSIH) {
                // Group removal comes before cleanEnd; if every group is gone,
                // removeCleanedGroupItem calls cleanEnd(CLEAN_ALL_TYPE) first and isCleaned then
                // blocks the call below.
                mStickyLayout.setAntiSticky(false);

                calculateTotalSize();

                removeCleanedGroupItem();
                if (mTotalTrashSizeAll == 0) {
                    cleanEnd(CLEAN_PERFECT_TYPE);
                } else {
                    cleanEnd(CLEAN_END_TYPE);
                }
            } else if (msg.what == MSG_SCAN_ON_PROGRESS) {
                int progress = msg.arg2;
                String file = (String) msg.obj;

                int finished = 0;
                for (GroupInfo info : mGroupListForUi) {
                    if (!info.isScaning) {
                        finished++;
                    }
                }

                // Each finished task counts a full share, and the running task adds its own share.
                // Example: 3 tasks, 1 done, progress 60 gives 100/3*1 + 60/3 = 33 + 20 = 53.
                progress = PERCENT100 / mScanTasks.size() * finished + progress / mScanTasks.size();

                //更新UI
                mScaningProgress.setProgress(progress);
                mProgressInfoView.setText(R.string.clean_scaning);
                mProgressInfoDetailView.setText(file);
            }
            super.handleMessage(msg);
        }
    };

    private void refreshTrashCleanedOutSide() {
        // After the user leaves for a detail page (hasOut) and comes back, the item's size is
        // recomputed from the files still on disk, missing paths are dropped, and an item at 0
        // bytes is removed; this runs only while the clicked position still exists.
        if (hasOut && mTrashOut != null && isIndexIllegal(mClickedGroupPosition, mClickedChildPosition)) {
            long size = 0;
            List<String> deletedList = new ArrayList<String>();
            if (mTrashOut.getTrashType() == BaseTrashInfo.TRASH_TYPE_UNINSTALLED_APP) {
                AppTrash appTrashInfo = (AppTrash) mTrashOut;
                for (AppTrashDir appTrashDir : appTrashInfo.mDirInfolist) {
                    for (Iterator<String> it = appTrashDir.mFilePaths.iterator(); it.hasNext(); ) {
                        String path = it.next();
                        File f = new File(path);
                        if (f.exists()) {
                            size += f.length();
                        } else {
                            it.remove();
                        }
                    }
                }
                appTrashInfo.mSize = size;
                if (appTrashInfo.mSize <= 0) {
                    // The row is removed by its clicked index, so the list must not have been
                    // reordered since the click.
                    mChildListT.get(mGroupListForUi.get(mClickedGroupPosition).typeStr).remove(mClickedChildPosition);
                }
            } else if (mTrashOut.getTrashType() == BaseTrashInfo.TRASH_TYPE_APPTRASHDIR) {
                AppTrashDir appTrashDirInfo = (AppTrashDir) mTrashOut;
                for (Iterator<String> it = appTrashDirInfo.mFilePaths.iterator(); it.hasNext(); ) {
                    String path = it.next();
                    File f = new File(path);
                    if (f.exists()) {
                        size += f.length();
                    } else {
                        it.remove();
                    }
                }
                appTrashDirInfo.mSize = size;
                if (appTrashDirInfo.mSize <= 0) {
                    // For a single dir entry, the parent AppTrash at the clicked position loses
                    // that entry once it is empty.
                    AppTrash appTrashInfo = (AppTrash) mChildListT.get(mGroupListForUi.get(mClickedGroupPosition).typeStr)
                            .get(mClickedChildPosition);
                    appTrashInfo.mDirInfolist.remove(appTrashDirInfo);
                }
            } else if (mTrashOut.getTrashType() == BaseTrashInfo.TRASH_TYPE_THUMBNAIL) {
                ThumbnailsTrashInfo thumbanilsTrashInfo = (ThumbnailsTrashInfo) mTrashOut;
                for (Iterator<String> it = thumbanilsTrashInfo.getClildFilesPath().iterator(); it.hasNext(); ) {
                    String path = it.next();
                    File f = new File(path);
                    if (f.exists()) {
                        size += f.length();
                    } else {
                        it.remove();
                    }
                }
                thumbanilsTrashInfo.mSize = size;
                if (thumbanilsTrashInfo.mSize <= 0) {
                    mChildListT.get(mGroupListForUi.get(mClickedGroupPosition).typeStr).remove(mClickedChildPosition);
                }
            }
            // refresh recomputes the group after its children changed, and updateTotalSizeNum then
            // refreshes the header.
            mGroupListForUi.get(mClickedGroupPosition).refresh();
            mListViewAdapter.notifyDataSetChanged();
            updateTotalSizeNum();
        }
    }

    /**
     * Set through setHasOut before leaving for a detail page; cleared after one refresh so later
     * resumes skip the disk check.
     */
    private boolean hasOut = false;

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent intent) {
        super.onActivityResult(requestcode, resultcode, intent);
        // This callback runs before onResume, so the refresh happens here and hasOut is cleared
        // before onResume checks it.
        if (requestcode == CLEANACTIVITY_REQUESTCODE && resultcode == RESULT_OK) {
            refreshTrashCleanedOutSide();
            // 此处尝试下，只刷新一次
            hasOut = false;
            // The result intent carries the size cleaned on the other page; without the extra it
            // adds 0.
            long cleanedsize = intent.getLongExtra(CLEANED_SIZE, 0);
            mTrashSizeCleared += cleanedsize;

            removeCleanedGroupItem();
        }
    }


    @Override
    public void onResume() {
        // Refreshes first so the header and button show sizes after any deletions made elsewhere.
        refreshTrashCleanedOutSide();
        updateTotalSizeNum();
        refreshBottomBtn();
        super.onResume();
        hasOut = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        MemoryMonitor.getInstance(getApplicationContext()).sendMemoryChange();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = this.getLayoutInflater().inflate(R.layout.main_clean, null);
        this.setContentView(mContentView);
        mImageLoader = ImageLoader.getInstance();

        mExpandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.expandablelist);
        mStickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
        mStickyLayout.setAntiSticky(false);
        mHeaderScaleLayout = (ScaleContentRelativeLayout) findViewById(R.id.header);
        mHeadBottomInfo = (TextView) findViewById(R.id.headerView_info);
        mBottomBtn = (CheckBox) findViewById(R.id.clean_main_bottom_btn);

        mListViewAdapter = new MyexpandableListAdapter(this);
        // The adapter receives the same list and map objects, so later in-place changes show up
        // after notifyDataSetChanged.
        mListViewAdapter.setData(mGroupListForUi, mChildListT);
        mExpandableListView.setAdapter(mListViewAdapter);
        mExpandableListView.setOnHeaderUpdateListener(mListViewAdapter);
        mExpandableListView.setOnChildClickListener(mListViewAdapter);
        mExpandableListView.setOnGroupClickListener(mListViewAdapter);
        mStickyLayout.setOnGiveUpTouchEventListener(this);
        mBottomBtn.setOnClickListener(mBottomButtonOnClickListener);
        mProgressInfoView = (TextView) findViewById(R.id.scaing_titleinfo);
        mProgressInfoDetailView = (TextView) findViewById(R.id.scaing_titleinfo_detail);
        mHeaderColorRed = findViewById(R.id.head_color_red);
        mTitleText = (TextView) findViewById(R.id.title_name);
        mScaningProgress = (ColorfulProgressBar) findViewById(R.id.scaning_progress);
        mHeaderInfoView = (TextView) findViewById(R.id.headerView_size);
        mHeaderInfoView2 = (TextView) findViewById(R.id.headerView_size2);

        // Must exist before initData or gotoCleanResultPage, because the scan handler and
        // getSortedKeysInOrder read it.
        mOrgiDatas = new ConcurrentHashMap<String, List<BaseTrashInfo>>();

        TextView headTV = (TextView) findViewById(R.id.title_name);
        headTV.setText(R.string.clean_jianyinew);
        // In recommend mode, a clean less than 480 s ago skips scanning and opens the result panel
        // directly.
        if (getScanMode() == SCANMODE_RECOMMAND && (System.currentTimeMillis()
                - Constants.getCleanTrashTime(getApplicationContext()) < GOTO_RESULT_FOR_CLEAN_END_DURATION)) {
            gotoCleanResultPage();
        } else {
            initData();
        }
    }


    /**
     * Orders group keys by the subclass's getKeyPriority, lowest first, and reduces the difference
     * to -1, 0 or 1.
     */
    private class TrashKeyComparetor implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            int pos1 = getKeyPriority(str1);
            int pos2 = getKeyPriority(str2);
            int v = pos1 - pos2;
            return v > 0 ? 1 : (v < 0 ? -1 : 0);
        }
    }

    /**
     * Keys come from mOrgiDatas, so only types that have been found or preloaded become groups.
     */
    private ArrayList<String> getSortedKeysInOrder() {
        ArrayList<String> list = new ArrayList<String>();
        for (String key : mOrgiDatas.keySet()) {
            list.add(key);
        }
        Comparator<String> comparator = new TrashKeyComparetor();
        Collections.sort(list, comparator);
        return list;
    }

    /**
     * Maps numeric trash types to group keys; callers pass the type through transType first so
     * codes 7 to 9 arrive as 6.
     */
    public static String getTypeStr(int trashType) {
        String typeStr = "";
        switch (trashType) {
            case 0:
                typeStr = CleanBaseActivity.TRASH_TYPE_PROCESS_CACHE;
                break;
            case 2:
                typeStr = CleanBaseActivity.TRASH_TYPE_UNINSTALLED_APP;
                break;
            case 3:
                typeStr = CleanBaseActivity.TRASH_TYPE_APK;
                break;
            case 4:
                typeStr = CleanBaseActivity.TRASH_TYPE_USEFULL_APK;
                break;
            case 5:
                typeStr = CleanBaseActivity.TRASH_TYPE_LARGE_FILE;
                break;
            case 6:
                typeStr = CleanBaseActivity.TRASH_TYPE_INSTALLED_APP;
                break;
            case 10:
                typeStr = CleanBaseActivity.TRASH_TYPE_TEMPFILES;
                break;
        }
        return typeStr;
    }

    /**
     * 移除大小为0的Group，全部移除后进入cleanend页面
     */
    public void removeCleanedGroupItem() {
        // Drops groups at 0 bytes from the live list while iterating over a snapshot; when none
        // are left and cleaning has not ended, it opens the result panel.
        CopyOnWriteArrayList<GroupInfo> groupListForUi = new CopyOnWriteArrayList<GroupInfo>(mGroupListForUi);
        for (int i = 0; i < groupListForUi.size(); i++) {
            GroupInfo ginfo = groupListForUi.get(i);
            if (ginfo.size <= 0) {
                mGroupListForUi.remove(ginfo);
            }
        }
        if (mGroupListForUi.size() == 0 && !isCleaned) {
            cleanEnd(CLEAN_ALL_TYPE);
            mListViewAdapter.notifyDataSetChanged();
        } else {
            mListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The item opened on a detail page, re-checked on disk by refreshTrashCleanedOutSide.
     */
    public void setTrashOut(BaseTrashInfo out) {
        mTrashOut = out;
    }

    public BaseTrashInfo mTrashOut;

    public void setHasOut(boolean b) {
        hasOut = b;
    }

    public void setClickedGroupPositions(int groupPosition, int childPosition) {
        mClickedGroupPosition = groupPosition;
        mClickedChildPosition = childPosition;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mCancelScanRunnable);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        mImageLoader.stop();
        super.onPause();
    }

    /**
     * While scanning the button keeps its stop-scan state, so updates are skipped.
     */
    public void refreshBottomBtn() {
        if (!isScaning) {
            refreshBottomBtnWithoutState();
        }
    }

    public void refreshBottomBtnWithoutState() {
        String clean = "";
        // After cleaning, or with nothing checked, the button shows the finished text; otherwise
        // it shows the checked size in the subclass's string.
        if (isCleaned || mCheckedTrashSizeAll == 0) {
            clean = getString(R.string.clean_onekey_end);
            mBottomBtn.setTextColor(getResources().getColor(R.color.common_white));
            mBottomBtn.setBackgroundResource(R.drawable.common_btn_clean_bottom_selector);
            mBottomBtn.setText(clean);
            mBottomBtn.setChecked(false);
            mBottomBtn.setEnabled(true);
        } else {
            if (mCheckedTrashSizeAll > 0) {
                clean = getString(getBottomButtonStringId(),
                        Formatter.formatFileSize(getApplicationContext(), mCheckedTrashSizeAll));
                mBottomBtn.setTextColor(getResources().getColor(R.color.common_white));
                if (getScanMode() == SCANMODE_DEEP) {
                    mBottomBtn.setBackgroundResource(R.drawable.common_check_clean_bottom_selector);
                } else {
                    mBottomBtn.setBackgroundResource(R.drawable.common_btn_clean_bottom_selector);
                }
                mBottomBtn.setText(clean);
                mBottomBtn.setChecked(false);
                mBottomBtn.setEnabled(true);
            }
        }
    }

    /**
     * Pushes the button out, updates it, pushes it back in, and updates it again at the end so any
     * change made during the animation is shown.
     */
    public void refreshBottomBtnWithAnimation() {
        Animation animOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                refreshBottomBtnWithoutState();
                Animation animIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
                animIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        refreshBottomBtnWithoutState();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mBottomBtn.startAnimation(animIn);
            }
        });
        mBottomBtn.startAnimation(animOut);
    }

    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {

        // Without a result panel, the content is at the top when the first row is visible and not
        // scrolled above the list's top.
        if (mViewStubForCleanEnd == null && mExpandableListView.getFirstVisiblePosition() == 0) {
            View view = mExpandableListView.getChildAt(0);

            if (view != null && view.getTop() >= 0)
                return true;
        }

        /* 存在cleanend, scrollview是否滑动到了顶部. */
        if (mViewStubForCleanEnd != null) {
            ScrollView scroll = (ScrollView) mViewStubForCleanEnd
                    .findViewById(R.id.cleanendscrollview);
            // With a result panel, its scroll view at Y 0 counts as the top.
            if (scroll.getScrollY() == 0)
                return true;
        }

        return false;
    }

    /**
     * 当前ExpandableListView list中是否存在此index(groupPosition, childPosition)元素
     *
     * @param groupPosition
     * @param childPosition
     * @return 存在true, or false
     */
    protected boolean isIndexIllegal(int groupPosition, int childPosition) {
        if (groupPosition >= mGroupListForUi.size()) {
            return false;
        } else {
            List<BaseTrashInfo> childList = mChildListT.get(mGroupListForUi
                    .get(groupPosition).typeStr);
            if (childList == null || childPosition >= childList.size()) {
                return false;
            }
        }
        return true;
    }
}

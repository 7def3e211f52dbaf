/*
 * Runs the deep-clean screen (scan mode 1) on top of CleanBaseActivity: it registers large-file,
 * installed-app, uninstalled-app, useful-APK and thumbnail scan tasks, ranks the five result keys
 * and titles their groups. The bottom button uses isSelectedTrashAllRecommand to decide whether a
 * selection can be cleaned straight away or needs a confirming relabel first. The back key stops
 * any scan, and both it and the title icon send a broadcast when launched with extra_from 123
 * before finishing. Unlike CleanActivity, it neither saves nor reuses scan results and plays no
 * slide animations.
 */
package com.solrovia.toolbox.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrovia.commonlib.ui.CustomDialog;
import com.solrovia.toolbox.R;
import com.solrovia.toolbox.module.BaseTrashInfo;
import com.solrovia.toolbox.module.InstalledAppTrash;
import com.solrovia.toolbox.tasks.TaskScanInstalledAppTrash;
import com.solrovia.toolbox.tasks.TaskScanLargeFile;
import com.solrovia.toolbox.tasks.TaskScanThumbnails;
import com.solrovia.toolbox.tasks.TaskScanUninstalledAppTrash;
import com.solrovia.toolbox.tasks.TaskScanUsefullApk;

import java.util.ArrayList;
import java.util.List;

/**
 * 深度垃圾清理，包括usefull_apk,
 * 
 * @tips:包含之前的缓存垃圾清理
 *
 */
public class CleanDeepActivity extends CleanBaseActivity {
    private static final String TAG = CleanDeepActivity.class.getSimpleName();
    private static final boolean DEBUG = false;
   
    private TaskScanLargeFile mTaskScanLargeFile;
    private TaskScanThumbnails mTaskScanThumbnails;
    private TaskScanUninstalledAppTrash mUninstalledAppTrashScanTask;
    private TaskScanUsefullApk mTaskScanUsefullApk;
    private TaskScanInstalledAppTrash mInstalledAppScanTask;
    
    @Override
    public int getScanMode() {
    	return 1;
    }

    @Override
    public void bottomButtonOnClick() {
        //未开始扫描和显示结果，触发清理操作
        if (!isScaning && !isCleaned && mCheckedTrashSizeAll > 0) {
            if(isSelectedTrashAllRecommand()){
                  cleanAllSelectedTrash();
            }else{
            	if (mBottomBtn.isChecked()) {
                    mBottomBtn.setTextColor(Color.parseColor("#ffffff"));
                    String clean = getString(R.string.clean_onekey_ensure);
                    clean = clean + "  ";
                    clean = clean + Formatter.formatFileSize(getApplicationContext(),mCheckedTrashSizeAll);
                    mBottomBtn.setText(clean);
                } else {
                    cleanAllSelectedTrash();
                }
            }
            mIsManualClickClean = true;
        } else if (isScaning && !isCleaned) {//扫描或清理过程中点击取消
            // Pressed during a scan that has not cleaned, the button cancels the scan; any
            // remaining state finishes the screen.
            stopScan();
        } else {//扫描清理都已经完成
            finish();
        }
    }

    @Override
    public int getBottomButtonStringId() {
        return R.string.deep_clean_confirm;
    }

    @Override
    public void cleanEndDealwith(int ttype) {//显示一些定制的逻辑与tips等
  // Retitles the screen once cleaning ends.
  TextView menuText = (TextView) findViewById(R.id.title_name);
  menuText.setText(R.string.clean_deep);    
        // Inflated once and reused; without the null check, each call would add another copy to
        // mStickyLayout.
        if (mViewStubForCleanEnd == null) {
            mViewStubForCleanEnd = getLayoutInflater().inflate(R.layout.deep_clean_result_for_youhuadashi, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mStickyLayout.addView(mViewStubForCleanEnd, lp);
        }
        mViewStubForCleanEnd.findViewById(R.id.clean_end_entry_for_youhuadashi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Both entries of the result layout are hidden, so neither is shown after cleaning.
        mViewStubForCleanEnd.findViewById(R.id.clean_end_entry_for_youhuadashi).setVisibility(View.GONE);
        mViewStubForCleanEnd.findViewById(R.id.clean_end_entry_for_cloud_backup).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView infoText = (TextView)findViewById(R.id.headerView_info);
        infoText.setText(R.string.clean_deep_alldata);
        // Unlike backPressed, the title icon finishes without calling stopScan.
        findViewById(R.id.title_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getIntent().getIntExtra("extra_from",0) == 123){
					Intent mIntent = new Intent("intent_action_from_cleanactivity");
					mIntent.putExtra("extra_from",
							123);
					mIntent.setPackage(getPackageName());
					sendBroadcast(mIntent);
				}
                finish();
            }
        });
        TextView menuText = (TextView)findViewById(R.id.title_name);
        menuText.setText(R.string.clean_deep);
    }

    /**
     * Returns false as soon as a checked item is not recommended. For an unchecked installed-app
     * item, it looks at the sub-entries (the system cache list or the directory list) and returns
     * false if any is checked while the parent item is not recommended. Example: an unchecked,
     * unrecommended app with one checked cache entry gives false. No groups, or only empty groups,
     * give true. Each group's typeStr must map to a list in mChildListT; a missing one would throw
     * NullPointerException in the for-each.
     */
    private boolean isSelectedTrashAllRecommand(){
            for(int i=0;i<mGroupListForUi.size();i++){
                    List<BaseTrashInfo> infoList = mChildListT.get(mGroupListForUi.get(i).typeStr);
                    for(BaseTrashInfo info:infoList){
                          if(info.mIsChecked){
                                 if(!info.mIsRecommanded){
            		                   return false;	
            	                  }
                          }else{
                                 if(info.getTrashType() == BaseTrashInfo.TRASH_TYPE_INSTALLED_APP){
                                           InstalledAppTrash appTrash = (InstalledAppTrash)info;
                                           ArrayList<? extends BaseTrashInfo> list = null;
                                           if(appTrash.mIsSystemCache){
                                                 list = appTrash.mSysCacheList;
                                           }else{
                                                 list = appTrash.mDirInfolist;
                                           }
                                           if(list!= null&&list.size()>0){
                    		                             for(BaseTrashInfo appTrashInfo:list){
                    			                          if(appTrashInfo.mIsChecked&&!info.mIsRecommanded){
                    				                          return false;
                    			                          }
                    		                             }
                                           }
                                  }
                          }
                    }
            }
            return true;
    }
    
    @Override
    protected void scanCompleted() {
        // Only delegates; this screen stores no results after a scan.
        super.scanCompleted();
    }
    
    @Override
    protected void initData() {
        mTaskScanLargeFile = new TaskScanLargeFile(getApplicationContext());
        mTaskScanUsefullApk = new TaskScanUsefullApk(getApplicationContext());
        // The installed and uninstalled tasks are built with true here, where CleanActivity passes
        // false.
        mInstalledAppScanTask = new TaskScanInstalledAppTrash(getApplicationContext(),true);
        mUninstalledAppTrashScanTask = new TaskScanUninstalledAppTrash(getApplicationContext(),true);
        mTaskScanThumbnails = new TaskScanThumbnails(getApplicationContext());
        // All five tasks are added before super.initData.
        mScanTasks.add(mTaskScanLargeFile);
        mScanTasks.add(mInstalledAppScanTask);
        mScanTasks.add(mUninstalledAppTrashScanTask);
        mScanTasks.add(mTaskScanUsefullApk);
        mScanTasks.add(mTaskScanThumbnails);
        super.initData();
    }
    
    private void backPressed() {
        // Stops any scan and finishes, sending the broadcast first when the launch carried
        // extra_from 123.
        stopScan();
        Intent mIntentN = getIntent();
        if(mIntentN != null){
			if(mIntentN.getIntExtra("extra_from", 0) == 123){
				Intent mIntent = new Intent("intent_action_from_cleanactivity");
				mIntent.putExtra("extra_from",
						123);
				mIntent.setPackage(getPackageName());
				sendBroadcast(mIntent);
			}
		}
        finish();
    }
    
    @Override
    public void onBackPressed() {//后退处理
        // While scanning, a dialog asks for confirmation; only the positive button goes on to
        // backPressed.
        if(isScaning){
            CustomDialog dialog = new CustomDialog.Builder(this)
            .setTitle(R.string.dialog_title)
            .setMessage(
                    R.string.clean_scan_cancel_confirm)
            .setNegativeButton(R.string.cancel_confirm,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                        }
                    })
            .setPositiveButton(R.string.confirm_ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            backPressed();
                        }
                    }).setPositiveStyle(1).create();
            dialog.show();
        }else{
            backPressed();
        }
    }

    @Override
    protected int getKeyPriority(String key) {
    	// Ranks keys: large file 0, installed app 1, uninstalled app 2, useful APK 3, temp files
    	// 4, and -1 for any other key.
    	int ret = -1;
    	if(key.equals("trash_type_large_file")) {
    		ret = 0;
    	} else if(key.equals("trash_type_installed_app")) {
    		ret = 1;
    	} else if(key.equals("trash_type_uninstalled_app")) {
    		ret = 2;
    	} else if(key.equals("trash_type_usefull_apk")) {
    		ret = 3;
    	} else if(key.equals("trash_type_tempfiles")) {
    		ret = 4;
    	}
    	return ret;
    }
    
    @Override
	public void initOrgidatasWhenScanStart() {
		if (!mOrgiDatas.containsKey("trash_type_large_file")) {
			mOrgiDatas.put("trash_type_large_file",
					new ArrayList<BaseTrashInfo>());
		}
		if (!mOrgiDatas.containsKey("trash_type_installed_app")) {
			mOrgiDatas.put("trash_type_installed_app",
					new ArrayList<BaseTrashInfo>());
		}
		if (!mOrgiDatas.containsKey("trash_type_uninstalled_app")) {
			mOrgiDatas.put("trash_type_uninstalled_app",
					new ArrayList<BaseTrashInfo>());
		}
		if (!mOrgiDatas.containsKey("trash_type_usefull_apk")) {
			mOrgiDatas.put("trash_type_usefull_apk",
					new ArrayList<BaseTrashInfo>());
		}
		if (!mOrgiDatas.containsKey("trash_type_tempfiles")) {
			mOrgiDatas.put("trash_type_tempfiles",
					new ArrayList<BaseTrashInfo>());
		}
	}
    
	@Override
    protected void setupGroupInfoTitle(GroupInfo group) {
        // Types 6 and 2 are matched through getTypeStr, and the rest by literal key; unmatched
        // groups keep their title.
        if (TextUtils.equals(group.typeStr, getTypeStr(6))) {
            group.title = getString(R.string.clean_cache_deep);
        } else if (TextUtils.equals(group.typeStr, getTypeStr(2))) {
            group.title = getString(R.string.clean_trash_deep);
        } else if (TextUtils.equals(group.typeStr, "trash_type_large_file")) {
            group.title = getString(R.string.clean_large_file);
        } else if (TextUtils.equals(group.typeStr, "trash_type_usefull_apk")) {
            group.title = getString(R.string.clean_apk_unuse_trash);
        } else if (TextUtils.equals(group.typeStr, "trash_type_tempfiles")) {
            group.title = getString(R.string.clean_temp_file);
        }
    }
}

/*
 * Backs a pinned-header, animated expandable list of scan results that has three levels. Groups
 * come from mGroupListForUi, and each group's children are looked up in mChildListT by the group's
 * typeStr. Each child row is itself a nested one-group ExpandableListView, whose children are an
 * installed-app entry's system-cache or directory items. Rows switch between a scanning look and a
 * normal look, driven by the activity's isScaning flag and mIsScanCompleteAnimation. Check toggles
 * flip mIsChecked and then cascade down or roll up, call GroupInfo.refresh, and ask the activity
 * to update totals. Row clicks open bottom dialogs chosen by scan mode and trash type, and their
 * clean buttons hand positions back to the activity.
 */
package com.solrovia.toolbox.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovia.commonlib.ui.CustomDialog;
import com.solrovia.commonlib.utils.AsyncTask;
import com.solrovia.toolbox.R;
import com.solrovia.toolbox.db.AppTaskUtils;
import com.solrovia.toolbox.module.ApkFile;
import com.solrovia.toolbox.module.AppTrash;
import com.solrovia.toolbox.module.AppTrashDir;
import com.solrovia.toolbox.module.BaseTrashInfo;
import com.solrovia.toolbox.module.InstalledAppTrash;
import com.solrovia.toolbox.module.MemoryCacheInfo;
import com.solrovia.toolbox.module.ProcessItem;
import com.solrovia.toolbox.module.ThumbnailsTrashInfo;
import com.solrovia.toolbox.module.UninstalledAppTrash;
import com.solrovia.toolbox.ui.AnimatedExpandableListView;
import com.solrovia.toolbox.ui.PinnedHeaderExpandableListView;
import com.solrovia.toolbox.utils.FileScanner;
import com.solrovia.toolbox.utils.TrashesPubApi;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * mActivity 对应的Adapter
 * 
 */
public class MyexpandableListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter
		implements
		PinnedHeaderExpandableListView.OnHeaderUpdateListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	/**
	 * Ordered groups, where a group's index here is its group position. setData replaces this
	 * reference with the caller's list rather than a copy, so later edits the caller makes show up
	 * on the next refresh.
	 */
	private CopyOnWriteArrayList<GroupInfo> mGroupListForUi = new CopyOnWriteArrayList<GroupInfo>();
	/**
	 * Second-level entries keyed by GroupInfo.typeStr. A group whose typeStr has no entry here
	 * counts as having zero children.
	 */
	private ConcurrentHashMap<String, List<BaseTrashInfo>> mChildListT = new ConcurrentHashMap<String, List<BaseTrashInfo>>();
	private CleanBaseActivity mActivity;
	private LayoutInflater inflater;
	/**
	 * While true, group rows use the scanning binding and play the staggered expand-icon
	 * animation. The animation end of the last group resets it to false.
	 */
	private boolean mIsScanCompleteAnimation = false;

	/**
	 * Cap on how many system-cache entries the nested list shows under one installed-app row.
	 */
	private static final int SYSTEM_CACHE_MAX_DISPLAY_NUM = 10;

	public MyexpandableListAdapter(CleanBaseActivity context) {
		super();
		this.mActivity = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Both collections are swapped in only when neither is null; otherwise the old data stays and
	 * nothing signals the caller. No refresh is triggered here, so the caller still has to notify
	 * the list.
	 */
	public void setData(CopyOnWriteArrayList<GroupInfo> groupList,
			ConcurrentHashMap<String, List<BaseTrashInfo>> childList) {
		if (groupList != null && childList != null) {
			this.mGroupListForUi = groupList;
			this.mChildListT = childList;
		}
	}

	@Override
	public int getGroupCount() {
		return mGroupListForUi.size();
	}

	/**
	 * Returns 0 when the map is null or empty, when the group is null, or when no list is stored
	 * under the group's typeStr. Otherwise it returns that list's size.
	 */
	@Override
	public int getRealChildrenCount(int groupPosition) {
		int count = 0;
		if (mChildListT != null && mChildListT.size() != 0) {
			GroupInfo groupInfo = mGroupListForUi.get(groupPosition);
			if (groupInfo != null && mChildListT.get(groupInfo.typeStr) != null) {
				count = mChildListT.get(groupInfo.typeStr).size();

			}
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupListForUi.get(groupPosition);
	}

	/**
	 * Returns null instead of throwing for negative positions, an empty map or a missing list. It
	 * also returns null for a childPosition at or past the list end, e.g. a 3-item list with
	 * childPosition 3 gives null.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object child = null;
		if (mChildListT != null && mChildListT.size() != 0
				&& childPosition >= 0 && groupPosition >= 0) {
			GroupInfo groupInfo = mGroupListForUi.get(groupPosition);
			if (groupInfo != null) {
				List<BaseTrashInfo> childList = mChildListT
						.get(groupInfo.typeStr);
				if (childList != null && childList.size() > childPosition) {
					child = childList.get(childPosition);
				}

			}
		}
		return child;
	}

	/**
	 * Ids are the positions themselves, so child ids repeat across groups: child 0 of every group
	 * has id 0.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Uses the holder pattern: a fresh row inflates the layout and caches its subviews in a
	 * GroupHolder tag, while a recycled row just reads the tag back.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupInfo group = (GroupInfo) getGroup(groupPosition);
		GroupHolder groupHolder;
		if (convertView == null) {
			groupHolder = new GroupHolder();
			convertView = inflater
					.inflate(R.layout.expandheaderlistgroup, null);

			groupHolder.titleView = (TextView) convertView
					.findViewById(R.id.group_title);
			groupHolder.imageView = (ImageView) convertView
					.findViewById(R.id.image_expand);
			groupHolder.infoView = (TextView) convertView
					.findViewById(R.id.group_info);
			groupHolder.checkBox = (View) convertView
					.findViewById(R.id.group_item_check);
			groupHolder.scaningView = convertView
					.findViewById(R.id.group_scaning_layout);
			groupHolder.scaningAnim = (ImageView) convertView
					.findViewById(R.id.group_caning_image);

			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		// empty_view visibility and background are reset on every bind because recycled rows carry
		// whatever state they had before.
		convertView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
		convertView.findViewById(R.id.empty_view).setBackgroundColor(
				mActivity.getResources().getColor(R.color.bg_normal));

		// The scanning binding is used while the activity scans and also during the completion
		// animation. Only when both are off does the row get the normal checkbox and expand-icon
		// binding.
		if (!mActivity.isScaning && !mIsScanCompleteAnimation) {
			bindGroupView(groupPosition, groupHolder, group, isExpanded);
		} else {
			bindScaningGroupView(groupPosition, groupHolder, group);
		}
		return convertView;
	}

	/**
	 * Every second-level row is a nested ExpandableListView with exactly one group (this child)
	 * plus that child's third-level entries. Only installed-app entries get a third-level list;
	 * for any other type thirdLevelList stays null, and the nested list shows just its header row.
	 */
	@Override
	public View getRealChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		{

			final BaseTrashInfo info = (BaseTrashInfo) getChild(groupPosition,
					childPosition);
			ArrayList<? extends BaseTrashInfo> thirdLevelList = null;
			if (info.getTrashType() == BaseTrashInfo.TRASH_TYPE_INSTALLED_APP) {
				InstalledAppTrash cache = (InstalledAppTrash) info;
				// Shows only the first SYSTEM_CACHE_MAX_DISPLAY_NUM entries. With 25 entries, the
				// copy holds entries 0 to 9. The copy holds the same objects, so a check toggled
				// through it changes the entries in the full list.
				if (cache.mIsSystemCache) {
					// 系统缓存只显示前 SYSTEM_CACHE_MAX_DISPLAY_NUM 项
					if (cache.mSysCacheList.size() > SYSTEM_CACHE_MAX_DISPLAY_NUM) {
						ArrayList<MemoryCacheInfo> list = new ArrayList<MemoryCacheInfo>();
						list.addAll(cache.mSysCacheList.subList(0,
								SYSTEM_CACHE_MAX_DISPLAY_NUM));
						thirdLevelList = list;
					} else {
						thirdLevelList = cache.mSysCacheList;
					}
				} else {
					thirdLevelList = cache.mDirInfolist;
				}
			}
			HeightAdjustableExpandableListview child;
			ThreeLevelExpandableListAdapter adapter;
			// A recycled row keeps its nested adapter, which is rebound to the new info and
			// notified. If the recycled view somehow has no adapter, a new one is created and
			// attached.
			if (convertView == null) {
				child = new HeightAdjustableExpandableListview(mActivity);
				adapter = new ThreeLevelExpandableListAdapter(mActivity);
				adapter.setData(info, thirdLevelList, groupPosition,
						childPosition);
				child.setAdapter(adapter);
			} else {
				child = (HeightAdjustableExpandableListview) convertView;
				adapter = ((ThreeLevelExpandableListAdapter) child
						.getExpandableListAdapter());
				if (adapter != null) {
					adapter.setData(info, thirdLevelList, groupPosition,
							childPosition);
					adapter.notifyDataSetChanged();
				} else {
					adapter = new ThreeLevelExpandableListAdapter(mActivity);
					adapter.setData(info, thirdLevelList, groupPosition,
							childPosition);
					child.setAdapter(adapter);
				}
			}

			// Listeners are reattached on every bind. The nested adapter handles its own group and
			// child clicks using the outer positions passed to setData.
			child.setGroupIndicator(null);
			child.setDivider(null);
			child.setOnGroupClickListener(adapter);
			child.setOnChildClickListener(adapter);
			// The expand and collapse listeners store the state on the trash object itself. When
			// the row is rebuilt or recycled, the check below restores it by expanding or
			// collapsing group 0.
			child.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

				@Override
				public void onGroupExpand(int position) {
					info.mIsExpanded = true;
				}
			});
			child.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

				@Override
				public void onGroupCollapse(int position) {
					info.mIsExpanded = false;
				}
			});

			if (info.mIsExpanded) {
				child.expandGroup(0);
			} else {
				child.collapseGroup(0);
			}
			convertView = child;
			// The trash object is also kept under the R.id.child_icon tag key, separate from any
			// holder stored as the plain tag.
			convertView.setTag(R.id.child_icon, info);
			return convertView;

		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Binds a second-level row in scan mode 0. The icon starts at the default and is then
	 * overridden by trash type: the large-file icon comes from the file path, and most other types
	 * load mIconUri through ImageLoader when it is non-empty. The category line stays hidden for
	 * every type except APK, which shows a version text.
	 */
	private void bindRecommandChildView(ChildHolder childHolder,
			BaseTrashInfo trashInfo) {
		// 设置图标
		childHolder.iconView.setImageResource(R.drawable.trash_default_icon);
		childHolder.iconView.setVisibility(View.VISIBLE);
		childHolder.cateView.setVisibility(View.GONE);
		if (trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_FOLDER) {
			childHolder.iconView
					.setImageResource(R.drawable.common_filetype_emptyfolder);
		} else if (trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_UNINSTALLED_APP) {
			childHolder.iconView
					.setImageResource(R.drawable.common_filetype_uninstalltrash);
		} else if (trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_LOG
				|| trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_TEMP) {
			childHolder.iconView.setImageResource(R.drawable.common_filetype_others);
		} else {
			if (trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_LARGE_FILE) {
				childHolder.iconView.setImageResource(TrashesPubApi
						.getFileIcon(trashInfo.mFilePath));
			} else {
				if (!TextUtils.isEmpty(trashInfo.mIconUri)) {
					ImageLoader.getInstance().displayImage(
							trashInfo.mIconUri, childHolder.iconView);
				}
				if (trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_INSTALLED_APP) {
					InstalledAppTrash appTrashInfo = (InstalledAppTrash) trashInfo;
					if (appTrashInfo.mIsSystemCache) {
						childHolder.iconView
								.setImageResource(R.drawable.system_cache_trash);
					}
				}
			}
		}

		// 设置应用名
		childHolder.titleView.setText(trashInfo.mLabel);
		// 设置大小
		childHolder.sizeView.setText(Formatter.formatFileSize(mActivity
				.getApplicationContext(), trashInfo.mSize));
		// Hidden again here, so for every non-APK branch below the category text is set but never
		// visible.
		childHolder.cateView.setVisibility(View.GONE);
		if (trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_INSTALLED_APP
				|| trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_FOLDER
				|| trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_LOG
				|| trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_TEMP) {
			childHolder.cateView.setText(R.string.clean_jianyi);
		} else if (trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_PROCESS_CACHE) {
			childHolder.cateView.setText(R.string.clean_item_disp_process);
		} else if (trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_UNINSTALLED_APP) {
			childHolder.cateView.setText(R.string.clean_jianyi);
		} else if (trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_APK) {
			// For APKs the first matching flag picks the text: broken, then duplicate, then
			// installed, then lower version. An APK that is both broken and duplicate shows the
			// broken text and the default icon. An APK matching none of them keeps the "other"
			// text plus its version name.
			childHolder.cateView.setVisibility(View.VISIBLE);

			ApkFile apkFile = (ApkFile) trashInfo;
			String cate = mActivity.getString(R.string.clean_apk_version_other)
					+ " " + apkFile.mVersionName;

			if (apkFile.mIsBroken) {
				childHolder.iconView
						.setImageResource(R.drawable.trash_default_icon);
				childHolder.titleView.setText(R.string.clean_apk_borken_apk);
				cate = mActivity.getString(R.string.clean_apk_version_borken);
			} else if (apkFile.mIsDuplicate) {
				cate = mActivity
						.getString(R.string.clean_apk_version_duplicated)
						+ " " + apkFile.mVersionName;
			} else if (apkFile.mIsInstalled) {
				cate = mActivity.getString(R.string.clean_apk_version_old)
						+ " " + apkFile.mVersionName;
			} else if (apkFile.mIsLowerVersion) {
				cate = mActivity
						.getString(R.string.clean_apk_version_duplicated)
						+ " " + apkFile.mVersionName;
			}

			childHolder.cateView.setText(cate);
		} else {
			childHolder.cateView.setText(R.string.clean_jianyi);
		}
	}

	/**
	 * Binds a second-level row for any scan mode other than 0. The category line is always
	 * visible, and the size goes through the clean_mem_size string rendered as HTML.
	 */
	private void bindDeepChildView(ChildHolder childHolder,
			BaseTrashInfo trashInfo) {

		// 设置图标
		childHolder.iconView.setImageResource(R.drawable.trash_default_icon);
		childHolder.iconView.setVisibility(View.VISIBLE);
		childHolder.cateView.setVisibility(View.VISIBLE);
		if (trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_UNINSTALLED_APP) {
			childHolder.iconView
					.setImageResource(R.drawable.common_filetype_uninstalltrash);
		} else if (trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_LARGE_FILE) {
			childHolder.iconView.setImageResource(TrashesPubApi
					.getFileIcon(trashInfo.mFilePath));
		} else if (trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_THUMBNAIL) {
			childHolder.iconView.setImageResource(R.drawable.common_filetype_thumbnail);
		} else {
			if (!TextUtils.isEmpty(trashInfo.mIconUri)) {
				ImageLoader.getInstance().displayImage(
						trashInfo.mIconUri, childHolder.iconView);
			}
		}

		// A null label is replaced by an empty string on the trash object itself, not just in the
		// view.
		if (trashInfo.mLabel == null) {
			trashInfo.mLabel = "";
		}
		// 设置应用名
		childHolder.titleView.setText(trashInfo.mLabel);
		// 设置大小
		childHolder.sizeView.setText(Html.fromHtml(mActivity.getString(
				R.string.clean_mem_size, Formatter.formatFileSize(mActivity
						.getApplicationContext(), trashInfo.mSize))));

		if (trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_UNINSTALLED_APP
				|| trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_LARGE_FILE) {
			childHolder.cateView.setText(R.string.clean_item_disp_careful);
		} else if (trashInfo.getTrashType() == BaseTrashInfo.TRASH_TYPE_USEFULL_APK) {
			// Useful APKs: installed and not old shows the new text, not installed shows the
			// uninstalled text, and installed and old shows the old text. Each text is followed by
			// the version name.
			ApkFile file = (ApkFile) trashInfo;
			String cate = "";
			childHolder.cateView.setText(cate);
			if (file.mIsInstalled && !file.mIsOld) {
				cate = mActivity.getString(R.string.clean_apk_version_new)
						+ " " + file.mVersionName;
				childHolder.cateView.setText(cate);
			} else if (!file.mIsInstalled) {
				cate = mActivity
						.getString(R.string.clean_apk_version_uninstalled)
						+ " " + file.mVersionName;
				childHolder.cateView.setText(cate);
			} else {
				cate = mActivity.getString(R.string.clean_apk_version_old)
						+ " " + file.mVersionName;
				childHolder.cateView.setText(cate);
			}
		} else {
			childHolder.cateView.setText(R.string.clean_item_disp_careful);
		}
	}

	/**
	 * Normal group look: the title, the formatted size, the checkbox and the expand icon. A group
	 * with size 0 gets a disabled, unchecked box, a fixed grey-toned text and no click listeners,
	 * so a recycled row cannot keep listeners from an earlier group.
	 */
	private void bindGroupView(final int groupPosition,
			final GroupHolder groupHolder, final GroupInfo info,
			final boolean isExpanded) {
		groupHolder.titleView.setText(info.title);
		groupHolder.scaningView.setVisibility(View.GONE);
		groupHolder.scaningAnim.clearAnimation();
		
		groupHolder.imageView.setVisibility(View.VISIBLE);
		
		final CheckBox cb = (CheckBox) groupHolder.checkBox
				.findViewById(R.id.group_checkbox);
		cb.setVisibility(View.VISIBLE);
		// Copies the list's own expanded flag into the model, so updatePinnedHeader can later
		// rebind the header with the same state.
		info.isExpanded = isExpanded;
		if (info.size > 0) {
			groupHolder.checkBox.setClickable(true);
			groupHolder.checkBox.setEnabled(true);
			cb.setEnabled(true);
			groupHolder.infoView.setCompoundDrawables(null, null, null, null);
			groupHolder.infoView.setText(Formatter.formatFileSize(mActivity
					.getApplicationContext(), info.size));
			cb.setChecked(info.isChecked);
			// In scan mode 0, or for the group whose typeStr equals getTypeStr(3), a click toggles
			// at once. Otherwise, checking a not-yet-checked group with trashnum above 0 first
			// resets the box and asks for confirmation. Unchecking, or a group with no items,
			// toggles directly.
			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final GroupInfo ginfo = info;
					final boolean isRecomandApk = info.typeStr
							.equals(CleanBaseActivity
									.getTypeStr(3));
					if (mActivity.getScanMode() == 0
							|| isRecomandApk) {
						// The box is set to the new state before refreshGroupOnClick flips
						// info.isChecked, so the view and the model agree afterwards.
						cb.setChecked(!info.isChecked);
						refreshGroupOnClick(info);
					} else {
						if (!info.isChecked && ginfo.trashnum > 0) {
							cb.setChecked(false);
							CustomDialog.Builder dialog = new CustomDialog.Builder(
									mActivity);
							dialog.setTitle(ginfo.title);
							// The message depends on typeStr. A typeStr matching none of these
							// branches gets a dialog with only a title and buttons.
							if (info.typeStr
									.equals(CleanBaseActivity
											.getTypeStr(5))) {
								dialog.setMessage(mActivity
										.getString(
												R.string.clean_groupcheck_dialog_largefile,
												String.valueOf(ginfo.trashnum)));
							} else if (info.typeStr
									.equals(CleanBaseActivity
											.getTypeStr(4))) {
								dialog.setMessage(mActivity
										.getString(
												R.string.clean_groupcheck_dialog_apk,
												String.valueOf(ginfo.trashnum)));
							} else if (info.typeStr
									.equals(CleanBaseActivity
											.getTypeStr(3))) {
								dialog.setMessage(mActivity
										.getString(
												R.string.clean_dialog_disp_installed_apk,
												String.valueOf(ginfo.trashnum)));
							} else if (info.typeStr
									.equals(CleanBaseActivity
											.getTypeStr(2))) {
								dialog.setMessage(mActivity
										.getString(R.string.clean_groupcheck_dialog_uninstalltrash));
							} else if (info.typeStr
									.equals(CleanBaseActivity
											.getTypeStr(6))) {
								dialog.setMessage(mActivity
										.getString(R.string.clean_groupcheck_dialog_apptrash));
							} else if (info.typeStr
									.equals(CleanBaseActivity
											.getTypeStr(10))) {
								dialog.setMessage(mActivity
										.getString(R.string.clean_groupcheck_dialog_tempfile));
							}
							dialog.setPositiveButton(
									mActivity
											.getString(R.string.clean_groupcheck_dialog_btn_check),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The confirm button toggles exactly as an immediate
											// click would. Cancel leaves the box unchecked, as it
											// was reset before the dialog opened.
											cb.setChecked(!info.isChecked);
											refreshGroupOnClick(info);

										}
									});
							dialog.setNegativeButton(
									mActivity
											.getString(R.string.cancel),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
							dialog.setPositiveStyle(1);
							dialog.createBottomDialog().show();
						} else {
							cb.setChecked(!info.isChecked);
							refreshGroupOnClick(info);
						}

					}
				}

			});
			// The wrapper around the checkbox forwards its clicks, so the larger touch area
			// follows the same path, dialog included.
			groupHolder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cb.performClick();
				}
			});
			groupHolder.infoView.setTextColor(Color.parseColor("#ff8b00"));
			if (info.isExpanded) {
				groupHolder.imageView
						.setImageResource(R.drawable.image_expand_minus);
			} else {
				groupHolder.imageView
						.setImageResource(R.drawable.image_expand_plus);
			}
		} else {
			groupHolder.imageView.setImageDrawable(null);
			groupHolder.checkBox.setEnabled(false);
			cb.setChecked(false);
			cb.setEnabled(false);

			groupHolder.infoView.setText(R.string.clean_excellent);
			groupHolder.infoView.setTextColor(Color.parseColor("#b5b5b5"));
			groupHolder.checkBox.setOnClickListener(null);
			cb.setOnClickListener(null);
			groupHolder.imageView
					.setImageResource(R.drawable.image_expand_plus);
		}
	}

	/**
	 * Scanning look: the checkbox and expand icon are hidden and the scanning layout is shown. The
	 * size is only written once it is above 0, so a group still at 0 keeps whatever text the row
	 * already had until its scan ends.
	 */
	private void bindScaningGroupView(final int groupPosition,
			final GroupHolder groupHolder, final GroupInfo info) {
		groupHolder.titleView.setText(info.title);
		groupHolder.scaningView.setVisibility(View.VISIBLE);
		final CheckBox cb = (CheckBox) groupHolder.checkBox
				.findViewById(R.id.group_checkbox);
		cb.setVisibility(View.GONE);
		groupHolder.imageView.setVisibility(View.GONE);

		if (info.size > 0) {
			groupHolder.infoView.setCompoundDrawables(null, null, null, null);
			groupHolder.infoView.setText(Formatter.formatFileSize(mActivity
					.getApplicationContext(), info.size));
		}
		// While this group scans, the looping animation is attached once and restarted only if it
		// has not started, so rebinding does not pile up animations. When the scan ends, the
		// animation is cleared, the end image is shown, and an empty group reads "0.00MB".
		if (info.isScaning) {
			Animation anim = groupHolder.scaningAnim.getAnimation();
			if (anim == null) {
				anim = AnimationUtils.loadAnimation(mActivity
						.getApplicationContext(), R.anim.clean_scaning_item);
				groupHolder.scaningAnim.setAnimation(anim);
				anim.start();
			} else {
				if (!anim.hasStarted()) {
					anim.start();
				}
			}
		} else {
			groupHolder.scaningAnim.clearAnimation();
			groupHolder.scaningAnim
					.setImageResource(R.drawable.clean_scaning_end);
			if (info.size == 0) {
				groupHolder.infoView
						.setCompoundDrawables(null, null, null, null);
				groupHolder.infoView.setText("0.00MB");
			}
		}
		// Completion phase: each group's expand icon grows from width 0 to the dimension value in
		// 100 ms, after a delay of 100 ms times its position. Group 3, for example, runs from 300
		// ms to 400 ms, which staggers the icons down the list.
		if (mIsScanCompleteAnimation) {
			groupHolder.imageView.setImageResource(R.drawable.image_expand_plus);
			int defaultWidth = mActivity.getResources()
					.getDimensionPixelSize(R.dimen.main_clean_item_expand_width);
			final ImageView imageView = groupHolder.imageView;
			ValueAnimator animator = ValueAnimator.ofInt(0, defaultWidth);
			animator.setStartDelay(groupPosition * 100);
			animator.setDuration(100);
			animator.setInterpolator(new LinearInterpolator());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					imageView.getLayoutParams().width = (Integer) animation
							.getAnimatedValue();
					imageView.requestLayout();
				}
			});
			animator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					imageView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Only the animator of the group at index getGroupCount() - 1 ends the phase.
					// It clears the flag, rebinds every row in the normal look and asks the
					// activity to expand groups.
					if (groupPosition == getGroupCount() - 1) {
						mIsScanCompleteAnimation = false;
						notifyDataSetChanged();
						mActivity.expandGroupsChildren();
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			animator.start();
		}
	}

	/**
	 * Read each time a group row is bound, so it affects the next getGroupView or
	 * updatePinnedHeader call.
	 */
	public void setScanCompleteAnimation(boolean flag) {
		mIsScanCompleteAnimation = flag;
	}

	/**
	 * Flips the group flag and pushes it to every entry in ginfo.childs. For installed-app entries
	 * it also pushes it to every item in whichever list the nested view uses, the full
	 * system-cache list rather than the 10-item display copy. Then it recomputes the group,
	 * refreshes rows and updates the activity's totals and button.
	 */
	private void refreshGroupOnClick(GroupInfo ginfo) {
		ginfo.isChecked = !ginfo.isChecked;
		for (BaseTrashInfo ci : ginfo.childs) {
			ci.mIsChecked = ginfo.isChecked;
			if (ci.getTrashType() == BaseTrashInfo.TRASH_TYPE_INSTALLED_APP) {
				InstalledAppTrash ait = (InstalledAppTrash) ci;
				ArrayList<? extends BaseTrashInfo> list = ait.mIsSystemCache ? ait.mSysCacheList
						: ait.mDirInfolist;
				if (list != null && list.size() > 0) {
					for (BaseTrashInfo ai : list) {
						ai.mIsChecked = ci.mIsChecked;
					}
				}
			}
		}
		ginfo.refresh();
		this.notifyDataSetChanged();
		mActivity.updateTotalSizeNum();
		mActivity.refreshBottomBtn();

	}

	/**
	 * Builds a standalone header with the group layout and a filled GroupHolder tag, so
	 * updatePinnedHeader can bind it with the same bindGroupView used for real rows.
	 */
	@Override
	public View getPinnedHeader() {
		ViewGroup headerView = (ViewGroup) inflater.inflate(
				R.layout.expandheaderlistgroup, null);
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		headerView.findViewById(R.id.empty_view).setBackgroundColor(
				mActivity.getResources().getColor(R.color.bg_normal));
		GroupHolder groupHolder = new GroupHolder();
		groupHolder.titleView = (TextView) headerView
				.findViewById(R.id.group_title);
		groupHolder.imageView = (ImageView) headerView
				.findViewById(R.id.image_expand);
		groupHolder.infoView = (TextView) headerView
				.findViewById(R.id.group_info);
		groupHolder.checkBox = (View) headerView
				.findViewById(R.id.group_item_check);
		groupHolder.scaningView = headerView
				.findViewById(R.id.group_scaning_layout);
		groupHolder.scaningAnim = (ImageView) headerView
				.findViewById(R.id.group_caning_image);

		headerView.setTag(groupHolder);
		return headerView;
	}

	/**
	 * Out-of-range positions are ignored. While scanning or animating, the header is fully
	 * transparent and disabled, yet it is still bound with the normal look using the stored
	 * isExpanded flag.
	 */
	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		if (firstVisibleGroupPos >= getGroupCount() || firstVisibleGroupPos < 0) {
			return;
		}
		GroupInfo firstVisibleGroup = (GroupInfo) getGroup(firstVisibleGroupPos);
		GroupHolder groupHolder = (GroupHolder) headerView.getTag();
		if (!mActivity.isScaning && !mIsScanCompleteAnimation) {
			ViewHelper.setAlpha(headerView, 1);
			headerView.setEnabled(true);
		} else {
			ViewHelper.setAlpha(headerView, 0);
			headerView.setEnabled(false);
		}

		bindGroupView(firstVisibleGroupPos, groupHolder, firstVisibleGroup,
				firstVisibleGroup.isExpanded);

	}

	/**
	 * Detail dialog for scan mode 0. Nothing is shown if the group position is out of range, the
	 * child is null, or its type matches no branch here, because those cases return before the
	 * buttons are built.
	 */
	private void setRecommandTrashDetialDialogInfo(final View v,
			final int groupPosition, final int childPosition) {
		if (groupPosition < mGroupListForUi.size()) {
			GroupInfo ginfo = mGroupListForUi.get(groupPosition);
			String titleForDialog = ginfo.title;
			final BaseTrashInfo info = (BaseTrashInfo) getChild(groupPosition,
					childPosition);
			if (info != null) {
				CustomDialog.Builder dialog2 = new CustomDialog.Builder(
						mActivity);
				dialog2.setTitle(titleForDialog);
				int type = info.getTrashType();
				View view = inflater.inflate(
						R.layout.clean_item_dialog_content, null);
				ImageView dialogIcon = (ImageView) view
						.findViewById(R.id.icon);
				TextView title = (TextView) view.findViewById(R.id.title);
				TextView dispOne = (TextView) view.findViewById(R.id.disp_one);
				TextView dispTwo = (TextView) view.findViewById(R.id.disp_two);
				TextView dispThree = (TextView) view.findViewById(R.id.disp_three);

				dispThree.setVisibility(View.GONE);
				// For type 0 the dialog's checkbox is hidden, but its listener stays wired. When
				// checked, the row slides out and is removed. In either state, the ProcessItem is
				// written through AppTaskUtils.
				if (type == 0) {

					dialog2.setTitle(info.mLabel);
					ImageLoader.getInstance().displayImage(
							info.mIconUri, dialogIcon);
					title.setText(mActivity.getString(
							R.string.clean_dialog_disp_process, info.mLabel));
					dispTwo.setVisibility(View.GONE);
					final CheckBox cb = (CheckBox) view
							.findViewById(R.id.checkbox);
					cb.setVisibility(View.GONE);
					cb.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// The inner cb shadows the outer one and refers to the clicked view
							// passed in.
							CheckBox cb = (CheckBox) view;
							((ProcessItem) info).mIsChecked = cb.isChecked();
							if (cb.isChecked()) {
								Animation anim = AnimationUtils
										.loadAnimation(mActivity
												.getApplicationContext(),
												R.anim.translate_out_from_left);
								anim.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation animation) {
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										// The entry is removed from the map's list, then from the
										// group's childs, and only then is the group refreshed, so
										// the recomputed totals exclude it. After that the
										// activity drops cleaned groups and the list is redrawn.
										mChildListT
												.get(mGroupListForUi
														.get(groupPosition).typeStr)
												.remove(info);
										mGroupListForUi.get(groupPosition).childs
												.remove(info);
										mGroupListForUi.get(groupPosition)
												.refresh();
										mActivity.updateTotalSizeNum();
										mActivity.refreshBottomBtn();
										mActivity.removeCleanedGroupItem();
										notifyDataSetChanged();
									}
								});
								// v is the nested list's group row, whose plain tag is the
								// ChildHolder set in ThreeLevelExpandableListAdapter.getGroupView.
								// The icon's parent is the part that animates.
								View parentView = (View) ((ChildHolder) v
										.getTag()).iconView.getParent();
								parentView.startAnimation(anim);
								// Dismissal and the toast are posted 100 ms after the click, while
								// the slide-out continues on the row.
								cb.postDelayed(new Runnable() {
									@Override
									public void run() {
										dismissDialog();
										Toast.makeText(
												mActivity
														.getApplicationContext(),
												mActivity
														.getApplicationContext()
														.getString(
																R.string.process_whitelist_added,
																info.mLabel),
												Toast.LENGTH_SHORT).show();
									}
								}, 100);
							}

							// The database update runs through AsyncTask.execute off the click
							// handler, for both the checked and the unchecked state.
							AsyncTask.execute(new Runnable() {

								@Override
								public void run() {
									AppTaskUtils.getInstance(
											mActivity
													.getApplicationContext())
											.update((ProcessItem) info);
								}
							});

						}
					});

				} else if (type == 2) {
					// For type 2, a tap on the second line or anywhere in the content opens a file
					// list. It marks the activity as having left and remembers the trash, then
					// concatenates every directory's mFilePaths in order.
					dialog2.setTitle(R.string.clean_trash);
					dialogIcon
							.setImageResource(R.drawable.common_filetype_uninstalltrash);
					title.setText(mActivity.getString(
							R.string.clean_dialog_disp_uninstallapp,
							info.mLabel));
					dispOne.setVisibility(View.GONE);
					dispTwo.setText(R.string.clean_dialog_checkfiles);
					dispTwo.setTextColor(Color.parseColor("#74b000"));
					final String titleForDialog2 = titleForDialog;
					View.OnClickListener clicklistener = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mActivity.setHasOut(true);
							mActivity.setTrashOut(info);
							AppTrash apptrash = (AppTrash) info;
							ArrayList<String> paths = new ArrayList<String>();
							for (AppTrashDir dir : apptrash.mDirInfolist) {
								paths.addAll(dir.mFilePaths);
							}
							TrashesPubApi.startTrashChildListActivity(
									mActivity, titleForDialog2, paths);
							dismissDialog();
						}
					};
					dispTwo.setOnClickListener(clicklistener);
					view.setOnClickListener(clicklistener);
				} else if (type == 7) {
					ImageLoader.getInstance().displayImage(
							info.mIconUri, dialogIcon);
					dialog2.setTitle(mActivity.getString(
							R.string.clean_dialog_title_trash, info.mLabel));
					title.setText(R.string.clean_dialog_disp_trash);
					dispTwo.setVisibility(View.GONE);
				} else if (type == 6) {
					ImageLoader.getInstance().displayImage(
							info.mIconUri, dialogIcon);
					dialog2.setTitle(mActivity.getString(
							R.string.clean_dialog_title_trash, info.mLabel));
					title.setText(R.string.clean_dialog_disp_trash);
					dispTwo.setVisibility(View.GONE);
				} else if (type == 8) {
					dialogIcon
							.setImageResource(R.drawable.common_filetype_emptyfolder);
					dialog2.setTitle(mActivity.getString(
							R.string.clean_dialog_title_trash, info.mLabel));
					title.setText(R.string.clean_dialog_disp_trash);
					dispTwo.setVisibility(View.GONE);
				} else if (type == 9) {
					dialogIcon
							.setImageResource(R.drawable.common_filetype_others);
					dialog2.setTitle(mActivity.getString(
							R.string.clean_dialog_title_trash, info.mLabel));
					title.setText(R.string.clean_dialog_disp_trash);
					dispTwo.setVisibility(View.GONE);
				} else if (type == 3) {
					ImageLoader.getInstance().displayImage(
							info.mIconUri, dialogIcon);
					dialog2.setTitle(R.string.clean_apk_trash);
					ApkFile apkinfo = (ApkFile) info;
					if (apkinfo.mIsBroken) {
						title.setText(mActivity.getString(
								R.string.clean_dialog_disp_useless_apk,
								mActivity
										.getString(R.string.clean_apk_version_borken)));
						dialogIcon
								.setImageResource(R.drawable.trash_default_icon);
					} else {
						title.setText(mActivity.getString(
								R.string.clean_dialog_disp_useless_apk,
								info.mLabel));
					}

					dispTwo.setVisibility(View.GONE);
				} else {
					return;
				}
				final String postiveText = mActivity
						.getString(R.string.clean_dialog_clean);
				// The clean button passes the outer positions to the activity, which does the
				// cleaning. Cancel only closes the dialog.
				dialog2.setPositiveButton(postiveText, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.cleanTrashByGroupChild(groupPosition,
								childPosition);
					}
				});
				dialog2.setPositiveStyle(2);
				dialog2.setNegativeButton(mActivity.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				dialog2.setView(view);
				CustomDialog dialog = dialog2.createBottomDialog();
				// showDialog dismisses any dialog this adapter showed before, so only the newest
				// stays open.
				showDialog(dialog);
			}
		}
	}

	/**
	 * 无图垃圾详细信息dialog
	 * 
	 * @param ctx
	 * @param trash
	 * @param titleForDialog
	 *            父级名
	 */
	private void showDeepCleanDialogWithoutPics(final Context ctx,
			final BaseTrashInfo trash, final String titleForDialog,
			final int groupPosition, final int childPosition) {
		// Deep-scan detail dialog. Any type other than 5, 4, 2 or 10 returns before the dialog is
		// built, so nothing is shown.
		int type = trash.getTrashType();
		CustomDialog.Builder dialog = new CustomDialog.Builder(mActivity);
		View view = inflater
				.inflate(R.layout.clean_item_dialog_content, null);
		ImageView dialogIcon = (ImageView) view.findViewById(R.id.icon);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView dispOne = (TextView) view.findViewById(R.id.disp_one);
		TextView dispTwo = (TextView) view.findViewById(R.id.disp_two);
		TextView view1 = (TextView) view.findViewById(R.id.disp_three);
		dispTwo.setVisibility(View.VISIBLE);
		// For type 5, tapping the content or the second line closes the dialog and opens the file
		// at mFilePath through FileScanner.
		if (type == 5) {
			title.setText(R.string.clean_dialog_largefile_warning);
			dispOne.setText(mActivity.getString(R.string.clean_dialog_size,
					Formatter.formatFileSize(
							mActivity.getApplicationContext(), trash.mSize)));
			View.OnClickListener clicklistener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissDialog();
					FileScanner.FileItem.openFile(mActivity.getApplicationContext(),
							trash.mFilePath);
				}
			};
			dispTwo.setOnClickListener(clicklistener);
			view.setOnClickListener(clicklistener);
			dialogIcon.setImageResource(TrashesPubApi
					.getFileIcon(trash.mFilePath));
			dialog.setTitle(trash.mLabel);
		} else if (type == 4) {
			// For type 4 the icon is loaded from the file path itself. A recommended entry hides
			// the second line; any other entry turns it into an install link that opens the file.
			ImageLoader.getInstance().displayImage(trash.mFilePath, dialogIcon);
			dialog.setTitle(trash.mLabel);
			if (trash.mIsRecommanded) {
				title.setText(R.string.clean_dialog_disp_installed_apk);
				dispTwo.setVisibility(View.GONE);
			} else {
				title.setText(R.string.clean_dialog_apk_warning);
				dispTwo.setText(R.string.install);
			}

			dispOne.setText(mActivity.getString(R.string.clean_dialog_size,
					Formatter.formatFileSize(
							mActivity.getApplicationContext(), trash.mSize)));
			View.OnClickListener clicklistener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissDialog();
					FileScanner.FileItem.openFile(mActivity.getApplicationContext(),
							trash.mFilePath);
				}
			};
			dispTwo.setOnClickListener(clicklistener);
			view.setOnClickListener(clicklistener);
		} else if (type == 2) {
			dialogIcon
					.setImageResource(R.drawable.common_filetype_uninstalltrash);
			long totalsize = ((UninstalledAppTrash) trash).mSize;
			title.setText(mActivity.getString(
					R.string.clean_dialog_disp_uninstallapp_deep, trash.mLabel));
			dispOne.setText(mActivity.getString(R.string.clean_dialog_size,
					Formatter.formatFileSize(
							mActivity.getApplicationContext(), totalsize)));
			View.OnClickListener clicklistener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissDialog();
					mActivity.setHasOut(true);
					mActivity.setTrashOut(trash);
					AppTrash apptrash = (AppTrash) trash;
					ArrayList<String> paths = new ArrayList<String>();
					for (AppTrashDir dir : apptrash.mDirInfolist) {
						paths.addAll(dir.mFilePaths);
					}
					TrashesPubApi.startTrashChildListActivity(ctx,
							titleForDialog, paths);
				}
			};
			dispTwo.setOnClickListener(clicklistener);
			view.setOnClickListener(clicklistener);
			dialog.setTitle(R.string.clean_trash_deep);
		} else if (type == 10) {
			// The thumbnail path list is read once when the dialog is built, so the click later
			// opens that same list.
			ThumbnailsTrashInfo thumnail_trash = (ThumbnailsTrashInfo) trash;
			final List<String> pathListForDialog = thumnail_trash
					.getClildFilesPath();
			int filenum = pathListForDialog.size();
			long totalsize = ((ThumbnailsTrashInfo) trash).mSize;
			dialogIcon.setImageResource(R.drawable.common_filetype_thumbnail);
			title.setText(R.string.clean_dialog_tempfile_warning);
			dispOne.setText(mActivity.getString(R.string.clean_dialog_size,
					Formatter.formatFileSize(
							mActivity.getApplicationContext(), totalsize)));
			View.OnClickListener clicklistener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissDialog();
					mActivity.setHasOut(true);
					mActivity.setTrashOut(trash);
					TrashesPubApi.startTrashChildListActivity(ctx,
							titleForDialog, pathListForDialog);
				}
			};
			dispTwo.setOnClickListener(clicklistener);
			view.setOnClickListener(clicklistener);
			dialog.setTitle(trash.mLabel);
		} else {
			return;
		}
		// The clean button gets a listener that may ask for a second confirmation; see
		// buildDeepOnClickListener.
		String postiveText = mActivity.getString(R.string.clean_dialog_clean);
		dialog.setPositiveButton(postiveText,
				buildDeepOnClickListener(ctx, trash, groupPosition,
						childPosition));
		dialog.setNegativeButton(mActivity.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		dialog.setPositiveStyle(2);
		dialog.setView(view);
		CustomDialog dialog2 = dialog.createBottomDialog();
		showDialog(dialog2);
	}

	/**
	 * Builds the clean action for deep dialogs. In scan mode 0, or for a recommended entry, it
	 * cleans at once. Otherwise a second confirmation dialog opens, and only its OK button cleans.
	 */
	private DialogInterface.OnClickListener buildDeepOnClickListener(
			final Context ctx, final BaseTrashInfo trash,
			final int groupPosition, final int childPosition) {
		DialogInterface.OnClickListener itemClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mActivity.getScanMode() == 0
						|| trash.mIsRecommanded) {
					mActivity.cleanTrashByGroupChild(groupPosition,
							childPosition);
				} else {
					CustomDialog dialog_ensure = new CustomDialog(mActivity);
					dialog_ensure
							.setTitle(R.string.clean_dialog_ensure_title);
					dialog_ensure.setMessage(R.string.clean_dialog_ensure_msg);
					dialog_ensure
							.setNegativeButton(
									mActivity
											.getString(R.string.clean_dialog_ensure_cancel),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
					dialog_ensure.setPositiveButton(mActivity
							.getString(R.string.clean_dialog_ensure_ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// The clean call is posted through runOnUiThread rather than
									// made directly inside the button callback.
									mActivity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											mActivity
													.cleanTrashByGroupChild(
															groupPosition,
															childPosition);
										}
									});
								}
							});
					dialog_ensure.setPositiveStyle(1);
					// The key listener always returns false, so every key, back included, keeps
					// its default handling.
					dialog_ensure.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (event.getAction() == KeyEvent.ACTION_UP) {

							}
							return false;
						}
					});
					dialog_ensure.show();
				}

			}
		};
		return itemClickListener;
	}

	/**
	 * Toggles one second-level entry. For an installed-app entry, the new state is copied to every
	 * item of its system-cache or directory list. The group is then recomputed and totals updated.
	 * Used both by outer row taps and by the nested row's checkbox.
	 */
	private void setTrashChecked(final int groupPosition,
			final int childPosition, final BaseTrashInfo info) {
		GroupInfo gi = (GroupInfo) getGroup(groupPosition);
		info.mIsChecked = !info.mIsChecked;
		if (info.getTrashType() == BaseTrashInfo.TRASH_TYPE_INSTALLED_APP) {
			InstalledAppTrash appinfo = (InstalledAppTrash) info;
			ArrayList<? extends BaseTrashInfo> list = appinfo.mIsSystemCache ? appinfo.mSysCacheList
					: appinfo.mDirInfolist;
			if (list != null && list.size() > 0) {
				for (BaseTrashInfo ai : list) {
					ai.mIsChecked = info.mIsChecked;
				}
			}
		}
		gi.refresh();
		this.notifyDataSetChanged();
		mActivity.updateTotalSizeNum();
		mActivity.refreshBottomBtn();
	}

	/**
	 * Looks up the group title and the child, then opens the deep dialog with the activity as
	 * context. A position with no child gives a null info here.
	 */
	private void setDeepTrashDetialDialogInfo(final View v,
			final int groupPosition, final int childPosition) {
		GroupInfo ginfo = mGroupListForUi.get(groupPosition);
		String titleForDialog = ginfo.title;
		BaseTrashInfo info = (BaseTrashInfo) getChild(groupPosition,
				childPosition);
		int groupType = info.getTrashType();
		showDeepCleanDialogWithoutPics(mActivity, info, titleForDialog,
				groupPosition, childPosition);
	}

	/**
	 * Caches a group row's subviews. checkBox is the wrapper view, and the actual CheckBox is
	 * found inside it by id.
	 */
	static class GroupHolder {
		TextView titleView;
		ImageView imageView;
		TextView infoView;
		View checkBox;
		View scaningView;
		ImageView scaningAnim;
	}

	/**
	 * Caches a second-level row's subviews, including the checkbox wrapper. contentView is never
	 * filled here.
	 */
	static class ChildHolder {
		View contentView;
		ImageView iconView;
		TextView titleView;
		TextView cateView;
		TextView sizeView;
		View checkbox;
	}

	/**
	 * Caches a third-level row's subviews, which reuse the child_* ids of the second-level layout.
	 */
	static class ThirdLevelHolder {
		ImageView mTrashIcon;
		TextView mTrashType;
		TextView mTrashDesc;
		TextView mTrashSize;
		View mCheckbox;
	}

	/**
	 * Adapter for one nested list: its single group is the second-level trash object, and its
	 * children are the third-level items. The stored father positions map clicks and check changes
	 * back to the outer adapter.
	 */
	private class ThreeLevelExpandableListAdapter extends
			BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener,
			ExpandableListView.OnGroupClickListener {

		private Context mContext;
		private ArrayList<? extends BaseTrashInfo> mThirdLevelInfo;
		private BaseTrashInfo mGroupInfo;
		private int mFatherGroupPosition;
		private int mFatherChildPosition;

		public ThreeLevelExpandableListAdapter(Context context) {
			mContext = context;
		}

		/**
		 * Must be called before the nested list draws. The click and checkbox handlers read these
		 * positions, so rebinding a recycled row retargets them.
		 */
		public void setData(BaseTrashInfo info, ArrayList<? extends BaseTrashInfo> childList,
				int groupPosition, int childPosition) {
			mGroupInfo = info;
			mThirdLevelInfo = childList;
			mFatherGroupPosition = groupPosition;
			mFatherChildPosition = childPosition;
		}

		@Override
		public int getGroupCount() {
			return 1;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return (mThirdLevelInfo != null) ? mThirdLevelInfo.size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mGroupInfo;
		}

		/**
		 * Returns null for a null or empty list. Otherwise it indexes the list directly.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return (mThirdLevelInfo != null && mThirdLevelInfo.size() > 0) ? mThirdLevelInfo
					.get(childPosition) : null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Renders the second-level row using the binding that matches the scan mode. Its checkbox
		 * calls setTrashChecked with the father positions, so the toggle cascades like an outer
		 * row tap.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			final BaseTrashInfo info = mGroupInfo;
			ChildHolder childHolder;
			if (convertView == null) {
				childHolder = new ChildHolder();
				convertView = inflater.inflate(R.layout.trash_item_view, null);
				childHolder.iconView = (ImageView) convertView
						.findViewById(R.id.child_icon);
				childHolder.titleView = (TextView) convertView
						.findViewById(R.id.child_title);
				childHolder.cateView = (TextView) convertView
						.findViewById(R.id.child_cate);
				childHolder.sizeView = (TextView) convertView
						.findViewById(R.id.child_size);
				childHolder.checkbox = convertView
						.findViewById(R.id.child_item_check);

				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) convertView.getTag();
			}
			convertView.setTag(R.id.child_icon, info);
			if (mActivity.getScanMode() == 0) {
				bindRecommandChildView(childHolder, info);
			} else {
				bindDeepChildView(childHolder, info);
			}
			final CheckBox cb = (CheckBox) childHolder.checkbox
					.findViewById(R.id.child_checkbox);
			cb.setChecked(info.mIsChecked);
			childHolder.checkbox.setClickable(true);
			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setTrashChecked(mFatherGroupPosition, mFatherChildPosition,
							info);
				}
			});
			childHolder.checkbox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cb.performClick();
				}
			});

			return convertView;
		}

		/**
		 * Renders one third-level item. Memory-cache items load their icon from mIconUri, and
		 * every other type shows a fixed drawable. Its checkbox toggles only this item and then
		 * rolls the result up to the parent.
		 */
		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final BaseTrashInfo info = mThirdLevelInfo.get(childPosition);
			final ThirdLevelHolder thirdLevelHolder;
			if (convertView == null) {
				thirdLevelHolder = new ThirdLevelHolder();
				convertView = inflater.inflate(
						R.layout.trash_item_view_thirdlevel, null);
				thirdLevelHolder.mTrashIcon = (ImageView) convertView
						.findViewById(R.id.child_icon);
				thirdLevelHolder.mTrashType = (TextView) convertView
						.findViewById(R.id.child_title);
				thirdLevelHolder.mTrashDesc = (TextView) convertView
						.findViewById(R.id.child_cate);
				thirdLevelHolder.mTrashSize = (TextView) convertView
						.findViewById(R.id.child_size);
				thirdLevelHolder.mCheckbox = convertView
						.findViewById(R.id.child_item_check);
				convertView.setTag(thirdLevelHolder);
			} else {
				thirdLevelHolder = (ThirdLevelHolder) convertView.getTag();
			}
			convertView.setTag(R.id.child_icon, info);

			thirdLevelHolder.mTrashType.setText(info.mLabel);
			thirdLevelHolder.mTrashSize.setText(Formatter.formatFileSize(
					mActivity.getApplicationContext(), info.mSize));
			if (info.getTrashType() == BaseTrashInfo.TRASH_TYPE_MEMORY_CACHE) {
				ImageLoader.getInstance().displayImage(info.mIconUri,
						thirdLevelHolder.mTrashIcon);
			} else {
				thirdLevelHolder.mTrashIcon
						.setImageResource(R.drawable.trash_item_level_three);
			}

			final CheckBox cb = (CheckBox) thirdLevelHolder.mCheckbox
					.findViewById(R.id.child_checkbox);
			cb.setChecked(info.mIsChecked);
			thirdLevelHolder.mCheckbox.setClickable(true);
			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setThirdLevelTrashChecked(mFatherGroupPosition,
							mFatherChildPosition, childPosition, info);
				}
			});

			thirdLevelHolder.mCheckbox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cb.performClick();
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Installed-app rows return false so the nested list expands or collapses as usual, and
		 * the expand listeners record the state. Any other type consumes the click and opens a
		 * detail dialog, unless the row is mid-animation, such as during a slide-out.
		 */
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				final int groupPosition, long id) {
			boolean result = true;
			BaseTrashInfo info = mGroupInfo;
			if (info.getTrashType() == BaseTrashInfo.TRASH_TYPE_INSTALLED_APP) {
				result = false;
			} else {
				Animation anim = v.getAnimation();
				if (anim != null && anim.hasStarted() && !anim.hasEnded()) {

				} else {
					// The activity records which outer row was clicked before any dialog opens.
					mActivity.setClickedGroupPositions(mFatherGroupPosition,
							mFatherChildPosition);
					if (mActivity.getScanMode() == 0) {
						setRecommandTrashDetialDialogInfo(v,
								mFatherGroupPosition, mFatherChildPosition);
					} else {
						setDeepTrashDetialDialogInfo(v, mFatherGroupPosition,
								mFatherChildPosition);
					}
				}
			}
			return result;
		}

		/**
		 * Always consumes the click. While the row is animating, the dialog is skipped.
		 */
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			Animation anim = v.getAnimation();
			if (anim != null && anim.hasStarted() && !anim.hasEnded()) {

			} else {
				mActivity.setClickedGroupPositions(mFatherGroupPosition,
						mFatherChildPosition);
				showThirdLevelDetailDialog(
						mThirdLevelInfo.get(childPosition), v);
				final BaseTrashInfo info = mThirdLevelInfo.get(childPosition);
			}
			return true;
		}

		/**
		 * Flips the item, recomputes the parent's flag, recomputes the outer group using
		 * parentPosition, and refreshes both adapters so the nested row and the outer totals
		 * update together.
		 */
		private void setThirdLevelTrashChecked(int parentPosition,
				int groupPosition, int childPosition, BaseTrashInfo info) {
			info.mIsChecked = !info.mIsChecked;
			refreshThirdLevelGroupInfo();
			GroupInfo gi = (GroupInfo) MyexpandableListAdapter.this.getGroup(parentPosition);
			gi.refresh();
			this.notifyDataSetChanged();
			MyexpandableListAdapter.this.notifyDataSetChanged();
			mActivity.updateTotalSizeNum();
			mActivity.refreshBottomBtn();
		}

		/**
		 * The parent is checked only when every item is checked, and the loop stops at the first
		 * unchecked one. For [true, false, true] the result is false after the second item. An
		 * empty list leaves the parent's flag unchanged.
		 */
		private void refreshThirdLevelGroupInfo() {
			for (BaseTrashInfo info : mThirdLevelInfo) {
				if (!info.mIsChecked) {
					mGroupInfo.mIsChecked = false;
					break;
				} else {
					mGroupInfo.mIsChecked = true;
				}
			}
		}

		/**
		 * Handles only types 1 and 11; any other type returns without a dialog. For type 11 the
		 * icon and texts come from the parent trash object, and a tap opens the directory's own
		 * file paths.
		 */
		private void showThirdLevelDetailDialog(final BaseTrashInfo trashInfo,
				final View itemView) {

			String titleForDialog = trashInfo.mLabel;
			CustomDialog.Builder dialog = new CustomDialog.Builder(mActivity);
			dialog.setTitle(titleForDialog);
			int type = trashInfo.getTrashType();
			View view = inflater.inflate(R.layout.clean_item_dialog_content,
					null);
			ImageView dialogIcon = (ImageView) view.findViewById(R.id.icon);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView dispOne = (TextView) view.findViewById(R.id.disp_one);
			TextView dispTwo = (TextView) view.findViewById(R.id.disp_two);
			TextView view1 = (TextView) view.findViewById(R.id.disp_three);
			view1.setVisibility(View.GONE);
			if (type == 1) {
				ImageLoader.getInstance().displayImage(
						trashInfo.mIconUri, dialogIcon);
				dialog.setTitle(R.string.clean_dialog_title_system_cache);
				title.setText(mActivity.getString(
						R.string.clean_dialog_disp_recommend, trashInfo.mLabel));
				dispTwo.setVisibility(View.GONE);
			} else if (type == 11) {
				dialog.setTitle(trashInfo.mLabel);
				ImageLoader.getInstance().displayImage(
						mGroupInfo.mIconUri, dialogIcon);
				if (mActivity.getScanMode() == 0) {
					title.setText(mActivity.getString(
							R.string.clean_dialog_disp_apptrash, mGroupInfo.mLabel,
							trashInfo.mLabel));
				} else {
					title.setText(mActivity.getString(
							R.string.clean_dialog_deep_disp_apptrash,
							mGroupInfo.mLabel, trashInfo.mLabel));
				}
				dispOne.setVisibility(View.GONE);
				dispTwo.setText(R.string.clean_dialog_checkfiles);
				dispTwo.setTextColor(Color.parseColor("#74b000"));
				final String titleForDialog2 = titleForDialog;
				View.OnClickListener clicklistener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mActivity.setHasOut(true);
						mActivity.setTrashOut(trashInfo);
						AppTrashDir appTrashDir = (AppTrashDir) trashInfo;
						TrashesPubApi.startTrashChildListActivity(mActivity,
								titleForDialog2, appTrashDir.mFilePaths);
						dismissDialog();
					}
				};
				dispTwo.setOnClickListener(clicklistener);
				view.setOnClickListener(clicklistener);
			} else {
				return;
			}
			final String postiveText = mActivity
					.getString(R.string.clean_dialog_clean);
			dialog.setPositiveButton(postiveText, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// In scan mode 0 the clean call passes true. Otherwise a confirmation dialog
					// opens, and its OK button makes the same call with false.
					if (mActivity.getScanMode() == 0) {
						mActivity.cleanAppTrashByTrashInfo(mGroupInfo,
								trashInfo, itemView, true);
					} else {
						CustomDialog dialog_ensure = new CustomDialog(mActivity);
						dialog_ensure
								.setTitle(R.string.clean_dialog_ensure_title);
						dialog_ensure.setMessage(R.string.clean_dialog_ensure_msg);
						dialog_ensure
								.setNegativeButton(
										mActivity
												.getString(R.string.clean_dialog_ensure_cancel),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										});
						dialog_ensure
								.setPositiveButton(
										mActivity
												.getString(R.string.clean_dialog_ensure_ok),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												mActivity
														.cleanAppTrashByTrashInfo(
																mGroupInfo,
																trashInfo,
																itemView,
																false);

											}

										});
						dialog_ensure.setPositiveStyle(1);
						dialog_ensure.setOnKeyListener(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								if (event.getAction() == KeyEvent.ACTION_UP) {

								}
								return false;
							}
						});
						dialog_ensure.show();
					}

				}
			});
			dialog.setPositiveStyle(2);
			dialog.setNegativeButton(mActivity.getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			dialog.setView(view);
			CustomDialog dialog2 = dialog.createBottomDialog();
			showDialog(dialog2);

		}

	}

	/**
	 * Dismisses the tracked dialog but keeps the reference, so a later dismiss or show calls
	 * dismiss on it again.
	 */
	private void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * The dialog most recently opened through showDialog. Dialogs shown directly, such as the
	 * confirmations, are not tracked here.
	 */
	private CustomDialog mDialog;

	/**
	 * Dismisses the previous tracked dialog before showing the new one, so at most one tracked
	 * dialog is open. A null argument changes nothing.
	 */
	private void showDialog(CustomDialog dialog) {
		if (dialog != null) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			mDialog = dialog;
			dialog.show();
		}
	}

	/**
	 * Flips the stored expanded flag on every click. It returns true while the activity scans,
	 * which consumes the click so the group does not expand or collapse.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		GroupInfo info = (GroupInfo) getGroup(groupPosition);
		info.isExpanded = !info.isExpanded;
		return false || mActivity.isScaning;
	}

	/**
	 * A tap on an outer child toggles its check state and consumes the click.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		final BaseTrashInfo info = (BaseTrashInfo) getChild(groupPosition,
				childPosition);
		setTrashChecked(groupPosition, childPosition, info);
		return true;

	}

	/**
	 * Measures its height as AT_MOST Integer.MAX_VALUE >> 2 (536870911, within the 30-bit size
	 * field of a MeasureSpec). The nested list therefore reports its full content height and does
	 * not scroll inside the outer row.
	 */
	private class HeightAdjustableExpandableListview extends
			ExpandableListView {

		public HeightAdjustableExpandableListview(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(
					widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(
							Integer.MAX_VALUE >> 2,
							MeasureSpec.AT_MOST));
		}
	}

}

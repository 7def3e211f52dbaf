/*
 * Lists the files whose paths arrive in the PATHLIST_KEY extra, lets the user check them, and
 * deletes the checked ones through TaskCleanTrash. onCreate finishes at once if that list is
 * missing. Otherwise it builds one BaseTrashInfo per path, taking the size from File.length and
 * the label from the file name, and adds up the totals. mTotalNum, mTotalSize and mSelectedNum are
 * counters kept in step with each item's mIsChecked by the checkbox clicks, the select-all toggle
 * and the per-file cleaned callbacks. refreshTopInfo and refreshBottomBtn redraw only from these
 * counters. When the last listed file is cleaned, the activity returns RESULT_OK with the bytes
 * removed under CLEANED_SIZE and finishes.
 */
package com.solrovia.toolbox.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovia.commonlib.utils.Utility;
import com.solrovia.toolbox.R;
import com.solrovia.toolbox.callback.TrasheCleanListener;
import com.solrovia.toolbox.module.BaseTrashInfo;
import com.solrovia.toolbox.tasks.TaskCleanTrash;
import com.solrovia.toolbox.ui.TitleBar;
import com.solrovia.toolbox.utils.TrashesPubApi;

import java.io.File;
import java.util.ArrayList;

public class TrashChildListActivity extends FragmentActivity {

	/**
	 * Extra holding an ArrayList<String> of file paths; without it the activity finishes in
	 * onCreate.
	 */
	public static final String PATHLIST_KEY = "pathlist_key";
	public static final String TITLE_KEY = "title_key";
	/**
	 * Result extra for a long: the total bytes removed, set when the list becomes empty.
	 */
	public static final String CLEANED_SIZE = "cleaned_size";

	private TitleBar mTitleBar;
	private ListView mListView;
	private ArrayList<String> mList = new ArrayList<String>();
	private ArrayList<BaseTrashInfo> mListForUi = new ArrayList<BaseTrashInfo>();
	private ChildListAdapter mAdapter;

	/**
	 * Bytes of the files still listed. It is adjusted step by step and never recomputed from
	 * mListForUi.
	 */
	private long mTotalSize;
	private int mTotalNum;
	/**
	 * Number of checked rows. The select-all toggle sets it directly, and each checkbox click or
	 * cleaned file changes it by one.
	 */
	private int mSelectedNum;
	private boolean mIsAllSelected = false;
	private TextView mBottomBtn;
	private ImageView mSelectAll;
	private long mCleanedSize;

	private TextView mTotalInfo;
	/**
	 * Created with the activity on the main thread; clean() uses it to bring each cleaned-file
	 * callback back to that thread.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_list_activity);
		super.onCreate(savedInstanceState);

		mListView = (ListView) findViewById(R.id.list_view);
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mBottomBtn = (TextView) findViewById(R.id.clean_main_bottom_btn);
		mTotalInfo = (TextView) findViewById(R.id.image_info);
		findViewById(R.id.bottombtn).setVisibility(View.VISIBLE);
		mTotalInfo.setVisibility(View.VISIBLE);
		mCleanedSize = 0;

		Intent intent = this.getIntent();
		if (intent != null) {
			String title = intent.getStringExtra(TITLE_KEY);
			mList = intent.getStringArrayListExtra(PATHLIST_KEY);
			if (mList == null) {
				finish();
			} else {
				mTitleBar.setTitle(title);
				mSelectAll = mTitleBar.setupRightImageButton(R.drawable.media_manage_select_all);
				mAdapter = new ChildListAdapter();
				mListView.setAdapter(mAdapter);
				// The adapter also handles row clicks, which go to openFile; the checkbox area has
				// its own listeners in getView.
				mListView.setOnItemClickListener(mAdapter);
				// Order matters: the totals must be filled before refreshTopInfo and
				// refreshBottomBtn read them, and mSelectAll must be set before refreshBottomBtn
				// changes its image. With an empty path list both counts are 0, so
				// refreshBottomBtn treats the list as all selected.
				loadSizeInfoForUi();
				refreshTopInfo(mTotalSize, mTotalNum);
				refreshBottomBtn();

				mBottomBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						clean();
					}
				});

				mSelectAll.setVisibility(View.VISIBLE);
				mSelectAll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The toggle sets every item's flag and sets mSelectedNum to 0 or to
						// mTotalNum, instead of counting the rows.
						if (mIsAllSelected) {
							//切换到未选中。
							mSelectAll.setImageResource(R.drawable.media_manage_select_all);
							mIsAllSelected = false;
							mSelectedNum = 0;
							for (BaseTrashInfo info : mListForUi) {
								info.mIsChecked = false;
							}
						} else {
							//切换到选中
							mSelectedNum = mTotalNum;
							mIsAllSelected = true;
							mSelectAll.setImageResource(R.drawable.media_manage_select_all_cancel);
							for (BaseTrashInfo info : mListForUi) {
								info.mIsChecked = true;
							}
						}
						mAdapter.notifyDataSetChanged();
						refreshBottomBtn();
					}
				});
			}
		}
	}
	
	private void loadSizeInfoForUi(){
		for (String path : mList) {
			File f = new File(path);
			BaseTrashInfo child = new BaseTrashInfo(5);
			child.mFilePath = path;
			// File.length gives 0 for a path that no longer exists, so such a file still gets a
			// row, with size 0.
			child.mSize = f.length();
			child.mLabel = f.getName();
			mTotalSize = mTotalSize + child.mSize;
			mTotalNum++;
			mListForUi.add(child);
		}
	}

	private void refreshBottomBtn() {
		String clean = getString(R.string.clean_onekey_clean);
		// For example, 3 checked rows give the clean label followed by "[3]" and an enabled
		// button; 0 checked rows give the plain label and a disabled button.
		if (mSelectedNum > 0) {
			clean = clean + "[";
			clean = clean + String.valueOf(mSelectedNum);
			clean = clean + "]";
			mBottomBtn.setEnabled(true);
		} else {
			mBottomBtn.setEnabled(false);
		}
		mBottomBtn.setText(clean);
		mBottomBtn.setTextColor(Color.parseColor("#ffffff"));
		mBottomBtn.setBackgroundResource(R.drawable.common_btn_clean_bottom_selector);

		// Keeps mIsAllSelected and the title-bar icon in step with the counts, so checking the
		// rows one by one also switches the select-all icon.
		if (mSelectedNum == mTotalNum) {
			mIsAllSelected = true;
			mSelectAll.setImageResource(R.drawable.media_manage_select_all_cancel);
		} else {
			mIsAllSelected = false;
			mSelectAll.setImageResource(R.drawable.media_manage_select_all);
		}
	}

	private class ChildListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		@Override
		public int getCount() {
			return mListForUi.size();
		}

		@Override
		public BaseTrashInfo getItem(int position) {
			return mListForUi.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.trash_child_list_item, null);
				holder = new ViewHolder();
				holder.iconView = (ImageView) convertView.findViewById(R.id.child_icon);
				holder.titleView = (TextView) convertView.findViewById(R.id.child_title);
				holder.sizeView = (TextView) convertView.findViewById(R.id.child_size);
				// This is the container view; the CheckBox inside it is looked up on each bind.
				holder.checkbox = convertView.findViewById(R.id.child_item_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final BaseTrashInfo info = getItem(position);

			if (info != null) {
				setItemIcon(info, holder.iconView);
				holder.titleView.setText(info.mLabel);
				holder.sizeView.setText(Formatter.formatFileSize(getApplicationContext(), info.mSize));
				final CheckBox cb = (CheckBox) holder.checkbox.findViewById(R.id.child_checkbox);
				// The checked state comes from the model on every bind because recycled rows keep
				// the state of their previous item.
				cb.setChecked(info.mIsChecked);
				holder.checkbox.setClickable(true);
				cb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The model flag is the source of truth: it is flipped here, and
						// mSelectedNum moves by exactly one in the same direction.
						info.mIsChecked = !info.mIsChecked;
						if (info.mIsChecked) {
							mSelectedNum++;
						} else {
							mSelectedNum--;
						}

						notifyDataSetChanged();
						refreshBottomBtn();
					}
				});
				// A tap on the container is forwarded to the CheckBox, so both go through the same
				// toggle and count logic.
				holder.checkbox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cb.performClick();
					}
				});
			}

			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TrashChildListActivity.this.openFile(mListForUi.get(position).mFilePath);
		}

	}

	private void setItemIcon(BaseTrashInfo cinfo, ImageView image) {
		// TrashesPubApi chooses the icon from the file name alone.
		int resId = TrashesPubApi.getFileIcon(cinfo.mLabel);
		image.setImageResource(resId);
	}

	private void openFile(String filePath) {

	}

	private static class ViewHolder {
		ImageView iconView;
		TextView titleView;
		TextView sizeView;
		View checkbox;
	}

	private void clean() {
		// Only the checked items are handed to the cleaning task.
		ArrayList<BaseTrashInfo> cleanlist = new ArrayList<BaseTrashInfo>();
		for (BaseTrashInfo info : mListForUi) {
			if (info.mIsChecked) {
				cleanlist.add(info);
			}
		}

		new TaskCleanTrash(getApplicationContext()).startClean(new TrasheCleanListener() {

			@Override
			public void onCleanStarted() {

			}

			@Override
			public void onCleaned(final BaseTrashInfo t) {
				// Each callback is posted to mHandler so that the list and counters change on the
				// main thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// For example, with 4 listed files totalling 10 MB, cleaning a 1 MB file
						// leaves mTotalNum at 3 and mTotalSize at 9 MB, and brings mCleanedSize to
						// 1 MB.
						mListForUi.remove(t);
						mSelectedNum--;
						mTotalNum--;
						mTotalSize = mTotalSize - t.mSize;
						mCleanedSize = mCleanedSize + t.mSize;
						refreshTopInfo(mTotalSize, mTotalNum);
						refreshBottomBtn();
						mAdapter.notifyDataSetChanged();
						// Only when the last listed file is gone does the screen return its result
						// and close.
						if (mTotalNum <= 0) {
							Toast.makeText(getApplicationContext(), getString(R.string.clean_end), Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra(CLEANED_SIZE, mCleanedSize);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				});
			}

			@Override
			public void onCleanFinished() {

			}
		}, cleanlist);
	}

	/**
	 * Builds the summary by filling clean_image_info with the count and the two-part size from
	 * Utility.toFileSize joined together. The colour span covers the final sizeStr.length()
	 * characters, so it marks the size only when the formatted string ends with it.
	 */
	protected void refreshTopInfo(long fileSize, int fileNum) {
		TextView imageInfo = (TextView) findViewById(R.id.image_info);
		String[] sizeArray = Utility.toFileSize(fileSize, true);
		String sizeStr = (sizeArray[0] + sizeArray[1]);
		String infoStr = this.getString(R.string.clean_image_info, "" + fileNum, sizeStr);
		SpannableString ss = new SpannableString(infoStr);
		int spanColor = getResources().getColor(R.color.child_trash_size_color);
		ss.setSpan(new ForegroundColorSpan(spanColor), infoStr.length() - sizeStr.length(), infoStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		imageInfo.setText(ss);
	}
	
}

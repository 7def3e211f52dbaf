/*
 * Shows the stored process whitelist as a list and lets the user take entries off it. onCreate
 * hides the parts of the shared common_list_activity layout that this screen does not use, shows
 * the loading view and starts LoadDataAsyncTask. That task fills mList from AppTaskUtils in the
 * background, then on the UI thread hides the loading view and attaches ChildListAdapter. The
 * adapter reads mList directly and looks up each package name in AppManager's installed map to get
 * the label, icon and system marker. A row's cancel button removes the entry from mList at once
 * and writes the change through AppTaskUtils on a background runnable.
 */
package com.solrovia.toolbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrovia.commonlib.utils.AsyncTask;
import com.solrovia.toolbox.R;
import com.solrovia.toolbox.db.AppTaskUtils;
import com.solrovia.toolbox.manage.AppManager;
import com.solrovia.toolbox.module.AppItem;
import com.solrovia.toolbox.ui.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 进程白名单列表，可将应用移出白名单。
 */
public class ProcessWhitelistActivity extends FragmentActivity {


	private TitleBar mTitleBar;
	private TextView mEmptyHintView;
	private View mEmptyView;// 空页面
	private ListView mListView;
	private View mLoadingView;
	/**
	 * Starts empty and is replaced as a whole by loadWhiteList; the adapter reads this field on
	 * every call, so it sees the loaded list.
	 */
	private ArrayList<String> mList = new ArrayList<String>();
	private ChildListAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_list_activity);
		super.onCreate(savedInstanceState);
		findViewById(R.id.image_info).setVisibility(View.GONE);
		findViewById(R.id.bottombtn).setVisibility(View.GONE);
		findViewById(R.id.shader).setVisibility(View.GONE);
		findViewById(R.id.btn_empty_link).setVisibility(View.GONE);
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mTitleBar.setTitle(getString(R.string.process_whitelist));
		mEmptyHintView = (TextView) findViewById(R.id.txt_empty_msg);
		mEmptyHintView.setText(R.string.process_whitelist_empty);
		mListView = (ListView) findViewById(R.id.list_view);
		mLoadingView = findViewById(R.id.webview_loading_local_id);
		mEmptyView = findViewById(R.id.empty_view);
		mLoadingView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		// When the adapter reports zero rows, the ListView shows mEmptyView with the
		// process_whitelist_empty hint in its place.
		mListView.setEmptyView(mEmptyView);

		Intent intent = this.getIntent();
		// Loading starts only when an intent is present; otherwise the loading view stays visible
		// and no adapter is attached.
		if (intent != null) {
			new LoadDataAsyncTask().execute();
		}
	}

	private class ChildListAdapter extends BaseAdapter  {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public String getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.process_white_list_item, null);
				holder = new ViewHolder();
				holder.iconView = (ImageView) convertView.findViewById(R.id.child_icon);
				holder.titleView = (TextView) convertView.findViewById(R.id.child_title);
				holder.dispView = (TextView) convertView.findViewById(R.id.child_cate);
				holder.btncancel = convertView.findViewById(R.id.btn_cancel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final String info = getItem(position);
			AppManager appManager = AppManager.getInstance(getApplicationContext());
			// Package names that are no longer installed return null. Such a row shows the package
			// name with no icon.
			final AppItem ai = appManager.getInstalledPnamesList().get(info);
			if (ai != null) {
				holder.titleView.setText(ai.getAppName());
				ImageLoader.getInstance().displayImage(ai.getKey(), holder.iconView);
				// The marker view is shown only for apps that AppItem reports as system apps. It
				// is set in every branch because a recycled row keeps the visibility from its
				// previous item.
				if (ai.isSys()) {
					holder.dispView.setVisibility(View.VISIBLE);
				} else {
					holder.dispView.setVisibility(View.GONE);
				}
			} else {
				holder.titleView.setText(info);
				// A recycled row may still have an icon load pending for an earlier package;
				// cancelling it and clearing the drawable keeps that icon from showing on this
				// row.
				ImageLoader.getInstance().cancelDisplayTask(holder.iconView);
				holder.iconView.setImageDrawable(null);
				holder.dispView.setVisibility(View.GONE);
			}
			holder.btncancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by the position captured when this row was bound;
					// notifyDataSetChanged then rebinds the rows so each one captures its new
					// position.
					mList.remove(position);
					notifyDataSetChanged();
					// The list has already dropped the row, so the UI updates without waiting for
					// the store write.
					AsyncTask.execute(new Runnable() {
						@Override
						public void run() {
							AppTaskUtils.getInstance(getApplicationContext()).add(info, -1);
						}
					});

				}
			});

			return convertView;
		}

	}
	
	private void loadWhiteList(){
		// Called from doInBackground; the adapter is created only after this returns, so no list
		// read overlaps this assignment.
		mList = AppTaskUtils.getInstance(getApplicationContext()).getAppProcessWhiteList();
	}

	private class LoadDataAsyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			loadWhiteList();
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// onPostExecute runs on the UI thread, and the adapter is created only here, so the
			// ListView never binds before the data is loaded.
			mLoadingView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mAdapter = new ChildListAdapter();
			mListView.setAdapter(mAdapter);
			super.onPostExecute(result);
		}
	}

	@Override
	public void onPause() {
		// Stops the image loader's work while the screen is paused.
		ImageLoader.getInstance().stop();
		super.onPause();
	}


	private static class ViewHolder {
		ImageView iconView;
		TextView titleView;
		TextView dispView;
		View btncancel;
	}

}

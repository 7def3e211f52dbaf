package com.solrovia.my.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrovia.commonlib.base.BaseActivity;
import com.solrovia.commonlib.ui.CustomDialog;
import com.solrovia.commonlib.utils.CommonTitleUtils;
import com.solrovia.my.R;
import com.solrovia.my.branch.CheckUpdateUtil;

/**
 * “更多”菜单：关于、检查更新，底部显示当前版本
 */
public class MenumoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final int[] ICONS = { R.drawable.about, R.drawable.checkup };
	private static final int[] TITLES = { R.string.about, R.string.check_update };
	private static final int ROW_ABOUT = 0;
	private static final int ROW_CHECK_UPDATE = 1;

	private CheckUpdateUtil mCheckUpdateUtil = new CheckUpdateUtil();
	private String mVersionName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menumore);
		CommonTitleUtils.setTitle(this, getString(R.string.menu_titile));
		try {
			mVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView curVer = (TextView) findViewById(R.id.menu_more_cur_ver);
		curVer.setText(getString(R.string.current_version) + getString(R.string.version_V, mVersionName));
		ListView listView = (ListView) findViewById(R.id.menu_more_listview);
		listView.setAdapter(new MenuAdapter(this));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == ROW_ABOUT) {
			new CustomDialog.Builder(this)
					.setTitle(R.string.about)
					.setMessage(getString(R.string.app_name) + " " + getString(R.string.version_V, mVersionName))
					.setPositiveButton(R.string.ok, null)
					.show();
		} else if (position == ROW_CHECK_UPDATE) {
			mCheckUpdateUtil.requestUpdate(this, true);
		}
	}

	private class MenuAdapter extends BaseAdapter {
		private final LayoutInflater mInflater;

		MenuAdapter(Context ctx) {
			mInflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Object getItem(int position) {
			return TITLES[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.menu_more_listitem, parent, false);
			}
			((ImageView) convertView.findViewById(R.id.more_icon)).setImageResource(ICONS[position]);
			((TextView) convertView.findViewById(R.id.menu_more_des)).setText(TITLES[position]);
			// 有新版本时在检查更新一行显示提示
			boolean newVersion = position == ROW_CHECK_UPDATE && mCheckUpdateUtil.isUpdatable(MenumoreActivity.this);
			convertView.findViewById(R.id.menu_new_up).setVisibility(newVersion ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}

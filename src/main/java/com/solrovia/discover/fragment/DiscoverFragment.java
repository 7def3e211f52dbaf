package com.solrovia.discover.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.solrovia.discover.R;
import com.solrovia.discover.business.DiscoverTab;
import com.solrovia.discover.business.DiscoverTabBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现tab：服务器下发并保存在本地的每个菜单一页，每页一个 CustomBrowser 打开菜单的 url。
 * 菜单同步进行中时显示加载视图，同步结束后按新的菜单重建页面。
 */
public class DiscoverFragment extends Fragment implements DiscoverTabBusiness.DiscoverTabListener {

	private View mLoadingView;
	private ViewPager mViewPager;
	private SmartTabLayout mTabLayout;
	private List<DiscoverTab> mTabs = new ArrayList<DiscoverTab>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.discover_main_layout, container, false);
		ViewGroup tab = (ViewGroup) root.findViewById(R.id.tab);
		tab.addView(inflater.inflate(R.layout.discover_tab, tab, false));
		mTabLayout = (SmartTabLayout) root.findViewById(R.id.discovertab);
		mViewPager = (ViewPager) root.findViewById(R.id.viewpager);
		mLoadingView = root.findViewById(R.id.loadingview);
		// Registered with each new view and removed in onDestroyView.
		DiscoverTabBusiness.setDiscoverTabListener(this);
		showTabs(DiscoverTabBusiness.queryAll(getActivity()));
		// Read after showTabs so the loading view reflects a sync already running.
		updateLoading(DiscoverTabBusiness.getStatus());
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DiscoverTabBusiness.removeDiscoverTabListener();
		// Drops posted updates so none run against views after they are destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 同步线程和主线程都会回调，这里统一转到主线程
	 */
	@Override
	public void update(final int status) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Skips updates that arrive when the fragment is detached or before its view
				// exists.
				if (getActivity() == null || mViewPager == null) {
					return;
				}
				// Tabs are re-read only after a finished sync; other statuses only change the
				// loading view.
				if (status == DiscoverTabBusiness.REQUEST_FINISH) {
					showTabs(DiscoverTabBusiness.queryAll(getActivity()));
				}
				updateLoading(status);
			}
		});
	}

	private void updateLoading(int status) {
		mLoadingView.setVisibility(status == DiscoverTabBusiness.REQUEST_ING ? View.VISIBLE : View.GONE);
	}

	/**
	 * 菜单没有变化时保留已打开的页面
	 */
	private void showTabs(List<DiscoverTab> tabs) {
		if (mViewPager.getAdapter() != null && sameTabs(mTabs, tabs)) {
			return;
		}
		// Assigned before the new adapter is set, because getItem, getCount and getPageTitle read
		// mTabs at call time.
		mTabs = tabs;
		mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				CustomBrowser browser = new CustomBrowser();
				browser.setUrl(mTabs.get(position).url);
				return browser;
			}

			@Override
			public int getCount() {
				return mTabs.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return mTabs.get(position).name;
			}

			@Override
			public int getItemPosition(Object object) {
				// Pages are never kept by position, so a data change recreates every page.
				return PagerAdapter.POSITION_NONE;
			}
		});
		mTabLayout.setViewPager(mViewPager);
	}

	private static boolean sameTabs(List<DiscoverTab> a, List<DiscoverTab> b) {
		if (a.size() != b.size()) {
			return false;
		}
		for (int i = 0; i < a.size(); i++) {
			// Order matters: the same tabs in a different order count as changed and rebuild the
			// pages.
			if (!String.valueOf(a.get(i).url).equals(b.get(i).url)
					|| !String.valueOf(a.get(i).name).equals(b.get(i).name)) {
				return false;
			}
		}
		return true;
	}
}

/*
 * Describes one running app package as a cleanable process entry, with its process ids, services,
 * CPU value and protection flags. An init overload fills it from a running process or service
 * record, optionally with package info for the label, icon key and system flag, and pids are then
 * added one at a time. updateChecked decides whether the entry starts selected. The StatefulItem
 * and IdIndex methods let list adapters track its state and id.
 */
package com.solrovia.toolbox.module;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solrovia.commonlib.utils.Utility;
import com.solrovia.toolbox.db.AppTaskUtils;
import com.solrovia.toolbox.ui.CompositeObjectAdapter;
import com.solrovia.toolbox.ui.TapActionListAdapter;
import com.solrovia.toolbox.utils.PackageUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ProcessItem extends BaseTrashInfo implements CompositeObjectAdapter.IdIndex,
		Serializable,TapActionListAdapter.StatefulItem {
	private static final long serialVersionUID = 7812261183770300071L;

	public String pkgName;
	public ArrayList<Integer> pids = new ArrayList<Integer>();
	public boolean sys;
	public boolean foreground;
	public ArrayList<ComponentName> services = new ArrayList<ComponentName>();
	public boolean isProtected = false;

	public boolean killed =false;
	public int cpu = 0;
	public boolean isSelf = false;
	public int mState = 0;
	public boolean isSuggestedProtected = false;
	
	/**
	 * Entries lacking the package name or the label are not valid, for example ones filled only by
	 * the pkgname overloads, which set no label.
	 */
	public boolean isValid() {
		return (pkgName != null && mLabel != null);
	}

	/**
	 * Fills the array from the end, so the order is reversed: pids [10, 20, 30] give [30, 20, 10].
	 */
	public int[] getPidArray() {
		int[] ret = new int[pids.size()];
		int index = ret.length;
		for (int pid : pids) {
			ret[--index] = pid;
		}
		return ret;
	}

	public void addPid(int pid) {
		// The boxed value comparison keeps each pid only once.
		if (!pids.contains(pid)) {
			pids.add(pid);
		}
	}

	public ProcessItem() {
		super(TRASH_TYPE_PROCESS_CACHE);
	}

	public void init(String pkgname, ActivityManager.RunningAppProcessInfo amProcess) {
		pkgName = pkgname;
		// Treats importance from 100 to 200 inclusive, the range from IMPORTANCE_FOREGROUND to
		// IMPORTANCE_VISIBLE, as foreground.
		foreground = amProcess.importance >= 100 && amProcess.importance <= 200;
	}

	/**
	 * Leaves foreground unchanged, since no running record is given.
	 */
	public void init(PackageManager pm, PackageInfo pi) {
		pkgName = pi.packageName;

		ApplicationInfo ai = pi.applicationInfo;
		
		mLabel = ai.loadLabel(pm).toString();
		mIconUri = Utility.generateAppItemKey(pi.packageName, pi.versionCode);
		sys = PackageUtils.isSystemApp(ai.flags);
	}
	public void init(PackageManager pm, PackageInfo pi, ActivityManager.RunningAppProcessInfo amProcess) {
		init(pi.packageName, amProcess);

		ApplicationInfo ai = pi.applicationInfo;

		mLabel = ai.loadLabel(pm).toString();
		mIconUri = Utility.generateAppItemKey(pi.packageName, pi.versionCode);
		sys = PackageUtils.isSystemApp(ai.flags);
	}

	public void init(String pkgname,
			ActivityManager.RunningServiceInfo amService) {
		pkgName = pkgname;
		foreground = amService.foreground;
	}

	public void init(PackageManager pm, PackageInfo pi,
			ActivityManager.RunningServiceInfo amService) {
		init(pi.packageName, amService);

		ApplicationInfo ai = pi.applicationInfo;

		mLabel = ai.loadLabel(pm).toString();
		mIconUri = Utility.generateAppItemKey(pi.packageName, pi.versionCode);
		sys = PackageUtils.isSystemApp(ai.flags);
	}
	
	/**
	 * Whitelist type 1 forces unchecked and -1 forces checked; any other type checks the entry
	 * unless AppTaskUtils suggests protecting it. isSuggestedProtected is refreshed on every call
	 * whatever the type.
	 */
	public void updateChecked(Context cxt,AppTaskUtils whiteListMgr) {
		int type = whiteListMgr.getType(pkgName);
		isSuggestedProtected  = AppTaskUtils.isSuggestProtected(cxt, pkgName, sys);
		if(type == 1) {
			mIsChecked = false;
		} else if(type == -1) {
			mIsChecked = true;
		} else {
			mIsChecked = isSuggestedProtected?false:true;
		}
	}

	@Override
	public long getId() {
		// The first pid added serves as the id, or -1 when there are none.
		return pids.size() > 0 ? pids.get(0) : -1;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString()).append(pkgName).append("(").append(mLabel).append(")").append(mState);
		return sb.toString();
	}

	@Override
	public int state() {
		return mState;
	}

	@Override
	public void setState(int state) {
		mState = state;
	}

	@Override
	public boolean isClickable() {
		// Entries flagged isSelf cannot be clicked.
		return !isSelf;
	}

}

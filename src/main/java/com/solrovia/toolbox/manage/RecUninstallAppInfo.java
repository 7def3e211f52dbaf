/*
 * Holds one app's uninstall-recommendation data: package, battery and traffic grades with their
 * texts, a sample count, a clamped uninstall level and a reason, plus local facts such as system
 * flags, sizes, version code and signature digest. The static parser builds an instance from a
 * JSON object. It fills the required fields first and reads the two "high" flags afterwards;
 * callers set every other field through setters. The class is Serializable, so an instance can be
 * passed or stored whole.
 */
package com.solrovia.toolbox.manage;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐卸载类
 *
 */
public class RecUninstallAppInfo implements Serializable {

	private static final long serialVersionUID = -5836493780451517514L;

	/**
	 * mSize holds the size as display text, while mApksizeLong holds it as a number and stays -1
	 * until setApkSizeLong is called.
	 */
	private String mPackageName, mAppName, mBatteryGrade, mBatteryDisciption,
			mFlowBack, mFlowDisciption, mUsingDisciption, mSize, mSampleNum,
			mKey;
	public String mSignMD5;
	private double mUnstallLevel;
	private String mUnstallReason;
	private int mUnusedDayCount = 0;
	/**
	 * Defaults to empty rather than null; getPinyinName turns an empty or blank value into a
	 * single space.
	 */
	protected String mPinyinName = "";
	public boolean mIsSys = false;
	private boolean mIsSystem;
	private boolean mIsSysUpdatedApp = false;
	private boolean mIsUninstall = false;
	private long mApksizeLong = -1;
	public int mVersionCode;
	/**辅助字段*/
	private int mBatteryIsHigh;
	/**
	 * This field and mBatteryIsHigh keep the raw ints from JSON, and only exactly 1 counts as
	 * high, so 2 or -1 reads as false.
	 */
	private int mFlowIsHigh;
	
	
	public boolean isUninstall() {
		return mIsUninstall;
	}

	public void setIsUninstall(boolean isUninstall) {
		this.mIsUninstall = isUninstall;
	}

	public boolean isUpdatedSysApp() {
		return mIsSysUpdatedApp;
	}

	public void setSysUpdatedApp(boolean isSysUpdatedApp) {
		this.mIsSysUpdatedApp = isSysUpdatedApp;
	}

	public long getApkSizeLong() {
		return mApksizeLong;
	}

	public void setApkSizeLong(long apksize) {
		this.mApksizeLong = apksize;
	}

	public String getSampleNum() {
		return mSampleNum;
	}

	public void setSampleNum(String samplenum) {
		this.mSampleNum = samplenum;
	}

	/**
	 * Returns null for a null object, for any missing required key (getString and getInt throw
	 * JSONException, caught below), or when flow_back or samplenum is empty, so a half-filled
	 * instance is never handed out.
	 */
	public static RecUninstallAppInfo parseRecUninstallAppInfoFromJson(
			JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		RecUninstallAppInfo recUninstallAppInfo = new RecUninstallAppInfo();
		try {
			recUninstallAppInfo.setPackageName(jsonObject.getString("packagename"));
			recUninstallAppInfo.setBatteryGrade(jsonObject.getString("battery_grade"));
			recUninstallAppInfo.setBatteryDisciption(jsonObject.getString("battery_discription"));
			String flowback = jsonObject.getString("flow_back");
			if (TextUtils.isEmpty(flowback)) {
				return null;
			}
			recUninstallAppInfo.setFlowBack(flowback);
			recUninstallAppInfo.setFlowDisciption(jsonObject
					.getString("flow_discription"));
			String samplenum = jsonObject.getString("samplenum");
			if (TextUtils.isEmpty(samplenum)) {
				return null;
			}
			recUninstallAppInfo.setSampleNum(samplenum);
			// The level goes through setUnstallLevel, so it is clamped and halved on the way in.
			recUninstallAppInfo.setUnstallLevel(jsonObject
					.getInt("uninstall_level"));
			recUninstallAppInfo.setUnstallReason(jsonObject
					.getString("uninstall_reason"));
		} catch (JSONException e) {
			return null;
		}
		
		// Optional keys are read outside the try with optInt, which gives 0 when a key is absent,
		// so a missing flag means not high instead of failing the parse.
		recUninstallAppInfo.setBatteryIsHigh(jsonObject.optInt("battery_high"));
		recUninstallAppInfo.setFlowIsHigh(jsonObject.optInt("flow_high"));
		return recUninstallAppInfo;
	}

	public void setBatteryIsHigh(int batteryIsHigh) {
		this.mBatteryIsHigh = batteryIsHigh;
	}
	
	public boolean isBatteryHigh() {
		return mBatteryIsHigh == 1 ? true : false;
	}

	public void setFlowIsHigh(int flowIsHigh) {
		this.mFlowIsHigh = flowIsHigh;
	}
	
	public boolean isFlowHigh() {
		return mFlowIsHigh == 1 ? true : false;
	}
	
	/**
	 * Clamps to 0..10 and then halves onto a 0.0..5.0 scale: 7 gives 3.5, 15 gives 5.0 and -3
	 * gives 0.0.
	 */
	public void setUnstallLevel(int unstallLevel) {
		int level = unstallLevel;
		if (level > 10) {
			level = 10;
		}
		if (level < 0) {
			level = 0;
		}
		this.mUnstallLevel = level / 2.0d;
	}

	public double getUnstallLevel() {
		return mUnstallLevel;
	}

	public void setUnstallReason(String unstallReason) {
		this.mUnstallReason = unstallReason;
	}

	public String getUnstallReason() {
		return mUnstallReason;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public void setPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}

	public void setPinyinName(String pinyinname) {
		mPinyinName = pinyinname;
	}

	/**
	 * Trims the name and maps an empty result to a single space, so callers never get an empty
	 * string; for example "  " returns " ".
	 */
	public String getPinyinName() {
		String pinyinname = mPinyinName.trim();
		if (TextUtils.isEmpty(pinyinname)) {
			pinyinname = " ";
		}
		return pinyinname;
	}

	public String getBatteryGrade() {
		return mBatteryGrade;
	}

	public void setBatteryGrade(String batteryGrade) {
		this.mBatteryGrade = batteryGrade;
	}

	public String getBatteryDisciption() {
		return mBatteryDisciption;
	}

	public void setBatteryDisciption(String batteryDisciption) {
		this.mBatteryDisciption = batteryDisciption;
	}

	public String getFlowBack() {
		return mFlowBack;
	}

	public void setFlowBack(String mFlowBack) {
		this.mFlowBack = mFlowBack;
	}

	public String getFlowDisciption() {
		return mFlowDisciption;
	}

	public void setFlowDisciption(String flowDisciption) {
		this.mFlowDisciption = flowDisciption;
	}

	public int getUnusedDayCount() {
		return mUnusedDayCount;
	}

	public void setUnusedDayCount(int unusedDayCount) {
		this.mUnusedDayCount = unusedDayCount;
	}

	public String getUsingDisciption() {
		return mUsingDisciption;
	}

	public void setUsingDisciption(String usingDisciption) {
		this.mUsingDisciption = usingDisciption;
	}

	public String getApkSize() {
		return mSize;
	}

	public void setApkSize(String apksize) {
		this.mSize = apksize;
	}

	public String getAppName() {
		return mAppName;
	}

	void setAppName(String appName) {
		this.mAppName = appName;
	}

	public boolean isSystem() {
		return mIsSystem;
	}

	public void setIsSystem(boolean isSystem) {
		this.mIsSystem = isSystem;
	}

	public String getKey() {
		return mKey;
	}

	public void setKey(String key) {
		this.mKey = key;
	}

	@Override
	public String toString() {
		return "RecUninstallAppInfo : mPackageName = " + mPackageName
				+ " mBatteryGrade =" + mBatteryGrade + " mBatteryDisciption ="
				+ mBatteryDisciption + " mFlowBack =" + mFlowBack
				+ " mFlowDisciption =" + mFlowDisciption + " mUnusedDayCount ="
				+ mUnusedDayCount + " mUsingDisciption =" + " mSize =" + mSize
				+ " mAppName =" + mAppName + " mIsSystem =" + mIsSystem
				+ " mApksizeLong =" + mApksizeLong + " mSampleNum="
				+ mSampleNum + " mVersionCode =" + mVersionCode
				+ " mSignMD5 =" + mSignMD5;
	}

	public void setVersionCode(int versionCode) {
		this.mVersionCode = versionCode;
	}

	public int getVersionCode() {
		return mVersionCode;
	}

	public void setSignMD5(String signMD5) {
		this.mSignMD5 = signMD5;
	}
	
	public String getSignMD5() {
		return mSignMD5;
	}
}

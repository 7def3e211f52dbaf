/*
 * Keeps server configuration in two static integer-keyed maps: acts holds URL overrides per act
 * code, and params holds client settings. requestSync downloads the config JSON. On Code 0 it
 * parses Result into new maps, swaps them in, and saves them through the two providers. readLocal
 * replaces both maps with the saved copies. getUrl lets URL builders swap in an act's override
 * URL.
 */
package com.solrovia.mobo.sdk.business;

import android.content.Context;

import com.solrovia.mobo.sdk.net.JSONUtil;
import com.solrovia.mobo.sdk.net.UrlParse;
import com.solrovia.mobo.sdk.provider.ActConfigProvider;
import com.solrovia.mobo.sdk.provider.ParamConfigProvider;
import com.solrovia.mobo.sdk.util.LogUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParamsBusiness {
	public static final int APP_UPDATE_INTERVAL = 1;// 应用自更新间隔时间

	// 配置信息
	public static final int CONFIG_ACT = 1;

	// 应用自更新配置
	public static final int APP_UPDATE_ACT = 100;

	// 临时获取ROOT接口 act参数
	public static final int TEMP_ROOT_ACT = 275;
	public static final int TEMP_ROOT_INSTALL = 100029;
	// 应用宝预下载 act
	public static final int AUTO_DOWNLOAD_ACT = 2216;

	public static final int TAB_DISCOVER_ACT = 102;

	private static HashMap<Integer, String> mActsMap = new HashMap<Integer, String>();

	private static HashMap<Integer, String> mParamsMap = new HashMap<Integer, String>();

	/**
	 * When an override exists for the key, replaceUrl substitutes the whole URL; otherwise the URL
	 * is left unchanged. UrlManager adds its remaining parameters after this call, so they end up
	 * on either URL.
	 */
	public static void getUrl(int key, UrlParse url) {
		url.getValue("act");
		String replaceUrl = mActsMap.get(key);
		if (null != replaceUrl)
			url.replaceUrl(replaceUrl);
	}

	/**
	 * defaultValue is used only when the key is absent; a stored value is returned as is.
	 */
	public static String getParamValue(int key, String defaultValue) {
		String value = mParamsMap.get(key);
		if (null == value) {
			value = defaultValue;
		}
		return value;
	}

	public static String getParamValue(int key) {
		return mParamsMap.get(key);
	}

	public static String getActsValues(int key) {
		String value = mActsMap.get(key);
		return value;
	}

	/**
	 * Both maps are replaced wholesale by what the providers return, and any in-memory values are
	 * dropped.
	 */
	public static void readLocal(Context context) {
		mActsMap = ActConfigProvider.listAll(context);
		mParamsMap = ParamConfigProvider.listAll(context);
	}

	private static void getData(JSONObject json) throws JSONException {
		// Parsing fills local maps and assigns the static fields only at the end. If any entry
		// throws, the previous maps stay in place.
		HashMap<Integer, String> mActsMap = new HashMap<Integer, String>();

		HashMap<Integer, String> mParamsMap = new HashMap<Integer, String>();

		JSONArray acts = json.getJSONArray("acts");
		if (acts != null) {
			for (int i = 0; i < acts.length(); i++) {
				JSONObject act = acts.getJSONObject(i);
				Integer key = act.getInt("key");
				String value = act.getString("value");
				mActsMap.put(key, value);
			}
		}

		// "acts" is required, because getJSONArray throws when it is missing. Without
		// "clientConfig", the params map ends up empty.
		boolean isHas = json.has("clientConfig");

		if (isHas) {
			acts = json.getJSONArray("clientConfig");

			if (acts != null) {
				for (int i = 0; i < acts.length(); i++) {
					JSONObject act = acts.getJSONObject(i);
					Integer key = act.getInt("key");
					String value = act.getString("value");
					mParamsMap.put(key, value);
				}
			}
		}
		ConfigParamsBusiness.mActsMap = mActsMap;
		ConfigParamsBusiness.mParamsMap = mParamsMap;
	}

	/**
	 * This saves whatever the static maps hold at the time, so it has to run after getData has
	 * swapped in the new ones.
	 */
	private static void storeData(Context context) {
		ActConfigProvider.insert(context, mActsMap);

		ParamConfigProvider.insert(context, mParamsMap);
	}

	public static void requestSync(Context mContext) {
		try {
			String url = UrlManager.getConfigUrl(mContext);
			JSONObject json = JSONUtil.loadJSON(mContext, url);

			if (json != null) {

				// A missing "Code" throws and is caught below. A nonzero code leaves both the maps
				// and storage untouched.
				int mErrorCode = json.getInt("Code");

				if (mErrorCode == 0) {
					LogUtil.d("Set", "data" + json.toString());
					JSONObject result = json.getJSONObject("Result");

					getData(result);
					storeData(mContext);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live static map, not a copy.
	 */
	public static HashMap<Integer, String> getActsMap() {
		return mActsMap;
	}
}

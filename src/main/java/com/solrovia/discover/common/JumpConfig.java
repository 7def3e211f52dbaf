/*
 * Describes a place to navigate to: a LinkPageType plus URL, title, tab info, an extras bundle and
 * filter values. It is built either by the constructors or from a JSON "jump" object.
 * parseJumpConfig reads the plain fields, hands "tabs" and "bundle" to pluggable CustomParsers,
 * and returns null unless checkInvalidate accepts the result. The Bundle is transient, so Java
 * serialization of a config drops its extras.
 */
package com.solrovia.discover.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.solrovia.discover.module.TabInfo;
import com.solrovia.discover.util.LinkPageType;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Provide jump info and arguments for jump target activity
 *
 */
public class JumpConfig implements Serializable {
    private static final boolean DEBUG = false;
	
		
	public String mFParam;
	
	private static final long serialVersionUID = -4356203116695997601L;
	public LinkPageType mType;
	public String mUrl;
	public String mTitle;
	public TabInfo mTabInfo;
	public transient Bundle mBundle;
	
	/**
	 * Read from the bundle's "from_back" key while parsing. It stays false when there is no bundle
	 * or no such key.
	 */
	public boolean mFromBack = false;
	
	public int mFilterType;


	public JumpConfig(LinkPageType type) {
		mType = type;
	}

	public JumpConfig(LinkPageType type, String url) {
		mType = type;
		mUrl = url;
	}
	
	public JumpConfig(LinkPageType type, String url, String title) {
        mType = type;
        mUrl = url;
        mTitle = title;
    }

	public JumpConfig(LinkPageType type, TabInfo tabInfo) {
		mType = type;
		mTabInfo = tabInfo;
	}
	

	/**
	 * This form converts "bundle" with SimpleBundlePaser and skips tabs, so an APP_LIST_NEW config
	 * parsed this way needs a url to pass validation.
	 */
	public static JumpConfig parseJumpConfig(JSONObject jumpObj) {
        return parseJumpConfig(jumpObj, new SimpleBundlePaser(), null);
    }
	
	public static JumpConfig parseJumpConfig(JSONObject jumpObj, CustomParser<Bundle, JSONObject> bundleParser, 
			CustomParser<TabInfo, JSONArray> tabParser) {
		JumpConfig config = null;
		if(jumpObj == null) {
			return config;
		}
		// A missing type becomes -1. Any type that LinkPageType.valueOf maps to null ends parsing
		// with null.
		int type = jumpObj.optInt("type", -1);
		LinkPageType linkPageType = LinkPageType.valueOf(type);
		if(linkPageType == null) {
			return config;
		}
		config = new JumpConfig(linkPageType);
		
		config.mUrl = jumpObj.optString("url", "");
		config.mTitle = jumpObj.optString("title", "");
		
		config.mFParam = jumpObj.optString("fParam");
		config.mFilterType = jumpObj.optInt("filter_type");
		
		if(tabParser != null) {
			config.mTabInfo = tabParser.parse(config, jumpObj.optJSONArray("tabs"));
		}
		JSONObject bundleObj = jumpObj.optJSONObject("bundle");
		config.mBundle = bundleParser.parse(config, bundleObj);
		if(config.mBundle != null)
			config.mFromBack = config.mBundle.getBoolean("from_back");
		
		if(!checkInvalidate(config))
			config = null;
		return config;
	}
	
	/**
	 * Returns true when the config is usable. APP_LIST_NEW needs a url or a non-empty sub-tab
	 * list, WEB needs a url, and every other type passes.
	 */
	public static boolean checkInvalidate(JumpConfig item) {
		boolean invalidate = true;
		switch(item.mType) {
		case APP_LIST_NEW:
			boolean hasUrl = !TextUtils.isEmpty(item.mUrl);
			boolean hasTabs = item.mTabInfo != null && item.mTabInfo.getSubTabList() != null && !item.mTabInfo.getSubTabList().isEmpty();
			if(hasUrl || hasTabs)
				invalidate = true;
			else
				invalidate = false;
			break;
		case WEB:
			if(TextUtils.isEmpty(item.mUrl))
				invalidate = false;
			break;
		default:
			break;
		}
		return invalidate;
	}
	
	public static interface CustomParser<T,S> {
		public T parse(JumpConfig parent, S source);
	}
	
	/**
	 * Copies each key by value type: booleans, ints, doubles and longs keep their type, and
	 * anything else, including strings, nested objects and arrays, is stored as its toString text.
	 * For example, {"from_back":true,"id":7} gives putBoolean and putInt.
	 */
	public static class SimpleBundlePaser implements CustomParser<Bundle, JSONObject> {
		@Override
		public Bundle parse(JumpConfig parent, JSONObject source) {
			Bundle bundle = null;
			if(source == null)
				return bundle;
			bundle = new Bundle();
			for(Iterator<String> iter = source.keys(); iter.hasNext();) {
				String key = iter.next();
				Object value = source.opt(key);
				if(value != null) {
					if (value instanceof java.lang.Boolean) {
						bundle.putBoolean(key, (Boolean) value);
					} else if (value instanceof java.lang.Integer) {
						bundle.putInt(key, (Integer) value);
					} else if (value instanceof java.lang.Double) {
						bundle.putDouble(key, (Double) value);
					} else if(value instanceof java.lang.Long) {
						bundle.putLong(key, (Long) value);
					} else {
						bundle.putString(key, value.toString());
					}
				}
			}
			return bundle;
		}
	}
}

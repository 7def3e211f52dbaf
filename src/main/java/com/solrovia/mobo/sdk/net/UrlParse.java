package com.solrovia.mobo.sdk.net;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * URL解析与拼接：地址部分加按顺序保存的参数。参数值按原样保存和输出（不做编码），需要编码的由调用方先编码。
 */
public class UrlParse {

	private String address = "";
	private LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	public UrlParse() {
	}

	public UrlParse(String url) {
		iniUrl(url);
	}

	/**
	 * 用url重新初始化，原有的地址和参数都被替换
	 */
	public void iniUrl(String url) {
		params = new LinkedHashMap<String, String>();
		if (url == null) {
			address = "";
			return;
		}
		int index = url.indexOf('?');
		if (index < 0) {
			address = url;
			return;
		}
		address = url.substring(0, index);
		for (String pair : url.substring(index + 1).split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				params.put(pair, "");
			} else {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
	}

	/**
	 * 在地址后追加一段路径，如 http://host/ 加 user.ashx 得 http://host/user.ashx；参数不变
	 */
	public void appendRegion(String region) {
		if (region == null || region.length() == 0) {
			return;
		}
		if (region.startsWith("/")) {
			region = region.substring(1);
		}
		if (!address.endsWith("/")) {
			address += "/";
		}
		address += region;
	}

	/**
	 * 整个url换成replaceUrl（地址和参数），之后put的参数照常追加
	 */
	public void replaceUrl(String replaceUrl) {
		iniUrl(replaceUrl);
	}

	/** 已有的参数改值（位置不变），没有的追加在最后 */
	public void putValue(String key, String value) {
		params.put(key, value == null ? "" : value);
	}

	public void putValue(String key, int value) {
		putValue(key, String.valueOf(value));
	}

	/** 参数的原始值，没有时为null */
	public String getValue(String key) {
		return params.get(key);
	}

	/** 参数按UTF-8解码后的值，没有时为null */
	public String getUtf8Value(String key) {
		String value = params.get(key);
		if (value == null) {
			return null;
		}
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	public int getInteger(String key, int defaultValue) {
		try {
			return Integer.parseInt(params.get(key).trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/** 删除参数，返回被删除的值 */
	public String removeValue(String key) {
		return params.remove(key);
	}

	/** 删除参数（没有时不做什么） */
	public void optRemoveValue(String key) {
		params.remove(key);
	}

	public String toStringWithoutParam() {
		return address;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(address);
		char sep = '?';
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sep).append(e.getKey()).append('=').append(e.getValue());
			sep = '&';
		}
		return sb.toString();
	}
}

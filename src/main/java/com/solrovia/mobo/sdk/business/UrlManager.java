/*
 * Builds server request URLs with UrlParse. Each builder starts from a base URL, adds a path
 * segment and sets the act code and other parameters. Most builders also let ConfigParamsBusiness
 * replace the URL with a server-configured one for that act. setCommonUrlParam and
 * removeCommonUrlParam add and strip the shared device and client parameters read from SystemVal.
 */
package com.solrovia.mobo.sdk.business;

import android.content.Context;
import android.text.TextUtils;

import com.solrovia.mobo.sdk.data.SystemConst;
import com.solrovia.mobo.sdk.data.SystemVal;
import com.solrovia.mobo.sdk.net.UrlParse;

import java.net.URLEncoder;

/**
 * 用于执行所有的Url地址拼接和解析
 * 
 * 
 */
public class UrlManager {
	private static final String TAG = "UrlManager";


	/**
	 * 公共字段的URL地址
	 * 
	 * @param url
	 */
	public static void setCommonUrlParam(UrlParse url) {
		// gpu, model, channel and timezone are URL-encoded with the platform default charset, and
		// the other values are inserted as they are.
		url.putValue("mt", 4 + "");
		url.putValue("sv", SystemVal.versionName);
		url.putValue("osv", SystemVal.firmwareVersion);
		url.putValue("cpu", SystemVal.abi);
		url.putValue("rslt", SystemVal.resolution);
		url.putValue("gpu", URLEncoder.encode(SystemVal.gpu));
		url.putValue("imei", SystemVal.imei);
		// imsi is added only when it is non-null and non-empty, country code and timezone only
		// when non-empty, and channel is skipped only when it equals the empty string.
		if (null != SystemVal.imsi && !"".equals(SystemVal.imsi)) {
			url.putValue("imsi", SystemVal.imsi);
		}
		url.putValue("nt", SystemVal.nt);
		url.putValue("dm", URLEncoder.encode(SystemVal.model));
		url.putValue("lan", SystemVal.language);
		if (!"".equals(SystemVal.channel)) {
			url.putValue("chl",
					URLEncoder.encode(SystemVal.channel));
		}
		if (!TextUtils.isEmpty(SystemVal.countryCode)) {
			url.putValue("cc", SystemVal.countryCode);
		}
		if (!TextUtils.isEmpty(SystemVal.timezone)) {
			url.putValue("tz", URLEncoder.encode(SystemVal.timezone));
		}
		url.putValue("apilevel", SystemVal.sdk);
		url.putValue("pid", SystemVal.APP_ID);

	}

	/**
	 * Strips isAuth plus most of the shared keys. lan, cc, tz and pid remain on the URL.
	 */
	public static void removeCommonUrlParam(UrlParse url) {
		url.optRemoveValue("isAuth");
		url.optRemoveValue("mt");
		url.optRemoveValue("sv");
		url.optRemoveValue("osv");
		url.optRemoveValue("cpu");
		url.optRemoveValue("rslt");
		url.optRemoveValue("gpu");
		url.optRemoveValue("imei");
		url.optRemoveValue("imsi");
		url.optRemoveValue("nt");
		url.optRemoveValue("dm");
		url.optRemoveValue("apilevel");
		url.optRemoveValue("chl");
	}

	/**
	 * 通过UrlParse解析出相应的url
	 * 
	 * @param url
	 * @return
	 */
	public static String getUrl(String url, int pi) {
		UrlParse urlParse = new UrlParse();
		urlParse.iniUrl(url);
		// Act 203 pages with "page" and every other URL with "pi". For example, an act=203 URL
		// with pi 3 gets page=3.
		String vAct = urlParse.getValue("act");
		if (vAct != null && vAct.equals("203")) {
			urlParse.putValue("page", String.valueOf(pi));
		} else {
			urlParse.putValue("pi", String.valueOf(pi));
		}
		return urlParse.toString();
	}

	public static String getAppDetailUrlByPackageName(String pkgName) {
		// act is set before the override lookup, and iv and identifier are added afterwards, so
		// they are present whether or not the URL was replaced.
		int act = 226;

		UrlParse url = new UrlParse();
		url.iniUrl(SystemConst.BASE_URL);
		url.appendRegion("soft/phone/detail.aspx");

		url.putValue("act", String.valueOf(act));
		ConfigParamsBusiness.getUrl(act, url);

		url.putValue("iv", String.valueOf(2));
		url.putValue("identifier", pkgName);

		return url.toString();
	}

	/**
	 * Same request as the package-name variant, keyed by resId instead.
	 */
	public static String getAppDetailUrlByResId(String resId) {
		int act = 226;

		UrlParse url = new UrlParse();
		url.iniUrl(SystemConst.BASE_URL);
		url.appendRegion("soft/phone/detail.aspx");

		url.putValue("act", String.valueOf(act));
		ConfigParamsBusiness.getUrl(act, url);

		url.putValue("iv", String.valueOf(2));
		url.putValue("resId", resId);

		return url.toString();
	}

	/**
	 * 获取升级配置信息的URL地址
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getConfigUrl(Context mContext) {
		// This URL skips the act overrides, so it always targets SystemConst.BASE_URL.
		int act = ConfigParamsBusiness.CONFIG_ACT;

		UrlParse uParse = new UrlParse();
		uParse.iniUrl(SystemConst.BASE_URL);
		uParse.putValue("act", String.valueOf(act));

		uParse.appendRegion("user.ashx");

		return uParse.toString();
	}

	/**
	 * 获取应用宝大图标
	 * 
	 * @param packageid
	 * @return
	 */
	public static String getDownloadUrl(String packageid) {
		// Act 223 is fixed here and does not go through the act overrides.
		UrlParse uParse = new UrlParse();
		uParse.iniUrl(SystemConst.BASE_URL);
		uParse.appendRegion("softs.ashx");
		uParse.putValue("act", "223");
		uParse.putValue("identifier", packageid);
		return uParse.toString();
	}

	public static String getDownloadUrl(String packageid, int placeId) {
		UrlParse uParse = new UrlParse();
		uParse.iniUrl(SystemConst.BASE_URL);
		uParse.appendRegion("softs.ashx");
		uParse.putValue("act", "223");
		uParse.putValue("placeId", placeId);
		uParse.putValue("identifier", packageid);
		return uParse.toString();
	}

	// 获取预装状态
	public static String getPreDownloadUrl() {
		// Pre-download status request on user.ashx with act AUTO_DOWNLOAD_ACT, and the server
		// config can override this URL.
		int act = ConfigParamsBusiness.AUTO_DOWNLOAD_ACT;

		UrlParse url = new UrlParse();
		url.iniUrl(SystemConst.BASE_URL);
		url.appendRegion("user.ashx");

		url.putValue("act", String.valueOf(act));
		ConfigParamsBusiness.getUrl(act, url);

		return url.toString();
	}

	public static String getTempRoot() {
		int act = ConfigParamsBusiness.TEMP_ROOT_ACT;

		UrlParse url = new UrlParse();
		url.iniUrl(SystemConst.BASE_URL);
		url.appendRegion("user.ashx");

		url.putValue("act", String.valueOf(act));
		ConfigParamsBusiness.getUrl(act, url);

		return url.toString();
	}

	/**
	 * Starts from SELF_UPDATE_URL instead of BASE_URL. APP_UPDATE_ACT is never added as a
	 * parameter; it only selects an override, after which the client version fields are appended.
	 */
	public static String getAppUpdateUrl(Context ctx) {

		UrlParse url = new UrlParse();
		url.iniUrl(SystemConst.SELF_UPDATE_URL);
		url.appendRegion("checkupdate.ashx");
		ConfigParamsBusiness.getUrl(ConfigParamsBusiness.APP_UPDATE_ACT, url);

		url.putValue("versionType", "Android");
		url.putValue("versionName", SystemVal.versionName);
		url.putValue("versionCode", SystemVal.versionCode);
		return url.toString();
	}

}

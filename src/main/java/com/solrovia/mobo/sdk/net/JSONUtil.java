/*
 * Builds HTTP GET and POST requests, sends each through a newly built Apache HttpClient, and turns
 * the reply text into a JSONObject, with helpers for JSON cache files and cache keys. The loadJSON
 * methods add common URL parameters through UrlParse and UrlManager, then call get or post, which
 * pass the request to request() for timeouts, an optional proxy and a gzip header. request() hands
 * off to cacheFilterBusiness, which executes the request and reads the body with getHttpContent.
 * Network, parse and JSON errors are caught in the loadJSON methods and become a null result.
 */
package com.solrovia.mobo.sdk.net;

import android.content.Context;
import android.net.Proxy;
import android.text.TextUtils;

import com.solrovia.mobo.sdk.business.UrlManager;
import com.solrovia.mobo.sdk.data.SystemConst;
import com.solrovia.mobo.sdk.util.FileUtil;
import com.solrovia.mobo.sdk.util.LogUtil;
import com.solrovia.mobo.sdk.util.StringUtil;
import com.solrovia.mobo.sdk.util.TelephoneUtil;
import com.solrovia.resmodule.CommonConfigURL;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络json数据封装类
 */
public class JSONUtil {

	// 设定请求的超时时长
	final static int SOCKET_TIMEOUT = 30 * 1000;
	// 设定获得连接的超时时长
	final static int HTTPCON_TIMEOUT = 15 * 1000;

	/**
	 * Sends body as a form-encoded POST. Spaces in the URL become %20 first, because HttpPost
	 * rejects a URL with raw spaces. Returns the response text, or null if the request fails.
	 * Like get, it sends to the server that the server setting (CommonConfigURL.local) names.
	 */
	public static String post(Context ctx, String url, String body)
			throws ClientProtocolException, IOException, JSONException {
		String revisedUrl = CommonConfigURL.local(url).replaceAll(" ", "%20");
		HttpPost request = new HttpPost(revisedUrl);
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		// The whole body goes out as one string entity in the library's default charset, so the
		// caller must already have form-encoded it.
		StringEntity postValue = new StringEntity(body);
		request.setEntity(postValue);
		return request(ctx, request);
	}

	/**
	 * GET 请求，返回响应内容
	 * 
	 * @param url
	 * @return
	 */
	public static String get(Context ctx, String url)
			throws ClientProtocolException, IOException, JSONException {
		// Only spaces are escaped; any other character that is not legal in a URL reaches the
		// HttpGet constructor unchanged.
		String revisedUrl = CommonConfigURL.local(url).replaceAll(" ", "%20");
		HttpGet request = new HttpGet(revisedUrl);
		return request(ctx, request);
	}

	/**
	 * Replaces any params already on the request with a fresh set holding the 15 s connect and 30
	 * s read timeouts, plus a proxy route when one applies.
	 */
	private static String request(Context ctx, HttpRequestBase request)
			throws IOException, ClientProtocolException {
		// 新建HttpParams
		HttpParams httpParams = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParams, HTTPCON_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
		// Off wifi, traffic is routed through the system default proxy; a null or empty host
		// leaves the connection direct.
		if (!TelephoneUtil.isWifiEnable(ctx)) {
			String defaultHost = Proxy.getDefaultHost();
			if (defaultHost != null && !defaultHost.equals("")) {
				HttpHost proxy = new HttpHost(defaultHost,
						Proxy.getDefaultPort());
				httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}
		request.setParams(httpParams);
		// Asking for gzip lets the server compress the reply; getHttpContent is what unpacks it.
		request.addHeader("Accept-Encoding", "gzip");
		// A failure anywhere in cacheFilterBusiness comes back as null, which skips the size log
		// and is passed on to the caller.
		String result = cacheFilterBusiness(ctx, request);
		if (!TextUtils.isEmpty(result)) {
			LogUtil.d(tag, "return size:" + result.length());
		}
		return result;
	}

	static String tag = "JSONUtil";

	/**
	 * Unzips the body only when Content-Encoding is gzip in any letter case, reading it line by
	 * line, so line breaks are dropped: a body of "{\n\"a\":1}" comes back as "{\"a\":1}". Other
	 * replies are read whole by EntityUtils and keep their line breaks. A gzip header with no
	 * entity yields "".
	 */
	public static String getHttpContent(HttpResponse httpResponse)
			throws IllegalStateException, IOException {
		String responseText = "";
		Header header = httpResponse.getFirstHeader("Content-Encoding");
		if (header != null && header.getValue().equalsIgnoreCase("gzip")) {

			HttpEntity entity = httpResponse.getEntity();
			if (entity != null) {
				InputStream is = entity.getContent();
				GZIPInputStream gis = new GZIPInputStream(is);
				InputStreamReader reader = new InputStreamReader(gis);
				BufferedReader in = new BufferedReader(reader);
				String read = null;
				StringBuffer sb = new StringBuffer("");
				while ((read = in.readLine()) != null) {
					sb.append(read);
				}
				in.close();
				reader.close();
				gis.close();
				is.close();
				responseText = sb.toString();
				LogUtil.d(tag, "返回的数据是gzip压缩");
			}
		} else {
			responseText = EntityUtils.toString(httpResponse.getEntity());
		}
		return responseText;
	}

	/**
	 * Unlike loadJSON, the reply's "Code" is not checked; any exception, including a null or
	 * non-JSON reply, is logged and gives null.
	 */
	public static JSONObject loadJSONByPost(Context ctx, String url,
			String body) {
		UrlParse urlParser = new UrlParse(url);
		// 设置统计固定参数
		UrlManager.setCommonUrlParam(urlParser);
		JSONObject retValue = null;
		try {
			String content = post(ctx, urlParser.toString(), body);
			JSONObject jsonObject = new JSONObject(content);
			retValue = jsonObject;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(tag, "请求 json 数据异常,url:" + url);
		}
		return retValue;
	}

	public static JSONObject loadJSON(Context ctx, String url) {
		return loadJSON(ctx, url, null);
	}

	/**
	 * <p>
	 * 方法描述：加载json数据<br>
	 */
	public static JSONObject loadJSON(Context ctx, String url,
			final String cachePath) {
		// A null or empty reply gives null. A "Code" other than RESULT_CODE_SUCCESS is only logged
		// and the object is still returned, so {"Code":-1} comes back to the caller. A reply with
		// no "Code", such as {"Msg":"x"}, makes getInt throw, and the catch turns it into null.
		UrlParse urlParser = new UrlParse(url);
		// 设置统计固定参数
		UrlManager.setCommonUrlParam(urlParser);
		String realUrl = urlParser.toString();
		JSONObject retValue = null;

		try {
			// 从网络上加载
			String content = get(ctx, realUrl);

			// 请求失败时将会返回null
			if (StringUtil.isNullOrEmpty(content)) {
				retValue = null;
			} else {
				JSONObject jsonObject = new JSONObject(content);
				// json 反序列化
				int resultCode = jsonObject.getInt("Code");
				if (resultCode != NetConst.RESULT_CODE_SUCCESS) {
					LogUtil.e(tag, "result code 不为 0：" + jsonObject);
				}
				retValue = jsonObject;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(tag, "请求 json 数据异常,url:" + realUrl);
		}
		return retValue;
	}

	public static JSONObject loadJSONOther(Context ctx, String url,
			String params) {
		UrlParse urlParser = new UrlParse(url);
		// 设置统计固定参数
		UrlManager.setCommonUrlParam(urlParser);
		// params is appended as raw text after the common parameters, so the caller must supply
		// its own separator, for example "&page=2".
		String realUrl = urlParser.toString() + params;
		JSONObject retValue = null;

		try {
			// Line breaks inside params are stripped so they cannot split the request line.
			realUrl = realUrl.replaceAll("\r", "").replaceAll("\n", "");
			String content = get(ctx, realUrl);
			// There is no empty check here; a null or non-JSON reply throws and ends in the catch
			// as null.
			JSONObject jsonObject = new JSONObject(content);
			int resultCode = jsonObject.getInt("Code");
			if (resultCode != NetConst.RESULT_CODE_SUCCESS) {
				LogUtil.e(tag, "result code 不为 0：" + jsonObject);
			}
			retValue = jsonObject;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(tag, "请求 json 数据异常,url:" + realUrl);
		}
		return retValue;
	}

	/**
	 * <p>
	 * 方法描述：加载升级json数据，请求不带url参数<br>
	 */
	public static JSONObject loadJSONforUpdate(Context ctx, String url,
			final String cachePath) {
		UrlParse urlParser = new UrlParse(url);

		// Uses the URL without its query string and skips UrlManager, so no common parameters are
		// sent.
		String realUrl = urlParser.toStringWithoutParam();
		JSONObject retValue = null;

		try {
			// 从网络上加载
			String content = get(ctx, realUrl);
			// 请求失败时将会返回null
			if (StringUtil.isNullOrEmpty(content)) {
				retValue = null;
			} else {
				JSONObject jsonObject = new JSONObject(content);
				// json 反序列化
				int resultCode = jsonObject.getInt("Code");
				if (resultCode != NetConst.RESULT_CODE_SUCCESS) {
					LogUtil.e(tag, "result code 不为 0：" + jsonObject);
				}
				retValue = jsonObject;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(tag, "请求 json 数据异常,url:" + realUrl);
		}
		return retValue;
	}

	/**
	 * Nothing happens for a null path; content must be non-null. The old file is deleted and
	 * recreated before writing, and its modified time is then set to lastModifyDate. The deadTime
	 * overload of getContentFromFile then measures age from that date, not from the time of
	 * writing.
	 */
	public static void jsonObjectToFile(String content, String path,
			Date lastModifyDate) throws IOException {
		if (path != null) {
			File file = FileUtil.createFile(path);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileWriter fw = new FileWriter(path);
			fw.write(content.toString());
			fw.close();
			if (lastModifyDate != null) {
				file.setLastModified(lastModifyDate.getTime());
			}
		}
	}

	/**
	 * <p>
	 * 方法描述：从缓存文件中读取json数据<br>
	 * 比较文件的最后修改时间,如果文件有效,则从文件中读取,否则返回null,同时删除缓存文件<br>
	 */
	public static String getContentFromFile(String filePath, long deadTime) {
		// Age is now minus the file's modified time. With that time at 10:00, now at 10:05 (300000
		// ms) and a deadTime of 60000, the file is deleted and null is returned. Null also means a
		// null path or a missing file; a fresh file returns its lines joined without line breaks.
		String content = null;
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				long modeTime = file.lastModified();
				if (System.currentTimeMillis() - modeTime > deadTime) {
					file.delete();
				} else {
					content = "";
					try {
						BufferedReader reader = new BufferedReader(
								new FileReader(file));
						String str = "";
						while ((str = reader.readLine()) != null) {
							content += str;
						}
						reader.close();
					} catch (Exception e) {
						e.getStackTrace();
						LogUtil.w(tag, "加载json文件失败" + e.getMessage());
					}
				}
			}
		}
		return content;
	}

	/**
	 * <p>
	 * 方法描述：从缓存文件读取json数据<br>
	 * 文件不存在时返回null,读取后把文件的最后修改时间设为给定时间<br>
	 * 
	 * @param filePath
	 * @param lastModifyDate
	 * @return<br>
	 */
	public static String getContentFromFile(String filePath, Date lastModifyDate) {
		// Returns null only for a null path or a missing file. Setting the modified time after a
		// read restarts the age that the deadTime overload checks.
		String content = null;
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				content = "";
				try {
					BufferedReader reader = new BufferedReader(new FileReader(
							file));
					String str = "";
					while ((str = reader.readLine()) != null) {
						content += str;
					}
					reader.close();
					if (lastModifyDate != null) {
						file.setLastModified(lastModifyDate.getTime());
					}
				} catch (Exception e) {
					e.getStackTrace();
					LogUtil.w(tag, "加载json文件失败" + e.getMessage());
				}
			}
		}
		return content;
	}

	/**
	 * Key is the hash of the whole path, prefixed by the integer value of "act" when present. With
	 * act=03 and a hash of -12345 the key is "3_-12345", since Integer.valueOf drops leading zeros
	 * and hashes may be negative. A non-numeric act throws NumberFormatException.
	 */
	public static String getCacheHttpKey(String path) {
		StringBuffer sb = new StringBuffer();
		int code = path.hashCode();
		UrlParse parse = new UrlParse(path);
		String tabId = parse.getValue("act");
		if (!TextUtils.isEmpty(tabId)) {
			int tab = Integer.valueOf(tabId);
			sb.append(tab);
			sb.append("_");
		}
		sb.append(code);
		return sb.toString();
	}

	public static String getCacheHttpPath(String url) {
		UrlParse parser = new UrlParse(url);
		// Removing "nt" and "saveflow" makes URLs that differ only in those parameters map to the
		// same cache file.
		parser.removeValue("nt");
		// 去掉缓存需要排除的节点
		parser.removeValue("saveflow");
		return SystemConst.CACHE_HTTP_DATA_DIR
				+ getCacheHttpKey(parser.toString());
	}

	/**
	 * The first client is used only to obtain default params and a scheme registry for a
	 * thread-safe connection manager. The timeouts and proxy that request() put on the request
	 * take precedence over these client params. Any exception gives null.
	 */
	public static String cacheFilterBusiness(Context context,
			HttpRequestBase request) {
		String entity = null;
		DefaultHttpClient httpclient = null;
		try {
			// 新建HttpClient
			DefaultHttpClient client = new DefaultHttpClient();
			ClientConnectionManager mgr = client.getConnectionManager();
			HttpParams params = client.getParams();
			SchemeRegistry sr = mgr.getSchemeRegistry();
			ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
					params, sr);
			httpclient = new DefaultHttpClient(cm, params);
			HttpResponse response = httpclient.execute(request);
			// The body is read in full here, before the finally block shuts the connection manager
			// down; reading it after shutdown would fail.
			entity = getHttpContent(response);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return entity;
	}

}

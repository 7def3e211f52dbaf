package com.solrovia.commonlib.requestor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.requestor.WebRequestTask.RequestType;
import com.solrovia.commonlib.utils.TelephoneUtil;
import com.solrovia.mobo.sdk.event.MoboEvent;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * The <code>HttpURLRequest</code> class performs HTTP requests based on
 * URL connection.
 */
public class HttpURLRequest {
    /**
     * Type: <code>boolean<code>
     * Desc: the switch of debug.
     */
    public static final boolean DEBUG = false;

    /**
     * Type: <code>String<code>
     * Desc: constant for tag.
     */
    public static final String TAG = "HttpURLRequest";

    /**
     * Type: <code>long<code>
     * Desc: the time to sleep after a failed request.
     */
    private static final long SLEEP_TIME_WHILE_REQUEST_FAILED = 1000;

    /**
     * Type: <code>RequestParams<code>
     * Desc: the request parameters.
     */
    private RequestParams mRequestParams;

    /**
     * Type: <code>int<code>
     * Desc: the count for now trying connect.
     */
    private int mCurrentTryCount = 0;

    /**
     * Type: <code>boolean<code>
     * Desc: the switch of cancel control.
     */
    private boolean mCancel;

    /**
     * Type: <code>Context<code>
     * Desc: A field to store the context info.
     */
    protected Context mContext;

    private byte[] mRequestBody;

    /**
     * 私有构造方法，提供所有的构造方法的实现
     * 
     * @param context
     *            上下文对象
     * @param url
     *            请求地址
     * @param requestType
     *            请求方式 (get、post、post加密)
     * @param params
     *            请求参数
     * @param requestParamsArg
     *            请求参数记录的实体对象，如果此参数不为空，则使用此参数作为请求参数
     * @param host
     *            特殊的域名ip,为空则表示标识没有使用
     */
    private HttpURLRequest(Context context, String url,
            RequestType requestType, List<NameValuePair> params,
            RequestParams requestParamsArg, String host) {
        // The application context is kept instead of the caller's context, so a pending request
        // does not hold an Activity alive.
        mContext = context.getApplicationContext();

        // This sets a JVM-wide system property, so it affects every HttpURLConnection in the
        // process, not just this request.
        disableConnectionReuseIfNecessary();

        // A supplied RequestParams takes precedence, and the url, type and params arguments are
        // then ignored.
        if (requestParamsArg != null) {
            mRequestParams = requestParamsArg;
        } else {
            mRequestParams = new RequestParams();
            mRequestParams.setUrl(url);
            mRequestParams.setParams(params);
            mRequestParams.setRequestType(requestType);
        }

        this.host = host;
    }

    /**
     * 
     * @param context
     *            上下文对象
     * @param url
     *            请求地址
     * @param requestType
     *            请求类型（get、post、post加密等）
     */
    public HttpURLRequest(Context context, String url, RequestType requestType,
            String host) {
        this(context, url, requestType, null, null, host);
    }

    /**
     * 
     * 
     * @param context
     *            上下文对象
     * @param url
     *            请求地址
     * @param requestType
     *            请求类型（get、post、post加密等）
     * @param params
     *            请求参数
     */
    public HttpURLRequest(Context context, String url, RequestType requestType,
            List<NameValuePair> params, String host) {
        this(context, url, requestType, params, null, host);
    }

    /**
     * 通过外部指定RequestParams来构造HttpURLRequest
     * 
     * @param context
     *            上下文
     * @param requestParams
     *            请求参数信息
     */
    public HttpURLRequest(Context context, RequestParams requestParams,
            String host) {
        this(context, null, null, null, requestParams, host);
    }

    public void setRequestBody(byte[] body) {
        this.mRequestBody = body;
    }

    /**
     * 发起网络请求
     * 
     * @param handler
     *            http请求结果回调接口{@link InputStreamResponseHandler}
     */
    public void request(InputStreamResponseHandler handler) {
        request(1, handler);
    }

    /**
     * 发起网络请求
     * 
     * @param times
     *            重试次数
     * @param handler
     *            http请求结果回调接口{@link InputStreamResponseHandler}
     */
    public void request(int times, InputStreamResponseHandler handler) {
        if (mRequestParams.getUrl() != null) {
            // mCurrentTryCount is never reset, so a second request() call on the same instance
            // gets only the attempts left over from the first; each instance is meant for one
            // request.
            while (mCurrentTryCount < times) {
                if (mCancel) {
                    return;
                }

                HttpURLConnection urlConnection = null;
                try {
                    // Any exception, including the IOException thrown for a non-2xx status, counts
                    // as one failed attempt and sleeps for one second before the loop tries again.
                    urlConnection = performRequest(mRequestParams, host);
                    int statusCode = urlConnection.getResponseCode();
                    // A cancel that arrives after the response is received suppresses the success
                    // callback, and the method still returns without calling onResponseFail.
                    if (!mCancel) {
                        handler.onResponseSuccess(statusCode,
                                urlConnection.getContentEncoding(),
                                urlConnection.getContentLength(),
                                urlConnection.getInputStream());
                    }
                    // The connection stays open on return because the handler is given its live
                    // input stream; nothing here disconnects it, so the handler must close the
                    // stream.
                    return;
                } catch (SocketTimeoutException e) {
                    handleException(e);
                } catch (ConnectTimeoutException e) {
                    handleException(e);
                } catch (MalformedURLException e) {
                    handleException(e);
                } catch (IOException e) {
                    handleException(e);
                } catch (Exception e) {
                    handleException(e);
                }
            }
            // This is reached only after every attempt has failed; times of zero or less skips the
            // loop and reports failure without any network call.
            handler.onResponseFail(IRequestErrorCode.ERROR_CODE_UNKNOW,
                    "网络请求未获取到数据");
        } else {
            // A null URL is reported through onFail, while failed attempts use onResponseFail, so
            // handlers must implement both.
            handler.onFail(IRequestErrorCode.ERROR_CODE_UNKNOW, "请求地址不能为空");
        }
    }

    /**
     * To get the path of this request URL
     * 
     * @return The path of this request URL
     */
    public String getUrl() {
        return mRequestParams.getUrl();
    }

    /**
     * To get the request type.
     * 
     * @return The request type.
     */
    public RequestType getRequestType() {
        return mRequestParams.getRequestType();
    }

    /**
     * To cancel this HTTP request all.
     */
    public void cancel() {
        mCancel = true;
    }

    private String host;

    // ///////////////////////////////////////////////////////////////////////////
    // 私有方法
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * 实际请求
     * 
     * @param requestParams
     *            请求参数
     * @param host
     *            特殊的ip地址
     * @return HttpURLConnection对象
     * @throws java.io.IOException
     */
    private HttpURLConnection performRequest(RequestParams requestParams,
            String host) throws IOException, Exception {
        String strUrl = requestParams.getUrl();
        URL url = new URL(strUrl);

        long startTime = System.currentTimeMillis();
        // Events go to the static CommonLib.mCtx rather than mContext, so that static must already
        // be set before any request runs.
        boolean isWifi = TelephoneUtil.isWifiEnable(CommonLib.mCtx);
        if (isWifi) {
            MoboEvent.onEvent(CommonLib.mCtx, "request_start_wifi");
        } else {
            MoboEvent.onEvent(CommonLib.mCtx, "request_start_unwifi");
        }

        // 打开url链接.
        HttpURLConnection conn = openConnection(url);

        // 添加请求头.
        HashMap<String, String> tmpHeader = requestParams.getHeader();
        // addRequestProperty appends, so a header repeated here is sent twice; the Host value set
        // below replaces any Host header from this map.
        if (tmpHeader != null) {
            for (String key : tmpHeader.keySet()) {
                String value = tmpHeader.get(key);
                conn.addRequestProperty(key, value);
            }
        }
        if (!TextUtils.isEmpty(host)) {
            conn.setRequestProperty("Host", host);
        }

        // 添加其他参数等.
        addTheRequestParams(conn, requestParams);

        // 连接并获取结果.
        conn.connect();
        // getResponseCode blocks until the response headers arrive, so the duration logged below
        // covers connecting, sending the body and waiting for the headers.
        final int responseCode = conn.getResponseCode();
        // 非2xx响应码视为请求失败,抛出异常.
        if (responseCode < 200 || responseCode > 299) {
            // Throwing here makes request() retry on 4xx and 5xx statuses as well as on network
            // errors, and the error body is never passed to the handler.
            throw new IOException("responseCode = " + responseCode);
        }
        if (isWifi) {
            MoboEvent.onEvent(CommonLib.mCtx, "request_success_wifi");
            MoboEvent.onEventRequestDuration(
                    CommonLib.mCtx,
                    "request_consume_wifi",
                    System.currentTimeMillis() - startTime);
        } else {
            MoboEvent.onEvent(CommonLib.mCtx, "request_success_unwifi");
            MoboEvent.onEventRequestDuration(CommonLib.mCtx,
                    "request_consume_unwifi", System.currentTimeMillis()
                            - startTime);
        }

        return conn;
    }

    /**
     * 跟url打开connection.
     * 
     * @param url
     *            链接地址
     * @return HttpURLConnection对象
     * @throws java.io.IOException
     */
    private HttpURLConnection openConnection(URL url) throws IOException,
            Exception {
        HttpURLConnection conn = createConnection(url);

        // 链接超时.
        conn.setConnectTimeout(30000);
        // 获取内容超时.
        conn.setReadTimeout(30000);
        // 不支持缓存.
        conn.setUseCaches(false);
        // 使用读取.
        conn.setDoInput(true);

        return conn;
    }

    /**
     * 创建connection.
     * 
     * @param url
     *            链接地址.
     * @return HttpURLConnection对象
     * @throws java.io.IOException
     */
    private HttpURLConnection createConnection(URL url) throws IOException {

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        return conn;
    }

    /**
     * 添加请求参数.
     * 
     * @param conn
     *            HttpURLConnection对象
     * @param requestParams
     *            请求参数
     * @throws java.io.IOException
     */
    private void addTheRequestParams(HttpURLConnection conn,
            RequestParams requestParams) throws IOException {

        // Request types other than POST, POST_ENCRYPT and GET leave the method unset, so
        // HttpURLConnection uses its default of GET.
        if (requestParams.getRequestType() == RequestType.POST
                || requestParams.getRequestType() == RequestType.POST_ENCRYPT) {
            // 获取post,POST参数是放在BODY.
            conn.setRequestMethod("POST");
            boolean flag = addContentBody(conn, requestParams);
            // 如果body没有内容长度为0
            if (!flag) {
                // With no body, a fixed length of zero sends a POST with Content-Length 0 instead
                // of an open-ended stream.
                conn.setFixedLengthStreamingMode(0);
            }
        } else if (requestParams.getRequestType() == RequestType.GET) {
            // 直接包含在url后面.
            conn.setRequestMethod("GET");
        }

    }

    /**
     * 添加内容,POST请求,参数包括到body里.
     * 
     * @param requestParams
     * @throws IOException
     */
    protected boolean addContentBody(HttpURLConnection conn,
            RequestParams requestParams) throws IOException {

        byte[] buffer;
        // A body set through setRequestBody overrides the body in requestParams.
        if (mRequestBody != null) {
            buffer = mRequestBody;
        } else {
            if (requestParams.getBody() == null) {
                return false;
            }
            buffer = requestParams.getBody();
        }

        // 需要固定长度. 要不然会采用 chunked
        // transfer-coding,有些http服务器不支持.
        conn.setFixedLengthStreamingMode(buffer.length);

        // 表示包含请求body.
        conn.setDoOutput(true);

        // The Content-Type from requestParams is added only when the caller's headers did not
        // already set one, so a header passed in wins.
        String contentTypeAdded = conn.getRequestProperty("Content-Type");
        if (TextUtils.isEmpty(contentTypeAdded)) {
            conn.addRequestProperty("Content-Type",
                    requestParams.getContentType());
        }

        // The body must be written before getResponseCode is called; once the response is read the
        // output stream can no longer be obtained. If the write fails the stream is not closed,
        // and the exception counts as a failed attempt.
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        out.write(buffer);
        out.close();
        return true;
    }

    /**
     * 当请求抛出异常时的处理：累加尝试次数并等待后重试
     * 
     * */
    private void handleException(Exception e) {
        // The exception itself is dropped; only the attempt count changes, so callers see a
        // generic failure message whatever the cause.
        mCurrentTryCount++;
        threadSleep();
    }

    /**
     * 线程sleep
     * 
     */
    private void threadSleep() {
        try {
            // An interrupt is swallowed and the interrupt flag is not restored, so retries go on
            // after an interrupt.
            Thread.sleep(SLEEP_TIME_WHILE_REQUEST_FAILED);
        } catch (InterruptedException ex) {
            // ignore
        }
    }

    /**
     * 关闭http链接，释放资源
     * 
     * */
    protected void disconnect(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * 根据sdk版本，禁用http连接复用
     * 
     * */
    private void disableConnectionReuseIfNecessary() {
        // Work around pre-Froyo bugs in HTTP connection reuse.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }
}

package com.solrovia.commonlib.requestor;

import com.solrovia.commonlib.requestor.WebRequestTask.RequestType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 一次请求的参数：地址、方式、参数、请求头。The parameters go in the URL query, except for a
 * plain POST, which sends them form-encoded in the body.
 */
public class RequestParams {

    private String mUrl;
    private List<NameValuePair> mParams;
    private RequestType mRequestType = RequestType.GET;
    private final HashMap<String, String> mHeader = new HashMap<String, String>();

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setParams(List<NameValuePair> params) {
        this.mParams = params;
    }

    public void setRequestType(RequestType requestType) {
        this.mRequestType = requestType;
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    /** The address, with the parameters appended unless this is a plain POST. */
    public String getUrl() {
        // A plain POST sends its parameters in the body instead. A null URL stays null.
        if (mUrl == null || mRequestType == RequestType.POST) {
            return mUrl;
        }
        String query = encode(mParams);
        // No parameters: the URL is returned unchanged, with no trailing "?".
        if (query.length() == 0) {
            return mUrl;
        }
        return mUrl + (mUrl.indexOf('?') < 0 ? "?" : "&") + query;
    }

    public HashMap<String, String> getHeader() {
        return mHeader;
    }

    /** The form-encoded parameters of a plain POST, else null. */
    public byte[] getBody() {
        // GET and POST_ENCRYPT never get a form body here.
        if (mRequestType != RequestType.POST || mParams == null || mParams.isEmpty()) {
            return null;
        }
        try {
            return encode(mParams).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public String getContentType() {
        if (mRequestType == RequestType.POST_ENCRYPT) {
            return "application/octet-stream";
        }
        return "application/x-www-form-urlencoded";
    }

    /**
     * Form encoding with spaces as "+": ("q","a b") gives "q=a+b". A null value gives "q=", and a
     * null list gives "".
     */
    static String encode(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (NameValuePair pair : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                if (pair.getValue() != null) {
                    sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there
        }
        return sb.toString();
    }
}

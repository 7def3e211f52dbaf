package com.solrovia.wifi.requestor;

import android.content.Context;

import com.solrovia.commonlib.requestor.BaseConfigURL;
import com.solrovia.commonlib.requestor.BaseRequestor;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * DNS检测：把本机为 host 解析出的 ip 交给服务器核对（user.ashx?act=200）。
 * Reply {"error_no":0,"Result":{"safe":1|0}}; without an answer the check counts as safe.
 */
public class DNSCheckRequestor extends BaseRequestor {

    private final String mHost;
    private final String mIp;
    private final String mBssid;
    private boolean mSafe = true;

    public DNSCheckRequestor(Context context, String host, String ip, String bssid) {
        super(context, BaseConfigURL.getInstance(context).getDNSCheckUrl());
        this.mHost = host;
        this.mIp = ip;
        this.mBssid = bssid;
    }

    @Override
    protected List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("host", mHost));
        params.add(new BasicNameValuePair("ip", mIp));
        params.add(new BasicNameValuePair("bssid", mBssid));
        return params;
    }

    @Override
    protected void parseData(JSONObject childJson) {
        mSafe = childJson.optInt("safe", 1) != 0;
    }

    public boolean isSafe() {
        return mSafe;
    }
}

package com.solrovia.wifi.requestor;

import android.content.Context;

import com.solrovia.commonlib.data.ConnectItem;
import com.solrovia.commonlib.requestor.BaseConfigURL;
import com.solrovia.commonlib.requestor.BaseRequestor;
import com.solrovia.commonlib.requestor.WebRequestTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 免密码WiFi上报（api.ashx?act=6）：POST wifis=[{"ssid","bssid"}]；reply {"error_no":0}.
 */
public class ReportNoPwdWiFiRequestor extends BaseRequestor {

    private final List<ConnectItem> mItems;

    public ReportNoPwdWiFiRequestor(Context context, List<ConnectItem> items) {
        super(context, BaseConfigURL.getInstance(context).getReportNoPwdWiFiUrl());
        setRequestType(WebRequestTask.RequestType.POST);
        this.mItems = items;
    }

    @Override
    protected List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("wifis", WiFiInfoRequestor.toJson(mItems, false)));
        return params;
    }

    @Override
    protected void parseData(JSONObject childJson) {
    }
}

package com.solrovia.wifi.requestor;

import android.content.Context;

import com.solrovia.commonlib.data.ConnectItem;
import com.solrovia.commonlib.data.Password;
import com.solrovia.commonlib.requestor.BaseConfigURL;
import com.solrovia.commonlib.requestor.BaseRequestor;
import com.solrovia.commonlib.requestor.WebRequestTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询WiFi密码（api.ashx?act=3）：POST wifis=[{"ssid","bssid","sl"}]；
 * reply {"error_no":0,"Result":{"wifis":[{"ssid","bssid","pwds":["..."]}]}}.
 */
public class WiFiInfoRequestor extends BaseRequestor {

    private final List<ConnectItem> mItems;
    private final HashMap<String, ArrayList<Password>> mPasswords = new HashMap<String, ArrayList<Password>>();

    public WiFiInfoRequestor(Context context, List<ConnectItem> items) {
        super(context, BaseConfigURL.getInstance(context).getWifiInfoUrl());
        setRequestType(WebRequestTask.RequestType.POST);
        this.mItems = items;
    }

    @Override
    protected List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("wifis", toJson(mItems, true)));
        return params;
    }

    @Override
    protected void parseData(JSONObject childJson) throws JSONException {
        JSONArray wifis = childJson.getJSONArray("wifis");
        for (int i = 0; i < wifis.length(); i++) {
            JSONObject wifi = wifis.getJSONObject(i);
            JSONArray pwds = wifi.optJSONArray("pwds");
            if (pwds == null || pwds.length() == 0) {
                continue;
            }
            ArrayList<Password> list = new ArrayList<Password>();
            for (int j = 0; j < pwds.length(); j++) {
                Password password = new Password();
                password.setPwd(pwds.getString(j));
                list.add(password);
            }
            mPasswords.put(wifi.optString("ssid") + "\n" + wifi.optString("bssid"), list);
        }
    }

    /**
     * 服务器给出的该WiFi的密码，没有时为null
     */
    public ArrayList<Password> getPasswords(ConnectItem item) {
        return mPasswords.get(item.getSsid() + "\n" + item.getBssid());
    }

    static String toJson(List<ConnectItem> items, boolean withSecurity) {
        JSONArray array = new JSONArray();
        try {
            for (ConnectItem item : items) {
                JSONObject wifi = new JSONObject();
                wifi.put("ssid", item.getSsid());
                wifi.put("bssid", item.getBssid());
                if (withSecurity) {
                    wifi.put("sl", item.getIntSecurityLevel());
                }
                array.put(wifi);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }
}

/*
 * Builds the statistics report sent to the collector. The report is one encrypted JSON object with
 * device, SIM, network, locale and settings data, plus the stored login records. After a
 * successful reply, the logins that were sent are deleted from the store, and any server settings
 * in the reply are saved to AnalyticsConfig. buildBody must run before onBodyReceived, because it
 * sets maxRecordTime, the point up to which records are deleted. The constructor copies
 * collectorUrl, so resolveCollectorUrl must already have run.
 */
package com.nd.analytics.db;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solrovia.resmodule.CommonConfigURL;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatRequest extends BaseRequest {

    private static final int ACTION_STAT = 5;
    /**
     * -1 means no logins were sent, so onBodyReceived deletes nothing.
     */
    private long maxRecordTime = -1;
    private boolean reInstall = false;
    private Context appContext;
    /**
     * Shared by all instances. An empty string records that no wifi info was found, so the lookup
     * is skipped later; a null address leaves it to be retried on the next build.
     */
    private static String cachedMac = null;

    public void setReInstall(boolean isReInstall) {
        reInstall = isReInstall;
    }

    private static String collectorUrl;

    /**
     * The collector's address through the server setting, fixed when the SDK starts (SessionListener).
     */
    static void resolveCollectorUrl() {
        collectorUrl = CommonConfigURL.local("http://collector.example/api2.ashx");
    }

    /**
     * The application context is used for the telephony lookup, while the MAC lookup goes through
     * AppContext.context.
     */
    public StatRequest(Context context) {
        super(context);
        action = ACTION_STAT;
        encodeMode = PacketParser.MODE_ENCRYPT;
        url = collectorUrl;
        appContext = context.getApplicationContext();
    }

    /**
     * If a JSONException occurs, no further fields are added, but the fields added so far are
     * still returned as the body.
     */
    @Override
    protected String buildBody() {
        JSONObject body = new JSONObject();
        try {

            body.put("IMEI", DeviceInfo.getDeviceId());
            String cuid = DeviceInfo.getCuid();
            if (!TextUtils.isEmpty(cuid))
                body.put("CUID", cuid);
            body.put("AppVersion", DeviceInfo.getAppVersion());
            body.put("Revision", AnalyticsConfig.getRevision());
            putSimInfo(body);
            body.put("OsVersion", DeviceInfo.getSdkVersion());
            body.put("RomVersion", DeviceInfo.getOsVersion());

            // The Model and Channel values from the server settings take priority. The channel
            // falls back to AppContext.channel and is left out if both are empty.
            String model = AppContext.settings.getModel();
            if ( !TextUtils.isEmpty(model) )
                body.put("Model", model);
            else
                body.put("Model", DeviceInfo.getDeviceModel());

            body.put("Jailbroken", AnalyticsConfig.isRooted()? 1 : 0);
            String channel = AppContext.settings.getChannel();
            if ( TextUtils.isEmpty(channel) )
                channel = AppContext.channel;
            if ( !TextUtils.isEmpty(channel) ){
                body.put("Channel", channel);
                Logger.d("9Analytics", "Channel:"+channel);
            }

            String uid = AppContext.uid;
            if ( !TextUtils.isEmpty(uid) )
                body.put("Uid", uid);
            body.put("ReInstall", reInstall ? 1 : 0);
            if (cachedMac == null) {
                WifiManager wifi = (WifiManager) AppContext.context.getSystemService(Context.WIFI_SERVICE);
                if (wifi == null) {
                    cachedMac = "";
                } else {
                    WifiInfo info = wifi.getConnectionInfo();
                    if (info == null) {
                        cachedMac = "";
                    } else {
                        cachedMac = info.getMacAddress();
                    }
                }
            }
            if (!TextUtils.isEmpty(cachedMac)) {
                body.put("MAC", cachedMac);
            }
            body.put("Language", DeviceInfo.getLocale());
            body.put("SendTime", System.currentTimeMillis());
            body.put("TimeZone", (DeviceInfo.getTimezoneOffsetMinutes()));
            // maxRecordTime takes the batch's lastId, so after the server accepts the report,
            // records are deleted only up to that point.
            RecordBatch<LoginRecord> batch = AnalyticsStore.loadLogins();
            if (batch.records != null && batch.records.size() > 0) {
                maxRecordTime = batch.lastId;

                JSONArray logins = new JSONArray();
                int recordCount = batch.records.size();
                HashMap<Long, Boolean> ht = new HashMap<Long, Boolean>(recordCount);

                long now = truncateToDay(System.currentTimeMillis());
                for (LoginRecord r : batch.records) {
                    if (AppContext.countByDay) {
                        // each day other than today is listed once, not each login
                        long time = Math.abs(r.millis);
                        long day = truncateToDay(time);
                        if (day != now) {
                            Boolean tag = ht.get(day);
                            if (tag == null)
                                ht.put(day, Boolean.TRUE);
                        }
                    } else {
                        JSONObject record = new JSONObject();
                        record.put("Time", r.millis);
                        if (!TextUtils.isEmpty(r.uid)) {
                            record.put("Uid", r.uid);
                        }
                        record.put("NetMode", r.netMode);
                        record.put("ReInstall", r.recall ? 1 : 0);
                        logins.put(record);
                    }
                }
                // Day entries carry only Time. Example: two logins yesterday and one today give a
                // single entry whose Time is yesterday's local midnight, and nothing for today.
                for (Long day : ht.keySet()) {
                    JSONObject record = new JSONObject();
                    record.put("Time", day);
                    logins.put(record);
                }

                body.put("Logins", logins);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return body.toString();
    }

    /**
     * Formats the time as a local date and parses it back, which gives local midnight; for
     * example, 15:30 local becomes 00:00 of the same day. If parsing throws, the input comes back
     * unchanged.
     */
    private static long truncateToDay(long timestamp) {
        try {
            Date now = new Date(timestamp);
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.setTimeZone(TimeZone.getDefault());
            String curDate = sdf.format(now);
            Date dt = sdf.parse(curDate);
            timestamp = dt.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * ICCID and IMSI are each added only when non-empty. A missing TelephonyManager adds neither.
     */
    private void putSimInfo(JSONObject body) throws JSONException {
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) return;
        String iccid = tm.getSimSerialNumber();
        String imsi = tm.getSubscriberId();
        if (!TextUtils.isEmpty(iccid))
            body.put("ICCID", iccid);
        if (!TextUtils.isEmpty(imsi))
            body.put("IMSI", imsi);
    }

    /**
     * Deletion comes first and does not depend on the body; it happens whenever buildBody included
     * records. The reply then updates settings only when its Revision is positive.
     */
    @Override
    protected void onBodyReceived(String body) {
        super.onBodyReceived(body);

        if (maxRecordTime >= 0) {
            AnalyticsStore.deleteLoginsUpTo(maxRecordTime);
        }

        if (! TextUtils.isEmpty(body)) {
            try {
                JSONObject model = new JSONObject(body);
                int revision = model.optInt("Revision", 0);
                if (revision > 0) {
                    AnalyticsConfig.setRevision(revision);
                    // Any non-zero SendNetwork value turns on wifi-only sending.
                    AnalyticsConfig.setWifiOnly(model.optInt("SendNetwork", 0) != 0);
                    int policy = model.optInt("SendPolicy", 0);
                    AnalyticsConfig.setSendPolicy(policy);

                    // A restricted policy stores SendDelay, default 0. Otherwise, when
                    // AnalyticsConfig.shouldSend() is true, it stores SendInterval in minutes,
                    // default 1440, which is one day.
                    if (AnalyticsConfig.isSendPolicyRestricted()) {
                        AnalyticsConfig.setSendDelay(model.optLong("SendDelay", 0));
                    } else if (AnalyticsConfig.shouldSend()) {
                        int minutes = model.optInt("SendInterval", 24 * 60);
                        AnalyticsConfig.setIntervalMinutes(minutes);
                    }

                    // CollectSwitch is stored as flags, 0 when absent.
                    AnalyticsConfig.setSwitchFlags(model.optInt("CollectSwitch", 0));
                }
            } catch (JSONException e) {
                // Malformed JSON leaves the settings as they were, but the logins have already
                // been deleted by then.
                e.printStackTrace();
            }
        }
    }


}

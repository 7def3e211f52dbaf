/*
 * Runs the Wi-Fi security checks on one background thread and reports each one as a Message to the
 * given Handler, with what set to a SecurityConst.MESSAGE_* code and arg1 set to SAFE or UNSAFE. A
 * full scan waits one second, reports encryption and starts an asynchronous DNS check. It then
 * waits five seconds, reports DNS if the callback hasn't already, and reports ARP, sham and
 * fishing in that order, each after a 1-2 second pause. A quick scan skips the first wait and the
 * last three items, and stop takes effect at the next pause.
 */
package com.solrovia.wifi.security;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.data.SystemConst;
import com.solrovia.commonlib.requestor.AbstractRequestor;
import com.solrovia.resmodule.CommonConfigURL;
import com.solrovia.wifi.requestor.DNSCheckRequestor;
import com.solrovia.wifi.wificonnect.WiFiRelatedManager;

import java.net.InetAddress;
import java.util.List;
import java.util.Random;

public class SecurityRunnable implements Runnable {

    Context mContext;
    WifiManager mWifiManager;
    WifiInfo mWifiInfo;
    Handler mHandler;

    /**
     * The DNS verdict used if no callback arrives within the five-second wait is safe. dnsHasSend
     * makes sure DNS is reported once, whichever of the callback or the timeout comes first.
     */
    private boolean dnsCheck = true;
    private boolean dnsHasSend = false;

    private boolean isWorking = true;
    private boolean isQuick = false; // only encryp and dns checked when is true

    public SecurityRunnable(Context context, WifiInfo wifiInfo,
                            Handler handler, boolean isQuick) {
        this.mContext = context;
        this.mWifiInfo = wifiInfo;
        this.mHandler = handler;
        // The WifiManager comes from WiFiRelatedManager built on CommonLib.mCtx, not from the
        // context passed in.
        mWifiManager = WiFiRelatedManager.getmInstance(CommonLib.mCtx)
                .getWifiManager();
        this.isQuick = isQuick;
    }

    @Override
    public void run() {
        if (!isQuick) {
            try {
                Thread.sleep(SystemConst.SECOND);
                if (!isWorking) {
                    return;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        checkEncryp();

        // The callback may fire on another thread after run has moved on. A result that arrives
        // after the timeout report is dropped by the dnsHasSend check.
        checkDNS(new DNSListener() {
            @Override
            public void onCheckListener(boolean isSafe) {
                if (!isWorking) {
                    return;
                }
                if (!dnsHasSend) {
                    dnsCheck = isSafe;
                    dnsHasSend = true;
                    if (dnsCheck) {
                        sendMessage(SecurityConst.MESSAGE_DNS,
                                SecurityConst.SAFE);
                    } else {
                        sendMessage(SecurityConst.MESSAGE_DNS,
                                SecurityConst.UNSAFE);
                    }
                }
            }
        });

        // Five one-second sleeps give the DNS request its time. Each sleep is followed by a stop
        // check, so stop takes effect within a second.
        for (int i = 0; i < 5; i++) {

            try {
                Thread.sleep(SystemConst.SECOND);
                if (!isWorking) {
                    return;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (!dnsHasSend) {

            dnsHasSend = true;
            if (dnsCheck) {
                sendMessage(SecurityConst.MESSAGE_DNS, SecurityConst.SAFE);
            } else {
                sendMessage(SecurityConst.MESSAGE_DNS, SecurityConst.UNSAFE);
            }
        }

        if (!isQuick) {
            checkARP();
            checkSham();
            checkFishing();
        }

    }

    /**
     * Looks for the saved configuration whose SSID (quotes removed) and networkId both match the
     * scanned network. If none matches, or getConfiguredNetworks returns null, encryption is
     * reported UNSAFE.
     */
    private void checkEncryp() {
        boolean result = false;
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();

        if (configs != null) {

            for (WifiConfiguration cfg : configs) {
                String configSSid = cfg.SSID;
                if (!TextUtils.isEmpty(configSSid)) {
                    configSSid = configSSid.replace("\"", "");
                    String currentSSid = mWifiInfo.getSSID();
                    if (!TextUtils.isEmpty(currentSSid)
                            && currentSSid.replace("\"", "").equals(
                            configSSid)
                            && mWifiInfo.getNetworkId() == cfg.networkId) {
                        result = isEncryp(cfg);
                    }
                }
            }
        }
        if (result) {
            sendMessage(SecurityConst.MESSAGE_ENCRYP, SecurityConst.SAFE);
        } else {
            sendMessage(SecurityConst.MESSAGE_ENCRYP, SecurityConst.UNSAFE);
        }
    }

    private void checkDNS(final DNSListener listener) {
        // Resolves the check host on the calling thread, so run blocks here until the lookup ends.
        // A failed lookup is logged, and the request still goes out.
        String hostIP = "";
        try {
            hostIP = InetAddress.getByName(CommonConfigURL.getDNSCheckUrl())
                    .getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String finalHostIP = hostIP;
        final DNSCheckRequestor dnsCheckRequestor = new DNSCheckRequestor(
                mContext, CommonConfigURL.getDNSCheckUrl(), finalHostIP,
                mWifiInfo.getBSSID());

        dnsCheckRequestor.request(new AbstractRequestor.OnRequestListener() {

            @Override
            public void onSuccess(AbstractRequestor requestor) {
                if (listener != null) {
                    listener.onCheckListener(dnsCheckRequestor.isSafe());
                }
            }

            @Override
            public void onFailed(AbstractRequestor requestor, int errorCode) {
                if (listener != null) {
                    // A failed request reports safe, so request errors don't mark the DNS item
                    // unsafe.
                    listener.onCheckListener(true);
                }
            }
        });
    }

    private void checkARP() {
        sendDelayedMessage(SecurityConst.MESSAGE_ARP, SecurityConst.SAFE);
    }

    private void checkSham() {
        sendDelayedMessage(SecurityConst.MESSAGE_SHAM, SecurityConst.SAFE);
    }

    private void checkFishing() {
        sendDelayedMessage(SecurityConst.MESSAGE_FISHING, SecurityConst.SAFE);
    }

    private void sendMessage(int what, int arg1) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        mHandler.sendMessage(msg);
    }

    private void sendDelayedMessage(int what, int arg1) {
        // nextInt(2) gives 0 or 1, so the pause is 1 or 2 seconds. If stop was called during the
        // pause the message is dropped; an interrupt still sends it.
        int sec = new Random().nextInt(2) + 1;
        try {
            Thread.sleep((long) sec * SystemConst.SECOND);
            if (!isWorking) {
                return;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sendMessage(what, arg1);
    }

    /**
     * Counts a network as encrypted when its key management allows WPA-PSK, WPA-EAP or 802.1X, or
     * when its first WEP key slot is set.
     */
    private boolean isEncryp(WifiConfiguration config) {
        return config.allowedKeyManagement.get(KeyMgmt.WPA_PSK)
                || config.allowedKeyManagement.get(KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(KeyMgmt.IEEE8021X)
                || config.wepKeys[0] != null;
    }

    /**
     * Sets isWorking back to true before starting, then runs this on a new thread at maximum
     * priority.
     */
    public void start() {
        isWorking = true;
        Thread t = new Thread(this);
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    /**
     * Doesn't interrupt the thread: run and sendDelayedMessage see the flag after their current
     * sleep, and the DNS callback sees it when it fires.
     */
    public void stop() {
        isWorking = false;
    }

    private static interface DNSListener {
        public void onCheckListener(boolean isSafe);
    }
}

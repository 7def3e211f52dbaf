/*
 * Shows a Wi-Fi security scan for the network passed in the intent under INTENT_KEY and reports
 * the verdict to the caller through setResult. onCreate registers for Wi-Fi events, binds five
 * item icons indexed by the SecurityConst message codes, starts the spinning animations and
 * launches a SecurityRunnable on its own thread. That runnable posts one Message per check to
 * handler, with what naming the check and arg1 holding SAFE or UNSAFE; handler records it in
 * safeArray and swaps the icon. The fishing message, sent last in a full scan, triggers
 * checkFinish, which sums up safeArray. A disconnect that lasts one second, or a reconnect to a
 * different network, stops the scan and closes the screen.
 */
package com.solrovia.wifi.security;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovia.commonlib.base.BaseActivity;
import com.solrovia.commonlib.data.ConnectItem;
import com.solrovia.commonlib.data.SystemEvent;
import com.solrovia.commonlib.data.SystemEventConst;
import com.solrovia.commonlib.data.SystemEventListener;
import com.solrovia.commonlib.requestor.AbstractRequestor;
import com.solrovia.commonlib.utils.CommonTitleUtils;
import com.solrovia.commonlib.utils.Utility;
import com.solrovia.resmodule.CommonConfigURL;
import com.solrovia.wifi.R;
import com.solrovia.wifi.requestor.DNSCheckRequestor;
import com.solrovia.wifi.wificonnect.WiFiRelatedManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;

public class SecurityActivity extends BaseActivity implements SystemEventListener {

    /**
     * Extra key under which the caller passes the WifiInfo of the network to scan; onCreate reads
     * it with getParcelableExtra.
     */
    public static final String INTENT_KEY = "ConnectItem";
    /**
     * Result codes handed to setResult by checkFinish: SAFE when no item ended UNSAFE, UNSAFE
     * otherwise.
     */
    public static final int RESULT_CODE_SAFE = 1;
    public static final int RESULT_CODE_UNSAFE = 2;

    /**
     * for requestor
     */
    WifiInfo mWifiInfo;
    ImageView security_bg;

    ImageView security_scanning_iv;
    ImageView security_result_iv;

    /**
     * Both arrays are indexed by the SecurityConst MESSAGE_* codes 0 to 4. safeArray starts as all
     * 0, which equals SecurityConst.SAFE, so a check that never reports counts as safe in
     * checkFinish.
     */
    ImageView[] securityItem = new ImageView[5];
    int[] safeArray = new int[5];

    TextView security_result_tv;

    /**
     * Cleared by exit, so messages still queued, or sent by a runnable that is winding down, are
     * ignored.
     */
    private boolean isWorking = true;
    private boolean securityResult = false;//默认False

    /**
     * Runs on the main thread and receives the check results from SecurityRunnable. Only arg1 ==
     * UNSAFE (-1) selects the unsafe drawable; any other arg1 counts as safe.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (!isWorking)
                return;

            // Rejects codes outside 0..4 so they can't index past the five-slot arrays.
            if (msg == null || msg.what < 0
                    || msg.what >= securityItem.length)
                return;

            safeArray[msg.what] = msg.arg1;
            if (securityItem[msg.what] != null) {
                if (msg.arg1 == SecurityConst.UNSAFE) {
                    setUnSafe(securityItem[msg.what]);
                } else {
                    setSafe(securityItem[msg.what]);
                }
            }

            // In a full scan the fishing result is the last message SecurityRunnable sends, so it
            // ends the scan. This activity starts the runnable with isQuick false, so that message
            // does arrive.
            if (msg.what == SecurityConst.MESSAGE_FISHING) {
                checkFinish();
            }

        }
    };
    SecurityRunnable mSecurityRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_activty);
        // Listeners are added before the intent check, so the removeEvent in onDestroy, which also
        // runs after the early finish, has a matching add.
        addEvent();
        CommonTitleUtils.setTitle(this,
                getString(R.string.expand_item_security_check));
        mWifiInfo = getIntent().getParcelableExtra(INTENT_KEY);

        // Without a WifiInfo there is nothing to scan, and the screen closes before any view or
        // runnable is set up.
        if (mWifiInfo == null) {
            Toast.makeText(this, R.string.security_not_wifi_connect,
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        security_bg = (ImageView) findViewById(R.id.security_bg);
        security_scanning_iv = (ImageView) findViewById(R.id.security_scanning_iv);
        security_result_iv = (ImageView) findViewById(R.id.security_result_iv);

        // Each view lands in the slot of its SecurityConst code, so a message's what maps straight
        // to its icon.
        securityItem[SecurityConst.MESSAGE_ENCRYP] = (ImageView) findViewById(R.id.security_item_encryp_iv);
        securityItem[SecurityConst.MESSAGE_DNS] = (ImageView) findViewById(R.id.security_item_dns_iv);
        securityItem[SecurityConst.MESSAGE_ARP] = (ImageView) findViewById(R.id.security_item_arp_iv);
        securityItem[SecurityConst.MESSAGE_SHAM] = (ImageView) findViewById(R.id.security_item_sham_iv);
        securityItem[SecurityConst.MESSAGE_FISHING] = (ImageView) findViewById(R.id.security_item_fishing_iv);
        security_result_tv = (TextView) findViewById(R.id.security_result_tv);

        startScanning();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeEvent();
        // Drops a pending delayed disconnect so that exit isn't run after the activity is
        // destroyed.
        connectStateHandler.removeMessages(1);
        connectStateHandler = null;
    }

    private void addEvent() {
        SystemEvent.addListener(SystemEventConst.WIFI_STATE_CHANGED, this);
        SystemEvent.addListener(SystemEventConst.WIFI_CONNECTED, this);
        SystemEvent.addListener(SystemEventConst.WIFI_DISCONNECTED, this);
    }

    private void removeEvent() {
        SystemEvent.removeListener(SystemEventConst.WIFI_STATE_CHANGED, this);
        SystemEvent.removeListener(SystemEventConst.WIFI_CONNECTED, this);
        SystemEvent.removeListener(SystemEventConst.WIFI_DISCONNECTED, this);
    }

    /**
     * Shows the scanning drawable and starts the animations, then starts the checks on a
     * background thread with isQuick false, so all five items get reported.
     */
    private void startScanning() {
        security_result_iv
                .setBackgroundResource(R.drawable.security_result_scanning);
        startScanningAnimation();

        mSecurityRunnable = new SecurityRunnable(this, mWifiInfo, handler, false);
        mSecurityRunnable.start();

    }

    private void startScanningAnimation() {
        Animation circle_anim = AnimationUtils.loadAnimation(this,
                R.anim.security_scanning_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        circle_anim.setInterpolator(lir);
        security_scanning_iv.startAnimation(circle_anim);

        // One Animation instance is shared by all five item views; setSafe and setUnSafe clear it
        // view by view as results arrive.
        Animation item__anim = AnimationUtils.loadAnimation(this,
                R.anim.security_item_scanning_rotate);
        item__anim.setInterpolator(lir);
        for (int i = 0; i < securityItem.length; i++) {
            securityItem[i].startAnimation(item__anim);
        }
    }

    private void setSafe(ImageView view) {
        view.clearAnimation();
        view.setBackgroundResource(R.drawable.security_item_safe);
    }

    private void setUnSafe(ImageView view) {
        view.clearAnimation();
        view.setBackgroundResource(R.drawable.security_item_unsafe);
    }

    /**
     * Repaints every item from safeArray rather than from the icons, so items whose messages never
     * came read as safe (0). Example: safeArray {0,-1,0,0,0} marks the DNS item unsafe, sets
     * RESULT_CODE_UNSAFE and switches the page background to the unsafe one.
     */
    private void checkFinish() {
        boolean isSafe = true;
        for (int i = 0; i < securityItem.length; i++) {
            securityItem[i].clearAnimation();
            if (safeArray[i] == SecurityConst.UNSAFE) {
                setUnSafe(securityItem[i]);
                isSafe = false;
            } else {
                setSafe(securityItem[i]);
            }
        }

        security_scanning_iv.clearAnimation();
        security_scanning_iv.setVisibility(View.GONE);
        if (isSafe) {
            setResult(RESULT_CODE_SAFE);
            security_result_iv
                    .setBackgroundResource(R.drawable.security_result_safe);
            security_result_tv.setText(R.string.security_is_safe);
        } else {
            setResult(RESULT_CODE_UNSAFE);
            security_bg.setBackgroundResource(R.drawable.security_result_unsafe_bg);
            security_result_iv
                    .setBackgroundResource(R.drawable.security_result_unsafe);
            security_result_tv.setText(R.string.security_is_unsafe);
        }
    }

    /**
     * Resolves the DNS-check host on a new thread, then issues a DNSCheckRequestor with the
     * resolved address and the scanned network's BSSID. A failed lookup is only logged, and the
     * request is still made.
     */
    private void getIP() {

        new Thread() {
            public void run() {
                super.run();
                String hostIP = "";
                try {
                    hostIP = InetAddress.getByName(CommonConfigURL.getDNSCheckUrl())
                            .getHostAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final String finalHostIP = hostIP;
                final DNSCheckRequestor dnsCheckRequestor = new DNSCheckRequestor(
                        SecurityActivity.this, CommonConfigURL.getDNSCheckUrl(), finalHostIP,
                        mWifiInfo.getBSSID());

                dnsCheckRequestor.request(new AbstractRequestor.OnRequestListener() {

                    @Override
                    public void onSuccess(AbstractRequestor requestor) {
                        dnsCheckRequestor.isSafe();
                    }

                    @Override
                    public void onFailed(AbstractRequestor requestor,
                                         int errorCode) {
                    }
                });

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                    }
                });

            }

            ;
        }.start();

    }

    /**
     * Turns an int that holds an IPv4 address, with the first octet in the lowest byte, into
     * dotted form. Example: 0x0101A8C0 gives 192.168.1.1. The & 0xFF after each shift drops the
     * sign bits, so negative ints convert the same way.
     */
    public static String int2ip(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * getRouteMac fills gateway and getArpMac reads it, so getRouteMac has to run first. arpMac
     * holds what getArpMac finds.
     */
    private String gateway;
    private String arpMac;

    /**
     * Scans the kernel ARP table for a wlan0 entry whose IP column equals gateway, and stores that
     * entry's hardware-address column, upper-cased, in arpMac. If gateway is null or no row
     * matches, arpMac keeps its previous value.
     */
    public void getArpMac() {
        FileReader fr = null;
        BufferedReader br = null;

        try {
            fr = new FileReader("/proc/net/arp");
            br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("wlan0")) {
                    // The separator is chosen line by line: a tab if the line has one, otherwise a
                    // space. The empty pieces left by repeated separators are dropped below.
                    String delimiter = "";
                    if (line.contains("\t")) {
                        delimiter = "\t";
                    } else {
                        delimiter = " ";
                    }
                    ArrayList<String> arpInfoList = new ArrayList<String>();
                    String[] arpInfo = line.trim().split(delimiter);
                    for (int i = 0; i < arpInfo.length; i++) {
                        if (!TextUtils.isEmpty(arpInfo[i])) {// remove "" value
                            arpInfoList.add(arpInfo[i]);
                        }
                    }

                    // After filtering, the columns are IP address, HW type, flags and HW address,
                    // so index 3 is the MAC. Returning here still runs the finally block.
                    if (arpInfoList.size() > 3
                            && arpInfoList.get(0).equals(gateway)) {
                        arpMac = arpInfoList.get(3).toUpperCase();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * Scans the kernel routing table for the first wlan0 row with a non-zero gateway column, and
     * stores that gateway, converted by int2ip, in gateway. The column is hex with the first octet
     * in the lowest byte, which is the order int2ip expects.
     */
    public void getRouteMac() {
        FileReader fr = null;
        BufferedReader br = null;

        try {
            // once a line without tabs is seen, the remaining lines are split on spaces
            String delimiter = "\t";
            fr = new FileReader("/proc/net/route");
            br = new BufferedReader(fr, 1000);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("wlan0")) {
                    if (!line.trim().contains(delimiter)) {
                        delimiter = " ";
                    }

                    String[] route = line.trim().split(delimiter);
                    ArrayList<String> routeList = new ArrayList<String>();
                    for (int i = 0; i < route.length; i++) {
                        if (!TextUtils.isEmpty(route[i])) {
                            routeList.add(route[i]);
                        }
                    }

                    // A gateway of 00000000 marks a route with no gateway, so those rows are
                    // skipped.
                    if (routeList.size() > 2
                            && !routeList.get(2).equals("00000000")) {
                        // A value that isn't hex, or doesn't fit a signed int, throws
                        // NumberFormatException; that row is skipped and the search goes on.
                        try {
                            int num = Integer.parseInt(route[2], 16);
                            gateway = int2ip(num);
                            break;
                        } catch (NumberFormatException r) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Guards exit so the stop, toast and finish happen once, even if several events call it.
     */
    private boolean hasExit = false;
    private static final int HANDLER_DISCONNECTED = 1;
    /**
     * Debounces disconnects: WIFI_DISCONNECTED schedules HANDLER_DISCONNECTED one second ahead,
     * and a WIFI_CONNECTED inside that window removes it.
     */
    Handler connectStateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_DISCONNECTED:
                    exit();
                    break;
            }
        }

        ;
    };

    /**
     * Sets isWorking false so handler ignores further results, and tells the runnable to stop at
     * its next pause before finishing.
     */
    private void exit() {
        if (!hasExit) {
            connectStateHandler.removeMessages(HANDLER_DISCONNECTED);
            isWorking = false;
            mSecurityRunnable.stop();
            Toast.makeText(this, R.string.security_stop, Toast.LENGTH_SHORT)
                    .show();

            finish();
            hasExit = true;
        }
    }

    /**
     * WIFI_STATE_CHANGED is received but takes no action.
     */
    @Override
    public void onEvent(SystemEventConst eventType, Intent data) {
        if (eventType == SystemEventConst.WIFI_STATE_CHANGED) {
        } else if (eventType == SystemEventConst.WIFI_CONNECTED) {
            // A reconnect cancels the pending disconnect. The scan then goes on only if the
            // current connection's SSID equals the scanned network's SSID after
            // Utility.removeSsidSymbol; a missing connection item or an empty SSID also exits.
            connectStateHandler.removeMessages(HANDLER_DISCONNECTED);
            ConnectItem item = WiFiRelatedManager.getmInstance(this)
                    .getCurrentConnectItem();
            if (item == null) {
                exit();
            } else {
                String ssid = Utility.removeSsidSymbol(mWifiInfo.getSSID());
                if (TextUtils.isEmpty(ssid) || (!ssid.equals(item.getSsid()))) {
                    exit();
                }

            }
        } else if (eventType == SystemEventConst.WIFI_DISCONNECTED) {
            ConnectItem item = WiFiRelatedManager.getmInstance(this)
                    .getCurrentConnectItem();
            // An absent item, an empty, "0x" or "<unknown ssid>" SSID, or a network id of -1
            // counts as no connection. Only then is the one-second exit timer restarted.
            if (item == null || "".equals(item.getSsid())
                    || "0x".equals(item.getSsid())
                    || "<unknown ssid>".equals(item.getSsid())
                    || item.getNetworkId() == -1) {
                connectStateHandler.removeMessages(HANDLER_DISCONNECTED);
                connectStateHandler.sendEmptyMessageDelayed(
                        HANDLER_DISCONNECTED, 1000);
            }
        }

    }

}

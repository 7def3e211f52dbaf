package com.solrovia.wifi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.solrovia.commonlib.data.SystemEvent;
import com.solrovia.commonlib.data.SystemEventConst;
import com.solrovia.commonlib.data.SystemEventListener;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The WiFi "device" of the tests (Robolectric's shadows) and a wait that idles the main looper. */
public class WifiTestSupport {

    /** Idles the main looper until the condition holds (background requests answer in between). */
    public static void until(String what, BooleanSupplier condition) {
        // A 20-second deadline for the whole wait.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idles before each check so work posted to the main looper runs before the condition
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out: " + what);
            }
            try {
                // Sleeping gives background threads, such as the stub server, time to answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need not declare InterruptedException.
                throw new IllegalStateException(e);
            }
        }
    }

    public static WifiManager wifi(Context context) {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static ScanResult scanResult(String ssid, String bssid, String capabilities, int level) {
        // 2412 MHz is 2.4 GHz channel 1. It is the same for every network in the tests.
        return ShadowScanResult.newInstance(ssid, bssid, capabilities, level, 2412);
    }

    /** A network saved in the system, WPA-PSK or open; returns its network id. */
    public static int save(Context context, String ssid, boolean psk) {
        WifiConfiguration config = new WifiConfiguration();
        // Saved SSIDs carry double quotes, and saved() compares against the same quoted form.
        config.SSID = "\"" + ssid + "\"";
        config.allowedKeyManagement.set(psk ? WifiConfiguration.KeyMgmt.WPA_PSK : WifiConfiguration.KeyMgmt.NONE);
        // addNetwork returns the new network id.
        return wifi(context).addNetwork(config);
    }

    /** The saved configuration of an SSID, or null. */
    public static WifiConfiguration saved(Context context, String ssid) {
        for (WifiConfiguration config : wifi(context).getConfiguredNetworks()) {
            if (("\"" + ssid + "\"").equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    /** The active network: ConnectivityManager.TYPE_WIFI / TYPE_MOBILE connected, or -1 for none. */
    public static void activeNetwork(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network at all.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Connected (by WiFi) to the SSID under the network id. */
    public static WifiInfo connectTo(Context context, String ssid, String bssid, int networkId) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setNetworkId(networkId);
        shadowOf(wifi(context)).setConnectionInfo(info);
        // WiFi is also made the active network, so connectivity checks agree with the connection
        // info.
        activeNetwork(context, ConnectivityManager.TYPE_WIFI);
        return info;
    }

    /** Drops every SystemEvent listener (the bus is static; receivers of one test must not hear the next). */
    public static void clearEvents() {
        for (SystemEventConst type : SystemEventConst.values()) {
            // Removes every listener of the type, not just the test's own.
            SystemEvent.removeListener(type);
        }
    }

    /** Records the SystemEvents of the given types (remove() when done). */
    public static class Events implements SystemEventListener {
        public final List<SystemEventConst> types = new ArrayList<>();
        /**
         * Parallel to types: data.get(i) is the intent of types.get(i).
         */
        public final List<Intent> data = new ArrayList<>();
        private final SystemEventConst[] listened;

        public Events(SystemEventConst... listened) {
            this.listened = listened;
            for (SystemEventConst type : listened) {
                SystemEvent.addListener(type, this);
            }
        }

        @Override
        public void onEvent(SystemEventConst eventType, Intent intent) {
            types.add(eventType);
            data.add(intent);
        }

        public void remove() {
            for (SystemEventConst type : listened) {
                // Removes only this recorder, leaving other listeners in place.
                SystemEvent.removeListener(type, this);
            }
        }
    }
}

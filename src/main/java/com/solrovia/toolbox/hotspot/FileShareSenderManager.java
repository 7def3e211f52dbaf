/*
 * Process-wide singleton that opens the Wi-Fi hotspot through WifiHotspotManager and turns the
 * system's hotspot state broadcasts into WifiHotspotStateChangeListener calls. Creating the
 * instance starts an open at once and registers a receiver on the application context.
 * openWifiHotspot records the listener and the wanted settings. The receiver then updates the
 * shared state fields and, while an open is pending, reopens the hotspot once it reaches the
 * disabled state. destory unregisters the receiver, releases WifiHotspotManager and drops the
 * instance, so the next getInstance builds a new one.
 */
package com.solrovia.toolbox.hotspot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class FileShareSenderManager {
    private Context mContext;

    private static WifiHotspotManager mWifiHotspotManager;
    private static FileShareSenderManager mInstance = null;
    private WifiHotspotStateChangeListener mWifiStateListener;

    /**
     * True from an openWifiHotspot call until the AP reports enabled or failed, or until that call
     * finds it already on.
     */
    private boolean mIsOpeningHotSpot;
    private boolean mOpenWithConfig;
    private String mOpenSsid;
    private String mOpenPassword;
    private boolean mHotSpotOn = false;
    /**
     * Last AP state seen, kept in the 10..14 form. It is -1 until a broadcast is handled while a
     * listener is set, and -1 again after an unknown value.
     */
    private int mWifiApState = -1;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
                // A missing extra defaults to 14 and is handled as a failure.
                int wifiState = intent.getIntExtra("wifi_state", 14);
                // Without a listener, broadcasts are ignored completely, so mHotSpotOn and
                // mWifiApState do not follow the AP until openWifiHotspot has set one.
                if (mWifiStateListener != null) {
                    // older platforms report the AP state as 0..4, newer ones as 10..14
                    switch (wifiState) {
                        case 2:
                        case 12:
                            mHotSpotOn = true;
                            mWifiApState = 12;
                            mWifiStateListener.onEnabling();
                            break;
                        case 3:
                        case 13:
                            mHotSpotOn = true;
                            mWifiApState = 13;
                            mIsOpeningHotSpot = false;
                            mWifiStateListener.onEnabled();
                            break;
                        case 0:
                        case 10:
                            mWifiApState = 10;
                            // Disabling leaves mHotSpotOn unchanged; only the disabled state
                            // clears it.
                            mWifiStateListener.onDisabling();
                            break;
                        case 1:
                        case 11:
                            mHotSpotOn = false;
                            mWifiApState = 11;
                            // When an open was requested, reaching "disabled" (for example after a
                            // stop) starts the hotspot again with the requested settings, or the
                            // manager's default settings, instead of reporting it off.
                            if (mIsOpeningHotSpot) {
                                if (mOpenWithConfig) {
                                    mWifiHotspotManager.openWifiHotspot(mOpenSsid, mOpenPassword);
                                } else {
                                    mWifiHotspotManager.openWifiHotspot();
                                }
                            } else {
                                mWifiStateListener.onDisabled();
                            }
                            break;
                        case 4:
                        case 14:
                            mHotSpotOn = false;
                            mWifiApState = 14;
                            mIsOpeningHotSpot = false;
                            mWifiStateListener.onFailed();
                            break;
                        default:
                            mWifiApState = -1;
                            break;
                    }
                }
            }
        }
    };

    private FileShareSenderManager(Context context) {
        // The receiver is registered on the application context, so it stays registered,
        // independent of the caller, until destory.
        mContext = context.getApplicationContext();
        mWifiHotspotManager = WifiHotspotManager.getInstance(context);
        mWifiHotspotManager.openWifiHotspot();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        mContext.registerReceiver(mReceiver, filter);
    }

    private FileShareSenderManager(Context context, String ssid, String pwd) {
        mContext = context.getApplicationContext();
        mWifiHotspotManager = WifiHotspotManager.getInstance(context);
        mWifiHotspotManager.openWifiHotspot(ssid, pwd);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        mContext.registerReceiver(mReceiver, filter);
    }


    /**
     * Only the call that creates the instance opens the hotspot; later calls return the existing
     * instance and do nothing else.
     */
    public static synchronized FileShareSenderManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FileShareSenderManager(context);
        }
        return mInstance;
    }

    /**
     * ssid and pwd are used only when no instance exists yet. Otherwise they are ignored, so
     * callers pass them again to openWifiHotspot.
     */
    public static synchronized FileShareSenderManager getInstance(Context context, String ssid, String pwd) {
        if (mInstance == null) {
            mInstance = new FileShareSenderManager(context, ssid, pwd);
        }
        return mInstance;
    }

    /**
     * Does nothing when no instance exists, so a second call has no effect.
     */
    public static synchronized void destory() {
        if (mInstance != null) {
            mInstance.mContext.unregisterReceiver(mInstance.mReceiver);
            WifiHotspotManager.release();
            mInstance = null;
        }
    }


    public void openWifiHotspot(WifiHotspotStateChangeListener listener) {
        this.mWifiStateListener = listener;
        this.mIsOpeningHotSpot = true;
        this.mOpenWithConfig = false;
        // While the AP is disabling (state 10) or enabling (state 12), nothing is done here. The
        // later "disabled" broadcast reopens it, or the "enabled" broadcast reports it, because
        // mIsOpeningHotSpot is now set.
        if (mWifiApState != 10 && mWifiApState != 12) {
            // If the AP is already on, the listener gets onEnabled at once instead of waiting for
            // a broadcast. If the state is unknown (-1), disabled or failed, a new open is issued.
            if (mHotSpotOn) {
                this.mIsOpeningHotSpot = false;
                if (listener != null)
                    listener.onEnabled();
            } else {
                mWifiHotspotManager.openWifiHotspot();
            }
        }
    }

    public void openWifiHotspot(String ssid, String password, WifiHotspotStateChangeListener listener) {
        this.mWifiStateListener = listener;
        this.mIsOpeningHotSpot = true;
        this.mOpenWithConfig = true;
        this.mOpenSsid = ssid;
        this.mOpenPassword = password;
        // Same state rule as the default-settings open. The ssid and password are stored so that a
        // reopen after "disabled" uses them.
        if (mWifiApState != 10 && mWifiApState != 12) {
            if (mHotSpotOn) {
                this.mIsOpeningHotSpot = false;
                if (listener != null)
                    listener.onEnabled();
            } else {
                mWifiHotspotManager.openWifiHotspot(ssid, password);
            }
        }
    }


    public void closeWifiHotspot() {
        // Only asks WifiHotspotManager to close. The listener learns the result from the disabling
        // and disabled broadcasts, and if mIsOpeningHotSpot is still set, that disabled state
        // triggers a reopen.
        if (mWifiHotspotManager != null) {
            mWifiHotspotManager.closeWifiHotspot();
        }
    }



}

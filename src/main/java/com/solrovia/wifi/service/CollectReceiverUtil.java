/*
 * Registers one shared CommonReceiver for the user-present broadcast on the CommonLib context,
 * with the largest priority value; the static null check makes repeated register() calls no-ops.
 */
package com.solrovia.wifi.service;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.solrovia.commonlib.CommonLib;
import com.solrovia.wifi.receiver.CommonReceiver;

public class CollectReceiverUtil {

    /**
     * Set once and kept for the process; a non-null value is what blocks a second registration.
     */
    private static BroadcastReceiver mCommonReceiver = null;

    public static void register() {
        if (mCommonReceiver == null) {
            mCommonReceiver = new CommonReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);

            intentFilter.setPriority(Integer.MAX_VALUE);

            CommonLib.mCtx.registerReceiver(mCommonReceiver, intentFilter);
        }
    }
}

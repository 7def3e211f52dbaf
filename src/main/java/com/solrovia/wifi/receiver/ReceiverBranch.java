/*
 * Posts the network-environment notification through NotifyBusiness.doNotify; CommonReceiver calls
 * it on each user unlock.
 */
package com.solrovia.wifi.receiver;

import android.content.Context;

import com.solrovia.toolbox.notifymanage.NotifyBusiness;

public class ReceiverBranch {
	
	/**
	 * 检查网络环境
	 * @param context
	 */
	public static void doUserPresent(Context context){
		//检查网络环境
		NotifyBusiness ns = new NotifyBusiness();
		ns.doNotify(context);
	}
}

/*
 * A Notify payload with a NotifyType that NotifyBar uses to pick the layout and tap target; the
 * long constructor sets every field shown, the empty one leaves them to callers.
 */
package com.solrovia.toolbox.notifymanage;

import com.solrovia.mobo.sdk.notify.Notify;

public class NotifyBean  extends Notify{
	public NotifyType typeId;
	public enum NotifyType {
		NOTIFY_TYPE_ONE_SPEED, NOTIFY_TYPE_ONE_CLEANUP,NOTIFY_TYPE_ONE_COMMANDCONNECTION
		,NOTIFY_TYPE_ONE_AUTOCONNECTION,NET_CHANGED,NET_LOGIN,
	}
	
	public NotifyBean(){
		
	}
	public NotifyBean(int notifyId,String tickerText,String title,String content,int iconId,NotifyType type){
		this.notifyId =notifyId;
		this.tickerText = tickerText;
		this.title = title;
		this.content = content;
		this.iconId = iconId;
		this.typeId = type;
	}
}

/*
 * Holds the current user's session in a static field shared process-wide; login state and session
 * id are derived from it, and release clears it.
 */
package com.solrovia.account.sessionmanage;

import com.solrovia.account.bean.UserSessionInfo;

public class SessionManage {
	
	private SessionManage(){
	}
	
	private static UserSessionInfo info;
	
	public static UserSessionInfo getSessionUserInfo() {
		return info;
	}

	/**
	 * Null is ignored, so only release can clear the session.
	 */
	public static void updateUserInfo(UserSessionInfo session) {
		if (session != null)
			info = session;
	}
	
	/**
	 * 是否登录
	 */
	public static boolean isLogined(){
		if(info==null)
			return false;
		return true;
	}
	
	/**
	 * 用户sessionid
	 */
	public static String getSessionId(){
		return getSessionUserInfo() != null ? getSessionUserInfo().st : null;
	}
	
	/**
	 * 清除用户信息
	 */
	public static void release(){
		info=null;
	}
	
	
}

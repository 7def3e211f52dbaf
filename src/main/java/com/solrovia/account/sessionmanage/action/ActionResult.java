/*
 * Holds integer result codes for account actions: 0 means success, 1 a general failure, and the
 * six-digit codes name specific failures such as login, old-password check, daily sign-in, avatar
 * upload, account binding, tasks and mail binding.
 */
package com.solrovia.account.sessionmanage.action;

public class ActionResult {
	// 错误
	public static final int ACTION_FAILURE = 1;
	// 成功
	public static final int ACTION_SUCCESS = 0;
	/**
	 * 登录失败
	 * */
	public static final int ACTION_LOGIN_FAILURE = 100101;
	/**
	 * 原始密码输入错误
	 * */
	public static final int ACTION_OLDPWD_ERROE = 100102;
	/**
	 * 每日签到失败
	 * */
	public static final int ACTION_SIGN_MON_FAILURE = 101101;
	/**
	 * 上传头像失败
	 * */
	public static final int ACTION_UPDATE_HEADIMG_FAILURE = 100501;
	/**
	 * 绑定账号
	 * */
	public static final int ACTION_BINDED_OTHERS = 100201;

	/**
	 * 任务失败
	 * */
	public static final int ACTION_TASK_FAILURE = 101301;
	/**
	 * 绑定邮箱失败
	 * */

	public static final int ACTION_BINDINGMAIL_FAILURE = 101401;
}

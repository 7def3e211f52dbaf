/*
 * Holds the integer result codes used by the networking code; JSONUtil compares a reply's "Code"
 * with RESULT_CODE_SUCCESS, which is 0.
 */
package com.solrovia.mobo.sdk.net;

/**
 * 网络请求静态常量类
 */
public class NetConst {
	public static final int RESULT_CODE_SUCCESS = 0;// 服务器请求成功
	public static final int RESULT_CODE_SERVER_SIDE_FALIED = -99;// 服务器端返回仍然失败，出错
	public static final int RESULT_CODE_PARSE_FAILED = -98;// 手机端数据解析失败，返回
	public static final int RESULT_CODE_ERROR = -100;// 手机端失败
	public static final int RESULT_CODE_CANCEL = 2;
	public static final int RESULT_CODE_LOCAL_SUCCESS = 1;
	// 服务器端返回码
	public static final int ERROR_CODE_SOFT_UNEXIST = 1001;// 软件不存在
}

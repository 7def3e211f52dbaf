package com.solrovia.commonlib.requestor;

/**
 * 请求错误码接口
 */
public interface IRequestErrorCode
{
	/**
	 * 未知错误
	 */
	int ERROR_CODE_UNKNOW = -1;

	/**
	 * 请求地址为空
	 */
	int ERROR_CODE_NO_URL = -2;
	
	/**
	 * 网络错误
	 */
	int ERROR_CODE_NET_FAILED = -3;
	
	/** 服务器返回的结果不是json格式
	 */
	int ERROR_CODE_RESULT_IS_NOT_JSON_STYLE = -4;
	
	/**解析数据错误
	 */
	int ERROR_CODE_PARSE_DATA_ERROR = -5;
}

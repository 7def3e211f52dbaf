package com.solrovia.mobo.sdk.bean;

/**
 * 已安装APP的MD5信息
 * 
 * 
 */
public class InstalledMd5Bean {
	/** 包名 */
	public String packageName;
	/** 应用MD5 */
	public String md5;
	/** apk文件修改时间戳 */
	public long modify;
}

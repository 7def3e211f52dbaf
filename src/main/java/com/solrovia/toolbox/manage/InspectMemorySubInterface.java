package com.solrovia.toolbox.manage;

/** 深度软件支持的类必须实现的接口
 * 
 * 
 */
public interface InspectMemorySubInterface {
	/** 深度软件支持的类开始调用的接口
	 * 
	 * @param currentDirStr 当前扫描到的文件路径
	 * @param MemorySubInterfaceFile 当前文件路径下扫描到的文件名 */
	public void onProgress(String currentDirStr, String MemorySubInterfaceFile);

	/** 深度软件支持的类结束的接口
	 * 
	 * @param rst 结果 */
	public void onFinish(String rst);

	/** 查完结束后，将深度软件功能复原 */
	public void onFindEnd(int result);
}
